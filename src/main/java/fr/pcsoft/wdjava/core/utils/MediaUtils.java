package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.media.MediaPlayerManager;

/**
 * Préparation des prises de vue et des enregistrements.
 */
public final class MediaUtils {
   private MediaUtils() {
   }

   /**
    * Arrête le son en cours de lecture, qui gênerait la prise de vue ou l'enregistrement.
    */
   public static void prepare() {
      if (MediaPlayerManager.hasInstance()) {
         MediaPlayerManager.getInstance().stop();
      }
   }
}
