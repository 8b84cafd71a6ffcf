package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.exception.BaseException;

/**
 * Gestion des exceptions concernant les différentes fonctions des médias
 */
public class MediaException extends BaseException {

    /**
     * Code d'erreur. 0 par défaut.
     */
    private int nCode = 0;

    /**
     * Retourne le code de l'exception
     *
     * @return Code de l'erreur de l'exception
     */
    @Override
    public int getCode() {
        return nCode;
    }

    /**
     * Création d'une exception de type média
     *
     * @param sMessage Message de l'exception
     */
    public MediaException(String sMessage) {
        super(sMessage);
    }

    /**
     * Création d'une exception de type média.
     *
     * @param sMessage Message de l'exception
     * @param nCode Code de l'erreur de l'exception
     */
    public MediaException(String sMessage, int nCode) {
        super(sMessage);
        this.nCode = nCode;
    }

    /**
     * Création d'une exception de type média avec un message complémentaire.
     *
     * @param sMessage Message de l'exception
     * @param responseMessage Message complémentaire
     */
    public MediaException(String sMessage, String responseMessage) {
        super(sMessage, responseMessage);
    }
}
