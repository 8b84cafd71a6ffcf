/*
 * When the MediaPlayer reports that playback has finished, sets the result of the PlaybackStarter
 * it was built with to Boolean.TRUE.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

/**
 * Fin d'un son : la lecture (PlaybackStarter) est terminée.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackStarter starter;

    PlaybackCompletionListener(PlaybackStarter _starter) {
        starter = _starter;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        starter.setResult(Boolean.TRUE);
    }
}
