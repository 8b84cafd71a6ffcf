package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.PopupChamp;

/**
 * Popup qui affiche un calendrier (par exemple sous un champ de saisie de date).
 */
public class CalendarPopup extends PopupChamp
{
	private static CalendarPopup derniere = null;

	public CalendarPopup(Context context, CalendarPopupHost champ)
	{
		super(context);
		derniere = this;
		champ.afficherDansPopup(this);
	}

	/**
	 * @return true si une popup de calendrier est ouverte et affichée
	 */
	public static boolean estOuverteEtAffichee()
	{
		CalendarPopup popup = derniere;
		return popup != null && popup.isShowing();
	}
}
