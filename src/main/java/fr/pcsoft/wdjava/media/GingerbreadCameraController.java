/*
 * Controls a camera through the multi-camera Camera API. It picks a camera id by facing direction,
 * opens that camera, and sets the display orientation from the camera's mounting and the screen
 * rotation. During preview, each frame is passed to every registered PreviewCallbackListener. An
 * AutoFocusHandler is created when preview starts if checkFocusMode allows it, and it is cancelled
 * when preview stops.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import java.util.ArrayList;

import fr.pcsoft.wdjava.ui.activite.ActivityHelper;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Caméra des appareils à plusieurs caméras (Android 2.3 et plus). Une prévisualisation relancée
 * (setRestartPreview) passe ses images aux PreviewCallbackListener et, si le mode de mise au point
 * le demande (checkFocusMode), fait la mise au point automatique tant qu'elle dure.
 */
class GingerbreadCameraController extends CameraController {
    private AutoFocusHandler autoFocus = null;
    private final Camera.PreviewCallback dispatcher = (data, camera) -> {
        if (previewCallbacks != null) {
            // Iterates over a copy, so a listener can add or remove listeners during the callback
            // without breaking the loop.
            for (PreviewCallbackListener listener : new ArrayList<>(previewCallbacks)) {
                listener.onPreviewFrame(data, camera);
            }
        }
    };

    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    protected Camera openDevice() {
        if (cameraId < 0) {
            // When no id has been chosen, takes the first back-facing camera, or camera 0 if none
            // faces back.
            cameraId = Math.max(0, findCamera(Camera.CameraInfo.CAMERA_FACING_BACK));
        }
        return Camera.open(cameraId);
    }

    @Override
    protected int getCameraIdFor(String value) {
        return findCamera(value.equals(CAMERA_FRONT) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    protected void setCameraId(int id) throws CameraException {
        if (id < 0 || id >= getCameraCount()) {
            super.setCameraId(-1); // lève l'erreur "caméra invalide"
        }
        // Acting only when the id differs keeps an open camera and its parameters when the same id
        // is set again; otherwise the camera is released and the parameters reset first.
        if (id != cameraId) {
            releaseCamera();
            resetParameters();
            cameraId = id;
        }
    }

    @Override
    protected void setDisplayOrientation() {
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int screen = DisplayUtils.getRotation(ActivityHelper.getCurrentActivity());
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's angle is mirrored. For example, an orientation of 270 with the
            // screen at 90 gives (360 - (360 % 360)) % 360 = 0.
            displayRotation = (360 - (info.orientation + screen) % 360) % 360;
        } else {
            // For example, an orientation of 90 with the screen at 270 gives (90 - 270 + 360) %
            // 360 = 180.
            displayRotation = (info.orientation - screen + 360) % 360;
        }
        camera.setDisplayOrientation(displayRotation);
    }

    @Override
    protected boolean isCameraReady(Camera c) {
        try {
            c.unlock();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    protected void onPreviewStarted() {
        camera.setPreviewCallback(dispatcher);
        // Only one handler is kept, so starting preview again while one exists does not create a
        // second.
        if (autoFocus == null && checkFocusMode(this, getParameters())) {
            autoFocus = new AutoFocusHandler(camera);
        }
    }

    @Override
    public void stopPreview() {
        if (autoFocus != null) {
            autoFocus.cancel();
            autoFocus = null;
        }
        super.stopPreview();
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // Returns -1 when no camera faces the requested way.
        return -1;
    }
}
