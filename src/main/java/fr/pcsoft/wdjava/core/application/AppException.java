/*
 * Checked runtime exception for application-level failures, carrying only a message.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.exception.BaseException;

/**
 * Erreur de l'application (état, permissions...).
 */
public class AppException extends BaseException {
   public AppException(String message) {
      super(message);
   }
}
