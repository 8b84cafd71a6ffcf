/*
 * Date whose year, month and day all pass through setDate, either directly or through setValeur's
 * "AAAAMMJJ" parsing. Invalid input zeroes all three fields. isValide tests only the year, and
 * getString then returns "".
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.WDObjet;

import java.util.GregorianCalendar;

/**
 * Date, lue et écrite au format "AAAAMMJJ". Une nouvelle date vaut la date du jour ; une chaîne
 * qui n'est pas une date valide donne une date invalide (chaîne vide).
 */
public class WDDate extends WDSimpleType {
   private int annee = 0;
   private int mois = 0;
   private int jour = 0;

   public WDDate() {
      GregorianCalendar cal = CoreUtils.createCalendar();
      // Calendar months start at 0, hence the +1.
      setDate(cal.get(GregorianCalendar.YEAR), cal.get(GregorianCalendar.MONTH) + 1, cal.get(GregorianCalendar.DAY_OF_MONTH));
   }

   public WDDate(int annee, int mois, int jour) {
      setDate(annee, mois, jour);
   }

   /**
    * @param date la date sous forme d'entier AAAAMMJJ
    */
   public WDDate(int date) {
      // The integer is rendered without padding, so a value under 10000000, such as 101, gives
      // fewer than eight digits and an invalid date.
      this(String.valueOf(date));
   }

   public WDDate(String date) {
      setValeur(date);
   }

   public WDDate(WDObjet valeur) {
      this(valeur.getString());
   }

   private void setDate(int annee, int mois, int jour) {
      // The day limit is the month's real length, so leap years count: 2024-02-29 is valid and
      // 2023-02-29 is not; Calendar months start at 0, hence mois - 1.
      boolean valide = annee >= 1 && annee <= 9999 && mois >= 1 && mois <= 12 && jour >= 1
            && jour <= new GregorianCalendar(annee, mois - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
      // All three fields are reset together, so a date is never half valid.
      this.annee = valide ? annee : 0;
      this.mois = valide ? mois : 0;
      this.jour = valide ? jour : 0;
   }

   @Override
   public void setValeur(String valeur) {
      String s = valeur.trim();
      // Requires exactly eight digits after trimming; "2024-01-15" or "240115" give an invalid
      // date.
      if (s.length() == 8 && s.matches("[0-9]{8}")) {
         setDate(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6)));
      } else {
         setDate(0, 0, 0);
      }
   }

   public boolean isValide() {
      return this.annee != 0;
   }

   @Override
   public boolean isDate() {
      return true;
   }

   public int getAnnee() {
      return this.annee;
   }

   public int getMois() {
      return this.mois;
   }

   public int getJour() {
      return this.jour;
   }

   @Override
   public String getString() {
      if (!isValide()) {
         return "";
      }
      // Fields are zero-padded, e.g. year 5, month 3, day 7 gives "00050307".
      return CoreUtils.formatNumber(this.annee, 4) + CoreUtils.formatNumber(this.mois, 2) + CoreUtils.formatNumber(this.jour, 2);
   }
}
