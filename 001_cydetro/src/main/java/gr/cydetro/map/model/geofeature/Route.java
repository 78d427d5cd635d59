package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.LayerResolver;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Route geographic feature. This is just a more strict
 * {@link IPolyLine} with additional points of interest associated with it.
 */
public class Route
	extends AbstractRefPointSequence
	implements IPolyLine, RefGeographicFeature, Externalizable
{

	/**
	 * The line defining this route.
	 */
	private IPolyLine line;

	/**
	 * The collection of Points Of Interest.
	 */
	private CopyOnWriteArrayList<RoutePoint> points =
									  new CopyOnWriteArrayList<RoutePoint>();

	/**
	 * The WKT type declaration.
	 */
	public final static String WKT_TYPE = unmask("");

	private static final long serialVersionUID = 20030518L;

	/** Masked string constants used for keys and messages. */
	private static final String[] strings = {
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask(""),
		unmask("")
	};

	/**
	 * Restores a masked string constant by XOR-ing each character
	 * with a key that repeats every five characters.
	 */
	private static String unmask(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 90;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 7;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Creates an empty Route. */
	public Route()
	{
	}

	/**
	 * Creates a Route based on the provided IPolyLine line.
	 *
	 * @param line The route line.
	 */
	public Route(IPolyLine line)
	{
		this.line = line;
	}

	/**
	 * Creates a Route based on the provided String representation
	 * as produced by {@link #getWKTRepresentation()}.
	 * Please note that while we have taken great effort for this constructor
	 * to be able to recreate whatever is produced by {@link #getWKTRepresentation()}, this
	 * cannot be guaranteed. If in doubt, build the Route manually.
	 *
	 * @param s The string to create this route from.
	 * @throws IllegalArgumentException If this Route cannot be created
	 * 									from the provided String
	 */
	public Route(String s)
	{
		boolean error = false;
		Exception cause = null;
		try
		{
			if (s != null)
			{
				id = extractID(s);
				StringBuilder buf = new StringBuilder(s.trim());
				int lidx = s.indexOf('(');
				if (lidx != -1) buf.delete(0, lidx + 1);
				buf.deleteCharAt(buf.length() - 1);
				lidx = findClosingParen(buf) + 1;
				this.line = PolyLineFactory.newPolyLine(buf.substring(0, lidx));
				buf.delete(0, lidx);
				while (buf.length() > 0)
				{
					lidx = findClosingParen(buf) + 1;
					// no further element in the remainder
					if (lidx <= 1) break;
					RoutePoint p = RoutePoint.newRoutePoint(buf.substring(0, lidx));
					if (p != null)
					{
						// indexed points refer back to their route
						if (p.isIndexed()) p.route = this;
						this.addPOI(p);
					}
					buf.delete(0, lidx);
				}
			}
			else error = true;
		}
		catch (Exception e)
		{
			error = true;
			cause = e;
		}
		if (error) throw new IllegalArgumentException(
			strings[4] + getClass() + strings[5] + s, cause);
	}

	/**
	 * Creates a Route based on the byte array representation
	 * starting at index==0, and as produced by {@link #getBytes(byte[], int)}.
	 * Please note that while we have taken great effort for this constructor
	 * to be able to recreate whatever is produced by {@link #getBytes(byte[], int)},
	 * this cannot be guaranteed. If in doubt, build the Route manually.
	 *
	 * @param bytes The array to create this Route from.
	 */
	public Route(byte[] bytes)
	{
		this(bytes, 0);
	}

	/**
	 * Creates a Route based on the byte array representation
	 * starting at the specified index, and as produced by
	 * {@link #getBytes(byte[], int)}. Please note that while
	 * we have taken great effort for this constructor to be
	 * able to recreate whatever is produced by
	 * {@link #getBytes(byte[], int)}, this cannot be
	 * guaranteed. If in doubt, build the Route manually.
	 *
	 * @param bytes The array to create this route from.
	 * @param index The offset to start reading from.
	 */
	public Route(byte[] bytes, int index)
	{
		super.id = readInt(bytes, ++index);
		index += 4;
		line = PolyLineFactory.newPolyLine(bytes, index);
		index += line.getBytesLength();
		int limit = readShort(bytes, index);
		index += 2;
		for (int i = 0; i < limit; i++)
		{
			RoutePoint p = RoutePoint.newRoutePoint(bytes, index);
			// indexed points refer back to their route
			if (p.isIndexed()) p.route = this;
			this.addPOI(p);
			index += p.getBytesLength();
		}
	}

	@Override
	protected byte getByteID() { return (byte)47; }

	/**
	 * Writes a byte array representation of the shape into the specified array,
	 * starting at the specified index.<br>
	 * The array must be large enough to hold the entire contents of this
	 * Route.<br>
	 * Please notice that the index used to specify where to write the byte
	 * contents is not checked. Bad things will happen if the index is too large.
	 *
	 * @param bytes The byte array to write the contents into.
	 * @param index The index into the array to start writing into.
	 * @return byte[] The array specified in the bytes argument.
	 */
	@Override
	public byte[] getBytes(byte[] bytes, int index)
	{
		bytes[index] = getByteID();
		index++;
		writeInt(id, bytes, index);
		index += 4;
		line.getBytes(bytes, index);
		index += line.getBytesLength();
		writeShort((short)points.size(), bytes, index);
		index += 2;
		for (int i = 0, limit = points.size(); i < limit; i++)
		{
			RoutePoint p = points.get(i);
			int l = p.getBytesLength();
			p.getBytes(bytes, index);
			index += l;
		}
		return bytes;
	}

	/**
	 * This returns a pointer to the next closing parenthesis that balances
	 * the opening one.<br>
	 * The text within parenthesis might include nested parenthesis, so the
	 * balance of opening and closing parenthesis is kept constantly.
	 * Returning the length of the buffer means that no closing parenthesis
	 * was found.
	 *
	 * @param buf The text to find the first balanced (closing parenthesis) of.
	 * @return int The index of the balancing closing parenthesis.
	 */
	private int findClosingParen(StringBuilder buf)
	{
		int retv = buf.indexOf("") + 1;
		boolean run = true;
		int balance = 1;
		int limit = buf.length();
		while (run && (retv < limit && balance > 0))
		{
			balance += (buf.charAt(retv) == '(') ? 1 : 0;
			balance -= (buf.charAt(retv) == ')') ? 1 : 0;
			run = run && (balance != 0);
			retv += run ? 1 : 0;
		}
		return retv;
	}

	/**
	 * Transformation is not supported for routes.
	 *
	 * @param at The Affine Transformation.
	 * @return VectorGeographicFeature Always <b>null</b>.
	 */
	@Override
	public VectorGeographicFeature createTransformedShape(AffineTransform at)
	{
		return null;
	}

	/**
	 * Determines whether the line of this route and the specified
	 * GeographicFeature have the same Geometry or not. For the contrary of
	 * <a href="#equals(Object)">equals()</a> that determines
	 * objects equality, this method determines spatial equality.
	 *
	 * @param geo The object to test spatial equality with.
	 * @return boolean True if both have equal Geometry, false otherwise.
	 */
	@Override
	public boolean equalGeometry(VectorGeographicFeature geo)
	{
		return ((VectorGeographicFeature)line).equalGeometry(geo);
	}

	/**
	 * Returns the resulting number of Bytes in this array
	 * representation of the object. Refer to
	 * {@link #getBytes(byte[], int)}.
	 *
	 * @return int The resulting number of array bytes.
	 */
	@Override
	public int getBytesLength()
	{
		int i = 1 + 4 + line.getBytesLength() + 2;
		for (int idx = points.size() - 1; idx >= 0; idx--)
			i += points.get(idx).getBytesLength();
		return i;
	}

	/**
	 * Well Known Binary is not supported for routes; this always throws
	 * a {@link RuntimeException}.
	 *
	 * @return byte[] Never returns normally.
	 */
	@Override
	public byte[] getWKBRepresentation()
	{
		throw new RuntimeException(strings[0]);
	}

	/**
	 * Well Known Binary is not supported for routes; this always throws
	 * a {@link RuntimeException}.
	 *
	 * @return int Never returns normally.
	 */
	public int getWKBType()
	{
		throw new RuntimeException(strings[0]);
	}

	/**
	 * Returns the Well Known Text representation of
	 * the VectorGeographicFeature object.
	 *
	 * @return String The Well Known Text representation
	 * 				  of the VectorGeographicFeature
	 * 				  object.
	 */
	@Override
	public String getWKTRepresentation()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(strings[6]);
		builder.append('=');
		builder.append(id);
		builder.append(';');
		builder.append(WKT_TYPE);
		builder.append('(');
		String wkt = ((this.line != null)
					  ? this.line
					  : new PolyLine()).getWKTRepresentation();
		int idx = wkt.indexOf(';');
		if (idx > -1) builder.append(wkt.substring(idx + 1));
		else builder.append(wkt);
		if (points != null)
		{
			for (int i = 0, limit = points.size(); i < limit; i++)
			{
				builder.append(' ');
				wkt = points.get(i).getWKTRepresentation();
				idx = wkt.indexOf(';');
				if (idx > -1) builder.append(wkt.substring(idx + 1));
				else builder.append(wkt);
			}
		}
		builder.append(')');
		return builder.toString();
	}

	/**
	 * Returns the Well Known Text type of the
	 * VectorGeographicFeature object.
	 *
	 * @return String The Well Known Text type.
	 */
	public String getWKTType()
	{
		return WKT_TYPE;
	}

	/**
	 * Rebuilds this Route from the provided serialized
	 * object input.
	 *
	 * @param in The input to read object data from.
	 * @exception java.io.IOException Thrown as an IOException occurs.
	 * @exception ClassNotFoundException Thrown when class is not found.
	 */
	@Override
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		in.readByte();// discard leading byte
		super.id = in.readInt();
		line = (IPolyLine)in.readObject();
		int limit = in.readShort();
		points.clear();
		for (int i = 0; i < limit; i++)
		{
			RoutePoint rp = (RoutePoint)in.readObject();
			points.add(rp);
		}
	}

	/**
	 * Saves this route in serialized byte code format to
	 * the provided serialization stream.
	 *
	 * @param out The stream to write bytes to.
	 * @exception IOException Thrown as an IOException occurs.
	 */
	@Override
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		out.writeByte(1);// leading byte
		out.writeInt(super.id);
		out.writeObject(line);
		out.writeShort(points.size());
		for (int i = 0, limit = points.size(); i < limit; i++)
		{
			RoutePoint rp = points.get(i);
			out.writeObject(rp);
		}
	}

	/**
	 * Tests if the interior of a shape entirely contains the
	 * specified rectangular area.
	 * All coordinates that lie inside the rectangular area must
	 * lie within the interior of the shape to be considered
	 * contained, while coordinates which lie outside the
	 * rectangular area do not need to be contained within the
	 * shape.
	 *
	 * @param x The X coordinate of the top left corner of the
	 * 			specified rectangular area.
	 * @param y The Y coordinate of the top left corner of the
	 * 			specified rectangular area.
	 * @param w The width of the specified rectangular area.
	 * @param h The height of the specified rectangular area.
	 * @return boolean True if the interior of the shape
	 * 				   contains the entire specified
	 * 				   rectangular area, false otherwise.
	 */
	@Override
	public boolean contains(double x, double y, double w, double h)
	{
		return line.contains(x, y, w, h);
	}

	/**
	 * Tests if the specified coordinates are inside the shape.
	 *
	 * @param x The X coordinate to test.
	 * @param y The Y coordinate to test.
	 * @return boolean True if the coordinates are inside the shape.
	 */
	@Override
	public boolean contains(double x, double y)
	{
		return line.contains(x, y);
	}

	/**
	 * Tests if the specified point is inside the shape.
	 *
	 * @param p The point to test.
	 * @return boolean True if the point is inside the shape.
	 */
	@Override
	public boolean contains(Point2D p)
	{
		return line.contains(p);
	}

	/**
	 * Tests if the interior of a shape entirely contains the
	 * specified rectangular area.
	 * All coordinates that lie inside the rectangular area must
	 * lie within the interior of the shape to be considered
	 * contained, while coordinates which lie outside the
	 * rectangular area do not need to be contained within the
	 * shape.
	 *
	 * @param r The specified rectangular area to be tested.
	 * @return boolean True if the interior of the shape
	 * 				   contains the entire specified
	 * 				   rectangular area, false otherwise.
	 * @see java.awt.geom.Rectangle2D
	 */
	@Override
	public boolean contains(Rectangle2D r)
	{
		return line.contains(r);
	}

	/**
	 * Returns the integer bounding box.
	 *
	 * @return java.awt.Rectangle The bounding box.
	 * @see java.awt.Rectangle
	 */
	@Override
	public Rectangle getBounds()
	{
		return line.getBounds();
	}

	/**
	 * Returns an iterator object that iterates along the route
	 * and provides access to a flattened view of the geometry
	 * of the route.
	 *
	 * @param at The affine transform to apply on the returned
	 * 			 coordinates.
	 * @param flatness The desired flatness.
	 * @return A PathIterator for the segments of the route.
	 * @see java.awt.geom.PathIterator
	 */
	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness)
	{
		return line.getPathIterator(at, flatness);
	}

	/**
	 * Returns an iterator object that iterates along the route
	 * and provides access to the geometry of the route.
	 *
	 * @param at The affine transform to apply on the returned
	 * 			 coordinates.
	 * @return A PathIterator for the segments of the line.
	 * @see java.awt.geom.PathIterator
	 */
	@Override
	public PathIterator getPathIterator(AffineTransform at)
	{
		return line.getPathIterator(at);
	}

	/**
	 * Returns an iterator object that iterates along the route
	 * and provides access to the geometry of the route,
	 * but in reverse order.
	 *
	 * @param at The affine transform to apply on the returned
	 * 			 coordinates.
	 * @return A PathIterator for the segments of the route, in
	 * 		   reverse order.
	 * @see java.awt.geom.PathIterator
	 */
	@Override
	public PathIterator getReversePathIterator(AffineTransform at)
	{
		return line.getReversePathIterator(at);
	}

	/**
	 * Tests if the shape intersects the specified rectangular area.
	 *
	 * @param x The X coordinate of the top left corner of the
	 * 			specified rectangular area.
	 * @param y The Y coordinate of the top left corner of the
	 * 			specified rectangular area.
	 * @param w The width of the specified rectangular area.
	 * @param h The height of the specified rectangular area.
	 * @return boolean True if the shape intersects the
	 * 				   specified rectangular area, false otherwise.
	 */
	@Override
	public boolean intersects(double x, double y, double w, double h)
	{
		return line.intersects(x, y, w, h);
	}

	/**
	 * Tests if the shape intersects the specified rectangular area.
	 *
	 * @param r The specified rectangular area to be tested.
	 * @return boolean True if the shape intersects the
	 * 				   specified rectangular area, false otherwise.
	 * @see java.awt.geom.Rectangle2D
	 */
	@Override
	public boolean intersects(Rectangle2D r)
	{
		return line.intersects(r);
	}

	/** Calculate the minimum distance from the given point to the line of this route */
	@Override
	public double calculateMinimumDistance(double x, double y)
	{
		return line.calculateMinimumDistance(x, y);
	}

	/** Returns the bounding box (2D) of this physical feature */
	@Override
	public Rectangle2D getBounds2D()
	{
		return line.getBounds2D();
	}

	/**
	 * Returns the height of the bounding box of this physical object.
	 * This is effectively (MaxY - MinY)
	 * @return double the bounding box height
	 */
	@Override
	public double getBoundsHeight()
	{
		return line.getBoundsHeight();
	}

	/** Returns the maximum X boundary of the 2D bounding box */
	@Override
	public double getBoundsMaxX()
	{
		return line.getBoundsMaxX();
	}

	/** Returns the maximum Y boundary of the 2D bounding box */
	@Override
	public double getBoundsMaxY()
	{
		return line.getBoundsMaxY();
	}

	/** Returns the minimum X boundary of the 2D bounding box */
	@Override
	public double getBoundsMinX()
	{
		return line.getBoundsMinX();
	}

	/** Returns the minimum Y boundary of the 2D bounding box */
	@Override
	public double getBoundsMinY()
	{
		return line.getBoundsMinY();
	}

	/**
	 * Returns the width of the bounding box of this physical object.
	 * This is effectively (MaxX - MinX)
	 * @return double the bounding box width
	 */
	@Override
	public double getBoundsWidth()
	{
		return line.getBoundsWidth();
	}

	/**
	 * Sets the maximum bounds of this physical object on the line of
	 * this route.
	 *
	 * @param x double the new maximum bound for the X axis
	 * @param y double the new maximum bound for the Y axis
	 */
	@Override
	public void setBoundMax(double x, double y)
	{
		line.setBoundMax(x, y);
	}

	/**
	 * Sets the minimum bounds of this physical object on the line of
	 * this route.
	 *
	 * @param x double the new minimum bound for the X axis
	 * @param y double the new minimum bound for the Y axis
	 */
	@Override
	public void setBoundMin(double x, double y)
	{
		line.setBoundMin(x, y);
	}

	/** Translates the coordinates (reference points) of this physical feature */
	@Override
	public void translate(double x, double y)
	{
		line.translate(x, y);
	}

	@Override
	public boolean isReferenced()
	{
		return line.isReferenced();
	}

	/**
	 * Method getNumberOfPoints.
	 * @return int
	 */
	@Override
	public int getNumberOfPoints()
	{
		return line.getNumberOfPoints();
	}

	/**
	 * Method getPoint.
	 * @param i
	 * @return Point2D
	 */
	@Override
	public Point2D getPoint(int i)
	{
		return line.getPoint(i);
	}

	/**
	 * Method getPointX.
	 * @param i
	 * @return double
	 */
	@Override
	public double getPointX(int i)
	{
		return line.getPointX(i);
	}

	/**
	 * Method getPointY.
	 * @param i
	 * @return double
	 */
	@Override
	public double getPointY(int i)
	{
		return line.getPointY(i);
	}

	/**
	 * Method isClosedLoop.
	 * @return boolean
	 */
	@Override
	public boolean isClosedLoop()
	{
		return line.isClosedLoop();
	}

	/**
	 * Method getNumberOfParts.
	 * @return int
	 */
	@Override
	public int getNumberOfParts()
	{
		return line.getNumberOfParts();
	}

	/**
	 * Method getPart.
	 * @param i
	 * @return PointSequence
	 */
	@Override
	public PointSequence getPart(int i)
	{
		return line.getPart(i);
	}

	/**
	 * Method getPartStart.
	 * @param i
	 * @return int
	 */
	@Override
	public int getPartStart(int i)
	{
		return line.getPartStart(i);
	}

	/**
	 * Method indexOf.
	 * @param part
	 * @return int
	 */
	@Override
	public int indexOf(PointSequence part)
	{
		return line.indexOf(part);
	}

	/** Finds the point of the line closest to the given coordinates. */
	@Override
	public int getClosestPoint(double x, double y, Point2D.Double result)
	{
		return line.getClosestPoint(x, y, result);
	}

	/**
	 * Method getNumberOfSegments.
	 * @return int
	 */
	@Override
	public int getNumberOfSegments()
	{
		return line.getNumberOfSegments();
	}

	/**
	 * Method getParts.
	 * @return PointSequence[]
	 */
	@Override
	public PointSequence[] getParts()
	{
		return line.getParts();
	}

	/**
	 * Method getSlope.
	 * @param i
	 * @return double
	 */
	@Override
	public double getSlope(int i)
	{
		return line.getSlope(i);
	}

	/**
	 * @see gr.cydetro.map.model.geofeature.RefGeographicFeature#getPhysicalParts()
	 */
	@Override
	public GeographicFeatureArray getPhysicalParts()
	{
		return getPhysicalParts(new GeographicFeatureArray());
	}

	/**
	 * @see gr.cydetro.map.model.geofeature.RefGeographicFeature#getPhysicalParts(GeographicFeatureArray)
	 */
	@Override
	public GeographicFeatureArray getPhysicalParts(GeographicFeatureArray results)
	{
		if (line instanceof RefGeographicFeature)
			return ((RefGeographicFeature)line).getPhysicalParts(results);
		GeographicFeatureArray arr = new GeographicFeatureArray();
		PointSequence[] prts = line.getParts();
		for (int i = 0; i < prts.length; i++) arr.add(prts[i]);
		return arr;
	}

	/**
	 * Tells whether the specified physical part of a referenced line
	 * is reversed; false for any other line.
	 */
	public boolean isPhysicalPartReversed(int index)
	{
		return (line instanceof RefPolyLine)
			   && ((RefPolyLine)line).isPhysicalPartReversed(index);
	}

	/**
	 * @see gr.cydetro.map.model.geofeature.RefGeographicFeature#isFullyResolved()
	 */
	@Override
	public boolean isFullyResolved()
	{
		return (line instanceof RefGeographicFeature)
			   ? ((RefGeographicFeature)line).isFullyResolved()
			   : true;
	}

	/**
	 * @see gr.cydetro.map.model.geofeature.RefGeographicFeature#isResolved()
	 */
	@Override
	public boolean isResolved()
	{
		return (line instanceof RefGeographicFeature)
			   ? ((RefGeographicFeature)line).isResolved()
			   : true;
	}

	/**
	 * @see gr.cydetro.map.model.geofeature.RefGeographicFeature#resolve(LayerResolver,
	 * 		boolean)
	 */
	@Override
	public void resolve(LayerResolver resolver, boolean cache)
	{
		if (line instanceof RefGeographicFeature)
			((RefGeographicFeature)line).resolve(resolver, cache);
	}

	/**
	 * @see gr.cydetro.map.model.geofeature.RefGeographicFeature#analyzeLayers()
	 */
	@Override
	public Set<String> analyzeLayers()
	{
		if (line instanceof RefGeographicFeature)
			return ((RefGeographicFeature)line).analyzeLayers();
		HashSet<String> set = new HashSet<String>();
		if (layer != null && layer.getGUID() != null)
			set.add(layer.getGUID());
		return set;
	}


	/**
	 * Adds the provided RoutePoint to this registry.
	 * If it is a starting point, then it replaces the
	 * starting point already specified (if any), if
	 * there is no starting point, this gets added
	 * anyway. The same holds for an end point. If it is
	 * a stopover point, then it is added even if other
	 * points already exist. Any other point is added as is.
	 * If the provided RoutePoint is <code>null</code>, then
	 * nothing is added. If the RoutePoint already exists in
	 * this registry, then it is NOT added again.
	 *
	 * @param p The route point to add.
	 */
	public void addPOI(RoutePoint p)
	{
		if (p != null)
		{
			if (points.contains(p)) return;
			if (p.type == 1)
				setStartRoutePoint(p);
			else if (p.type == 2)
				setEndRoutePoint(p);
			else if (p.type == 3)
				addStopoverPoint(p);
			else
				points.add(p);
		}
	}

	/**
	 * Sets the starting point for this route. If a
	 * starting point already exists, it gets overriden.
	 *
	 * @param p The starting point for this Route.
	 * @throws IllegalArgumentException If the provided
	 * 									route point is not
	 * 									a starting point.
	 */
	public void setStartRoutePoint(RoutePoint p)
	{
		short type = (p == null)
					 ? 0 :
					 p.getType();
		if (p != null && type != 1)
			throw new IllegalArgumentException(strings[2] + p.getType());
		boolean nosp = true;
		for (int i = 0, limit = points.size(); i < limit && nosp; i++)
			if (points.get(i).getType() == 1)
			{
				points.set(i, p);
				nosp = false;
			}
		if (nosp) points.add(p);
	}

	/**
	 * Fetches the starting point for this Route. If
	 * no such point is registered, one is created from the
	 * start of the line; if the line has no points, then
	 * <b>null</b> is returned.
	 *
	 * @return RoutePoint The starting point for this Route
	 * 					  or <b>null</b>.
	 */
	public RoutePoint getStartRoutePoint()
	{
		RoutePoint retv = null;
		for (int i = 0, limit = points.size(); i < limit; i++)
			if (points.get(i).getType() == 1)
			{
				retv = points.get(i);
				break;
			}
		if (retv == null)
		{
			if (this.line.getNumberOfPoints() > 0)
			{
				RefLineString rls = (RefLineString)this.line.getPart(0);
				Point2D p = rls.getStartPoint();
				if (p == null)
					p = this.line.getPoint(0);
				retv = new RoutePoint((short)1,
									  p.getX(),
									  p.getY());
			}
		}
		return retv;
	}

	/**
	 * Sets the ending point for this Route. If an ending
	 * point already exists, it gets overriden.
	 *
	 * @param p The ending point for this Route.
	 * @throws IllegalArgumentException If the provided
	 * 									route point is not
	 * 									an ending point.
	 */
	public void setEndRoutePoint(RoutePoint p)
	{
		short type = (p == null)
					 ? 0 :
					 p.getType();
		if (p != null && type != 2)
			throw new IllegalArgumentException(strings[1] + p.getType());
		boolean noep = true;
		for (int i = 0, limit = points.size(); i < limit && noep; i++)
			if (points.get(i).getType() == 2)
			{
				points.set(i, p);
				noep = false;
			}
		if (noep) points.add(p);
	}

	/**
	 * Fetches the ending point for this Route. If no such
	 * point is registered, one is created from the end of
	 * the line; if the line has no points, then <b>null</b>
	 * is returned.
	 *
	 * @return RoutePoint The end point for this Route
	 * 					  or <b>null</b>.
	 */
	public RoutePoint getEndRoutePoint()
	{
		RoutePoint retv = null;
		for (int i = 0, limit = points.size(); i < limit; i++)
			if (points.get(i).getType() == 2)
			{
				retv = points.get(i);
				break;
			}
		if (retv == null)
		{
			if (this.line.getNumberOfPoints() > 0)
			{
				RefLineString rls = (RefLineString)this.line.getPart(this.line.getNumberOfParts() - 1);
				Point2D p = rls.getEndPoint();
				if (p == null)
					p = this.line.getPoint(this.line.getNumberOfPoints() - 1);
				retv = new RoutePoint((short)2,
									  p.getX(),
									  p.getY());
			}
		}
		return retv;
	}

	/**
	 * Fetches the number of Stopover Points.
	 *
	 * @return int The number of Stopover Points.
	 */
	public int getNumberOfStopovers()
	{
		int retv = 0;
		for (int i = 0, limit = points.size(); i < limit; i++)
			if (points.get(i).getType() == 3)
				retv++;
		return retv;
	}

	/**
	 * Fetches the stopover point with the specified stopover index.
	 * @param i
	 * @return RoutePoint
	 */
	public RoutePoint getStopoverPoint(int i)
	{
		int idx = 0;
		for (int j = 0, limit = points.size(); j < limit; j++)
			if (points.get(j).getType() == 3)
			{
				if (idx == i) return points.get(j);
				idx++;
			}
		throw new IndexOutOfBoundsException(strings[7] + i);
	}

	/**
	 * Adds a stopover point to this Route. if null,
	 * this gets ignored.
	 *
	 * @param point The Stopover point to add to this route.
	 * @throws IllegalArgumentException If the provided
	 * 									route point is not
	 * 									a stopover point.
	 */
	public void addStopoverPoint(RoutePoint point)
	{
		if (point == null) return;
		short type = point.getType();
		if (type != 3)
			throw new IllegalArgumentException(strings[3] + point.getType());
		points.add(point);
	}

	/**
	 * Replaces the stopover point at the specified stopover index.
	 * if null, this gets ignored.
	 *
	 * @param i The stopover index to put the Stopover
	 * 			point at.
	 * @param point The Stopover point to put into
	 * 				this route.
	 * @throws IllegalArgumentException If the provided
	 * 									route point is not
	 * 									a stopover point.
	 */
	public void addStopoverPoint(int i, RoutePoint point)
	{
		if (point == null) return;
		short type = point.getType();
		if (type != 3)
			throw new IllegalArgumentException(strings[3] + point.getType());
		int idx = 0;
		for (int j = 0, limit = points.size(); j < limit; j++)
			if (points.get(j).getType() == 3)
			{
				if (idx == i)
				{
					points.set(j, point);
					break;
				}
				idx++;
			}
	}

	/**
	 * Removes the stopover point with the specified stopover index.
	 * @param i
	 * @return RoutePoint The removed point, or null if none.
	 */
	public RoutePoint removeStopoverPoint(int i)
	{
		int idx = 0;
		for (int j = 0, limit = points.size(); j < limit; j++)
			if (points.get(j).getType() == 3)
			{
				if (idx == i) return points.remove(j);
				idx++;
			}
		return null;
	}

	/**
	 * Removes all stopover points.
	 */
	public void clearStopoverPoints()
	{
		for (int i = points.size() - 1; i >= 0; i--)
			if (points.get(i).getType() == 3)
				points.remove(i);
	}

	/**
	 * Method getPOICount.
	 * @return int
	 */
	public int getPOICount() { return points.size(); }

	/**
	 * Method getPOI.
	 * @param i
	 * @return RoutePoint
	 */
	public RoutePoint getPOI(int i) { return points.get(i); }

	/**
	 * Same as {@link #getPOI(int)}.
	 */
	public RoutePoint getPOIPoint(int i) { return points.get(i); }

	/**
	 * Removes the point of interest at the specified index.
	 */
	public RoutePoint removePOIPoint(int i) { return points.remove(i); }

	/**
	 * Removes all points of interest.
	 */
	public void clearPOIPoints() { points.clear(); }

	/**
	 * Returns the line defining this route.
	 */
	public IPolyLine getPath() { return line; }

}
