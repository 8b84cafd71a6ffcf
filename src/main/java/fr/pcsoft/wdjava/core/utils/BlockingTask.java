package fr.pcsoft.wdjava.core.utils;

/**
 * Traitement bloquant : execute() lance le traitement puis bloque l'appelant jusqu'à ce que son
 * résultat soit fixé (par le traitement lui-même, un écouteur ou une autre activité). Un résultat
 * qui est une exception est levé par execute(). L'appelant n'est pas le thread UI.
 */
public abstract class BlockingTask {
   private Object resultat = null;
   private boolean termine = false;

   /**
    * Lance le traitement ; son résultat est donné à setResult, tout de suite ou plus tard.
    */
   protected abstract void launch();

   public final void execute() throws Exception {
      synchronized (this) {
         this.resultat = null;
         this.termine = false;
      }
      launch();
      Object resultat;
      synchronized (this) {
         while (!this.termine) {
            wait();
         }
         resultat = this.resultat;
      }
      if (resultat instanceof Exception) {
         throw (Exception) resultat;
      }
   }

   public final synchronized Object getResult() {
      return this.resultat;
   }

   public void setResult(Object resultat) {
      synchronized (this) {
         this.resultat = resultat;
         this.termine = true;
         notifyAll();
      }
   }
}
