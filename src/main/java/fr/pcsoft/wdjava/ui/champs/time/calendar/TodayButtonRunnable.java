/*
 * Runs the calendar's event handlers 124 and then 120 through appelPCode, in that order.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

class TodayButtonRunnable implements Runnable
{
	final AbstractCalendar calendar;

	@Override
	public void run()
	{
		calendar.appelPCode(124);
		calendar.appelPCode(120);
	}

	TodayButtonRunnable(AbstractCalendar _calendar)
	{
		calendar=_calendar;
	}

}
