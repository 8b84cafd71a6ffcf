package fr.pcsoft.wdjava.ui.champs.time.calendar;

/**
 * Etat du doigt sur la grille des jours : aucun, posé, ou qui fait défiler.
 */
enum TouchState
{
	NONE, DOWN, SCROLL
}
