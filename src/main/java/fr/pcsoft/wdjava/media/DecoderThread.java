/*
 * Decodes barcodes on its own looper thread. run() prepares the looper, creates the handler and
 * releases a latch so that handler(thread) can wait for it. Each MSG_DECODE crops the preview
 * frame to a centred region and decodes it with a ZXing reader using the application's charset
 * hint. The result is posted back to the DecoderHandler as MSG_BARCODE_DECODED, or as
 * MSG_DECODE_FAILED when nothing is found, and MSG_QUIT ends the loop.
 */
package fr.pcsoft.wdjava.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import fr.pcsoft.wdjava.core.application.AppManager;

/**
 * Thread de décodage : MSG_DECODE décode un PreviewFrame et répond MSG_BARCODE_DECODED (avec le
 * résultat) ou MSG_DECODE_FAILED au DecoderHandler ; MSG_QUIT le termine.
 */
final class DecoderThread extends Thread {
    private final DecoderHandler decoderHandler;
    /**
     * Counted down only after the handler field is assigned, so handler() returns a handler that
     * is set rather than one the thread has not created yet.
     */
    private final CountDownLatch pret = new CountDownLatch(1);
    private final MultiFormatReader reader = new MultiFormatReader();
    private Handler handler = null;

    DecoderThread(DecoderHandler _decoderHandler) {
        decoderHandler = _decoderHandler;
        reader.setHints(Collections.singletonMap(DecodeHintType.CHARACTER_SET, AppManager.getInstance().getCharset()));
    }

    /**
     * Handler du thread, une fois sa boucle de messages prête.
     */
    static Handler handler(DecoderThread thread) {
        try {
            thread.pret.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; in that case the handler returned may still be null.
            Thread.currentThread().interrupt();
        }
        return thread.handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper(), this::handleMessage);
        pret.countDown();
        Looper.loop();
    }

    private boolean handleMessage(Message msg) {
        if (msg.what == DecoderHandler.MSG_QUIT) {
            Looper.myLooper().quit();
        } else if (msg.what == DecoderHandler.MSG_DECODE) {
            Result result = decode((PreviewFrame) msg.obj);
            Message.obtain(decoderHandler, result != null ? DecoderHandler.MSG_BARCODE_DECODED : DecoderHandler.MSG_DECODE_FAILED, result).sendToTarget();
        }
        return true;
    }

    /**
     * Décode la zone de l'image (réduite à un carré central de la taille du DecoderHandler si elle
     * est donnée) ; null sans code-barres.
     */
    private Result decode(PreviewFrame frame) {
        if (!frame.isComplete()) {
            return null;
        }
        int width = frame.bounds.width();
        int height = frame.bounds.height();
        int size = decoderHandler.size;
        if (size > 0) {
            // The crop never goes beyond the frame bounds. For example, bounds of 800x600 with a
            // size of 400 give a 400x400 region.
            width = Math.min(width, size);
            height = Math.min(height, size);
        }
        try {
            // The left and top edges are the bounds' centre minus half the crop, which keeps the
            // region centred.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame.data, frame.preview.width, frame.preview.height,
                    frame.bounds.centerX() - width / 2, frame.bounds.centerY() - height / 2, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // Resets the reader after every attempt, whether it succeeds or fails, before the next
            // frame is decoded.
            reader.reset();
        }
    }
}
