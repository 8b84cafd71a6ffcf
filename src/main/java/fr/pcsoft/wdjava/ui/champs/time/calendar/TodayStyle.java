/*
 * Chooses the parent of today's style at each call from the cached date. The first match wins in
 * this order: outside the displayed month, out of bounds, holiday, Saturday, Sunday. Otherwise the
 * parity of etatInterne picks the even or odd row style. Unlike the selected-day style, it has no
 * per-date step and no today step.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

class TodayStyle extends StyleAvecParent 
{

	final AbstractCalendar parent;

	TodayStyle(AbstractCalendar calendar, Cadre border,
			FontAttributes font, Couleur textColor, Couleur backColor) 
	{
		super(border, font, textColor, backColor);
		parent = calendar;
	}

	@Override
	public AbstractStyle getStyleParent() 
	{
		if (parent.dateCache != null) 
		{
			if (parent.dateCache.getMonth() != parent.getModeleDonnees().getMonth()) return parent.styleJourHorsMois;
			// Dates hors bornes en priorité
			if (parent.dateCache.isOutOfBounds(parent.borneMin, parent.borneMax)) return parent.styleJourHorsBorne;
			if (parent.dateCache.isHoliday()) 		return parent.styleJourFerie;
			else if (parent.dateCache.isSaturday()) 	return parent.styleSamedi;
			else if (parent.dateCache.isSunday()) 	return parent.styleDimanche;
		}
		// les lignes paires et impaires
		if (parent.etatInterne % 2 == 0) 	return parent.styleLignePaire;
		else 								return parent.styleLigneImpaire;
	}
}
