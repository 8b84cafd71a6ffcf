/*
 * Resets its AudioRecorder when the MediaRecorder reports that the maximum duration or the maximum
 * file size has been reached.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

/**
 * Arrête l'enregistrement à la durée ou à la taille maximale.
 */
class AudioRecorderInfoListener implements MediaRecorder.OnInfoListener {
    final AudioRecorder recorder;

    AudioRecorderInfoListener(AudioRecorder _recorder) {
        recorder = _recorder;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        // Other info codes are ignored, so recording carries on through them.
        if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                || (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)) {
            recorder.reset();
        }
    }
}
