package fr.pcsoft.wdjava.media;

import android.graphics.Rect;

import fr.pcsoft.wdjava.ui.utils.PreviewImage;

/**
 * Infos relatives à une image retournée par le preview de la caméra.
 */
public final class PreviewFrame {

    /**
     * Tampon des données de l'image.
     */
    public byte[] data = null;

    /**
     * Image de prévisualisation.
     */
    public PreviewImage preview = null;

    /**
     * Zone de l'image.
     */
    public Rect bounds = null;

    public boolean ready = false;


    /**
     * Indique si la zone, l'image et les données sont toutes renseignées.
     *
     * @return vrai si aucun de ces éléments n'est null
     */
    public final boolean isComplete() {
        return (bounds != null && preview != null && data != null);
    }

}
