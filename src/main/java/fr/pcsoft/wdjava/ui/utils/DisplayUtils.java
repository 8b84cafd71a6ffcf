package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

/**
 * Affichage de l'appareil.
 */
public final class DisplayUtils {
   private DisplayUtils() {
   }

   /**
    * Rotation de l'écran de l'activité, en degrés (0, 90, 180 ou 270).
    */
   public static int getRotation(Activity activite) {
      return activite != null ? activite.getWindowManager().getDefaultDisplay().getRotation() * 90 : 0;
   }
}
