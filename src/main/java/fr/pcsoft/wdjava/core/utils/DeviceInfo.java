/*
 * Reports the device's Android API level, checks it against an AndroidVersion, and tells whether
 * Build.MODEL starts with one of a DeviceModel's prefixes.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Build;

import fr.pcsoft.wdjava.core.version.AndroidVersion;

/**
 * Informations sur l'appareil.
 */
public final class DeviceInfo {
   private DeviceInfo() {
   }

   public static int getSdkVersion() {
      return Build.VERSION.SDK_INT;
   }

   public static boolean isAtLeast(AndroidVersion version) {
      return getSdkVersion() >= version.getNumero();
   }

   public static boolean isDevice(DeviceModel modele) {
      for (String prefixe : modele.modeles) {
         // This is a prefix match, so every variant of a listed model code counts, and a null
         // model never matches.
         if (Build.MODEL != null && Build.MODEL.startsWith(prefixe)) {
            return true;
         }
      }
      return false;
   }
}
