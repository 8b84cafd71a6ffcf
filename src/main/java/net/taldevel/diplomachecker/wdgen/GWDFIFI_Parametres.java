/*
 * Lets the user choose the scanner type. A radio group has option ids equal to the type values 1
 * and 2 and is preset from the global GWDPDiplomaChecker.vWD_gnTypeScannerUtilise. A save button
 * copies the checked id into that global, persists it and closes. GWDFFEN_ScanQRCode tests the
 * same global in its creerVue.
 */
package net.taldevel.diplomachecker.wdgen;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import fr.pcsoft.wdjava.api.WDAPIPersist;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetreInterne;

import net.taldevel.diplomachecker.R;

/**
 * Fenêtre interne FI_Paramètres : le choix du scanner utilisé.
 */
public class GWDFIFI_Parametres extends WDFenetreInterne
{
  /**
   * Sélecteur du type de scanner : 1 caméra, 2 application de scan.
   */
  public RadioGroup mWD_SEL_TypeScanner;
  public Button mWD_BTN_Enregistrer;

  public GWDFIFI_Parametres()
  {
    super("FI_Paramètres");
  }

  @Override
  protected View creerVue(Context context)
  {
    LinearLayout fenetre = new LinearLayout(context);
    fenetre.setOrientation(LinearLayout.VERTICAL);

    mWD_SEL_TypeScanner = new RadioGroup(context);
    ajouterOption(context, 1, "Caméra");
    ajouterOption(context, 2, "Application de scan");
    mWD_SEL_TypeScanner.check(GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.getInt());
    fenetre.addView(mWD_SEL_TypeScanner);

    mWD_BTN_Enregistrer = new Button(context);
    mWD_BTN_Enregistrer.setText("Enregistrer");
    mWD_BTN_Enregistrer.setTextColor(Color.WHITE);
    mWD_BTN_Enregistrer.setBackgroundResource(R.drawable.phoenix_btn_ok_3_np3_10_10_10_10_selector);
    mWD_BTN_Enregistrer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.phoenix_pict_save_16_5_4, 0, 0, 0);
    mWD_BTN_Enregistrer.setOnClickListener(v -> enregistrer());
    fenetre.addView(mWD_BTN_Enregistrer);
    return fenetre;
  }

  private void ajouterOption(Context context, int valeur, String libelle)
  {
    RadioButton option = new RadioButton(context);
    // The value doubles as the view id, so the checked id read on save is the scanner type itself;
    // options therefore need distinct values.
    option.setId(valeur);
    option.setText(libelle);
    option.setButtonDrawable(R.drawable.phoenix_radio_5_selector);
    mWD_SEL_TypeScanner.addView(option);
  }

  /**
   * Clic sur BTN_Enregistrer : le type choisi devient celui de l'application et est mémorisé.
   */
  private void enregistrer()
  {
    // With nothing checked, getCheckedRadioButtonId returns -1 and that value is what gets stored.
    GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.setValeur(mWD_SEL_TypeScanner.getCheckedRadioButtonId());
    // The global is set first so the string saved under "TYPE_SCANNER" is the new choice.
    WDAPIPersist.sauveParametre("TYPE_SCANNER", GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.getString());
    fermer();
  }
}
