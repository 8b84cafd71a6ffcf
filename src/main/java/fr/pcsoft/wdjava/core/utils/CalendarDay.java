/*
 * Represents one calendar day as a year, a month from 1 to 12 and a day, built from a WDDate or a
 * Calendar. Days are ordered, compared and hashed by one packed number, year*10000 + month*100 +
 * day. Weekday checks rebuild a GregorianCalendar from the stored fields, and toDateString formats
 * the day through WDDate.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Jour du calendrier (année, mois de 1 à 12, jour), comparable et utilisable comme clé.
 */
public final class CalendarDay implements Comparable<CalendarDay> {
   private final int year;
   private final int month;
   private final int day;

   public CalendarDay(WDDate date) {
      this(date.getAnnee(), date.getMois(), date.getJour());
   }

   public CalendarDay(Calendar cal) {
      // Calendar.MONTH counts from 0, so one is added to keep months between 1 and 12;
      // getDayOfWeek subtracts it again.
      this(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
   }

   private CalendarDay(int year, int month, int day) {
      this.year = year;
      this.month = month;
      this.day = day;
   }

   public static CalendarDay today() {
      return new CalendarDay(CoreUtils.createCalendar());
   }

   public int getYear() {
      return this.year;
   }

   public int getMonth() {
      return this.month;
   }

   public int getDay() {
      return this.day;
   }

   public boolean isSameDay(CalendarDay autre) {
      // A null argument gives false here instead of reaching compareTo.
      return autre != null && compareTo(autre) == 0;
   }

   public boolean isAfter(CalendarDay autre) {
      return compareTo(autre) > 0;
   }

   /**
    * @return true si le jour est avant la borne min ou après la borne max (bornes incluses, null :
    *         pas de borne)
    */
   public boolean isOutOfBounds(CalendarDay borneMin, CalendarDay borneMax) {
      return (borneMin != null && borneMin.isAfter(this)) || (borneMax != null && isAfter(borneMax));
   }

   /**
    * Aucun jour férié n'est déclaré au runtime.
    */
   public boolean isHoliday() {
      return false;
   }

   public boolean isSaturday() {
      return getDayOfWeek() == Calendar.SATURDAY;
   }

   public boolean isSunday() {
      return getDayOfWeek() == Calendar.SUNDAY;
   }

   private int getDayOfWeek() {
      return new GregorianCalendar(this.year, this.month - 1, this.day).get(Calendar.DAY_OF_WEEK);
   }

   /**
    * @return le jour au format "AAAAMMJJ"
    */
   public String toDateString() {
      return new WDDate(this.year, this.month, this.day).getString();
   }

   @Override
   public int compareTo(CalendarDay autre) {
      // The month and day term is at most 12*100 + 31 = 1231, which stays below 10000 and never
      // spills into the year digits. Comparing the packed values therefore orders days by year,
      // then month, then day.
      return Integer.compare(this.year * 10000 + this.month * 100 + this.day, autre.year * 10000 + autre.month * 100 + autre.day);
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
   }

   @Override
   public int hashCode() {
      // Uses the same packed number as compareTo, so days that are equal always share a hash code.
      return this.year * 10000 + this.month * 100 + this.day;
   }
}
