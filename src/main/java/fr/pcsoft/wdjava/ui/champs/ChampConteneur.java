package fr.pcsoft.wdjava.ui.champs;

import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.application.ElementProjet;

/**
 * Conteneur de champs (fenêtre, zone) : la vue où s'affichent les champs qui y sont placés.
 */
public class ChampConteneur implements ElementProjet {
   private final ViewGroup vue;

   public ChampConteneur(ViewGroup vue) {
      this.vue = vue;
   }

   public ViewGroup getVue() {
      return this.vue;
   }

   public void ajouterChamp(AbstractChamp champ) {
      this.vue.addView(champ.getCompPrincipal());
   }
}
