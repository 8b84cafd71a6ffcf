package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Base de toutes les valeurs et de tous les champs manipulés par le code de l'application.
 * Les accès par défaut lèvent l'erreur "propriété non disponible".
 */
public abstract class WDObjet {

   protected final void erreurProprieteNonDisponible(String nomPropriete) {
      WDErreurManager.raiseError(nomPropriete + " : property not available for " + getClass().getSimpleName());
   }

   public String getString() {
      erreurProprieteNonDisponible("..Valeur");
      return "";
   }

   public int getInt() {
      return Conversion.toInt(getString());
   }

   public double getDouble() {
      return Conversion.toDouble(getString());
   }

   public boolean getBoolean() {
      return getInt() != 0;
   }

   public WDObjet getValeur() {
      return this;
   }

   public void setValeur(WDObjet valeur) {
      erreurProprieteNonDisponible("..Valeur");
   }

   public void setValeur(String valeur) {
      erreurProprieteNonDisponible("..Valeur");
   }

   public void setValeur(int valeur) {
      setValeur(Integer.toString(valeur));
   }

   public boolean opEgal(Object valeur, int options) {
      String autre = valeur instanceof WDObjet ? ((WDObjet) valeur).getString() : String.valueOf(valeur);
      return getString().equals(autre);
   }

   public <T extends WDObjet> T checkType(Class<T> type) {
      return type.isInstance(this) ? type.cast(this) : null;
   }

   @Override
   public String toString() {
      return getString();
   }

   /**
    * Vrai pour une valeur binaire (mémo binaire), lue par getDonneeBinaire.
    */
   public boolean isMemoBinaire() {
      return false;
   }

   public byte[] getDonneeBinaire() {
      return getString().getBytes();
   }
}
