package fr.pcsoft.wdjava.core.resources.messages;

import android.content.Context;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Messages, libellés et messages d'erreur du runtime : le texte de la ressource chaîne qui porte
 * l'identifiant donné, où %1, %2... sont remplacés par les paramètres. Un identifiant inconnu donne
 * un texte vide.
 */
public final class Messages {
   private Messages() {
   }

   public static String getMessage(String id, String... parametres) {
      String texte = "";
      Context context = AppManager.getInstance().getContext();
      if (context != null && !id.isEmpty()) {
         int idRessource = context.getResources().getIdentifier(id, "string", context.getPackageName());
         if (idRessource != 0) {
            texte = context.getString(idRessource);
         }
      }

      for (int i = 0; i < parametres.length; ++i) {
         texte = texte.replace("%" + (i + 1), parametres[i]);
      }

      return texte;
   }

   public static String getLabel(String id, String... parametres) {
      return getMessage(id, parametres);
   }

   public static String getErrorMessage(String id, String... parametres) {
      return getMessage(id, parametres);
   }
}
