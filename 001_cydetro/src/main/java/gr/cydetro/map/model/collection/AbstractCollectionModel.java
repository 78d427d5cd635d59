/*
 * Base for collection models that keeps a lazily created listener list and a random identifier
 * fixed at construction. Subclasses call fireCollectionChangedEvent after changing their contents,
 * and isEmpty relies on their size().
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.RandomGUID;

import java.util.ArrayList;

public abstract class AbstractCollectionModel implements CollectionModel{
  private String guid=new RandomGUID(false).toString();
  private ArrayList<CollectionListener> listeners;
  
  public synchronized void addCollectionListener(CollectionListener l)
  {
    if(listeners==null) listeners=new ArrayList<CollectionListener>();
    // A listener that is already registered is not added again, so it is notified once per event.
    if(listeners.contains(l)==false) listeners.add(l);
  }
  public void removeCollectionListener(CollectionListener l)
  {
    if(listeners==null) return;
    listeners.remove(l);
  }
  protected void fireCollectionChangedEvent()
  {
    // Listeners are called in the order they were added, each receiving this model as the source.
    if(listeners!=null)
      for(int i=0;i<listeners.size();i++) listeners.get(i).collectionChanged(this);
  }
  
  public String getGUID(){return guid;}
  public boolean isEmpty(){return size()==0;}
  
  
}
