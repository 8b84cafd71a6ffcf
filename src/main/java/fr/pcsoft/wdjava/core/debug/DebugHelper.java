package fr.pcsoft.wdjava.core.debug;

import android.util.Log;

/**
 * Traces de débogage du runtime (journal Android).
 */
public final class DebugHelper {
   private static final String TAG = "WDJava";

   private DebugHelper() {
   }

   public static void logError(String message) {
      Log.e(TAG, message);
   }

   public static void logError(String message, Throwable e) {
      Log.e(TAG, message, e);
   }

   public static void logException(String message, Throwable e) {
      Log.w(TAG, message, e);
   }

   public static void logWarning(String message) {
      Log.w(TAG, message);
   }

   /**
    * Trace une erreur si l'indice n'est pas dans [0, taille[.
    */
   public static void checkIndex(int indice, int taille, String message) {
      if (indice < 0 || indice >= taille) {
         logError(message);
      }
   }

   /**
    * Trace une erreur si les deux valeurs diffèrent.
    */
   public static void checkEquals(long valeur, long attendu, String message) {
      if (valeur != attendu) {
         logError(message);
      }
   }
}
