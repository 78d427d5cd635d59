/*
 * Models a point on a route that carries a short type code and either its own coordinates or an
 * index into a Route, and converts it to and from a binary layout, a WKT-like text and Java
 * externalization. The static newRoutePoint factories read the type from bytes or text, look up
 * the matching class in RoutePointRegistry and invoke its byte or String constructor by
 * reflection. While routeIndex is non-negative, the point reads its coordinates from the route and
 * uses the indexed formats. The nested WithValue adds a name and a value, written after the base
 * data in every format.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.Address;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;

public class RoutePoint extends Point {
	private static final long serialVersionUID = 20040610L;

	
	public static final short RP_GENERIC = 0;
	public static final short RP_START_ROUTE = 1;
	public static final short RP_END_ROUTE = 2;
	public static final short RP_STOPOVER = 3;
	/**
	 * Added to the caller's type by every WithValue constructor, so type 3 becomes 0x2003 (8195).
	 */
	protected static final short RP_WITH_VALUE = (short) 0x2000;
	
	// Message texts are stored encoded and decoded when the class loads
	private static final String errorMessages[] = new String[] {
		decode(""),
		decode(""),
		decode("")
	};
	
	protected short type;
	protected Address address;
	
	// For indexing points in a route
	protected Route route;
	protected int routeIndex = -1;
	
	/**
	 * XORs each character with a mask that repeats every five positions and interns the result.
	 */
	private static String decode(String encoded) {
		char chars[] = encoded.toCharArray();
		
		for (int i = 0; i < chars.length; i++) {
			int mask;
			
			switch (i % 5) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 51;
					break;
				default:
					mask = 113;
					break;
			}
			
			chars[i] = (char) (chars[i] ^ mask);
		}
		
		return new String(chars).intern();
	}
	
	public RoutePoint() {
		super();
	}
	
	public RoutePoint(short type) {
		super();
		
		this.type = type;
	}
	
	public RoutePoint(short type, double x, double y) {
		super(x, y);
		
		this.type = type;
	}
	
	public RoutePoint(short type, int id, double x, double y) {
		super(id, x, y);
		
		this.type = type;
	}
	
	/**
	 * The coordinate data is read first and type is assigned last, so the argument replaces any
	 * type stored in an indexed layout. Tag 8 at the first byte selects the indexed layout.
	 */
	public RoutePoint(short type, byte coordInfo[]) {
		super();
		
		if (coordInfo[0] == 8) {
			readIndexedByteRepresentation(coordInfo, 0);
		} else {
			readByteRepresentation(coordInfo, 0);
		}
		
		this.type = type;
	}

	public RoutePoint(short type, byte coordInfo[], int offset) {
		super();
		
		if (coordInfo[offset] == 8) {
			readIndexedByteRepresentation(coordInfo, offset);
		} else {
			readByteRepresentation(coordInfo, offset);
		}
		
		this.type = type;
	}
	
	/**
	 * Construct a RoutePoint indexed in a route
	 * 
	 * @param type type of RoutePoint to construct
	 * @param route route whose indexed point will be read
	 * @param routeIndex index of the point in route
	 */
	public RoutePoint(short type, Route route, int routeIndex) {
		super();
		
		this.type = type;
		this.route = route;
		this.routeIndex = routeIndex;
	}

	/**
	 * Text such as "X(12 34)" gives l = 1 and no '|', so l2 is the index of ')' (7) and coordsText
	 * is "12 34". Two sections mean coordinates, handled by readWKTRepresentation. "X(5)" gives a
	 * single section and sets routeIndex to 5 with no route attached, so getX and getY fall back
	 * to the stored coordinates.
	 */
	public RoutePoint(String wktRepresentation) {
		super();
		
		String coordsText, coordsSections[];
		int l, l2;
		
		l = wktRepresentation.indexOf('(');
		
		// The coordinates end at the first '|', or else at the closing parenthesis
		l2 = wktRepresentation.indexOf('|');
		
		if (l2 == -1) 
			l2 = wktRepresentation.indexOf(')');
		
		coordsText = wktRepresentation.substring(l+1, l2);
		
		// Parse section text
		coordsSections = coordsText.split(" ");
		
		// check for indexed form
		if (coordsSections.length == 1) {
			coordsText = coordsText.trim();
			
			routeIndex = Integer.parseInt(coordsText);
		} else {
			readWKTRepresentation(wktRepresentation);
		}
		
		// Read type
		type = RoutePointRegistry.getType(wktRepresentation.substring(0, l));
	}
	
	public RoutePoint(byte coordInfo[]) {
		this(coordInfo, 0);
	}
	
	/**
	 * Unlike the constructors that take a type argument, this one keeps the type stored in the
	 * bytes. In the non-indexed layout, that type sits right after the Point data.
	 */
	public RoutePoint(byte coordInfo[], int offset) {
		super();
		
		if (coordInfo[offset] == 8) {
			readIndexedByteRepresentation(coordInfo, offset);
		} else {
			readByteRepresentation(coordInfo, offset);
			
			type = Point.readShort(coordInfo, offset + super.getBytesLength());
		}
	}
	
	public short getType() {
		return type;
	}
	
	public void setType(short type) {
		this.type = type;
	}
	
	public Address getAddress() {
		return address;
	}
	
	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Both values are needed for getX and getY to redirect to the route. An index without a route
	 * is reported by isIndexed but still uses the stored coordinates.
	 */
	public void setIndexed(Route route, int routeIndex) {
		this.route = route;
		this.routeIndex = routeIndex;
	}
	
	public int getIndexInRoute() {
		return routeIndex;
	}
	
	public boolean isIndexed() {
		return routeIndex >= 0;
	}
	
	public void clearIndexing() {
		route = null;
		routeIndex = -1;
	}
	
	/**
	 * Coordinates come from the route only when an index and a route are both set. Otherwise the
	 * point's own x is returned.
	 */
	public double getX() {
		if (routeIndex >= 0 && route != null)
			return route.getPointX(routeIndex);
		
		return super.getX();
	}
	
	public double getY() {
		if (routeIndex >= 0 && route != null)
			return route.getPointY(routeIndex);
		
		return super.getY();
	}
	
	/**
	 * Tag 7 marks the direct layout: Point data followed by a two-byte type. Tag 8 marks the
	 * 11-byte indexed layout: tag, id at +1, routeIndex at +5 and type at +9.
	 */
	public byte[] getBytes(byte buffer[], int offset) {
		if (routeIndex < 0) {
			byte[] bytes = super.getBytes(buffer, offset);
			
			// write type
			bytes[offset] = 7;
			writeShort(type, buffer, offset + super.getBytesLength());
			
			return bytes;
		} else {
			buffer[offset] = 8;
			writeInt(id, buffer, offset + 1);
			writeInt(routeIndex, buffer, offset + 5);
			writeShort(type, buffer, offset + 9);
		}
		
		return buffer;
	}
	
	/**
	 * Indexed points hash by their index alone, so points at the same index of different routes
	 * share a bucket.
	 */
	public int hashCode() {
		if (routeIndex < 0)
			return super.hashCode();
		else
			return routeIndex;
	}
	
	/**
	 * An indexed point is equal to another RoutePoint with the same index when both routes are
	 * null or both have equal geometry. Non-indexed points and other objects are compared by
	 * Point.equals.
	 */
	public boolean equals(Object o) {
		boolean res = false;
		
		if (!(o instanceof RoutePoint)) 
			res = super.equals(o);
		else {
			RoutePoint rp = (RoutePoint) o;
			
			if (routeIndex >= 0) {
				res = routeIndex == rp.routeIndex
					&& ((route == null && rp.route == null)
						|| (route != null && rp.route != null && route.equalGeometry(rp.route)));
			} else {
				res = super.equals(o);
			}
		}
		
		return res;
	}
	
	protected void readIndexedByteRepresentation(byte coordInfo[], int offset) {
		id = readInt(coordInfo, offset + 1);
		routeIndex = readInt(coordInfo, offset + 5);
		type = readShort(coordInfo, offset + 9);
	}
	
	/**
	 * The 11 bytes match the indexed layout written by getBytes. The direct layout is Point's
	 * length plus two bytes for the type.
	 */
	public int getBytesLength() {
		if (routeIndex < 0)
			return super.getBytesLength() + 2;
		else
			return 11;
	}
	
	/**
	 * Falls back to Point's WKT type when the registry has no name for this type code.
	 */
	public String getWKTType() {
		String type;
		
		type = RoutePointRegistry.getWKTType(this.type);
		
		if (type == null)
			type = super.getWKTType();
		
		return type;
	}
	
	/**
	 * An indexed point prints only its index, as in "X(5)", which the String constructor reads
	 * back. The direct form drops everything up to the first ';' of Point's text. Without a ';',
	 * indexOf returns -1, so the whole text is kept.
	 */
	public String getWKTRepresentation() {
		if (routeIndex >= 0) {
			StringBuilder rp = new StringBuilder();
			
			rp.append(getWKTType());
			rp.append('(');
			append(rp, routeIndex);
			rp.append(')');
			
			return rp.toString();
		} else {
			String geom = super.getWKTRepresentation();
			
			return geom.substring(geom.indexOf(';') + 1);
		}
	}
	
	/**
	 * Offset 21 is taken as the fixed position of the type in the tag-7 layout, and 9 is its
	 * position in the tag-8 layout. The chosen class must have a public (byte[], int) constructor.
	 * Any reflection failure is printed and then reported as IllegalArgumentException.
	 */
	public static final RoutePoint newRoutePoint(byte coordInfo[], int offset) {
		short type;
		Class<?> c;
		
		// Get type
		if (coordInfo[offset] == 7)
			type = Point.readShort(coordInfo, offset + 21);
		else
			type = Point.readShort(coordInfo, offset + 9);
		
		// Get class
		c = RoutePointRegistry.getClass(type);
		
		if (c == null)
			throw new IllegalArgumentException(errorMessages[1] + type);
		
		try {
			return (RoutePoint) c.getConstructor(new Class[] {
				byte[].class, int.class
			})
			.newInstance(coordInfo, offset);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		throw new IllegalArgumentException(errorMessages[2]);
	}
	
	/**
	 * Null input is rejected at once. Otherwise the text before '(' is mapped through the registry
	 * to a class with a public String constructor. Any failure along the way, including text
	 * without '(', ends in IllegalArgumentException.
	 */
	public static final RoutePoint newRoutePoint(String wktRepresentation) {
		Class<?> c;
		String type;
		int i;
		
		if (wktRepresentation == null)
			throw new IllegalArgumentException(errorMessages[0] + wktRepresentation);
		
		try {
			wktRepresentation = wktRepresentation.trim();
			
			i = wktRepresentation.indexOf('(');
			
			type = wktRepresentation.substring(0, i);
			
			c = RoutePointRegistry.getClass(RoutePointRegistry.getType(type));
			
			return (RoutePoint) c.getConstructor(new Class[] {
				String.class
			})
			.newInstance(wktRepresentation);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		throw new IllegalArgumentException(errorMessages[0] + wktRepresentation);
	}
	
	/**
	 * Marker byte 1 is followed by both coordinates, and 64 by the index. An absent address is
	 * written as an empty string.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (routeIndex < 0) {
			out.writeByte(1);
			out.writeDouble(x);
			out.writeDouble(y);
		} else {
			out.writeByte(64);
			out.writeInt(routeIndex);
		}
		
		out.writeShort(type);
		out.writeUTF(address == null ? "" : address.toString());	
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte coordType;
		String address;
		
		coordType = in.readByte();
		
		// Any marker of 64 or more is read as indexed. An empty address string leaves the field
		// unchanged rather than creating an Address.
		if (coordType >= 64) {
			routeIndex = in.readInt();
		} else {
			x = in.readDouble();
			y = in.readDouble();
		}
		
		type = in.readShort();
		address = in.readUTF();
		
		if (address != null && !address.equals(""))
			this.address = new Address(address);
	}
	
	/**
	 * Extends the point with a name and a value. Its type codes carry RP_WITH_VALUE added to the
	 * base type.
	 */
	public static class WithValue extends RoutePoint {
		private static final long serialVersionUID = 20040610L;
		
		// Representation texts are stored encoded and decoded when the class loads
		private static final String messages[] = new String[] {
			decodeMessage(""),
			decodeMessage(""),
			decodeMessage("")
		};
		
		protected String name;
		protected String value;
		
		private static String decodeMessage(String encoded) {
			char chars[] = encoded.toCharArray();
			
			for (int i = 0; i < chars.length; i++) {
				int mask;
				
				switch (i % 5) {
					case 0:
						mask = 10;
						break;
					case 1:
						mask = 44;
						break;
					case 2:
						mask = 66;
						break;
					case 3:
						mask = 61;
						break;
					default:
						mask = 121;
						break;
				}
				
				chars[i] = (char) (chars[i] ^ mask);
			}
			
			return new String(chars).intern();
		}
		
		public WithValue() {
			super();
		}
		
		public WithValue(short type, double x, double y, String name, String value) {
			super((short)(RP_WITH_VALUE + type), x, y);
			
			this.name = name;
			this.value = value;
		}
		
		public WithValue(short type, int id, double x, double y, String name, String value) {
			super((short)(RP_WITH_VALUE + type), id, x, y);
			
			this.name = name;
			this.value = value;
		}
		
		public WithValue(short type, byte coordInfo[], String name, String value) {
			super((short)(RP_WITH_VALUE + type), coordInfo);
			
			this.name = name;
			this.value = value;
		}

		public WithValue(short type, byte coordInfo[], int offset, String name, String value) {
			super((short)(RP_WITH_VALUE + type), coordInfo, offset);
			
			this.name = name;
			this.value = value;
		}
		
		public WithValue(short type, Route route, int routeIndex, String name, String value) {
			super((short)(RP_WITH_VALUE + type), route, routeIndex);
			
			this.name = name;
			this.value = value;
		}
		
		public WithValue(short type, String name, String value) {
			super((short)(RP_WITH_VALUE + type));
			
			this.name = name;
			this.value = value;
		}

		/**
		 * After the base parse, the name lies between the first and second '|', and the value
		 * between the third and fourth. For "T(5|a|x|b|)" the name is "a" and the value is "b". A
		 * missing pipe leaves the remaining fields null.
		 */
		public WithValue(String wktRepresentation) {
			super(wktRepresentation);
			
			int i, j;
			
			// get name pos
			i = wktRepresentation.indexOf('|');
			j = wktRepresentation.indexOf('|', i + 1);
			
			if (i == -1 || j == -1)
				return;
			
			name = wktRepresentation.substring(i + 1, j);
			
			// Get value information
			i = wktRepresentation.indexOf('|', j + 1);
			j = wktRepresentation.indexOf('|', i + 1);
			
			if (i == -1 || j == -1)
				return;
			
			value = wktRepresentation.substring(i + 1, j);
		}
		
		public WithValue(byte coordInfo[]) {
			this(coordInfo, 0);
		}

		/**
		 * The base constructor has already set routeIndex, so super.getBytesLength() gives the
		 * right start for the strings: 11 when indexed, otherwise Point's length plus 2. Each
		 * string's length includes its two-byte prefix, so the value starts right after the name.
		 */
		public WithValue(byte coordInfo[], int offset) {
			super(coordInfo, offset);
			
			int l = super.getBytesLength(),
				len;
			
			name = readUTF(coordInfo, offset + l);
			len = utf8Length(name);
			
			value = readUTF(coordInfo, offset + l + len);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
		
		public short getType() {
			return super.getType();
		}

		/**
		 * Calls super.getBytesLength() rather than this class's method so that the name starts
		 * right after the base data. A null name or value is written as an empty string.
		 */
		public byte[] getBytes(byte buffer[], int offset) {
			int l;
			
			buffer = super.getBytes(buffer, offset);
			l = offset + super.getBytesLength();
			
			writeUTF(name == null ? "" : name, buffer, l);
			l += utf8Length(name);
			
			writeUTF(value == null ? "" : value, buffer, l);
			
			return buffer;
		}

		public int getBytesLength() {
			return super.getBytesLength() + utf8Length(name) + utf8Length(value);
		}
		
		/**
		 * Counts bytes as modified UTF-8 does: one byte for 1–0x7F, three above 0x7FF, and two
		 * otherwise, including char 0. Two more are added for the length prefix. "ab" gives 4, "é"
		 * gives 4, and null gives 2, the size of an empty string.
		 */
		private int utf8Length(String str) {
			int count = 0;
			
			if (str == null)
				return 2;
			
			for (int i = str.length() - 1; i >= 0; i--) {
				int c = str.charAt(i);
				
				if (c >= 0x0001 && c <= 0x007F)
					count++;
				else if (c > 0x07FF)
					count += 3;
				else
					count += 2;
			}
			
			return count + 2;
		}
		
		/**
		 * The last character of the base text, the closing parenthesis in the indexed form, is
		 * removed so that name and value sit inside the brackets. A null name or value adds
		 * nothing between the separators.
		 */
		public String getWKTRepresentation() {
			StringBuilder res;
			
			// Base class representation
			res = new StringBuilder(super.getWKTRepresentation());
			// Remove its last character
			res.delete(res.length() - 1, res.length());
			
			res.append(messages[1]);
			
			if (name != null)
				res.append(name);
			
			res.append(messages[0]);
			
			if (value != null)
				res.append(value);
			
			res.append(messages[2]);
			
			return res.toString();
		}
		
		/**
		 * Same layout as the base class, with name and value appended. A null name or value is
		 * written as an empty string.
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			if (routeIndex < 0) {
				out.writeByte(1);
				out.writeDouble(x);
				out.writeDouble(y);
			} else {
				out.writeByte(64);
				out.writeInt(routeIndex);
			}
			out.writeShort(type);
			out.writeUTF(address == null ? "" : address.toString());
			
			out.writeUTF(name == null ? "" : name);
			out.writeUTF(value == null ? "" : value);
		}
		
		/**
		 * Must read in the same order as writeExternal. Empty strings leave name and value
		 * unchanged, so a null written out does not come back as "".
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			String address, str;
			
			if (in.readByte() >= 64) {
				routeIndex = in.readInt();
			} else {
				x = in.readDouble();
				y = in.readDouble();
			}
			
			type = in.readShort();
			address = in.readUTF();
			
			if (address != null && !address.equals(""))
				this.address = new Address(address);
			
			str = in.readUTF();
			
			if (str != null && !str.equals(""))
				name = str;
			
			str = in.readUTF();
			
			if (str != null && !str.equals(""))
				value = str;
		}
	}
}
