/*
 * Starts the device camera app with an image capture intent when mode is 2 and a video capture
 * intent otherwise. launch parks the task in the static pending slot before it starts the
 * activity. The answer comes back through the static onActivityResult, which takes and clears that
 * slot and hands it to receive. receive writes the file and sets the result to its path, to "" on
 * cancel, or to the exception. onResultAsync then hands the path to the callback, or "" for any
 * other result.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.file.FileHelper;

/**
 * Photo (mode 2) ou vidéo prise par l'application photo de l'appareil et enregistrée dans un
 * fichier nommé d'après la date. Son résultat est le chemin du fichier, "" si l'utilisateur a
 * annulé ; en arrière-plan, il est passé à la procédure de rappel.
 */
public final class TakePictureTask extends BackgroundTask {
    public static final int REQUEST_CODE = 4100;
    /**
     * Holds one task at a time. A second launch replaces the task held here, so only the latest
     * task receives the activity answer through this class.
     */
    private static TakePictureTask pending = null;
    private final WDCallback callback;
    private final int mode;
    private final Activity activity;
    private final long date;

    TakePictureTask(CameraController controller, WDCallback _callback, int _mode, Activity _activity, long _date) {
        callback = _callback;
        mode = _mode;
        activity = _activity;
        date = _date;
    }

    @Override
    protected void launch() {
        pending = this;
        try {
            activity.startActivityForResult(new Intent(mode == 2 ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE);
        } catch (RuntimeException e) {
            // Clearing the slot on failure keeps a later answer from being routed to this task,
            // which already has the exception as its result.
            pending = null;
            setResult(e);
        }
    }

    /**
     * Réponse de l'application photo, passée par l'activité.
     */
    public static void onActivityResult(int resultCode, Intent data) {
        TakePictureTask task = pending;
        // The slot is cleared before delivery, so each answer reaches a task once.
        pending = null;
        if (task != null) {
            task.receive(resultCode, data);
        }
    }

    private void receive(int resultCode, Intent data) {
        // A cancelled capture, or one that returned no Intent, ends with an empty path rather than
        // an error.
        if (resultCode != Activity.RESULT_OK || data == null) {
            setResult("");
            return;
        }
        // Example: with date 1234, mode 2 gives IMG_1234.jpg and any other mode gives
        // VID_1234.mp4.
        File file = FileHelper.getFile((mode == 2 ? "IMG_" : "VID_") + date + (mode == 2 ? ".jpg" : ".mp4"), true);
        try (OutputStream out = new FileOutputStream(file)) {
            // For a photo, the Bitmap in the "data" extra is saved as JPEG at quality 90.
            if (mode == 2) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies the video content URI in 8192-byte chunks until read returns 0 or -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            setResult(file.getPath());
        } catch (Exception e) {
            setResult(e);
        }
    }

    @Override
    protected void onResultAsync(Object result) {
        if (callback != null) {
            // A result that is not a String, such as an exception, reaches the callback as an
            // empty string.
            callback.executer(new WDChaine(result instanceof String ? (String) result : ""));
        }
    }
}
