/*
 * Keeps the calendar's styles and labels in fields, so they can be set before its views exist.
 * creerComposants runs when setPere places the field. It builds the overlay with the header, the
 * three-panel holder and the today button, then applies the stored button settings and label.
 * Setters store their value and update views only when those views exist. repeindreChamp keeps the
 * side panels one month before and after the current grid. onTouch feeds swipes to the panels and
 * posts a delayed Toast with a day's tooltip. release drops callbacks, the popup and every view
 * and style reference.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.PopupChamp;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.couleur.CouleurManager;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.utils.UtilsUI;

/**
 * Champ calendrier. Ses composants, créés quand il est placé dans un conteneur (setPere) : un
 * entête (titre du mois, boutons du mois précédent et suivant, menu des périodes par un appui
 * long), la grille des jours du mois sous les noms des jours (un glissement change de mois) et le
 * bouton "aujourd'hui" (masqué par défaut). Un appui long sur un jour qui a une bulle l'affiche.
 * Les couleurs sont en 0xBBGGRR ; chaque sorte de jour a un style par défaut.
 */
public class WDCalendrier extends AbstractCalendar
{
	/**
	 * Border drawn behind the calendar, set by setStyleCadreCalendrier. It is null when none has
	 * been given and after release.
	 */
	Cadre cadreFond = null;
	/**
	 * Package-visible because MonthArrowButton draws from it; once this is null the arrow buttons
	 * draw nothing.
	 */
	AbstractStyle styleBtnSuivPrec = null;
	/**
	 * A null or empty label makes MonthArrowButton draw its arrow instead of text.
	 */
	String libellePrecedent = null;
	String libelleSuivant = null;
	private AbstractStyle styleBtnAujourdhui = null;
	private boolean btnAujourdhuiVisible = false;
	private String libelleBtnAujourdhui = "";

	private CalendarOverlayLayout overlay = null;
	private HeaderLayout entete = null;
	private CalendarPanelHolder panneaux = null;
	private Button btnAujourdhui = null;
	private PopupChamp popup = null;
	private final Paint pinceauTexte = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Tooltip text found at the last ACTION_DOWN, read later when afficherBulle runs.
	 */
	private String texteBulle = null;
	private float xAppui, yAppui;
	/**
	 * Posted with the long-press delay when a press lands on a day that has a tooltip. Any action
	 * other than a short move cancels it.
	 */
	private final Runnable afficherBulle = new Runnable()
	{
		@Override
		public void run()
		{
			// overlay is null once the field is released, and the Toast then is not shown.
			if (overlay != null)
			{
				Toast.makeText(overlay.getContext(), texteBulle, Toast.LENGTH_SHORT).show();
			}
		}
	};

	public WDCalendrier()
	{
		// Bold font shared by the today style and the month title style.
		FontAttributes gras = new FontAttributes("", 0, true, false, false, false, FontAttributes.GRAS);
		setStyleDefaut(new Cadre(0, 0xFFE0E0E0, 1), 0xFFFFFF, 0x000000, null);
		setStyleLignePaire(null, -1, -1, null);
		setStyleLigneImpaire(null, -1, -1, null);
		setStyleSamedi(null, -1, 0x606060, null);
		setStyleDimanche(null, -1, 0x3030C0, null);
		setStyleJourFerie(null, -1, 0x3030C0, null);
		setStyleJourHorsBorne(null, 0xEEEEEE, 0xB0B0B0, null);
		setStyleJourHorsMois(null, -1, 0xB0B0B0, null);
		setStyleAjourdhui(null, -1, 0xF48542, gras);
		setStyleJourSelectionne(null, 0xF48542, 0xFFFFFF, null);
		setStyleLibJourSemaine(null, 0xF5F5F5, 0x757575, null);
		setStyleLibMois(null, -1, 0x000000, gras);
		setStyleBtnSuivPrec(null, -1, -1);
		// setStyleBtnAjourdhui turns a -1 colour into null rather than a colour value. The button
		// does not exist yet, so nothing is applied here.
		setStyleBtnAjourdhui(null, -1, -1, null);
	}

	@Override
	protected void creerComposants()
	{
		// pere must already be set, which setPere does before it calls init.
		Context context = pere.getVue().getContext();
		// The 40 dp header height is converted to pixels: at density 2.0 the header is 80 px tall.
		float dp = context.getResources().getDisplayMetrics().density;
		overlay = new CalendarOverlayLayout(this, context);
		overlay.setOrientation(LinearLayout.VERTICAL);

		entete = new HeaderLayout(this, context);
		entete.setOnCreateContextMenuListener(new PeriodMenuListener(this));
		overlay.addView(entete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dp)));

		panneaux = new CalendarPanelHolder(this, context);
		// Only the current panel's model gets this field as its listener; the side panels are
		// refilled from it in repeindreChamp.
		panneaux.getCurrentPanel().getModel().setListener(this);
		overlay.addView(panneaux, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		btnAujourdhui = new Button(context);
		btnAujourdhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClicBtnAjourdhui();
			}
		});
		overlay.addView(btnAujourdhui, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Styles and labels may have been set before the views existed, so they are applied now.
		appliquerBtnAujourdhui();
		appliquerLibelle(libelle);
	}

	@Override
	public View getCompPrincipal()
	{
		return overlay;
	}

	@Override
	public CalendarGrid getModeleDonnees()
	{
		// Read through the holder at each call. panneaux is null before creerComposants and after
		// release.
		return panneaux.getCurrentPanel().getModel();
	}

	/**
	 * Redessine le calendrier après un changement de sa grille : les panneaux voisins reprennent
	 * le mois précédent et le mois suivant du mois affiché.
	 */
	@Override
	public void repeindreChamp()
	{
		if (panneaux == null)
		{
			return;
		}
		CalendarGrid courant = getModeleDonnees();
		// The side panels are rebuilt only when the current month is 1 or more. The previous panel
		// copies the current grid and steps back one month; the next panel copies it and steps
		// forward one. Both use premierJourSemaine, so a swipe either way shows a filled
		// neighbour.
		if (courant.getMonth() >= 1)
		{
			panneaux.getPreviousPanel().getModel().copyFrom(courant).goToPreviousMonth(premierJourSemaine);
			panneaux.getNextPanel().getModel().copyFrom(courant).goToNextMonth(premierJourSemaine);
		}
		redessinerJours();
		entete.invalidate();
		overlay.invalidate();
	}

	@Override
	public void redessinerJours()
	{
		// All three panels are invalidated, not only the visible one.
		if (panneaux != null)
		{
			panneaux.getPreviousPanel().invalidate();
			panneaux.getCurrentPanel().invalidate();
			panneaux.getNextPanel().invalidate();
		}
	}

	@Override
	protected void afficherMoisPrecedent(boolean anime)
	{
		// le premier pas glisse, les pas répétés changent le mois directement
		panneaux.precedent(anime);
	}

	@Override
	protected void afficherMoisSuivant(boolean anime)
	{
		panneaux.suivant(anime);
	}

	@Override
	protected void setLibelleMoisCourant(String newLibelleMois)
	{
		// Ignored before the views exist.
		if (entete != null)
		{
			entete.setText(newLibelleMois);
		}
	}

	@Override
	protected void appliquerLibelle(String newlibelle)
	{
		if (overlay != null)
		{
			overlay.setContentDescription(newlibelle);
		}
	}

	@Override
	protected void appliquerCouleur(int couleur)
	{
		// The colour is stored as property 2 of the default style, the slot dessinerTexte reads as
		// the text colour, instead of being set on a TextView as in ChampBase.
		styleDefaut.setPropriete(2, CouleurManager.getCouleur(couleur));
		repeindreChamp();
	}

	@Override
	protected void setParamBtnAjourdhui(boolean boutonV, String libelleTF)
	{
		btnAujourdhuiVisible = boutonV;
		libelleBtnAujourdhui = libelleTF;
		// Applied at once if the button exists; otherwise creerComposants applies it when it
		// builds the button.
		appliquerBtnAujourdhui();
	}

	@Override
	protected void setStyleBtnAjourdhui(Cadre cadre, int coulFond, int coulTxt, FontAttributes police)
	{
		// A -1 colour gives null in the style. Example: coulFond -1 and coulTxt 0x000000 give a
		// style with a text colour and no background of its own.
		styleBtnAujourdhui = new CalendarDefaultStyle(this, cadre, police, coulTxt != -1 ? CouleurManager.getCouleur(coulTxt) : null,
				coulFond != -1 ? CouleurManager.getCouleur(coulFond) : null);
		appliquerBtnAujourdhui();
	}

	private void appliquerBtnAujourdhui()
	{
		if (btnAujourdhui == null)
		{
			return;
		}
		// GONE rather than INVISIBLE, so a hidden button takes no room under the grid.
		btnAujourdhui.setVisibility(btnAujourdhuiVisible ? View.VISIBLE : View.GONE);
		btnAujourdhui.setText(libelleBtnAujourdhui);
		Couleur texte = (Couleur) styleBtnAujourdhui.getPropriete(2, true);
		Couleur fond = (Couleur) styleBtnAujourdhui.getPropriete(3, true);
		FontAttributes police = (FontAttributes) styleBtnAujourdhui.getPropriete(4, true);
		// A null colour or font leaves the button's current value untouched, so a style without
		// colours does not reset earlier ones.
		if (texte != null)
		{
			btnAujourdhui.setTextColor(texte.getValeur());
		}
		if (fond != null)
		{
			btnAujourdhui.setBackgroundColor(fond.getValeur());
		}
		if (police != null)
		{
			police.appliquer(btnAujourdhui.getPaint());
		}
	}

	@Override
	protected void setStyleBtnSuivPrec(Cadre cadre, int coulFond, int coulTxt, String prec, String suiv)
	{
		// This style is built with no font of its own.
		styleBtnSuivPrec = new CalendarDefaultStyle(this, cadre, null, coulTxt != -1 ? CouleurManager.getCouleur(coulTxt) : null,
				coulFond != -1 ? CouleurManager.getCouleur(coulFond) : null);
		libellePrecedent = prec;
		libelleSuivant = suiv;
		if (entete != null)
		{
			// Each header child is redrawn so it can pick up the new style and labels.
			for (int i = 0; i < entete.getChildCount(); i++)
			{
				entete.getChildAt(i).invalidate();
			}
		}
	}

	/**
	 * Le cadre est dessiné derrière le calendrier, avec la couleur de fond donnée, et entoure ses
	 * composants sur l'épaisseur donnée ; la couleur du texte et la police vont au style par
	 * défaut.
	 */
	@Override
	protected void setStyleCadreCalendrier(Cadre cadre, int coulFond, int coulTxt, FontAttributes police, int tailleCadre)
	{
		cadreFond = cadre;
		// The background colour is set only when there is a border object. Cadre keeps its own
		// colour if it was built with a non-zero background.
		if (cadre != null && coulFond != -1)
		{
			cadre.setCouleurFond(CouleurManager.getCouleur(coulFond).getValeur());
		}
		if (coulTxt != -1)
		{
			styleDefaut.setPropriete(2, CouleurManager.getCouleur(coulTxt));
		}
		if (police != null)
		{
			styleDefaut.setPropriete(4, police);
		}
		if (overlay != null)
		{
			// The border thickness becomes equal padding on all four sides of the overlay, so the
			// children sit inside the border.
			overlay.setPadding(tailleCadre, tailleCadre, tailleCadre, tailleCadre);
		}
		repeindreChamp();
	}

	@Override
	public void afficherDansPopup(PopupChamp popupChamp)
	{
		popup = popupChamp;
		View vue = getCompPrincipal();
		// A view can have only one parent, so it leaves its container before it becomes the
		// popup's content.
		if (vue != null && vue.getParent() instanceof ViewGroup)
		{
			((ViewGroup) vue.getParent()).removeView(vue);
		}
		popupChamp.setContentView(vue);
	}

	@Override
	public void fermerPopup()
	{
		// Does nothing if the calendar was never put in a popup.
		if (popup != null)
		{
			popup.dismiss();
		}
	}

	/**
	 * Ecrit le texte centré dans le rectangle, avec la couleur du texte et la police du style.
	 */
	void dessinerTexte(Canvas c, String texte, AbstractStyle style, int x, int y, int largeur, int hauteur)
	{
		FontAttributes police = (FontAttributes) style.getPropriete(4, true);
		Couleur couleur = (Couleur) style.getPropriete(2, true);
		// An incomplete font is completed, and a missing one is replaced by the default, before it
		// configures the paint.
		if (police == null || !police.isComplete())
		{
			police = police != null ? police.completer(null) : FontAttributes.getDefaut();
		}
		police.appliquer(pinceauTexte);
		pinceauTexte.setColor(couleur != null ? couleur.getValeur() : Color.BLACK);
		pinceauTexte.setTextAlign(Paint.Align.CENTER);
		// The baseline sits at y + (height − ascent − descent) / 2, where ascent is negative.
		// Example: height 40, ascent −12 and descent 3 give a baseline at y + 24.5, so the glyphs
		// span 12.5 to 27.5, centred on 20.
		c.drawText(texte, x + largeur / 2f, y + (hauteur - pinceauTexte.ascent() - pinceauTexte.descent()) / 2f, pinceauTexte);
	}

	/**
	 * Reçoit chaque évènement de la grille des jours : le glissement qui change de mois, et l'appui
	 * long qui affiche la bulle du jour.
	 */
	boolean onTouch(View vue, MotionEvent evt)
	{
		// The panels see every event first, whatever the tooltip handling below does.
		panneaux.gererToucher(evt);
		switch (evt.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// A new press cancels any tooltip still pending from the previous one.
				MainThread.getHandler().removeCallbacks(afficherBulle);
				xAppui = evt.getX();
				yAppui = evt.getY();
				// Only a DayGridView can map a position to a day; a press on any other view gets
				// no tooltip.
				texteBulle = vue instanceof DayGridView ? getBulleJour((DayGridView) vue, xAppui, yAppui) : null;
				if (texteBulle != null && !texteBulle.isEmpty())
				{
					// Shown after the system long-press delay, unless the finger lifts or moves
					// far first.
					MainThread.getHandler().postDelayed(afficherBulle, ViewConfiguration.getLongPressTimeout());
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: a move of (3, 4) px puts the finger 5 px from the press point. The
				// tooltip is cancelled only once that distance reaches
				// UtilsUI.DISTANCE_SCROLL_MIN.
				if (Math.hypot(evt.getX() - xAppui, evt.getY() - yAppui) >= UtilsUI.DISTANCE_SCROLL_MIN)
				{
					MainThread.getHandler().removeCallbacks(afficherBulle);
				}
				break;
			// UP, CANCEL and every other action cancel the pending tooltip.
			default:
				MainThread.getHandler().removeCallbacks(afficherBulle);
		}
		return true;
	}

	private String getBulleJour(DayGridView grille, float x, float y)
	{
		// Example: with cells 50 wide and 40 high, a press at (120, 95) gives row 95/40 − 1 = 1
		// and column 120/50 = 2. A press in the first row gives row −1.
		int h = grille.getCellHeight(), l = grille.getCellWidth();
		// A zero cell size would divide by zero below, and without labels per date there is
		// nothing to show.
		if (libellesParDate == null || h == 0 || l == 0)
		{
			return null;
		}
		// la première ligne est l'entête des jours
		CalendarDay jour = grille.getModel().getDate((int) y / h - 1, (int) x / l);
		// A cell with no day, or a date without a label, gives null and no tooltip is posted.
		return jour != null ? (String) libellesParDate.get(jour) : null;
	}

	@Override
	public void release()
	{
		// The pending tooltip is removed first, so it cannot fire on a released field.
		MainThread.getHandler().removeCallbacks(afficherBulle);
		fermerPopup();
		// super.release reads getCompPrincipal to take the overlay out of its parent and clears
		// pere. It must therefore run before overlay is set to null below.
		super.release();
		if (panneaux != null)
		{
			panneaux.getPreviousPanel().clearModel();
			panneaux.getCurrentPanel().clearModel();
			panneaux.getNextPanel().clearModel();
		}
		// With the views dropped, getCompPrincipal returns null and the setters' null checks treat
		// the field as not created.
		overlay = null;
		entete = null;
		panneaux = null;
		btnAujourdhui = null;
		popup = null;
		cadreFond = null;
		// MonthArrowButton draws nothing once this is null.
		styleBtnSuivPrec = null;
		styleBtnAujourdhui = null;
	}
}
