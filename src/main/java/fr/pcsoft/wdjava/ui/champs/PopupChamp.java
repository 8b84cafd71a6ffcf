package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Popup qui affiche un champ par-dessus la fenêtre ; un appui à l'extérieur la ferme.
 */
public class PopupChamp extends PopupWindow {
   public PopupChamp(Context context) {
      super(context);
      setFocusable(true);
      setOutsideTouchable(true);
   }
}
