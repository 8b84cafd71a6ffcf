package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/*
 * Style dont le parent dépend du jour en cours de dessin (samedi, dimanche) ou, à défaut, de la parité de la ligne.
 */
class HolidayStyle extends StyleAvecParent
{
	final private AbstractCalendar calendar;

	@Override
	public AbstractStyle getStyleParent()
	{
		// Saturday is tested before Sunday. When no date is being drawn (dateCache null), only the
		// parity of etatInterne decides the parent.
		if (calendar.dateCache!=null)
		{
			if (calendar.dateCache.isSaturday())
			{
				return calendar.styleSamedi;
			}
			if (calendar.dateCache.isSunday())
			{
				return calendar.styleDimanche;
			}
		}
		return ((calendar.etatInterne%2==0)?calendar.styleLignePaire:calendar.styleLigneImpaire);
	}

	HolidayStyle(AbstractCalendar _calendar, Cadre _cadre, FontAttributes _font,
			Couleur _couleurTexte, Couleur _couleurFond)
	{
		super(_cadre, _font, _couleurTexte, _couleurFond);
		calendar=_calendar;
	}

}
