/*
 * Keeps the IDs of the selected features of one layer and notifies registered listeners after each
 * change. Most changing methods first check selectionMode: 0 ignores the request, 1 narrows it to
 * a single ID, and 2 (the default) keeps every ID given. They then edit the SelectionIdList and
 * call fireCollectionChanged, which passes the layer to each CollectionListener. Reads turn a
 * position or an ID back into a feature through the layer.
 */
package gr.cydetro.map.model;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.SelectionCollection;
import gr.cydetro.map.model.collection.SpatialCollectionItem;

public class DefaultLayerSelectionModel implements LayerSelectionModel {

    /**
     * Only IDs are stored; features are looked up from the layer on demand in get and getByID.
     */
    private SelectionIdList selection = new SelectionIdList();
    /**
     * 0 blocks selection changes, 1 allows one selected ID, 2 allows several; setSelectionMode
     * accepts nothing outside 0..2.
     */
    private int selectionMode = 2;
    /**
     * Created lazily by the first addCollectionListener and null until then, which
     * fireCollectionChanged and removeCollectionListener both test for.
     */
    public ObjectBaseArray listeners;

    private Layer layer;

    /**
     * Creates a selection model for the given layer.
     * @param layer the layer whose features are selected
     */
    public DefaultLayerSelectionModel(Layer layer) {
        this.layer = layer;
    }

    public void addCollectionListener(CollectionListener collListener) {
        if (listeners == null) {
            listeners = new ObjectBaseArray();
        }
        // A listener already registered is not added again, so it is notified only once per
        // change.
        boolean exists = listeners.contains(collListener);
        if (!exists) {
            listeners.add(collListener);
        }
    }

    public void removeCollectionListener(CollectionListener collListener) {
        if (listeners == null) {
            return;
        }
        listeners.removeElements(collListener);
    }

    public CollectionItem get(int index) {
        // The message is built from strings[0], the index, strings[1] and the current size.
        if ((index < 0) || (index >= selection.size())) {
            throw new IndexOutOfBoundsException(strings[0] + index + strings[1] + selection.size() + "");
        }

        // The position gives an ID from the selection, and the layer builds the feature with a
        // SelectionFeatureFilter that wraps this model.
        return layer.getGeographicFeature(selection.get(index), new SelectionFeatureFilter(this));
    }

    public CollectionItem getByID(int ID) {
        // Goes straight to the layer and does not check whether the ID is selected.
        return layer.getGeographicFeature(ID);
    }

    public void clearSelection() {
        // Has no mode check and fires even when the selection was already empty.
        selection.clear();
        fireCollectionChanged();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode) {
        if ((mode < 0) || (mode > 2)) {
            throw new IllegalArgumentException(strings[2] + mode);
        }

        // Setting the current mode again returns without an event.
        if (mode == this.selectionMode) {
            return;
        }

        // The mode is stored before trimming, so listeners called below already see the new mode;
        // switching to 2 only stores it, keeps the selection and fires nothing.
        this.selectionMode = mode;

        // Δεν επιτρέπεται καμιά επιλογή
        if (mode == 0) {
            // Nothing to clear, so no event.
            if (selection.size() <= 0) {
                return;
            }

            selection.clear();
            fireCollectionChanged();
            return;
        }

        // Επιτρέπεται μόνο μία επιλογη
        if (mode == 1) {
            // Zero or one ID already fits single mode, so nothing changes.
            if (selection.size() <= 1) {
                return;
            }

            // The first ID is kept, e.g. selection 7, 3, 9 becomes just 7 with one event.
            int selObjID = Integer.MAX_VALUE;

            if (selection.size() > 0) {
                selObjID = selection.get(0);
            }

            selection.clear();

            if (selObjID != Integer.MAX_VALUE) {
                selection.add(selObjID);
            }

            fireCollectionChanged();
            return;
        }
    }

    public void setSelection(CollectionItem filter) {
        if (selectionMode == 0) {
            return;
        }

        // The old selection is always replaced; a null filter leaves it empty, and the event fires
        // in both cases.
        selection.clear();

        if(filter != null) {
            selection.add(filter.getID());
        }

        fireCollectionChanged();
    }

    @SuppressWarnings("empty-statement")
    public void setSelection(CollectionModel collection)
    {

        if (selectionMode == 0) {
            return;
        }

        // In single mode a collection of two or more items is reduced to its first item by the
        // single-item setSelection; a one-item collection goes on through the general path.
        if (selectionMode == 1)
        {
            if (collection != null)
            {
                if (collection.size() > 1)
                {
                    setSelection(collection.get(0));
                    return;
                }
            }
        }

        // Both the current selection and the new collection are empty, so nothing changes and no
        // event fires.
        if (selection == null || selection.size() == 0)
        {
            if (collection == null || collection.size() == 0)
            {
                return;
            }
        }

        selection.clear();

        if (collection != null)
        {
            for (int i = 0; i < collection.size(); i++ )
            {
                selection.add(collection.get(i).getID());
            }
        }

        fireCollectionChanged();
    }

    public void setSelection(LayerSelectionModel sellayer) {
        // A null source clears the selection even in mode 0, because clearSelection does not check
        // the mode.
        if (sellayer == null) {
            clearSelection();
            return;
        }

        if (selectionMode == 0) {
            return;
        }

        selection.clear();

        if (sellayer != null) {
            // An empty source leaves the selection empty but still fires.
            if (sellayer.size() <= 0) {
                fireCollectionChanged();
                return;
            }

            // Single mode copies only the source's first selected item.
            if (selectionMode == 1) {
                selection.add(sellayer.get(0).getID());
                fireCollectionChanged();
                return;
            }

            for (int i = 0; i < sellayer.size(); i++) {
                selection.add(sellayer.get(i).getID());
            }
        }

        fireCollectionChanged();
    }

    public void addToSelection(CollectionItem filter)
    {
        if (selectionMode == 0)
        {
            return;
        }

        // In single mode the previous ID is dropped first, so adding replaces; a null filter
        // leaves the selection untouched.
        if ((selectionMode == 1) && (filter != null))
        {
            selection.clear();
        }

        if (filter != null)
        {
            // An ID already present causes no event; in single mode the clear above makes this
            // test always fail.
            if (selection.contains(filter.getID()))
            {
                return;
            }

            selection.add(filter.getID());

            fireCollectionChanged();
        }
    }

    @SuppressWarnings("empty-statement")
    public void addToSelection(CollectionModel collection)
    {

        if (selectionMode == 0)
        {
            return;
        }

        // Single mode replaces the selection with the first item; a null or empty collection
        // changes nothing and fires nothing.
        if (selectionMode == 1)
        {
            if (collection != null)
            {
                if (collection.size() > 0)
                {
                    setSelection(collection.get(0));
                }
            }
            return;
        }

        // IDs are appended one by one and a single event is sent after the loop.
        for (int i = 0; i < collection.size(); i++)
        {
            selection.add(collection.get(i).getID());
        }

        fireCollectionChanged();
    }

    public void removeFromSelection(CollectionItem filter)
    {
        if (selectionMode == 0)
        {
            return;
        }

        if (filter != null)
        {
            // An ID that is not selected causes no change and no event.
            if (!selection.contains(filter.getID()))
            {
                return;
            }

            selection.remove(filter.getID());
            fireCollectionChanged();
        }
    }

    @SuppressWarnings("empty-statement")
    public void removeFromSelection(CollectionModel collection)
    {

        if (selectionMode == 0)
        {
            return;
        }

        boolean changed = false;

        // The collection is walked from last to first and each selected ID is removed; the event
        // fires once, and only if something was removed.
        for (int i = collection.size() - 1; i > -1; i--)
        {
            if (selection.contains(collection.get(i).getID()))
            {
                changed = true;
                selection.remove(collection.get(i).getID());
            }
        }

        if (changed)
        {
            fireCollectionChanged();
        }
    }

    public void addToSelection(int ID) {
        if (selectionMode == 0) {
            return;
        }
        // Clearing first means re-adding the current ID still fires, e.g. selection 4 then
        // addToSelection(4) in mode 1 clears, adds 4 again and notifies.
        if ((selectionMode == 1)) {
            selection.clear();
        }
        if (selection.contains(ID)) {
            return;
        }

        selection.add(ID);

        fireCollectionChanged();
    }

    public void addToSelection(int[] IDs) {
        if (selectionMode == 0) {
            return;
        }
        if (selectionMode == 1) {
            if (IDs != null) {
                if (IDs.length > 0) {
                    // The first ID goes through setSelection(int), which replaces the selection
                    // and fires.
                    setSelection(IDs[0]);
                }
            }
            return;
        }
        for (int i = 0; i < IDs.length; i++) {
            selection.add(IDs[i]);
        }

        fireCollectionChanged();
    }

    public void removeFromSelection(int ID) {
        if (selectionMode == 0) {
            return;
        }
        if (!selection.contains(ID)) {
            return;
        }

        selection.remove(ID);

        fireCollectionChanged();
    }

    public void removeFromSelection(int[] IDs) {
        if (selectionMode == 0) {
            return;
        }
        boolean changed = false;
        // Same reverse walk as the collection overload: one event, sent only when at least one ID
        // was removed.
        for (int i = IDs.length-1; i > -1; i--) {
            if (selection.contains(IDs[i])) {
                selection.remove(IDs[i]);
                changed=true;
            }
        }
        if (changed) {
            fireCollectionChanged();
        }
    }

    public void setSelection(int ID) {
        if (selectionMode == 0) {
            return;
        }
        // Always replaces the selection with this one ID and always fires, even when it was
        // already the only selected ID.
        selection.clear();
        selection.add(ID);
        fireCollectionChanged();
    }

    public void setSelection(int[] IDs) {
        if (selectionMode == 0) {
            return;
        }
        // In single mode an array of two or more IDs is reduced to its first; a one-element array
        // goes on through the general path.
        if (selectionMode == 1) {
            if (IDs != null) {
                if (IDs.length > 1) {
                    setSelection(IDs[0]);
                    return;
                }
            }
        }
        // Empty before and empty after means no change, so no event.
        if ((selection == null || selection.size() == 0) && (IDs == null || IDs.length == 0)) {
            return;
        }
        selection.clear();
        if (IDs != null) {
            for (int i = 0; i < IDs.length; i++) {
                selection.add(IDs[i]);
            }
        }
        fireCollectionChanged();
    }

    public boolean isEmpty() {
        return !(selection.size() > 0);
    }

    public boolean contains(CollectionItem filter) {
        // Only a SpatialCollectionItem can count as selected; a null filter also gives false,
        // since instanceof is false for null.
        if (!(filter instanceof SpatialCollectionItem)) {
            return false;
        }
        return selection.contains(filter.getID());
    }

    public boolean isSelected(CollectionItem filter) {
        return contains(filter);
    }

    public int size() {
        return selection.size();
    }

    /**
     * Message fragments used by the exceptions in get and setSelectionMode, filled once by the
     * static block below.
     */
    private static final String[] strings;
    static {
        String[] strs = new String[3];
        // each string is XOR-decoded with a five-value key cycled by character index
        char[] dca = "".toCharArray();
        for (int i = 0; i < dca.length; i++) {
            int y;

            switch(i % 5){
                case 0: y = 121; break;
                case 1: y = 30; break;
                case 2: y = 91; break;
                case 3: y = 67; break;
                default: y = 72; break;
            }

            dca[i] = (char)(dca[i] ^ y);
        }

        strs[0] = new String(dca).intern();
        dca = "".toCharArray();
        for (int i = 0; i < dca.length; i++) {
            int y;

            switch(i % 5){
                case 0: y = 121; break;
                case 1: y = 30; break;
                case 2: y = 91; break;
                case 3: y = 67; break;
                default: y = 72; break;
            }

            dca[i] = (char)(dca[i] ^ y);
        }

        strs[1] = new String(dca).intern();
        dca = "".toCharArray();
        for (int i = 0; i < dca.length; i++) {
            int y;

            switch(i % 5){
                case 0: y = 121; break;
                case 1: y = 30; break;
                case 2: y = 91; break;
                case 3: y = 67; break;
                default: y = 72; break;
            }

            dca[i] = (char)(dca[i] ^ y);
        }

        strs[2] = new String(dca).intern();
        strings = strs;
    }

    /**
     * Created on the first getGUID call and then reused.
     */
    private String guid = null;
    /**
     * Listeners receive the layer as the argument, not this model.
     */
    protected void fireCollectionChanged() {
        if (listeners == null) {return;}
        for (int i = 0; i < listeners.size(); i++) {
            ((CollectionListener) listeners.get(i)).collectionChanged(layer);
        }
    }

    /**
     * The model serves as its own selection collection.
     */
    public SelectionCollection getSelectionModel() {
        return this;
    }

    /**
     * Highlighting reports mode 0, and getHighlightModel returns null, so callers must handle a
     * null model.
     */
    public int getHighlightMode() {
        return 0;
    }

    public SelectionCollection getHighlightModel() {
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create a single GUID; every later call returns
     * the same string.
     */
    public synchronized String getGUID() {
        if (guid == null)
            guid = new RandomGUID(false).toString();
        return guid;
    }
}
