/*
 * Holds which geographic features of one layer are selected, under a mode of none (0), single (1)
 * or multiple (2). Every mutator first checks the mode, then changes the shared SelectionList and
 * calls fireCollectionChanged so each registered CollectionListener hears about it. The int-id
 * overloads look features up through layer.getGeographicFeature and hand them to the item or
 * collection overloads. Changing the mode trims the existing selection to fit.
 */
package gr.cydetro.map.model;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.SelectionCollection;
import gr.cydetro.map.model.collection.SpatialCollectionItem;

import java.util.Iterator;

public class DefaultLayerSelectionModel2 implements LayerSelectionModel {
	
	/**
	 * Created on the first addCollectionListener call; while it is null, fireCollectionChanged and
	 * removeCollectionListener return at once.
	 */
	public ObjectBaseArray listeners; 
	
	private SelectionList selection = new SelectionList(this);
	
	private Layer layer;
	
	/**
	 * Selection mode: 0 = no selection, 1 = single selection, 2 = multiple selection
	 */
	private int selectionMode = 2; 
	
	private String guid;

	/**
	 * The layer is used to resolve feature ids and is the object every listener receives in
	 * collectionChanged.
	 */
	public DefaultLayerSelectionModel2(Layer layer) {
		super();
		this.layer = layer;
	}

	public void addCollectionListener(CollectionListener listener) {

	  if (listeners == null) {
	    listeners = new ObjectBaseArray();
	  }
	  // Duplicates are skipped, so one listener is called once per change.
	  if (!listeners.contains(listener)) {
	    listeners.add(listener);
	  }
	}

	public void removeCollectionListener(CollectionListener listener) {
		
		if (listeners == null) {
			return;
		}
		
		listeners.removeElements(listener);
	}

	public CollectionItem get(int collectionIndex) {
		return (CollectionItem) selection.get(collectionIndex);
	}

	public CollectionItem getByID(int id) {
		return layer.getGeographicFeature(id);
	}

	public void clearSelection() {
		
		// An event is fired only when something was actually deselected, so clearing an empty
		// selection is silent.
		if(selection.size() > 0) {
			selection.clear();
			this.fireCollectionChanged();
		}
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Switching down trims the selection: for example, going from mode 2 with three items to mode
	 * 1 keeps only the first item in iterator order and fires one event.
	 */
	public void setSelectionMode(int mode) {
		
		if(mode < 0 || mode > 2){
			throw new IllegalArgumentException(messagePrefix+ mode);
		}
		
		// Setting the current mode again returns before any trimming or event.
		if(mode == selectionMode) return;
		
		selectionMode = mode;
		
		if(selectionMode == 0) {
			
			if(selection.size() > 0) {
				selection.clear();
				this.fireCollectionChanged();
			}
		}
		else if(selectionMode == 1) {
			
			if(selection.size() > 1) {
				
				Object firstInSelection = null;
				Iterator it = selection.iterator();
				if(it.hasNext()) {
					firstInSelection = it.next();
				}
				selection.clear();
				
				if(firstInSelection != null) {
					selection.add(firstInSelection);
				}
				
				this.fireCollectionChanged();
			}
		}
	}

	public void setSelection(CollectionItem selectionItem) {
		
		if(selectionMode == 0) return;
		
		if(selectionItem == null) {
			if(selection.size() > 0) {
				selection.clear();
				this.fireCollectionChanged();
			}
			return;
		}
		
		int n = selection.size();
		
		// The list is replaced unless it already holds exactly this one object; the check uses
		// identity, so n == 2 or a different sole item both lead to clear, add and one event.
		if( (n == 0 && selectionItem != null) || n > 1 || (n == 1 && selection.get(0) != selectionItem) ){
			
			selection.clear();
			selection.add(selectionItem);

			this.fireCollectionChanged();
		}//else nothing to do.	
	}

	public void setSelection(CollectionModel selectionCollection) {
		
		if(selectionMode == 0) return;
		
		boolean updateSelectionList = true;
		
		if(selectionMode == 1) {
		
			// In single mode a larger collection collapses to its first item; a one-item
			// collection falls through to the normal path.
			if(selectionCollection != null && selectionCollection.size() > 1) {
				
				this.setSelection(selectionCollection.get(0));
				return;
			}
		}
		
		// When the contents already match, nothing is cleared and no event is fired.
		if(selectionCollection != null && selection.size() == selectionCollection.size()) {
			
			updateSelectionList = false;
			
			//check if all collection items are found in selection sblectionList
			for(int i = selectionCollection.size() -1; i >= 0; i--) {
				
				//check whether selectionList contains all selectionCollection items
				//and as they have equal size it means that they will match
				if(!selection.contains(selectionCollection.get(i))) {
					
					updateSelectionList = true;
					break;
				}
			}
		}
		
		if(updateSelectionList) {
			
			// The flag is read before clearing so emptying an already empty selection stays
			// silent; a non-empty collection fires through addToSelection instead.
			boolean wasSelected = selection.size() > 0;
			selection.clear(); 
			
			if(selectionCollection != null && selectionCollection.size() > 0) {
				addToSelection(selectionCollection);
			}
			else if(wasSelected) {
				this.fireCollectionChanged();
			}
		}
	}

	public void setSelection(LayerSelectionModel selectionLayer) {
		
		if(selectionLayer == null) {
			clearSelection();
			return;
		}
		
		if(selectionMode == 0) return;
		
		boolean updateSelectionList = true;
		
		if(selection.size() == selectionLayer.size()) {
			
			updateSelectionList = false;
			
			//check if all collection items are found in selection sblectionList
			for(int i = selectionLayer.size() -1; i >= 0; i--) {
				
				//check whether selectionList contains all selectionCollection items
				//and as they have equal size it means that they will match
				if(!selection.contains(selectionLayer.get(i))) {
					
					updateSelectionList = true;
					break;
				}
			}
		}
		
		if(updateSelectionList) {
			
			selection.clear(); 
			
			if(selectionLayer != null && selectionLayer.size() > 0) {
				
				// Single mode or a one-item source copies only index 0.
				if(selectionMode == 1 || selectionLayer.size() == 1) {
					selection.add(selectionLayer.get(0));
				}
				else {
					for(int i = 0; i < selectionLayer.size(); i++) {
						selection.add(selectionLayer.get(i));
					}
				}
			}
			
			// This point is reached only when the contents differed, so every replacement fires
			// one event.
			this.fireCollectionChanged();
		}
	}

	public void addToSelection(CollectionItem selectionItem) {
		
		if(selectionMode == 0) return;
		
		// In single mode a new non-null item replaces the current one instead of joining it.
		if(selectionMode == 1 
				&& selectionItem != null) {
			selection.clear();
		}
		
		selection.add(selectionItem);
		this.fireCollectionChanged();
	}

	public void addToSelection(CollectionModel selectionCollection) {
		
		if(selectionMode == 0) return;
		
		// Multiple mode appends each item and fires one event for the whole batch.
		if(selectionMode != 1) {
			
			for(int i = 0; i < selectionCollection.size(); i++) {
				
				selection.add(selectionCollection.get(i));
			}
			this.fireCollectionChanged();
		}
		else if(selectionCollection != null && selectionCollection.size() > 0) {
			
			this.setSelection(selectionCollection.get(0));
		}
	}

	public void removeFromSelection(CollectionItem selectionItem) {
		
		if(selectionMode == 0) return;
		
		if(selectionItem != null){
			
			if(selection.contains(selectionItem)) {
				
				selection.remove(selectionItem);
				this.fireCollectionChanged();
			}
		}
	
	}

	public void removeFromSelection(CollectionModel selectionCollection) {
		
		if(selectionMode == 0) return;
		
		boolean removed = false;
		
		// One event is fired after the loop, and only if at least one item was present and
		// removed.
		for (int i = selectionCollection.size() - 1; i > -1; i--) {
			
			if (selection.contains(selectionCollection.get(i))) {
				
				removed = true;
				selection.remove(selectionCollection.get(i));		
			}
		}
		
		if(removed) {
			this.fireCollectionChanged();
		}
	}

	public void addToSelection(int id) {
		
		this.addToSelection(layer.getGeographicFeature(id));
	}

	/**
	 * The features are gathered into one array so the collection overload fires a single event
	 * rather than one per id.
	 */
	public void addToSelection(int[] id) {
		
		GeographicFeatureArray ga = new GeographicFeatureArray();
		
		for (int i = 0; i < id.length; i++) {
			
			ga.add(layer.getGeographicFeature(id[i]));
		}
		
		this.addToSelection(ga);
	}

	public void removeFromSelection(int id) {
		
		this.removeFromSelection(layer.getGeographicFeature(id));
	}

	public void removeFromSelection(int[] id) {
		
		GeographicFeatureArray ga = new GeographicFeatureArray();
		
		for (int i = 0; i < id.length; i++) {
			
			ga.add(layer.getGeographicFeature(id[i]));
		}
		
		this.removeFromSelection(ga);
	}

	public void setSelection(int id) {
		
		this.setSelection(layer.getGeographicFeature(id));
	}

	public void setSelection(int[] id) {
		
		GeographicFeatureArray ga = new GeographicFeatureArray();
		
		for (int i = 0; i < id.length; i++) {
			
			ga.add(layer.getGeographicFeature(id[i]));
		}
		
		this.setSelection(ga);
	}

	public boolean isEmpty() {
		
		boolean bool = (selection.size() == 0);
		
		return bool;
	}

	public boolean contains(CollectionItem item) {
		
		// Only SpatialCollectionItem instances can be reported as selected; anything else returns
		// false without searching the list.
		boolean bool = (item instanceof SpatialCollectionItem);
		
		if(bool) {
			bool = selection.contains(item);
		}
		
		return bool;
	}

	public boolean isSelected(CollectionItem item) {
		
		return this.contains(item);
	}

	public int size() {
		
		return selection.size();
	}
	
	protected void fireCollectionChanged() {
		
		if(listeners == null) return;
		
		// Listeners receive the layer, not this model, as the changed collection.
		for(int i = 0; i < listeners.size(); i++) {
			
			((CollectionListener) listeners.get(i)).collectionChanged(layer);
		}
	}

	/**
	 * This model is itself the selection collection.
	 */
	public SelectionCollection getSelectionModel() {
		return this;
	}

	/**
	 * Highlighting has mode 0 and no highlight model here.
	 */
	public int getHighlightMode() {
		return 0;
	}

	public SelectionCollection getHighlightModel() {
		return null;
	}
	
	/**
	 * Synchronized so concurrent first calls create a single GUID; later calls return the cached
	 * value.
	 */
	public synchronized String getGUID() {    
    if(guid == null) {
      guid = new RandomGUID(false).toString();
    }
        
    return guid;
  }
	
	/**
	 * Prefix placed before the rejected mode number in the IllegalArgumentException thrown by
	 * setSelectionMode.
	 */
	private static final String messagePrefix;

	// decodes the obfuscated message prefix
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 46;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 96;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		messagePrefix = new String(chars).intern();
	}

}
