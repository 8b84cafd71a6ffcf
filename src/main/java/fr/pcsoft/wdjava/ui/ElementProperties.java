package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;

/**
 * Propriétés d'un élément d'un champ (par exemple un jour d'un calendrier), manipulées comme un
 * objet.
 */
public abstract class ElementProperties extends WDObjet {
   /**
    * @return true si l'élément a une valeur
    */
   public abstract boolean isEvaluable();

   public abstract String getName();

   public abstract ElementProjet getElementProjet();
}
