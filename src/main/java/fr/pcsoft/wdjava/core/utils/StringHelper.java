package fr.pcsoft.wdjava.core.utils;

/**
 * Traitements de chaînes.
 */
public final class StringHelper {
   private StringHelper() {
   }

   public static boolean isEmpty(String s) {
      return s == null || s.length() == 0;
   }

   /**
    * Découpe une liste de valeurs séparées par des virgules.
    */
   public static String[] split(String s) {
      return s.split(",", -1);
   }

   /**
    * Remplace chaque occurrence de recherche ; une recherche vide laisse la chaîne telle quelle.
    */
   public static String replace(String s, String recherche, String remplacement) {
      return isEmpty(recherche) ? s : s.replace(recherche, remplacement);
   }
}
