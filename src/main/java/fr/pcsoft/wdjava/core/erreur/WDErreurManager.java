package fr.pcsoft.wdjava.core.erreur;

/**
 * Erreurs du runtime : une erreur levée interrompt le traitement en cours.
 */
public final class WDErreurManager {
   private WDErreurManager() {
   }

   public static void raiseError(String message) {
      throw new IllegalStateException(message);
   }

   /**
    * Erreur non fatale : elle est signalée dans le journal et le traitement continue.
    */
   public static void traiterErreur(String message) {
      android.util.Log.w("WDErreur", message);
   }
}
