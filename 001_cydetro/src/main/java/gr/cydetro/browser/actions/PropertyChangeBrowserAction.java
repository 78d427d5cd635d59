/*
 * Turns each "name=value" argument into a PropertyChangeEvent with this class as source and a null
 * old value, delivered in turn to every registered listener. Arguments without '=' are skipped,
 * and the ActionArgs form always throws UnsupportedOperationException. Listeners are held in a
 * copy-on-write list, so adding or removing one while an event is being delivered does not disturb
 * the loop in progress.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.Cruiser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.CopyOnWriteArrayList;


public class PropertyChangeBrowserAction extends BrowserAction {
	private static final String PROTOCOL = "property-change";
	public final static String getProtocol() { return PROTOCOL; }
	public static void performAction(Cruiser cruiser, String[] args)
	throws IllegalArgumentException {
		for(int i=0;i<args.length;i++) {
			String arg=args[i];
			// Splits at the first '=', so "a=b=c" gives the property "a" with the value "b=c",
			// both trimmed.
			int eq = arg.indexOf('=');
			if (eq!=-1) { 
				String propertyname = arg.substring(0, eq).trim();
				firePropertyChangedEvent(propertyname, arg.substring(eq+1).trim());
			}
		}
	}
	public static void performAction(Cruiser cruiser, ActionArgs args)
	throws IllegalArgumentException {
		throw new UnsupportedOperationException();
	}
	static protected CopyOnWriteArrayList<PropertyChangeListener> listeners;
	static {
	    listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
	}
	public static void addPropertyChangeListener(PropertyChangeListener pcl) {
		listeners.add(pcl);
	}
	public static void removePropertyChangeListener(PropertyChangeListener pcl) {
		listeners.remove(pcl);
	}
	public static void firePropertyChangedEvent(String property, Object value) {
		if (listeners.size()>0) {
			PropertyChangeEvent pce = new PropertyChangeEvent(PropertyChangeBrowserAction.class, property, null, value);
			for(PropertyChangeListener pcl : listeners)
				pcl.propertyChange(pce);
		}
	}
}
