package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.ui.cadre.BorderStyle;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontInfo;
import fr.pcsoft.wdjava.ui.style.DelegatingStyle;
import fr.pcsoft.wdjava.ui.style.StyleSet;

class TodayDayStyle extends DelegatingStyle 
{

	final AbstractCalendar parent;

	TodayDayStyle(AbstractCalendar calendar, BorderStyle border,
			FontInfo font, ColorValue back, ColorValue fore) 
	{
		super(border, font, back, fore);
		parent = calendar;
	}

	@Override
	public StyleSet getEffectiveStyle() 
	{
		if (parent.dateCache != null) 
		{
			// date personnalisee si existe
			if (parent.stylesParDate != null) 
			{
				StyleSet res = (StyleSet) parent.stylesParDate
						.get(parent.dateCache);
				if (res != null) return res;
			}
			// aujourdhui
			if (parent.dateCache.isSameDay(CalendarDay.today())) 	return parent.styleAujourdhui;
			// hors mois
			if (parent.dateCache.getMonth() != parent.getModeleDonnees().getCurrentMonth()) 	return parent.styleJourHorsMois;
			// Dates hors bornes en priorité
			if (parent.dateCache.isOutsideBounds(parent.borneMin, parent.borneMax)) 	return parent.styleJourHorsBorne;
			if (parent.dateCache.isHoliday()) 		return parent.styleJourFerie;
			else if (parent.dateCache.isSaturday()) 	return parent.styleSamedi;
			else if (parent.dateCache.isSunday()) 	return parent.styleDimanche;
		}
		// les lignes paires et impaires
		if (parent.etatInterne % 2 == 0) 	return parent.styleLignePaire;
		else 								return parent.styleLigneImpaire;
	}
}
