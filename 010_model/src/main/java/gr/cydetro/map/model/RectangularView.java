package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.AbstractGeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * It is almost like the {@link java.awt.geom.Rectangle2D} object, that is: <br>
 * A <code>RectangularView</code> is specified by its minimum X and Y coordinates, and its width and
 * height extents. <br>
 * Also defined its four corners as the combination of
 * ((x,y),(x+width,y),(x+width,y+height),(x,y+height)). It can be
 * used to define rectangular areas in any coordinate system. <br> 
 */
public class RectangularView extends View
{
	/**
	 * The four corners of the rectangle defined in the natural order, in other words clockwise
	 * (top-left, top-right, bottom-right, bottom-left)
	 */
	protected double[] pts;

	/**
	 * The rotation angle of this <code>RectangularView</code>
	 */
	protected double angle;
	/**
	 * This <code>RectangularView</code> as a <code>GeneralPath</code>.
	 */
	protected GeneralPath path = new GeneralPath();
	/**
	 * This <code>RectangularView</code> as an <code>Area</code>.
	 */
	private Area area;

	/**
	 * The minimum X coordinate of that <code>RectangularView</code> in the same coordinate
	 * space as the vertices of this <code>RectangularView</code>
	 */
	private double minX;

	/**
	 * The minimum Y coordinate of that <code>RectangularView</code> in the same coordinate
	 * space as the vertices of this <code>RectangularView</code>
	 */
	private double minY;

	/**
	 * The maximum X coordinate of that <code>RectangularView</code> in the same coordinate
	 * space as the vertices of this <code>RectangularView</code>
	 */
	private double maxX;

	/**
	 * The maximum Y coordinate of that <code>RectangularView</code> in the same coordinate
	 * space as the vertices of this <code>RectangularView</code>
	 */
	private double maxY;

	/**
	 * The center's X coordinate of that <code>RectangularView</code> in the same coordinate
	 * space as the vertices of this <code>RectangularView</code>
	 */
	private double centerX;

	/**
	 * The center's Y coordinate of that <code>RectangularView</code> in the same coordinate
	 * space as the vertices of this <code>RectangularView</code>
	 */
	private double centerY;

	/**
	 * The width of this <code>RectangularView</code>
	 */
	private double width;

	/**
	 * The height of this <code>RectangularView</code>
	 */
	private double height;

	/**
	 * True when angle is less than 2 degrees.
	 */
	private boolean rectangle;

	public static final String SRC_VERSION_INFO;

	private static String separator;
	static
	{
		// the strings are stored XOR-encoded
		char[] separatorChars = "".toCharArray();
		for (int index = 0; index < separatorChars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 61;
					break;
			}
			separatorChars[index] = (char) (separatorChars[index] ^ key);
		}
		separator = new String(separatorChars).intern();

		char[] versionChars = "".toCharArray();
		for (int index = 0; index < versionChars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 3;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 125;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 61;
					break;
			}
			versionChars[index] = (char) (versionChars[index] ^ key);
		}
		SRC_VERSION_INFO = new String(versionChars).intern();
	}

	/** The serial version UID. */
	public static final long serialVersionUID = 20030518L;

	public RectangularView()
	{
		pts = new double[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		precalculate();
		rectangle = true;
	}

	public RectangularView(RectangularView rv)
	{
		pts = new double[8];
		System.arraycopy(rv.pts, 0, pts, 0, pts.length);
		precalculate();
	}

	public RectangularView(double x, double y, double width, double height)
	{	
		pts = new double[] { x, y, x + width, y, x + width, y + height, x, y + height };
		precalculate();
		rectangle = true;
	}

	public RectangularView(Rectangle2D r)
	{
		if (r != null)
		{
			pts =
				new double[] {
					r.getX(),
					r.getY(),
					r.getMaxX(),
					r.getY(),
					r.getMaxX(),
					r.getMaxY(),
					r.getX(),
					r.getMaxY()};
		}
		else 
		{
			pts = new double[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		}
		precalculate();
		rectangle = true;
	}

	@Override
	public View getCloneView() {
		final RectangularView rv = new RectangularView();
		rv.pts = new double[8];
		System.arraycopy(pts, 0, rv.pts, 0, 8);
		rv.precalculate();
		rv.z = z;
		return rv;
	}

	public void setView(RectangularView rv)
	{
		System.arraycopy(rv.pts, 0, pts, 0, pts.length);
		precalculate();
		fireViewChangedEvent();
	}

	public void setView(double x, double y, double width, double height)
	{
		pts[0] = x;
		pts[1] = y;
		pts[2] = x + width;
		pts[3] = y;
		pts[4] = x + width;
		pts[5] = y + height;
		pts[6] = x;
		pts[7] = y + height;
		precalculate();
		fireViewChangedEvent();
	}

	
	public void round()
	{
		
		for (int i = 0; i < 8; i++)
			pts[i] = Math.round(pts[i]);
		
		precalculate();
	}

	/**
	 * precalculate the angle, minX, minY, maxX,maxY, centerX, centerY, width, height, rectangle. The
	 * view counts as a rectangle when its rotation is less than 2 degrees.
	 */
	protected void precalculate()
	{
		boolean flag = Layer.stateFlag;
		minY = Double.MAX_VALUE;
		minX = Double.MAX_VALUE;
		maxY = -Double.MAX_VALUE;
		maxX = -Double.MAX_VALUE;
		for (int i = 0; i < pts.length; i += 2)
		{
			if (pts[i] < minX)
			{minX = pts[i];}
			if (pts[i] > maxX)
			{maxX = pts[i];}
			if (pts[i + 1] < minY)
				minY = pts[i + 1];
			if (pts[i + 1] > maxY)
			{maxY = pts[i + 1];}
		}
		centerX = pts[0] + (pts[4] - pts[0]) / 2.0;
		centerY = pts[1] + (pts[5] - pts[1]) / 2.0;
		if (Math.abs(pts[0] - pts[6]) < 0.01)
		{
			if (pts[1] < pts[7])
				angle = Math.PI / 2.0;
			else
				angle = 3 * Math.PI / 2.0;
		}
		else
		{
			angle = Math.atan((pts[7] - pts[1]) / (pts[6] - pts[0]));
			if (pts[6] < pts[0])
				angle = Math.PI + angle;
			if (angle < 0)
				angle = 2.0 * Math.PI + angle;
		}
		// 0.03490658503988659 rad = 2 degrees
		if (angle >= 0)
		{		
			while (angle >= Math.PI / 2.0)
				angle -= Math.PI / 2.0;
			rectangle = angle < 0.03490658503988659;
		}
		else
		{	
			while (angle <= Math.PI / 2.0)
			{
				angle += Math.PI / 2.0;
			}
			rectangle = -angle < 0.03490658503988659;
		}
		width = Point2D.distance(pts[0], pts[1], pts[2], pts[3]);
		height = Point2D.distance(pts[0], pts[1], pts[6], pts[7]);
		path.reset();
		path.moveTo((float) pts[0], (float) pts[1]);
		path.lineTo((float) pts[2], (float) pts[3]);
		path.lineTo((float) pts[4], (float) pts[5]);
		path.lineTo((float) pts[6], (float) pts[7]);
		path.closePath();
		area = new Area(path);
		if(AbstractGeographicFeature.toggleStateFlag)
		Layer.stateFlag=!flag;

	}

	public double getRotation()
	{
		return angle;
	}

	public Point2D.Double getPoint(int i)
	{
		return new Point2D.Double(pts[2 * i], pts[2 * i + 1]);
	}

	public double getWidth()
	{
		return width;
	}

	public double getHeight()
	{
		return height;
	}

	public double getMinimumX()
	{
		return minX;
	}

	public double getMinimumY()
	{
		return minY;
	}

	public double getMaximumX()
	{
		return maxX;
	}

	public double getMaximumY()
	{
		return maxY;
	}

	public double getCenterX()
	{
		return centerX;
	}

	public double getCenterY()
	{
		return centerY;
	}

	/**
	 * If the angle is less than 2 degrees, that apply to the outer corners too, the
	 * <code>RectangularView</code> can be approximated as a rectangle.
	 */
	public boolean isRectangle()
	{
		return rectangle;
	}

	/**
	 * Works using areas
	 * 
	 * @see gr.cydetro.map.model.View#intersects(java.awt.Shape)
	 */
	public boolean intersects(Shape s)
	{	
		if (s instanceof Point)
		{
			return contains(((Point) s).getX(), ((Point) s).getY());
		}
		else if (!(rectangle || width == 0 || height == 0))
		{
			if (s instanceof PolyLine || s instanceof LineString)
				s = lineToAreaStroke.createStrokedShape(s);
			Area a = new Area(s);
			a.intersect(area);
			return !a.isEmpty();
		}
		else
		{
			return s.intersects(
				Math.min(minX, maxX),
				Math.min(minY, maxY),
				Math.abs(maxX - minX),
				Math.abs(maxY - minY));
		}
	}

	public View transform(AffineTransform at)
	{
		if (at != null)
		{
			if (hasVetoableListeners)
			{
				View tmp = getCloneView();
				tmp.transform(at);
				if (!fireViewWillChangeEvent(tmp))
					throw new ViewChangeVetoException(this);
			}
			at.transform(pts, 0, pts, 0, 4);
			precalculate();
			fireViewChangedEvent();
		}
		return this;
	}

	public View transform(AffineTransform at, double zoomLevel)
	{
		try
		{
			if (hasVetoableListeners)
			{
				View tmp = getCloneView();
				tmp.transform(at);
				tmp.z = zoomLevel;
				if (!fireViewWillChangeEvent(tmp))
					throw new ViewChangeVetoException(this);
			}
			z = zoomLevel;
			transform(at);
			return this;
		}
		catch (ViewChangeVetoException e)
		{
			throw e;
		}
	}

	/**
	 * @see java.awt.Shape#getBounds()
	 */
	public Rectangle getBounds()
	{
		int minX = (int) Math.floor(this.minX);
		int minY = (int) Math.floor(this.minY);
		int maxX = (int) Math.ceil(this.maxX);
		int maxY = (int) Math.ceil(this.maxY);
		return new Rectangle(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * @see java.awt.Shape#getBounds2D()
	 */
	public Rectangle2D getBounds2D()
	{
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * @see java.awt.Shape#contains(double, double)
	 */
	public boolean contains(double x, double y)
	{
		return path.contains(x, y);
	}

	/**
	 * @see java.awt.Shape#contains(java.awt.geom.Point2D)
	 */
	public boolean contains(Point2D p)
	{
		return path.contains(p.getX(), p.getY());
	}

	/**
	 * @see java.awt.Shape#intersects(double, double, double, double)
	 */
	public boolean intersects(double x, double y, double w, double h)
	{
		if (rectangle)
		{
			if (minX > x + w || minY > y + h || maxX < x || maxY < y)
			{
				return false;
			}
		}
		if ((w == 0 || w == Double.MIN_VALUE) && (h == 0 || h == Double.MIN_VALUE))
		{
			return path.contains(x, y);
		}
		else if (h == 0 || h == Double.MIN_VALUE)
		{
			if (path.contains(x, y) || path.contains(x + w, y))
				return true;
			else
				return false;
		}
		else if (w == 0 || w == Double.MIN_VALUE)
		{
			if (path.contains(x, y) || path.contains(x, y + h))
				return true;
			else
				return false;
		}
		else
		{
			return path.intersects(x, y, w, h);
		}
	}

	/**
	 * @see java.awt.Shape#intersects(java.awt.geom.Rectangle2D)
	 */
	public boolean intersects(Rectangle2D r)
	{
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * @see java.awt.Shape#contains(double, double, double, double)
	 */
	public boolean contains(double x, double y, double w, double h)
	{
		return (contains(x, y)
			&& contains(x + w, y)
			&& contains(x + w, y + h)
			&& contains(x, y + h));
	}

	/**
	 * @see java.awt.Shape#contains(java.awt.geom.Rectangle2D)
	 */
	public boolean contains(Rectangle2D r)
	{
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	
	public boolean contains(RectangularView r)
	{
		if(width==0 || height==0)
			return false;
		else if(r.width==0&&r.height==0)
			return contains(r.centerX,r.centerY);
		else
		{
			for (int i = 0; i < 8; i += 2)
			{
				if (!contains(r.pts[i],r.pts[i + 1]))
					return false;
			}
			return true;
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof RectangularView))
			return false;
		RectangularView rv = (RectangularView) o;
		for (int i = 0; i < pts.length; i++)
		{
			if (pts[i] != rv.pts[i])
				return false;
		}
		return true;
	}

	/**
	 * Returns an iteration object that defines the boundary of the shape of this RectangularView.
	 */
	public PathIterator getPathIterator(AffineTransform at)
	{
		return new RectangularPathIterator(this, at);
	}

	/**
	 * Returns an iteration object that defines the boundary of the shape of this RectangularView.
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness)
	{
		return getPathIterator(at);
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(pts[0]);
		buffer.append("");
		buffer.append(pts[1]);
		buffer.append(separator);
		buffer.append(pts[2]);
		buffer.append("");
		buffer.append(pts[3]);
		buffer.append(separator);
		buffer.append(pts[4]);
		buffer.append("");
		buffer.append(pts[5]);
		buffer.append(separator);
		buffer.append(pts[6]);
		buffer.append("");
		buffer.append(pts[7]);
		return buffer.toString();
	}

	public RectangularView join(RectangularView rv)
	{
		for (int i = 0; i < pts.length - 2; i += 2)
		{
			int index1 = rv.indexOfPoint(pts[i], pts[i + 1]);
			if (index1 != -1)
			{
				int index2 = rv.indexOfPoint(pts[i + 2], pts[i + 3]);
				if (index2 != -1)
				{
					int min = Math.min(index1, index2);
					int max = Math.max(index1, index2);
					if (max - min == 1 || (min == 0 && max == 3))
					{
						if (angle == rv.angle)
						{
							Area holder = new Area(this);
							holder.add(new Area(rv));
							PathIterator pit = holder.getPathIterator(null);
							double[] coords = new double[2];
							ArrayList v = new ArrayList();
							while (!pit.isDone())
							{
								pit.currentSegment(coords);
								v.add(new Point2D.Double(coords[0], coords[1]));
								pit.next();
							}
							for (int j = 1; j < v.size(); j++)
							{
								int or =
									MathUtils.orientationIndex(
										(Point2D) v.get(j - 1),
										(Point2D) v.get((j + 1) % v.size()),
										(Point2D) v.get(j));
								if (or == 0)
								{
									v.remove(j);
									j--;
								}
							}
							if (v.size() == 4)
							{
								for (int j = 0; j < 4; j++)
								{
									pts[2 * j] = ((Point2D.Double) v.get(j)).getX();
									pts[2 * j + 1] = ((Point2D.Double) v.get(j)).getY();
								}
								precalculate();
								return this;
							}
							else
								return this;
						}
					}
				}
			}
		}
		return null;
	}

	private int indexOfPoint(double x, double y)
	{
		for (int i = 0; i < pts.length; i += 2)
		{
			if (pts[i] == x && pts[i + 1] == y)
				return i / 2;
		}
		return -1;
	}

	/**
	 * Reads the version byte first; the z value is only present from version 2 on.
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
	{
		byte version = oi.readByte();
		pts = (double[]) oi.readObject();
		angle = oi.readDouble();
		// z
		if (version > 1)
		{
			z = oi.readDouble();
		}
		precalculate();
		fireViewChangedEvent();
	}

	/**
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput oo) throws IOException
	{
		oo.writeByte(2);// version
		oo.writeObject(pts);
		oo.writeDouble(angle);
		// z
		oo.writeDouble(z);
	}
}
