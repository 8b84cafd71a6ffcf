package fr.pcsoft.wdjava.media;

import com.google.zxing.Result;

/**
 * Résultat du décodage d'une image de la caméra (DecoderHandler).
 */
public interface DecodeListener {
    void onBarcodeDecoded(Result result);

    /**
     * Aucun code-barres dans l'image : l'image suivante peut être décodée.
     */
    void onDecodingFailed();
}
