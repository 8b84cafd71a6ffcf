/*
 * When run, stops the given timer, and does nothing if the timer is null.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.WDTimer;

class TimerStopTask implements Runnable 
{

	final AbstractCalendar	calendar;
	final WDTimer	timer;

	TimerStopTask(AbstractCalendar aCalendar, WDTimer timer) {
		calendar = aCalendar;
		this.timer = timer;
	}

	@Override
	public void run() 
	{
		if(timer!=null) timer.stop();

	}

}
