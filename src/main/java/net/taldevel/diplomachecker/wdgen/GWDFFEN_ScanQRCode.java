package net.taldevel.diplomachecker.wdgen;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import net.taldevel.diplomachecker.R;

/**
 * Fenêtre FEN_ScanQRCode : la lecture du QR code d'un diplôme.
 */
public class GWDFFEN_ScanQRCode extends WDFenetre
{
  /**
   * Aperçu de la caméra (scanner de type 1).
   */
  public SurfaceView mWD_CAM_Apercu;
  /**
   * Texte décodé.
   */
  public EditText mWD_SAI_Resultat;
  public Button mWD_BTN_OK;

  @Override
  protected View creerVue(Activity activite)
  {
    LinearLayout fenetre = new LinearLayout(activite);
    fenetre.setOrientation(LinearLayout.VERTICAL);

    mWD_CAM_Apercu = new SurfaceView(activite);
    fenetre.addView(mWD_CAM_Apercu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

    mWD_SAI_Resultat = new EditText(activite);
    mWD_SAI_Resultat.setBackgroundResource(R.drawable.phoenix_edt_8_np3_8_8_8_8_selector);
    fenetre.addView(mWD_SAI_Resultat);

    mWD_BTN_OK = new Button(activite);
    mWD_BTN_OK.setText("OK");
    mWD_BTN_OK.setTextColor(0xFFFFFFFF);
    mWD_BTN_OK.setBackgroundResource(R.drawable.phoenix_btn_ok_3_np3_10_10_10_10_selector);
    mWD_BTN_OK.setOnClickListener(v -> fermer());
    fenetre.addView(mWD_BTN_OK);
    return fenetre;
  }
}
