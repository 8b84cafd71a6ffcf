package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Utilitaires de dates. Les jours de la semaine sont numérotés de 1 (lundi) à 7 (dimanche) et les
 * mois de 1 à 12 ; les noms sont ceux de la langue du système.
 */
public final class DateUtils {
   private DateUtils() {
   }

   /**
    * @param jourCalendar un jour de la semaine de {@link Calendar} (SUNDAY à SATURDAY)
    * @return son numéro de 1 (lundi) à 7 (dimanche)
    */
   public static int getNumeroJourSemaine(int jourCalendar) {
      return jourCalendar == Calendar.SUNDAY ? 7 : jourCalendar - 1;
   }

   /**
    * @return le mois de {@link Calendar} (0 à 11) du mois donné de 1 à 12
    */
   public static int toCalendarMonth(int mois) {
      return mois - 1;
   }

   public static String getDayName(int numeroJour) {
      return DateFormatSymbols.getInstance().getWeekdays()[numeroJour % 7 + 1];
   }

   /**
    * @param majuscule met l'initiale en majuscule
    * @return le nom abrégé du jour
    */
   public static String getDayLabel(int numeroJour, boolean majuscule) {
      String nom = DateFormatSymbols.getInstance().getShortWeekdays()[numeroJour % 7 + 1];
      return majuscule && !nom.isEmpty() ? Character.toUpperCase(nom.charAt(0)) + nom.substring(1) : nom;
   }

   public static String getInitialeJour(int numeroJour) {
      return getDayName(numeroJour).substring(0, 1);
   }

   /**
    * Ecrit une date selon un masque : AAAA, AA (année), MMMM, MMM, MM, M (mois), JJJJ, JJJ, JJ, J
    * (jour) ; les autres caractères sont recopiés tels quels.
    */
   public static String formatDate(WDDate date, String masque) {
      StringBuilder res = new StringBuilder();
      if (!date.isValide() || masque == null) {
         return "";
      }
      DateFormatSymbols noms = DateFormatSymbols.getInstance();
      Calendar cal = CoreUtils.createCalendar();
      cal.set(date.getAnnee(), toCalendarMonth(date.getMois()), date.getJour());
      int jourSemaine = cal.get(Calendar.DAY_OF_WEEK);
      for (int i = 0; i < masque.length(); ) {
         char c = masque.charAt(i);
         int n = 1;
         while (i + n < masque.length() && masque.charAt(i + n) == c) {
            n++;
         }
         i += n;
         if (c == 'A') {
            res.append(n >= 4 ? CoreUtils.formatNumber(date.getAnnee(), 4) : CoreUtils.formatNumber(date.getAnnee() % 100, 2));
         } else if (c == 'M') {
            res.append(n >= 4 ? noms.getMonths()[date.getMois() - 1] : n == 3 ? noms.getShortMonths()[date.getMois() - 1]
                  : CoreUtils.formatNumber(date.getMois(), n));
         } else if (c == 'J') {
            res.append(n >= 4 ? noms.getWeekdays()[jourSemaine] : n == 3 ? noms.getShortWeekdays()[jourSemaine]
                  : CoreUtils.formatNumber(date.getJour(), n));
         } else {
            for (int k = 0; k < n; k++) {
               res.append(c);
            }
         }
      }
      return res.toString();
   }
}
