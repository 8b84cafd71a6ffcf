package fr.pcsoft.wdjava.ui.couleur;

import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Couleurs du code (0xBBGGRR) en couleurs de styles.
 */
public final class CouleurManager {
   private CouleurManager() {
   }

   public static Couleur getCouleur(int couleurWD) {
      return new Couleur(ColorUtils.fromWDColor(couleurWD));
   }
}
