/*
 * Keeps an R-tree of bounding rectangles for map features, with each node holding between a
 * minimum and a maximum number of entries. Insertion walks down from the root to a leaf, splits
 * any node that overflows, and then walks back up to refresh the parent bounds, growing a new root
 * when the old root splits. Deletion finds the leaf entry, removes it, hands underfull nodes to
 * the condense and reinsert step, and shrinks the root when it is left with one child. Subclasses
 * supply the root storage and node creation, and they decide whether leaves hold feature objects
 * or only IDs. Insert and delete change the structure under one shared lock, while searches read
 * the tree without taking it.
 */
package gr.cydetro.map.model.rtree;

import gr.cydetro.baseArray.IntegerBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class RTree
    implements Externalizable
{

    /**
     * Held for every structural change in insertEntry and in the delete methods, so that two of
     * them never rebuild the tree at the same time.
     */
    protected ReentrantLock reconstruction;
    int minimumEntries;
    int maximumEntries;
    static final long serialVersionUID = -8696988321091195065L;
    public static final String SRC_VERSION_INFO;
    /**
     * Static switch read once per adjustTree call; the bound propagation described there is the
     * path taken when it is false.
     */
    public static boolean debugChecks;
    private static final String messages[];

    public RTree()
    {
        // Defaults of 10 and 30 pass both constructor checks, because 10 >= 3 and 10 <= 30 / 2 =
        // 15.
        this(10, 30);
    }

    public RTree(int i, int j)
    {
        reconstruction = new ReentrantLock();
        // A minimum below 3 is rejected with messages[1].
        if(i < 3)
            throw new IllegalArgumentException(messages[1]);
        // Integer division applies here: for (3, 5), 5 / 2 = 2 and 3 > 2, so the pair is rejected
        // with messages[0]. The check keeps the minimum at no more than half the maximum, so both
        // halves of a split can meet the minimum.
        if(i > j / 2)
        {
            throw new IllegalArgumentException(messages[0]);
        } else
        {
            minimumEntries = i;
            maximumEntries = j;
            return;
        }
    }

    public int getMinimumNumberOfEntries()
    {
        return minimumEntries;
    }

    public int getMaximumNumberOfEntries()
    {
        return maximumEntries;
    }

    abstract Node getRoot();

    abstract void setRoot(Node paramNode);

    public abstract void clear();

    /**
     * Copies the feature's own bounds and inserts it, so the stored rectangle matches the
     * feature's extent at the time of insertion.
     */
    public void insert(GeographicFeature feat)
    {
        insert(feat.getBoundsMinX(), feat.getBoundsMinY(),
                feat.getBoundsMaxX(), feat.getBoundsMaxY(), feat);
    }

    public void insert(double d, double d1, double d2, double d3, GeographicFeature fId)
    {
        // The root acts as a factory for the entry; the entry is then placed by insertEntry.
        insertEntry(getRoot().createEntry(this, d, d1, d2, d3, fId));
    }

    void insertEntry(Entry entry)
        throws IllegalArgumentException
    {
        reconstruction.lock();
        try
        {
            // Descends to the leaf chosen by the nodes' chooseSubtree rule for this rectangle.
            Node node = chooseLeaf(entry);
            if(node.getNumberOfEntries() < maximumEntries)
            {
                node.addEntry(entry);
                // With no sibling to add, adjustTree only widens the stored bounds on the path to
                // the root.
                adjustTree(node, null);
            } else
            {
                // Both halves of the split are created as children of the full leaf's parent,
                // which is null when that leaf is the root.
                Node node1 = createNode(this, node.getParent());
                Node node2 = createNode(this, node.getParent());
                node.split(entry, node1, node2, minimumEntries);
                // A non-null parent means the full leaf was below the root, so the new pair must
                // be linked into that parent and bounds propagated upward.
                if(node1.getParent() != null)
                    adjustTree(node1, node2);
                // A parentless leaf was the root, so a new root is built over the two halves and
                // the tree gains one level.
                if(node.getParent() == null)
                    growRoot(node1, node2);
            }
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    abstract Node createNode(RTree rtree, Node node);

    private Node chooseLeaf(Entry entry)
    {
        double d = entry.getMinX();
        double d1 = entry.getMinY();
        double d2 = entry.getMaxX();
        double d3 = entry.getMaxY();
        Node node;
        // Loops until it reaches a leaf, following at each level the child entry whose index
        // chooseSubtree returns.
        for(node = getRoot(); !node.isLeaf();)
        {
            int i = node.chooseSubtree(d, d1, d2, d3);
            node = (Node)node.getEntry(i).getData();
        }

        return node;
    }

    /**
     * Walks from node up to the root. At each level it first rewrites node's entry in the parent
     * with node's recomputed bounds. When node1 is not null it is a new sibling from a split, and
     * it must be added to the same parent. When the parent is full, the parent splits and the
     * resulting pair is carried one level higher.
     */
    private void adjustTree(Node node, Node node1)
    {
        boolean flag = debugChecks;
        // The root has no parent entry to update, so the recursion ends here.
        if(node == getRoot())
            return;
        Rectangle2D.Double double1 = new Rectangle2D.Double();
        node.computeBounds(double1);
        // computeBounds fills x, y, width and height, so the maximum corner is x + width. For
        // example, x = 2 and width = 3 give maxX = 5.
        node.getParent().getEntry(node.getParentIndex()).setBounds(double1.x, double1.y,
                double1.x + double1.width, double1.y + double1.height);
        if(!flag)
            if(node1 == null)
            {
                // With no sibling to insert, only the bounds change, and these are pushed up one
                // level at a time.
                adjustTree(node.getParent(), null);
                if(!flag)
                    return;
            } else
            {
                node1.computeBounds(double1);
            }
        Node node3;
        Entry entry = (node1.createEntry(this, double1.x, double1.y, double1.x +
                double1.width, double1.y + double1.height, node1));
        node3 = node.getParent();
        if(!flag)
        {
            // When the parent has room, the sibling is appended, and its parent index is the entry
            // count before the append, which is where addEntry places it.
            if(node3.getNumberOfEntries() < maximumEntries)
            {
                node1.setParent(node.getParent());
                node1.setParentIndex(node.getParent().getNumberOfEntries());
                node.getParent().addEntry(entry);
                adjustTree(node.getParent(), null);
                if(!flag)
                    return;
            }
            // When the parent is full, it splits into two new nodes that share the grandparent as
            // parent.
            node3 = createNode(this, node.getParent().getParent());
        }
        Node node2;
        node2 = node3;
        Node node4 = createNode(this, node.getParent().getParent());
        // The split moves the parent's entries plus the sibling entry into node2 and node4, so the
        // children's stored parent links and indices become stale.
        node.getParent().split(entry, node2, node4, minimumEntries);
        boolean leaf = node2.isLeaf();
        if(!flag)
        {
            // For an interior node, each child is pointed back at node2 and given its new
            // position, so that a later getParentIndex call lands on the right entry.
            if(!leaf)
                for(int i = 0, l = node2.getNumberOfEntries(); !flag ? i < l : false; i++)
                {
                    Node node5 = (Node)node2.getEntry(i).getData();
                    node5.setParent(node2);
                    node5.setParentIndex(i);
                }

            leaf = node4.isLeaf();
        }
        if(!leaf)
            // with debugChecks set, the first child is relinked before the bound is checked
            for(int j = 0, i1 = node4.getNumberOfEntries(); !flag ? j < i1 : j == 0 || j < i1; j++)
            {
                Node node6 = (Node)node4.getEntry(j).getData();
                node6.setParent(node4);
                node6.setParentIndex(j);
            }

        // A null parent here means the node that split was the root.
        node3 = node2.getParent();
        if(node3 == null)
        {
            growRoot(node2, node4);
            if(!flag)
                return;
        }
        // Sends the new pair up, so the grandparent gets node2's bounds and takes in node4 as a
        // new entry.
        adjustTree(node2, node4);
    }

    private void growRoot(Node node, Node node1)
    {
        // The new root has no parent, and it gets exactly two entries covering the two halves of
        // the split root.
        Node node2 = createNode(this, null);
        Rectangle2D.Double double1 = new Rectangle2D.Double();
        node.computeBounds(double1);
        Entry entry = node2.createEntry(this, double1.x, double1.y,
                double1.x + double1.width, double1.y + double1.height, node);
        node1.computeBounds(double1);
        Entry entry1 = node2.createEntry(this, double1.x, double1.y,
                double1.x + double1.width, double1.y + double1.height, node1);
        node2.addEntry(entry);
        node2.addEntry(entry1);
        setRoot(node2);
    }

    public abstract GeographicFeatureArray getGeographicFeatures();

    public abstract int getGeographicFeatureCount();

    public abstract GeographicFeature getGeographicFeature(int i);

    /**
     * Rectangle2D's getX and getMaxX give the min and max x, and getY and getMaxY give the min and
     * max y, matching the (minX, minY, maxX, maxY) order of the overloads.
     */
    public GeographicFeatureArray search(Rectangle2D rectangle)
    {
        return search(rectangle.getX(), rectangle.getY(), rectangle.getMaxX(), rectangle.getMaxY());
    }

    public GeographicFeatureArray search(double d, double d1, double d2, double d3)
    {
        // A tree whose leaves do not hold feature objects returns null instead of an empty array.
        if(isStoringGeographicFeatures())
        {
            GeographicFeatureArray gfArray = new GeographicFeatureArray(10, 30, false);
            getRoot().collectFeatures(d, d1, d2, d3, gfArray);
            return gfArray;
        } else
        {
            return null;
        }
    }

    public GeographicFeatureArray search(Rectangle2D rectangle, View view)
    {
        return search(rectangle.getX(), rectangle.getY(), rectangle.getMaxX(), rectangle.getMaxY(), view);
    }

    /**
     * Appends hits to the caller's array without checking isStoringGeographicFeatures, which lets
     * one array collect results from several queries.
     */
    public GeographicFeatureArray search(Rectangle2D rectangle, GeographicFeatureArray gfArray)
    {
        getRoot().collectFeatures(rectangle.getX(), rectangle.getY(), rectangle.getMaxX(), rectangle.getMaxY(), gfArray);
        return gfArray;
    }

    public GeographicFeatureArray search(double d, double d1, double d2, double d3, View view)
    {
        if(isStoringGeographicFeatures())
        {
            GeographicFeatureArray gfa = new GeographicFeatureArray(10, 30, false);
            getRoot().collectFeatures(d, d1, d2, d3, gfa);
            // A null view or an empty result skips filtering and returns the rectangle hits as
            // they are.
            if(view != null && gfa.size() > 0)
            {
                GeographicFeatureArray gfa2 = new GeographicFeatureArray(gfa.size(), false);
                // The type of the first hit decides the test for every hit: Points are checked
                // with view.contains on their coordinates, and everything else is cast to Shape
                // and checked with view.intersects. The loops run from last to first, so the kept
                // hits come out in reverse order.
                if(gfa.get(0) instanceof Point)
                {
                    for(int i = gfa.size() - 1; i > -1; i--)
                        if(view.contains(((Point)gfa.get(i)).getX(), ((Point)gfa.get(i)).getY()))
                            gfa2.add(gfa.get(i));

                } else
                {
                    for(int i = gfa.size() - 1; i > -1; i--)
                        if(view.intersects((Shape)gfa.get(i)))
                            gfa2.add(gfa.get(i));

                }
                gfa = gfa2;
            }
            return gfa;
        } else
        {
            return null;
        }
    }

    public IntegerBaseArray searchIDs(Rectangle2D rectangle)
    {
        return searchIDs(rectangle.getX(), rectangle.getY(), rectangle.getMaxX(), rectangle.getMaxY());
    }

    public IntegerBaseArray searchIDs(double d, double d1, double d2, double d3)
    {
        // With feature storage on, IDs are read from the matched features; otherwise the leaves
        // are asked for IDs directly through collectIds.
        if(isStoringGeographicFeatures())
        {
            GeographicFeatureArray gfa = search(d, d1, d2, d3);
            IntegerBaseArray list = new IntegerBaseArray(gfa.size());
            int i = gfa.size();
            for(int j = 0; j < i; j++)
                list.add(new Integer(gfa.getGeographicFeature(j).getID()));

            return list;
        } else
        {
            IntegerBaseArray l = new IntegerBaseArray(10, 30);
            getRoot().collectIds(d, d1, d2, d3, l);
            return l;
        }
    }

    public boolean delete(GeographicFeature feat)
    {
        reconstruction.lock();
        try
        {
            // Returning inside try still runs the finally block, so the lock is released on every
            // exit.
            if(feat == null)
                return false;
            // A non-null result holds the leaf node at index 0 and the entry's position, boxed as
            // an Integer, at index 1.
            ArrayList arraylist = getRoot().search(feat.getBoundsMinX(), feat.getBoundsMinY(), feat.getBoundsMaxX(),
                    feat.getBoundsMaxY(), feat);
            if(arraylist == null)
                return false;
            Node node = (Node)arraylist.get(0);
            int i = ((Integer)arraylist.get(1)).intValue();
            node.removeEntry(i);
            // Removing an entry can leave the leaf underfull, and the condense step deals with
            // that before the root is checked.
            reinsertEntries(node);
            Node node1 = getRoot();
            // An interior root with a single child is replaced by that child, which gets a null
            // parent; the tree loses one level.
            if(node1.getNumberOfEntries() == 1)
                if(!node1.isLeaf())
                {
                    Node node2 = (Node)node1.getEntry(0).getData();
                    if(node2 != null)
                    {
                        node2.setParent(null);
                        setRoot(node2);
                        node1.clearEntries();
                    }
                }
        }
        finally
        {
            reconstruction.unlock();
        }
        return true;
    }

    public boolean delete(double d, double d1, double d2, double d3, int i)
    {
        reconstruction.lock();
        try
        {
            // Matches by integer ID instead of by feature object; otherwise the same steps as the
            // feature-based delete.
            ArrayList arraylist = getRoot().searchById(d, d1, d2, d3, i);
            if(arraylist == null)
                return false;
            Node node = (Node)arraylist.get(0);
            int j = ((Integer)arraylist.get(1)).intValue();
            node.removeEntry(j);
            reinsertEntries(node);
            Node node1 = getRoot();
            if(node1.getNumberOfEntries() == 1)
                if(!node1.isLeaf())
                {
                    Node node2 = (Node)node1.getEntry(0).getData();
                    if(node2 != null)
                    {
                        node2.setParent(null);
                        setRoot(node2);
                        node1.clearEntries();
                    }
                }
        }
        finally
        {
            reconstruction.unlock();
        }
        return true;
    }

    public boolean delete(double d, double d1, double d2, double d3, GeographicFeature feat)
    {
        reconstruction.lock();
        try
        {
            // Takes the search box from the caller instead of from the feature, so a feature whose
            // bounds have changed can still be found under the rectangle it was stored with.
            if(feat == null)
                return false;
            ArrayList arraylist = getRoot().search(d, d1, d2, d3, feat);
            if(arraylist == null)
                return false;
            Node node = (Node)arraylist.get(0);
            int i = ((Integer)arraylist.get(1)).intValue();
            node.removeEntry(i);
            reinsertEntries(node);
            Node node1 = getRoot();
            if(node1.getNumberOfEntries() == 1)
                if(!node1.isLeaf())
                {
                    Node node2 = (Node)node1.getEntry(0).getData();
                    if(node2 != null)
                    {
                        node2.setParent(null);
                        setRoot(node2);
                        node1.clearEntries();
                    }
                }
        }
        finally
        {
            reconstruction.unlock();
        }
        return true;
    }

    public boolean smartDelete(double d, double d1, double d2, double d3, int i)
    {
        reconstruction.lock();
        try
        {
            // The first lookup finds the entry by ID within the given box. The delete then repeats
            // the search with the entry's exact stored rectangle. Calling delete while holding the
            // lock is allowed because a ReentrantLock counts nested holds from the same thread.
            Entry entry = getRoot().findEntryById(d, d1, d2, d3, i);
            if(entry == null)
                return false;
            return delete(entry.getMinX(), entry.getMinY(), entry.getMaxX(), entry.getMaxY(), i);
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    public abstract boolean containsID(int i);

    private void reinsertEntries(Node node)
    {
        ArrayList arraylist = new ArrayList();
        // condense fills the list with nodes whose contents must be put back into the tree, and
        // each of them then reinserts itself through this tree.
        node.condense(this, arraylist);
        for(int i = 0; i < arraylist.size(); i++)
            ((Node)arraylist.get(i)).reinsert(this);

    }

    public void print()
    {
        printNode(getRoot(), 0);
    }

    /**
     * arrayIndex is the depth: each line starts with the depth, then messages[2] repeated once per
     * level, then the entry. Interior entries recurse one level deeper, and leaf entries print
     * either the feature's bounds and ID or the raw data.
     */
    private void printNode(Node node, int arrayIndex)
    {
        for(int cnt = 0; cnt < node.getNumberOfEntries(); cnt++)
        {
            System.out.print(arrayIndex);
            for(int k = 0; k < arrayIndex; k++)
                System.out.print(messages[2]);

            System.out.print(node.getEntry(cnt));
            if(!node.isLeaf())
            {
                System.out.println("");
                printNode((Node)node.getEntry(cnt).getData(), arrayIndex + 1);
            } else
            {
                if(isStoringGeographicFeatures())
                    System.out.print((new StringBuilder())
                            .append(((GeographicFeature)node.getEntry(cnt).getData()).getBounds2D())
                            .append(" ")
                            .append(((GeographicFeature)node.getEntry(cnt).getData()).getID())
                            .toString());
                else
                    System.out.print((new StringBuilder())
                            .append(node.getEntry(cnt).getData())
                            .toString());
                System.out.println("");
            }
        }

    }

    public int getNumberOfNodes()
    {
        // A one-element array serves as a counter that the recursive calls can all increment,
        // since Java passes an int by value.
        int[] temp = new int[1];
        countNodes(getRoot(), temp);
        return temp[0];
    }

    private void countNodes(Node node, int arrayIndex[])
    {
        // Each visited node adds one, and only interior nodes recurse. For example, a root with
        // three leaf children counts 4.
        arrayIndex[0]++;
        for(int i = 0; i < node.getNumberOfEntries(); i++)
            if(!node.isLeaf())
                countNodes((Node)node.getEntry(i).getData(), arrayIndex);

    }

    /**
     * Decides whether search returns features or null, whether searchIDs reads IDs from features
     * or from collectIds, and how print shows leaf data.
     */
    public abstract boolean isStoringGeographicFeatures();

    // Strings are stored XOR-masked with a five-value repeating key
    private static String decode(String s)
    {
        // Each character is XORed with the key value chosen by its position mod 5, so applying
        // decode twice returns the input. The result is interned, so equal decoded texts share one
        // String instance.
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 7;
                break;
            case 1:
                key = 70;
                break;
            case 2:
                key = 1;
                break;
            case 3:
                key = 92;
                break;
            default:
                key = 33;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static 
    {
        // Runs once at class load. messages[0] and messages[1] are the constructor's error texts,
        // and messages[2] is the indentation unit used by printNode.
        SRC_VERSION_INFO = decode("");
        messages = (new String[] {
            decode(""), decode(""), decode("")
        });
    }
}
