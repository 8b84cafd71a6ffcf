package fr.pcsoft.wdjava.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Traitements des images.
 */
public final class BitmapUtils {
   public static final int RECYCLER_SOURCE = 1;

   private BitmapUtils() {
   }

   /**
    * Image tournée de l'angle donné (en degrés) autour du point (x, y), Integer.MIN_VALUE pour le
    * centre de l'image.
    *
    * @param options RECYCLER_SOURCE pour libérer l'image d'origine
    */
   public static Bitmap rotate(Bitmap image, int angle, int x, int y, int options) {
      Matrix matrice = new Matrix();
      matrice.setRotate(angle, x == Integer.MIN_VALUE ? image.getWidth() / 2f : x, y == Integer.MIN_VALUE ? image.getHeight() / 2f : y);
      Bitmap resultat = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrice, true);
      if ((options & RECYCLER_SOURCE) != 0 && resultat != image) {
         image.recycle();
      }
      return resultat;
   }
}
