/*
 * Keeps an entry's bounds and attached object in plain fields held in memory. The serialized form
 * is a byte of 1, then minX, minY, maxX and maxY as doubles, then the object. readExternal
 * consumes them in exactly that order and discards the leading byte.
 */
package gr.cydetro.map.model.rtree;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class MemoryBasedEntry extends Entry
	implements Externalizable
{

	/**
	 * Public no-argument constructor required by Externalizable deserialization, which then calls
	 * readExternal.
	 */
	public MemoryBasedEntry()
	{
	}

	MemoryBasedEntry(double d, double d1, double d2, double d3, Object obj) {
		super(d, d1, d2, d3, obj);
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

	/**
	 * Arguments arrive in the order minX, minY, maxX, maxY, matching the x0, y0, x1, y1 used by
	 * the tests in Entry.
	 */
	@Override
	void setBounds(double d, double d1, double d2, double d3)
	{
		minX = d;
		minY = d1;
		maxX = d2;
		maxY = d3;
	}

	@Override
	void setObject(Object obj)
	{
		object = obj;
	}

	@Override
	Object getObject()
	{
		return object;
	}

	@Override
	void reset()
	{
	}

	public void writeExternal(ObjectOutput objectoutput)
		throws IOException
	{
		objectoutput.writeByte(1);
		objectoutput.writeDouble(minX);
		objectoutput.writeDouble(minY);
		objectoutput.writeDouble(maxX);
		objectoutput.writeDouble(maxY);
		objectoutput.writeObject(object);
	}

	public void readExternal(ObjectInput objectinput)
		throws IOException, ClassNotFoundException
	{
		objectinput.readByte();
		minX = objectinput.readDouble();
		minY = objectinput.readDouble();
		maxX = objectinput.readDouble();
		maxY = objectinput.readDouble();
		object = objectinput.readObject();
	}

	private Object object;
	/**
	 * These fields have no initializers, so the values set through the super constructor's
	 * setBounds call are kept.
	 */
	private double minX;
	private double minY;
	private double maxX;
	private double maxY;
	public static final String SRC_VERSION_INFO;
	private static final long serialVersionUID = 431625483036227862L;

	static {
		{
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 99 : 2 : 105 : 107 : 33;

			SRC_VERSION_INFO = (new String(chars)).intern();
		}
	}
}
