package gr.cydetro.utils;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleManager {
	private static LocaleManager localeManager = null;

	private ArrayList listeners = new ArrayList();
	
	private LocaleManager () {
		
	}
	
	/**
     * Static 'instance' method
     */
    public static LocaleManager getInstance( ) {
      // Lazy creation without synchronization.
      if (localeManager==null) {
      	localeManager = new LocaleManager();
      }
      return localeManager;
    }
    
    
    /**
     * Returns the current default locale.
     * 
     * @return the default locale.
     */
    public Locale getLocale() {
    	return Locale.getDefault();
    }
    
    /**
     * Changes the default locale and then notifies the listeners for the
     * change.
     * @param newLocale the locale to be set.
     */
    public void setLocale(Locale newLocale) {
    	Locale oldLocale = Locale.getDefault();
    	// This changes the JVM-wide default locale, not one local to this manager.
    	Locale.setDefault(newLocale);
    	fireLocaleChangedListeners(oldLocale, newLocale);
    }
    
    
    /**
     * Notifies all registered listeners for a change of Locale.
     * 
     * @param oldLocale the locale before the change.
     * @param newLocale the locale after the change.
     */
	private void fireLocaleChangedListeners(Locale oldLocale, Locale newLocale) {
		if (listeners.size()>0) {
			ArrayList l;
			synchronized (listeners) {
				// Listeners are notified from a copy, so they may add or remove listeners during
				// notification without affecting this pass.
				l = (ArrayList)listeners.clone();
			}
			
			LocaleChangedEvent e = new LocaleChangedEvent(oldLocale, newLocale);
			int nListeners = l.size();
			
			LocaleChangedListener lcl;
			//notify about working on change
			for (int i = 0; i < nListeners; i++) {
				lcl = (LocaleChangedListener) l.get(i);
				lcl.localeToChange(e);
			}
			
			//notify about locale change
			for (int i = 0; i < nListeners; i++) {
				lcl = (LocaleChangedListener) l.get(i);
				lcl.localeChanged(e);
			}
		}
	}
	
	
	/**
	 * Adds one more listener to receive event notifications about
	 * locale changes, if it is not registered yet.
	 * 
	 * @param l
	 *            the listener to register.
	 */
	public void addLocaleChangedListener(LocaleChangedListener l) {
		synchronized (listeners) {
			// Duplicates are ignored, matched with equals().
			if (!listeners.contains(l))
				listeners.add(l);
		}
	}

	
	/**
	 * Removes a registered listener.
	 * 
	 * @param l
	 *            the listener to remove.
	 */
	public void removeLocaleChangedListener(LocaleChangedListener l) {
		synchronized (listeners) {
			int i = listeners.indexOf(l);
			if (i >= 0) {
				listeners.remove(i);
			}
		}
	}
}
