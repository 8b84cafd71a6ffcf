package fr.pcsoft.wdjava.ui.color;

import android.graphics.Color;

/**
 * Conversions entre les couleurs du code (0xBBGGRR) et celles d'Android (ARGB).
 */
public final class ColorUtils {
   private ColorUtils() {
   }

   public static int fromWDColor(int couleur) {
      return Color.rgb(couleur & 0xFF, (couleur >> 8) & 0xFF, (couleur >> 16) & 0xFF);
   }

   public static int toWDColor(int argb) {
      return Color.red(argb) | (Color.green(argb) << 8) | (Color.blue(argb) << 16);
   }
}
