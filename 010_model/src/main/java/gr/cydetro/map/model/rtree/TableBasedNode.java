/*
 * Keeps one R-tree node as a fixed-capacity array of TableBasedEntry objects, tracks its parent by
 * node id and loads the parent lazily through the owning TableBasedRTree, and sets dirty whenever
 * its own state changes. toBytes and fromBytes convert the node to and from a flat byte layout: a
 * 16-byte header of four ints (nodeId, parentId, parentIndex, numberOfEntries) followed by one
 * 37-byte record per entry. The big-endian int and long helpers here are also used by
 * TableBasedEntry to write its records.
 */
package gr.cydetro.map.model.rtree;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class represents a Table-based RTree Nodes, that are capable of storing references to other nodes
 * or actual {@link gr.cydetro.map.model.geofeature.GeographicFeature} objects.
 *
 */
class TableBasedNode extends Node {

	private static final long serialVersionUID = 20050518L;

	/**
	 * Sized to the capacity, but only the first numberOfEntries slots hold valid entries.
	 */
	private TableBasedEntry[] entries;
	private int nodeId;
	private int parentId;
	/**
	 * Set by the constructor and by every mutator here, and by TableBasedEntry when it changes;
	 * only fromBytes starts a node with it false, since the node then matches its bytes.
	 */
	boolean dirty;
	TableBasedRTree tree;
	/**
	 * Filled lazily from parentId; a parentId of -1 means the node has no parent.
	 */
	private TableBasedNode cachedParent;

	private TableBasedNode(){
	}

	/**
	 * C'tor with initialisation.
	 * @param tree the parent tree.
	 * @param parent
	 * @param capacity
	 * @param nodeId
	 */
	TableBasedNode(TableBasedRTree tree, Node parent, int capacity, int nodeId){
		super(parent);
		this.tree=tree;
		this.nodeId = nodeId;
		entries = new TableBasedEntry[capacity];
		numberOfEntries = 0;
		dirty=true;
	}

	@Override
	Entry getEntry(int index) {
		// The bound is numberOfEntries, not the array length, so a free slot that still has room
		// also throws.
		if(index >= 0 && index < numberOfEntries)
			return entries[index];
		else
            throw new IndexOutOfBoundsException(
            		new StringBuilder(messages[0]).append(index)
                            .append(messages[1]).append(numberOfEntries)
                            .append("").toString());

	}

	@Override
	void setEntry(int index, Entry entry) {
		if(index >= 0 && index < numberOfEntries){
			entries[index] = (TableBasedEntry) entry;
			dirty=true;
		}
		else
            throw new IndexOutOfBoundsException(
            		new StringBuilder(messages[0]).append(index)
                            .append(messages[1]).append(numberOfEntries)
                            .append("").toString());
	}

	@Override
	Entry createEntry(RTree tree, double minX, double minY, double maxX,
			double maxY, Object object) {
		// Child nodes are kept as objects, and so are features when the tree stores them;
		// otherwise the entry holds an Integer of the feature's ID.
		if (object instanceof Node || tree.isStoringGeographicFeatures()){
			return new TableBasedEntry(this, minX, minY, maxX, maxY, object);
		}
		else{
			return new TableBasedEntry(this, minX, minY, maxX, maxY,new Integer(
					((GeographicFeature) object).getID()));
		}
	}

	@Override
	Node getParent() {
		// With no cached parent and a parentId of -1, this returns null without calling the tree.
		if (cachedParent == null  && parentId != -1){
			cachedParent = (TableBasedNode) tree.loadNode(parentId);
		}
		return cachedParent;
	}

	@Override
	void setParent(Node parent) {
		dirty = true;
		cachedParent = (TableBasedNode) parent;
		if (parent != null){
			parentId = cachedParent.getNodeId();
		}
		else{
			parentId = -1;
		}
	}

	@Override
	void setParentIndex(int parentIndex) {
		dirty = true;
		super.setParentIndex(parentIndex);
	}

	int getNodeId(){
		return nodeId;
	}

	@Override
	void clearEntries() {
		// The node is removed from the tree by its id before each of its entries is released.
		tree.removeNode(this.nodeId);
		for (int i=0; i < numberOfEntries; i++){
			getEntry(i).release();
		}
	}

	@Override
	boolean isLeaf() {
		// An empty node with no parent counts as a leaf; otherwise only the first entry's isNode
		// flag is checked, so a node's entries are taken to be all of one kind.
		if (numberOfEntries == 0 && this.parentId < 0){
			//It is the only node in the tree.
			return true;
		}
		else if (((TableBasedEntry) getEntry(0)).isNode()){
			return false;
		}
		else{
			return true;
		}
	}

    public void writeExternal( ObjectOutput out ) throws IOException
    {
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {

    }

	/**
	 * Writing all data in byte-form
	 */
	byte[] toBytes(){
		// Each entry record is 37 bytes: four 8-byte doubles, a 4-byte id and one flag byte; for
		// example, 3 entries give 16+3*37 = 127 bytes.
		byte[] array = new byte[16 + numberOfEntries*37];
		writeInt(array,nodeId, 0);
		writeInt(array,parentId, 4);
		writeInt(array,parentIndex,8);
		writeInt(array,numberOfEntries, 12);
		for (int i=0;i<numberOfEntries;i++){
			byte[] entryArray = ((TableBasedEntry) getEntry(i)).toBytes();
			// Entry i starts at 16+i*37, so entry 2 starts at offset 90.
			System.arraycopy(entryArray, 0, array, 16+i*37, 37);
		}
		return array;
	}

	static final TableBasedNode fromBytes(TableBasedRTree tree, byte[] array, int capacity){
		TableBasedNode node = new TableBasedNode();
		node.nodeId = readInt(array, 0);
		node.parentId = readInt(array, 4);
		node.parentIndex = readInt(array, 8);
		int entryNumbers = readInt(array, 12);
		node.tree=tree;
		node.numberOfEntries = entryNumbers;
		node.dirty=false;
		// The capacity is passed in because the byte form does not store it; slots past
		// entryNumbers stay null.
		node.entries = new TableBasedEntry[capacity];
		for (int i=0;i<entryNumbers;i++){
			node.entries[i] = TableBasedEntry.fromBytes(node, array, 16+i*37);
		}
		return node;
	}

	static void writeInt(byte[] array,int value, int offset) {
	    // Most significant byte first; for example, 258 is written as 00 00 01 02.
	    array[offset ] =  (byte) ((value >>> 24) & 0xFF);
	    array[offset+1] = (byte) ((value >>> 16) & 0xFF);
	    array[offset+2] = (byte) ((value >>> 8) & 0xFF);
	    array[offset+3] = (byte) (value & 0xFF);
	}

	static int readInt(byte[] array,int offset) {
		// The & 0xFF stops a negative byte from sign-extending; without it, byte -1 would set all
		// the upper bits.
		return ((array[offset ] & 0xFF) << 24) |
		((array[offset+1] & 0xFF) << 16) |
		((array[offset+2] & 0xFF) << 8) |
		(array[offset+3] & 0xFF);
	}
	
	static void writeLong(byte[] array,long value, int offset) {
		array[offset ] =  (byte) ((value >>> 56) & 0xFF);
		array[offset+1] = (byte) ((value >>> 48) & 0xFF);
		array[offset+2] = (byte) ((value >>> 40) & 0xFF);
		array[offset+3] = (byte) ((value >>> 32) & 0xFF);
		array[offset+4] = (byte) ((value >>> 24) & 0xFF);
		array[offset+5] = (byte) ((value >>> 16) & 0xFF);
		array[offset+6] = (byte) ((value >>> 8) & 0xFF);
		array[offset+7] = (byte) (value & 0xFF);
	}

	static long readLong(byte[] array,int offset) {
		// Each byte is cast to long before the shift; an int shift by 56 would act as a shift by
		// 24.
		return  ((long) (array[offset] & 0xFF)  << 56) |
			   	((long) (array[offset+1] & 0xFF) << 48) |
			   	((long) (array[offset+2] & 0xFF) << 40) |
			    ((long) (array[offset+3] & 0xFF) << 32) |
			    ((long) (array[offset+4] & 0xFF) << 24) |
			    ((long) (array[offset+5] & 0xFF) << 16) |
			    ((long) (array[offset+6] & 0xFF) << 8) |
			    ((long) (array[offset+7] & 0xFF));
	}

	/**
	 * Decodes a string stored XOR-encoded in the class file.
	 */
	private static String decode(String encoded){
		// Each char is XORed with one of five keys chosen by i % 5; applying XOR again with the
		// same keys gives back the input, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i=0;i<chars.length;i++){
			int key;
			switch (i % 5){
				case 0:
					key = 12;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public static final String SRC_VERSION_INFO =
		 decode("");
	
	/**
	 * Entries 0 and 1 are the text pieces that getEntry and setEntry put around the bad index and
	 * the entry count.
	 */
	private static String[] messages = {
		 decode(""),
		 decode(""),
    }
    ;

}
