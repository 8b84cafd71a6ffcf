/*
 * Application listener that calls stopAll on the camera controller when the application's onStop
 * event fires.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.application.AppListener;

class StopCallback extends AppListener {
    final CameraController controller;

    @Override
    public void onStop() {
        controller.stopAll();
    }

    StopCallback(CameraController _controller) {
        controller = _controller;
    }
}
