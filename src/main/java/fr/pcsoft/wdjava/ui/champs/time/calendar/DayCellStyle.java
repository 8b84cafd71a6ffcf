package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.core.utils.CalendarDay;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.StyleAvecParent;

/*
 * Style d'une cellule de jour : le parent dépend de la date en cours de dessin
 * (aujourd'hui, hors mois, hors bornes, férié, samedi, dimanche) ou, à défaut, de la parité de la ligne.
 */
class DayCellStyle extends StyleAvecParent
{
	final private DateCellProperties cell;

	@Override
	public AbstractStyle getStyleParent()
	{
		// dateCache is used without a null check, so this is only valid while a date is being
		// drawn. Priority: today, out-of-month, out-of-bounds, holiday, Saturday, Sunday, then row
		// parity.
		if (cell.calendar.dateCache.isSameDay(CalendarDay.today()))
		{
			return cell.calendar.styleAujourdhui;
		}
		else
		{
			if (cell.calendar.dateCache.getMonth()!=cell.calendar.getModeleDonnees().getMonth())
			{
				return cell.calendar.styleJourHorsMois;
			}
			else if (cell.calendar.dateCache.isOutOfBounds(cell.calendar.borneMin,cell.calendar.borneMax))
			{
				return cell.calendar.styleJourHorsBorne;
			}
			else
			{
				if (cell.calendar.dateCache.isHoliday())
				{
					return cell.calendar.styleJourFerie;
				}
				if (cell.calendar.dateCache.isSaturday())
				{
					return cell.calendar.styleSamedi;
				}
				if (cell.calendar.dateCache.isSunday())
				{
					return cell.calendar.styleDimanche;
				}
			}
		}
		return ((cell.calendar.etatInterne%2==0)?cell.calendar.styleLignePaire:cell.calendar.styleLigneImpaire);
	}

	DayCellStyle(DateCellProperties _cellule)
	{
		super();
		cell=_cellule;
	}

}
