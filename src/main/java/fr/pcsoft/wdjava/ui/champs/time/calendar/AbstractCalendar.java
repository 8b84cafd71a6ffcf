package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteTraitement;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.WDTimer;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.cadre.Cadre;
import fr.pcsoft.wdjava.ui.champs.AbstractChamp;
import fr.pcsoft.wdjava.ui.champs.ChampConteneur;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.couleur.CouleurManager;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.masque.MasqueDate;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.SimpleStyle;

import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Champ calendrier : présente les jours d'un mois et gère la sélection de dates (simple, multiple
 * ou par plage).
 */
public abstract class AbstractCalendar extends AbstractChamp implements CalendarPopupHost, MonthChangeListener {
	/**
	 * Délai en millisecondes du timer de changement de mois.
	 */
	private static final int DELAI_CHANGEMENT_MOIS = 1000;

	private static final int NB_MAX_LIGNES = 20;

	protected static final int DAY_OFFSET_SIX = 6;

	private static final String[] periodeLabels = new String[] { decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")),
			decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")), decrypt(toXorChars("")) };

	/**
	 * numéro du 1er jour de la semaine
	 */
	protected int premierJourSemaine = 1;

	/**
	 * format utilisé pour afficher le mois et l'année
	 */
	private String formatMois = periodeLabels[1];

	/**
	 * le libellé du calendrier
	 */
	protected String libelle = "";

	/**
	 * Nom du fichier image associé au champ.
	 */
	private String image = null;

	/**
	 * contient la borne minimum si le calendrier en a une sinon elle est à null<br/>
	 * <br/>
	 * Attention ! La borne minimum est incluse dans la plage de date pouvant être sélectionnée
	 */
	protected CalendarDay borneMin = null;

	/**
	 * contient la borne maximum si le calendrier en a une sinon elle est à null<br/>
	 * <br/>
	 * Attention ! La borne maximum est incluse dans la plage de date pouvant être sélectionnée
	 */
	protected CalendarDay borneMax = null;

	/**
	 * indicateur indiquant si les jours hors du mois en cours doivent être affichées
	 */
	protected boolean afficherJourHorsMois = true;

	/**
	 * indicateur indiquant si les jours hors du mois en cours peuvent être sélectionné
	 */
	protected boolean selectionJourHorsMois = true;

	/**
	 * indicateur indiquant si les jours hors du mois en cours doivent être affichés en grisé
	 */
	private boolean grisageHorsMois = true;

	/**
	 * format mémorisé utilisé pour convertir la valeur du calendrier.
	 */
	private int formatMemorise = 1;

	protected int etatInterne = 0;

	protected CalendarDay dateCache = null;

	/**
	 * liste des dates sélectionnées.
	 */
	protected SelectionSet selection = new SelectionSet(this);

	/**
	 * largeur du libellé de jour le plus long.
	 */
	protected int largeurMaxJourSemaine = 0;

	/**
	 * largeur du libellé abrégé le plus long.
	 */
	protected int largeurMaxAbregeJour = 0;

	/**
	 * style par défaut
	 */
	protected AbstractStyle styleDefaut = null;

	/**
	 * style de la ligne paire.
	 */
	protected AbstractStyle styleLignePaire = null;

	/**
	 * style de la ligne impaire.
	 */
	protected AbstractStyle styleLigneImpaire = null;

	/**
	 * style des samedis.
	 */
	protected AbstractStyle styleSamedi = null;

	/**
	 * style des dimanche.
	 */
	protected AbstractStyle styleDimanche = null;

	/**
	 * style des jours fériés.
	 */
	protected AbstractStyle styleJourFerie = null;

	/**
	 * style des jours en dehors des bornes.
	 */
	protected AbstractStyle styleJourHorsBorne = null;

	/**
	 * style des jours du mois précédent les suivant.
	 */
	protected AbstractStyle styleJourHorsMois = null;

	/**
	 * style du jour d'aujourd'hui.
	 */
	protected AbstractStyle styleAujourdhui = null;

	/**
	 * style de la selection des jours.
	 */
	protected AbstractStyle styleJourSelectionne = null;

	/**
	 * Style des libellés des jours de la semaine.
	 */
	protected AbstractStyle styleLibJourSemaine = null;

	protected AbstractStyle styleLibMois = null;

	HashMap<CalendarDay, AbstractStyle> stylesParDate = null;

	/**
	 * table des libellés par jour.
	 */
	protected HashMap libellesParDate = null;

	private WDTimer timerChangementMois = null;

	protected void setStyleAjourdhui(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleAujourdhui.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleAujourdhui = new TodayStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * définit la plus petite date sélectionnable. Une valeur vide supprime la borne.
	 * 
	 * @param dateMin
	 *            la borne minimum
	 */
	@Override
	public void setBorneMin(WDObjet dateMin) {
		String s = dateMin.getString();
		if (s.equals("")) { // RAZ de la borne min
			borneMin = null;
		} else {
			WDDate dBorne = CoreUtils.toWDDate(dateMin, isFenetreCree(), true);
			if (dBorne.isValide()) {
				CalendarGrid model = getModeleDonnees();
				borneMin = new CalendarDay(dBorne);
				CalendarDay jour = selection.getFirst();
				if (jour != null) {
					selection.removeInvalidDates();
					selection.addDate(verifBorneJour(jour), true);
				}
				if (model.getYear() < borneMin.getYear() || model.getYear() == borneMin.getYear() && model.getMonth() < borneMin.getMonth()) {
					model.setMonthYear(borneMin.getMonth(), borneMin.getYear(), premierJourSemaine);
				}
			}
		}
		repeindreChamp();
	}

	public AbstractStyle getStyle(CalendarDay jour, int idxLigne) {
		AbstractStyle style;
		if (selection.isSelected(jour)) {
			style = styleJourSelectionne;
		} else {
			style = stylesParDate != null ? stylesParDate.get(jour) : null;
			if (style == null) {
				if (jour.isSameDay(CalendarDay.today())) {
					style = styleAujourdhui;
				} else if (jour.getMonth() == getModeleDonnees().getMonth()) {
					if (jour.isOutOfBounds(borneMin, borneMax)) {
						style = styleJourHorsBorne;
					} else if (jour.isHoliday()) {
						style = styleJourFerie;
					} else if (jour.isSaturday()) {
						style = styleSamedi;
					} else if (jour.isSunday()) {
						style = styleDimanche;
					} else if (idxLigne % 2 == 0) {
						style = styleLignePaire;
					} else {
						style = styleLigneImpaire;
					}
				} else {
					style = styleJourHorsMois;
				}
			}
		}
		return style;
	}

	/**
	 * ajoute une date à la sélection du calendrier, ramenée dans les bornes si nécessaire. La
	 * sélection précédente n'est conservée qu'en mode multi-sélection.
	 * 
	 * @param dateSelect
	 *            WDDate
	 */
	public void ajouterSelection(WDDate dateSelect) {
		if (dateSelect.isValide()) {
			CalendarDay jour = new CalendarDay(dateSelect);
			if (selection.isSelected(jour)) {
				return;
			} else {
				jour = verifBorneJour(jour);

				selection.addDate(jour, selection.getSelectionMode() == 1);
				afficherJour(jour);
			}
		}
	}

	/**
	 * permet de modifier l'état du calendrier en fonction de la période sélectionnée par
	 * l'utilisateur dans le popup.
	 * 
	 * @param label
	 *            valeur sélectionnée par l'utilisateur.
	 */
	final protected void onSelectPeriode(String label) {
		GregorianCalendar calAuj = CoreUtils.createCalendar();
		calAuj.setTimeInMillis(System.currentTimeMillis());
		CalendarDay dateDebut = null;
		CalendarDay dateFin = null;
		if (label.equals(Messages.getLabel(periodeLabels[7], new String[0]))) {
			dateDebut = dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[5], new String[0]))) {
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -1);
			dateDebut = dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[2], new String[0]))) {
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(DateUtils.getNumeroJourSemaine(calAuj.get(GregorianCalendar.DAY_OF_WEEK)) - 1));
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[9], new String[0]))) {
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -DAY_OFFSET_SIX);
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[8], new String[0]))) {
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -DateUtils.getNumeroJourSemaine(calAuj.get(GregorianCalendar.DAY_OF_WEEK)));
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -DAY_OFFSET_SIX);
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[11], new String[0]))) {
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(calAuj.get(GregorianCalendar.DAY_OF_MONTH) - 1));
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[4], new String[0]))) {
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(calAuj.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) - 1));
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[12], new String[0]))) {
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -calAuj.get(GregorianCalendar.DAY_OF_MONTH));
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(calAuj.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) - 1));
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[3], new String[0]))) {
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(calAuj.get(GregorianCalendar.DAY_OF_YEAR) - 1));
			dateFin = new CalendarDay(calAuj);
		}
		if (label.equals(Messages.getLabel(periodeLabels[6], new String[0]))) {
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(calAuj.getActualMaximum(GregorianCalendar.DAY_OF_YEAR) - 1));
			dateFin = new CalendarDay(calAuj);
		} else if (label.equals(Messages.getLabel(periodeLabels[10], new String[0]))) {
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -calAuj.get(GregorianCalendar.DAY_OF_YEAR));
			dateDebut = new CalendarDay(calAuj);
			calAuj.add(GregorianCalendar.DAY_OF_YEAR, -(calAuj.getActualMaximum(GregorianCalendar.DAY_OF_YEAR) - 1));
			dateFin = new CalendarDay(calAuj);
		}

		if (dateFin != null && dateDebut != null) {
			dateFin = verifBorneJour(dateFin);
			dateDebut = verifBorneJour(dateDebut);

			selection.selectRange(dateFin, dateDebut);

			CalendarGrid model = getModeleDonnees();

			if (dateFin.getMonth() == model.getMonth() && dateFin.getYear() == model.getYear())
				redessinerJours();
			else
				model.setMonthYear(dateDebut.getMonth(), dateDebut.getYear(), premierJourSemaine);

			appelPCode(124);
			appelPCode(120);
		}
	}

	@Override
	public WDObjet getValeur() {
		CalendarDay premiereDate = selection.getFirst();
		if (premiereDate != null) {
			WDDate date = new WDDate(premiereDate.getYear(), premiereDate.getMonth(), premiereDate.getDay());
			String valeur = DateUtils.formatDate(date, MasqueDate.getFormat(formatMemorise));
			return new WDChaine(valeur);
		}
		return new WDChaine();
	}

	@Override
	public void release() {
		super.release();
		formatMois = null;
		libelle = null;
		image = null;
		borneMin = null;
		borneMax = null;
		dateCache = null;
		if (selection != null) {
			selection.release();
			selection = null;
		}

		if (styleDefaut != null) {
			styleDefaut.release();
			styleDefaut = null;
		}
		if (styleLignePaire != null) {
			styleLignePaire.release();
			styleLignePaire = null;
		}
		if (styleLigneImpaire != null) {
			styleLigneImpaire.release();
			styleLigneImpaire = null;
		}
		if (styleSamedi != null) {
			styleSamedi.release();
			styleSamedi = null;
		}
		if (styleDimanche != null) {
			styleDimanche.release();
			styleDimanche = null;
		}
		if (styleJourFerie != null) {
			styleJourFerie.release();
			styleJourFerie = null;
		}
		if (styleJourHorsBorne != null) {
			styleJourHorsBorne.release();
			styleJourHorsBorne = null;
		}
		if (styleJourHorsMois != null) {
			styleJourHorsMois.release();
			styleJourHorsMois = null;
		}
		if (styleAujourdhui != null) {
			styleAujourdhui.release();
			styleAujourdhui = null;
		}
		if (styleJourSelectionne != null) {
			styleJourSelectionne.release();
			styleJourSelectionne = null;
		}
		if (styleLibJourSemaine != null) {
			styleLibJourSemaine.release();
			styleLibJourSemaine = null;
		}
		if (styleLibMois != null) {
			styleLibMois.release();
			styleLibMois = null;
		}
		if (stylesParDate != null) {
			for (AbstractStyle style : stylesParDate.values())
				style.release();
			stylesParDate.clear();
			stylesParDate = null;
		}
		if (libellesParDate != null) {
			libellesParDate.clear();
			libellesParDate = null;
		}
		if (timerChangementMois != null) {
			timerChangementMois.release();
			timerChangementMois = null;
		}
	}

	protected void setStyleJourHorsMois(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleJourHorsMois.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleJourHorsMois = new DefaultDayStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * méthode appelé lorsque le mois affiché a changé
	 */
	@Override
	public void onChangementMois() {
		updateLibelleMoisCourant();
		repeindreChamp();
		if (CalendarPopup.estOuverteEtAffichee())
			// indication au controle popup que la grille des date doit être mise à jour.
			appelPCode(118);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		WDDate date = CoreUtils.toWDDate(valeur, false, false);
		if (date.isValide()) {
			CalendarDay jour = new CalendarDay(date);
			jour = verifBorneJour(jour);
			selection.addDate(jour, false);
			afficherJour(jour);
		} else {
			selection.clear();
		}
	}

	protected void setStyleLibMois(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleLibMois.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleLibMois = new FixedDayStyleA(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * place la date spécifiée en fin de la plage de dates du calendrier. Ignoré si le calendrier
	 * n'est pas en sélection par plage ou si aucune date de début n'est sélectionnée.
	 * 
	 * @param dateFin
	 *            la date de fin de la plage
	 */
	@Override
	public void setDateFin(String dateFin) {
		if (selection.getSelectionMode() == 2) {
			CalendarDay dateDebut = selection.getDateAt(1, true);
			if (dateDebut != null) {
				selection.selectRange(dateDebut, new CalendarDay(new WDDate(CoreUtils.parseDate(dateFin, MasqueDate.getFormat(formatMemorise)))));
				redessinerJours();
			}
		}
	}

	protected void setStyleJourFerie(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleJourFerie.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleJourFerie = new HolidayStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * défini le mode de sélection actif dans le calendrier.
	 * 
	 * @param selectionMode
	 *            0 (simple), 1 (multiple) ou 2 (plage)
	 */
	protected void setModeSelection(int selectionMode) {
		selection.setSelectionMode(selectionMode);
	}

	/**
	 * renvoie la date de début de la plage sélectionnée, ou une chaîne vide si le calendrier n'est
	 * pas en sélection par plage.
	 * 
	 * @return date de début de la plage
	 */
	@Override
	public WDChaine getDateDebut() {
		if (selection.getSelectionMode() == 2) {
			return new WDChaine(getJourSelectionne(1));
		} else {
			return new WDChaine();
		}
	}

	/**
	 * définit la plus grande date sélectionnable. Une valeur vide supprime la borne.
	 * 
	 * @param dateMax
	 *            la borne maximum
	 */
	@Override
	public void setBorneMax(WDObjet dateMax) {
		String s = dateMax.getString();
		if (s.equals("")) {// RAZ de la borne max
			borneMax = null;
		} else {
			CalendarGrid model = getModeleDonnees();
			WDDate dBorne = CoreUtils.toWDDate(dateMax, isFenetreCree(), true);
			if (dBorne.isValide()) {
				borneMax = new CalendarDay(dBorne);
				CalendarDay jour = selection.getFirst();
				if (jour != null) {
					selection.removeInvalidDates();
					selection.addDate(verifBorneJour(jour), true);
				}
				if (model.getYear() > borneMax.getYear() || model.getYear() == borneMax.getYear() && model.getMonth() > borneMax.getMonth()) {
					model.setMonthYear(borneMax.getMonth(), borneMax.getYear(), premierJourSemaine);
				}
			}
		}
		repeindreChamp();
	}

	/**
	 * vérifie si la date est en dehors ou en dedans des bornes. Si cette dernière est en dehors, la
	 * borne est retournée, sinon la date en paramètre est retournée.
	 * 
	 * @param date
	 *            la date à tester.
	 * @return la date en paramètre ou la borne min ou max en fonction de la borne dépassées.
	 */
	protected final CalendarDay verifBorneJour(CalendarDay date) {
		if (borneMin != null && borneMin.isAfter(date)) {
			date = borneMin;
		}
		if (date != null && borneMax != null && date.isAfter(borneMax)) {
			date = borneMax;
		}
		return date;
	}

	/**
	 * indique au calendrier d'effectuer un changement de mois aprés un certain délai.
	 * 
	 * @param bAvance
	 *            sens du changement de mois.
	 */
	final protected void changerMoisParTimer(boolean bAvance) {
		stoppperTimerChangementMois();
		timerChangementMois = new MonthRepeatTask(this, DELAI_CHANGEMENT_MOIS, bAvance);
		timerChangementMois.demarrer(0);
	}

	/**
	 * cette propriété permet d'activer ou de désactiver le mode multi-sélection dans un calendrier.
	 * 
	 * @param multiSelection
	 *            true ou false
	 */
	@Override
	public void setMultiselection(boolean multiSelection) {
		int modePreced = isMultiselection() ? 1 : 0;
		if (modePreced == (multiSelection ? 1 : 0)) {
			// aucun changement
			return;
		}
		setModeSelection(multiSelection ? 1 : 0);
		if (!multiSelection && modePreced != 0) {
			CalendarDay dateSelection = selection.getFirst();
			if (dateSelection != null && getNbJourSelectionne() > 1) {
				selection.addDate(dateSelection, false);
				redessinerJours();
			}
		}
	}

	/**
	 * cette méthode renvoie le nombre de dates sélectionnées dans le calendrier.
	 * 
	 * @return nombre de dates sélectionnées.
	 */
	public int getNbJourSelectionne() {
		return selection.getCount();
	}

	/**
	 * effectue la sélection d'un jour dans le calendrier selon le mode de sélection actif.
	 * 
	 * @param jourSel
	 *            le jour à sélectionner.
	 * @param sansEvent
	 *            en sélection par plage, n'envoie pas l'évènement de modification.
	 * @param shiftPress
	 *            indique si la touche shift est pressée ou non.
	 * @param ctrlPress
	 *            indique si la touche ctrl est pressée ou non.
	 */
	final protected void onSelectJour(CalendarDay jourSel, boolean sansEvent, boolean shiftPress, boolean ctrlPress) {
		if (jourSel != null && !jourSel.isOutOfBounds(borneMin, borneMax)) {
			if (jourSel.getMonth() != getModeleDonnees().getMonth() && !selectionJourHorsMois) {
				return;
			}
			switch (selection.getSelectionMode()) {
			case 2:
				if (selection.getCount() == 1 || sansEvent) {
					CalendarDay firstDate = selection.getFirst();
					if (firstDate != null) {
						selection.selectRange(firstDate, jourSel);
					}

					if (!sansEvent) {
						appelPCode(120);
					}
				} else {
					selection.addDate(jourSel, false);
					appelPCode(120);
				}
				break;
			case 1:
				if (shiftPress) { // shift est pressé
					CalendarDay firstDate = selection.getFirst();
					if (firstDate != null) {
						selection.selectRange(firstDate, jourSel);
					} else {
						selection.addDate(jourSel, false);
					}
				} else if (ctrlPress && selection.isSelected(jourSel)) { // ctrl est pressé
					selection.removeDate(jourSel);
				} else {
					selection.addDate(jourSel, ctrlPress);
				}
				appelPCode(120);
				break;
			default:
				selection.addDate(jourSel, false);
				appelPCode(120);
				fermerPopup();
			}
			afficherJour(jourSel);
		}
	}

	protected void setStyleDimanche(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleDimanche.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleDimanche = new AlternatingRowStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	protected void setStyleLigneImpaire(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleLigneImpaire.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleLigneImpaire = new OddRowStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	@Override
	protected WDObjet executerTraitement(int idEvenement) {
		switch (idEvenement) {
		case 33:
			WDAppelContexte ctx = WDAppelContexte.getContexte();
			ContexteTraitement contexte = ctx.getContexteTraitement();
			if (contexte != null) {
				contexte.notifierEvenement(120);
			}
			// pas de break : la sélection du jour est également traitée
		case 120:
			selectionJour();
			return null;
		case 118:
			affichageMois();
			return null;
		case 124:
			// on a cliqué sur le bouton aujourd'hui...
			clicBtnAujourdhui();
			return null;
		}

		return super.executerTraitement(idEvenement);
	}

	protected void setStyleJourSelectionne(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleJourSelectionne.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			if (couleurFond == -184549376 && couleurTexte == -1)
				couleurTexte = -176160768;

			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleJourSelectionne = new SelectedDateStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * renvoie une chaîne contenant l'année affichée sur 4 positions suivie du mois affiché sur 2
	 * positions.
	 * 
	 * @return la position courante du calendrier.
	 */
	public String getPosition() {
		CalendarGrid model = getModeleDonnees();
		StringBuffer buf = new StringBuffer(8);
		buf.append(CoreUtils.formatNumber(model.getYear(), 4));
		buf.append(CoreUtils.formatNumber(model.getMonth(), 2));
		buf.append(periodeLabels[14]);
		return buf.toString();
	}

	/**
	 * modifie le libellé du calendrier.
	 * 
	 * @param libelle
	 *            le nouveau libellé.
	 */
	@Override
	public void setLibelle(String libelle) {
		this.libelle = libelle;
		appliquerLibelle(libelle);
	}

	protected void setStyleLibJourSemaine(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleLibJourSemaine.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleLibJourSemaine = new FixedDayStyleB(this, cadre, police, coulTexte, coulFond);

			for (int i = 1; i <= 7; i++) {
				String libJour = DateUtils.getDayName(i);
				String libAbregeJour = DateUtils.getDayLabel(i, false);

				FontAttributes fontb = (FontAttributes) styleLibJourSemaine.getPropriete(4, true);

				this.largeurMaxJourSemaine = Math.max(this.largeurMaxJourSemaine, fontb.getLargeurTexte(libJour, this.getCompPrincipal()));

				this.largeurMaxAbregeJour = Math.max(this.largeurMaxAbregeJour, fontb.getLargeurTexte(libAbregeJour, this.getCompPrincipal()));
			}
		}
	}

	/**
	 * méthode appelée lors du clic sur le bouton "Aujourd'hui"
	 */
	final protected void onClicBtnAjourdhui() {
		// pointe sur le jour actuel

		CalendarDay jour = CalendarDay.today();
		jour = verifBorneJour(jour);

		selection.addDate(jour, false);
		CalendarGrid model = getModeleDonnees();
		if (jour.getMonth() == model.getMonth() && jour.getYear() == model.getYear())
			redessinerJours();
		else
			model.setMonthYear(jour.getMonth(), jour.getYear(), premierJourSemaine);

		// exécution différée
		MainThread.executerPlusTard(new TodayButtonRunnable(this));
	}

	/**
	 * ajoute ou enléve le nombre de jour de la sélection principale.
	 * 
	 * @param nbJours
	 *            nombre de jours à ajouter ou retirer de la sélection. Cette variable peut être
	 *            négative.
	 */
	protected void deplacement(int nbJours) {
		CalendarDay selectionPrincipale = selection.getFirst();
		if (selectionPrincipale != null) {
			GregorianCalendar gcDate = CoreUtils.createCalendar();
			gcDate.set(selectionPrincipale.getYear(), DateUtils.toCalendarMonth(selectionPrincipale.getMonth()), selectionPrincipale
					.getDay());
			gcDate.add(GregorianCalendar.DAY_OF_YEAR, nbJours);
			CalendarDay newDate = new CalendarDay(gcDate);
			if (newDate.isSameDay(verifBorneJour(newDate))) {
				selection.addDate(newDate, false);
				afficherJour(newDate);
			}
		}
	}

	@Override
	public void setPere(ChampConteneur panelPere) {
		super.setPere(panelPere);
		setValeur(new WDDate());
	}

	@Override
	protected void appliquerCouleurFond(int coulFond) {
		super.appliquerCouleurFond(coulFond);
		Couleur coul = CouleurManager.getCouleur(coulFond);
		styleLignePaire.setPropriete(3, coul);
		styleLigneImpaire.setPropriete(3, coul);
	}

	protected void setStyleSamedi(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleSamedi.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleSamedi = new AlternatingDayStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * place la date spécifiée en début de la plage de dates du calendrier. Ignoré si le
	 * calendrier n'est pas en sélection par plage.
	 * 
	 * @param dateDebut
	 *            la date de début de la sélection.
	 */
	@Override
	public void setDateDebut(String dateDebut) {
		if (selection.getSelectionMode() == 2) {
			setValeur(new WDDate(CoreUtils.parseDate(dateDebut, MasqueDate.getFormat(formatMemorise))));
		}
	}

	@Override
	public void setCouleurFond(int couleurFond) {
		if (!isFenetreCree())
			return;
		super.setCouleurFond(couleurFond);
	}

	/**
	 * renvoie l'objet donnant accès aux propriétés d'un jour du calendrier.
	 * 
	 * @param jourToken
	 *            le jour concerné.
	 * @return les propriétés du jour, ou null si la date est invalide.
	 */
	@Override
	public WDObjet get(WDObjet jourToken) {
		WDDate date;
		if (jourToken.isDate()) {
			date = (WDDate) jourToken;
		} else {
			date = new WDDate(jourToken);
		}

		if (date != null && date.isValide()) {
			return new DateCellProperties(this, new CalendarDay(date));
		}

		WDErreurManager.traiterErreur(Messages.getErrorMessage(periodeLabels[0], new String[0]));
		return null;
	}

	/**
	 * définit le premier jour de la semaine. 0 est converti en 7, les valeurs hors de 0 à 6 sont
	 * ignorées.
	 * 
	 * @param numJour
	 *            numéro du jour à spécifier en début de semaine
	 */
	@Override
	public void setNum1erJourDeLaSemaine(int numJour) {
		int ancienneValeur = premierJourSemaine;
		switch (numJour) {
		case 0:
			premierJourSemaine = 7;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			premierJourSemaine = numJour;
			break;
		default: // valeur aberrante, on ne fait rien
			return;
		}
		if (premierJourSemaine == ancienneValeur) {
			return;
		}

		CalendarGrid model = getModeleDonnees();

		model.fillDates(premierJourSemaine);

		// le calendrier vient de changer, il est redessiné
		repeindreChamp();
	}

	/**
	 * réalise une correspondance entre une date et un style.
	 * 
	 * @param date
	 *            la date à mettre en correspondance.
	 * @param style
	 *            le style à utiliser pour la date spécifiée.
	 */
	void putStyle(CalendarDay date, AbstractStyle style) {
		if (stylesParDate == null) {
			stylesParDate = new HashMap<CalendarDay, AbstractStyle>();
		}
		stylesParDate.put(date, style);
	}

	/**
	 * permet de mettre à jour le libellé du mois en fonction du format actuellement inscrit dans le
	 * calendrier.
	 */
	final protected void updateLibelleMoisCourant() {
		CalendarGrid model = getModeleDonnees();
		setLibelleMoisCourant(DateUtils.formatDate(new WDDate(model.getYear(), model.getMonth(), 1), formatMois));
	}

	/**
	 * retire une date de la liste des dates sélectionnées. N'a d'effet qu'en mode
	 * multi-sélection.
	 * 
	 * @param dateSelect
	 *            date à supprimer de la liste des dates sélectionnées
	 */
	public void supprimerSelection(WDDate dateSelect) {
		if (selection.getSelectionMode() == 1) {
			if (dateSelect.isValide()) {
				CalendarDay date = new CalendarDay(dateSelect);
				if (selection.removeDate(date) && getModeleDonnees().contains(date)) {
					repeindreChamp();
				}
			}
		}
	}

	/**
	 * réalise une correspondance entre une date et un libellé.
	 * 
	 * @param date
	 *            date à mettre en correspondance.
	 * @param libelle
	 *            libellé à afficher pour la date donnée.
	 */
	void putLibelle(CalendarDay date, String libelle) {
		if (libellesParDate == null) {
			libellesParDate = new HashMap();
		}
		libellesParDate.put(date, libelle);
	}

	@Override
	public void setImage(String fichierImage) {
		image = fichierImage;
	}

	/**
	 * modifie la date sélectionnée à partir d'un texte interprété selon le format mémorisé.
	 * 
	 * @param texteDate
	 *            la date à affecter au calendrier.
	 */
	@Override
	public void setValeur(String texteDate) {
		setValeur(new WDDate(CoreUtils.parseDate(texteDate, MasqueDate.getFormat(formatMemorise))));
	}

	protected void setStyleJourHorsBorne(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleJourHorsBorne.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleJourHorsBorne = new OutOfBoundsDayStyle(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * @return borne minimum du calendrier, ou une chaîne vide s'il n'y en a pas
	 */
	@Override
	public WDObjet getBorneMin() {
		if (borneMin != null) {
			return new WDDate(borneMin.getYear(), borneMin.getMonth(), borneMin.getDay());
		} else {
			return new WDChaine();
		}
	}

	/**
	 * renvoie l'objet donnant accès aux propriétés d'un jour du calendrier.
	 * 
	 * @param stringJour
	 *            le jour concerné.
	 * @return les propriétés du jour.
	 */
	@Override
	public WDObjet get(String stringJour) {
		return get(new WDDate(stringJour));
	}

	@Override
	public String getNomType() {
		return (Messages.getMessage(periodeLabels[13], new String[0]));
	}

	@Override
	public WDChaine getLibelle() {
		return new WDChaine(libelle);
	}

	protected void setStyleDefaut(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleDefaut.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleDefaut = new SimpleStyle(cadre, police == null ? FontAttributes.getDefaut() : police, coulTexte, coulFond);
		}
	}

	protected void setStyleBtnSuivPrec(Cadre cadre, int couleurFond, int couleurTexte) {
		setStyleBtnSuivPrec(cadre, couleurFond, couleurTexte, null, null);
	}

	/**
	 * @return borne maximum du calendrier, ou une chaîne vide s'il n'y en a pas
	 */
	@Override
	public WDObjet getBorneMax() {
		if (borneMax != null) {
			return new WDDate(borneMax.getYear(), borneMax.getMonth(), borneMax.getDay());
		} else {
			return new WDChaine();
		}
	}

	/**
	 * définit le format mémorisé utilisé pour convertir la valeur du calendrier.
	 * 
	 * @param formatMemoire
	 *            le format mémorisé d'une date.
	 */
	@Override
	public void setFormatMemorise(String formatMemoire) {
		formatMemorise = MasqueDate.getIdFormat(formatMemoire);
	}

	protected void setStyleLignePaire(Cadre cadre, int couleurFond, int couleurTexte, FontAttributes police) {
		if (isChangementAgencementEnCours()) {
			this.styleLignePaire.setPropriete(4, police);
			this.repeindreChamp();
		} else {
			Couleur coulTexte = null;

			if (couleurTexte != -1)
				coulTexte = CouleurManager.getCouleur(couleurTexte);

			Couleur coulFond = null;

			if (couleurFond != -1)
				coulFond = CouleurManager.getCouleur(couleurFond);

			this.styleLignePaire = new FixedDayStyleC(this, cadre, police, coulTexte, coulFond);
		}
	}

	/**
	 * affiche le jour donné : redessine les jours s'il est dans le mois affiché, sinon change le
	 * mois affiché.
	 * 
	 * @param jour
	 *            le jour a afficher dans le calendrier.
	 */
	protected void afficherJour(CalendarDay jour) {
		CalendarGrid model = getModeleDonnees();
		if (jour.getMonth() == model.getMonth() && jour.getYear() == model.getYear()) {
			redessinerJours();
		} else {
			getModeleDonnees().setMonthYear(jour.getMonth(), jour.getYear(), premierJourSemaine);
		}
	}

	protected void setBorneMax(String dateMax) {
		setBorneMax(new WDDate(dateMax));
	}

	protected void setBorneMin(String dateMin) {
		setBorneMin(new WDDate(dateMin));
	}

	/**
	 * stoppe le timer de changement de mois.
	 */
	final protected void stoppperTimerChangementMois() {
		WDTimer timer = timerChangementMois;
		if (timer != null && timer.isActif()) {
			MainThread.executerDansThreadUI(new TimerStopTask(this, timer));
		}
		timerChangementMois = null;
	}

	@Override
	public void setCouleur(int couleur) {
		if (!isFenetreCree())
			return;
		super.setCouleur(couleur);
	}

	/**
	 * renvoie la date de fin de la plage sélectionnée, ou une chaîne vide si le calendrier n'est
	 * pas en sélection par plage.
	 * 
	 * @return la date de fin de la période.
	 */
	@Override
	public WDChaine getDateFin() {
		if (selection.getSelectionMode() == 2) {
			int nbJour = getNbJourSelectionne();
			return new WDChaine(getJourSelectionne(nbJour));
		} else {
			return new WDChaine();
		}
	}

	/**
	 * @return le nom de l'image associée, ou une chaîne vide.
	 */
	@Override
	public WDChaine getImage() {
		return new WDChaine(image == null ? "" : image);
	}

	/**
	 * définit le format avec lequel le mois en cours est affiché dans le calendrier.
	 * 
	 * @param formatMois
	 *            le format texte pour le mois courant.
	 */
	protected void setFormatAffichageMois(String formatMois) {
		this.formatMois = formatMois;
	}

	/**
	 * retourne si le mode multi-sélection du calendrier est actif.
	 * 
	 * @return true si le mode multi-sélection est activé, false dans le cas contraire.
	 */
	protected boolean isMultiselection() {
		return selection.getSelectionMode() == 1;
	}

	@Override
	public WDEntier4 getNum1erJourDeLaSemaine() {
		return new WDEntier4(premierJourSemaine == 7 ? 0 : premierJourSemaine);
	}

	/**
	 * paramètre du calendrier.
	 * 
	 * @param afficherJourHorsMois
	 *            true si les jours hors du mois en cours sont affichées sinon false.
	 * @param selectionJourHorsMois
	 *            true si les jours hors du mois en cours peuvent êtres sélectionnés, sinon false.
	 * @param jourHorsMoisGrises
	 *            true si les jours hors du mois en cous sont affichées en grisé.
	 */
	protected void setParamJourHorsMois(boolean afficherJourHorsMois, boolean selectionJourHorsMois, boolean jourHorsMoisGrises) {
		this.afficherJourHorsMois = afficherJourHorsMois;
		this.selectionJourHorsMois = afficherJourHorsMois ? selectionJourHorsMois : false;
		this.grisageHorsMois = jourHorsMoisGrises;
	}

	@Override
	public EWDPropriete getProprietePourAttributAuto() {
		return EWDPropriete.PROP_VALEUR;
	}

	/**
	 * retourne la date sélecionnée à la position donnée.
	 * 
	 * @param option
	 *            indique la position de la date sélectionnée.
	 * @return la date sélectionnée à la position donnée.
	 */
	public String getJourSelectionne(int option) {
		CalendarDay date = selection.getDateAt(option, true);
		if (date != null) {
			return date.toDateString();
		}
		return "";
	}

	@Override
	public WDObjet get(int position) {
		return get(new WDDate(position));
	}

	/**
	 * @return l'état de la sélection multiple.
	 */
	@Override
	public WDBooleen getMultiselection() {
		return new WDBooleen(isMultiselection());
	}

	/**
	 * fixe le premier jour de la semaine, borné entre 1 et 7.
	 * 
	 * @param jour
	 *            le numéro du premier jour de la semaine.
	 */
	protected void setPremierJourSemaine(int jour) {
		premierJourSemaine = Math.max(Math.min(jour, 7), 1);
	}

	@Override
	public void init() {
		super.init();
	}

	private static String decrypt(char[] encrypted) {
		for (int i = 0, length = encrypted.length; length > i; ++i) {
			encrypted[i] ^= i % 5 == 0 ? 'f' : i % 5 == 1 ? '2' : i % 5 == 2 ? 0x1D : i % 5 == 3 ? '^' : 'z';
		}
		return (new String(encrypted)).intern();
	}

	private static char[] toXorChars(String clearText) {
		char[] characters = clearText.toCharArray();
		if (characters.length == 1) {
			characters[0] ^= 'z';
		}
		return characters;
	}

	/**
	 * méthode permettant d'effectuer l'affichage des mois. Ne fait rien par défaut.
	 */
	public void affichageMois() {}

	/**
	 * affiche le mois précédent la période actuellement sélectionnée
	 */
	abstract protected void afficherMoisPrecedent(boolean anime);

	/**
	 * affiche le mois suivant la période actuellement sélectionnée
	 */
	abstract protected void afficherMoisSuivant(boolean anime);

	/**
	 * applique le nouveau libellé
	 */
	abstract protected void appliquerLibelle(String newlibelle);

	/**
	 * méthode permettant de traiter le clic sur le bouton "Aujourd'hui". Ne fait rien par défaut.
	 */
	public void clicBtnAujourdhui() {}

	/**
	 * permet de créer les composants.
	 */
	abstract protected void creerComposants();

	/**
	 * ferme le popup
	 */
	abstract public void fermerPopup();

	abstract public CalendarGrid getModeleDonnees();

	@Override
	public boolean isCalendrier() {
		return true;
	}

	@Override
	public boolean isSauverValeurEnFinEditionZR() {
		return true;
	}

	/**
	 * permet de redessiner les jours du calendrier.
	 */
	abstract public void redessinerJours();

	/**
	 * permet la gestion des évènements lorsqu'une sélection a été effectuée. Ne fait rien par
	 * défaut.
	 */
	public void selectionJour() {}

	/**
	 * applique la modification du libellé du mois en cours
	 */
	abstract protected void setLibelleMoisCourant(String newLibelleMois);

	/**
	 * permet de définir les paramètres du bouton 'aujourd'hui'.
	 * 
	 * @param boutonV
	 *            visibilité du bouton 'aujourd'hui'.
	 * @param libelleTF
	 *            le libellé du bouton.
	 */
	abstract protected void setParamBtnAjourdhui(boolean boutonV, String libelleTF);

	/**
	 * applique le style spécifié au bouton 'aujourd'hui'.
	 * 
	 * @param cadre
	 *            le cadre spécifié.
	 * @param coulFond
	 *            la couleur de fond.
	 * @param coulTxt
	 *            la couleur du texte.
	 * @param police
	 *            la police de caractère.
	 */
	abstract protected void setStyleBtnAjourdhui(Cadre cadre, int coulFond, int coulTxt, FontAttributes police);

	/**
	 * applique le style spécifié aux boutons précédent et suivant du calendrier.
	 * 
	 * @param cadre
	 *            le cadre utilisé pour les contours du bouton.
	 * @param coulFond
	 *            la couleur de fond du bouton.
	 * @param coulTxt
	 *            la couleur du libellé des boutons.
	 * @param prec
	 *            le nouveau libellé du bouton précédent.
	 * @param suiv
	 *            le nouveau libellé du bouton suivant.
	 */
	abstract protected void setStyleBtnSuivPrec(Cadre cadre, int coulFond, int coulTxt, String prec, String suiv);

	/**
	 * applique le style sur le cadre du calendrier.
	 * 
	 * @param cadre
	 *            le type de cadre
	 * @param coulFond
	 *            la couleur de fond du cadre
	 * @param coulTxt
	 *            couleur du texte
	 * @param police
	 *            police de caractère
	 * @param tailleCadre
	 *            taille du cadre
	 */
	abstract protected void setStyleCadreCalendrier(Cadre cadre, int coulFond, int coulTxt, FontAttributes police, int tailleCadre);
}
