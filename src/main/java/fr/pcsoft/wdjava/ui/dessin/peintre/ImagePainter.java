package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;

/**
 * Dessine une image ; getImage renvoie l'image dessinée, une copie que l'appelant peut libérer.
 */
public class ImagePainter {
   private final Bitmap image;

   public ImagePainter(Bitmap image) {
      this.image = image;
   }

   public Object getImage() {
      return this.image.copy(this.image.getConfig(), false);
   }
}
