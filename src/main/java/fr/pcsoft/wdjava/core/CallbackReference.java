package fr.pcsoft.wdjava.core;

/**
 * Procédure passée en paramètre pour être rappelée ; sa chaîne est le nom de la procédure.
 */
public abstract class CallbackReference {
   private final String nom;

   protected CallbackReference(String nom) {
      this.nom = nom;
   }

   public abstract void appeler(WDObjet... parametres);

   @Override
   public String toString() {
      return this.nom;
   }
}
