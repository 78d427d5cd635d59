/*
 * Keeps an ordered, growable array of collection items on top of the array base class, with
 * optional uniqueness enforced by a hash set that mirrors the stored elements. Mutators write into
 * the array field that the base class reads and swaps through getArray and setArray, then notify
 * registered listeners through fireCollectionChangedEvent. Range queries such as count, indexOf,
 * replace and removeElements take inclusive start and end indexes, treat a null element as a
 * search for null slots, and reject bounds outside the present count. The selection, highlight and
 * source accessors return fixed values of zero or null.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.map.model.RandomGUID;

import java.util.ArrayList;
import java.util.HashSet;

public class CollectionItemArray extends ArrayBase implements CollectionModel {

    private String guid;

    /**
     * Storage shared with the base class through getArray and setArray; reads through get are
     * limited to indexes below countPresent.
     */
    protected CollectionItem[] baseArray;

    /** The change listeners */
    @SuppressWarnings("CollectionWithoutInitialCapacity")
    private ArrayList<CollectionListener> listeners;

    // HashSet speeds up operations by replacing the need for traversing
    // the entire array when search for items.
    public HashSet<CollectionItem> values;
    /**
     * Fixed at construction; when true, values is created and the add, set and replace methods
     * consult or update it, otherwise values stays null.
     */
    private boolean uniqueItems;

    public static boolean fastPath;

    /**
     * Texts used in the exception and console messages below, filled once by the static block.
     */
    private static final String[] messages;

    static {
        final String[] temp = new String[4];
        temp[0] = ("".intern());
        temp[0 + 1] = ("".intern());
        temp[0 + 1 + 1] = ("".intern());
        temp[0 + 1 + 1 + 1] = ("".intern());
        messages = temp;
    }

    /**
     * Delegates with uniqueness off, so values stays null.
     */
    public CollectionItemArray(final int capacity, final int cInc) {
        this(capacity, cInc, false);
    }

    @SuppressWarnings("LeakingThisInConstructor")
    public CollectionItemArray(final int capacity, final int cInc, final boolean unique) {
        super(capacity, cInc, CollectionItem.class);
        this.uniqueItems = unique;
        // Non-unique arrays return early and leave values null; every use of values below is
        // guarded by uniqueItems.
        if (!unique) return;
        values = new HashSet<CollectionItem>();
    }

    public CollectionItemArray(final int capacity) {
        this(capacity, false);
    }

    public CollectionItemArray() {
        this(false);
    }

    @SuppressWarnings("LeakingThisInConstructor")
    public CollectionItemArray(final int capacity, final boolean unique) {
        super(capacity, CollectionItem.class);
        this.uniqueItems = unique;
        if (!unique) return;
        values = new HashSet<CollectionItem>();
    }

    @SuppressWarnings("LeakingThisInConstructor")
    public CollectionItemArray(final boolean unique) {
        super(CollectionItem.class);
        this.uniqueItems = unique;
        if (!unique) return;
        values = new HashSet<CollectionItem>();
    }

    @Override
    public synchronized void addCollectionListener(final CollectionListener l) {
        // The list is created lazily on first registration; adding the same listener twice stores
        // it twice, so it is notified twice.
        if (listeners == null) listeners = new ArrayList<CollectionListener>();
        listeners.add(l);
    }

    @Override
    public void removeCollectionListener(final CollectionListener l) {
        if (listeners == null) return;
        listeners.remove(l);
    }

    protected void fireCollectionChangedEvent() {
        // Each listener receives this array itself as the changed collection.
        if (listeners != null) for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).collectionChanged(this);
    }

    @Override
    public int getSelectionMode() {
        return 0;
    }

    @Override
    public SelectionCollection getSelectionModel() {
        return null;
    }

    @Override
    public int getHighlightMode() {
        return 0;
    }

    @Override
    public SelectionCollection getHighlightModel() {
        return null;
    }

    @Override
    protected Object getArray() {
        return baseArray;
    }

    @Override
    protected void setArray(final Object array) {
        // The base class installs its array here, so listeners hear about it.
        baseArray = (CollectionItem[]) array;
        fireCollectionChangedEvent();
    }

    @Override
    protected void discardValues(final int i1, final int i2) {
        // An index past the array end stops the clearing at that slot and prints a message instead
        // of throwing; listeners are then not notified.
        try {
            for (int i = i1; i < i2; i++) baseArray[i] = null;
            fireCollectionChangedEvent();
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(messages[0 + 1]);
        }
    }

    public int add(final CollectionModel model) {
        // Returns the new last index, countPresent - 1; a null model changes nothing and just
        // reports the current last index, e.g. -1 for an empty array.
        if (model == null) return (countPresent - 1);

        // Unique arrays must filter duplicates and other model types expose no raw array, so items
        // go one by one through insertItem with a single event afterwards instead of one per item.
        if (uniqueItems || !(model instanceof CollectionItemArray)) {
            for (int i = 0; i < model.size(); insertItem(model.get(i++), false)) ;
            fireCollectionChangedEvent();
            return (countPresent - 1);
        }

        final int i1 = model.size();
        // Block copy between two non-unique arrays: the source's first size() slots land after
        // this array's present items, e.g. with 3 present and 2 incoming, capacity is ensured for
        // 5 and slots 3 and 4 are filled.
        ensureCapacity(countPresent + i1);
        System.arraycopy(((CollectionItemArray) model).baseArray, 0, baseArray, countPresent, i1);
        // this line is needed because we avoid the insertItem method
        countPresent += i1;
        fireCollectionChangedEvent();
        return (countPresent - 1);
    }

    public void add(final CollectionItem element) {
        insertItem(element, true);
    }

    private void insertItem(final CollectionItem element, boolean flag) {
        // Null elements are dropped here, unlike add(int, element), which stores them.
        if (element == null) return;

        if (uniqueItems && values.contains(element)) return;
        final int i = getAddIndex();

        baseArray[i] = element;
        if (uniqueItems) values.add(element);
        // flag is false during bulk adds so the caller can fire one event at the end.
        if (flag) fireCollectionChangedEvent();
    }

    public void add(final int i2, final CollectionItem element) {
        // A duplicate in a unique array is ignored without an event.
        if (uniqueItems) {
            if (values.contains(element)) return;
        }
        makeInsertSpace(i2);
        baseArray[i2] = element;
        if (uniqueItems) values.add(element);
        fireCollectionChangedEvent();
    }

    public void remove(final CollectionItem element) {
        // Removes only the first equal element; indexOf yields -1 on an empty array, so this is
        // then a no-op.
        final int index = indexOf(element);
        if (index != -1) remove(index);
    }

    @Override
    public CollectionItem get(final int i) {
        // Only the upper bound is checked; the message combines the requested index and the
        // present count.
        if (i < countPresent) return (baseArray[i]);
        throw (new ArrayIndexOutOfBoundsException(messages[0 + 1 + 1 + 1] + i + messages[0 + 1 + 1] + countPresent));
    }

    @Override
    public CollectionItem getByID(final int id) {
        // Linear scan that skips null slots and returns the first item with a matching ID, or null
        // when none matches.
        for (int i = 0; i < countPresent; i++) {
            if (baseArray[i] == null) continue;
            if (baseArray[i].getID() == id) return (baseArray[i]);
        }
        return null;
    }

    public void set(final int i, final CollectionItem element) {
        if (i >= countPresent)
            throw (new ArrayIndexOutOfBoundsException(messages[0]));
        // The old element leaves values and the new one enters it, keeping the set in step with
        // the slot.
        if (uniqueItems) {
            values.remove(baseArray[i]);
            values.add(element);
        }
        baseArray[i] = element;
        fireCollectionChangedEvent();
    }

    public CollectionItem[] toArray() {
        return (CollectionItem[]) buildArray();
    }

    public CollectionItem front() {
        // On an empty array get(0) throws ArrayIndexOutOfBoundsException.
        return get(0);
    }

    public CollectionItem back() {
        return get(countPresent - 1);
    }

    public CollectionItem popFront() {
        // Read before removing so the old head is returned; on an empty array get throws before
        // anything is removed.
        final CollectionItem coll = get(0);
        remove(0);
        return coll;
    }

    public void pushFront(final CollectionItem value) {
        add(0, value);
    }

    public int removeElements(int startIndex, int endIndex, final CollectionItem element, int maxItems) {
        // Removes up to maxItems matches inside the inclusive range and returns how many went;
        // both bounds must lie in 0..countPresent-1, and reversed bounds are swapped.
        if ((startIndex < 0 || startIndex >= countPresent) ||
                (endIndex < 0 || endIndex >= countPresent))
            throw (new ArrayIndexOutOfBoundsException(messages[0]));
        final boolean beta = (element == null);
        if (startIndex > endIndex) {
            int i = endIndex;
            endIndex = startIndex;
            startIndex = i;
        }

        int deleteCount = 0;
        if (beta) {
            for (int i = startIndex; !((i > endIndex) || (maxItems <= 0)); i++)
                if (baseArray[i] == null) {
                    // The loop treats each removal as moving later items down one slot, so i steps
                    // back to recheck the same slot and endIndex shrinks; e.g. range 0..3 with
                    // matches at 1 and 2 removes index 1, rechecks index 1 (formerly 2), removes
                    // it, and ends with endIndex 1.
                    remove(i);
                    deleteCount++;
                    maxItems--;
                    i--;
                    endIndex--;
                }
        } else {
            for (int i = startIndex; !((i > endIndex) || (maxItems <= 0)); i++)
                if (element.equals(baseArray[i])) {
                    remove(i);
                    deleteCount++;
                    maxItems--;
                    i--;
                    endIndex--;
                }
        }
        if (deleteCount <= 0) return deleteCount;
        // values is updated once, after the loop, and only when something was removed.
        if (uniqueItems) values.remove(element);
        return deleteCount;
    }

    public int removeElements(final CollectionItem element) {
        // On an empty array endIndex is -1 and startIndex 0 is out of range, so the bounds check
        // throws.
        return removeElements(0, countPresent - 1, element, countPresent);
    }

    public int removeElements(final CollectionItem element, final int maxItems) {
        return removeElements(0, countPresent - 1, element, maxItems);
    }

    public int removeElements(final int startIndex, final int endIndex, final CollectionItem element) {
        return removeElements(startIndex, endIndex, element, countPresent);
    }

    public int replace(int startIndex, int endIndex, final CollectionItem element, final CollectionItem newElement) {
        // Reversed bounds are not swapped here, so startIndex greater than endIndex replaces
        // nothing, returns 0 and still fires an event.
        if ((startIndex < 0 || startIndex >= countPresent) ||
                (endIndex < 0 || endIndex >= countPresent))
            throw (new ArrayIndexOutOfBoundsException(messages[0]));
        final boolean beta = (element == null);
        int replaceCount = 0;
        boolean contains;
        for (int i = startIndex; i <= endIndex; i++) {
            if (beta) contains = baseArray[i] == null;
            else contains = element.equals(baseArray[i]);
            if (contains) {
                if (uniqueItems) {
                    values.remove(baseArray[i]);
                    values.add(newElement);
                }
                baseArray[i] = newElement;
                replaceCount++;
            }
        }
        fireCollectionChangedEvent();
        return replaceCount;
    }

    public int replace(final CollectionItem element, final CollectionItem newElement) {
        return replace(0, countPresent - 1, element, newElement);
    }

    public int count(int startIndex, int endIndex, final CollectionItem element) {
        if ((startIndex < 0 || startIndex >= countPresent) ||
                (endIndex < 0 || endIndex >= countPresent))
            throw (new ArrayIndexOutOfBoundsException(messages[0]));
        // A null element counts empty slots within the inclusive range.
        final boolean beta = (element == null);
        int founErefid = 0;
        boolean contains;
        for (int i = startIndex; i <= endIndex; i++) {
            if (beta) contains = baseArray[i] == null;
            else contains = element.equals(baseArray[i]);
            if (contains) founErefid++;
        }
        return founErefid;
    }

    public int count(final CollectionItem element) {
        return count(0, countPresent - 1, element);
    }

    public int indexOf(int startIndex, int endIndex, final CollectionItem element) {
        if ((startIndex < 0 || startIndex >= countPresent) ||
                (endIndex < 0 || endIndex >= countPresent)) {
            throw (new ArrayIndexOutOfBoundsException(messages[0]));
        }
        int i;
        // Returns the first match between startIndex and endIndex inclusive, or -1.
        if (element == null) {
            for (i = startIndex; i <= endIndex; i++) {
                if (baseArray[i] == null) return i;
            }
        } else {
            for (i = startIndex; i <= endIndex; i++) {
                if (element.equals(baseArray[i])) return i;
            }
        }
        return -1;
    }

    public int indexOf(final CollectionItem element) {
        // On an empty array the range check throws, and the exception becomes -1, so
        // remove(element) and contains need no size test.
        try {
            return indexOf(0, countPresent - 1, element);
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    @Override
    public boolean contains(final CollectionItem element) {
        // Unique arrays answer from the hash set; the others scan with indexOf.
        return uniqueItems ? (values.contains(element)) : (indexOf(element) != -1);
    }

    public CollectionModel getSource() {
        return null;
    }

    public CollectionModel getRootSource() {
        return null;
    }

    public boolean containsID(final int id) {
        // Same scan as getByID, with null slots skipped, but it only reports whether a match
        // exists.
        for (int i = 0; i < countPresent; i++)
            if (baseArray[i] != null && baseArray[i].getID() == id) return (true);
        return (false);
    }

    @Override
    public void remove(final int index) {
        super.remove(index);
        fireCollectionChangedEvent();
    }

    @Override
    public void remove(final int i1, final int i2) {
        // values entries are dropped while baseArray still holds them, before the base class
        // removes the slots; this loop reads slots i1 through i2 inclusive.
        if (uniqueItems) {
            for (int i = i2; i >= i1; i--) values.remove(baseArray[i]);
        }
        super.remove(i1, i2);
        fireCollectionChangedEvent();
    }

    @Override
    public void trimToSize() {
        super.trimToSize();
        fireCollectionChangedEvent();
    }

    @Override
    public void clear() {
        // An empty array returns early, so no event fires.
        if (size() <= 0) return;
        super.clear();
        if (uniqueItems) values.clear();
        fireCollectionChangedEvent();
    }

    @Override
    public synchronized String getGUID() {
        // Created on the first call and reused afterwards; synchronized so concurrent first calls
        // end with one shared value.
        if (guid == null) guid = (new RandomGUID(false).toString());
        return guid;
    }

    public boolean isEmpty() {
        return (size() == 0);
    }

    public boolean permitsDublicates() {
        return (!uniqueItems);
    }

    /** Sorts the items in their natural order (features by their names). */
    @SuppressWarnings("unchecked")
    public void sort() {
        // Only the present slots are sorted, in natural order, so the items must be mutually
        // Comparable; neither sort fires a change event.
        java.util.Arrays.sort(baseArray, 0, countPresent);
    }

    /** Sorts the items with the comparator. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void sort(java.util.Comparator c) {
        java.util.Arrays.sort(baseArray, 0, countPresent, c);
    }
}
