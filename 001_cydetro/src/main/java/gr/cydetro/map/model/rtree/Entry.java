/*
 * Holds a bounding rectangle and one attached object, with inclusive rectangle tests used by the
 * node classes of this package. Subclasses store the four coordinates and the object and expose
 * them through the abstract accessors. intersects, equalsBounds and contains read these accessors
 * back and compare them against a query rectangle given as x0, y0 for the minimum corner and x1,
 * y1 for the maximum corner. Every test branches on the shared static RTree.flag, and the results
 * described below hold when that flag is zero. Because the entry is Externalizable, each subclass
 * writes and reads its own fields.
 */
package gr.cydetro.map.model.rtree;

import java.io.Externalizable;

abstract class Entry implements Externalizable {

	static final long serialVersionUID = 2782207721979721698L;
	public static final String SRC_VERSION_INFO;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[2];
		{
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 97 : 46 : 76 : 65 : 26;

			SRC_VERSION_INFO = (new String(chars)).intern();
		}
		{
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 97 : 46 : 76 : 65 : 26;

			strings[0] = (new String(chars)).intern();
		}
		{
			char[] chars = "".toCharArray();
			for(int i = 0; i < chars.length; i++)
				chars[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 97 : 46 : 76 : 65 : 26;

			strings[1] = (new String(chars)).intern();
		}
		STRINGS = strings;
	}

	Entry()
	{
	}

	/**
	 * Calls the abstract setters before the subclass constructor body runs, so subclass fields
	 * written by them must not carry initializers, which would run afterwards and overwrite the
	 * values.
	 */
	Entry(double d, double d1, double d2, double d3, Object obj)
	{
		setBounds(d, d1, d2, d3);
		setObject(obj);
	}

	abstract void setObject(Object obj);

	abstract Object getObject();

	abstract double getMinX();

	abstract double getMaxX();

	abstract double getMinY();

	abstract double getMaxY();

	abstract void setBounds(double d, double d1, double d2, double d3);

	/**
	 * True when the rectangles overlap or only touch: x1 >= minX, x0 <= maxX, y0 <= maxY and y1 >=
	 * minY. Any failed test leaves cmp at 0 and returns false. Example: bounds (0,0)-(10,10) and
	 * query (10,5)-(20,8) pass every test, because sharing the edge x = 10 counts as intersecting.
	 */
	boolean intersects(double x0, double y0, double x1, double y1)
	{
		int flag = RTree.flag;
		double minX = getMinX();
		int cmp = x1 < minX ? -1 : x1 == minX ? 0 : 1;
		if (flag == 0) {
			if (cmp >= 0) {
				double maxX = getMaxX();
				cmp = x0 > maxX ? 1 : x0 == maxX ? 0 : -1;
				if (flag != 0) {
					return (cmp & 1) != 0;
				}
				if (cmp <= 0) {
					double maxY = getMaxY();
					cmp = y0 > maxY ? 1 : y0 == maxY ? 0 : -1;
					if (flag != 0) {
						return (cmp & 1) != 0;
					}
					if (cmp <= 0) {
						double minY = getMinY();
						cmp = y1 < minY ? -1 : y1 == minY ? 0 : 1;
						if (flag != 0) {
							return (cmp & 1) != 0;
						}
						if (cmp >= 0) {
							return true;
						}
					}
				}
			}
			cmp = 0;
		}
		return (cmp & 1) != 0;
	}

	/**
	 * True only when all four coordinates match exactly, compared in the order minX, minY, maxX,
	 * maxY. The first mismatch sets cmp to 0 and returns false.
	 */
	boolean equalsBounds(double x0, double y0, double x1, double y1)
	{
		int flag = RTree.flag;
		double minX = getMinX();
		int cmp = x0 > minX ? 1 : x0 == minX ? 0 : -1;
		if (flag == 0) {
			if (cmp == 0) {
				double minY = getMinY();
				cmp = y0 > minY ? 1 : y0 == minY ? 0 : -1;
				if (flag != 0) {
					return (cmp & 1) != 0;
				}
				if (cmp == 0) {
					double maxX = getMaxX();
					cmp = x1 > maxX ? 1 : x1 == maxX ? 0 : -1;
					if (flag != 0) {
						return (cmp & 1) != 0;
					}
					if (cmp == 0) {
						double maxY = getMaxY();
						cmp = y1 > maxY ? 1 : y1 == maxY ? 0 : -1;
						if (flag != 0) {
							return (cmp & 1) != 0;
						}
						if (cmp == 0) {
							return true;
						}
					}
				}
			}
			cmp = 0;
		}
		return (cmp & 1) != 0;
	}

	/**
	 * Checks that both query corners lie inside the bounds, edges included, first (x0, y0) and
	 * then (x1, y1). Example: bounds (0,0)-(10,10) contain (2,2)-(10,9) but not (2,2)-(11,9),
	 * because x1 = 11 exceeds maxX.
	 */
	boolean contains(double x0, double y0, double x1, double y1)
	{
		int flag = RTree.flag;
		double minX = getMinX();
		int cmp = x0 < minX ? -1 : x0 == minX ? 0 : 1;
		if (flag == 0) {
			if (cmp >= 0) {
				double maxX = getMaxX();
				cmp = x0 > maxX ? 1 : x0 == maxX ? 0 : -1;
				if (flag != 0) {
					return (cmp & 1) != 0;
				}
				if (cmp <= 0) {
					double minY = getMinY();
					cmp = y0 < minY ? -1 : y0 == minY ? 0 : 1;
					if (flag != 0) {
						return (cmp & 1) != 0;
					}
					if (cmp >= 0) {
						double maxY = getMaxY();
						cmp = y0 > maxY ? 1 : y0 == maxY ? 0 : -1;
						if (flag != 0) {
							return (cmp & 1) != 0;
						}
						if (cmp <= 0) {
							double otherMinX = getMinX();
							cmp = x1 < otherMinX ? -1 : x1 == otherMinX ? 0 : 1;
							if (flag != 0) {
								return (cmp & 1) != 0;
							}
							if (cmp >= 0) {
								double otherMaxX = getMaxX();
								cmp = x1 > otherMaxX ? 1 : x1 == otherMaxX ? 0 : -1;
								if (flag != 0) {
									return (cmp & 1) != 0;
								}
								if (cmp <= 0) {
									double otherMinY = getMinY();
									cmp = y1 < otherMinY ? -1 : y1 == otherMinY ? 0 : 1;
									if (flag != 0) {
										return (cmp & 1) != 0;
									}
									if (cmp >= 0) {
										double otherMaxY = getMaxY();
										cmp = y1 > otherMaxY ? 1 : y1 == otherMaxY ? 0 : -1;
										if (flag != 0) {
											return (cmp & 1) != 0;
										}
										if (cmp <= 0) {
											return true;
										}
									}
								}
							}
						}
					}
				}
			}
			cmp = 0;
		}
		return (cmp & 1) != 0;
	}

	/** true when the entry holds a data object rather than a node */
	boolean isChildNode()
	{
		boolean result = getObject() instanceof Node;
		if (RTree.flag == 0) {
			result = !result;
		}
		return result;
	}

	abstract void reset();

	@Override
	public String toString()
	{
		// Builds the text from the minimum corner and then the maximum corner, with STRINGS[1]
		// before them and STRINGS[0] between them.
		return (new StringBuilder(STRINGS[1])).append(getMinX()).append("").append(getMinY()).append(STRINGS[0]).append(getMaxX()).append("").append(getMaxY()).append("").toString();
	}

}
