/*
 * Mutable text value returned unchanged by getString, so inherited getInt and getBoolean parse it
 * through Conversion; the no-argument constructor starts empty.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Chaîne de caractères.
 */
public class WDChaine extends WDSimpleType {
   private String valeur;

   public WDChaine() {
      this("");
   }

   public WDChaine(String valeur) {
      this.valeur = valeur;
   }

   @Override
   public String getString() {
      return this.valeur;
   }

   @Override
   public void setValeur(String valeur) {
      this.valeur = valeur;
   }
}
