/*
 * Draws the previous or next month button of a WDCalendrier and relays presses to the calendar's
 * repeated month change. A press starts the change in the button's direction, and a release or
 * cancel stops it. onDraw paints from the calendar's styleBtnSuivPrec in this order: background
 * colour, border, then either the label for that direction, centred, or a filled triangle.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;

/**
 * Bouton du mois précédent ou suivant : tant qu'il est appuyé, le mois change à intervalle
 * de plus en plus court. Il affiche son libellé s'il en a un, sinon une flèche.
 */
class MonthArrowButton extends View
{
	final WDCalendrier calendrier;
	final boolean suivant;
	private final Paint pinceau = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path fleche = new Path();

	MonthArrowButton(WDCalendrier _calendrier, Context _context, boolean _suivant)
	{
		super(_context);
		calendrier = _calendrier;
		suivant = _suivant;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// carré : la largeur suit la hauteur de l'entête
		int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// The height comes from the spec and the width is requested equal to it, though
		// resolveSize may still clamp the width to what the parent allows.
		setMeasuredDimension(resolveSize(h, widthMeasureSpec), h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt)
	{
		switch (evt.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				calendrier.changerMoisParTimer(suivant);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				calendrier.stoppperTimerChangementMois();
				break;
		}
		// Returning true for the press keeps the later UP or CANCEL coming to this view, so the
		// timer gets its stop call.
		return true;
	}

	@Override
	protected void onDraw(Canvas c)
	{
		AbstractStyle style = calendrier.styleBtnSuivPrec;
		if (style == null)
		{
			// Nothing is drawn while the calendar has no button style, for instance after release.
			return;
		}
		int w = getWidth(), h = getHeight();
		Cadre cadre = (Cadre) style.getPropriete(1, true);
		Couleur fond = (Couleur) style.getPropriete(3, true);
		// A background value of 0 is skipped, so whatever lies behind shows through.
		if (fond != null && fond.getValeur() != 0)
		{
			c.drawColor(fond.getValeur());
		}
		if (cadre != null)
		{
			cadre.dessiner(c, 0, 0, w, h, null);
		}
		String libelle = suivant ? calendrier.libelleSuivant : calendrier.libellePrecedent;
		if (libelle != null && !libelle.isEmpty())
		{
			// A non-empty label replaces the arrow entirely.
			calendrier.dessinerTexte(c, libelle, style, 0, 0, w, h);
			return;
		}
		Couleur couleur = (Couleur) style.getPropriete(2, true);
		pinceau.setColor(couleur != null ? couleur.getValeur() : Color.BLACK);
		// Example: a 60×48 view gives t = 8 and a centre at (30, 24). For next, the tip is at (38,
		// 24) and the base runs from (22, 12) to (22, 36), so the arrow points right; for previous
		// the x offsets are mirrored.
		float t = Math.min(w, h) / 6f, cx = w / 2f, cy = h / 2f, sens = suivant ? 1 : -1;
		fleche.reset();
		fleche.moveTo(cx + sens * t, cy);
		fleche.lineTo(cx - sens * t, cy - t * 1.5f);
		fleche.lineTo(cx - sens * t, cy + t * 1.5f);
		fleche.close();
		c.drawPath(fleche, pinceau);
	}
}
