package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.application.AppListener;

/**
 * Arrête le son et l'enregistrement quand l'application passe en arrière-plan.
 */
class AudioRecorderStopListener extends AppListener {
    final AudioRecorder recorder;

    AudioRecorderStopListener(AudioRecorder _recorder) {
        recorder = _recorder;
    }

    @Override
    public void onStop() {
        if (MediaPlayerManager.hasInstance()) {
            MediaPlayerManager.getInstance().stop();
        }
        recorder.reset();
    }
}
