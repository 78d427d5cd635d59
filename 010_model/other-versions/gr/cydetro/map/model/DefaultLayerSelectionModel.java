/*
 * Keeps a layer's selection as a set of feature IDs and presents it as a collection whose items
 * are fetched from the layer on demand. The selection mode controls what may be selected: 0 blocks
 * nearly all changes, 1 keeps at most one ID and 2 allows any number. Most mutators test the mode
 * first and then rewrite the IDs. Changes are reported to the registered CollectionListeners, each
 * of which receives the layer rather than this model. A GUID is made on first request and cached.
 */
package gr.cydetro.map.model;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.SelectionCollection;
import gr.cydetro.map.model.collection.SpatialCollectionItem;

/**
 * Stores only IDs, so every item handed out is rebuilt from the layer.
 */
public class DefaultLayerSelectionModel implements LayerSelectionModel {
  
  
  private String guid;
  private SelectedIds selection;
  private Layer layer;
  /**
   * Starts at 2 (multiple) in the constructor and may only be 0, 1 or 2.
   */
  private int selectionMode;
  
  /**
   * Created on the first add, and a listener already present is not added again, so it is notified
   * once per change.
   */
  public ObjectBaseArray listeners;
  
  public DefaultLayerSelectionModel(Layer layer) {
    selection=new SelectedIds();
    selectionMode=2;
    this.layer=layer;
  }

  
  public void addCollectionListener(CollectionListener cl) {
    if (listeners==null) {
      listeners=new ObjectBaseArray();
    }
    if (!listeners.contains(cl)) {
      listeners.add(cl);
    }
  }
  
  public void removeCollectionListener(CollectionListener cl) {
    if (listeners!=null) {
      listeners.removeElements(cl);
    }
  }
  
  
  public CollectionItem get(int i) {
    if (i<0 || i>=selection.size()) {
      throw new IndexOutOfBoundsException(strings[1]+i+strings[2]+selection.size());
    }
    // Each call asks the layer for the feature with the stored ID and passes a new FeatureCallback
    // bound to this model, so two calls for the same index need not return the same object.
    return layer.getGeographicFeature(selection.get(i),new FeatureCallback(this));
  }

  
  public void clearSelection() {
    selection.clear();
    fireCollectionChanged();
  }

  
  public int getSelectionMode() {
    return selectionMode;
  }

  
  /**
   * Sets the selection mode.
   * @param selectionMode a mode from 0 to 2
   */
  public void setSelectionMode(int selectionMode) {
    if (selectionMode<0 || selectionMode>2) {
      throw new IllegalArgumentException(strings[0]+selectionMode);
    }
    if (selectionMode==this.selectionMode) {
      return;
    }
    this.selectionMode=selectionMode;
    // Switching to 0 drops every ID and notifies listeners; an already empty selection gives no
    // event.
    if (selectionMode==0 && selection.size()>0){
      selection.clear();
      this.fireCollectionChanged();
      return;
    }
    // Switching to 1 trims the selection to its first ID, for example [7, 3, 9] becomes [7] with
    // one event; with zero or one ID nothing changes. Switching to 2 keeps the current IDs.
    if (selectionMode!=2) {
      if (selection.size()<=1) {
        return;
      }
      int what=Integer.MAX_VALUE;
      if (selection.size()>0) {
        what=selection.get(0);
      }
      selection.clear();
      if (what!=Integer.MAX_VALUE){
        selection.add(what);
      }
      this.fireCollectionChanged();
    }
  }
  
  /**
   * Replaces the whole selection with this item's ID, or with nothing for null, and fires even
   * when the result equals the old selection.
   */
  public void setSelection(CollectionItem ci) {
    if (selectionMode==0) {
      return;
    }
    selection.clear();
    if (ci!=null) {
      selection.add(ci.getID());
    }
    fireCollectionChanged();
  }


  public void setSelection(CollectionModel ft) {
    if (selectionMode==0) {
      return;
    }
    // In single mode only the first item is taken, through the single-item setter; a collection of
    // exactly one item goes on to the copy loop.
    if (selectionMode==1 && ft!=null){
      if (ft.size()>1) {
        setSelection(ft.get(0));
        return;
      }
    }
    if ( ((selection==null || selection.size()==0) && (ft==null || ft.size()==0)) ) {
      // Nothing to do as both are empty.
      return;
    }
    selection.clear();
    if (ft!=null) {
      CollectionItem g;
      for (int i=0;i<ft.size();++i) {
        g=ft.get(i);
        selection.add(g.getID());
      }
    }
    fireCollectionChanged();
  }
  
  
  public void setSelection(LayerSelectionModel ft) {
    // The null check comes before the mode check, so null clears the selection even in mode 0.
    if (ft==null) {
      clearSelection();
      return;
    }
    if (selectionMode==0) {
      return;
    }
    selection.clear();
    if (ft!=null && ft.size()>0) {
      CollectionItem g;
      // In single mode only the first ID of the source model is copied.
      if (selectionMode==1) {
        selection.add(ft.get(0).getID());
      } else {
        for (int i=0;i<ft.size();++i) {
          g=ft.get(i);
          selection.add(g.getID());
        }
      }
    } 
    fireCollectionChanged();
  }

  
  public void addToSelection(CollectionItem ci) {
    if (selectionMode==0) {
      return;
    }
    if (selectionMode==1 && ci!=null){
      //Only clear selection if something is actually added.
      selection.clear();
    }
    // An ID that is already selected is not added again and gives no event.
    if (ci!=null && !selection.contains(ci.getID())) {
      selection.add(ci.getID());
      fireCollectionChanged();
    }
  }

  
  
  public void addToSelection(CollectionModel ft) {
    if (selectionMode==0) {
      return;
    }
    // In single mode the first item replaces the selection; a null or empty collection leaves it
    // as it is.
    if (selectionMode==1){
      //Only clear selection if something is actually added.
      if (ft!=null && ft.size()>0) {
        setSelection(ft.get(0));
      }
      return;
    }
    CollectionItem g;
    // In multiple mode every ID is added and one event fires, even if all of them were already
    // selected.
    for (int i=0;i<ft.size();++i) {
      g=(CollectionItem)ft.get(i);
      selection.add(g.getID());
    }
    fireCollectionChanged();
  }

  
  public void removeFromSelection(CollectionItem ci) {
    if (selectionMode==0) {
      return;
    }
    if (ci!=null && selection.contains(ci.getID())) {
      selection.remove(ci.getID());
      fireCollectionChanged();
    }
  }

  
  public void removeFromSelection(CollectionModel ft) {
    if (selectionMode==0) {
      return;
    }
    boolean changed=false;
    CollectionItem g;
    // Removes each listed ID that is selected and fires one event at the end, only if at least one
    // was removed.
    for (int i=ft.size()-1; i>-1;--i) {
      g=(CollectionItem)ft.get(i);
      if (selection.contains(g.getID())) {
        changed=true;
        selection.remove(g.getID());
      }
    }
    if (changed) {
      fireCollectionChanged();
    }
  }

  
  public boolean isEmpty() {
    if (selection.size()==0) {
      return true;
    } else {
      return false;
    }
  }

  
  public boolean contains(CollectionItem ci) {
    // Anything that is not a SpatialCollectionItem, null included, counts as not selected whatever
    // its ID.
    if (ci instanceof SpatialCollectionItem){
      return selection.contains(ci.getID());
    } else {
      return false;
    }
  }

  
  public boolean isSelected(CollectionItem ci) {
    return contains(ci);
  }

  
  public int size() {
    return selection.size();
  }

  
  protected void fireCollectionChanged() {
    if (listeners!=null) {
      for (int i=0;i<listeners.size();++i) {
        ((CollectionListener)listeners.get(i)).collectionChanged(layer);
      }
    }
  }


    /**
     * Message texts for the exceptions above: index 0 precedes an invalid mode, 1 and 2 surround
     * the index and the size. They are built once when the class loads.
     */
    private static String[] strings = new String[3];
    static {
        char[] chars = ""
                .toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 == 0 ? 101
                   : i % 5 == 1 ? 105
                   : i % 5 == 2 ?  13
                   : i % 5 == 3 ?  28
                   : 102;
        }
        strings[0] = new String(chars).intern();
        chars = ""
                .toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 == 0 ? 101
                   : i % 5 == 1 ? 105
                   : i % 5 == 2 ?  13
                   : i % 5 == 3 ?  28
                   : 102;
        }
        strings[1] = new String(chars).intern();
        chars = ""
                .toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= i % 5 == 0 ? 101
                   : i % 5 == 1 ? 105
                   : i % 5 == 2 ?  13
                   : i % 5 == 3 ?  28
                   : 102;
        }
        strings[2] = new String(chars).intern();
    }


  public SelectionCollection getSelectionModel() {
    return (SelectionCollection)this;
  }


  /**
   * Synchronized so that concurrent first calls create one GUID; later calls return the cached
   * value.
   */
  public synchronized String getGUID() {
    if (guid==null) {
      RandomGUID rg=new RandomGUID(false);
      guid=rg.toString();
    }
    return guid;
  }


  public static final String SRC_VERSION_INFO = "".intern();
}
