/*
 * Runs executer() repeatedly on the UI thread by posting one shared Runnable to MainThread's
 * handler. After each run, that Runnable posts itself again while the timer is still active.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.thread.MainThread;

/**
 * Timer du thread UI : une fois démarré, exécute {@link #executer()} après le délai donné puis à
 * chaque intervalle, jusqu'à son arrêt.
 */
public abstract class WDTimer {
   private int intervalle;
   private boolean actif = false;

   private final Runnable tache = new Runnable() {
      @Override
      public void run() {
         if (actif) {
            executer();
            // Checked again after executer(), which may have called stop(), so a stopped timer is
            // not rescheduled.
            if (actif) {
               MainThread.getHandler().postDelayed(this, intervalle);
            }
         }
      }
   };

   protected WDTimer(int intervalle) {
      this.intervalle = intervalle;
   }

   public abstract void executer();

   public void demarrer(int delai) {
      // Stopping first removes any pending post, so a restart never leaves two chains of runs
      // going.
      stop();
      this.actif = true;
      MainThread.getHandler().postDelayed(this.tache, delai);
   }

   public void stop() {
      this.actif = false;
      MainThread.getHandler().removeCallbacks(this.tache);
   }

   public boolean isActif() {
      return this.actif;
   }

   public int getIntervalle() {
      return this.intervalle;
   }

   public void setIntervalle(int intervalle) {
      this.intervalle = intervalle;
   }

   public void release() {
      stop();
   }
}
