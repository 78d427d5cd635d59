/*
 * An abstract tree node that keeps its viewmarks in a CollectionItemArray and exposes them through
 * the ItemCollection methods. It can be edited, dragged and dropped on, and keeps its children
 * unsorted. Drop acceptance depends on the representation class of the offered flavors, and
 * pasting delegates to FeaturemarkGroup.pasteCopy.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

/**
 * A group of viewmarks (saved views of the map) and of sub-groups.
 */
abstract class ViewmarkGroup extends TBTreeNode implements ItemCollection {

    CollectionItemArray items;

    ViewmarkGroup() {
        super();
        items = new CollectionItemArray(true);
    }

    @Override
    boolean isEditable() {
        return true;
    }

    @Override
    boolean isDraggable() {
        return true;
    }

    @Override
    boolean isDropTarget() {
        return true;
    }

    @Override
    public boolean isSorted() {
        return false;
    }

    /**
     * Each call builds a new flavor whose representation class is ViewmarkGroup, which acceptDrop
     * recognises; subclasses may override this, while getDataFlavor stays final.
     */
    DataFlavor createDataFlavor() {
        return new DataFlavor(ViewmarkGroup.class, ViewmarkGroup.class.getName());
    }

    @Override
    final DataFlavor getDataFlavor() {
        return createDataFlavor();
    }

    void updateActionStates() {
        updatePasteActions();
    }

    @Override
    final void updateActions() {
        updateActionStates();
    }

    /** Only groups of viewmarks can be pasted in a group of viewmarks. */
    @Override
    public int acceptDrop(DataFlavor[] flavors) {
        for (int i = 0; flavors != null && i < flavors.length; i++) {
            // isAssignableFrom also admits subclasses, so a flavor representing any ViewmarkGroup
            // subclass is accepted. A null array, or one with no match, yields 0.
            if (ViewmarkGroup.class.isAssignableFrom(flavors[i].getRepresentationClass())) {
                return DnDConstants.ACTION_COPY;
            }
        }
        return 0;
    }

    @Override
    public boolean paste(Transferable t) {
        return FeaturemarkGroup.pasteCopy(this, t);
    }

    public void addItem(Object item) {
        // The cast throws ClassCastException for anything that is not a CollectionItem, whereas
        // contains just returns false.
        items.add((CollectionItem) item);
    }

    public void removeItem(Object item) {
        items.remove((CollectionItem) item);
    }

    public boolean contains(Object item) {
        return item instanceof CollectionItem && items.contains((CollectionItem) item);
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }
}
