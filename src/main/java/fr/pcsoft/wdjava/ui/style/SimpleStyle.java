/*
 * A style with no parent: getPropriete ignores the inherit flag and returns only what was set
 * here, or null.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;

/**
 * Style sans parent.
 */
public class SimpleStyle extends AbstractStyle {
   public SimpleStyle(Cadre cadre, FontAttributes police, Couleur couleurTexte, Couleur couleurFond) {
      super(cadre, police, couleurTexte, couleurFond);
   }
}
