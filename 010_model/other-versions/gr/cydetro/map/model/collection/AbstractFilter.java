/*
 * Base for named filters that hold an enabled flag, which starts true, and a random identifier.
 * Equality and hashing use only the identifier, so name and enabled state never affect them.
 * Turning the flag on or off notifies the registered listeners. Subclasses call
 * fireFilterChangedEvent to report their own changes.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.RandomGUID;

import java.util.ArrayList;

public abstract class AbstractFilter implements Filter {
    private ArrayList<FilterListener> filterListeners;
    protected boolean enabled;
    private String                         name;
    private String                         guid;
    
    public AbstractFilter(String name) {
        this.name = name;
        this.guid = new RandomGUID(false).toString();
        this.enabled = true;
    }
    public AbstractFilter() {
        this.name = new RandomGUID(false).toString();
        // Without a name, the random identifier serves as both name and GUID, so getName initially
        // returns the same text as getGUID.
        this.guid = new String(name);
        this.enabled = true;
    }
    
    public synchronized void addFilterListener(FilterListener listener) {
        if (filterListeners==null) {
            filterListeners = new ArrayList<FilterListener>();
        }
        // A listener that is already registered, judged by its equals, is not added again, so it
        // is notified once per change.
        if (!filterListeners.contains(listener)) {
            filterListeners.add(listener);
        }
    }
    
    public void removeFilterListener(FilterListener listener) {
        if (filterListeners!=null) {
            filterListeners.remove(listener);
        }
    }
    
    public abstract Object clone();
    
    public String getName() {
        return name;
    }
    
    /**
     * Renaming notifies no listeners and leaves equality and hashCode unchanged.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    protected void fireFilterChangedEvent() {
        if (filterListeners==null) return;
        if (filterListeners.size()<=0) return;
        for (int i=0; i<filterListeners.size(); i++) {
            filterListeners.get(i).filterChanged(this);
        }
    }
    
    public String getGUID() {
        return guid;
    }
    
    public int hashCode() {
        return guid.hashCode();
    }
    
    public boolean equals(Object o) {
        if (o!=null && (o instanceof AbstractFilter)) {
            return guid.equals(((AbstractFilter) o).guid);
        }
        else {
            // This branch covers null and any non-filter object, and Object.equals returns false
            // for these because they cannot be this instance.
            return super.equals(o);
        }
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setEnabled(boolean enabled) {
        // Listeners are notified only on a real change, so setting the current value again fires
        // no event.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            fireFilterChangedEvent();
        }
    }


    public final static String SRC_VERSION_INFO = (new StringBuffer ("")).reverse().toString();


}
