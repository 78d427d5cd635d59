/*
 * Keeps a node's entries in an in-memory array and holds a direct parent reference. Indexes are
 * checked against numberOfEntries rather than the array length, so the array can have spare slots.
 * createEntry wraps either the object itself or, for a non-node object when the tree does not
 * store features, only the feature's integer ID. Serialization writes parentIndex, the count and
 * the array but not the parent, and readExternal restores the parent link of each child node
 * instead.
 */
package gr.cydetro.map.model.rtree;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class MemoryBasedNode extends Node
	implements Externalizable
{

	public MemoryBasedNode()
	{
	}

	/**
	 * Array capacity is i, but only slots below numberOfEntries are reachable through getEntry and
	 * setEntry.
	 */
	MemoryBasedNode(Node node, int i)
	{
		super(node);
		entries = new Entry[i];
	}

	@Override
	Entry getEntry(int i)
	{
		// With RTree.flag at zero, valid indexes run from 0 to numberOfEntries - 1. For example,
		// with 3 entries index 3 throws even if the array has room.
		if((RTree.flag != 0 || i >= 0) && i < numberOfEntries) return entries[i];
		throw new IndexOutOfBoundsException((new StringBuilder(STRINGS[1])).append(i).append(STRINGS[0]).append(numberOfEntries).append("").toString());
	}

	@Override
	void setEntry(int i, Entry entry)
	{
		if((RTree.flag != 0 || i >= 0) && i < numberOfEntries) { entries[i] = entry; return; }
		throw new IndexOutOfBoundsException((new StringBuilder(STRINGS[1])).append(i).append(STRINGS[0]).append(numberOfEntries).append("").toString());
	}

	@Override
	Entry createEntry(RTree rtree, double d, double d1, double d2, double d3, Object obj)
	{
		// Child nodes are always kept as objects, and other objects are kept only when the tree
		// stores geographic features. Otherwise obj must be a GeographicFeature, or the cast below
		// throws ClassCastException.
		boolean keepObject = obj instanceof Node;
		if(RTree.flag == 0 && !keepObject) keepObject = rtree.isStoringGeographicFeatures();
		// without stored features only the feature id is kept
		if(!keepObject) return new MemoryBasedEntry(d, d1, d2, d3, new Integer(((GeographicFeature)obj).getID()));
		return new MemoryBasedEntry(d, d1, d2, d3, obj);
	}

	@Override
	Node getParent()
	{
		return parent;
	}

	@Override
	void setParent(Node node)
	{
		parent = node;
	}

	@Override
	void release()
	{
	}

	public void writeExternal(ObjectOutput objectoutput)
		throws IOException
	{
		objectoutput.writeByte(1);
		objectoutput.writeInt(parentIndex);
		objectoutput.writeInt(numberOfEntries);
		// The whole array is written, including any slots past numberOfEntries.
		objectoutput.writeObject(entries);
	}

	public void readExternal(ObjectInput objectinput)
		throws IOException, ClassNotFoundException
	{
		int flag = RTree.flag;
		objectinput.readByte();
		parentIndex = objectinput.readInt();
		numberOfEntries = objectinput.readInt();
		entries = (Entry[])objectinput.readObject();
		// Walks the entries from last to first. With flag zero the loop returns once i drops below
		// 0, so an empty node skips it entirely.
		int i = numberOfEntries - 1;
		boolean checkIndex = flag == 0;
		while(true)
		{
			if(checkIndex)
			{
				if(i >= 0)
				{
					checkIndex = false;
					continue;
				}
				if(flag == 0)
					return;
			}
			else
			{
				Object obj = entries[i].getObject();
				if(flag == 0)
				{
					// Only entries holding a Node get this node as their parent, which relinks the
					// tree after reading because the parent field itself is not serialized.
					if(obj instanceof Node)
					{
						obj = entries[i].getObject();
						((Node) (obj)).setParent(this);
					}
				}
				else
				{
					((Node) (obj)).setParent(this);
				}
			}
			i--;
			checkIndex = true;
		}
	}

	private Entry entries[];
	private Node parent;
	private static final long serialVersionUID = -4814706864391750060L;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		{
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 6 : 32 : 91 : 71 : 33;

			strings[0] = (new String(chars)).intern();
		}
		{
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 6 : 32 : 91 : 71 : 33;

			strings[1] = (new String(chars)).intern();
		}
		STRINGS = strings;
	}

}
