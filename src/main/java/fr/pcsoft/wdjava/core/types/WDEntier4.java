/*
 * Holds a 4-byte integer that can be read or set either as an int or as a string, with string
 * input converted through Conversion.toInt.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.Conversion;

/**
 * Entier sur 4 octets.
 */
public class WDEntier4 extends WDSimpleType {
   private int valeur;

   public WDEntier4() {
      // A value built without an argument starts at zero.
      this(0);
   }

   public WDEntier4(int valeur) {
      this.valeur = valeur;
   }

   public WDEntier4(String valeur) {
      // Goes through the string setter, so a constructed value is parsed exactly as a later
      // setValeur(String) call would parse it.
      setValeur(valeur);
   }

   @Override
   public int getInt() {
      return this.valeur;
   }

   @Override
   public String getString() {
      return Integer.toString(this.valeur);
   }

   @Override
   public void setValeur(String valeur) {
      this.valeur = Conversion.toInt(valeur);
   }

   @Override
   public void setValeur(int valeur) {
      this.valeur = valeur;
   }
}
