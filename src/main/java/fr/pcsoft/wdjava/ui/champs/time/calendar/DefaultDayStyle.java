/*
 * Resolves the fallback style for a day cell from the calendar's shared dateCache and etatInterne.
 * The calendar must set these for the cell being drawn before the parent style is requested.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

class DefaultDayStyle extends StyleAvecParent 
{

	final AbstractCalendar parent;

	DefaultDayStyle(AbstractCalendar calendar, Cadre border,
			FontAttributes font, Couleur textColor, Couleur backColor) 
	{
		super(border, font, textColor, backColor);
		parent = calendar;
	}

	@Override
	public AbstractStyle getStyleParent() 
	{
		// Out-of-bounds dates win over holiday, then Saturday, then Sunday. Without a cached date,
		// or for an ordinary day, the choice falls through to even or odd row.
		if (parent.dateCache != null) 
		{
			// Dates hors bornes en priorité
			if (parent.dateCache.isOutOfBounds(parent.borneMin, parent.borneMax))
				return parent.styleJourHorsBorne;
			if (parent.dateCache.isHoliday()) 		return parent.styleJourFerie;
			else if (parent.dateCache.isSaturday()) 	return parent.styleSamedi;
			else if (parent.dateCache.isSunday()) 	return parent.styleDimanche;
		}
		// les lignes paires et impaires
		if (parent.etatInterne % 2 == 0) 	return parent.styleLignePaire;
		else 								return parent.styleLigneImpaire;
	}
}
