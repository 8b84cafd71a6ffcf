package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.BorderStyle;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontInfo;
import fr.pcsoft.wdjava.ui.style.DelegatingStyle;
import fr.pcsoft.wdjava.ui.style.StyleSet;

class FixedDayStyleA extends DelegatingStyle 
{
	final AbstractCalendar parent;

	FixedDayStyleA(AbstractCalendar calendar, BorderStyle border,
			FontInfo font, ColorValue back, ColorValue fore) 
	{
		super(border, font, back, fore);
		parent = calendar;
	}

	@Override
	public StyleSet getEffectiveStyle() 
	{
		return parent.styleDefaut;
	}
}
