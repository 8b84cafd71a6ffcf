package fr.pcsoft.wdjava.core.utils;

/**
 * Modèles d'appareils qui demandent un traitement particulier, par le début de leur Build.MODEL.
 */
public enum DeviceModel {
   GALAXY_S4("GT-I950", "SGH-I337", "SCH-I545", "SPH-L720", "SGH-M919", "SC-04E");

   final String[] modeles;

   DeviceModel(String... modeles) {
      this.modeles = modeles;
   }
}
