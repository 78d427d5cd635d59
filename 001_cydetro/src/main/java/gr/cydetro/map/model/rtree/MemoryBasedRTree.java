/*
 * Keeps an R-tree of geographic features entirely in memory, holding the root node itself and
 * building MemoryBasedNode children when the RTree base class asks for them. Beside the tree it
 * keeps one of two side collections, chosen by storeFeatures: either the features themselves (an
 * array plus a map by ID) or only their IDs. Insert and delete keep that side collection in step
 * with the tree, and inserting an ID already present first deletes the old entry. Mutations and
 * serialization hold the inherited reconstruction lock, and deserialization rebuilds the side
 * collection by walking the restored nodes.
 */
package gr.cydetro.map.model.rtree;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A memory-based implementation of the RTree model.
 * @see gr.cydetro.map.model.rtree.RTree */
public class MemoryBasedRTree extends RTree implements Externalizable
{
    /**
     * Replaced as a whole by clear() and readExternal, and by the base class through setRoot.
     */
    private MemoryBasedNode root;
    private boolean storeFeatures;
    /**
     * features and featuresById are created together on the first stored insert, so both are null
     * until then; they are used only while storeFeatures is true.
     */
    private GeographicFeatureArray features;
    private TIntObjectHashMap featuresById;
    /**
     * Used instead of the two feature collections when storeFeatures is false; created on the
     * first insert or by readExternal.
     */
    private TIntHashSet ids;

    private static final long serialVersionUID = -2925924824763679219L;

    public MemoryBasedRTree()
    {
        this(true);
    }

    public MemoryBasedRTree(final int minimumNumberOfEntries, final int maximumNumberOfEntries)
    {
        this(minimumNumberOfEntries, maximumNumberOfEntries, true);
    }

    public MemoryBasedRTree(final boolean storeFeatures)
    {
        // No limits are passed up, so this uses whatever maximumNumberOfEntries the inherited
        // default constructor leaves.
        root = new MemoryBasedNode(null, maximumNumberOfEntries);
        this.storeFeatures = storeFeatures;
    }

    public MemoryBasedRTree(final int minimumNumberOfEntries, final int maximumNumberOfEntries, final boolean storeFeatures)
    {
        super(minimumNumberOfEntries, maximumNumberOfEntries);
        root = new MemoryBasedNode(null, maximumNumberOfEntries);
        this.storeFeatures = storeFeatures;
    }

    /** Creates a memory-based RTree from the GeographicFeatureArray.
        @param features The geographic feature array (may be null).
        @return The RTree
    */
    public static MemoryBasedRTree createRTree(GeographicFeatureArray features)
    {
        // The no-argument constructor stores features, so the returned tree can answer
        // getGeographicFeature by ID.
        MemoryBasedRTree tree = new MemoryBasedRTree();
        if (features != null)
        {
            for (int i = 0; i < features.size(); i++)
                tree.insert(features.getGeographicFeature(i));
        }
        return tree;
    }

    @Override
    public void clear()
    {
        reconstruction.lock();
        try
        {
            // A fresh empty root drops every node at once. The side collections are cleared rather
            // than set to null, so they stay allocated after the first insert.
            root = new MemoryBasedNode(null, maximumNumberOfEntries);
            if (features != null)
                features.clear();
            if (featuresById != null)
                featuresById.clear();
            if (ids != null)
                ids.clear();
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    @Override
    public void insert(double sx, double sy, double ex, double ey, GeographicFeature feature)
    {
        reconstruction.lock();
        try
        {
            if (storeFeatures)
            {
                // Reinserting a known ID first removes the previously stored object using that
                // object's own bounds, so a feature whose bounds moved leaves no entry behind.
                // Example: feature 7 stored at (0,0)-(1,1) and reinserted at (5,5)-(6,6) ends with
                // one entry at the new bounds.
                if (featuresById != null && featuresById.containsKey(feature.getID()))
                    delete((GeographicFeature) featuresById.get(feature.getID()));
                super.insert(sx, sy, ex, ey, feature);
                // The collections are allocated only after super.insert returns, so if the tree
                // insert throws they stay null or unchanged.
                if (features == null)
                {
                    features = new GeographicFeatureArray();
                    featuresById = new TIntObjectHashMap();
                }
                features.add(feature);
                featuresById.put(feature.getID(), feature);
                return;
            }
            if (ids == null)
                ids = new TIntHashSet();
            // In ID-only mode the old object is not kept, so the delete uses the bounds of the
            // incoming feature. Both branches end by recording the ID.
            if (ids.contains(feature.getID()))
            {
                delete(feature);
                super.insert(sx, sy, ex, ey, feature);
            }
            else
                super.insert(sx, sy, ex, ey, feature);
            ids.add(feature.getID());
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    @Override
    public boolean delete(double sx, double sy, double ex, double ey, GeographicFeature feature)
    {
        reconstruction.lock();
        try
        {
            // The side collections are touched only when the tree actually removed an entry, so a
            // miss leaves counts and lookups unchanged.
            boolean result = super.delete(sx, sy, ex, ey, feature);
            if (result)
            {
                if (storeFeatures)
                {
                    // Null here means nothing has been stored yet, so there is nothing to remove.
                    if (features == null)
                        return result;
                    features.remove(feature);
                    featuresById.remove(feature.getID());
                    return result;
                }
                if (ids != null)
                    ids.remove(feature.getID());
            }
            return result;
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    @Override
    public boolean delete(double sx, double sy, double ex, double ey, int ID)
    {
        reconstruction.lock();
        try
        {
            boolean result = super.delete(sx, sy, ex, ey, ID);
            if (result)
            {
                if (storeFeatures)
                {
                    if (features == null)
                        return result;
                    // Only the ID is given, so the stored object is fetched from the map before
                    // removal. The map entry is removed afterwards, because removing it first
                    // would lose the object.
                    features.remove((CollectionItem) featuresById.get(ID));
                    featuresById.remove(ID);
                    return result;
                }
                if (ids != null)
                    ids.remove(ID);
            }
            return result;
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    @Override
    public boolean delete(GeographicFeature feature)
    {
        // Null is rejected before taking the lock and returns false, as a miss would.
        if (feature == null)
            return false;
        reconstruction.lock();
        try
        {
            // Delegates to the bounds-based delete with the feature's own bounding box, which also
            // updates the side collections.
            return delete(feature.getBoundsMinX(), feature.getBoundsMinY(),
                          feature.getBoundsMaxX(), feature.getBoundsMaxY(), feature);
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    @Override
    Node createNode(RTree rTree, Node parent)
    {
        // The rTree argument is ignored; every node gets this tree's maximum entry count.
        return new MemoryBasedNode(parent, maximumNumberOfEntries);
    }

    @Override
    Node getRoot()
    {
        return root;
    }

    @Override
    void setRoot(Node root)
    {
        // Because of the cast, only MemoryBasedNode instances can be installed as root.
        this.root = (MemoryBasedNode) root;
    }

    @Override
    public boolean isStoringGeographicFeatures()
    {
        return storeFeatures;
    }

    @Override
    public GeographicFeatureArray getGeographicFeatures()
    {
        // Null is returned both in ID-only mode and before any insert, so callers must handle null
        // rather than an empty array.
        if (!storeFeatures)
            return null;
        if (features == null)
            return null;
        return (GeographicFeatureArray) features.clone();
    }

    @Override
    public int getGeographicFeatureCount()
    {
        // Returns zero while neither collection exists; otherwise the mode decides which
        // collection's size is the count.
        if (features == null && ids == null)
            return 0;
        if (storeFeatures)
            return features.size();
        else
            return ids.size();
    }

    @Override
    public GeographicFeature getGeographicFeature(int ID)
    {
        if (!storeFeatures)
            return null;
        if (featuresById == null)
            return null;
        return (GeographicFeature) featuresById.get(ID);
    }

    @Override
    public boolean containsID(int ID)
    {
        // Only the collection kept by the current mode is checked; the other one is never
        // consulted.
        if (storeFeatures)
        {
            if (featuresById == null)
                return false;
            return featuresById.containsKey(ID);
        }
        else
        {
            if (ids == null)
                return false;
            return ids.contains(ID);
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        reconstruction.lock();
        try
        {
            // Writes a leading format byte, then the mode flag and the whole node tree. The side
            // collections are not written, because readExternal rebuilds them from the nodes.
            out.writeByte(1);
            out.writeBoolean(storeFeatures);
            out.writeObject(root);
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        reconstruction.lock();
        try
        {
            // The format byte is read and discarded to keep the stream position aligned with
            // writeExternal.
            in.readByte();
            storeFeatures = in.readBoolean();
            root = (MemoryBasedNode) in.readObject();
            if (storeFeatures)
            {
                // New collections for the restored mode are created before the walk fills them;
                // the collections of the other mode are left as they were.
                features = new GeographicFeatureArray(true);
                featuresById = new TIntObjectHashMap();
            }
            else
                ids = new TIntHashSet();
            // Must run after root is read, since the collections are refilled only from entries
            // reachable from it.
            rebuildCollections(root);
        }
        finally
        {
            reconstruction.unlock();
        }
    }

    /** Refills the feature or ID collections from all entries below the given node. */
    private void rebuildCollections(Node node)
    {
        for (int i = 0, n = node.getNumberOfEntries(); i < n; i++)
        {
            Entry e = node.getEntry(i);
            // Entries whose isChildNode() returns false are descended into as nodes. The rest
            // supply a CollectionItem in stored mode or an Integer ID otherwise.
            if (!e.isChildNode())
            {
                rebuildCollections((Node) e.getObject());
                continue;
            }
            if (storeFeatures)
            {
                CollectionItem f = (CollectionItem) e.getObject();
                features.add(f);
                featuresById.put(f.getID(), f);
            }
            else
            {
                ids.add((Integer) e.getObject());
            }
        }
    }
}
