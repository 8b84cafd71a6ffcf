/*
 * Stores and reads named string settings in the application's private shared-preferences file
 * "parametres", reached through AppManager's context, so AppManager.init must have run first.
 */
package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Paramètres persistants de l'application (ChargeParamètre / SauveParamètre).
 */
public final class WDAPIPersist {
   private static final String FICHIER = "parametres";

   private WDAPIPersist() {
   }

   private static SharedPreferences getParametres() {
      return AppManager.getInstance().getContext().getSharedPreferences(FICHIER, Context.MODE_PRIVATE);
   }

   public static String chargeParametre(String nom, String valeurParDefaut) {
      return getParametres().getString(nom, valeurParDefaut);
   }

   public static void sauveParametre(String nom, String valeur) {
      // commit() writes synchronously before returning, so a later chargeParametre, even in a new
      // process, reads the value.
      getParametres().edit().putString(nom, valeur).commit();
   }
}
