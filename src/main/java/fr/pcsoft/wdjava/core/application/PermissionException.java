/*
 * Checked exception whose message is the permission that was refused.
 */
package fr.pcsoft.wdjava.core.application;

/**
 * Permission refusée à l'application.
 */
public class PermissionException extends AppException {
   public PermissionException(String message) {
      super(message);
   }
}
