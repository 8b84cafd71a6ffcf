package fr.pcsoft.wdjava.core.exception;

/**
 * Exception du runtime : un message et, s'il y en a un, un message complémentaire (la cause
 * technique).
 */
public class BaseException extends Exception {

   public BaseException(String message) {
      super(message);
   }

   public BaseException(String message, String messageComplementaire) {
      super(message == null || message.isEmpty() ? messageComplementaire
            : messageComplementaire == null || messageComplementaire.isEmpty() ? message : message + "\n" + messageComplementaire);
   }

   /**
    * Code de l'erreur ; 0 par défaut.
    */
   public int getCode() {
      return 0;
   }
}
