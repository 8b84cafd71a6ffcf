/*
 * Represents an application window shown in a WDActivite. ouvrir starts that activity with the
 * window's name as an extra, and the activity calls onCreation and onDestruction around its own
 * life. The activite field links the two: onCreation sets it and onDestruction clears it. fermer
 * relies on it to finish the activity, and checkOuverture raises an error while it is null.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.activite.ActivityHelper;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

/**
 * Fenêtre de l'application : elle s'affiche dans une WDActivite qui lui est propre.
 */
public abstract class WDFenetre {
   private String nom = "";
   private Activity activite = null;

   public final void setNom(String nom) {
      this.nom = nom;
   }

   public final String getNom() {
      return this.nom;
   }

   /**
    * Ouvre la fenêtre par-dessus l'activité au premier plan.
    */
   public final void ouvrir() {
      Context context = ActivityHelper.getCurrentActivity();
      Intent intent = new Intent(AppManager.getInstance().getContext(), WDActivite.class);
      intent.putExtra(WDActivite.EXTRA_FENETRE, this.nom);
      // With no foreground activity, the start goes through the application context, and starting
      // an activity from there needs FLAG_ACTIVITY_NEW_TASK.
      if (context == null) {
         context = AppManager.getInstance().getContext();
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   public final void fermer() {
      if (this.activite != null) {
         this.activite.finish();
      }
   }

   public final void checkOuverture() {
      if (this.activite == null) {
         WDErreurManager.raiseError("The window " + this.nom + " is not open.");
      }
   }

   public final Activity getActivite() {
      return this.activite;
   }

   public final void onCreation(Activity activite) {
      this.activite = activite;
      activite.setTitle(this.nom);
      activite.setContentView(creerVue(activite));
   }

   public final void onDestruction(Activity activite) {
      // A destruction reported by an activity other than the current one is ignored, so
      // onFermeture runs only for the activity that shows this window.
      if (this.activite == activite) {
         onFermeture();
         this.activite = null;
      }
   }

   /**
    * Construit les champs de la fenêtre.
    */
   protected abstract View creerVue(Activity activite);

   /**
    * Appelé à la fermeture de la fenêtre.
    */
   protected void onFermeture() {
   }
}
