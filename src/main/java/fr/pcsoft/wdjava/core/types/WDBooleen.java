/*
 * Boolean value whose string form is "1" or "0", so the inherited getInt reads 1 or 0.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Booléen : "1" pour vrai, "0" pour faux.
 */
public class WDBooleen extends WDSimpleType {
   private boolean valeur;

   public WDBooleen(boolean valeur) {
      this.valeur = valeur;
   }

   @Override
   public boolean getBoolean() {
      return this.valeur;
   }

   @Override
   public String getString() {
      return this.valeur ? "1" : "0";
   }

   @Override
   public void setValeur(String valeur) {
      // "true" in any case is true; any other text is true when its WDEntier4 reading is non-zero,
      // e.g. "2" is true and "yes" is false.
      this.valeur = valeur.equalsIgnoreCase("true") || new WDEntier4(valeur).getInt() != 0;
   }
}
