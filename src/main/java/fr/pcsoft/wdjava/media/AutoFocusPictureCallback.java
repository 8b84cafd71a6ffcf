/*
 * When autofocus completes, whether or not it succeeded, takes a picture on the capture
 * controller's camera and sends the JPEG data to the stored picture callback.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

class AutoFocusPictureCallback implements Camera.AutoFocusCallback {
  AutoFocusPictureCallback(CameraCapture capture, Camera.PictureCallback pictureCallback) {
    super();
    cameraCapture = capture;
    callback = pictureCallback;
  }

  @Override
  public void onAutoFocus(boolean success, Camera focusedCamera) {
    cameraCapture.controller.camera.takePicture(null, null, callback);
  }

  final CameraCapture cameraCapture;
  final Camera.PictureCallback callback;
}
