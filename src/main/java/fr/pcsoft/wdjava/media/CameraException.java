/*
 * Camera error carrying a message and, optionally, a numeric code or a response message, all
 * passed straight to MediaException.
 */
package fr.pcsoft.wdjava.media;

/**
 * Erreur de la caméra.
 */
public class CameraException extends MediaException {
    public CameraException(String sMessage) {
        super(sMessage);
    }

    public CameraException(String sMessage, int nCode) {
        super(sMessage, nCode);
    }

    public CameraException(String sMessage, String responseMessage) {
        super(sMessage, responseMessage);
    }
}
