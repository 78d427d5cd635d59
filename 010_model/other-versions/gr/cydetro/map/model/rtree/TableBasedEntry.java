package gr.cydetro.map.model.rtree;

import gr.cydetro.map.model.collection.CollectionItem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class builds up the bridge between {@link RTree}s and other Java structures.
 * It combines a MBR and a referred object, which may be either a {@link GeographicFeature} or
 * a lower level {@link Node}.
 *
 */
class TableBasedEntry extends Entry{

	private static final long serialVersionUID = 20050518L;

	/**
	 * This is either another {@link TableBasedNode} or a {@link GeographicFeature} object.
	 */
	private Object object;

	private double minX, minY, maxX, maxY;
	private int nodeId;
	private TableBasedNode parent;
	private boolean isNode;

	private static String missingObjectMessage = decode("");

	public static final String SRC_VERSION_INFO = decode("");

	private TableBasedEntry(){

	}

	/**
	 * Creates a new instance of this class.
	 * @param parent
	 * @param minX
	 * @param minY
	 * @param maxX
	 * @param maxY
	 * @param object
	 */
	TableBasedEntry(TableBasedNode parent, double minX, double minY, double maxX, double maxY, Object object){
		super(minX, minY, maxX, maxY, object);
		this.parent=parent;
	}

	@Override
	void setObject(Object object) {
		if (parent != null) parent.dirty = true;
		this.object=object;
		if (object instanceof Node){
			isNode = true;
			nodeId=((TableBasedNode) object).getNodeId();
		}
		else{
			isNode = false;
			/* Items are coming out of the collection and RTree uses integer objects
			 * as IDs.
			 */
			nodeId = ((CollectionItem) object).getID();
		}
	}

	@Override
	Object getObject() {
		if (object==null){
			if (isNode) object=parent.tree.loadNode(nodeId);
			else object=parent.tree.getFeatureByID(nodeId);
			if (object==null){
				new Throwable(missingObjectMessage).fillInStackTrace().printStackTrace();
			}
		}
		return object;
	}

	@Override
	double getMinX() {
		return minX;
	}

	@Override
	double getMaxX() {
		return maxX;
	}

	@Override
	double getMinY() {
		return minY;
	}

	@Override
	double getMaxY() {
		return maxY;
	}

	@Override
	boolean intersects(double minX, double minY, double maxX, double maxY) {
		if(maxX < this.minX) return false;
		if(minX > this.maxX) return false;
		if(minY > this.maxY) return false;
		if(maxY < this.minY) return false;
		return true;
	}

	@Override
	boolean matches(double minX, double minY, double maxX, double maxY) {
		return minX == this.minX && minY == this.minY && maxX == this.maxX && maxY == this.maxY;
	}


	@Override
	boolean contains(double minX2, double minY2, double maxX2, double maxY2) {
		return !(minX2 < this.minX) && !(minX2 > this.maxX)
				&& !(minY2 < this.minY) && !(minY2 > this.maxY)
				&& !(maxX2 < this.minX) && !(maxX2 > this.maxX)
				&& !(maxY2 < this.minY) && !(maxY2 > this.maxY);
	}

	@Override
	void setRect(double minX, double minY, double maxX, double maxY){
		if (parent!=null) parent.dirty=true;
		this.minX=minX;
		this.minY=minY;
		this.maxX=maxX;
		this.maxY=maxY;
	}

	boolean isNode(){
		return isNode;
	}
	
	@Override
	void release(){
		
	}
	
    public void writeExternal( ObjectOutput out ) throws IOException
    {
    }

    public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
    {

    }

	byte[] toBytes(){
		byte[] array = new byte[37];
		TableBasedNode.writeLong(array,Double.doubleToLongBits(minX), 0);
		TableBasedNode.writeLong(array,Double.doubleToLongBits(minY), 8);
		TableBasedNode.writeLong(array,Double.doubleToLongBits(maxX), 16);
		TableBasedNode.writeLong(array,Double.doubleToLongBits(maxY), 24);
		TableBasedNode.writeInt(array,nodeId, 32);
		array[36] = (byte) (isNode?1:0);
		return array;
	}

	static TableBasedEntry fromBytes(TableBasedNode parent, byte[] array, int offset){
		TableBasedEntry entry = new TableBasedEntry();
		entry.parent = parent;
		entry.minX = Double.longBitsToDouble(TableBasedNode.readLong(array,offset));
		entry.minY = Double.longBitsToDouble(TableBasedNode.readLong(array,offset+8));
		entry.maxX = Double.longBitsToDouble(TableBasedNode.readLong(array,offset+16));
		entry.maxY = Double.longBitsToDouble(TableBasedNode.readLong(array,offset+24));
		entry.nodeId = TableBasedNode.readInt(array,offset+32);
		entry.isNode = (array[offset+36] == (byte) 1);
		return entry;
	}

	/**
	 * Decodes a string stored XOR-encoded in the class file.
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for (int i=0;i<chars.length;i++){
			int key;
			switch (i % 5){
				case 0:
					key = 35;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 35;
					break;
				default:
					key = 9;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
