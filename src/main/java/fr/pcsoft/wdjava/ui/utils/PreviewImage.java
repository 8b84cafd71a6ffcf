package fr.pcsoft.wdjava.ui.utils;

/**
 * Format d'une image de prévisualisation de la caméra : ses dimensions en pixels (données NV21).
 */
public final class PreviewImage {
   public final int width;
   public final int height;

   public PreviewImage(int width, int height) {
      this.width = width;
      this.height = height;
   }
}
