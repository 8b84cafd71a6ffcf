package fr.pcsoft.wdjava.file;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.io.File;

/**
 * Fichiers de l'application.
 */
public final class FileHelper {
   private FileHelper() {
   }

   /**
    * Fichier d'un chemin ; un chemin relatif part du répertoire des fichiers de l'application.
    *
    * @param creerRepertoire vrai pour créer le répertoire du fichier s'il n'existe pas
    */
   public static File getFile(String chemin, boolean creerRepertoire) {
      File fichier = new File(chemin);
      if (!fichier.isAbsolute()) {
         fichier = new File(AppManager.getInstance().getContext().getFilesDir(), chemin);
      }
      File repertoire = fichier.getParentFile();
      if (creerRepertoire && repertoire != null && !repertoire.exists()) {
         repertoire.mkdirs();
      }
      return fichier;
   }
}
