/*
 * Receives device orientation events and copies each known angle into the controller's
 * deviceOrientation field; ORIENTATION_UNKNOWN readings are dropped, so the field keeps the last
 * known angle.
 */
package fr.pcsoft.wdjava.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Suit l'orientation de l'appareil pour la caméra (rotation des photos).
 */
final class OrientationTracker extends OrientationEventListener {
    private final CameraController controller;

    OrientationTracker(CameraController _controller, Context context) {
        super(context);
        controller = _controller;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            controller.deviceOrientation = orientation;
        }
    }
}
