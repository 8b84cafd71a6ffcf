/*
 * Writes the camera's picture bytes to the capture's file path and then tells DataManager that the
 * file changed. An exception while writing is passed to the capture's reportError, and
 * finishCapture runs afterwards in every case.
 */
package fr.pcsoft.wdjava.media;

import android.hardware.Camera;

import fr.pcsoft.wdjava.file.FileHelper;
import fr.pcsoft.wdjava.ui.image.DataManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class PictureSaveCallback implements Camera.PictureCallback {
  PictureSaveCallback(CameraCapture capture) {
    super();
    cameraCapture = capture;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    BufferedOutputStream out = null;
    try {
      File file = FileHelper.getFile(cameraCapture.strCheminFichier, true);
      out = new BufferedOutputStream(new FileOutputStream(file));
      out.write(data);
      out.flush();
      // The change notification is sent only when the file exists after writing.
      if (file.exists()) {
        DataManager.getInstance().notifyFileChanged(
            cameraCapture.strCheminFichier,
            1,
            0);
      }
    } catch (Exception e) {
        cameraCapture.reportError(e);
    } finally {
      // The stream is closed and finishCapture is called even when writing failed, so the capture
      // ends after both success and failure.
      if (out != null) {
        try {
          out.close();
        } catch (IOException ignore) {}
      }
      cameraCapture.finishCapture();
    }
  }

  final CameraCapture cameraCapture;
}
