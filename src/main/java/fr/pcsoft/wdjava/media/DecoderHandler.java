/*
 * Runs decoding on a DecoderThread and relays each outcome on this handler's thread. A decoded
 * result (message 3, obj a zxing Result) or a failure (message 4) goes to the listener when one is
 * set. startThread creates the thread when needed and recreates it when the size changes.
 * stopThread sends a quit message to the thread's handler, waits up to 500 ms, and drops pending
 * outcome messages so a stale result does not reach the listener.
 */
package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;

public class DecoderHandler extends Handler {
    public static final int MSG_DECODE = 1;
    public static final int MSG_QUIT = 2;
    public static final int MSG_BARCODE_DECODED = 3;
    public static final int MSG_DECODE_FAILED = 4;
    public static final int DEFAULT_HEIGHT = 240;
    public static final int DEFAULT_WIDTH = 240;

    private DecoderThread thread = null;
    private DecodeListener listener = null;
    /**
     * The size given to the last startThread; restart() reuses it, and a different value stops the
     * running thread first.
     */
    int size = 0;

    public DecoderHandler(int _size) {
        size = _size;
    }

    public void release() {
        stopThread();
        thread = null;
        listener = null;
    }

    public void setListener(DecodeListener _listener) {
        listener = _listener;
    }

    @Override
    public void handleMessage(Message msg) {
        Result rResultat;
        switch (msg.what) {
            case MSG_DECODE_FAILED:
                if (listener != null) {
                    listener.onDecodingFailed();
                }
                break;
            case MSG_BARCODE_DECODED:
                rResultat = (Result) msg.obj;

                if (listener != null) {
                    listener.onBarcodeDecoded(rResultat);
                }
                break;
        }
    }

    /**
     * Null until startThread and again after stopThread or release.
     */
    public Handler getHandler() {
        return (thread != null ? DecoderThread.handler(thread) : null);
    }

    public final void restart() {
        startThread(size);
    }
    public final synchronized void stopThread() {
        if (thread != null) {
            Handler h = DecoderThread.handler(thread);
            Message m = Message.obtain(h, MSG_QUIT);
            m.sendToTarget();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                // continue
            }

            // The field is cleared even when join timed out with the thread still running.
            removeMessages(MSG_BARCODE_DECODED);
            removeMessages(MSG_DECODE_FAILED);
            thread = null;
        }
    }

    public final synchronized void startThread(int _size) {
        if ((thread != null) && (size != _size)) {
            stopThread();
        }
        size = _size;
        if (thread == null) {
            thread = new DecoderThread(this);
            thread.start();
        }
    }
}
