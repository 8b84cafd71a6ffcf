package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;

/**
 * Valeur d'un champ image : le chemin de l'image affichée ou, pour une image dessinée, son peintre.
 */
public class ImageContainer extends WDObjet {
   private final String cheminImage;
   private final ImagePainter peintre;

   public ImageContainer(String cheminImage) {
      this.cheminImage = cheminImage;
      this.peintre = null;
   }

   public ImageContainer(ImagePainter peintre) {
      this.cheminImage = "";
      this.peintre = peintre;
   }

   public String getCheminImage() {
      return this.cheminImage;
   }

   /**
    * @param mode mode d'affichage de l'image
    * @param creer vrai pour créer le peintre s'il n'existe pas
    */
   public ImagePainter getImagePeintre(int mode, boolean creer) {
      return this.peintre;
   }
}
