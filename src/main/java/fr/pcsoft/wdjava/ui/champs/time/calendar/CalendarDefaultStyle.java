/*
 * Binds a frame, font and two colours to one WDCalendrier and reports that calendar's current
 * default style as its parent.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/**
 * Style dont le parent est le style par défaut du calendrier.
 */
class CalendarDefaultStyle extends StyleAvecParent
{
	final private WDCalendrier calendrier;

	@Override
	public AbstractStyle getStyleParent()
	{
		// Read on every call rather than stored, so replacing styleDefaut later takes effect
		// without rebuilding this style.
		return calendrier.styleDefaut;
	}

	CalendarDefaultStyle(WDCalendrier _calendrier, Cadre _cadre, FontAttributes _font,
			Couleur _couleurTexte, Couleur _couleurFond)
	{
		super(_cadre, _font, _couleurTexte, _couleurFond);
		calendrier=_calendrier;
	}

}
