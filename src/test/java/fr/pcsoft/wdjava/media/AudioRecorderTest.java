/*
 * Drives AudioRecorder.execute with an action number and a path, and checks the outcome through
 * Robolectric shadows: the private recorder field, read by reflection, and
 * MediaPlayerManager.mediaPlayer. The first test covers permission refusal, recording, stopping,
 * playback, release when the activity pauses and stops, and an unhandled action. The second makes
 * stop() throw and checks that recorders are still released.
 */
package fr.pcsoft.wdjava.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jouer et enregistrer un son par AudioRecorder.execute.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

   /**
    * Returns null once no recorder is held, which the tests assert after each stop.
    */
   private static MediaRecorder enregistreur() {
      return ReflectionHelpers.getField(AudioRecorder.getInstance(), "recorder");
   }

   @Test
   public void leSonSeJoueSEnregistreEtSArreteAvecLApplication() throws Exception {
      // Every data source reports a 5000 ms duration and no preparation delay, so the shadow
      // player can start playing a file that holds no real audio.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
      ActivityController<Activity> controleur = Robolectric.buildActivity(Activity.class).create();
      AppManager.getInstance().init(controleur.get()); // comme le lanceur de l'application
      Activity activite = controleur.start().resume().get();
      File son = new File(activite.getFilesDir(), "sons/message.3gp");

      // la permission (nom caché) est refusée tant que l'hôte ne l'accorde pas
      MediaException refus = assertThrows(MediaException.class, () -> AudioRecorder.execute(2, son.getPath()));
      assertEquals(10743, refus.getCode());
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
      AudioRecorder.execute(2, son.getPath());
      ShadowMediaRecorder ombre = shadowOf(enregistreur());
      assertEquals(ShadowMediaRecorder.STATE_RECORDING, ombre.getState());
      assertEquals(son.getPath(), ombre.getOutputPath());
      // Action 3 ends the recording: the shadow reaches STATE_RELEASED and the field is cleared,
      // so the next action 2 builds a new recorder.
      AudioRecorder.execute(3, "");
      assertEquals(ShadowMediaRecorder.STATE_RELEASED, ombre.getState());
      assertNull(enregistreur());

      AudioRecorder.execute(1, son.getPath());
      MediaPlayer lecteur = MediaPlayerManager.getInstance().mediaPlayer;
      assertTrue(lecteur.isPlaying());
      assertEquals(DataSource.toDataSource(son.getPath()), shadowOf(lecteur).getDataSource());
      // Action 4 stops playback and clears the manager's player.
      AudioRecorder.execute(4, "");
      assertNull(MediaPlayerManager.getInstance().mediaPlayer);

      // l'application passe en arrière-plan : le son et l'enregistrement s'arrêtent
      AudioRecorder.execute(1, son.getPath());
      // Recording a second file while the first plays leaves both player and recorder live when
      // the activity pauses and stops.
      AudioRecorder.execute(2, new File(son.getParent(), "suite.3gp").getPath());
      ombre = shadowOf(enregistreur());
      controleur.pause().stop();
      assertEquals(ShadowMediaRecorder.STATE_RELEASED, ombre.getState());
      assertNull(enregistreur());
      assertNull(MediaPlayerManager.getInstance().mediaPlayer);

      // Action 5 is not handled and fails with MediaException.
      assertThrows(MediaException.class, () -> AudioRecorder.execute(5, ""));
   }

   /** L'enregistreur d'un appareil qui n'a encore capté aucun son : stop() échoue. */
   @Implements(MediaRecorder.class)
   public static class EnregistreurSansSon extends ShadowMediaRecorder {
      @Implementation
      @Override
      protected void stop() {
         // Every stop() throws, so release has to happen even on that failure.
         throw new RuntimeException("stop failed");
      }
   }

   @Test
   @Config(shadows = EnregistreurSansSon.class)
   public void unEnregistrementArreteOuRelanceAussitotEstLibere() throws Exception {
      // setup() has already run the whole lifecycle before init, unlike the first test.
      AppManager.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
      File son = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sons/bref.3gp");
      AudioRecorder.execute(2, son.getPath());
      ShadowMediaRecorder premier = shadowOf(enregistreur());
      // A second action 2 while recording must release the first recorder despite its failing
      // stop(), then start a new one.
      AudioRecorder.execute(2, son.getPath());
      assertEquals(ShadowMediaRecorder.STATE_RELEASED, premier.getState());
      ShadowMediaRecorder second = shadowOf(enregistreur());
      assertEquals(ShadowMediaRecorder.STATE_RECORDING, second.getState());
      // Action 3 also ends in release and a null field while stop() throws.
      AudioRecorder.execute(3, "");
      assertEquals(ShadowMediaRecorder.STATE_RELEASED, second.getState());
      assertNull(enregistreur());
   }
}
