/*
 * Callback that CalendarGrid invokes after setMonthYear changes the month or year.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

interface MonthChangeListener
{

	void onChangementMois();

}
