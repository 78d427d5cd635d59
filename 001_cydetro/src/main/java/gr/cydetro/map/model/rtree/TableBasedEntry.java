/*
 * Holds one R-tree entry for table-backed nodes: a bounding box plus a child-node reference or an
 * item. Either target is kept as an ID and loaded on demand through the owning node's table.
 * Changing the bounds or the object marks the owning node as modified. toBytes and fromBytes
 * convert an entry to and from a fixed 37-byte record.
 */
package gr.cydetro.map.model.rtree;

import gr.cydetro.map.model.collection.CollectionItem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class TableBasedEntry extends Entry
{
    /**
     * The owning node, which gives access to the shared table and to the modified flag.
     */
    private TableBasedNode node;
    /**
     * Cached target; it is null after fromBytes until getObject loads it by id.
     */
    private Object item;
    private boolean isNodeRef;
    /**
     * Holds the node ID when isNodeRef is true, otherwise the item's CollectionItem ID.
     */
    private int id;
    private double minX, minY, maxX, maxY;

    private static final long serialVersionUID = 20050518L;
    private static final String errorMessage = "".intern();

    public static final String SRC_VERSION_INFO = "".intern();

    /**
     * Used only by fromBytes, which fills every field directly.
     */
    private TableBasedEntry()
    {
        super();
    }

    TableBasedEntry(TableBasedNode node, double sx, double sy, double ex, double ey, Object obj)
    {
        super(sx, sy, ex, ey, obj);
        // setObject and setBounds check node for null, so they also work before this assignment.
        this.node = node;
    }

    @Override
    void setObject(Object obj)
    {
        // The ID is captured from the object so that toBytes can store a reference instead of the
        // object itself.
        if (node != null)
            node.modified = true;
        item = obj;
        if (obj instanceof Node)
        {
            isNodeRef = true;
            id = ((TableBasedNode) obj).getNodeID();
        }
        else
        {
            isNodeRef = false;
            id = ((CollectionItem) obj).getID();
        }
    }

    @Override
    Object getObject()
    {
        // A missing cached object is loaded through node.table by id, as a node or an item
        // depending on isNodeRef. If that lookup also yields null, a stack trace is printed and
        // null is returned.
        if (item == null)
        {
            if (isNodeRef)
                item = node.table.getNode(id);
            else
                item = node.table.getItem(id);
            if (item == null)
            {
                new Throwable(errorMessage).fillInStackTrace().printStackTrace();
            }
        }
        return item;
    }

    @Override
    double getMinX()
    {
        return minX;
    }

    @Override
    double getMaxX()
    {
        return maxX;
    }

    @Override
    double getMinY()
    {
        return minY;
    }

    @Override
    double getMaxY()
    {
        return maxY;
    }

    @Override
    boolean intersects(double minX, double minY, double maxX, double maxY)
    {
        // True unless the boxes are separated on some axis. The tests are strict, so boxes that
        // only touch count as intersecting. Example: this box x 0..10, query x 10..20; neither 20
        // < 0 nor 10 > 10 holds, so they intersect.
        return ((maxX < this.minX) |
                (minX > this.maxX) |
                (minY > this.maxY) |
                (maxY < this.minY)) == false;
    }

    @Override
    boolean equalsBounds(double minX, double minY, double maxX, double maxY)
    {
        return ((minX == this.minX) &
                (minY == this.minY) &
                (maxX == this.maxX) &
                (maxY == this.maxY));
    }

    @Override
    boolean contains(double minX, double minY, double maxX, double maxY)
    {
        // True only when both query corners lie inside this box on both axes, edges included.
        // Example: query x 2..3 inside 0..10 passes, while 2..11 fails on maxX > this.maxX.
        return ((minX < this.minX) |
                (minX > this.maxX) |
                (minY < this.minY) |
                (minY > this.maxY) |
                (maxX < this.minX) |
                (maxX > this.maxX) |
                (maxY < this.minY) |
                (maxY > this.maxY)) == false;
    }

    @Override
    void setBounds(double minX, double minY, double maxX, double maxY)
    {
        if (node != null)
            node.modified = true;
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    boolean isNode()
    {
        return isNodeRef;
    }

    @Override
    void reset()
    {
    }

    byte[] toBytes()
    {
        // The 37 bytes hold minX, minY, maxX and maxY as double bits at offsets 0, 8, 16 and 24,
        // the int id at 32 and the node-reference flag at 36. The object itself is not stored.
        byte[] data = new byte[37];
        TableBasedNode.writeLong(data, Double.doubleToLongBits(minX), 0);
        TableBasedNode.writeLong(data, Double.doubleToLongBits(minY), 8);
        TableBasedNode.writeLong(data, Double.doubleToLongBits(maxX), 16);
        TableBasedNode.writeLong(data, Double.doubleToLongBits(maxY), 24);
        TableBasedNode.writeInt(data, id, 32);
        data[36] = (byte) (isNodeRef ? 1 : 0);
        return data;
    }

    static TableBasedEntry fromBytes(TableBasedNode node, byte[] data, int offset)
    {
        TableBasedEntry entry = new TableBasedEntry();
        entry.node = node;
        // Reads the same layout as toBytes starting at offset, and each read advances offset
        // first. item stays null, so getObject loads it on first use.
        entry.minX = Double.longBitsToDouble(TableBasedNode.readLong(data, offset));
        entry.minY = Double.longBitsToDouble(TableBasedNode.readLong(data, offset += 8));
        entry.maxX = Double.longBitsToDouble(TableBasedNode.readLong(data, offset += 8));
        entry.maxY = Double.longBitsToDouble(TableBasedNode.readLong(data, offset += 8));
        entry.id = TableBasedNode.readInt(data, offset += 8);
        entry.isNodeRef = data[offset += 4] == 1;
        return entry;
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
    }
}
