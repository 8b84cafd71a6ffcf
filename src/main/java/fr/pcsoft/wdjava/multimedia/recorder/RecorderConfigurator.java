package fr.pcsoft.wdjava.multimedia.recorder;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

/**
 * Format de sortie et encodeurs des enregistrements vidéo.
 */
public class RecorderConfigurator {
   private static final RecorderConfigurator instance = new RecorderConfigurator();

   public static RecorderConfigurator getInstance() {
      return instance;
   }

   /**
    * Applique le profil haute qualité de l'appareil ; avec une surface de texture ou sans le son, le
    * format MPEG-4 en H.264, et AAC pour le son.
    */
   public void configure(MediaRecorder recorder, boolean surfaceTexture, boolean audio) {
      if (audio && !surfaceTexture && CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH)) {
         recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
      } else {
         recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
         recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
         if (audio) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
         }
      }
   }
}
