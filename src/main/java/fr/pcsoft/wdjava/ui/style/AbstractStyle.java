package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;

import java.util.Arrays;

/**
 * Style d'un élément. Propriétés : 1 cadre ({@link Cadre}), 2 couleur du texte et 3 couleur de
 * fond ({@link Couleur}), 4 police ({@link FontAttributes}). Une propriété non définie vaut null.
 */
public abstract class AbstractStyle {
   private final Object[] proprietes = new Object[5];

   protected AbstractStyle() {
   }

   protected AbstractStyle(Cadre cadre, FontAttributes police, Couleur couleurTexte, Couleur couleurFond) {
      this.proprietes[1] = cadre;
      this.proprietes[2] = couleurTexte;
      this.proprietes[3] = couleurFond;
      this.proprietes[4] = police;
   }

   /**
    * @param herite pour un style qui a un parent, cherche aussi la propriété chez ses parents
    * @return la valeur de la propriété, ou null
    */
   public Object getPropriete(int propriete, boolean herite) {
      return this.proprietes[propriete];
   }

   public void setPropriete(int propriete, Object valeur) {
      this.proprietes[propriete] = valeur;
   }

   public void release() {
      Arrays.fill(this.proprietes, null);
   }
}
