package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.TaskTimer;

class TimerStopTask implements Runnable 
{

	final AbstractCalendar	calendar;
	final TaskTimer	timer;

	TimerStopTask(AbstractCalendar aCalendar, TaskTimer timer) {
		calendar = aCalendar;
		this.timer = timer;
	}

	@Override
	public void run() 
	{
		if(timer!=null) timer.stop();

	}

}
