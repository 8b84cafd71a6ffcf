/*
 * Draws and hit-tests a grid seven cells high: a header row of weekday labels, then six week rows
 * read from a CalendarGrid model. Before styling each cell, drawDay stores the cell's date and row
 * in the calendar's dateCache and etatInterne so the calendar's styles can pick a parent from
 * them, then resets dateCache to null. A press and release that never moved DISTANCE_SCROLL_MIN is
 * turned into a date by dateAt and handed to the calendar through a DaySelectRunnable posted with
 * MainThread.executerPlusTard.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.utils.UtilsUI;

class DayGridView extends View
{
	final WDCalendrier calendrier;
	/**
	 * Starts as an empty grid with no listener, built in the constructor; setModel can replace it.
	 */
	CalendarGrid model = null;
	/**
	 * DOWN on press, SCROLL once the finger has moved far enough, NONE after release; a day is
	 * selected only if the state is still DOWN at release.
	 */
	private TouchState touchState=TouchState.NONE;
	int downX=0;
	int downY=0;

	@Override
	public boolean onTouchEvent(MotionEvent _evt)
	{
		int x=(int) _evt.getX();
		int y=(int) _evt.getY();
		// Masking removes the pointer index bits, so the switch compares against the plain action
		// codes.
		int action=_evt.getAction() & MotionEvent.ACTION_MASK;

		// The calendar receives every event first, whatever its action.
		calendrier.onTouch(this,_evt);

		switch (action)
		{
			case MotionEvent.ACTION_DOWN :
				downX=x;
				downY=y;
				touchState=TouchState.DOWN;
				break;
			case MotionEvent.ACTION_UP :
				if (touchState==TouchState.DOWN)
				{
					// détecter le jour
					CalendarDay nouvelleDateSelectionne=dateAt(x,y);
					// dateAt yields null for a release on the header row or outside the grid, and
					// that null is passed on as is.
					MainThread.executerPlusTard(new DaySelectRunnable(this, nouvelleDateSelectionne));
				}
				touchState=TouchState.NONE;
				break;
			case MotionEvent.ACTION_MOVE :
				final float dx=downX-x, dy=downY-y;
				final float distance=(float) Math.sqrt(dx*dx+dy*dy);
				if (distance>=UtilsUI.DISTANCE_SCROLL_MIN)
				{
					touchState=TouchState.SCROLL;
				}
				break;
		}
		return true;
	}

	public final void clearModel()
	{
		if (model!=null)
		{
			model.clear();
		}
	}

	private void drawDayHeader(Canvas c,int nIndexJour,int x)
	{
		int h=getCellHeight();
		int largeurCelluleJour=getCellWidth();
		// Column i starts at i cell widths, so with 50 px cells column 3 starts at x 150.
		int xs=x*largeurCelluleJour;
		// style de la ligne de l'entête des jours (propriété 1 : cadre, 3 : couleur de fond)
		Cadre cadre=(Cadre) calendrier.styleLibJourSemaine.getPropriete(1,true);
		if (cadre!=null)
		{
			Couleur clr;
			if ((clr=(Couleur) calendrier.styleLibJourSemaine.getPropriete(3, true))!=null)
			{
				cadre.setCouleurFond(clr.getValeur());
			}
			cadre.dessiner(c,xs,0,largeurCelluleJour,h,null);
		}
		String libellejour;
		// Picks the longest label that fits with a 10 px margin: full name, else the abbreviation,
		// else the upper-cased initial.
		if (largeurCelluleJour>=(calendrier.largeurMaxJourSemaine+10))
		{
			libellejour=DateUtils.getDayName(nIndexJour);
		}
		else if (largeurCelluleJour>=(calendrier.largeurMaxAbregeJour+10))
		{
			libellejour=DateUtils.getDayLabel(nIndexJour,false);
		}
		else
		{
			libellejour=DateUtils.getInitialeJour(nIndexJour).toUpperCase();
		}
		calendrier.dessinerTexte(c, libellejour, calendrier.styleLibJourSemaine,xs,0,largeurCelluleJour,h);
	}

	@Override
	protected void onDraw(Canvas c)
	{
		super.onDraw(c);

		int nIndexJour;
		// Boucle sur chaque jour de la semaine (pour avoir en libellé d'entête l'intitulé du jour)
		for (int i=0; i<7;i++)
		{
			// Wraps the index back into 1..7: with premierJourSemaine 6, i=2 gives 8, which
			// becomes 1.
			nIndexJour=calendrier.premierJourSemaine+i;
			if (nIndexJour>7)
			{
				nIndexJour%=7;
			}
			drawDayHeader(c,nIndexJour,i);
		}
		// Moves the origin below the header row so week row 0 is drawn starting at y 0.
		c.translate(0, getCellHeight());
		// On gère les détails de chaque cellule
		for (int ligne=0; ligne<6; ligne++)
		{
			for (int colonne=0; colonne<7; colonne++)
			{
				drawDay(c,getModel().getDate(ligne, colonne), ligne, colonne);
			}
		}
	}
	private void drawDay(Canvas c,CalendarDay nouvelleDate, int nCelluleLigne, int nCelluleColonne)
	{
		if (nouvelleDate==null)
		{
			return;
		}
		// Set before getStyle so styles that read dateCache and etatInterne see this cell's date
		// and row.
		calendrier.dateCache=nouvelleDate;
		calendrier.etatInterne=nCelluleLigne;
		
		final int h=getCellHeight();
		final int w=getCellWidth();
		// position x/y de la celulle de la position
		final int y0=nCelluleLigne * h;
		
		final int x0=nCelluleColonne * w;
		
		final AbstractStyle style=calendrier.getStyle(nouvelleDate,nCelluleLigne);
		// Days of another month are not drawn when afficherJourHorsMois is false, and dateCache is
		// reset before leaving.
		if ((nouvelleDate.getMonth()!=model.getMonth()) && (!calendrier.afficherJourHorsMois))
		{
			calendrier.dateCache=null;
			return;
		}

		Cadre cadre=(Cadre) style.getPropriete(1,true);
		if (cadre!=null)
		{
			Couleur clr;
			if ((clr=(Couleur) style.getPropriete(3,true))!=null)
			{
				cadre.setCouleurFond(clr.getValeur());
			}
			cadre.dessiner(c,x0,y0,w,h,null);
			if (clr!=null)
			{		
				// Unless the frame's background is fixed, the colour set for this cell is reset to
				// transparent after drawing, so it is not left on the frame for its next use.
				if (!cadre.isCouleurFondFixe())
				{
					cadre.setCouleurFond(Color.TRANSPARENT);
				}
			}
		}
		String strJour=String.valueOf(nouvelleDate.getDay());
	
		calendrier.dessinerTexte(c,strJour,style,x0,y0,w,h);
	
		calendrier.dateCache=null;
	}	


	/**
	 * Définir le modéle de données utilisé par la grille d'affichage des jours.
	 */
	public final void setModel(CalendarGrid _model)
	{
		model=_model;
	}

	private CalendarDay dateAt(int x, int y)
	{
		final int h=getCellHeight();
		final int l=getCellWidth();
		// la première ligne correspond à l'entête des jours
		final int nCelluleLigne=(y /h)-1;
		final int nCelluleColonne=x /l;
		// détecter le jour
		return getModel().getDate(nCelluleLigne,nCelluleColonne);
	}
	/**
	 * Obtenir le modèle de grille du calendrier.
	 */
	public final CalendarGrid getModel()
	{
		return model;
	}

	int getCellHeight()
	{
		// One header row plus six week rows share the height.
		return getHeight()/7;
	}

	int getCellWidth()
	{
		// Integer division leaves any remainder pixels on the right unused.
		return getWidth()/7;
	}

	public DayGridView(WDCalendrier _calendrier, Context context)
	{
		super(context);
		calendrier=_calendrier;
		model=new CalendarGrid(null) ;
	}

}
