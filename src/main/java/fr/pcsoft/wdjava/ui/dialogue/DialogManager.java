package fr.pcsoft.wdjava.ui.dialogue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.activite.ActivityHelper;

import java.util.concurrent.CountDownLatch;

/**
 * Boîtes de dialogue : showDialog affiche le message et ses boutons dans le thread UI et attend le
 * choix de l'utilisateur. L'appelant n'est pas le thread UI.
 */
public final class DialogManager {
   private static final DialogManager instance = new DialogManager();
   private static final int[] BOUTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

   public static DialogManager getInstance() {
      return instance;
   }

   /**
    * @param libelles libellés des boutons (trois au plus)
    * @param valeurs valeur renvoyée par chaque bouton
    * @param boutonDefaut indice du bouton qui a le focus
    * @param boutonAnnulation indice du bouton choisi par la touche retour
    * @return la valeur du bouton choisi
    */
   public int showDialog(String message, String titre, String[] libelles, int[] valeurs, int boutonDefaut, int boutonAnnulation,
                         int icone, String image, int delai, int options) {
      final int[] choix = {valeurs[boutonAnnulation]};
      final CountDownLatch fin = new CountDownLatch(1);
      MainThread.executerDansThreadUI(() -> {
         AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHelper.getCurrentActivity()).setMessage(message).setTitle(titre);
         for (int i = 0; i < libelles.length && i < BOUTONS.length; ++i) {
            final int valeur = valeurs[i];
            DialogInterface.OnClickListener ecouteur = (dialogue, bouton) -> choix[0] = valeur;
            if (i == 0) {
               builder.setPositiveButton(libelles[i], ecouteur);
            } else if (i == 1) {
               builder.setNegativeButton(libelles[i], ecouteur);
            } else {
               builder.setNeutralButton(libelles[i], ecouteur);
            }
         }
         AlertDialog dialogue = builder.setOnDismissListener(d -> fin.countDown()).show();
         dialogue.getButton(BOUTONS[boutonDefaut]).requestFocus();
      });
      try {
         fin.await();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
      return choix[0];
   }
}
