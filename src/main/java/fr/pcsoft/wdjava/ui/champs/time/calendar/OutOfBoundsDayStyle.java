package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/*
 * Style dont le parent dépend du jour en cours de dessin (férié, samedi, dimanche) ou, à défaut, de la parité de la ligne.
 */
class OutOfBoundsDayStyle extends StyleAvecParent
{
	final private AbstractCalendar calendar;

	@Override
	public AbstractStyle getStyleParent()
	{
		// A public holiday wins over the weekend: a holiday falling on a Saturday gets the holiday
		// style. Without a cached date, row parity decides.
		if (calendar.dateCache!=null)
		{
			if (calendar.dateCache.isHoliday())
			{
				return calendar.styleJourFerie;
			}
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

	OutOfBoundsDayStyle(AbstractCalendar _calendar, Cadre _cadre, FontAttributes _font, Couleur _couleurTexte,
			Couleur _couleurFond)
	{
		super(_cadre, _font, _couleurTexte, _couleurFond);
		calendar=_calendar;
	}

}
