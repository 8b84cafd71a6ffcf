package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;

import fr.pcsoft.wdjava.ui.utils.SwipePanelHolder;

/**
 * Gère les trois panneaux [PREVIOUS][CURRENT][NEXT] du calendrier : lors d'un
 * swipe, les grilles sont décalées d'un panneau à l'autre et la grille libérée
 * est réutilisée pour le mois suivant ou précédent.
 */
class CalendarPanelHolder extends SwipePanelHolder<DayGridView> 
{

	final WDCalendrier calendar;

	CalendarPanelHolder(WDCalendrier aCalendar, Context context) 
	{
		super(context);

		calendar = aCalendar;
	}

	@Override
	public void onPageChanged() 
	{
		calendar.updateLibelleMoisCourant();

		calendar.appelPCode(118);
	}

	@Override
	public DayGridView createPanel(Context context) 
	{
		return new DayGridView(calendar, context);
	}

	@Override
	public void onNext() 
	{
		// mois suivant
		DayGridView first = getPreviousPanel();
		DayGridView cur = getCurrentPanel();
		DayGridView last = getNextPanel();

		CalendarGrid firstContainer = first.getGrid();
		CalendarGrid curContainer = cur.getGrid();
		CalendarGrid lastContainer = last.getGrid();

		// On décale tout
		first.setGrid(curContainer);
		cur.setGrid(lastContainer);

		CalendarGrid container = firstContainer.recycle(lastContainer);
		container.showNextMonth(calendar.gridParams);
		last.setGrid(container);

		// seul le panneau courant écoute les changements de mois
		first.getGrid().setMonthChangeListener((MonthChangeListener) null);
		cur.getGrid().setMonthChangeListener(calendar);
		last.getGrid().setMonthChangeListener((MonthChangeListener) null);
	}

	@Override
	public void onPrevious() 
	{
		// mois precedent
		DayGridView first = getPreviousPanel();
		DayGridView cur = getCurrentPanel();
		DayGridView last = getNextPanel();

		CalendarGrid firstContainer = first.getGrid();
		CalendarGrid curContainer = cur.getGrid();
		CalendarGrid lastContainer = last.getGrid();

		// On décale tout
		cur.setGrid(firstContainer);

		last.setGrid(curContainer);

		CalendarGrid container = lastContainer.recycle(firstContainer);
		container.showPreviousMonth(calendar.gridParams);
		first.setGrid(container);

		// seul le panneau courant écoute les changements de mois
		first.getGrid().setMonthChangeListener((MonthChangeListener) null);
		cur.getGrid().setMonthChangeListener(calendar);
		last.getGrid().setMonthChangeListener((MonthChangeListener) null);
	}
}
