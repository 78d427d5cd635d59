package gr.cydetro.map.model.rtree;

import gr.cydetro.baseArray.IntegerBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.util.ArrayList;

/**
 * Abstract class that represents a node of the {@link RTree} structure. A node
 * contains a list of entries and has an identifier(parentIndex) that specifies
 * the index of the entry that contains the corresponding node in its parent
 * node.
 */
public abstract class Node implements Externalizable {
    static final long serialVersionUID = -4962552635733763015L;

    /** Strings used in exception messages, stored XOR-encoded. */
    private static final String[] STRINGS = { decode(""), decode("") };

    /** Current number of entries in this node. */
    protected int numberOfEntries;

    /**
     * Identifier of the entry in the parent node that references the current
     * node.
     */
    protected int parentIndex;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 18;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    Node() {
    }

    /**
     * Constructor.
     * 
     * @param nodeParent
     *            A reference to the parent node.
     */
    Node(Node nodeParent) {
        setParent(nodeParent);
    }

    /**
     * Adds a new entry to the node. This entry is added in the end of the list,
     * and if the node is a non-leaf node with its child nodes' parent
     * identifier is updated.
     * 
     * @param entry
     *            The new entry.
     */
    void addEntry(Entry entry) {
        Object obj = entry.getObject();
        // a child node
        if (obj instanceof Node) {
            ((Node) obj).setParentIndex(numberOfEntries);
            ((Node) obj).setParent(this);
        }
        numberOfEntries++;
        setEntry(numberOfEntries - 1, entry);
    }

    /**
     * Calculates the minimum bounding box of all the entries of the node.
     * 
     * @param out
     *            The result is a minimum bounding box stored in a Rectangle2D
     *            object.
     */
    void calculateBoundingBox(Rectangle2D.Double out) {
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;

        for (int i = 0; i < numberOfEntries; i++) {
            Entry entry = getEntry(i);

            xMin = Math.min(xMin, entry.getMinX());
            yMin = Math.min(yMin, entry.getMinY());

            xMax = Math.max(xMax, entry.getMaxX());
            yMax = Math.max(yMax, entry.getMaxY());
        }

        out.setRect(xMin, yMin, xMax - xMin, yMax - yMin);
    }

    /**
     * Condenses a tree. This method is called after an entry has been removed
     * from a leaf node. If, after this deletion, the leaf node contains more
     * than the minimum number entries but its total cover has changed then the
     * total cover of the parent node must change. Otherwise, the leaf node is
     * removed from the structure and its valid leafs added to a list to be
     * reinserted. The same stands far the parent node.
     * 
     * @param tree
     *            The RTree object.
     * @param reInsertList
     *            A list of leafs which are not empty and must be re-inserted to
     *            the R-Tree.
     * 
     */
    void condenseTree(RTree tree, ArrayList<Node> reInsertList) {
        Node parent = getParent();

        if (parent == null) {
            return;
        }

        // current number of entries
        int size = numberOfEntries;
        if (size >= tree.getMinimumNumberOfEntries()) {
            // recalculate MBR
            Rectangle2D.Double mbr = new Rectangle2D.Double();
            calculateBoundingBox(mbr);
            parent.getEntry(parentIndex).setBounds(mbr.x, mbr.y,
                    mbr.x + mbr.width, mbr.y + mbr.height);
        } else {
            parent.removeEntry(parentIndex);
            reInsertList.add(this);
        }

        parent.condenseTree(tree, reInsertList);
    }

    /**
     * Releases this node and all nodes of the subtree below it, passing the
     * entries of the leaves to the tree.
     * 
     * @param tree
     *            The RTree object.
     */
    void clearTree(RTree tree) {
        if (isLeaf()) {
            for (int i = 0; i < numberOfEntries; i++) {
                tree.insertEntry(getEntry(i));
            }

            this.release();
            return;
        }

        this.clearChildren(tree);
        this.release();
    }

    /**
     * Removes all entries at all levels after this node.
     * 
     * @param tree
     *            The R-Tree .
     */
    private void clearChildren(RTree tree) {
        for (int i = 0; i < numberOfEntries; i++) {
            Entry entry = getEntry(i);

            if (((Node) entry.getObject()).isLeaf()) {
                ((Node) entry.getObject()).clearTree(tree);
            } else {
                ((Node) entry.getObject()).clearChildren(tree);
            }
        }
    }

    /**
     * find least enlargement of a node for a given entry.
     * 
     * @param minX
     *            Min lowX
     * @param minY
     *            Min lowY
     * @param maxX
     *            Max highX
     * @param maxY
     *            Max highY
     * @return index of the entry that needs the least enlargement
     */
    int findLeastEnlargement(double minX, double minY, double maxX, double maxY) {

        int index = 0;
        double minimumEnlargement = Double.MAX_VALUE;
        double newRectArea;

        for (int i = 0; i < numberOfEntries; i++) {
            Entry entry = getEntry(i);

            double entryMinX = entry.getMinX();
            double entryMinY = entry.getMinY();
            double entryMaxX = entry.getMaxX();
            double entryMaxY = entry.getMaxY();

            newRectArea = (Math.max(maxX, entryMaxX) - Math.min(minX, entryMinX))
                    * (Math.max(maxY, entryMaxY) - Math.min(minY, entryMinY))
                    - (entryMaxX - entryMinX) * (entryMaxY - entryMinY);

            if (minimumEnlargement > newRectArea) {
                minimumEnlargement = newRectArea;
                index = i;
            }

        }

        return index;
    }

    Entry findEntryById(double minX, double minY, double maxX, double maxY, int id) {
        for (int i = 0; i < numberOfEntries; i++) {
            Entry entry = getEntry(i);
            if (!entry.intersects(minX, minY, maxX, maxY)) {
                continue;
            }
            Object obj = entry.getObject();
            boolean searchSubtree = isLeaf()
                    && (obj != null) && (((obj instanceof GeographicFeature) && (id == ((GeographicFeature) obj)
                            .getID())) || ((obj instanceof Integer) && (id == ((Integer) obj).intValue())));
            if (searchSubtree) {
                return entry;
            }
            if (!isLeaf()) {
                Entry foundEntry = ((Node) entry.getObject()).findEntryById(minX, minY, maxX, maxY, id);
                if (foundEntry != null) {
                    return foundEntry;
                }
            }
        }
        return null;

    }

    /**
     * Searches the tree for the leaf entry of the geographic feature specified
     * by the search rectangle defined by minX, minY, maxX and maxY and the
     * GeographicFeature object.
     * 
     * @param minX
     *            The minimum X value of the search rectangle.
     * @param minY
     *            The minimum Y value of the search rectangle.
     * @param maxX
     *            The maximum X value of the search rectangle.
     * @param maxY
     *            The maximum Y value of the search rectangle.
     * @param f
     *            The feature that must be searched for.
     * @return A pair Node and Integer that contains the leaf and the index of
     *         the entry.
     */
    ArrayList<?> searchByFeature(double minX, double minY, double maxX, double maxY, GeographicFeature f) {

        // search each entry
        for (int i = 0; i < numberOfEntries; i++) {
            Entry entry = getEntry(i);

            if (!entry.contains(minX, minY, maxX, maxY)) {
                continue;
            }
            Object obj = entry.getObject();
            // equality is defined by the minX, minY, maxX and maxY parameters
            // of the entry defined by this search and the feature.
            boolean searchSubtree = isLeaf() && entry.equalsBounds(minX, minY, maxX, maxY)
                    && ((f == null) || (obj == null)
                            || ((obj instanceof GeographicFeature) ? f.equals((GeographicFeature) obj)
                                    : (obj instanceof Integer) ? (f.getID() == ((Integer) obj).intValue())
                                            : true));

            // found the entry in a leaf
            if (searchSubtree) {
                ArrayList<Object> intList = new ArrayList<Object>(2);
                intList.add(this);
                intList.add(new Integer(i));
                return intList;
            }
            // search child node
            if (!isLeaf()) {
                ArrayList<?> ret = ((Node) entry.getObject()).searchByFeature(minX,
                        minY, maxX, maxY, f);
                if (ret != null) {
                    return ret;
                }
            }
        }
        return null;
    }

    /**
     * Searches the tree for the leaf entry of the geographic feature specified
     * by the search rectangle defined by minX, minY, maxX and maxY and the
     * GeographicFeature ID.
     * 
     * @param minX
     *            The minimum X value of the search rectangle.
     * @param minY
     *            The minimum Y value of the search rectangle.
     * @param maxX
     *            The maximum X value of the search rectangle.
     * @param maxY
     *            The maximum Y value of the search rectangle.
     * @param fid
     *            The Id of the feature that must be searched for.
     * @return A pair Node and Integer that contains the leaf and the index of
     *         the entry.
     */
    ArrayList<?> searchById(double minX, double minY, double maxX, double maxY, int fid) {

        // search each entry
        for (int i = 0; i < numberOfEntries; i++) {
            Entry entry = getEntry(i);

            if (entry.contains(minX, minY, maxX, maxY)) {
                Object obj = entry.getObject();
                // equality is defined by the minX, minY, maxX and maxY
                // parameters of the entry defined by this search and the
                // feature.
                boolean searchSubtree = isLeaf() && entry.equalsBounds(minX, minY, maxX, maxY)
                        && (obj != null) && (((obj instanceof GeographicFeature) && (fid == ((GeographicFeature) obj)
                                .getID())) || ((obj instanceof Integer) && (fid == ((Integer) obj).intValue())));

                // found the entry in a leaf
                if (searchSubtree) {
                    ArrayList<Object> intList = new ArrayList<Object>(2);
                    intList.add(this);
                    intList.add(new Integer(i));
                    return intList;
                }

                // search child node
                if (!isLeaf()) {
                    ArrayList<?> ret = ((Node) entry.getObject()).searchById(minX,
                            minY, maxX, maxY, fid);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Splits an overflowed node into two nodes. Two seed entries are picked
     * along the axis with the greater normalized separation and put one in
     * each node. The rest of the entries are then assigned one by one to the
     * node they enlarge less, unless the node with fewer entries needs all the
     * remaining entries to reach the minimum. The first result node takes the
     * place of this node in the parent node, and this node is released.
     * 
     * @param entry
     *            The new entry that caused the overflow.
     * @param n1
     *            Result node.
     * @param n2
     *            The second result node.
     * @param minNumber
     *            Minimum number of entries allowed in an node.
     */
    void split(Entry entry, Node n1, Node n2, int minNumber) {

        // index of the last entry still to be distributed
        int lastIndex = numberOfEntries;
        Entry[] entries = new Entry[lastIndex + 1];
        Entry highestMinY = null;
        Entry lowestMaxY = null;
        Entry highestMinX = null;
        Entry lowestMaxX = null;

        // copy the old entries to a new area
        for (int i = 0; i < numberOfEntries; i++) {
            entries[i] = getEntry(i);
        }
        entries[lastIndex] = entry;

        n1.setParent(this.getParent());
        n1.setParentIndex(parentIndex);
        Node nodeParent = getParent();
        if (nodeParent != null) {
            nodeParent.getEntry(parentIndex).setObject(n1);
        }

        // total extent of all entries
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;
        for (int i = 0; i <= lastIndex; i++) {
            if (entries[i].getMinX() < xMin) {
                xMin = entries[i].getMinX();
            }
            if (entries[i].getMaxX() > xMax) {
                xMax = entries[i].getMaxX();
            }
            if (entries[i].getMinY() < yMin) {
                yMin = entries[i].getMinY();
            }
            if (entries[i].getMaxY() > yMax) {
                yMax = entries[i].getMaxY();
            }
        }

        // entries with the lowest high side and the highest low side along x
        double lowestHigh = Double.MAX_VALUE;
        double highestLow = -Double.MAX_VALUE;
        for (int i = 0; i <= lastIndex; i++) {
            if (entries[i].getMaxX() < lowestHigh) {
                lowestHigh = entries[i].getMaxX();
                lowestMaxX = entries[i];
            }
            if (entries[i].getMinX() > highestLow) {
                highestLow = entries[i].getMinX();
                highestMinX = entries[i];
            }
        }
        double separationX = Math.abs(lowestHigh - highestLow) / (xMax - xMin);

        // the same along y
        lowestHigh = Double.MAX_VALUE;
        highestLow = -Double.MAX_VALUE;
        for (int i = 0; i <= lastIndex; i++) {
            if (entries[i].getMaxY() < lowestHigh) {
                lowestHigh = entries[i].getMaxY();
                lowestMaxY = entries[i];
            }
            if (entries[i].getMinY() > highestLow) {
                highestLow = entries[i].getMinY();
                highestMinY = entries[i];
            }
        }
        double separationY = Math.abs(lowestHigh - highestLow) / (yMax - yMin);

        Entry seed1;
        Entry seed2;
        if (separationX < separationY) {
            seed1 = lowestMaxY;
            seed2 = highestMinY;
        } else {
            seed1 = lowestMaxX;
            seed2 = highestMinX;
        }
        if (seed2 == seed1) {
            seed2 = entries[seed1 == entries[0] ? 1 : 0];
        }

        n1.addEntry(seed1);
        n2.addEntry(seed2);
        Node temp = n1;
        // the node with fewer entries
        if (temp.numberOfEntries >= n2.numberOfEntries) {
            temp = n2;
        }

        for (int i = 0; i < lastIndex + 1; i++) {
            if (entries[i] == seed1) {
                System.arraycopy(entries, i + 1, entries, i, lastIndex - (i + 1) + 1);
                lastIndex--;
                break;
            }
        }
        for (int i = 0; i < lastIndex + 1; i++) {
            if (entries[i] == seed2) {
                System.arraycopy(entries, i + 1, entries, i, lastIndex - (i + 1) + 1);
                lastIndex--;
                break;
            }
        }

        int pos = 0;
        while (lastIndex + 1 + temp.numberOfEntries > minNumber && lastIndex > 0) {

            double minDiff = -Double.MAX_VALUE;

            Rectangle2D.Double mbr1 = new Rectangle2D.Double();
            n1.calculateBoundingBox(mbr1);

            Rectangle2D.Double mbr2 = new Rectangle2D.Double();
            n2.calculateBoundingBox(mbr2);

            double d1;
            double d2;
            for (int j = 0; j <= lastIndex; j++) {
                d1 = n1.calculateEnlargement(mbr1, (entries[j]));
                d2 = n2.calculateEnlargement(mbr2, (entries[j]));
                double dif = Math.abs(d1 - d2);
                if (dif > minDiff) {
                    minDiff = Math.abs(d1 - d2);
                    pos = j;
                }
            }

            if (n1.calculateEnlargement(mbr1, entries[pos]) > n2.calculateEnlargement(
                    mbr2, entries[pos])) {
                n2.addEntry(entries[pos]);
            } else {
                n1.addEntry(entries[pos]);
            }

            entries[pos] = entries[lastIndex--];

            temp = n1;
            if (temp.numberOfEntries >= n2.numberOfEntries) {
                temp = n2;
            }
        }

        // the remaining entries go to the node with fewer entries
        for (int i = 0; i <= lastIndex; i++) {
            temp.addEntry(entries[i]);
        }
        release();
    }

    /**
     * Calculates the enlargement (in area) needed for a bounding box if a new
     * entry is added.
     * 
     * @param mbr
     *            The Minimum bounding box.
     * @param entry
     *            The Entry that is going to be added.
     * @return The enlargement.
     */
    private double calculateEnlargement(Rectangle2D.Double mbr, Entry entry) {
        double xMin = Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE;
        double xMax = -Double.MAX_VALUE;
        double yMax = -Double.MAX_VALUE;

        calculateBoundingBox(mbr);

        xMin = Math.min(mbr.x, entry.getMinX());
        yMin = Math.min(mbr.y, entry.getMinY());

        xMax = Math.max(mbr.x + mbr.width, entry.getMaxX());
        yMax = Math.max(mbr.y + mbr.height, entry.getMaxY());

        double newRectArea = ((xMax - xMin) * (yMax - yMin)) - (mbr.width * mbr.height);

        return newRectArea;
    }

    /******************** ABSTRACT METHODS ***************************/

    // ABSTRACT METHODS

    abstract Entry getEntry(int index);

    abstract void setEntry(int index, Entry entry);

    abstract Node getParent();

    abstract void setParent(Node node);

    abstract Entry createEntry(RTree tree, double xMin, double yMin, double xMax, double yMax,
            Object childObject);

    abstract void release();

    /******************** INTERNAL METHODS ***************************/

    void searchByArea(double minX, double minY, double maxX, double maxY,
            GeographicFeatureArray res) {

        if (isLeaf()) {
            for (int index = 0; index < numberOfEntries; index++) {
                Entry entry = getEntry(index);
                if (entry.intersects(minX, minY, maxX, maxY)) {
                    GeographicFeature f = (GeographicFeature) entry.getObject();
                    res.add(f);
                }
            }
            return;
        }

        // search over nodes
        for (int index = 0; index < numberOfEntries; index++) {
            Entry entry = getEntry(index);
            if (entry.intersects(minX, minY, maxX, maxY)) {
                Node qnode = (Node) entry.getObject();
                qnode.searchByArea(minX, minY, maxX, maxY, res);
            }
        }
    }

    void collectIds(double minX, double minY, double maxX, double maxY, IntegerBaseArray res) {

        if (isLeaf()) {
            for (int index = 0; index < numberOfEntries; index++) {
                Entry entry = getEntry(index);
                if ((entry != null) && entry.intersects(minX, minY, maxX, maxY)) {
                    res.add((Integer) entry.getObject());
                }
            }
            return;
        }

        // search over nodes
        for (int index = 0; index < numberOfEntries; index++) {
            Entry entry = getEntry(index);
            if ((entry != null) && entry.intersects(minX, minY, maxX, maxY)) {
                Node n = (Node) entry.getObject();
                n.collectIds(minX, minY, maxX, maxY, res);
            }
        }
    }

    int getNumberOfEntries() {
        return numberOfEntries;
    }

    // an empty node is a leaf only when it has no parent
    boolean isLeaf() {
        return this.numberOfEntries != 0 ? numberOfEntries > 0 ? this.getEntry(
                0).isChildNode() : false : (this.getParent() == null);
    }

    int getParentIndex() {
        return parentIndex;
    }

    void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    void removeEntry(int index) {
        if ((index < 0) || (index >= numberOfEntries)) {
            throw new IllegalArgumentException(STRINGS[1]
                    + index + STRINGS[0] + numberOfEntries
                    + "");
        }

        Entry en = getEntry(index);
        if (index == (numberOfEntries - 1)) {
            setEntry(index, null);
        } else {
            Entry entryLast = getEntry(numberOfEntries - 1);

            // move the last entry into the freed slot
            setEntry(index, entryLast);

            if (entryLast.getObject() instanceof Node) {
                ((Node) entryLast.getObject()).setParentIndex(index);
            }
        }
        en.reset();
        numberOfEntries--;
    }
}
