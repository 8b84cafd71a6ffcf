package net.taldevel.diplomachecker.wdgen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.Result;

import fr.pcsoft.wdjava.media.BarcodeUtils;
import fr.pcsoft.wdjava.media.CameraController;
import fr.pcsoft.wdjava.media.DecodeListener;
import fr.pcsoft.wdjava.media.DecoderHandler;
import fr.pcsoft.wdjava.media.MediaException;
import fr.pcsoft.wdjava.media.MediaPlayerManager;
import fr.pcsoft.wdjava.media.PreviewCallbackListener;
import fr.pcsoft.wdjava.media.PreviewFrame;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.Dimension;
import fr.pcsoft.wdjava.ui.utils.PreviewImage;

import net.taldevel.diplomachecker.R;

/**
 * Fenêtre FEN_ScanQRCode : la lecture du QR code d'un diplôme, par la caméra (scanner de type 1)
 * ou par l'application de lecture de codes-barres (type 2).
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

  /**
   * Décodage des images de l'aperçu (type 1) : une image à la fois.
   */
  private DecoderHandler m_clDecodeur = null;
  private final PreviewFrame m_clImage = new PreviewFrame();

  private final PreviewCallbackListener m_clEcouteurApercu = new PreviewCallbackListener() {
    @Override
    public void onPreviewFrame(byte[] tabDonnees, Camera camera)
    {
      Dimension taille = CameraController.getInstance().getPreviewSize();
      if (m_clImage.ready || m_clDecodeur == null || taille == null)
      {
        return;
      }
      m_clImage.data = tabDonnees;
      m_clImage.preview = new PreviewImage(taille.width, taille.height);
      m_clImage.bounds = new Rect(0, 0, taille.width, taille.height);
      m_clImage.ready = true;
      Message.obtain(m_clDecodeur.getHandler(), DecoderHandler.MSG_DECODE, m_clImage).sendToTarget();
    }

    @Override
    public void onPreviewStopped()
    {
      m_clImage.ready = false;
    }
  };

  private final DecodeListener m_clEcouteurDecodage = new DecodeListener() {
    @Override
    public void onBarcodeDecoded(Result resultat)
    {
      // l'image reste prise : le décodage s'arrête sur le premier code lu
      afficherResultat(resultat.getText());
    }

    @Override
    public void onDecodingFailed()
    {
      m_clImage.ready = false;
    }
  };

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
    mWD_BTN_OK.setTextColor(Color.WHITE);
    mWD_BTN_OK.setBackgroundResource(R.drawable.phoenix_btn_ok_3_np3_10_10_10_10_selector);
    mWD_BTN_OK.setOnClickListener(v -> fermer());
    fenetre.addView(mWD_BTN_OK);

    if (GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.getInt() == 1)
    {
      mWD_CAM_Apercu.getHolder().addCallback(new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int nFormat, int nLargeur, int nHauteur)
        {
          demarrerCamera(holder);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
          CameraController.getInstance().stopPreview();
        }
      });
    }
    else
    {
      mWD_CAM_Apercu.setVisibility(View.GONE);
      // la lecture attend la réponse de l'application : hors du thread UI
      new Thread(this::lireParApplication).start();
    }
    return fenetre;
  }

  /**
   * Type 1 : l'aperçu de la caméra, dont les images vont au thread de décodage.
   */
  private void demarrerCamera(SurfaceHolder holder)
  {
    CameraController camera = CameraController.getInstance();
    if (m_clDecodeur == null)
    {
      m_clDecodeur = new DecoderHandler(0);
      m_clDecodeur.setListener(m_clEcouteurDecodage);
      m_clImage.ready = false;
      camera.addPreviewCallback(m_clEcouteurApercu);
      camera.setRestartPreview(true);
    }
    m_clDecodeur.startThread(0);
    camera.startPreview(holder);
  }

  /**
   * Type 2 : l'application de lecture de codes-barres ; une lecture annulée ne donne rien.
   */
  private void lireParApplication()
  {
    try
    {
      WDCodeBarres clCode = BarcodeUtils.generateBarcode(23);
      if (!clCode.getContenu().isEmpty())
      {
        MainThread.executerDansThreadUI(() -> afficherResultat(clCode.getContenu()));
      }
    }
    catch (MediaException e)
    {
      // pas d'application de lecture : la boîte de dialogue l'a dit
    }
  }

  /**
   * Le bip puis le texte lu.
   */
  private void afficherResultat(String sTexte)
  {
    try
    {
      MediaPlayerManager.getInstance().play("bip.mp3", false, false);
    }
    catch (MediaException e)
    {
      // le texte s'affiche sans le bip
    }
    mWD_SAI_Resultat.setText(sTexte);
  }

  /**
   * Quitter la fenêtre libère la caméra, la mise au point et le thread de décodage.
   */
  @Override
  protected void onFermeture()
  {
    if (m_clDecodeur != null)
    {
      CameraController camera = CameraController.getInstance();
      camera.removePreviewCallback(m_clEcouteurApercu);
      camera.setRestartPreview(false);
      camera.releaseCamera();
      m_clDecodeur.release();
      m_clDecodeur = null;
    }
  }
}
