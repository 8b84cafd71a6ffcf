/*
 * Repeatedly shows the next or previous month, passing true only on the first step, and shortens
 * its own interval as the repetitions go on.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.TacheRepetee;

class MonthRepeatTask extends TacheRepetee
{
	final AbstractCalendar calendar;
	private int count=0;
	private final boolean bMoisSuivant;
	@Override
	public void executer()
	{
		if (bMoisSuivant)
		{
			calendar.afficherMoisSuivant(count==0);
		}
		else
		{
			calendar.afficherMoisPrecedent(count==0);
		}
		count++;
		// accélération progressive du défilement des mois
		int intervalle=getIntervalle();
		// From 400 ms, counts 1 and 2 give 200 then 100, count 6 gives 50, and count 12 sets 20.
		switch (count)
		{
			case 1 :
			case 2 :
				intervalle/=2;
				break;
			case 6 :
				intervalle/=2;
				break;
			case 12 :
				intervalle=20;
				break;
		}
		if (intervalle!=getIntervalle())
		{
			setIntervalle(intervalle);
		}
	}
	MonthRepeatTask(AbstractCalendar _calendar,int _intervalle,boolean _bMoisSuivant)
	{
		super(_intervalle);
		calendar=_calendar;
		bMoisSuivant=_bMoisSuivant;
	}

}
