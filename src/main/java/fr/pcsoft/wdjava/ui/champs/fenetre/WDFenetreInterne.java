/*
 * Shows an inner window in a container view. afficher first closes any previous display, then adds
 * the built view and registers the window under its name in WDContexte. fermer empties the
 * container and removes that registration.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.context.WDContexte;

/**
 * Fenêtre interne : ses champs s'affichent dans un conteneur d'une fenêtre.
 */
public abstract class WDFenetreInterne {
   private final String nom;
   private ViewGroup conteneur = null;

   protected WDFenetreInterne(String nom) {
      this.nom = nom;
   }

   public final void afficher(ViewGroup conteneur) {
      fermer();
      this.conteneur = conteneur;
      conteneur.addView(creerVue(conteneur.getContext()));
      WDContexte.setFenetreInterne(this.nom, this);
   }

   public final void fermer() {
      if (this.conteneur != null) {
         // removeAllViews removes every view in the container, not only the one this window added.
         this.conteneur.removeAllViews();
         this.conteneur = null;
         WDContexte.setFenetreInterne(this.nom, null);
      }
   }

   /**
    * Construit les champs de la fenêtre interne.
    */
   protected abstract View creerVue(Context context);
}
