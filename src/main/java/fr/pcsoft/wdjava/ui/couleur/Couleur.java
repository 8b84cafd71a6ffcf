package fr.pcsoft.wdjava.ui.couleur;

/**
 * Couleur Android (ARGB) d'un style.
 */
public final class Couleur {
   private final int argb;

   public Couleur(int argb) {
      this.argb = argb;
   }

   /**
    * @return la couleur ARGB
    */
   public int getValeur() {
      return this.argb;
   }
}
