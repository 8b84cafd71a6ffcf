package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;

/**
 * Style qui prend de son parent les propriétés qu'il ne définit pas ; une police partielle est
 * complétée par celle du parent. Le parent est demandé à chaque lecture.
 */
public abstract class StyleAvecParent extends AbstractStyle {
   protected StyleAvecParent() {
   }

   protected StyleAvecParent(Cadre cadre, FontAttributes police, Couleur couleurTexte, Couleur couleurFond) {
      super(cadre, police, couleurTexte, couleurFond);
   }

   public abstract AbstractStyle getStyleParent();

   @Override
   public Object getPropriete(int propriete, boolean herite) {
      Object valeur = super.getPropriete(propriete, herite);
      boolean policePartielle = valeur instanceof FontAttributes && !((FontAttributes) valeur).isComplete();
      if (!herite || (valeur != null && !policePartielle)) {
         return valeur;
      }
      AbstractStyle parent = getStyleParent();
      Object valeurParent = parent != null && parent != this ? parent.getPropriete(propriete, true) : null;
      if (policePartielle) {
         return ((FontAttributes) valeur).completer((FontAttributes) valeurParent);
      }
      return valeurParent;
   }
}
