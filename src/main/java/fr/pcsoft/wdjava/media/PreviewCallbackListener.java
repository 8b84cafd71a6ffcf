package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

/**
 * Reçoit les images de la prévisualisation de la caméra (CameraController.addPreviewCallback) et
 * son arrêt.
 */
public interface PreviewCallbackListener extends Camera.PreviewCallback {
    void onPreviewStopped();
}
