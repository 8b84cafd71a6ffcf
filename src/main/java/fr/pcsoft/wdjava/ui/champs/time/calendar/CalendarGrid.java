package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.core.utils.DateUtils;

import java.util.GregorianCalendar;

/**
 * Month model of the day grid. month runs from 1 to 12, and year and month stay at -1 until the
 * first setMonthYear.
 */
class CalendarGrid
{
	/**
	 * La grille des dates composant le calendrier.<br>
	 * Le calendrier est une grille de 6 lignes de 7 colonnes (le premier indice
	 * de cette matrice correspond aux lignes et le second aux colonne).
	 */
	protected CalendarDay[][] dates=new CalendarDay[6][7];

	/**
	 * Année, mois du calendrier.<br>
	 */
	protected int year=-1, month=-1;

	/**
	 * Écouteur notifié des changements de mois
	 */
	private MonthChangeListener listener=null;

	CalendarGrid(MonthChangeListener _monthListener)
	{
		listener=_monthListener;
	}

	/**
	 * Remplir la matrice {@linkplain #dates} pour le mois {@linkplain #month} de
	 * l'année {@linkplain #year}.<br>
	 * Les premières cellules du mois peuvent donc contenir du mois précédent et
	 * les dernières cellules du mois suivant.<br>
	 * Tout cela en fonction du 1er jour de la semaine spécifié par le paramètre
	 * {@code firstDayOfWeek}.
	 */
	public final void fillDates(int firstDayOfWeek)
	{
		// Récupérer un calendrier pour bosser avec
		GregorianCalendar cal=CoreUtils.createCalendar();
		// Six rows of seven days (42 cells). The first row always starts before the 1st; when the
		// 1st is itself the first weekday, the grid goes back a full week.
		int nbSemaines=6;
		// Lui affecter le 1er du mois courant
		cal.set(year,DateUtils.toCalendarMonth(month),1);

		// Déterminer le jour de la semaine du 1er jour du mois
		int j;
		// Le premier jour du mois est-il le premier jour de la semaine ?
		if ((j=DateUtils.getNumeroJourSemaine(cal.get(GregorianCalendar.DAY_OF_WEEK))) != firstDayOfWeek)
		{
			// non, donc remonter le calendrier au plus au premier jour du mois
			// ayant le même jour de la semaine que le premier jour d'une semaine (samedi, lundi, ...etc)
			int val=firstDayOfWeek-j;
			// Example with firstDayOfWeek 2: if the 1st falls on 5, val is -3 and the grid goes
			// back 3 days; if it falls on 1, val is 1 and val-7 goes back 6 days.
			cal.add(GregorianCalendar.DAY_OF_YEAR,j<firstDayOfWeek ? val-7 :  val);
		}
		else
		{
			// oui, donc remonter le calendrier au premier jour de la semaine d'avant
			cal.add(GregorianCalendar.DAY_OF_YEAR,-7);
		}
		// remplir la grille avec les dates
		for (int l=0;l<nbSemaines;l++)
		{
			for (int c=0;c<7;c++)
			{
				dates[l][c]=new CalendarDay(cal);
				// passer au jour suivant
				cal.add(GregorianCalendar.DAY_OF_YEAR,1);
			}
		}
	}

	/**
	 * Passe au mois suivant.
	 */
	protected void goToNextMonth(int firstDayOfWeek)
	{
		int mois = month;
		int annee = year;
		if (mois==12)
		{
			// Navigation stops at December 9999 and at January of year 1. The call then does
			// nothing and the listener is not notified.
			if (annee<9999)
			{
				mois=1;
				annee++;
			}
			else
			{
				return;
			}
		}
		else
		{
			mois++;
		}
		setMonthYear(mois,annee,firstDayOfWeek);
	}

	/**
	 * Passe au mois précédent.
	 */
	protected void goToPreviousMonth(int firstDayOfWeek)
	{
		int mois = month;
		int annee = year;
		if (mois==1)
		{
			if (annee>1)
			{
				mois=12;
				annee--;
			}
			else
			{
				return;
			}
		}
		else
		{
			mois--;
		}
		setMonthYear(mois, annee, firstDayOfWeek);
	}

	protected void setMonthYear(int newMonth, int newYear, int firstDayOfWeek)
	{
		// Setting the same month and year again neither refills the grid nor notifies the
		// listener.
		if (newMonth!=month || year!=newYear)
		{
			month=newMonth;
			year=newYear;
			// générer les cellules de la grille
			fillDates(firstDayOfWeek);
			if (listener!=null)
			{
				listener.onChangementMois();
			}
		}
	}

	/**
	 * Obtenir la date pour une ligne et une colonne donnée.
	 * @param ligne indice de la ligne contenant la date recherchée
	 * @param colonne l'indice de la colonne contenant la date recherchée
	 */
	final CalendarDay getDate(int ligne, int colonne)
	{
		// Out-of-range indexes, such as row -1 from a tap on the header, return null instead of
		// throwing.
		if (ligne>=0 && ligne<dates.length && colonne>=0 && colonne<dates[ligne].length)
		{
			return dates[ligne][colonne];
		}
		return null;
	}

	/**
	 * Est-ce que la date est contenue dans le calendrier ?
	 */
	public boolean contains(CalendarDay _date)
	{
		// Both ends are inclusive. This throws once clear() has run, because dates is then null.
		CalendarDay dateDebut=dates[0][0];
		CalendarDay dateFin=dates[5][6];
		return (dateDebut!=null && !dateDebut.isAfter(_date) && dateFin!=null && !_date.isAfter(dateFin));
	}

	/**
	 * The listener is not notified, even when the month changes.
	 */
	public final CalendarGrid copyFrom(CalendarGrid _source)
	{
		// Copie des valeurs
		year=_source.year;
		month=_source.month;
		// Copie des dates
		int n=dates.length;
		for (int i=0;i<n;i++)
		{
			int nbColonnes=dates[i].length;
			for (int j=0;j<nbColonnes;j++)
			{
				// References are copied, so both grids share the same CalendarDay objects.
				dates[i][j]=_source.dates[i][j];
			}
		}
		return this;
	}

	final int getMonth()
	{
		return month;
	}

	final int getYear()
	{
		return year;
	}

	/**
	 * Vide le cache contenant les dates du calendriers.
	 */
	public final void clear()
	{

		if (dates != null)
		{
			int nb=dates.length;
			for (int i=0;i<nb;i++)
			{
				int nbColonnes=dates[i].length;
				for (int j=0;j<nbColonnes;j++)
				{
					dates[i][j]=null;
				}
			}
			// After this, fillDates, getDate, contains and copyFrom all dereference a null array;
			// the grid cannot be reused.
			dates=null;
		}
	}

	public final void setListener(MonthChangeListener _listener)
	{
		listener=_listener;
	}

}
