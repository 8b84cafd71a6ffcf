package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.core.utils.DateUtils;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;

class SelectionSet 
{
	
	private LinkedHashSet	dates;

	private int 			selectionMode;
	
	final AbstractCalendar	calendar;
	
	SelectionSet(AbstractCalendar calendar) 
	{
		this.calendar = calendar;

		dates = new LinkedHashSet();
		
		selectionMode =  MODE_SINGLE;
	}

	public int getCount() 
	{
		return dates.size();
	}
	
	public boolean isSelected(CalendarDay valeur) 
	{
		return dates.contains(valeur);
	}

	public CalendarDay getDateAt(int i, boolean ordonne) 
	{
		int nbValeur = getCount();
		
		if(i<=0 || i>nbValeur) 		return null;
		else if(nbValeur==1)		return getFirst();
		else
		{	
			CalendarDay[] valeurs = new CalendarDay[nbValeur];
			dates.toArray(valeurs);
			
			if(ordonne)
			{
				// Ordonne les dates
				Arrays.sort(valeurs);							
			}
			
			return valeurs[i-1];
		}
	}
	
	/**
	 * Retourne la 1ère date sélectionnée si elle existe (null sinon)
	 */
	public CalendarDay getFirst() 
	{
		if(dates.size()>0)
		{
			return (CalendarDay)dates.iterator().next();
		}
		return null;
	}

	public boolean removeDate(CalendarDay date) {
		return dates.remove(date);
	}

	public void addDate(CalendarDay date, boolean multiple) 
	{
		if(selectionMode==MODE_SINGLE || !multiple) 
		{
			dates.clear();
		}
		dates.add(date);
	}

	/**
	 * Sélectionne la plage de dates en entrée.
	 * @param valDeb date de début de la plage
	 * @param valFin date de fin de la plage
	 */
	public void selectRange(CalendarDay valDeb, CalendarDay valFin) 
	{
		dates.clear();
		
		boolean inverse = valDeb.isAfter(valFin);
		
		GregorianCalendar cal = CoreUtils.createCalendar();
		
		// Ajout de la 1ère date au set de dates
		addDate(valDeb, true);	
		
		while(!valDeb.isSameDay(valFin))
		{
			cal.set(valDeb.getYear(), DateUtils.toCalendarMonth(valDeb.getMonth()), valDeb.getDay());
			
			// Passage au lendemain (ou la veille si on est en inverse)
			cal.add(GregorianCalendar.DAY_OF_YEAR, inverse?-1:1);
			
			valDeb = new CalendarDay(cal);
			
			addDate(valDeb, true);	
		}
	}

	public void release() 
	{
		if(dates!=null)
		{
			dates.clear();
			dates = null;
		}
	}

	public void setSelectionMode(int mode) 
	{
		this.selectionMode= mode;		
	}

	public int getSelectionMode() 
	{
		return selectionMode;
	}
	
	public void removeInvalidDates()
	{
		CalendarDay date;
		for(Iterator it=dates.iterator();it.hasNext();)
		{
			date = (CalendarDay)it.next();
			if(date!=calendar.verifBorneJour(date)) 	it.remove();
		}
	
	}

	public void clear() {		
		dates.clear();
	}

	public static final int MODE_NONE = 0;
	
	public static final int MODE_SINGLE = 0;
	
	public static final int MODE_MULTIPLE = 1;

}
