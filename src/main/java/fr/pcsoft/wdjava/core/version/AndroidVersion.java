/*
 * Maps a few named Android releases to their API levels, which are compared with the device's SDK
 * level.
 */
package fr.pcsoft.wdjava.core.version;

import android.os.Build;

/**
 * Versions d'Android et leur numéro d'API.
 */
public enum AndroidVersion {
   FROYO(Build.VERSION_CODES.FROYO),
   GINGERBREAD(Build.VERSION_CODES.GINGERBREAD),
   MARSHMALLOW(Build.VERSION_CODES.M);

   private final int numero;

   AndroidVersion(int numero) {
      this.numero = numero;
   }

   public int getNumero() {
      return this.numero;
   }
}
