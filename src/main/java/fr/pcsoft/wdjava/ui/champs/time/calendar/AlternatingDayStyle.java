package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/*
 * Style dont le parent alterne entre le style des lignes paires et celui des lignes impaires.
 */
class AlternatingDayStyle extends StyleAvecParent
{
	final private AbstractCalendar calendar;

	@Override
	public AbstractStyle getStyleParent()
	{
		// etatInterne is read as a row index: even values, including 0, take the even-row style,
		// odd ones the odd-row style.
		return ((calendar.etatInterne%2==0)?calendar.styleLignePaire:calendar.styleLigneImpaire);
	}

	AlternatingDayStyle(AbstractCalendar _calendar, Cadre _cadre, FontAttributes _font,
			Couleur _couleurTexte, Couleur _couleurFond)
	{
		super(_cadre, _font, _couleurTexte, _couleurFond);
		calendar=_calendar;
	}

}
