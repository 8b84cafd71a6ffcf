package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.champs.IChamp;
import fr.pcsoft.wdjava.ui.champs.PopupChamp;

/**
 * Champ pouvant afficher un calendrier dans une popup.
 */

public interface CalendarPopupHost extends IChamp
{
	/**
	 * Implementations show the calendar inside the given popup.
	 */
	void afficherDansPopup(PopupChamp popup);
}
