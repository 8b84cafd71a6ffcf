/*
 * Builds the application menu as a vertical stack: a header showing the app name on a drawable
 * background, a button that opens the QR code scanning window, a settings button, and an empty
 * frame that hosts the settings internal window. Both click actions go through
 * GWDPDiplomaChecker.getInstance(), so they act on the windows that singleton holds at click time.
 */
package net.taldevel.diplomachecker.wdgen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import net.taldevel.diplomachecker.R;

/**
 * Fenêtre FEN_Menu : le menu de l'application.
 */
public class GWDFFEN_Menu extends WDFenetre
{
  public TextView mWD_LIB_Entete;
  public Button mWD_BTN_ScannerDiplome;
  public Button mWD_BTN_Parametres;
  /**
   * Champ fenêtre interne qui accueille FI_Paramètres.
   */
  public FrameLayout mWD_CFI_Parametres;

  @Override
  protected View creerVue(Activity activite)
  {
    LinearLayout fenetre = new LinearLayout(activite);
    fenetre.setOrientation(LinearLayout.VERTICAL);

    mWD_LIB_Entete = new TextView(activite);
    mWD_LIB_Entete.setBackgroundResource(R.drawable.entete_bckgrd_2);
    mWD_LIB_Entete.setTextColor(Color.WHITE);
    mWD_LIB_Entete.setText(R.string.app_name);
    fenetre.addView(mWD_LIB_Entete);

    mWD_BTN_ScannerDiplome = new Button(activite);
    mWD_BTN_ScannerDiplome.setText("Scanner un diplôme");
    mWD_BTN_ScannerDiplome.setTextColor(Color.WHITE);
    mWD_BTN_ScannerDiplome.setBackgroundResource(R.drawable.phoenix_btn_menu_7_np3_10_10_10_10_selector);
    mWD_BTN_ScannerDiplome.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anh18210_32_1_10, 0, 0, 0);
    // Opens the scan window; which scanner it uses is decided when that window builds its view.
    mWD_BTN_ScannerDiplome.setOnClickListener(v -> GWDPDiplomaChecker.getInstance().mWD_FEN_ScanQRCode.ouvrir());
    fenetre.addView(mWD_BTN_ScannerDiplome);

    mWD_BTN_Parametres = new Button(activite);
    mWD_BTN_Parametres.setText("Paramètres");
    mWD_BTN_Parametres.setBackgroundResource(R.drawable.and02070b_32_5_6_selector);
    // The lambda reads mWD_CFI_Parametres when clicked, so it gets the frame created just below;
    // adding that frame last places the settings panel under the two buttons.
    mWD_BTN_Parametres.setOnClickListener(v -> GWDPDiplomaChecker.getInstance().mWD_FI_Parametres.afficher(mWD_CFI_Parametres));
    fenetre.addView(mWD_BTN_Parametres);

    mWD_CFI_Parametres = new FrameLayout(activite);
    fenetre.addView(mWD_CFI_Parametres);
    return fenetre;
  }
}
