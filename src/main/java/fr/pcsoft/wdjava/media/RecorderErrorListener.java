/*
 * Media recorder error listener that, on any reported error, asks the camera controller to stop
 * the failing recorder, passing the surface holder given at construction.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderErrorListener implements MediaRecorder.OnErrorListener {
  RecorderErrorListener(CameraController controller, SurfaceHolder surfaceHolder) {
    super();
    cameraController = controller;
    holder = surfaceHolder;
  }

  @Override
  public void onError(MediaRecorder recorder, int what, int extra) {
    cameraController.stopRecorder(recorder, holder);
  }

  final CameraController cameraController;
  final SurfaceHolder holder;
}
