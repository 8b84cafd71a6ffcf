package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/*
 * Style dont le parent alterne entre le style des lignes paires et celui des lignes impaires.
 */
class AlternatingRowStyle extends StyleAvecParent
{
	final private AbstractCalendar calendar;

	@Override
	public AbstractStyle getStyleParent()
	{
		// The parity of etatInterne picks the parent, so row 0 gets the even-row style and rows 1,
		// 3, 5 the odd-row style.
		return ((calendar.etatInterne%2==0)?calendar.styleLignePaire:calendar.styleLigneImpaire );
	}

	AlternatingRowStyle(AbstractCalendar _calendar, Cadre _cadre, FontAttributes _font, Couleur _couleurTexte,
			Couleur _couleurFond)
	{
		super(_cadre, _font, _couleurTexte, _couleurFond);
		calendar=_calendar;
	}

}
