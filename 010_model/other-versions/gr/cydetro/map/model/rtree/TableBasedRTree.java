package gr.cydetro.map.model.rtree;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectIterator;

import gr.cydetro.database.engine.ByteArrayTableField;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class TableBasedRTree extends RTree {

    private Table nodeTable;

    private Table featureTable;

    private IntegerTableField featureIndex;

    private NodeCache nodeCache;

    private Node rootNode;

    private String featureFieldName;

    public static final String SRC_VERSION_INFO = Strings.xorString(Strings.xorChars(""));


    /* Field for holding nodes: */

    public static String FIELDNAME_NODES = Strings.xorString(Strings.xorChars(""));


    private static final long serialVersionUID = 20050518L;


    public TableBasedRTree() {

        super();

    }


    public TableBasedRTree(final Table nodeTable, final Table featureTable, final String indexFieldName, final String featureFieldName) {

        this(nodeTable, featureTable, indexFieldName, featureFieldName, 10, 30, 60);

    }


    /**
     * @param nodeTable table to store nodes in (in byte array form)
     * @param featureTable table containing geographic features to index
     * @param indexFieldName table field to index
     * @param featureFieldName table field containing geographic features
     * @param minNodeEntries minimum node entries
     * @param maxNodeEntries maximum node entries
     * @param cacheSize size of node cache
     */
    public TableBasedRTree(final Table nodeTable, final Table featureTable, final String indexFieldName, final String featureFieldName, final int minNodeEntries, final int maxNodeEntries, final int cacheSize) {

        super(minNodeEntries, maxNodeEntries);

        int fieldID = nodeTable.getFieldID(FIELDNAME_NODES);

        if (fieldID < 0) {

            throw new IllegalArgumentException(Strings.strings[6]);

        }

        fieldID = featureTable.getFieldID(indexFieldName);

        if (fieldID < 0) {

            throw new IllegalArgumentException(Strings.strings[5]);

        }

        this.nodeTable = nodeTable;

        this.featureTable = featureTable;

        this.featureIndex = (IntegerTableField) featureTable.getTableField(indexFieldName);

        this.featureFieldName = featureFieldName;


        if (featureFieldName == null) {

            throw new NullPointerException(Strings.strings[4]);

        }

        this.nodeCache = new NodeCache(cacheSize);


        // See, if index is valid:

        boolean rebuild = true;

        Boolean b = (Boolean) nodeTable.getMetadata().getAttribute(Strings.indexValidKey);

        if (b != null) {

            rebuild = !b.booleanValue();

        }

        if (rebuild) {

            this.rebuild();

        }


        // Load root node:

        Integer rootID = (Integer) nodeTable.getMetadata().getAttribute(Strings.rootIdKey);

        if (rootID == null || rootID.intValue() < 0) {

            this.setRoot(this.createNode(this, null));

        } else {

            this.rootNode = this.loadNode(rootID.intValue());

            return;

        }


        // A new root next to other stored nodes means the stored index is inconsistent: rebuild

        if (nodeTable.getRecordCount() <= 1) {

            return;

        }


        this.rebuild();

    }


    GeographicFeature getFeatureByID(final int featureID) {

        // Search for feature with this ID and retrieve it:

        return (GeographicFeature) this.featureTable.getValueAt(this.featureFieldName, this.findRecordId(featureID));

    }


    private int findRecordId(final int featureID) {

        // Look up the record holding the feature with this ID:

        TIntHashSet results = this.featureIndex.find(featureID);

        if (results.size() == 0) {

            Throwable t = new Throwable(Strings.strings[0] + featureID);

            t.fillInStackTrace();

            t.printStackTrace();

            return -1;

        }


        return results.iterator().next();

    }


    Node loadNode(final int nodeID) {

        Node node = this.nodeCache.get(nodeID);

        if (node == null) {

            byte[] serializedNodeData = (byte[]) this.nodeTable.getValueAt(FIELDNAME_NODES, nodeID);

            node = TableBasedNode.fromByteArray(this, serializedNodeData, this.maximumEntries);

            if (node != null) {        //Don't try to cache null value, obviously

                this.nodeCache.put(nodeID, node);

            }

        }

        return node;

    }


    void saveNode(final TableBasedNode node) {

        int recordID = node.getNodeID();

        if (recordID == -1) {

            ArrayList values = new ArrayList(2);

            values.add(new Integer(node.getNodeID()));

            values.add(node.toByteArray());

            this.nodeTable.addRecord(values, false);

        } else {

            this.nodeTable.setValueAt(FIELDNAME_NODES, recordID, node.toByteArray());

        }

        node.dirty = false;

    }


    private void rebuild() {

        this.clear();

        System.err.println(Strings.strings[3]);

        int featureCount = this.featureTable.getRecordCount();

        for (int c = 0; c < featureCount; c++) {

            this.insert((GeographicFeature) this.featureTable.getValueAt(this.featureFieldName, c));

        }

    }


    @Override
    Node getRoot() {

        return this.rootNode;

    }


    @Override
    void setRoot(Node node) {

        this.rootNode = node;

    }


    /**
     * Clears the index. All geographic features will be removed from the index; the feature table is kept
     */
    @Override
    public synchronized void clear() {

        this.nodeTable.removeAllRecords();

        this.nodeTable.getMetadata().setAttribute(Strings.nodeCountKey, new Integer(0));

        this.nodeTable.getMetadata().setAttribute(Strings.rootIdKey, new Integer(-1));

        this.nodeTable.getMetadata().setAttribute(Strings.indexValidKey, new Boolean(true));

        this.setRoot(this.createNode(this, null));

    }


    /**
     * Returns false
     *
     * @param featureID
     * @return false
     */
    @Override
    public boolean containsID(final int featureID) {

        return false;

    }


    @Override
    Node createNode(final RTree rTree, final Node parent) {

        Integer nodeID = new Integer(this.nodeTable.getRecordCount());

        TableBasedNode newNode = new TableBasedNode((TableBasedRTree) rTree, parent, this.maximumEntries, nodeID);

        ArrayList nodeRecord = new ArrayList(2);

        nodeRecord.add(nodeID);

        nodeRecord.add(newNode.toByteArray());

        this.nodeTable.addRecord(nodeRecord, false);

        this.nodeTable.getMetadata().setAttribute(Strings.nodeCountKey, nodeID);

        this.nodeCache.put(newNode.getNodeID(), newNode);

        return newNode;

    }


    void removeNode(final int nodeID) {

        if (nodeID == -1) {

            Throwable t = new Throwable(Strings.strings[1] + nodeID + Strings.strings[2]);

            t.fillInStackTrace();

            t.printStackTrace();

            return;

        }

        this.nodeTable.removeRecord(nodeID);

        this.nodeCache.remove(nodeID);

    }


    /**
     * Returns a {@link GeographicFeatureArray} containing all geographic features in the index (instances of {@link GeographicFeature}).
     *
     * @return A {@link GeographicFeatureArray} instance.
     */
    @Override
    public synchronized GeographicFeatureArray getGeographicFeatures() {

        GeographicFeatureArray featureHolder = new GeographicFeatureArray(this.featureTable.getRecordCount(), false);

        for (int c = this.featureTable.getRecordCount() - 1; c >= 0; c--) {

            featureHolder.add((GeographicFeature) this.featureTable.getValueAt(this.featureFieldName, c));

        }

        return featureHolder;

    }


    // Override base class:

    @Override
    public int getGeographicFeatureCount() {

        return this.featureTable.getRecordCount();

    }


    /**
     * Returns the {@link GeographicFeature} instance with the specified identifier.
     *
     * @param featureID The ID of the {@link GeographicFeature}.
     * @return A {@link GeographicFeature} instance or null.
     */
    @Override
    public synchronized GeographicFeature getGeographicFeature(final int featureID) {

        int recordID = this.findRecordId(featureID);

        if (recordID != -1) {

            return (GeographicFeature) this.featureTable.getValueAt(this.featureFieldName, recordID);

        }

        return null;

    }


    /**
     * Inserts a geographic feature to the index.
     *
     * @param aFeature a geographic feature instance to insert.
     */
    @Override
    public synchronized void insert(final double minX, final double minY, final double maxX, final double maxY, final GeographicFeature aFeature) {

        Boolean b = (Boolean) this.nodeTable.getMetadata().getAttribute(Strings.indexValidKey);

        if (b != null && b.booleanValue()) {

            this.nodeTable.getMetadata().setAttribute(Strings.indexValidKey, Boolean.FALSE);

        } else {

            this.rebuild();

        }

        //Insert feature, nodes are stored in cache:

        super.insert(minX, minY, maxX, maxY, aFeature);

        //Persist modified nodes:

        this.flushDirtyNodes();

        this.nodeTable.getMetadata().setAttribute(Strings.indexValidKey, Boolean.TRUE);

    }


    // Override base class:

    @Override
    public synchronized boolean delete(final GeographicFeature feature) {

        Boolean b = (Boolean) this.nodeTable.getMetadata().getAttribute(Strings.indexValidKey);

        if (b != null && b.booleanValue()) {

            this.nodeTable.getMetadata().setAttribute(Strings.indexValidKey, Boolean.FALSE);

        } else {

            this.rebuild();

        }

        boolean deleted = super.delete(feature);

        if (deleted) {

            this.flushDirtyNodes();

        }

        this.nodeTable.getMetadata().setAttribute(Strings.indexValidKey, Boolean.TRUE);

        return deleted;

    }


    /* Apply changes stored in cache to node table:  */

    private void flushDirtyNodes() {

        TIntObjectIterator it = this.nodeCache.iterator();

        for (int c = this.nodeCache.size(); c > 0; c--) {

            it.advance();

            TableBasedNode n = (TableBasedNode) it.value();


            if (n.dirty) {

                this.saveNode(n);

            }

        }

    }


    /**
     * Returns a {@link GeographicFeatureArray} containing all geographic features that intersect a given bounding box.
     *
     * @param minX left longitude value of bounding box
     * @param minY bottom latitude value of bounding box
     * @param maxX right longitude value of bounding box
     * @param maxY top latitude value of bounding box
     * @return A {@link GeographicFeatureArray} instance
     */
    @Override
    public synchronized GeographicFeatureArray search(final double minX, final double minY, final double maxX, final double maxY) {

        Boolean b = (Boolean) this.nodeTable.getMetadata().getAttribute(Strings.indexValidKey);

        if (b == null || !b.booleanValue()) {

            this.rebuild();

        }

        return super.search(minX, minY, maxX, maxY);

    }


    /**
     * Returns a {@link GeographicFeatureArray} containing all geographic features that intersect a given bounding box and
     * belong to the specified {@link View}.
     *
     * @param minX           left longitude value of bounding box
     * @param minY           bottom latitude value of bounding box
     * @param maxX           right longitude value of bounding box
     * @param maxY           top latitude value of bounding box
     * @param featureFilter a {@link View} instance used to filter features
     * @return A {@link GeographicFeatureArray} instance.
     */
    @Override
    public synchronized GeographicFeatureArray search(final double minX, final double minY, final double maxX, final double maxY, final View featureFilter) {

        Boolean b = (Boolean) this.nodeTable.getMetadata().getAttribute(Strings.indexValidKey);

        if (b == null || !b.booleanValue()) {

            this.rebuild();

        }

        return super.search(minX, minY, maxX, maxY, featureFilter);

    }


    public static final Table createCompatibleNodesTable() {

        Table nodeTable = new Table(Strings.strings[7]);

        //Set node counter:

        nodeTable.getMetadata().setAttribute(Strings.nodeCountKey, new Integer(0));

        //Set root node ID:

        nodeTable.getMetadata().setAttribute(Strings.rootIdKey, new Integer(-1));

        //Set index validity flag:

        nodeTable.getMetadata().setAttribute(Strings.indexValidKey, new Boolean(true));

        //add the mandatory field for storing nodes:

        nodeTable.addField(FIELDNAME_NODES, ByteArrayTableField.DATA_TYPE);

        //return the prepared Table:

        return nodeTable;

    }


    // Override base class:

    @Override
    public boolean isStoringGeographicFeatures() {

        return false;

    }


    public void readExternal(final ObjectInput aDataInput) throws IOException, ClassNotFoundException {

    }


    public void writeExternal(final ObjectOutput aDataOutput) throws IOException {

    }


    /* Encoded string constants and their decoder:  */

    private static final class Strings {

        // Arrays shorter than two characters get their first character xored with 0x14; an empty array never leaves the loop:

        private static char[] xorChars(String s) {

            char[] c = s.toCharArray();

            while (c.length < 2) {

                if (c.length != 0) {

                    c[0] ^= 0x14;

                    break;

                }

            }

            return c;

        }


        // Decodes a char array with a rotating xor key:

        private static String xorString(final char[] chars) {

            for (int i = 0; i < chars.length; i++) {

                final int mask;

                switch (i % 5) {

                    case 0:
                        mask = 99;
                        break;

                    case 1:
                        mask = 78;
                        break;

                    case 2:
                        mask = 9;
                        break;

                    case 3:
                        mask = 56;
                        break;

                    default:
                        mask = 20;

                }

                chars[i] ^= (char) (mask);

            }

            return new String(chars).intern();

        }


        /* Field for xor string table holder: */

        private static String[] strings;


        /* Field for RTree root node identifier: */

        private static String rootIdKey = Strings.xorString(Strings.xorChars(""));


        /* Field for index validity flag: */

        private static String indexValidKey = Strings.xorString(Strings.xorChars(""));


        /* Field for holding node count: */

        private static String nodeCountKey = Strings.xorString(Strings.xorChars(""));


        static {

            Strings.strings = new String[]{Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars("")), Strings.xorString(Strings.xorChars(""))};

        }

    }

}
