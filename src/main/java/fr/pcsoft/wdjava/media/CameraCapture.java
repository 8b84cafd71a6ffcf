package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/**
 * Photo prise par la caméra ouverte et enregistrée dans un fichier : mise au point d'abord si la
 * caméra est en mise au point automatique. Son résultat est le chemin du fichier, ou l'erreur.
 */
final class CameraCapture extends BackgroundTask {
    final CameraController controller;
    final String strCheminFichier;
    private final Camera.Parameters parameters;
    private Exception error = null;

    CameraCapture(CameraController _controller, String _strCheminFichier, Camera.Parameters _parameters) {
        controller = _controller;
        strCheminFichier = _strCheminFichier;
        parameters = _parameters;
    }

    @Override
    protected void launch() {
        error = null;
        PictureSaveCallback save = new PictureSaveCallback(this);
        try {
            if (CameraController.checkFocusMode(controller, parameters)) {
                controller.camera.autoFocus(new AutoFocusPictureCallback(this, save));
            } else {
                controller.camera.takePicture(null, null, save);
            }
        } catch (RuntimeException e) {
            reportError(e);
            finishCapture();
        }
    }

    void reportError(Exception e) {
        error = e;
    }

    void finishCapture() {
        setResult(error != null ? error : strCheminFichier);
    }
}
