package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

/**
 * Champ d'une fenêtre.
 */
public interface IChamp {
   /**
    * @return la vue principale du champ, null tant que ses composants ne sont pas créés
    */
   View getCompPrincipal();
}
