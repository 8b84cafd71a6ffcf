package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Code-barres : son type (23 QR code...) et son contenu ; vide quand rien n'a été lu.
 */
public class WDCodeBarres extends WDObjet {
    private final int type;
    private final String contenu;

    public WDCodeBarres() {
        this(0, "");
    }

    public WDCodeBarres(int type, String contenu) {
        this.type = type;
        this.contenu = contenu != null ? contenu : "";
    }

    public int getType() {
        return type;
    }

    public String getContenu() {
        return contenu;
    }

    @Override
    public String getString() {
        return contenu;
    }
}
