/*
 * Keeps the ordered set of selected collection items for one layer and tells registered listeners
 * after each change. Most mutators first check the selection mode: with no selection they return
 * without effect, in single mode they cut any input down to its first item, and in multiple mode
 * they copy items in order. After a change, fireCollectionChanged hands the owning layer, not this
 * model, to every listener. Several setters first compare the new items with the current ones, so
 * an unchanged selection raises no event.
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

    private OrderedSelectionSet selectedItems = new OrderedSelectionSet(this);
    private String guid;
    // 0 = no selection, 1 = single selection, 2 = multiple selection
    private int selectionMode = 2;
    /**
     * Created on the first registration; contains() keeps a listener from being added twice, so it
     * is notified once per change.
     */
    public ObjectBaseArray listeners;
    private Layer layer;

    public DefaultLayerSelectionModel2(Layer layer) {
        this.layer = layer;
    }

    public void addCollectionListener(CollectionListener listener) {
        if (listeners == null)
            listeners = new ObjectBaseArray();

        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeCollectionListener(CollectionListener listener) {
        if (listeners != null)
            listeners.removeElements(listener);
    }

    public CollectionItem get(int i) {
        return (CollectionItem) selectedItems.get(i);
    }

    /**
     * Does not check the selection mode, so it empties the set in every mode and fires only when
     * something was removed.
     */
    public void clearSelection() {
        if (selectedItems.size() > 0) {
            selectedItems.clear();
            fireCollectionChanged();
        }
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        // Values outside 0 to 2 throw before any state changes.
        if (selectionMode < 0 || selectionMode > 2)
            throw new IllegalArgumentException(selectionModeErrorPrefix + selectionMode);

        // Moving to mode 2 changes the mode only; the current items stay and no event fires.
        if (selectionMode != this.selectionMode) {
            this.selectionMode = selectionMode;
            if (selectionMode == 0) {
                if (selectedItems.size() > 0) {
                    selectedItems.clear();
                    fireCollectionChanged();
                }

            } else if (selectionMode == 1 && selectedItems.size() > 1) {
                // When narrowing to single mode, only the first item in the set's iteration order
                // is kept; for example, [A, B, C] becomes [A] with one event.
                Iterator it = selectedItems.iterator();
                Object selectedItem = null;
                if (it.hasNext())
                    selectedItem = it.next();

                selectedItems.clear();
                if (selectedItem != null)
                    selectedItems.add(selectedItem);

                fireCollectionChanged();
            }
        }
    }

    public void setSelection(CollectionItem collectionItem) {
        if (selectionMode == 0) {
            return;
        }

        if (collectionItem == null) {
            if (selectedItems.size() > 0) {
                selectedItems.clear();
                fireCollectionChanged();
            }

        } else {
            // Replaces and fires when the set is empty, holds several items, or holds one item
            // that differs by reference; setSelection(A) while only A is selected does nothing.
            if ((selectedItems.size() == 0 && collectionItem != null) ||
                    (selectedItems.size() > 1 ||
                            (selectedItems.size() == 1 &&
                                    selectedItems.get(0) != collectionItem && collectionItem != null))) {
                selectedItems.clear();
                if (collectionItem != null)
                    selectedItems.add(collectionItem);

                fireCollectionChanged();
            }
        }
    }

    public void setSelection(CollectionModel model) {
        if (selectionMode == 0) {
            return;
        }

        // In single mode a model with several items is reduced to its first item through the
        // single-item setter.
        if (selectionMode == 1 &&
                model != null && model.size() > 1) {
            setSelection(model.get(0));
            return;
        }

        boolean activateEvent = true;
        // An equal size plus every model item already being selected counts as unchanged, so no
        // event fires; the loop stops at the first missing item.
        if (model != null && selectedItems.size() == model.size()) {
            activateEvent = false;
            for (int i = model.size() - 1; i >= 0 && !activateEvent; i--) {
                if (!selectedItems.contains(model.get(i)))
                    activateEvent = true;
            }
        }
        if (activateEvent) {
            boolean wasSelected = selectedItems.size() > 0;
            selectedItems.clear();
            // addToSelection fires the event itself; the else branch fires only when a non-empty
            // selection became empty, including for a null model.
            if (model != null && model.size() > 0)
                addToSelection(model);
            else if (wasSelected)
                fireCollectionChanged();
        }
    }

    public void setSelection(LayerSelectionModel model) {
        // A null model clears the selection even in mode 0, because that check comes later.
        if (model == null) {
            clearSelection();
            return;
        }

        if (selectionMode == 0) {
            return;
        }

        boolean activateEvent = true;
        // Two empty selections count as equal, since the loop has nothing to check.
        if (selectedItems.size() == model.size()) {
            activateEvent = false;
            for (int i = model.size() - 1; i >= 0 && !activateEvent; i--) {
                if (!selectedItems.contains(model.get(i)))
                    activateEvent = true;
            }
        }
        if (activateEvent) {
            selectedItems.clear();
            if (model != null && model.size() > 0) {
                if (selectionMode == 1) {
                    selectedItems.add(model.get(0));
                } else {
                    for (int i = 0; i < model.size(); i++)
                        selectedItems.add(model.get(i));
                }
            }
            fireCollectionChanged();
        }
    }

    public void addToSelection(CollectionItem collectionItem) {
        if (selectionMode == 0) {
            return;
        }

        // In single mode a non-null item replaces the selection; the event then fires even if the
        // set ends up as it was.
        if (selectionMode == 1 && collectionItem != null) {
            selectedItems.clear();
        }

        selectedItems.add(collectionItem);
        fireCollectionChanged();
    }

    public void addToSelection(CollectionModel model) {
        if (selectionMode == 0)
            return;

        if (selectionMode == 1) {
            if (model != null && model.size() > 0)
                setSelection(model.get(0));
            return;
        }

        // Each item is added in model order and one event is fired for the whole batch.
        for (int i = 0; i < model.size(); i++)
            selectedItems.add(model.get(i));

        fireCollectionChanged();
    }

    public void removeFromSelection(CollectionItem collectionItem) {
        if (selectionMode == 0)
            return;

        if (collectionItem != null) {
            if (selectedItems.contains(collectionItem)) {
                selectedItems.remove(collectionItem);
                fireCollectionChanged();
            }
        }
    }

    public void removeFromSelection(CollectionModel model) {
        if (selectionMode == 0)
            return;

        boolean activateEvent = false;
        // Walks the model from its last index down and fires at most one event, and only if at
        // least one item was removed.
        for (int i = model.size() - 1; i > -1; i--) {
            if (selectedItems.contains(model.get(i))) {
                activateEvent = true;
                selectedItems.remove(model.get(i));
            }
        }

        if (activateEvent)
            fireCollectionChanged();

    }

    public boolean isEmpty() {
        return selectedItems.size() == 0;
    }

    public boolean contains(CollectionItem collectionItem) {
        // Only SpatialCollectionItem instances can report true; any other item type gives false
        // whether or not the set holds it.
        if (collectionItem instanceof SpatialCollectionItem) {
            return selectedItems.contains(collectionItem);
        }

        return false;
    }

    public boolean isSelected(CollectionItem collectionItem) {
        return contains(collectionItem);
    }

    public int size() {
        return selectedItems.size();
    }

    protected void fireCollectionChanged() {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                ((CollectionListener) listeners.get(i)).collectionChanged(layer);
            }
        }
    }

    public SelectionCollection getSelectionModel() {
        return this;
    }

    /**
     * Synchronized so concurrent first calls create just one GUID, which is then returned for the
     * life of the instance.
     */
    public synchronized String getGUID() {
        if (guid == null) {
            guid = new RandomGUID(false).toString();
        }
        return guid;
    }

    private static String selectionModeErrorPrefix = "".intern();

    public static final String SRC_VERSION_INFO = "".intern();
}
