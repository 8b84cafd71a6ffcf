/*
 * A LinearLayout that paints the calendar's background frame under its children and ignores any
 * touch listener set on it.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

class CalendarOverlayLayout extends LinearLayout
{
	final private WDCalendrier calendrier;

	@Override
	protected void dispatchDraw(Canvas c)
	{
		// With no background frame, only the children are drawn.
		if ( calendrier.cadreFond!=null)
		{
			calendrier.cadreFond.dessiner(c,this,null);
		}
		// Runs after the frame so the children paint over it.
		super.dispatchDraw(c);
	}

	/*
	 * Les écouteurs de toucher ne sont pas pris en compte.
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener _listener)
	{
	}

	CalendarOverlayLayout(WDCalendrier _calendrier, Context _context)
	{
		super(_context);
		calendrier=_calendrier;
	}

}
