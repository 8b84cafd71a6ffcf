package fr.pcsoft.wdjava.ui.gallery;

import android.media.MediaScannerConnection;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Galerie de l'appareil (photos et vidéos).
 */
public final class MediaGallery {
   private static final MediaGallery instance = new MediaGallery();

   public static MediaGallery getInstance() {
      return instance;
   }

   /**
    * Ajoute le fichier à la galerie.
    *
    * @param type 1 photo, sinon vidéo
    */
   public void addMedia(String chemin, int type, int options) {
      MediaScannerConnection.scanFile(AppManager.getInstance().getContext(), new String[]{chemin},
            new String[]{type == 1 ? "image/jpeg" : "video/mp4"}, null);
   }
}
