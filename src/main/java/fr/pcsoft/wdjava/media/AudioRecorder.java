/*
 * Handles audio actions through a singleton created on first use, with execute() dispatching on an
 * action code. Play is delegated to MediaPlayerManager. Record checks a permission and then starts
 * a MediaRecorder that writes 3GPP/AMR-NB to a file. Stop and release halt the player if one
 * exists and tear down the recorder. reset() is the single teardown path: it runs before each
 * recording, after a failed start and on stop, and it always leaves recorder null and recording
 * false. The constructor registers an application listener that holds this instance.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;

import java.io.File;

import fr.pcsoft.wdjava.core.application.AppException;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources.messages.Messages;
import fr.pcsoft.wdjava.file.FileHelper;

public class AudioRecorder {
    /**
     * Index 0 is the permission checked before recording, index 1 the message key for an unknown
     * action, and index 2 the message key for a failed start.
     */
    private static final String[] strings = new String[]{decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars(""))};
    private static AudioRecorder instance = null;
    private static final int ACTION_PLAY = 1;
    private static final int ACTION_RECORD = 2;
    private static final int ACTION_STOP = 3;
    private static final int ACTION_RELEASE = 4;
    private MediaRecorder recorder = null;
    /**
     * True only between a successful start() and the next reset(); reset() calls stop() only when
     * it is set.
     */
    private boolean recording = false;

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private AudioRecorder() {
        AppManager.getInstance().addListener(new AudioRecorderStopListener(this));
    }

    /**
     * reset() runs first, so any earlier recorder is stopped and released before a new one is
     * built. The setters follow the order MediaRecorder requires (source, format, encoder, file)
     * before prepare() and start(). Any failure resets again and wraps the cause's message in a
     * MediaException.
     */
    private final void startRecording(String _sPathFile) throws MediaException {
        reset();
        try {
            File file = FileHelper.getFile(_sPathFile, true);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.setOnInfoListener(new AudioRecorderInfoListener(this));
            recorder.setOnErrorListener(new AudioRecorderErrorListener(this));
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (Exception e) {
            reset();
            throw new MediaException(Messages.getErrorMessage(strings[2]), e.getMessage());
        }
    }

    /**
     * Codes 3 and 4 share one branch. Any other code, for example 5, throws a MediaException built
     * from message key strings[1] with "5" as its parameter.
     */
    public static final void execute(int _nWhat, String _sPathFile) throws MediaException {
        switch (_nWhat) {
            case ACTION_PLAY:
                MediaPlayerManager.getInstance().play(_sPathFile, false, false);
                break;
            case ACTION_RECORD:
                try {
                    AppManager.getInstance().checkPermissions(new String[]{strings[0]});
                } catch (AppException wde) {
                    // A refused permission is rethrown with the original message and code 10743.
                    throw new MediaException(wde.getMessage(), 10743);
                }
                getInstance().startRecording(_sPathFile);
                break;
            case ACTION_STOP:
            case ACTION_RELEASE:
                // Checking hasInstance avoids creating a player only to stop it.
                if (MediaPlayerManager.hasInstance()) {
                    MediaPlayerManager.getInstance().stop();
                }
                getInstance().reset();
                break;
            default:
                throw new MediaException(Messages.getErrorMessage(strings[1], String.valueOf(_nWhat)));
        }
    }

    public static AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * stop() and reset() are tried only while recording. A RuntimeException from them is
     * swallowed, and the finally block always releases the recorder and clears the flag.
     */
    final void reset() {
        try {
            if ((recorder != null) && (recording)) {
                recorder.stop();
                recorder.reset();
            }
        } catch (RuntimeException e) {
            // stop() échoue quand aucun son n'a encore été capté : l'enregistreur est libéré quand même
        } finally {
            releaseRecorder();
            recording = false;
        }
    }

    /**
     * Same scheme as in the other classes with this class's five keys; for example index 8 uses
     * the index-3 key, '{'.
     */
    private static String decode(char[] tab) {
        for (int i = 0, len = tab.length; len > i; ++i) {
            char c = tab[i];
            char cToAppend;
            switch (i % 5) {
                case 0:
                    cToAppend = (char) (c ^ '9');
                    break;
                case 1:
                    cToAppend = (char) (c ^ 19);
                    break;
                case 2:
                    cToAppend = (char) (c ^ 100);
                    break;
                case 3:
                    cToAppend = (char) (c ^ '{');
                    break;
                default:
                    cToAppend = (char) (c ^ 22);
                    break;
            }
            tab[i] = cToAppend;
        }
        return new String(tab).intern();
    }

    /**
     * A one-character input is XORed with 22 before decode applies its index-0 key.
     */
    private static char[] toKeyChars(String s) {
        char[] key = s.toCharArray();
        if (key.length == 1) {
            key[0] ^= 22;
        }
        return key;
    }
}
