/*
 * Exercises the calendar field inside a Robolectric activity by simulating touches on its day grid
 * and month arrows, then checking the stored value, the shown month, the selection counts and the
 * per-day properties. placer builds each calendar with its display and storage formats, counts
 * selection callbacks in a shared field, attaches it under a FrameLayout, sets an initial value
 * and drains the main looper so layout has run. The touch helpers find a day's cell in the grid
 * model and dispatch synthetic MotionEvents at its centre. Timed looper idling drives the
 * animations, the long-press delay and the arrow repeat.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Le champ calendrier placé dans une activité, et les règles sur lesquelles il repose.
 */
@RunWith(RobolectricTestRunner.class)
public class WDCalendrierTest {
   /**
    * Incremented by the selectionJour override of each calendar built by placer; JUnit creates a
    * new test instance for each test method, so it counts only the current test's selections.
    */
   private int nbSelections = 0;

   /** Un calendrier comme le construit un appelant, placé dans une activité, sur janvier 2024. */
   private WDCalendrier placer() {
      // Anonymous subclass: its instance initializer sets both formats before the field is placed
      // or valued, and its override replaces the selection callback with the counter.
      WDCalendrier cal = new WDCalendrier() {
         {
            setFormatAffichageMois("MMMM AAAA");
            setFormatMemorise("JJ/MM/AAAA");
         }

         @Override
         public void selectionJour() {
            nbSelections++;
         }
      };
      // setup() drives the activity to the resumed state so its content view can be measured and
      // laid out.
      Activity activite = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout racine = new FrameLayout(activite);
      activite.setContentView(racine);
      cal.setPere(new ChampConteneur(racine));
      cal.setValeur("10/01/2024");
      // Running the tasks already due lets the layout pass finish, so the grid has a non-zero
      // height before any tap, as the first test asserts.
      attendre(0);
      return cal;
   }

   private static void attendre(long ms) {
      // Advances the paused main looper's clock by ms and runs every task due by then; 0 runs only
      // tasks that are already due.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   private static View vue(WDCalendrier cal, int i) {
      // As the tests use it, child 0 holds the arrows (its child 1 is "next"), child 1 is the
      // panel holder and child 2 is the today button once enabled.
      return ((ViewGroup) cal.getCompPrincipal()).getChildAt(i);
   }

   private static DayGridView grille(WDCalendrier cal) {
      return ((CalendarPanelHolder) vue(cal, 1)).getCurrentPanel();
   }

   private static void toucher(View v, int action, float x, float y) {
      // Down and event times are both 0 and meta state is 0; the event is recycled after dispatch
      // because obtain takes it from a shared pool.
      MotionEvent evt = MotionEvent.obtain(0, 0, action, x, y, 0);
      v.dispatchTouchEvent(evt);
      evt.recycle();
   }

   /** Pose le doigt sur la cellule du jour du mois affiché ; le relâche si relacher. */
   private static void appuyer(WDCalendrier cal, int jour, boolean relacher) {
      DayGridView g = grille(cal);
      // Scans the 6 by 7 model; cells of the neighbouring months repeat day numbers, so the month
      // test keeps only the displayed month's cell. When no cell matches, nothing is dispatched.
      for (int l = 0; l < 6; l++) {
         for (int c = 0; c < 7; c++) {
            CalendarDay d = g.getModel().getDate(l, c);
            if (d.getDay() == jour && d.getMonth() == g.getModel().getMonth()) {
               // x is the centre of column c; y skips one cell height before row l, so row 0 is
               // hit at 1.5 cell heights, e.g. at y = 60 with 40-pixel cells.
               float x = c * g.getCellWidth() + g.getCellWidth() / 2f, y = (l + 1) * g.getCellHeight() + g.getCellHeight() / 2f;
               toucher(g, MotionEvent.ACTION_DOWN, x, y);
               if (relacher) {
                  toucher(g, MotionEvent.ACTION_UP, x, y);
                  // Idling happens only after the release so the tap's posted handling runs; with
                  // relacher false the finger stays down, which the long-press test needs.
                  attendre(0);
               }
               return;
            }
         }
      }
   }

   private static void taper(WDCalendrier cal, int jour) {
      appuyer(cal, jour, true);
   }

   @Test
   public void unAppuiSurUnJourLeSelectionneEtLaFlecheMontreLeMoisSuivant() {
      WDCalendrier cal = placer();
      assertTrue(grille(cal).getHeight() > 0);
      taper(cal, 15);
      assertEquals("15/01/2024", cal.getValeur().getString());
      assertEquals(1, nbSelections);

      View suivant = ((ViewGroup) vue(cal, 0)).getChildAt(1);
      // Down, idle, then up on the next arrow; the 300 ms wait lets the page change finish before
      // the position is read in year-month form.
      toucher(suivant, MotionEvent.ACTION_DOWN, 5, 5);
      attendre(0);
      toucher(suivant, MotionEvent.ACTION_UP, 5, 5);
      attendre(300);
      assertEquals("202402", cal.getPosition());
      assertEquals(2, grille(cal).getModel().getMonth());

      // A value set after the upper bound is lowered is brought back to that bound.
      cal.setBorneMax(new WDChaine("20240220"));
      cal.setValeur("25/02/2024");
      assertEquals("20/02/2024", cal.getValeur().getString());
   }

   @Test
   public void plageEtMultiselection() {
      WDCalendrier cal = placer();
      // With multiselection on, taps on 12 and 14 join the initial 10 for 3 days; tapping 12 again
      // removes it, leaving 2. Turning it off keeps one day, the initial value.
      cal.setMultiselection(true);
      taper(cal, 12);
      taper(cal, 14);
      assertEquals(3, cal.getNbJourSelectionne());
      taper(cal, 12);
      assertEquals(2, cal.getNbJourSelectionne());
      cal.setMultiselection(false);
      assertEquals(1, cal.getNbJourSelectionne());
      assertEquals("10/01/2024", cal.getValeur().getString());

      // In mode 2 a tap extends from the current day 10 to 12, 3 days inclusive; after taps on 20
      // and 5 the span is days 5 to 20, 16 days, and moving the end to 25 gives 21.
      cal.setModeSelection(2);
      taper(cal, 12);
      assertEquals(3, cal.getNbJourSelectionne());
      assertEquals("20240110", cal.getDateDebut().getString());
      assertEquals("20240112", cal.getDateFin().getString());
      taper(cal, 20);
      taper(cal, 5);
      assertEquals(16, cal.getNbJourSelectionne());
      assertEquals("20240105", cal.getDateDebut().getString());
      cal.setDateFin("25/01/2024");
      assertEquals("20240125", cal.getDateFin().getString());
      assertEquals(21, cal.getNbJourSelectionne());
   }

   @Test
   public void lesBornesRamenentLaSelection() {
      WDCalendrier cal = placer();
      // Bounds accept either a yyyymmdd string or a WDDate. A value below the minimum is raised to
      // it, a tap on 25 beyond the maximum leaves the value unchanged, and day 31 is lowered to
      // 20.
      cal.setBorneMin(new WDChaine("20240105"));
      cal.setBorneMax(new WDDate(2024, 1, 20));
      cal.setValeur("01/01/2024");
      assertEquals("05/01/2024", cal.getValeur().getString());
      taper(cal, 25);
      assertEquals("05/01/2024", cal.getValeur().getString());
      cal.setValeur("31/01/2024");
      assertEquals("20/01/2024", cal.getValeur().getString());

      cal.setBorneMax(new WDChaine(""));
      assertEquals("", cal.getBorneMax().getString());
      // Raising the minimum above the current value moves both the value and the shown month to
      // that minimum.
      cal.setBorneMin(new WDChaine("20240305"));
      assertEquals("05/03/2024", cal.getValeur().getString());
      assertEquals("202403", cal.getPosition());
      // Month 13 is rejected with an IllegalStateException.
      assertThrows(IllegalStateException.class, () -> cal.setBorneMin(new WDChaine("20241345")));
   }

   @Test
   public void navigationAuxBoutsDeLAnnee() {
      // The grid model is driven directly with no view. Going forward from December moves to
      // January of the next year, while December 9999 and January of year 1 stay where they are at
      // the ends of the range.
      CalendarGrid g = new CalendarGrid(null);
      g.setMonthYear(12, 2024, 1);
      g.goToNextMonth(1);
      assertEquals("1/2025", g.getMonth() + "/" + g.getYear());
      g.goToPreviousMonth(1);
      assertEquals("12/2024", g.getMonth() + "/" + g.getYear());
      g.setMonthYear(12, 9999, 1);
      g.goToNextMonth(1);
      assertEquals("12/9999", g.getMonth() + "/" + g.getYear());
      g.setMonthYear(1, 1, 1);
      g.goToPreviousMonth(1);
      assertEquals("1/1", g.getMonth() + "/" + g.getYear());

      // un glissement vers la droite montre décembre 2023
      WDCalendrier cal = placer();
      DayGridView vue = grille(cal);
      // A 200-pixel drag to the right shows the previous month without changing the selected
      // value.
      toucher(vue, MotionEvent.ACTION_DOWN, 50, 100);
      toucher(vue, MotionEvent.ACTION_MOVE, 250, 100);
      toucher(vue, MotionEvent.ACTION_UP, 250, 100);
      attendre(300);
      assertEquals("202312", cal.getPosition());
      assertEquals("10/01/2024", cal.getValeur().getString());

      // la flèche tenue répète : pas à 0, 500 et 750 ms
      View suivant = ((ViewGroup) vue(cal, 0)).getChildAt(1);
      toucher(suivant, MotionEvent.ACTION_DOWN, 5, 5);
      attendre(800);
      toucher(suivant, MotionEvent.ACTION_UP, 5, 5);
      // Three steps from December reach March; the second wait lets the last change settle before
      // the position is read.
      attendre(1000);
      assertEquals("202403", cal.getPosition());

      // le bouton aujourd'hui
      cal.setParamBtnAjourdhui(true, "Aujourd'hui");
      // Child 2 is the today button; the position is compared with the year-month prefix of
      // today's date string.
      vue(cal, 2).performClick();
      WDDate auj = new WDDate();
      assertEquals(auj.getString().substring(0, 6), cal.getPosition());
      assertEquals(auj.getString(), cal.getJourSelectionne(1));
   }

   @Test
   public void lePremierJourDeLaSemaineDecaleLaGrille() {
      WDCalendrier cal = placer();
      // le 1er janvier 2024 est un lundi : la grille commence la semaine d'avant
      assertEquals("20231225", grille(cal).getModel().getDate(0, 0).toDateString());
      // Starting weeks on day 0 begins the grid on the Sunday before the first, and the prepared
      // next panel for February begins on the Sunday before it.
      cal.setNum1erJourDeLaSemaine(0);
      assertEquals(0, cal.getNum1erJourDeLaSemaine().getInt());
      assertEquals("20231231", grille(cal).getModel().getDate(0, 0).toDateString());
      assertEquals("20240128", ((CalendarPanelHolder) vue(cal, 1)).getNextPanel().getModel().getDate(0, 0).toDateString());
      // The out-of-range value 9 leaves the stored first day at 0.
      cal.setNum1erJourDeLaSemaine(9);
      assertEquals(0, cal.getNum1erJourDeLaSemaine().getInt());
   }

   @Test
   public void lesProprietesDUnJour() {
      WDCalendrier cal = placer();
      cal.setBulle("Calendrier");
      // Day objects are reached by a yyyymmdd string or a WDDate. An unset text colour reads -1, a
      // day without its own tooltip takes the calendar's, and an incomplete date string gives
      // null.
      WDObjet jour = cal.get("20240115");
      jour.setCouleurFond(0x0000FF);
      jour.setPoliceGras(true);
      jour.setPoliceTaille(20);
      jour.setBulle("Réunion");
      assertEquals(0x0000FF, jour.getCouleurFond().getInt());
      assertEquals(-1, jour.getCouleur().getInt());
      assertTrue(jour.getPoliceGras().getBoolean());
      assertEquals(20, jour.getPoliceTaille().getInt());
      assertEquals("Réunion", cal.get(new WDDate(2024, 1, 15)).getBulle().getString());
      assertEquals("Calendrier", cal.get("20240116").getBulle().getString());
      assertNull(cal.get("2024"));

      // le style dessiné pour ce jour porte ses couleurs et sa police, complétée par le style du calendrier
      CalendarDay j15 = new CalendarDay(new WDDate(2024, 1, 15));
      // getStyle reads the day held in dateCache, so it is set for these reads and cleared
      // afterwards; property 3 matches the converted background colour and property 4 is a bold,
      // complete, non-italic font.
      cal.dateCache = j15;
      assertEquals(ColorUtils.fromWDColor(0x0000FF), ((Couleur) cal.getStyle(j15, 2).getPropriete(3, true)).getValeur());
      FontAttributes police = (FontAttributes) cal.getStyle(j15, 2).getPropriete(4, true);
      assertTrue(police.isBold() && police.isComplete() && !police.isItalic());
      cal.dateCache = null;

      // un appui long sur le jour affiche sa bulle
      appuyer(cal, 15, false);
      attendre(1000);
      assertEquals("Réunion", ShadowToast.getTextOfLatestToast());
   }
}
