package fr.pcsoft.wdjava.core.version;

/**
 * Versions d'Android et leur numéro d'API.
 */
public enum AndroidVersion {
   FROYO(8),
   GINGERBREAD(9),
   MARSHMALLOW(23);

   private final int numero;

   AndroidVersion(int numero) {
      this.numero = numero;
   }

   public int getNumero() {
      return this.numero;
   }
}
