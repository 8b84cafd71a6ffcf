/*
 * Reads and writes the display properties of one date cell in a calendar. Each property lives in a
 * per-date style kept in the calendar's stylesParDate map, except the tooltip, which goes into
 * libellesParDate. Setters create that style the first time they need it and repaint the calendar
 * only when the date is in its current data model. Getters fall back to defaults (false, -1, or
 * the default font) when nothing is stored. Reading or assigning the cell's value raises an error
 * instead of returning or storing anything.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ElementProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.messages.Messages;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.ui.ElementProperties;
import fr.pcsoft.wdjava.ui.color.ColorUtils;
import fr.pcsoft.wdjava.ui.font.FontAttributes;
import fr.pcsoft.wdjava.ui.font.FontSizeConverter;
import fr.pcsoft.wdjava.ui.couleur.Couleur;
import fr.pcsoft.wdjava.ui.couleur.CouleurManager;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;

class DateCellProperties extends ElementProperties 
{
	/**
	 * Owns the per-date style and label maps this object reads and writes. The same calendar is
	 * also used for repaints and font size conversion.
	 */
	final AbstractCalendar calendar;

	/**
	 * Key into the calendar's per-date maps, fixed by the constructor.
	 */
	private CalendarDay date = null;

	@Override
	public boolean isEvaluable() 
	{
		return false;
	}

	@Override
	public String getName() 
	{
		return "";
	}

	@Override
	public String getNomType() 
	{
		// The type name comes from message label 5 and is reused in the error texts below.
		return Messages.getMessage(labels[5], new String[0]);
	}

	@Override
	public WDObjet getValeur() 
	{
		// Reading the value always raises an error built from labels 3 and 4, then returns null.
		WDErreurManager.raiseError(Messages.getErrorMessage(labels[3], getNomType())
				+ "\n"
				+ Messages.getErrorMessage(labels[4], getNomType()));
		return null;
	}

	public DateCellProperties(AbstractCalendar aCalendar, CalendarDay aDate) 
	{
		calendar = aCalendar;
		date = aDate;
	}

	/**
	 * Enregistre une propriété de style pour la date, en créant le style de la
	 * date s'il n'existe pas encore.
	 */
	private void setStyleValue(int aKey, Object aProp) 
	{
		// stylesParDate can still be null before any style is stored, so the lookup is guarded.
		AbstractStyle st = null;
		if (calendar.stylesParDate != null)
			st = calendar.stylesParDate.get(date);

		if (st == null) 
		{
			// The first property set for this date creates its style. putStyle registers it, so
			// later calls find and update the same object.
			st = new DayCellStyle(this);
			calendar.putStyle(date, st);
		}
		st.setPropriete(aKey, aProp);
		
		// On demande un rafraichissement si le jour est visible
		if (calendar.getModeleDonnees().contains(date)) 
		{
			calendar.repeindreChamp();
		}
	}

	private Object getStyleValue(int key) 
	{
		AbstractStyle st = null;
		if (calendar.stylesParDate != null) 		st = calendar.stylesParDate.get(date);
		// Null when there is no map, no style for this date, or no value under the key.
		if (st != null) 	return st.getPropriete(key, false);
		return null;
	}

	@Override
	public void setPoliceBarree(boolean aPoliceBarree) 
	{

		// All font setters share the single FontAttributes stored under key 4. An existing object
		// is changed in place, and it is stored again below so that the repaint check still runs.
		FontAttributes rules = (FontAttributes) getStyleValue(4);
		// Without a stored font, a new FontAttributes is built with an empty name, size 0.0, only
		// this flag set, and the matching FontAttributes constant.
		if (rules != null) 		rules.setStrikeThrough(aPoliceBarree);
		else 					rules = new FontAttributes("", 0.0, false, false, false, aPoliceBarree, FontAttributes.BARRE);

		setStyleValue(4, rules);
	}

	@Override
	public WDBooleen getPoliceBarree() 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		return new WDBooleen(rules.isStrikeThrough());
		return new WDBooleen(false);
	}

	@Override
	public void setPoliceGras(boolean aPoliceGras) 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null)			rules.setBold(aPoliceGras);
		else 						rules = new FontAttributes("", 0.0, aPoliceGras, false, false, false, FontAttributes.GRAS);
		setStyleValue(4, rules);
	}

	@Override
	public WDBooleen getPoliceGras() 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		return new WDBooleen(rules.isBold());
		return new WDBooleen(false);
	}

	@Override
	public void setPoliceItalique(boolean aPoliceItalique) 
	{
		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		rules.setItalic(aPoliceItalique);
		else 					rules = new FontAttributes("", 0.0, false, aPoliceItalique, false, false, FontAttributes.ITALIQUE);
		
		setStyleValue(4, rules);
	}

	@Override
	public WDBooleen getPoliceItalique() 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		return new WDBooleen(rules.isItalic());
		return new WDBooleen(false);
	}

	@Override
	public void setPoliceSoulignee(boolean aPoliceSoulignee) 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		rules.setUnderline(aPoliceSoulignee);
		else 					rules = new FontAttributes("", 0.0, false, false, aPoliceSoulignee, false, FontAttributes.SOULIGNE);
		setStyleValue(4, rules);
	}

	@Override
	public WDBooleen getPoliceSoulignee() 
	{
		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		return new WDBooleen(rules.isUnderline());
		return new WDBooleen(false);
	}

	@Override
	public void setCouleurFond(int aCouleurFond) 
	{

		// Background colour is stored under key 3 as a Couleur obtained from CouleurManager.
		setStyleValue(3, CouleurManager.getCouleur(aCouleurFond));
	}

	@Override
	public WDEntier4 getCouleurFond() 
	{

		Object o = getStyleValue(3);
		// The stored Couleur is converted back with ColorUtils.toWDColor; -1 is returned when no
		// background was set for this date.
		if (o != null) 		return new WDEntier4(ColorUtils.toWDColor(((Couleur) o).getValeur()));
		return new WDEntier4(-1);
	}

	@Override
	public void setCouleur(int aCouleur) 
	{
		// Text colour uses key 2, kept separate from the background under key 3.
		setStyleValue(2, CouleurManager.getCouleur(aCouleur));
	}

	@Override
	public WDEntier4 getCouleur() 
	{

		Object o = getStyleValue(2);
		if (o != null) 		return new WDEntier4(ColorUtils.toWDColor(((Couleur) o).getValeur()));
		return new WDEntier4(-1);
	}

	@Override
	public void setBulle(String aBulle) 
	{
		// The tooltip goes to the calendar's per-date label map through putLibelle, not into the
		// style.
		calendar.putLibelle(date, aBulle);
	}

	@Override
	public WDChaine getBulle() 
	{

		if (calendar.libellesParDate != null) 
		{
			String libelle = (String) calendar.libellesParDate.get(date);
			// A date without its own label, or a calendar without a label map, gets the
			// calendar-wide tooltip.
			return libelle != null ? new WDChaine(libelle) : calendar.getBulle();
		}

		return calendar.getBulle();

	}

	@Override
	public ElementProjet getElementProjet() 
	{
		return calendar.getElementProjet();
	}

	@Override
	public void setValeur(WDObjet newValue) 
	{
		// Assigning a value always raises an error combining labels 0, 1 and 2; nothing is stored.
		WDErreurManager.raiseError(Messages.getErrorMessage(labels[0], getNomType())
				+ "\n"
				+ Messages.getErrorMessage(labels[1], getName(), getNomType())
				+ " "
				+ Messages.getErrorMessage(labels[2], new String[0]));
	}

	@Override
	public void setPoliceTaille(int aPoliceTaille) 
	{
		FontAttributes rules = (FontAttributes) getStyleValue(4);
		// The size is given in points and stored in pixels, converted against this calendar by
		// FontSizeConverter.
		float sz = FontSizeConverter.toPixels(aPoliceTaille, calendar);
		if (rules != null) 		rules.setSize(sz);
		else 					rules = new FontAttributes("", sz, false, false, false, false, FontAttributes.TAILLE);

		setStyleValue(4, rules);
	}

	@Override
	public WDEntier4 getPoliceTaille() 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		// Converts the stored pixel size back to points. Without a stored font, the default
		// FontAttributes size is used.
		if (rules != null) 		return new WDEntier4(FontSizeConverter.toPoints((float) rules
							.getSize(), calendar));
		return new WDEntier4(FontSizeConverter.toPoints((float) FontAttributes.getDefaut().getSize(), calendar));
	}

	@Override
	public void setPoliceNom(String aPoliceNom) 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		rules.setName(aPoliceNom);
		else 					rules = new FontAttributes(aPoliceNom, 0.0, false, false, false, false, FontAttributes.NOM);
		setStyleValue(4, rules);
	}

	@Override
	public WDChaine getPoliceNom() 
	{

		FontAttributes rules = (FontAttributes) getStyleValue(4);
		if (rules != null) 		return new WDChaine(rules.getName());
		// With no per-date font, the default font name is reported.
		return new WDChaine(FontAttributes.getDefaut().getName());
	}

	/**
	 * The message keys are built once at class load. Indices 0 to 5 are used by the error and
	 * type-name methods above.
	 */
	private static final String[]	labels	= { 
		decode(toCharBuffer("")), 
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer(""))
	};
	
	private static char[] toCharBuffer(String s)
	{
		char[] ret=s.toCharArray();
		// A one-character string gets one extra XOR before decode.
		if(ret.length==1) ret[0]^=0x61; // seulement un coup!!
		return ret;
	}
	
	private static String decode(char[] buffer)
	{
		final char[] keychars=new char[]{114,46,122,86,97};
		int niveauSecurite=5;
		// Each character is XORed with keychars[i % 5], so positions 0, 5, 10 share the first key
		// char, and so on. The result is interned.
		for(int i=0,lg=buffer.length;lg>i;i++)
		{
			switch(i%niveauSecurite)
			{
			case 0:
				buffer[i]=(char)(buffer[i]^keychars[0]);
				break;
			case 1:
				buffer[i]=(char)(buffer[i]^keychars[1]);
				break;
			case 2:
				buffer[i]=(char)(buffer[i]^keychars[2]);
				break;
			case 3:
				buffer[i]=(char)(buffer[i]^keychars[3]);
				break;
			default:
				buffer[i]=(char)(buffer[i]^keychars[4]);
				break;
			}
		}
		return new String(buffer).intern();
	}
}
