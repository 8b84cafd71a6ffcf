package fr.pcsoft.wdjava.core;

/**
 * Valeur d'une variable qui n'a pas encore été allouée.
 */
public final class WDVarNonAllouee extends WDObjet {
   public static final WDVarNonAllouee ref = new WDVarNonAllouee();

   private WDVarNonAllouee() {
   }
}
