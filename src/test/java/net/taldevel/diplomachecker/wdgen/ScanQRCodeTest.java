/*
 * Opens the scan window from the menu for each scanner type and drives its camera,
 * reader-application and missing-reader paths with Robolectric shadows. Before each test, media
 * player creation is captured into bip with a 500 ms clip, and a back-facing camera is registered.
 * ouvrirScan sets the global type after launch and before the scan click, then builds the started
 * activity. attendre polls the condition between main-looper runs while decoding proceeds on other
 * threads, and image builds NV21 camera frames from a QR code encoded with ZXing.
 */
package net.taldevel.diplomachecker.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import fr.pcsoft.wdjava.media.CameraController;
import fr.pcsoft.wdjava.media.DecoderHandler;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import net.taldevel.diplomachecker.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * FEN_ScanQRCode lit le QR code d'un diplôme par la caméra (type 1) ou par l'application de
 * lecture (type 2), comme l'application l'ouvre depuis FEN_Menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {
  /**
   * Frame size shared by the fake surface and every generated image.
   */
  private static final int L = 320, H = 240;
  /**
   * Set by the create listener when the app creates a MediaPlayer; it stays null if none is
   * created, which the last test checks.
   */
  private MediaPlayer bip;

  @Before
  public void preparer() {
    // Every media source reports a 500 ms duration with no preparation delay.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> bip = lecteur);
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    ShadowCamera.addCameraInfo(0, info);
  }

  private static ActivityController<WDActivite> ouvrirScan(int nType) {
    GWDFFEN_Menu menu = (GWDFFEN_Menu) LancementTest.lancer().getFenetre();
    // Set after lancer, which reloads the persisted type, so the scan window reads the value
    // chosen here.
    GWDPDiplomaChecker.vWD_gnTypeScannerUtilise.setValeur(nType);
    menu.mWD_BTN_ScannerDiplome.performClick();
    return Robolectric.buildActivity(WDActivite.class, shadowOf(menu.getActivite()).getNextStartedActivity()).setup();
  }

  /** Fait tourner le thread UI jusqu'à ce que la condition donne une valeur (les autres threads travaillent). */
  public static <T> T attendre(Supplier<T> condition) throws InterruptedException {
    for (int i = 0; i < 2000; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      T valeur = condition.get();
      // Ends on any non-null value other than Boolean false; after 2000 tries of 10 ms, fail
      // throws, so the final return is never reached.
      if (valeur != null && !Boolean.FALSE.equals(valeur)) {
        return valeur;
      }
      Thread.sleep(10);
    }
    fail("délai dépassé");
    return null;
  }

  /** Image NV21 de la caméra : le QR code du texte, ou une image unie sans code. */
  private static byte[] image(String sTexte) throws Exception {
    // NV21 holds L*H luma bytes followed by L*H/2 interleaved chroma bytes: 76800 plus 38400 here,
    // with chroma left at the neutral 128.
    byte[] donnees = new byte[L * H * 3 / 2];
    java.util.Arrays.fill(donnees, (byte) 128);
    // The matrix is encoded at exactly L by H; a null text gives no matrix and so a plain frame.
    BitMatrix qr = sTexte == null ? null : new QRCodeWriter().encode(sTexte, BarcodeFormat.QR_CODE, L, H);
    for (int i = 0; i < L * H; i++) {
      // Byte i is column i % L, row i / L; dark modules get 0 and light ones 255, so a frame
      // without a code is all 255.
      donnees[i] = qr != null && qr.get(i % L, i / L) ? 0 : (byte) 255;
    }
    return donnees;
  }

  @Test
  public void leQrCodeMontreALaCameraSAfficheAvecLeBip() throws Exception {
    ActivityController<WDActivite> controleur = ouvrirScan(1);
    GWDFFEN_ScanQRCode fen = (GWDFFEN_ScanQRCode) controleur.get().getFenetre();
    SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
        (p, methode, args) -> methode.getName().equals("getSurfaceFrame") ? new Rect(0, 0, L, H) : null);
    // Calling surfaceChanged on every registered callback with an L by H surface stands in for the
    // preview surface being ready, which starts the preview.
    for (SurfaceHolder.Callback rappel : shadowOf(fen.mWD_CAM_Apercu).getFakeSurfaceHolder().getCallbacks()) {
      rappel.surfaceChanged(surface, 0, L, H);
    }
    Camera camera = CameraController.getInstance().getCamera();
    assertTrue(shadowOf(camera).isPreviewing());
    // le nom du mode de mise au point est caché (vide) : checkFocusMode ne demande pas de mise au point
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(shadowOf(camera).hasRequestedAutoFocus());

    // une image sans code : le décodage échoue et passe à l'image suivante
    shadowOf(camera).invokePreviewCallback(image(null));
    byte[] qr = image("DIPLOME 2024-0042");
    // Each poll delivers the frame again and runs the main looper, so the result decoded on
    // another thread is shown; polling stops once the result field has text.
    attendre(() -> {
      shadowOf(camera).invokePreviewCallback(qr);
      return fen.mWD_SAI_Resultat.getText().length() > 0;
    });
    assertEquals("DIPLOME 2024-0042", fen.mWD_SAI_Resultat.getText().toString());
    assertEquals(R.raw.bip_1, shadowOf(bip).getSourceResId());
    assertTrue(bip.isPlaying());

    // Destroying the activity releases the camera and clears the controller's reference.
    controleur.pause().stop().destroy();
    assertTrue(shadowOf(camera).isReleased());
    assertNull(CameraController.getInstance().getCamera());
  }

  @Test
  public void leDecodageDemarreALaTailleDemandee() {
    // The size passed to startThread is read back from a private field by reflection; the handler
    // is released afterwards.
    DecoderHandler decodeur = new DecoderHandler(0);
    decodeur.startThread(120);
    assertEquals(120, (int) ReflectionHelpers.getField(decodeur, "size"));
    decodeur.release();
  }

  @Test
  public void laReponseDeLApplicationDeLectureSAffiche() throws Exception {
    ActivityController<WDActivite> controleur = ouvrirScan(2);
    GWDFFEN_ScanQRCode fen = (GWDFFEN_ScanQRCode) controleur.get().getFenetre();
    ShadowActivity ombre = shadowOf(controleur.get());
    ShadowActivity.IntentForResult demande = attendre(ombre::peekNextStartedActivityForResult);
    assertEquals(4099, demande.requestCode);
    assertEquals("", demande.intent.getAction());
    // Waits until the application has at least one registered receiver before the result is
    // delivered.
    attendre(() -> !shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());

    // les noms des extras sont cachés (vides)
    ombre.receiveResult(demande.intent, Activity.RESULT_OK, new Intent().putExtra("", "DIPLOME 2024-0042"));
    attendre(() -> fen.mWD_SAI_Resultat.getText().length() > 0);
    assertEquals("DIPLOME 2024-0042", fen.mWD_SAI_Resultat.getText().toString());
    assertEquals(R.raw.bip_1, shadowOf(bip).getSourceResId());
  }

  @Test
  public void sansApplicationDeLectureLaBoiteDeDialogueLeDit() throws Exception {
    // With activity checking on, starting an intent that no activity resolves throws, and the
    // window then shows a dialog.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    ActivityController<WDActivite> controleur = ouvrirScan(2);
    GWDFFEN_ScanQRCode fen = (GWDFFEN_ScanQRCode) controleur.get().getFenetre();
    AlertDialog dialogue = attendre(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    assertTrue(dialogue.isShowing());
    // "non" : le magasin d'applications n'est pas ouvert, la fenêtre reste vide
    dialogue.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    attendre(() -> !dialogue.isShowing());
    // After "no", no activity is started, the result stays empty and no media player is created.
    assertNull(shadowOf(controleur.get()).getNextStartedActivity());
    assertEquals("", fen.mWD_SAI_Resultat.getText().toString());
    assertNull(bip);
  }
}
