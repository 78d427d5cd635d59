/*
 * Keeps a list of collection listeners and notifies each one whenever a subclass calls
 * fireCollectionChangedEvent. The list is only created when the first listener registers. Each
 * instance also gets a random identifier at construction, which getGUID returns.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.RandomGUID;

import java.util.ArrayList;

public abstract class AbstractCollectionModel
		implements CollectionModel 
{
    private ArrayList<CollectionListener>  collectionListeners;
    /**
     * Generated once per instance, so getGUID returns the same string for the object's whole
     * lifetime.
     */
    private String                         guid = new RandomGUID(false).toString();
    
    public synchronized void addCollectionListener(CollectionListener listener) {
        // A model that nobody listens to allocates no list, which is why the remove and fire
        // methods check for null.
        if (collectionListeners==null) {
            collectionListeners = new ArrayList<CollectionListener>();
        }
        //Add listener only if it does not already exist...
        if (!collectionListeners.contains(listener)) {
            collectionListeners.add(listener);
        }
    }
    
    public void removeCollectionListener(CollectionListener listener) {
        if (collectionListeners!=null) {
            collectionListeners.remove(listener);
        }
    }
    
    protected void fireCollectionChangedEvent() {
    	if (collectionListeners != null)
    	{
    		// Listeners are called in the order they registered, with this model passed as the
    		// source.
    		for (int i=0; i<collectionListeners.size(); i++) {
    			collectionListeners.get(i).collectionChanged(this);
    		}
    	}
    }
    
    public String getGUID() {
		return guid;
	}

    public final static String SRC_VERSION_INFO = (new StringBuffer ("")).reverse().toString();


}
