/*
 * Base for runtime values and fields: each property accessor defaults to the "property not
 * available" error, and since WDErreurManager.raiseError throws, subclasses override only the
 * properties they support. Readings chain through getString: getBoolean uses getInt, and getInt
 * parses getString, so a subclass that supplies only getString also gets numeric and boolean
 * readings. setValeur(int) likewise goes through setValeur(String). Comparison and toString also
 * rely on getString.
 */
package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Base de toutes les valeurs et de tous les champs manipulés par le code de l'application.
 * Les accès par défaut lèvent l'erreur "propriété non disponible".
 */
public abstract class WDObjet {

   protected final void erreurProprieteNonDisponible(String nomPropriete) {
      // The message names the property and the concrete class, e.g. "..Valeur : property not
      // available for WDVarNonAllouee"; raiseError throws IllegalStateException, which interrupts
      // the current processing.
      WDErreurManager.raiseError(nomPropriete + " : property not available for " + getClass().getSimpleName());
   }

   public String getString() {
      erreurProprieteNonDisponible("..Valeur");
      // raiseError throws, so this return only satisfies the compiler.
      return "";
   }

   public int getInt() {
      // Conversion.toInt parses the text as a double, accepting a comma as the decimal separator,
      // then truncates; e.g. "3,7" gives 3 and "abc" gives 0.
      return Conversion.toInt(getString());
   }

   public boolean getBoolean() {
      // Any non-zero integer is true; "0.9" truncates to 0 and so reads as false.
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
      // setValeur(5) calls setValeur("5"), so a subclass that overrides only the String setter
      // handles integers too.
      setValeur(Integer.toString(valeur));
   }

   public boolean opEgal(Object valeur, int options) {
      // Both sides are compared as strings: a non-WDObjet goes through String.valueOf, so null
      // becomes "null"; options is not read here.
      String autre = valeur instanceof WDObjet ? ((WDObjet) valeur).getString() : String.valueOf(valeur);
      // The comparison is exact and case-sensitive, so "1" and "01" differ.
      return getString().equals(autre);
   }

   public <T extends WDObjet> T checkType(Class<T> type) {
      // Returns null instead of throwing when the object is not of the requested type, so callers
      // must test the result.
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
      // Default binary form is getString encoded with the platform default charset.
      return getString().getBytes();
   }

   // Propriétés des champs et de leurs éléments : non disponibles par défaut.

   public boolean isDate() {
      return false;
   }

   public String getNomType() {
      return getClass().getSimpleName();
   }

   /**
    * All three indexed forms raise the error; their null return only satisfies the compiler.
    */
   public WDObjet get(WDObjet indice) {
      erreurProprieteNonDisponible("[]");
      return null;
   }

   public WDObjet get(String indice) {
      erreurProprieteNonDisponible("[]");
      return null;
   }

   public WDObjet get(int indice) {
      erreurProprieteNonDisponible("[]");
      return null;
   }

   /**
    * Each property pair below raises the error with the property's name as the application's code
    * writes it.
    */
   public WDObjet getBorneMin() {
      erreurProprieteNonDisponible("..BorneMin");
      return null;
   }

   public void setBorneMin(WDObjet borne) {
      erreurProprieteNonDisponible("..BorneMin");
   }

   public WDObjet getBorneMax() {
      erreurProprieteNonDisponible("..BorneMax");
      return null;
   }

   public void setBorneMax(WDObjet borne) {
      erreurProprieteNonDisponible("..BorneMax");
   }

   public WDObjet getDateDebut() {
      erreurProprieteNonDisponible("..DateDébut");
      return null;
   }

   public void setDateDebut(String date) {
      erreurProprieteNonDisponible("..DateDébut");
   }

   public WDObjet getDateFin() {
      erreurProprieteNonDisponible("..DateFin");
      return null;
   }

   public void setDateFin(String date) {
      erreurProprieteNonDisponible("..DateFin");
   }

   public WDObjet getMultiselection() {
      erreurProprieteNonDisponible("..Multisélection");
      return null;
   }

   public void setMultiselection(boolean multiselection) {
      erreurProprieteNonDisponible("..Multisélection");
   }

   public WDObjet getLibelle() {
      erreurProprieteNonDisponible("..Libellé");
      return null;
   }

   public void setLibelle(String libelle) {
      erreurProprieteNonDisponible("..Libellé");
   }

   public WDObjet getImage() {
      erreurProprieteNonDisponible("..Image");
      return null;
   }

   public void setImage(String image) {
      erreurProprieteNonDisponible("..Image");
   }

   public WDObjet getNum1erJourDeLaSemaine() {
      erreurProprieteNonDisponible("..PremierJourSemaine");
      return null;
   }

   public void setNum1erJourDeLaSemaine(int jour) {
      erreurProprieteNonDisponible("..PremierJourSemaine");
   }

   public void setFormatMemorise(String format) {
      erreurProprieteNonDisponible("..FormatMémorisé");
   }

   public WDObjet getCouleur() {
      erreurProprieteNonDisponible("..Couleur");
      return null;
   }

   public void setCouleur(int couleur) {
      erreurProprieteNonDisponible("..Couleur");
   }

   public WDObjet getCouleurFond() {
      erreurProprieteNonDisponible("..CouleurFond");
      return null;
   }

   public void setCouleurFond(int couleur) {
      erreurProprieteNonDisponible("..CouleurFond");
   }

   public WDObjet getBulle() {
      erreurProprieteNonDisponible("..Bulle");
      return null;
   }

   public void setBulle(String bulle) {
      erreurProprieteNonDisponible("..Bulle");
   }

   public WDObjet getPoliceNom() {
      erreurProprieteNonDisponible("..PoliceNom");
      return null;
   }

   public void setPoliceNom(String nom) {
      erreurProprieteNonDisponible("..PoliceNom");
   }

   public WDObjet getPoliceTaille() {
      erreurProprieteNonDisponible("..PoliceTaille");
      return null;
   }

   public void setPoliceTaille(int taille) {
      erreurProprieteNonDisponible("..PoliceTaille");
   }

   public WDObjet getPoliceGras() {
      erreurProprieteNonDisponible("..PoliceGras");
      return null;
   }

   public void setPoliceGras(boolean gras) {
      erreurProprieteNonDisponible("..PoliceGras");
   }

   public WDObjet getPoliceItalique() {
      erreurProprieteNonDisponible("..PoliceItalique");
      return null;
   }

   public void setPoliceItalique(boolean italique) {
      erreurProprieteNonDisponible("..PoliceItalique");
   }

   public WDObjet getPoliceSoulignee() {
      erreurProprieteNonDisponible("..PoliceSoulignée");
      return null;
   }

   public void setPoliceSoulignee(boolean soulignee) {
      erreurProprieteNonDisponible("..PoliceSoulignée");
   }

   public WDObjet getPoliceBarree() {
      erreurProprieteNonDisponible("..PoliceBarrée");
      return null;
   }

   public void setPoliceBarree(boolean barree) {
      erreurProprieteNonDisponible("..PoliceBarrée");
   }
}
