package gr.cydetro.map.model;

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
 * a {@link View Layer's View} with arbitrary shape, represented with an
 * {@link Area java.awt.Area} object.Implemented as a wrapper of 
 * <CODE>java.awt.geom.Area</CODE> to provide the methods of the 
 * <CODE>View</CODE> interface, plus a few more convenience ones.  
 */
public class ArbitraryView extends View {

	/** the <CODE>java.awt.geom.Area</CODE> wrapped */
	private Area area;

	/** the minimum x value of the bounding box */
	private double minX;
	/** the minimum y value of the bounding box */
	private double minY;
	/** the maximum x value of the bounding box */
	private double maxX;
	/** the maximum y value of the bounding box */
	private double maxY;
	/** the x coordinate of the center of the view */
	private double centerX;
	/** the y coordinate of the center of the view */
	private double centerY;
	/** the width of the view */
	private double width;
	/** the height of the view */
	private double height;

	public static final long serialVersionUID = 20030518L;
	public static final String SRC_VERSION_INFO;

	private static String prefix;

	static {
		prefix = decode("");
		SRC_VERSION_INFO = decode("");
	}

	/** Decodes a string constant that is stored XOR-scrambled. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0: key = 100; break;
				case 1: key = 61; break;
				case 2: key = 109; break;
				case 3: key = 85; break;
				default: key = 20; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	
	/**
	 * A private default constructor, so that this view can hold no area.
	 * Area will be set from outside the scope of this class, instead of here.
	 */
	private ArbitraryView() { }

	

	public ArbitraryView(Shape shape) {
		area = new Area(shape);
		updateBounds();
	}

	
	
	public ArbitraryView(Area area) {
		this.area = new Area(area);
		updateBounds();
	}

	

	@Override
	public View getCloneView() {
		
		ArbitraryView v = new ArbitraryView();
		v.area = new Area(area);
		v.minX = minX;
		v.minY = minY;
		v.maxX = maxX;
		v.maxY = maxY;
		v.centerX = centerX;
		v.centerY = centerY;
		v.width = width;
		v.height = height;
		v.z = z;

		return v;
		
	}
	

	private void updateBounds() {
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
		PathIterator pathIterator = area.getPathIterator(null);

		float[] coord = new float[6];
		while (!pathIterator.isDone()) {
			int segment = pathIterator.currentSegment(coord);
			int last = segment == PathIterator.SEG_CUBICTO ? 4 : segment == PathIterator.SEG_QUADTO ? 2 : 0;
			for (int i = 0; segment != PathIterator.SEG_CLOSE && i <= last; i += 2) {
				minX = Math.min(minX, coord[i]);
				minY = Math.min(minY, coord[i + 1]);
				maxX = Math.max(maxX, coord[i]);
				maxY = Math.max(maxY, coord[i + 1]);
			}
			pathIterator.next();
		}

		centerX = (minX + maxX) / 2.0;
		centerY = (minY + maxY) / 2.0;
		width = maxX - minX;
		height = maxY - minY;
	}
	


	@Override
	public double getWidth() { return width; }
	@Override
	public double getHeight() { return height; }
	@Override
	public double getMinimumX() { return minX; }
	@Override
	public double getMinimumY() { return minY; }
	@Override
	public double getMaximumX() { return maxX; }
	@Override
	public double getMaximumY() { return maxY; }
	@Override
	public double getCenterX() { return (centerX); }
	@Override
	public double getCenterY() { return (centerY); }
	
	
	/**
	 * Tests whether this view intersects the interior of the specified
	 * <CODE>Shape</CODE>.
	 * <p><code>LineString</code>s and <code>PolyLines</code>
	 * are interpreted as their strings are stroked with the map default 
	 * stroke paramters.
	 * @param s - the <CODE>Shape</CODE> to test for intersection
	 * @return <CODE>true</CODE> if the interior of this view and
	 * the interior of the specified <CODE>Shape</CODE> intersect, 
	 * <CODE>false</CODE> otherwise.
	 */
	@Override
	public boolean intersects(Shape s) {
		
		if (s instanceof Point) 
			return contains(((Point) s).getX(), ((Point) s).getY());
		
		else if ( (s instanceof PolyLine) || (s instanceof LineString) )
			s = lineToAreaStroke.createStrokedShape(s);
				
		Area a = new Area(s);
		a.intersect(area);
		return !a.isEmpty();
	}
	
	
	/**
	 * Returns a view that is this view transformed with an
	 * <CODE>AffineTransform</CODE>. <code>this</code> 
	 * view is modified as well.<p>
	 * Causes a <CODE>View</CODE> change event.
	 * For this reason, it's best to call this method exactly once even 
	 * if complex <CODE>AffineTransform</CODE> objects are constructed
	 * at that time.<p>
	 * 
	 * @param tx - the view producing {@link AffineTransform} object
	 * @return the transformed (this) view
	 * @throws ViewChangeVetoException if a {@link ViewChangeListener} 
	 * vetoes the view change.
	 */
	@Override
	public View transform(AffineTransform tx) {
		if (hasVetoableListeners) {
			View projectedView = getCloneView();
			projectedView.transform(tx);
			if (!fireViewWillChangeEvent(projectedView))
					throw new ViewChangeVetoException(this);
		}

		area.transform(tx) ;
		updateBounds();
		fireViewChangedEvent();
		return this;
	}
	


	/**
	 * Sets a new <code>depth</code>, and transforms this view  with 
	 * an <CODE>AffineTransform</CODE>. <code>this</code> view is modified 
	 * as well.<p>
	 * Causes a <CODE>View</CODE> change event.
	 * For this reason, it's best to call this method exactly once even 
	 * if complex <CODE>AffineTransform</CODE> objects are constructed
	 * at that time.<p>
	 * 
	 * @param tx - the view producing {@link AffineTransform} object
	 * @param newDepth - the new depth of the transformed view
	 * @return the transformed (this) View
	 * @throws ViewChangeVetoException if a {@link ViewChangeListener} 
	 * vetoes the view change.
	 */
	@Override
	public View transform(AffineTransform tx , double newDepth) {
		try {		
			if (hasVetoableListeners) {
				View projectedView = getCloneView();
				projectedView.transform(tx);
				projectedView.z = newDepth ;
				if (!fireViewWillChangeEvent(projectedView))
						throw new ViewChangeVetoException(this);
			}
			z = newDepth;
			transform(tx);
			return this;
		}
		catch (ViewChangeVetoException e) {
			throw e;
		}
	}
	

	public Rectangle getBounds() {
		int x = (int) Math.floor(minX);
		int y = (int) Math.floor(minY);
		int w = (int) Math.ceil(maxX) - x;
		int h = (int) Math.ceil(maxY) - y;
		return (new Rectangle(x, y, w, h));
	}
	
	
	public Rectangle2D getBounds2D() {
		return (new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY));
	}

	
	/**
	 * Tests whether the specified <CODE>Point</CODE> is inside this view.
	 */
	public boolean contains(double x, double y) {
		return area.contains(x, y);
	}
	
	public boolean contains(Point2D p) {
		return contains(p.getX(), p.getY());
	}

	
	/**
	 * Tests whether the interior of the view intersects the interior of the
	 * specified rectangle.
	 */
	public boolean intersects(double x, double y, double w, double h) {
		if (minX > x + w || minY > y + h || maxX < x || maxY < y)
			return false;
		else
			return area.intersects(x,y,w,h);
	}
	
	public boolean intersects(Rectangle2D r) {
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	
	/**
	 * Tests whether the interior of this view entirely contains the area 
	 * represented by the specified rectangle.
	 */
	public boolean contains(double x, double y, double w, double h) {
		return (area.contains(x, y) && area.contains(x + w, y) && area.contains(x + w, y + h) && area.contains(x, y + h));
	}
	
	public boolean contains(Rectangle2D r) {
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	
	
	public PathIterator getPathIterator(AffineTransform tx) {
		return area.getPathIterator(tx);
	}

	
	public PathIterator getPathIterator(AffineTransform tx , double flatness) {
		return getPathIterator(tx);
	}
	
	
	/**
	 * Sets the <CODE>Area</CODE> of this <CODE>View</CODE> to the provided one.
	 * <CODE>ViewChangedEvent</CODE>s are fired. Note that The minimum fields
	 * are reset here (and the area is cloned).
	 * 
	 * @param area The new <CODE>Area</CODE> of this <CODE>View</CODE>.
	 */
	public void setArea(Area area)  {
		this.area = new Area(area);
		updateBounds();
		fireViewChangedEvent();
	}

	
	
	@Override
	public String toString() {
		return (prefix +  getBounds2D()) ;
	}
	
	

	public void readExternal(ObjectInput in) 
	throws IOException, ClassNotFoundException {
		byte enumeration = in.readByte();
		int numberOfIntegers = in.readInt();
		GeneralPath path = new  GeneralPath ();
		for (int j = 0; j < numberOfIntegers; j=j+1) {
			int code = in.readInt();
			float x = (float) in.readDouble();
			float y = (float) in.readDouble();
			if (code == PathIterator.SEG_MOVETO) path.moveTo(x, y);
			else if (code == PathIterator.SEG_LINETO) path.lineTo(x, y);
		}
		area = new Area(path);
		if (enumeration > 1) z = in.readDouble();
		updateBounds();
		fireViewChangedEvent();
	}

	

	public void writeExternal(ObjectOutput out) 
	throws IOException {
		int enumeration = 2;// format version, checked by readExternal
		out.writeByte(enumeration);
		PathIterator i = area.getPathIterator(null);
		ArrayList doubles = new ArrayList();
		ArrayList ints = new ArrayList();
		double[] coord = new double[6];
		while (!i.isDone()) {
			ints.add(Integer.valueOf(i.currentSegment(coord)));
			doubles.add(Double.valueOf(coord[0]));
			doubles.add(Double.valueOf(coord[1]));
			i.next();
		}
		out.writeInt(ints.size()); 
		for (int j = 0, jstop = ints.size(); j < jstop; j=j+1) 
		{
			out.writeInt((Integer) ints.get(j));
			out.writeDouble((Double) doubles.get(2 * j));
			out.writeDouble((Double) doubles.get(2 * j + 1));
		}
		out.writeDouble(z);
	}
	
	
	
	public Area getArea() {
		return area;
	}
	
}
