/*
 * Abstract R-tree spatial index over geographic features, where subclasses supply the root, node
 * creation and feature storage. An insert descends from the root to a leaf, each time taking the
 * child that needs the least enlargement. Bounding-box changes and node splits are then pushed
 * back up through adjustTree, and splitRoot grows a new root when the root itself splits. A delete
 * finds a leaf entry, removes it, condenses the tree and collapses a root left with a single
 * child. Insert and delete paths run under the shared reconstruction lock, while search methods
 * read the tree without taking it.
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

/**
 * This class represents a RTree.
 */
public abstract class RTree implements Externalizable{
    /**
     * Held for the whole of each insert and delete so structural changes do not interleave;
     * because it is reentrant, smartDelete can call delete while already holding it.
     */
    protected ReentrantLock reconstruction=new ReentrantLock();
    
    
    /** Obfuscation flag; it keeps this value. */
    static int flag = 0;
    /**
     * Lower bound on entries per node, passed on to every split.
     */
    int minimumNumberOfEntries;
    /**
     * A leaf already holding this many entries is split on its next insertion instead of growing.
     */
    int maximumNumberOfEntries;

    
    //only for serialization
    static final long serialVersionUID=-8696988321091195065L;

    public static final String SRC_VERSION_INFO = decode("");

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // Stored strings are masked by XOR with a repeating five-character key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public RTree() {
        // The defaults pass both constructor checks: 10 is at least 3, and 10 is no more than 30 /
        // 2 = 15.
        this(10,30);
    }

    public RTree(int minimumNumberOfEntries, int maximumNumberOfEntries) {
        if (minimumNumberOfEntries < 3) {
            throw new IllegalArgumentException(STRINGS[0]);
        }

        // Integer division applies here, so a maximum of 7 gives 3; a minimum of 3 is accepted and
        // a minimum of 4 is rejected.
        if (minimumNumberOfEntries > maximumNumberOfEntries / 2) {
            throw new IllegalArgumentException(STRINGS[1]);
        }

        this.minimumNumberOfEntries = minimumNumberOfEntries;
        this.maximumNumberOfEntries = maximumNumberOfEntries;
    }

    public int getMinimumNumberOfEntries() {
        return minimumNumberOfEntries;
    }

    public int getMaximumNumberOfEntries() {
        return maximumNumberOfEntries;
    }
    abstract Node getRoot();
    abstract void setRoot(Node root);
    public abstract void clear();
    /**
     * Insert new {@link GeographicFeature} into the tree
     * @param feature 
     */
    public void insert(GeographicFeature feature) {
        // The feature's own bounding box becomes the entry rectangle.
        insert(feature.getBoundsMinX(),feature.getBoundsMinY(),feature.getBoundsMaxX(),feature.getBoundsMaxY(),feature);
    }
    public void insert(double x, double y, double mX, double mY, GeographicFeature feature) {
        // The root node builds the entry, but the lock is only taken once insertEntry starts.
        insertEntry(getRoot().createEntry(this, x, y, mX, mY, feature));

    }

    /**
     * Inserts the specified entry into the R-tree.
     *
     * @param entry the entry to insert to the R-tree.
     */
    void insertEntry(Entry entry) throws IllegalArgumentException {
        reconstruction.lock();
        try {
            
            // Always ends at a leaf; inner nodes never take feature entries directly.
            Node l = chooseLeaf(entry);

            if (l.getNumberOfEntries() < maximumNumberOfEntries) {
                l.addEntry(entry);
                // Even without a split, the leaf's larger box must be copied into every ancestor
                // entry up to the root.
                adjustTree(l, null);
                return;
            }

            // Two fresh nodes receive the overflowing leaf's entries plus the new one; both start
            // with the old leaf's parent, and l itself is not reused.
            Node ll = createNode(this, l.getParent());
            Node newll=createNode(this, l.getParent());
            
            l.split(entry, ll, newll, minimumNumberOfEntries);

            Node nn=ll.getParent();
            // A parent exists only when the split leaf was not the root, so the new pair must be
            // linked and resized upward.
            if (nn!=null){
                adjustTree(ll, newll);
            }

            // When the root leaf split, neither half has a parent, so a new root is built above
            // them and the tree grows one level.
            if(l.getParent()==null) {
                splitRoot(ll, newll);
            }
            
        }
        finally{
            reconstruction.unlock();
        }
    }
    
    
    abstract Node createNode(RTree tree, Node parent);
    
    private Node chooseLeaf(Entry e) {

        double entryMinX = e.getMinX();
        double entryMinY = e.getMinY();
        double entryMaxX = e.getMaxX();
        double entryMaxY = e.getMaxY();



        Node n = getRoot();
        while (!n.isLeaf()) {
            // findLeastEnlargement gives an entry index in the current node, and that entry's
            // object is the child node to descend into.
            n = (Node) n.getEntry(n.findLeastEnlargement(entryMinX, entryMinY, entryMaxX, entryMaxY)).getObject();
        }

        return n;
    }

    private void adjustTree(Node l, Node ll) {

        // Recursion stops at the root, because no entry stores the root's box.
        if (l == getRoot()) {
            return;
        }

        Rectangle2D.Double bb = new Rectangle2D.Double();
        l.calculateBoundingBox(bb);
        // The Rectangle2D form (x, y, width, height) is turned into min/max corners, so x=2,
        // width=3 gives maxX=5; the write depends on l's parentIndex matching its slot in the
        // parent.
        l.getParent().getEntry(l.getParentIndex()).setBounds(bb.x, bb.y, bb.x + bb.width, bb.y + bb.height);

        // With no sibling to attach, only box refreshing continues upward.
        if (ll == null) {
            adjustTree(l.getParent(), null);
            return;
        }

        ll.calculateBoundingBox(bb);

        // The new sibling ll is wrapped as an entry whose object is the node itself, ready for the
        // parent.
        Entry e = ll.createEntry(this,bb.x, bb.y, bb.x + bb.width, bb.y + bb.height, ll);

        Node parent = l.getParent();

        if (parent.getNumberOfEntries() < maximumNumberOfEntries) {
            ll.setParent(l.getParent());
            // The parent's current entry count is used as the index, which is the slot the sibling
            // takes when appended just below.
            ll.setParentIndex(l.getParent().getNumberOfEntries());



            l.getParent().addEntry(e);
            adjustTree(l.getParent(), null);
        } else {
                     
             Node newParent = createNode(this, l.getParent().getParent());
             Node newnewParent = createNode(this, l.getParent().getParent());

             // A full parent is split just as a full leaf is, and the overflow entry goes into one
             // of the two new nodes.
             l.getParent().split(e, newParent, newnewParent, minimumNumberOfEntries);
                    

            boolean leaf = newParent.isLeaf();
            // The split moves child entries into new nodes, so each child's parent link and index
            // must be rewritten; otherwise later adjustTree calls would write boxes into the wrong
            // entries.
            if (!leaf) {
                for (int i = 0, count = newParent.getNumberOfEntries(); i < count; i++) {
                    Node n = (Node) newParent.getEntry(i).getObject();
                    n.setParent(newParent);
                    n.setParentIndex(i);
                }
            }

            leaf = newnewParent.isLeaf();
            if (!leaf) {
                for (int i = 0, count = newnewParent.getNumberOfEntries(); i < count; i++) {
                    Node n = (Node) newnewParent.getEntry(i).getObject();
                    n.setParent(newnewParent);
                    n.setParentIndex(i);
                }
            }

            // Without a grandparent, the split node was the root and a new root is created;
            // otherwise the split keeps going up a level.
            if(newParent.getParent()==null) {
                splitRoot(newParent, newnewParent);
            }else{
                adjustTree(newParent, newnewParent);
            }
        }

    }

    private void splitRoot(Node l, Node ll) {
        // The new root has no parent and holds exactly two entries, one box for each half.
        Node newRoot = createNode(this, null);
        Rectangle2D.Double bb = new Rectangle2D.Double();
        l.calculateBoundingBox(bb);
        Entry e1 = newRoot.createEntry(this, bb.x, bb.y, bb.x + bb.width, bb.y + bb.height, l);
        ll.calculateBoundingBox(bb);

        Entry e2 = newRoot.createEntry(this,bb.x, bb.y, bb.x + bb.width, bb.y + bb.height, ll);
        newRoot.addEntry(e1);
        newRoot.addEntry(e2);
        // Subclasses decide where the root reference is kept.
        setRoot(newRoot);
    }
    
    
    public abstract GeographicFeatureArray getGeographicFeatures();
    public abstract int getGeographicFeatureCount();
    public abstract GeographicFeature getGeographicFeature(int id);

    public GeographicFeatureArray search(Rectangle2D searchBounds) {
        // getMaxX and getMaxY are x + width and y + height, so the call passes corners rather than
        // sizes.
        return search(searchBounds.getX(), searchBounds.getY(), searchBounds.getMaxX(), searchBounds.getMaxY());
    }

    public GeographicFeatureArray search(double minX, double minY, double maxX, double maxY) {
        // A tree that stores only IDs gives null here, so callers must check or use searchIDs.
        if (isStoringGeographicFeatures()) {
            GeographicFeatureArray geograficFeaturesArray = new GeographicFeatureArray(10,30,false);
            getRoot().searchByArea(minX, minY, maxX, maxY, geograficFeaturesArray);
            return geograficFeaturesArray;
        } else {
            return null;
        }
    }
    public GeographicFeatureArray search(Rectangle2D searchBounds, View view) {
        return search(searchBounds.getX(), searchBounds.getY(), searchBounds.getMaxX(), searchBounds.getMaxY(),view);
    }
    public GeographicFeatureArray search(Rectangle2D searchBounds, GeographicFeatureArray array) {
        // Results are appended to the caller's array, and isStoringGeographicFeatures is not
        // checked first.
        getRoot().searchByArea(searchBounds.getX(), searchBounds.getY(), searchBounds.getMaxX(), searchBounds.getMaxY(),array);
        return array;
    }

    /**
     * Returns the geographic features found within the rectangle
     * specified by 4 coordinates (minX - minimum x coordinate etc).
     * If a {@link View} is given, {@link Point} results are kept only when
     * the {@link View} contains them and {@link Shape} results only when
     * the {@link View} intersects them.
     * @param minX minimum x coordinate for the define rectangle
     * @param minY minimum y coordinate for the define rectangle
     * @param maxX maximum  x coordinate for the define rectangle
     * @param maxY maximum y coordinate for the define rectangle
     * @param view {@link View}
     * @return the matching {@link Point} or {@link Shape} features,
     * or null if the tree does not store geographic features.
     */
    public GeographicFeatureArray search(double minX, double minY, double maxX, double maxY,View view) {
        if (isStoringGeographicFeatures()) {
            GeographicFeatureArray array = new GeographicFeatureArray(10,30,false);
            getRoot().searchByArea(minX, minY, maxX, maxY, array);
            // The view filter applies only when a view is given and the area search found
            // something; otherwise the unfiltered array is returned.
            if(view!=null && array.size()>0){
                GeographicFeatureArray arrayOfIDs2=new GeographicFeatureArray(array.size(),false);
                boolean isPoints=false;
                // The first result alone decides whether the whole array is treated as points or
                // as shapes.
                isPoints=array.get(0) instanceof Point;
                if(isPoints){
                    // The loop runs backwards, so the filtered array holds the matches in reverse
                    // order; for results [a, b, c] all inside the view, it becomes [c, b, a].
                    for (int i=array.size()-1;i>-1;i--){
                        if(view.contains(((Point)array.get(i)).getX(),((Point)array.get(i)).getY())){
                            arrayOfIDs2.add(array.get(i));
                        }
                    }
                }else{
                    for (int i=array.size()-1;i>-1;i--){
                        if(view.intersects((Shape)array.get(i))){
                            arrayOfIDs2.add(array.get(i));
                        }
                    }
                }
                array=arrayOfIDs2;
            }
            
            return array;
        } else {
            return null;
        }
    }
    public IntegerBaseArray searchIDs(Rectangle2D searchBounds) {
        return searchIDs(searchBounds.getX(), searchBounds.getY(), searchBounds.getMaxX(), searchBounds.getMaxY());
    }
    
    
    
    public IntegerBaseArray searchIDs(double minX, double minY, double maxX, double maxY) {
        // An ID-only tree collects IDs straight from the leaves; a feature-storing tree searches
        // features and then maps each one to getID.
        if (!isStoringGeographicFeatures()) {
            IntegerBaseArray iBaseArray=new IntegerBaseArray(10,30);

            getRoot().collectIds(minX, minY, maxX, maxY, iBaseArray);
            return iBaseArray;
        } else {
            GeographicFeatureArray geografics = search(minX, minY, maxX, maxY);
            // Sized to the feature count, since every found feature yields exactly one ID.
            IntegerBaseArray ids = new IntegerBaseArray(geografics.size());
            
            for (int i=0,t=geografics.size();i<t;i++) {
                ids.add( new Integer(geografics.getGeographicFeature(i).getID()));
            }
            return ids;
        }
    }

    public boolean delete(GeographicFeature geoFeature) {
        reconstruction.lock();
        try{
            if(geoFeature==null)
                return false;
            
            // The result is either null or a list whose first item is the leaf node and whose
            // second is the entry index inside it.
            ArrayList<?> l = getRoot().searchByFeature(geoFeature.getBoundsMinX(), geoFeature.getBoundsMinY(), geoFeature.getBoundsMaxX(), geoFeature.getBoundsMaxY(), geoFeature);
            if (l == null) {
                return false;
            }
            Node n = (Node) l.get(0);
            int index = ((Integer) l.get(1)).intValue();
            n.removeEntry(index);
            // Removing one entry can leave the leaf under the minimum, so the tree is condensed
            // from that node.
            reinsert(n);

            Node root = getRoot();

            // A non-leaf root with one child adds a useless level, so that child becomes the root
            // and the old root is released.
            if (root.getNumberOfEntries() == 1 && !root.isLeaf()) {
                Node l1 = (Node) root.getEntry(0).getObject();
                if (l1 != null) {
                    l1.setParent(null);
                    setRoot(l1);
                    root.release();
                }
            }

            return true;
        }
        finally{

            reconstruction.unlock();
        }
    }
    

    public boolean delete(double x, double y, double maxX, double maxY, int id) {
        reconstruction.lock();
        try{
            // Same as the other deletes, except the entry is matched by integer ID inside the
            // given rectangle.
            ArrayList l = getRoot().searchById(x, y, maxX, maxY, id);
            if (l == null) {
                return false;
            }
            Node n = (Node) l.get(0);
            int index = ((Integer) l.get(1)).intValue();
            n.removeEntry(index);
            reinsert(n);

            Node root = getRoot();

            if (root.getNumberOfEntries() == 1 && !root.isLeaf()) {
                Node l1 = (Node) root.getEntry(0).getObject();
                if (l1 != null) {
                    l1.setParent(null);
                    setRoot(l1);
                    root.release();
                }
            }

            return true;
        }
        finally{
            reconstruction.unlock();
            
        }
    }

    public boolean delete(double x, double y, double maxX, double maxY, GeographicFeature feature) {
        reconstruction.lock();
        try{
            if(feature==null)
                return false;
            
            ArrayList l = getRoot().searchByFeature(x, y, maxX, maxY, feature);
            if (l == null) {
                return false;
            }
            Node n = (Node) l.get(0);
            int index = ((Integer) l.get(1)).intValue();
            n.removeEntry(index);
            reinsert(n);

            Node root = getRoot();

            if (root.getNumberOfEntries() == 1 && !root.isLeaf()) {
                Node l1 = (Node) root.getEntry(0).getObject();
                if (l1 != null) {
                    l1.setParent(null);
                    setRoot(l1);
                    root.release();
                }
            }

            return true;
        }
        finally{
            reconstruction.unlock();
        }
    }
    
    public boolean smartDelete(double x, double y, double maxX, double maxY, int id) {
        reconstruction.lock();
        try{
            // The entry's stored bounds are looked up first and then used for the real delete, so
            // the caller's rectangle only has to find the entry, not match it exactly.
            Entry e = getRoot().findEntryById(x, y, maxX, maxY, id);
            if (e == null) {
                return false;
            }

            return delete(e.getMinX(), e.getMinY(), e.getMaxX(), e.getMaxY(), id);
        }
        finally{
            reconstruction.unlock();
        }
    }
    
    public abstract boolean containsID(int id);
    
    /**
     * condenseTree gathers nodes into the list starting from n, and clearTree is then called on
     * each of those nodes.
     */
    private void reinsert(Node n) {
        ArrayList entries = new ArrayList();
        n.condenseTree(this,entries);
        for (int i = 0; i < entries.size(); i++) {
            Node node=(Node) entries.get(i);
            node.clearTree(this);
        }
    }
    
    public void print() {
        printNode(getRoot(), 0);
    }
    
    private void printNode(Node n, int level) {
       
        // Each line starts with the depth number, followed by one STRINGS[2] per level as
        // indentation and then the entry.
        for (int i=0,t=n.getNumberOfEntries();i<t; i++){
            System.out.print(level);
            for (int j=0;j<level; j++){

                System.out.print(STRINGS[2]);
            }
            System.out.print(n.getEntry(i));
            // Inner entries end their line and recurse into the child one level deeper; leaf
            // entries print either the feature bounds and ID or the raw stored object.
            if (!n.isLeaf()) {
                System.out.println("");
                printNode((Node) n.getEntry(i).getObject(), level + 1);
                continue;
            } else if(isStoringGeographicFeatures()) {
                System.out.print(((GeographicFeature) n.getEntry(i).getObject()).getBounds2D()+ " "+ ((GeographicFeature)n.getEntry(i).getObject()).getID());
            }else{
                 System.out.print(n.getEntry(i).getObject());
            }
            System.out.println("");
        }
        

    }

    public int getNumberOfNodes() {
        // A one-element array serves as a counter shared by all the recursive calls.
        int[] nodeCount = new int[1];
        countNodes(getRoot(), nodeCount);
        return nodeCount[0];
    }
    
    private void countNodes(Node n, int[] c) {
        // Each node is counted once on entry, so a root with two leaf children gives 3.
        c[0]++;
        for (int i=0,t=n.getNumberOfEntries();i<t; i++){
           // Only inner nodes have child nodes as entry objects; leaf entries hold features or IDs
           // and are not followed.
           if (!n.isLeaf()) {
                countNodes((Node) n.getEntry(i).getObject(), c);
            }
        }
    }
    
    /**
     * Decides whether search returns features or null, and which path searchIDs takes.
     */
    public abstract boolean isStoringGeographicFeatures();
}
