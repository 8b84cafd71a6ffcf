package fr.pcsoft.wdjava.ui.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.file.FileHelper;

/**
 * Chargement des images et suivi des fichiers d'images de l'application.
 */
public final class DataManager {
   private static final DataManager instance = new DataManager();

   public static DataManager getInstance() {
      return instance;
   }

   /**
    * Image d'un fichier associé au projet ou d'un fichier ; null si elle ne peut pas être lue.
    *
    * @param densite densité de l'écran pour laquelle l'image est chargée
    */
   public static Bitmap loadBitmap(String chemin, BitmapFactory.Options options, int densite) {
      if (options == null) {
         options = new BitmapFactory.Options();
      }
      options.inTargetDensity = densite;
      int idRessource = WDProjet.getInstance() != null ? WDProjet.getInstance().getIdFichierAssocie(chemin) : 0;
      if (idRessource != 0) {
         return BitmapFactory.decodeResource(AppManager.getInstance().getContext().getResources(), idRessource, options);
      }
      return BitmapFactory.decodeFile(FileHelper.getFile(chemin, false).getPath(), options);
   }

   public static Bitmap loadBitmapFromBytes(byte[] donnees, BitmapFactory.Options options) {
      return BitmapFactory.decodeByteArray(donnees, 0, donnees.length, options);
   }

   /**
    * Signale qu'un fichier a été écrit, pour que le système le prenne en compte.
    *
    * @param type 1 image
    */
   public void notifyFileChanged(String chemin, int type, int options) {
      MediaScannerConnection.scanFile(AppManager.getInstance().getContext(),
            new String[]{FileHelper.getFile(chemin, false).getPath()}, null, null);
   }
}
