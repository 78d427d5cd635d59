package gr.cydetro.utils.iconLibrary;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class stores a set of icons, as a HashMap and manages the triggering of various events.
 */
public class IconLibrary implements NameListener, Externalizable
{
    static final long serialVersionUID = -1637809303289946296L;
	public IconLibrary() {}
	public IconLibrary (String name)
	{
		setName ( name );
	}

	/**
	 * Get the name of the library that holds the set of icons.
	 *
	 * @return the name of this library
	 * @see IconLibrary.setName
	 */
	public String getName ()
	{
		return  name;
	}

	/**
	 * Set the name of the library that holds the set of icons.
	 *
	 * @param name the new name of this library
	 * @see IconLibrary.getName
	 */
	public void setName ( String name )
	{
		// Null-safe inequality test. Listeners hear only real changes, including a change to or
		// from null.
		if ((( this.name != null ) && !this.name.equals ( name )) || (( this.name == null ) && ( name != null )))
		{
			String old = this.name;
			this.name = name;
			fireNameChange ( old, name );
		}
	}

	/**
	 * Add a NameListener to the library.
	 * This listener gets notified when the name of the library is changed.
	 *
	 * @param nl the NameListener to be added to this library
	 * @see IconLibrary.removeNameListener
	 */
	public synchronized void addNameListener ( NameListener nl )
	{
		if ( nameListeners == null )
			nameListeners = new ArrayList<NameListener>();

		// Adding a listener twice has no effect, so it is notified once per change.
		if ( !nameListeners.contains ( nl ))
			nameListeners.add ( nl );
	}

	/**
	 * Remove a NameListener from the library.
	 *
	 * @param nl the NameListener to be removed from this library
	 * @see IconLibrary.addNameListener
	 */
	public void removeNameListener ( NameListener nl )
	{
		if ( nameListeners != null )
			nameListeners.remove ( nl );
	}

	private void fireNameChange ( String oldName, String newName )
	{
		if ( nameListeners != null )
		{
			// The size is read once, so listeners added during notification are not called for
			// this change.
			int s = nameListeners.size();

			for ( int i = 0; i < s; i++ )
				(( NameListener ) nameListeners.get ( i )).nameChanged ( oldName, newName );
		}
	}


	/**
	 * Get the icon from the library, that has the specified name.
	 */
	public LibraryIcon getIcon ( String name )
	{
		lastIconRetrieved = name;
		// Keys are stored lowercased, which makes lookup case-insensitive. The name is remembered
		// even when no icon matches.
		return  ( LibraryIcon ) icons.get ( name.toLowerCase() );
	}

	/**
	 * Get the last icon that was retrieved from this library
	 */
	public LibraryIcon getLastIconRetrieved ()
	{
		// Falls back to the first icon in name order when nothing has been retrieved yet.
		String name = lastIconRetrieved;

		if ( name != null )
			return  ( LibraryIcon ) icons.get ( name.toLowerCase() );
		else if (( icons.size() > 0 ))
			return  getIcon ((( LibraryIcon ) getIcons().get ( 0 )).getName() );

		return  null;
	}

	/**
	 * Get the number of the icons in this library
	 *
	 * @return the number of icons in this library
	 */
	public int getIconCount ()
	{
		// One icon is stored under its default name and under each localized name. Counting
		// distinct values keeps it from being counted several times.
		HashSet<LibraryIcon> set = new HashSet<LibraryIcon>();

		for ( Iterator<LibraryIcon> it = icons.values().iterator(); it.hasNext(); )
			set.add ( it.next() );

		return  set.size();
	}

	/**
	 * Get an icons ArrayList sorted on the name of  the icon.
	 */
	public ArrayList<LibraryIcon> getIcons ()
	{
		// The set collapses the several keys of one icon into a single entry before sorting.
		HashSet<LibraryIcon> set = new HashSet<LibraryIcon>();

		for ( Iterator<LibraryIcon> it = icons.values().iterator(); it.hasNext(); )
			set.add ( it.next() );

		ArrayList<LibraryIcon> al = new ArrayList<LibraryIcon> ( set );
		Collections.sort ( al, new Comparator<LibraryIcon>()
		{
			public int compare ( LibraryIcon o1, LibraryIcon o2 )
			{
				return ((( LibraryIcon ) o1 ).getName().compareTo ((( LibraryIcon ) o2 ).getName() ));
			}
		} );
		return  al;
	}

	/**
	 * Get an icons ArrayList sorted on the name of  the icon.
	 */
	public ArrayList<LibraryIcon> getIcons ( final Locale l )
	{
		final Locale loc = l;
		HashSet<LibraryIcon> set = new HashSet<LibraryIcon>();

		for ( Iterator<LibraryIcon> it = icons.values().iterator(); it.hasNext(); )
			set.add ( it.next() );

		ArrayList<LibraryIcon> al = new ArrayList<LibraryIcon> ( set );
		Collections.sort ( al, new Comparator<LibraryIcon>()
		{
			public int compare ( LibraryIcon o1, LibraryIcon o2 )
			{
				return ((( LibraryIcon ) o1 ).getName ( loc ).compareTo ((( LibraryIcon ) o2 ).getName ( loc ) ) );
			}
		} );
		return  al;
	}

	void put ( String s, LibraryIcon icon )
	{
		// Key is lowercased to match the case-insensitive lookup in getIcon.
		icons.put ( s.toLowerCase(), icon );
		if ( icon != null )
			icon.addNameListener ( this );
	}

	void remove ( String s )
	{
		LibraryIcon li = icons.remove ( s.toLowerCase() );
		// The listener is detached only when no other key still maps to this icon.
		if (( li != null ) && !icons.containsValue ( li ))
			li.removeNameListener ( this );
	}

	public void put ( LibraryIcon icon )
	{
		// Registers the icon under its default name and then under each localized name. For
		// example, an icon with two locales occupies three keys.
		icons.put ( icon.getName().toLowerCase(), icon );
		if ( icon != null )
			icon.addNameListener ( this );

		ArrayList<String> locales = icon.getLocales();
		int s = locales.size();
		for ( int i = 0; i < s; i++ )
			icons.put ( icon.getName ((( String ) locales.get ( i ))).toLowerCase(), icon );

		fireChange();
	}

	public void remove ( LibraryIcon icon )
	{
		// Removes every key the icon was registered under, mirroring put.
		LibraryIcon li = icons.remove ( icon.getName().toLowerCase() );
		if ( li != null )
			li.removeNameListener ( this );

		ArrayList<String> locales = icon.getLocales();
		int s = locales.size();
		for ( int i = 0; i < s; i++ )
			icons.remove ( icon.getName ((( String ) locales.get ( i ))).toLowerCase() );

		fireChange();
	}
	
	public StorageStructure getState()
	{
		PrimitiveHashMap pm = new PrimitiveHashMap(1);
		// Reserved key, kept apart from the icon0, icon1, ... entries.
		pm.put ("###LastIconRetrieved###",lastIconRetrieved);
		ArrayList<LibraryIcon> icons = getIcons();
		int count = 0;
		int s = icons.size();
		for ( int i = 0; i < s; i++ )
		{
			if (!((LibraryIcon)icons.get ( i )).isSystemIcon())
				pm.put ("icon" + count++, icons.get ( i ));
		}
		return pm;
	}

	public void setState(StorageStructure ss)
	{
		LibraryIcon icon = null;
		int count = 0;
		// Reads icon0, icon1, ... and stops at the first missing key. This relies on the
		// contiguous numbering written by getState.
		while((icon=(LibraryIcon)ss.get("icon"+count++)) != null)
			put (icon);
		lastIconRetrieved = (String)ss.get("###LastIconRetrieved###");
	}

	public void addChangeListener ( ChangeListener cl )
	{
		if ( !listeners.contains ( cl ))
			listeners.add ( cl );
	}

	public void removeChangeListener ( ChangeListener cl )
	{
		listeners.remove ( cl );
	}

	private void fireChange ()
	{
		// The event source is the class, not this instance, so listeners cannot tell which library
		// changed.
		ChangeEvent e = new ChangeEvent (IconLibrary.class);
		// The size is re-read on each pass, unlike fireNameChange.
		for ( int i = 0; i < listeners.size(); i++ )
			listeners.get ( i ).stateChanged ( e );
	}

	public void clear ()
	{
		// Icons are detached from name notifications before the map is emptied. Change listeners
		// are not notified.
		for ( Iterator<LibraryIcon> it = icons.values().iterator(); it.hasNext(); )
			it.next().removeNameListener ( this );

		icons.clear();
		lastIconRetrieved = null;
	}

	public void nameChanged ( String oldName, String newName )
	{
		// Only the entry under the old name is dropped. The icon is not re-added under its new
		// name.
		LibraryIcon li = icons.remove ( oldName );
		if (( li != null ) && !icons.containsValue ( li ))
			li.removeNameListener ( this );
	}

	/**
	 * Merge the icons from another library to this one
	 *
	 * @param ic  the other library
	 */
	public void join ( IconLibrary ic )
	{
		if (( ic != null ))
		{
			// put registers each icon again under all of its names and fires one change per icon.
			for ( Iterator<LibraryIcon> it = ic.icons.values().iterator(); it.hasNext(); )
				put ( it.next() );
		}
	}

	/** Private member variables */
	private String name; // The name of the iconlibrary
	private ArrayList<NameListener> nameListeners; // these listeners are notified when the name of the library changes
	private HashMap<String,LibraryIcon> icons = new HashMap<String,LibraryIcon>(); // this maps hold the names and icons of the library
	private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private String lastIconRetrieved;

	public void readExternal ( ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		StorageStructure ss = ( StorageStructure ) in.readObject();
		name = ( String ) ss.get ( "name" );
		lastIconRetrieved = ( String ) ss.get ( "lastIconRetrieved" );
		// The format differs from getState: icons are held in a single set under "usericons"
		// rather than in numbered keys.
		HashSet<LibraryIcon> user = ( HashSet<LibraryIcon> ) ss.get ( "usericons" );
		for ( LibraryIcon ic:user )
			put ( ic );
	}

	public void writeExternal ( ObjectOutput out )
		throws IOException
	{
		PrimitiveHashMap hm = new PrimitiveHashMap(1);
		hm.put ( "name", name );
		hm.put ( "lastIconRetrieved", lastIconRetrieved );
		HashSet<LibraryIcon> user = new HashSet<LibraryIcon>();
		LibraryIcon li;
		// As in getState, system icons are not written out.
		for ( Iterator<LibraryIcon> it = icons.values().iterator(); it.hasNext(); )
			if (!(( li = it.next() ).isSystemIcon() ))
				user.add ( li );

		hm.put ( "usericons", user );
		out.writeObject ( hm );
	}

	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/IconLibrary.java,v 1.2 2006/05/19 08:12:43 developer1 Exp $";
}
