package fr.pcsoft.wdjava.core;

/**
 * Conversions des chaînes en nombres : une chaîne qui n'est pas un nombre vaut 0.
 */
public final class Conversion {
   private Conversion() {
   }

   public static int toInt(String valeur) {
      return (int) toDouble(valeur);
   }

   public static double toDouble(String valeur) {
      try {
         return Double.parseDouble(valeur.trim().replace(',', '.'));
      } catch (NumberFormatException e) {
         return 0.0D;
      }
   }
}
