package fr.pcsoft.wdjava.media;

import com.google.zxing.BarcodeFormat;

/**
 * Paramètres de la génération de l'image d'un code-barres (BarcodeUtils.decodeBitmap).
 */
public class DecodeParams {
    /**
     * Suivi d'une génération : shouldContinue renvoie faux pour l'annuler.
     */
    public interface Monitor {
        boolean shouldContinue();
    }

    public String text;
    public BarcodeFormat format;
    public int width;
    public int height;
    /**
     * Rotation : BarcodeUtils.ROTATE_90_FLAG, ROTATE_180_FLAG ou ROTATE_270_FLAG.
     */
    public int flags = 0;
    public int foregroundColor = 0xFF000000;
    public int backgroundColor = 0xFFFFFFFF;
    public Monitor monitor = null;

    public DecodeParams(String text, BarcodeFormat format, int width, int height) {
        this.text = text;
        this.format = format;
        this.width = width;
        this.height = height;
    }
}
