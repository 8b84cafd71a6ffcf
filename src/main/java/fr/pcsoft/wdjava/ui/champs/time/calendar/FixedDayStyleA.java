/*
 * Day-cell style whose fallback is the calendar's styleDefaut. Any property it does not set is
 * taken from that default.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

class FixedDayStyleA extends StyleAvecParent 
{
	final AbstractCalendar parent;

	FixedDayStyleA(AbstractCalendar calendar, Cadre border,
			FontAttributes font, Couleur textColor, Couleur backColor) 
	{
		super(border, font, textColor, backColor);
		parent = calendar;
	}

	@Override
	public AbstractStyle getStyleParent() 
	{
		// The parent is read on each call, so a replaced styleDefaut takes effect at once.
		return parent.styleDefaut;
	}
}
