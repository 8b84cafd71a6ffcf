/*
 * Resets the AudioRecorder it was built with whenever the MediaRecorder reports an error, whatever
 * the error codes are.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

/**
 * Arrête l'enregistrement sur une erreur.
 */
class AudioRecorderErrorListener implements MediaRecorder.OnErrorListener {
    final AudioRecorder recorder;

    AudioRecorderErrorListener(AudioRecorder _recorder) {
        recorder = _recorder;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        recorder.reset();
    }
}
