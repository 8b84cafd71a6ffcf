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

		CalendarGrid firstContainer = first.getModel();
		CalendarGrid curContainer = cur.getModel();
		CalendarGrid lastContainer = last.getModel();

		// On décale tout
		first.setModel(curContainer);
		cur.setModel(lastContainer);

		CalendarGrid container = firstContainer.copyFrom(lastContainer);
		container.goToNextMonth(calendar.premierJourSemaine);
		last.setModel(container);

		// seul le panneau courant écoute les changements de mois
		first.getModel().setListener(null);
		cur.getModel().setListener(calendar);
		last.getModel().setListener(null);
	}

	@Override
	public void onPrevious() 
	{
		// mois precedent
		DayGridView first = getPreviousPanel();
		DayGridView cur = getCurrentPanel();
		DayGridView last = getNextPanel();

		CalendarGrid firstContainer = first.getModel();
		CalendarGrid curContainer = cur.getModel();
		CalendarGrid lastContainer = last.getModel();

		// On décale tout
		cur.setModel(firstContainer);

		last.setModel(curContainer);

		CalendarGrid container = lastContainer.copyFrom(firstContainer);
		container.goToPreviousMonth(calendar.premierJourSemaine);
		first.setModel(container);

		// seul le panneau courant écoute les changements de mois
		first.getModel().setListener(null);
		cur.getModel().setListener(calendar);
		last.getModel().setListener(null);
	}
}
