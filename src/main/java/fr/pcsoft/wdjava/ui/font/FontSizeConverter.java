/*
 * Converts font sizes between points and pixels using the display metrics of the field's main
 * view, or the system display metrics when the field or its view is null.
 */
package fr.pcsoft.wdjava.ui.font;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

/**
 * Tailles de police : points (1/72 de pouce) et pixels de l'écran du champ.
 */
public final class FontSizeConverter {
   private FontSizeConverter() {
   }

   private static DisplayMetrics getMetrics(ChampBase champ) {
      View vue = champ != null ? champ.getCompPrincipal() : null;
      return vue != null ? vue.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
   }

   public static float toPixels(int points, ChampBase champ) {
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, points, getMetrics(champ));
   }

   public static int toPoints(float pixels, ChampBase champ) {
      // One point is a fixed number of pixels on a given screen; at 4 px per point, 10 px gives
      // 2.5, which rounds to 3 points.
      return Math.round(pixels / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 1, getMetrics(champ)));
   }
}
