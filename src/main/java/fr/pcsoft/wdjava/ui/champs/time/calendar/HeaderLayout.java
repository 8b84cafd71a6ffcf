/*
 * Month header bar: a RelativeLayout with a MonthArrowButton pinned to each side and a caption
 * drawn behind them. setText stores the caption and invalidates the view, and onDraw paints the
 * background colour and the caption using the calendar's styleLibMois.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.ui.couleur.Couleur;

class HeaderLayout extends RelativeLayout
{
	final WDCalendrier calendrier;

	private String texte= "";
	public HeaderLayout(WDCalendrier _calendrier, Context _context)
	{
		super(_context);
		calendrier=_calendrier;
		// A ViewGroup skips onDraw by default, and the caption and background are painted there.
		setWillNotDraw(false);
		// The button built with false goes on the left and the one built with true on the right.
		MonthArrowButton bouton=new MonthArrowButton(calendrier,_context,false);
		LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		addView(bouton, lp);

		bouton=new MonthArrowButton(calendrier,_context,true);
		lp=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(bouton, lp);
	}

	/**
	 * Définit le texte de l'entête
	 */
	public void setText(String txt)
	{
		texte=txt;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);
		if (calendrier.styleLibMois!=null)
		{
			// on dessine le fond de l'entête (propriété 3 : couleur de fond)
			Couleur clr=(Couleur) calendrier.styleLibMois.getPropriete(3, true);
			int col;
			if (clr!=null)
			{
				col=clr.getValeur();
			}
			else
			{
				col=0;
			}
			// A missing colour becomes 0, and 0 leaves the background unpainted.
			if (col!=0)
			{
				c.drawColor(col);
			}
			calendrier.dessinerTexte(c,texte,calendrier.styleLibMois,0,0,getWidth(),getHeight());

		}
	}

}
