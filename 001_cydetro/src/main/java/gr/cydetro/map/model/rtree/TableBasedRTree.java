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

	/**
	 * Contains the R-Tree
	 */
	private Table nodeTable;
	/**
	 * The table containing GeographicFeatures
	 */
	private Table featureTable;

	/**
	 * Id field of the feature table, cached
	 */
	private IntegerTableField featureIdField;

	/**
	 * The name of the root field in the metadata
	 */
	private static String rootKey;

	/**
	 * The name of the valid field in the metadata
	 */
	private static String validFlagKey;

	/**
	 * The name of the field in the metadata that contains the total number of
	 * nodes in a given node table
	 */
	private static String nodeCountKey;

	/**
	 * The name of the field in the node table that contains the node data
	 */
	public static String FIELDNAME_NODES;

	/**
	 * The cache of nodes for this r-tree
	 */
	private NodeCache nodeCache;

	/**
	 * The root node of this tree
	 */
	private Node root;

	/**
	 * The name of the field in the feature table that contains the geographic
	 * features of this tree
	 */
	private String featureFieldName;

	public static final String SRC_VERSION_INFO;

	/**
	 * The serial version id for this version of the class
	 */
	private static final long serialVersionUID = 20050518L;

	private static final String[] decodedStrings;

	public TableBasedRTree() {
	}

	/**
	 * Creates a new TableBasedRTree instance.
	 * 
	 * @param nodeTable
	 * @param featureTable
	 * @param featureIdField
	 * @param featureField
	 */
	public TableBasedRTree(Table nodeTable, Table featureTable,
			String featureIdField, String featureField) {
		this(nodeTable, featureTable, featureIdField, featureField, 10, 30, 60);
	}

	/**
	 * Creates a new TableBasedRTree instance. Nodes are loaded from the node
	 * table when needed.
	 * 
	 * @param nodeTable
	 * @param featureTable
	 * @param featureIdField
	 * @param featureField
	 * @param minimumNumberOfEntries
	 * @param maximumNumberOfEntries
	 * @param cacheSize
	 */
	public TableBasedRTree(Table nodeTable, Table featureTable,
			String featureIdField, String featureField,
			int minimumNumberOfEntries, int maximumNumberOfEntries,
			int cacheSize) {
		super(minimumNumberOfEntries, maximumNumberOfEntries);

		if (nodeTable.getFieldID(FIELDNAME_NODES) < 0) {
			throw new IllegalArgumentException(decodedStrings[3]);
		}
		if (featureTable.getFieldID(featureIdField) < 0) {
			throw new IllegalArgumentException(decodedStrings[4]);
		}

		this.nodeTable = nodeTable;
		this.featureTable = featureTable;
		this.featureIdField = (IntegerTableField) featureTable
				.getTableField(featureIdField);
		this.featureFieldName = featureField;
		if (featureField == null) {
			throw new NullPointerException(decodedStrings[2]);
		}

		nodeCache = new NodeCache(cacheSize);
		Boolean isValid = (Boolean) nodeTable.getMetadata().getAttribute(
				validFlagKey);
		// a value of null here means not set, i.e. a new table.
		if (isValid == null) {
			// Table was just created, so the tree is built.
			rebuild();
		} else if (!isValid.booleanValue()) {
			rebuild(); // Tree is invalid, rebuild it
		}

		Integer rootIndex = (Integer) nodeTable.getMetadata().getAttribute(
				rootKey);
		if (rootIndex != null && rootIndex.intValue() >= 0) {
			root = loadNode(rootIndex.intValue());
			return;
		}
		setRoot(createNode(this, null));

		if (nodeTable.getRecordCount() <= 1) {
			return;
		}
		rebuild();
	}

	/**
	 * This method looks for a feature with the specified id, and returns the
	 * feature.
	 * 
	 * @param id
	 */
	GeographicFeature featureAt(int id) {
		return (GeographicFeature) featureTable.getValueAt(featureFieldName,
				findRecordIndex(id));
	}

	/**
	 * This method finds a record with a specified feature id and returns its
	 * index, or -1 if there is none.
	 * 
	 * @param id
	 */
	private int findRecordIndex(int id) {
		TIntHashSet records = featureIdField.find(id);

		if (records.size() == 0) {
			new Throwable(decodedStrings[0] + id).fillInStackTrace()
					.printStackTrace();
			return -1;
		}
		return records.iterator().next();
	}

	/**
	 * Loads the specified node from the node cache, or from the data in
	 * nodeTable if it is not cached.
	 * 
	 * @param nodeIndex
	 */
	Node loadNode(int nodeIndex) {
		Node node = nodeCache.get(nodeIndex);
		if (node == null) {
			node = TableBasedNode.fromBytes(this, (byte[]) nodeTable
					.getValueAt(FIELDNAME_NODES, nodeIndex),
					maximumNumberOfEntries);
			if (node != null) {
				nodeCache.put(nodeIndex, node);
			}
		}
		return node;
	}

	/**
	 * Saves the node into the table nodeTable. A node without an index is
	 * added as a new record, otherwise its record is overwritten.
	 * 
	 * @param node
	 */
	void saveNode(TableBasedNode node) {
		int recordIndex = node.getIndex();
		if (recordIndex == -1) {
			ArrayList row = new ArrayList<>(2);
			row.add(new Integer(node.getIndex()));
			row.add(node.toBytes());
			nodeTable.addRecord(row, false);
		} else {
			nodeTable.setValueAt(FIELDNAME_NODES, recordIndex, node.toBytes());
		}
		node.dirty = false;
	}

	/**
	 * Clears the tree and inserts the features found in the feature table.
	 */
	private void rebuild() {
		clear();
		System.err.println(decodedStrings[1]);

		int recordCount = featureTable.getRecordCount();
		for (int index = 0; index < recordCount; index++) {
			insert((GeographicFeature) featureTable.getValueAt(
					featureFieldName, index));
		}
	}

	/**
	 * Gets the root node of the tree.
	 * 
	 * @return The root node.
	 */
	@Override
	Node getRoot() {
		return root;
	}

	/**
	 * Sets the root node of the tree.
	 */
	@Override
	void setRoot(Node node) {
		root = node;
	}

	/**
	 * Clears the tree so it is empty. This method empties the node table (the
	 * feature table is kept), resets the metadata and creates a new root node.
	 */
	@Override
	public synchronized void clear() {
		nodeTable.removeAllRecords();
		nodeTable.getMetadata().setAttribute(nodeCountKey, new Integer(0));
		nodeTable.getMetadata().setAttribute(rootKey, new Integer(-1));
		nodeTable.getMetadata().setAttribute(validFlagKey, new Boolean(true));

		setRoot(createNode(this, null));
	}

	/**
	 * Tests whether a particular feature is already in the data.
	 * 
	 * @return Always false.
	 */
	@Override
	public boolean containsID(int id) {
		return false;
	}

	/**
	 * Creates a new node and adds it to the nodeTable.
	 */
	@Override
	Node createNode(RTree rtree, Node parent) {
		Integer key = new Integer(nodeTable.getRecordCount());
		TableBasedNode newNode = new TableBasedNode((TableBasedRTree) rtree,
				parent, maximumNumberOfEntries, key);

		// Add new record
		ArrayList row = new ArrayList<>(2);
		row.add(key);
		row.add(newNode.toBytes());
		nodeTable.addRecord(row, false);
		nodeTable.getMetadata().setAttribute(nodeCountKey, key);
		nodeCache.put(newNode.getIndex(), newNode);
		return newNode;
	}

	/**
	 * Removes the node at nodeIndex.
	 * 
	 * @param nodeIndex
	 */
	void removeNode(int nodeIndex) {
		if (nodeIndex == -1) {
			new Throwable(decodedStrings[6] + nodeIndex + decodedStrings[7])
					.fillInStackTrace().printStackTrace();
			return;
		}
		nodeTable.removeRecord(nodeIndex);
		nodeCache.remove(nodeIndex);
	}

	/**
	 * Gets all indexed elements in the tree.
	 * 
	 * @return A list of all entries in the tree.
	 */
	@Override
	public synchronized GeographicFeatureArray getGeographicFeatures() {
		GeographicFeatureArray result = new GeographicFeatureArray(
				featureTable.getRecordCount(), false);
		for (int i2 = featureTable.getRecordCount() - 1; i2 >= 0; i2--) {
			result.add((GeographicFeature) featureTable.getValueAt(
					featureFieldName, i2));
		}
		return result;
	}

	/**
	 * Returns the total number of indexed feature entries in the r-tree.
	 * 
	 * @return The number of entries in the tree.
	 */
	@Override
	public int getGeographicFeatureCount() {
		return featureTable.getRecordCount();
	}

	/**
	 * Finds a entry in the R-Tree by id.
	 * 
	 * @param id
	 * @return The feature, or null if there is none with this id.
	 */
	@Override
	public synchronized GeographicFeature getGeographicFeature(int id) {
		int ind = findRecordIndex(id);
		if (ind != -1) {
			return (GeographicFeature) featureTable.getValueAt(
					featureFieldName, ind);
		}
		return null;
	}

	@Override
	public synchronized void insert(double x1, double y1, double x2,
			double y2, GeographicFeature feature) {
		Boolean isValid = (Boolean) nodeTable.getMetadata().getAttribute(
				validFlagKey);
		if (isValid != null && isValid.booleanValue()) {
			nodeTable.getMetadata().setAttribute(validFlagKey, Boolean.FALSE);
			super.insert(x1, y1, x2, y2, feature);
			writeDirtyNodes();
			nodeTable.getMetadata().setAttribute(validFlagKey, Boolean.TRUE);
			return;
		}

		rebuild();

		super.insert(x1, y1, x2, y2, feature);
		writeDirtyNodes();
		nodeTable.getMetadata().setAttribute(validFlagKey, Boolean.TRUE);
	}

	/**
	 * Deletes a entry from the R-tree
	 * 
	 * @param feature
	 */
	@Override
	public synchronized boolean delete(GeographicFeature feature) {
		Boolean isValid = (Boolean) nodeTable.getMetadata().getAttribute(
				validFlagKey);
		if (isValid != null && isValid.booleanValue()) {
			nodeTable.getMetadata().setAttribute(validFlagKey, Boolean.FALSE);
		} else {
			rebuild();
		}
		boolean result = super.delete(feature);
		if (result) {
			writeDirtyNodes();
		}
		nodeTable.getMetadata().setAttribute(validFlagKey, Boolean.TRUE);
		return result;
	}

	/**
	 * Writes the dirty nodes in the node cache to the table.
	 */
	private void writeDirtyNodes() {
		TIntObjectIterator tIntObjectIterator = nodeCache.iterator();
		for (int remaining = nodeCache.size(); remaining > 0; remaining--) {
			tIntObjectIterator.advance();
			TableBasedNode node = (TableBasedNode) tIntObjectIterator.value();
			if (node.dirty) {
				saveNode(node);
			}
		}
	}

	/**
	 * Performs a search of the r-tree.
	 * 
	 * @return A List of model.feature features within the range.
	 */
	@Override
	public synchronized GeographicFeatureArray search(double x1, double y1,
			double x2, double y2) {
		Boolean isValid = (Boolean) this.nodeTable.getMetadata().getAttribute(
				validFlagKey);
		if (isValid == null) {
			rebuild();
			return super.search(x1, y1, x2, y2);
		}
		if (!isValid.booleanValue()) {
			rebuild();
		}

		return super.search(x1, y1, x2, y2);
	}

	/**
	 * Performs a search of the tree with the given View.
	 */
	@Override
	public synchronized GeographicFeatureArray search(double x1, double y1,
			double x2, double y2, View view) {
		Boolean isValid = (Boolean) this.nodeTable.getMetadata().getAttribute(
				validFlagKey);
		if (isValid == null) {
			rebuild();
			return super.search(x1, y1, x2, y2, view);
		}
		if (!isValid.booleanValue()) {
			rebuild();
		}
		return super.search(x1, y1, x2, y2, view);
	}

	/**
	 * Creates a new empty node table with initial metadata and a byte array
	 * field for storing the serialized node data.
	 * 
	 * @return a empty node table
	 */
	public final static Table createCompatibleNodesTable() {
		Table table = new Table(decodedStrings[5]);
		table.getMetadata().setAttribute(nodeCountKey, new Integer(0));
		table.getMetadata().setAttribute(rootKey, new Integer(-1));
		table.getMetadata().setAttribute(validFlagKey, new Boolean(true));

		table.addField(FIELDNAME_NODES, ByteArrayTableField.DATA_TYPE);
		return table;
	}

	/**
	 * This tree does not store the geographic features itself.
	 * 
	 * @return Always false.
	 */
	@Override
	public boolean isStoringGeographicFeatures() {
		return false;
	}

	/**
	 * Does nothing.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
	}

	/**
	 * Does nothing.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
	}

	static {
		String[] strings = new String[8];
		SRC_VERSION_INFO = decode(toChars(""));
		strings[0] = decode(toChars(""));
		strings[1] = decode(toChars(""));
		strings[2] = decode(toChars(""));
		strings[3] = decode(toChars(""));
		strings[4] = decode(toChars(""));
		strings[5] = decode(toChars(""));
		strings[6] = decode(toChars(""));
		strings[7] = decode(toChars(""));
		decodedStrings = strings;
		rootKey = decode(toChars(""));
		validFlagKey = decode(toChars(""));
		nodeCountKey = decode(toChars(""));
		FIELDNAME_NODES = decode(toChars(""));
	}

	/**
	 * Returns a decoded string.
	 * 
	 * @param chars
	 *            The encoded characters, decoded in place.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		int j = 0;
		do {
			char xorI;
			switch (j % 5) {
			case 0:
				xorI = 'C';
				break;
			case 1:
				xorI = ';';
				break;
			case 2:
				xorI = 'v';
				break;
			case 3:
				xorI = 'F';
				break;
			default:
				xorI = 'i';
				break;
			}
			chars[j] = (char) (chars[j] ^ xorI);
			j++;
		} while (j < length);

		return new String(chars).intern();
	}

	/**
	 * Converts the string to characters; a single character is masked first.
	 */
	private static char[] toChars(String inputString) {
		char[] chars = inputString.toCharArray();
		char[] other = chars;

		int i2;
		do {
			int i = other.length;
			if (i >= 2) {
				return chars;
			}
			other = chars;
			i2 = i;
		} while (i2 < 0); // a blank (empty) string used to loop here for ever
		if (other.length == 1) other[0] = (char) (other[0] ^ 105);
		return chars;
	}

}
