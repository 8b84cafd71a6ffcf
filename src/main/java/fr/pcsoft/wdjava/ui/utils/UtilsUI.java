package fr.pcsoft.wdjava.ui.utils;

/**
 * Constantes de l'interface.
 */
public final class UtilsUI {
   /**
    * Distance en pixels au-delà de laquelle un doigt qui bouge fait défiler au lieu de toucher.
    */
   public static final int DISTANCE_SCROLL_MIN = 16;

   private UtilsUI() {
   }
}
