/*
 * Hands one tapped day, possibly null, to the calendar's onSelectJour, reading the multiselection
 * setting when it runs.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.CalendarDay;

class DaySelectRunnable implements Runnable
{
	final DayGridView grid;
	private final CalendarDay jour;
	@Override
	public void run()
	{
		grid.calendrier.onSelectJour(jour, false,false,grid.calendrier.isMultiselection());
	}
	DaySelectRunnable(DayGridView _grid, CalendarDay _jour)
	{
		grid=_grid;
		jour=_jour;
	}

}
