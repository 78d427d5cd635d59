/*
 * Base for filters that gives each instance a random identifier used for equality and hashing, an
 * enabled flag and a lazily created listener list. Changing the enabled flag through setEnabled
 * notifies listeners through fireFilterChangedEvent. Subclasses supply clone and the actual
 * filtering.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.RandomGUID;

import java.util.ArrayList;

public abstract class AbstractFilter implements Filter{
  private String name,guid;
  protected boolean enabled;
  private ArrayList<FilterListener> listeners;
  public AbstractFilter(String name)
  {
    this.name=name;
    guid=new RandomGUID(false).toString();
    enabled=true;
  }
  /**
   * Without a name, both the name and the identifier start as the same random string. A later
   * setName changes only the name.
   */
  public AbstractFilter()
  {
    name=(new RandomGUID(false)).toString();
    guid=new String(name);
    enabled=true;
  }
  public synchronized void addFilterListener(FilterListener l)
  {
    if(listeners==null) listeners=new ArrayList<FilterListener>();
    if(listeners.contains(l)==false) listeners.add(l);
  }
  public void removeFilterListener(FilterListener l)
  {
    if(listeners==null) return;
    listeners.remove(l);
  }
  public String getName(){return name;}
  
  public void setName(String name){this.name=name;}
  
  protected void fireFilterChangedEvent()
  {
    // An empty list returns early, so nothing is notified before the first registration.
    if(listeners==null||listeners.size()<=0) return;
    for(int i=0;i<listeners.size();i++) listeners.get(i).filterChanged(this);
  }
  public String getGUID(){return guid;}
  public abstract Object clone();
  
  public int hashCode(){return guid.hashCode();}
  /**
   * Two filters are equal only when their identifiers match, not their names. A copy built through
   * a constructor gets a fresh identifier and therefore compares unequal to its source.
   */
  public boolean equals(Object o)
  {
    if(o==null) return super.equals(o);
    if(o instanceof AbstractFilter) return guid.equals(((AbstractFilter)o).guid);
    
    return super.equals(o);
  }
  public boolean isEnabled(){return enabled;}
  public void setEnabled(boolean myEnabled)
  {
    // Setting the flag to its current value returns early, so listeners hear only real changes.
    if(enabled==myEnabled) return;
    enabled=myEnabled;
    fireFilterChangedEvent();
  }
  
  public static final String SRC_VERSION_INFO= "".intern(); 
}
