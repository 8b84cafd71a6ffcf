package fr.pcsoft.wdjava.media;

import android.media.MediaPlayer;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.file.FileHelper;

/**
 * Lecture des sons : un fichier associé au projet (sa ressource, par exemple "bip.mp3") ou un
 * fichier.
 */
public final class MediaPlayerManager {
    private static MediaPlayerManager instance = null;
    MediaPlayer mediaPlayer = null;
    private PlaybackStarter starter = null;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Joue le son, après avoir arrêté le précédent.
     *
     * @param waitEnd vrai pour ne rendre la main qu'à la fin du son
     * @param loop vrai pour le jouer en boucle
     */
    public void play(String path, boolean waitEnd, boolean loop) throws MediaException {
        stop();
        int idRessource = WDProjet.getInstance() != null ? WDProjet.getInstance().getIdFichierAssocie(path) : 0;
        MediaPlayer player;
        if (idRessource != 0) {
            player = MediaPlayer.create(AppManager.getInstance().getContext(), idRessource);
        } else {
            player = new MediaPlayer();
            try {
                player.setDataSource(FileHelper.getFile(path, false).getPath());
                player.prepare();
            } catch (Exception e) {
                player.release();
                throw new MediaException("Cannot play " + path, e.getMessage());
            }
        }
        if (player == null) {
            throw new MediaException("Cannot play " + path);
        }
        player.setLooping(loop);
        PlaybackStarter playback = new PlaybackStarter(this);
        synchronized (this) {
            mediaPlayer = player;
            starter = playback;
        }
        if (!waitEnd) {
            playback.launch();
            return;
        }
        try {
            playback.execute();
        } catch (Exception e) {
            throw new MediaException("Cannot play " + path, e.getMessage());
        }
    }

    /**
     * Arrête et libère le son en cours ; une lecture qui attend sa fin rend la main.
     */
    public synchronized void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            starter.setResult(Boolean.FALSE);
            starter = null;
        }
    }
}
