/*
 * A mutable pair whose fields are public, so the getters return whatever was last written
 * directly.
 */
package fr.pcsoft.wdjava.ui.utils;

/**
 * Largeur et hauteur.
 */
public class Dimension {
   public int width;
   public int height;

   public Dimension(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }
}
