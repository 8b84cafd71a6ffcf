package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Valeur d'un type simple (entier, chaîne, booléen...).
 */
public abstract class WDSimpleType extends WDObjet {

   @Override
   public void setValeur(WDObjet valeur) {
      setValeur(valeur.getString());
   }
}
