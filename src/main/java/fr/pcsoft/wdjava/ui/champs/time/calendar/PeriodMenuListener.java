/*
 * Builds the calendar's period context menu and forwards the chosen entry to the calendar.
 * onCreateContextMenu adds eleven labelled items, each with this object as its click listener. A
 * click passes the item's title text to WDCalendrier.onSelectPeriode.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import fr.pcsoft.wdjava.core.resources.messages.Messages;

public class PeriodMenuListener implements View.OnCreateContextMenuListener,
		MenuItem.OnMenuItemClickListener {

	final WDCalendrier calendar;

	public PeriodMenuListener(WDCalendrier aCalendar) 
	{
		calendar = aCalendar;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		// Items are added in the fixed label order 9, 0, 8, 6, 10, 4, 1, 5, 3, 7, 2, which is the
		// order the menu shows them. Every item shares this listener.
		MenuItem mi = menu.add(Messages.getLabel(labels[9], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[0], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[8], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[6], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[10], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[4], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[1], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[5], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[3], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[7], new String[0]));
		mi.setOnMenuItemClickListener(this);
		mi = menu.add(Messages.getLabel(labels[2], new String[0]));
		mi.setOnMenuItemClickListener(this);

	}

	@Override
	public boolean onMenuItemClick(MenuItem item) 
	{
	// titre du menu
		calendar.onSelectPeriode(item.getTitle().toString());
		return true;
	}

	/**
	 * The eleven message keys are built once at class load and are looked up with
	 * Messages.getLabel when the menu is created.
	 */
	private static final String[]		labels	= { 
		decode(toCharBuffer("")), 
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer("")), 
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer("")),
		decode(toCharBuffer("")), 
		decode(toCharBuffer("")),
		decode(toCharBuffer("")) 
	};

	/**
	 * settings de char[] pour avoir des strings basés sur un char[]/byte[]
	 */
	private static char[] toCharBuffer(String s)
	{
		char[] ret=s.toCharArray();
		// A one-character string gets one extra XOR before decode.
		if(ret.length==1) ret[0]^=0x76; // seulement un coup!!
		return ret;
	}
	
	/**
	 * decodage du string
	 */
	private static String decode(char[] buffer)
	{
		final char[] keychars=new char[]{21,84,114,90,118};
		int niveauSecurite=5;
		
		// Each character is XORed with keychars[i % 5], cycling through the five key chars. The
		// result is interned.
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
