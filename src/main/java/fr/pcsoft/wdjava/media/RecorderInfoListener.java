/*
 * Stops a camera recording when MediaRecorder reports that its maximum duration or file size was
 * reached, passing the recorder and the stored surface holder to the controller; other info codes
 * are ignored.
 */
package fr.pcsoft.wdjava.media;

import android.media.MediaRecorder;
import android.view.SurfaceHolder;

class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final CameraController controller;
    final SurfaceHolder holder;

    RecorderInfoListener(CameraController _controller, SurfaceHolder _holder) {
        controller = _controller;
        holder = _holder;
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        if ((what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                || (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED)) {
            controller.stopRecorder(mediaRecorder, holder);
        }
    }
}
