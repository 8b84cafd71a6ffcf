/*
 * Launches the app through its launcher activity under Robolectric and checks that it opens the
 * menu window with scanner type 1 by default, and that a type saved from the settings window is
 * read again at the next launch. lancer checks the splash text and colours, idles the main looper
 * so the launcher finishes and starts the next activity, then builds that activity from the
 * captured intent; ScanQRCodeTest reuses it. imprimer walks the view tree depth-first, printing
 * each TextView's class and text indented by depth.
 */
package net.taldevel.diplomachecker.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Le lanceur, FEN_Menu et FI_Paramètres, comme Android les lance.
 */
@RunWith(RobolectricTestRunner.class)
public class LancementTest {

  /**
   * Lance l'application par son activité de lancement et renvoie l'activité de la fenêtre ouverte.
   */
  static WDActivite lancer() {
    ActivityController<GWDPDiplomaChecker.WDLanceur> lanceur = Robolectric.buildActivity(GWDPDiplomaChecker.WDLanceur.class).setup();
    // The first child of the launcher's content view is the splash text view.
    TextView splash = (TextView) ((ViewGroup) lanceur.get().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("Diploma Checker", splash.getText().toString());
    assertEquals(0xFF616161, ((ColorDrawable) splash.getBackground()).getColor());
    assertEquals(0xFFFFFFFF, splash.getCurrentTextColor());
    // Running the posted work is what finishes the launcher and records the started intent;
    // without it there would be no intent to read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(lanceur.get().isFinishing());
    Intent fenetre = shadowOf(lanceur.get()).getNextStartedActivity();
    // Building WDActivite from the captured intent opens the window the launcher asked for.
    return Robolectric.buildActivity(WDActivite.class, fenetre).setup().get();
  }

  /**
   * Imprime la fenêtre ouverte et les textes de ses champs (commande de lancement du README).
   */
  static void imprimer(WDActivite activite) {
    System.out.println("Window: " + activite.getTitle());
    imprimer(activite.findViewById(android.R.id.content), "  ");
  }

  private static void imprimer(View vue, String marge) {
    // Both tests are independent: a TextView that is not a ViewGroup is only printed, and a
    // ViewGroup is walked with two more spaces, so the root's children print at four spaces.
    if (vue instanceof TextView) {
      System.out.println(marge + vue.getClass().getSimpleName() + ": " + ((TextView) vue).getText());
    }
    if (vue instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++) {
        imprimer(((ViewGroup) vue).getChildAt(i), marge + "  ");
      }
    }
  }

  @Test
  public void leLanceurOuvreFenMenuAvecLeScannerParDefaut() {
    WDActivite menu = lancer();
    imprimer(menu);
    assertEquals("FEN_Menu", menu.getFenetre().getNom());
    assertEquals(1, GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.getInt());
    assertEquals(menu.getFenetre(), GWDPDiplomaChecker.getInstance().getFEN_Menu());
  }

  @Test
  public void leTypeEnregistreDansFiParametresEstReluAuLancementSuivant() {
    GWDFFEN_Menu menu = (GWDFFEN_Menu) lancer().getFenetre();
    // The settings button opens FI_Parametres, whose checked radio id 1 matches the default type.
    menu.mWD_BTN_Parametres.performClick();
    GWDFIFI_Parametres parametres = GWDPDiplomaChecker.getInstance().getFI_Parametres();
    assertEquals(1, parametres.mWD_SEL_TypeScanner.getCheckedRadioButtonId());
    // Checking id 2 and saving updates the global and stores the persisted parameter as the string
    // "2".
    parametres.mWD_SEL_TypeScanner.check(2);
    parametres.mWD_BTN_Enregistrer.performClick();
    assertEquals(2, GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.getInt());
    assertEquals("2", WDAPIPersist.chargeParametre("TYPE_SCANNER", ""));

    // The second launch reads the persisted value back, so the global is 2 before settings are
    // even opened.
    GWDFFEN_Menu menu2 = (GWDFFEN_Menu) lancer().getFenetre();
    assertEquals(2, GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.getInt());
    menu2.mWD_BTN_Parametres.performClick();
    assertEquals(2, GWDPDiplomaChecker.getInstance().getFI_Parametres().mWD_SEL_TypeScanner.getCheckedRadioButtonId());
  }
}
