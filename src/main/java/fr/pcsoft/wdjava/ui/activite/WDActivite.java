package fr.pcsoft.wdjava.ui.activite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.media.ActivityResultReceiver;
import fr.pcsoft.wdjava.media.TakePictureTask;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Activité qui affiche une fenêtre du projet, désignée par son nom.
 */
public class WDActivite extends Activity {
   public static final String EXTRA_FENETRE = "fr.pcsoft.wdjava.FENETRE";

   private WDFenetre fenetre = null;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.fenetre = WDProjet.getInstance().getFenetre(getIntent().getStringExtra(EXTRA_FENETRE));
      this.fenetre.onCreation(this);
   }

   @Override
   protected void onDestroy() {
      this.fenetre.onDestruction(this);
      super.onDestroy();
   }

   public final WDFenetre getFenetre() {
      return this.fenetre;
   }

   /**
    * La réponse de l'application de lecture de codes-barres (4099) va à son ActivityResultReceiver,
    * celle de l'application photo à sa TakePictureTask.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 4099) {
         ActivityResultReceiver.onActivityResult(resultCode, data);
      } else if (requestCode == TakePictureTask.REQUEST_CODE) {
         TakePictureTask.onActivityResult(resultCode, data);
      }
   }
}
