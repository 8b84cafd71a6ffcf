package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.color.ColorUtils;

/**
 * Activité de lancement de l'application : elle affiche l'écran d'accueil, crée le projet, le
 * lance (ouverture de la première fenêtre) puis se termine.
 */
public abstract class WDAbstractLanceur extends Activity {

   /**
    * Classe du projet à lancer.
    */
   public abstract Class<? extends WDProjet> getClasseProjet();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      AppManager.getInstance().init(this);
      afficherSplashScreen(creerSplashScreen());
      MainThread.getHandler().post(this::lancerProjet);
   }

   /**
    * L'écran d'accueil est la classe WDSplashScreenGen du package du projet.
    */
   private IWDSplashScreen creerSplashScreen() {
      try {
         return (IWDSplashScreen) Class.forName(getClasseProjet().getPackage().getName() + ".WDSplashScreenGen")
               .getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }

   private void afficherSplashScreen(IWDSplashScreen splash) {
      TextView titre = new TextView(this);
      titre.setGravity(Gravity.CENTER);
      titre.setBackgroundColor(ColorUtils.fromWDColor(splash.getCouleurFond()));
      titre.setTextColor(ColorUtils.fromWDColor(splash.getCouleurLibelle()));
      titre.setText(splash.getIdNomApplication());
      setContentView(titre);
   }

   private void lancerProjet() {
      try {
         getClasseProjet().getDeclaredConstructor().newInstance().lancer();
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
      finish();
   }
}
