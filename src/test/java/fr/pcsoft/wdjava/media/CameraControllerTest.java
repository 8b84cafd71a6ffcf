/*
 * Robolectric tests of the CameraController singleton. They cover taking a photo after applying
 * parameters, photo and video through the external capture app after a permission refusal, video
 * recording ended by maximum duration, error or explicit stop, and reading and setting device
 * parameters. preparer registers camera 0 and gives AppManager a resumed activity. liberer
 * releases the camera and resets parameters after each test so the shared instance starts clean.
 * Blocking calls run on a background thread through enFond and are awaited by fin while the UI
 * thread keeps running.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import fr.pcsoft.wdjava.core.CallbackReference;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.activite.WDActivite;

import net.taldevel.diplomachecker.wdgen.GWDPDiplomaChecker;
import net.taldevel.diplomachecker.wdgen.ScanQRCodeTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

/**
 * Photo, vidéo et paramètres de la caméra, sur la caméra et l'enregistreur de Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {
   /**
    * Shared singleton: state one test leaves lives on into the next unless liberer clears it.
    */
   private final CameraController c = CameraController.getInstance();
   private Activity activite;
   /** Surface de l'aperçu (celle de Robolectric n'a pas de taille). */
   private final SurfaceHolder surface = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
         new Class<?>[] {SurfaceHolder.class}, (p, m, args) -> m.getName().equals("getSurfaceFrame") ? new Rect(0, 0, 320, 240) : null);

   @Before
   public void preparer() {
      // Registers camera id 0 so the shadow camera can be opened.
      ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
      ActivityController<Activity> controleur = Robolectric.buildActivity(Activity.class).create();
      AppManager.getInstance().init(controleur.get()); // comme le lanceur de l'application
      activite = controleur.start().resume().get();
   }

   @After
   public void liberer() {
      c.releaseCamera();
      c.resetParameters();
   }

   /** Le traitement bloquant tourne hors du thread UI pendant que celui-ci avance. */
   private static <T> FutureTask<T> enFond(Callable<T> traitement) {
      // The task runs on its own thread and keeps its result or exception for fin.
      FutureTask<T> tache = new FutureTask<>(traitement);
      new Thread(tache).start();
      return tache;
   }

   private static <T> T fin(FutureTask<T> tache) throws Exception {
      // Waits through ScanQRCodeTest.attendre until the task is done, so get() returns without
      // blocking.
      ScanQRCodeTest.attendre(tache::isDone);
      try {
         return tache.get();
      } catch (ExecutionException e) {
         // Rethrows what the task threw, not the ExecutionException wrapping it.
         throw (Exception) e.getCause();
      }
   }

   @Test
   public void laPhotoDeLaCameraOuverteEstEcriteDansLeFichier() throws Exception {
      File photo = new File(activite.getFilesDir(), "photos/diplome.jpg");
      ReflectionHelpers.setField(c, "audioEnabled", false); // le son coupé (propriété au nom caché)
      fin(enFond(() -> {
         // Runs off the UI thread; the test only waits for the call to return before checking
         // camera and file.
         c.applyParametersAsync(surface, photo.getPath());
         return true;
      }));
      // le mode de mise au point a un nom caché (vide) que la rotation écrite avant occupe :
      // la photo est prise directement, sans mise au point
      assertFalse(shadowOf(c.getCamera()).hasRequestedAutoFocus());
      assertEquals(String.valueOf(c.getCameraRotation()), c.getCamera().getParameters().get("")); // l'orientation, sans le son
      assertTrue(photo.exists());
      // The shadow media scanner has recorded the photo's path, and the preview is running again.
      assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getPath()));
      assertTrue(shadowOf(c.getCamera()).isPreviewing());
   }

   @Test
   public void lApplicationPhotoDonneLeFichierOuAppelleLaProcedure() throws Exception {
      // Starts the app's launcher and idles the main looper so it starts its next activity, which
      // is then built as a WDActivite from that intent.
      Robolectric.buildActivity(GWDPDiplomaChecker.WDLanceur.class).setup();
      shadowOf(Looper.getMainLooper()).idle();
      WDActivite fen = Robolectric.buildActivity(WDActivite.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
      ShadowActivity ombre = shadowOf(fen);
      Supplier<ShadowActivity.IntentForResult> appliPhoto = () -> {
         ShadowActivity.IntentForResult d;
         // Skips for-result intents with another request code; gives null once none remain.
         while ((d = ombre.getNextStartedActivityForResult()) != null && d.requestCode != TakePictureTask.REQUEST_CODE) {
         }
         return d;
      };

      // les noms des permissions sont cachés : refusées tant que l'hôte ne les accorde pas
      CameraException refus = assertThrows(CameraException.class, () -> c.takePicture(2, null));
      assertEquals(101795, refus.getCode());
      // Three permissions are asked for in the single request made before the refusal.
      assertEquals(3, ombre.getLastRequestedPermission().requestedPermissions.length);
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");

      // synchrone : la photo (mode 2) est rangée dans un fichier et ajoutée à la galerie
      FutureTask<String> prise = enFond(() -> c.takePicture(2, null));
      ShadowActivity.IntentForResult demande = ScanQRCodeTest.attendre(appliPhoto);
      assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, demande.intent.getAction());
      // The result carries an 8 by 8 bitmap in the "data" extra, which ends up in a .jpg file.
      ombre.receiveResult(demande.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
      String chemin = fin(prise);
      assertTrue(chemin.endsWith(".jpg") && new File(chemin).exists());
      assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(chemin));

      // avec une procédure : la vidéo lui est passée
      String[] recu = new String[1];
      CallbackReference procedure = new CallbackReference("apresVideo") {
         @Override
         public void appeler(WDObjet... parametres) {
            recu[0] = parametres[0].getString();
         }
      };
      // With a procedure, mode 1 returns an empty string at once and the file path comes later
      // through the callback.
      assertEquals("", c.takePicture(1, procedure));
      demande = ScanQRCodeTest.attendre(appliPhoto);
      assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, demande.intent.getAction());
      Uri film = Uri.parse("content://media/external/video/1");
      // Three bytes are served for the content URI so the copy to a local file can be compared
      // byte for byte.
      shadowOf(fen.getContentResolver()).registerInputStream(film, new ByteArrayInputStream(new byte[] {1, 2, 3}));
      ombre.receiveResult(demande.intent, Activity.RESULT_OK, new Intent().setData(film));
      chemin = ScanQRCodeTest.attendre(() -> recu[0]);
      assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(chemin).toPath()));
   }

   @Test
   public void laVideoSEnregistreJusquAuMaximumOuALErreur() throws Exception {
      File video = new File(activite.getFilesDir(), "videos/visite.mp4");
      // 10 is the maximum duration in seconds, set as 10000 ms on the recorder, and 15 is the
      // frame rate.
      c.startRecording(surface, video.getPath(), 10, 15, false);
      assertTrue(c.isRecording());
      MediaRecorder enregistreur = ReflectionHelpers.getField(c, "recorder");
      ShadowMediaRecorder ombre = shadowOf(enregistreur);
      assertEquals(ShadowMediaRecorder.STATE_RECORDING, ombre.getState());
      assertEquals(video.getPath(), ombre.getOutputPath());
      assertEquals(10000, ombre.getMaxDuration());
      assertEquals(15, ombre.getVideoFrameRate());
      // The recorder shares the controller's camera and records from the microphone.
      assertSame(c.getCamera(), ombre.getCamera());
      assertEquals(MediaRecorder.AudioSource.MIC, ombre.getAudioSource());

      // durée maximale atteinte : arrêté, l'aperçu reprend
      ombre.getInfoListener().onInfo(enregistreur, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
      assertFalse(c.isRecording());
      assertEquals(ShadowMediaRecorder.STATE_RELEASED, ombre.getState());
      assertTrue(c.isPreviewing());

      c.startRecording(surface, video.getPath(), 10, 0, false);
      enregistreur = ReflectionHelpers.getField(c, "recorder");
      // An error event also ends the recording.
      shadowOf(enregistreur).getErrorListener().onError(enregistreur, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
      assertFalse(c.isRecording());

      ReflectionHelpers.setField(c, "audioEnabled", false); // le son coupé : une vidéo muette
      c.startRecording(surface, video.getPath(), 10, 0, false);
      // With sound off no microphone is set, so the shadow reports source 0 instead of MIC.
      assertEquals(0, shadowOf((MediaRecorder) ReflectionHelpers.getField(c, "recorder")).getAudioSource());
      // Stopping with two null arguments also ends the recording.
      c.stopRecorder(null, null);
      assertFalse(c.isRecording());
   }

   @Test
   public void lesParametresDeLAppareilSeLisentEtSeReglent() throws Exception {
      // Robolectric's camera starts with a 1280x960 picture size.
      assertEquals("1280x960", c.getParameter("picture-size").getString());
      // la liste des valeurs offertes se lit sous un suffixe caché (vide) : c'est la valeur elle-même
      assertEquals("10,30", c.getParameterString("preview-fps-range"));
      // An offered value is accepted, read back, and written into the camera's own parameters.
      assertTrue(c.setParameter("preview-fps-range", new WDChaine("30")));
      assertEquals("30", c.getParameter("preview-fps-range").getString());
      assertEquals("30", c.getCamera().getParameters().get("preview-fps-range"));

      // A value outside the offered list and an unknown name both throw CameraException.
      assertThrows(CameraException.class, () -> c.setParameter("preview-fps-range", new WDChaine("60")));
      assertThrows(CameraException.class, () -> c.getParameter("inconnu"));
      assertThrows(CameraException.class, () -> c.getParameterString("inconnu"));
   }
}
