package fr.pcsoft.wdjava.ui.champs.time.calendar;

class InitRunnable implements Runnable
{
	final AbstractCalendar calendar;

	@Override
	public void run()
	{
		calendar.appelPCode(124);
		calendar.appelPCode(120);
	}

	InitRunnable(AbstractCalendar _calendar)
	{
		calendar=_calendar;
	}

}
