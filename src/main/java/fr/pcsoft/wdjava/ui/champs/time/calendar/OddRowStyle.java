/*
 * Row style whose frame, font and colours are fixed at construction and whose parent is looked up
 * on its AbstractCalendar at each call.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/*
 * Style dont le parent est le style par défaut du calendrier.
 */
class OddRowStyle extends StyleAvecParent
{
	final private AbstractCalendar calendar;

	@Override
	public AbstractStyle getStyleParent()
	{
		// Read live, so a later replacement of styleDefaut applies without rebuilding this style.
		return calendar.styleDefaut;
	}

	OddRowStyle(AbstractCalendar _calendar, Cadre _cadre, FontAttributes _font, Couleur _couleurTexte,
			Couleur _couleurFond)
	{
		super(_cadre, _font, _couleurTexte, _couleurFond);
		calendar=_calendar;
	}

}
