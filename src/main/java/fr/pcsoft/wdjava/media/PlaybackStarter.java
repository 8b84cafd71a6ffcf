/*
 * Starts the manager's media player as a ResultTask, setting a completion listener that holds this
 * task before calling start().
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.utils.ResultTask;

class PlaybackStarter extends ResultTask {
    final MediaPlayerManager manager;

    @Override
    protected void launch() {
        manager.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        manager.mediaPlayer.start();
    }

    PlaybackStarter(MediaPlayerManager _manager) {
        manager = _manager;
    }
}
