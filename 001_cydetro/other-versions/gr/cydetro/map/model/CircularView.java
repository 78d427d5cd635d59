/*
 * Models a circular view as a center and a radius, mirrored in a cached Ellipse2D frame and an
 * Area built from it. Every setter updates all three together and then fires a view-changed event.
 * Transforms move the center and rescale the radius. When vetoable listeners exist, a transformed
 * clone is offered to them first, and a refusal throws ViewChangeVetoException. Externalization
 * writes a version byte so that older streams without z can still be read.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CircularView extends View {
  protected Point2D.Double center = new Point2D.Double(0, 0);
  protected double radius = 0;
  /**
   * Area form of the circle, rebuilt from ellipse after every change; intersects(Shape) clips
   * against it.
   */
  private Area area;
  /**
   * Bounding-square frame of the circle, kept in step with center and radius.
   */
  private Ellipse2D.Double ellipse = new Ellipse2D.Double(0, 0, 0, 0);
	public static final long serialVersionUID = 20030518l;
  final public static  String  SRC_VERSION_INFO;

  // the version text is stored XOR-encoded
  static {
    char[] chars = "".toCharArray();
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:  key = 42; break;
        case 1:  key = 127; break;
        case 2:  key = 60; break;
        case 3:  key = 25; break;
        default: key = 33; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    SRC_VERSION_INFO = new String(chars).intern();
  }
	
  public CircularView() {
    super();
    // Builds the area from the zero-size ellipse, so intersects(Shape) has an area to use even
    // before setCircle runs.
    area = new Area(ellipse);
  }

  public CircularView(double x, double y, double radius) {
    this();
    setCircle(x, y, radius);
  }

  public void setCircle(double x, double y, double radius) {
    center.setLocation(x, y);
    this.radius = radius;
    // For center (10, 5) and radius 3 the frame becomes x 7, y 2, width and height 6; the area is
    // rebuilt from it before listeners hear of the change.
    ellipse.setFrame(x - radius, y - radius, 2 * radius, 2 * radius);
    area = new Area(ellipse);
    this.fireViewChangedEvent();
  }

  public double getRadius() {
    return this.radius;
  }

  public void setRadius(double radius) {
    this.radius = radius;
    ellipse.setFrame(center.x - radius, center.y - radius, 2 * radius, 2 *
                     radius);
    area = new Area(ellipse);
    this.fireViewChangedEvent();

  }

  public void setCenter(double x, double y) {
    center.setLocation(x, y);
    ellipse.setFrame(x - radius, y - radius, 2 * radius, 2 * radius);
    area = new Area(ellipse);
    this.fireViewChangedEvent();

  }

  protected View getCloneView() {
    CircularView cv = new CircularView(this.center.x, this.center.y, this.radius);
    // The constructor does not set z, so it is copied by hand.
    cv.z = this.z;
    return cv;
  }

  public double getWidth() {
    return 2 * radius;
  }

  public double getHeight() {
    return 2 * radius;
  }

  public double getMinimumX() {
    return center.x - radius;
  }

  public double getMinimumY() {
    return center.y - radius;
  }

  public double getMaximumX() {
    return center.x + radius;
  }

  public double getMaximumY() {
    return center.y + radius;
  }

  public double getCenterX() {
    return center.x;
  }

  public double getCenterY() {
    return center.y;
  }
  public boolean intersects(java.awt.Shape s){
		Shape roi = s;
		boolean b ;

		// A point is tested by its distance from the center, not by area.
		if(s instanceof Point){
			return this.contains( ((Point)s).getX(), ((Point)s).getY() );
		}
		// Lines enclose no area, so they are widened into a stroked outline first; any other
		// shape's own area is intersected with the circle.
		if(s instanceof IPolyLine){
			roi = this.lineToAreaStroke.createStrokedShape((Shape) s);
		}else if(s instanceof gr.cydetro.map.model.geofeature.LineString){
			roi = this.lineToAreaStroke.createStrokedShape(s);
		}
		Area shapeArea = new Area(roi) ;
		shapeArea.intersect(this.area);
		b =  !shapeArea.isEmpty();
		return b;
  }

  public View transform(java.awt.geom.AffineTransform at){
	try{
	  // A null transform leaves the view as it is. With vetoable listeners, a refusal throws
	  // before the center moves.
	  if(at != null ){
	     if (this.hasVetoableListeners){
			 CircularView cloneView = (CircularView) this.getCloneView();
			 cloneView.transform(at);
				 
			 if(this.fireViewWillChangeEvent(cloneView) ){// no veto exception
				 at.transform(this.center, this.center);
			 }else{ //veto exception 
				throw new ViewChangeVetoException(this);
			 }
	     }else{
	  		at.transform(this.center, this.center);              	 
	     }
	  	 // The new radius is the mean length of the transformed unit x and y vectors: scaling x by
	  	 // 2 and y by 4 gives (2 + 4) / 2 = 3 times the radius.
	  	 this.setCircle(center.x, center.y, radius*(Math.hypot(at.getScaleX(), at.getShearY())+Math.hypot(at.getShearX(), at.getScaleY()))/2);
	  }
	  return this;
	}catch(ViewChangeVetoException e){
	  throw e;
	}
  }

	public View transform(java.awt.geom.AffineTransform at, double z) {
		try {
			View view;
			// Listeners judge a clone that carries both the transform and the new z.
			if (this.hasVetoableListeners) {
				view = getCloneView();
				view.transform(at);
				CircularView cloneView = (CircularView) view;
				cloneView.z = z;

				if (this.fireViewWillChangeEvent(cloneView)) {// no veto
																// exception
					this.z = z;
					// z is set first, so the clone that transform(at) offers to listeners again
					// also carries the new z.
					this.transform(at);
				} else { // veto exception
					throw new ViewChangeVetoException(this);
				}
			} else {
				this.z = z;
				this.transform(at);
			}
			return this;
		} catch (ViewChangeVetoException e) {
			throw e;
		}
	}
	public Rectangle getBounds(){
		return ellipse.getBounds();
	}
	public Rectangle2D getBounds2D(){
		return ellipse.getBounds2D();
	}
	public boolean contains(double x, double y){
		// Compares squared distances to skip the square root; points on the rim count as inside.
		return center.distanceSq(x,y) <= radius*radius;
	}
	public boolean contains(Point2D p){
		return this.contains(p.getX(),p.getY());
	}
	public boolean intersects(double x, double y, double w, double h){
		return ellipse.intersects(x,y,w,h);
	}
	public boolean intersects(java.awt.geom.Rectangle2D r){
     // A null rectangle intersects nothing.
     if (r==null) return false;
     return this.intersects(r.getX(),r.getY(),r.getWidth(),r.getHeight());
	}
	public boolean contains(double x, double y, double w, double h){
       // A circle is convex, so when all four corners are inside, the whole rectangle is inside.
       return this.contains(x,y) && this.contains(x+w,y) &&
              this.contains(x+w,y+h) && this.contains(x,y+h) ;
	}
	public boolean contains(java.awt.geom.Rectangle2D r){
       return this.contains(r.getX(),r.getY(),r.getWidth(),r.getHeight()) ;
	}

	public PathIterator getPathIterator(AffineTransform at){
		return   ellipse.getPathIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness){
		return ellipse.getPathIterator(at,flatness);
	}
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		byte version = in.readByte() ;
		// Java evaluates arguments left to right, so x, y and radius are read in the order
		// writeExternal wrote them.
		this.setCircle(in.readDouble(), in.readDouble(), in.readDouble())  ;
		// Version 1 streams carry no z, so z keeps its current value.
		if ( version > 1 ){
			this.z = in.readDouble();
		}
	}
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		// Always writes the version-2 layout, which ends with z.
		byte version = 2;
		out.writeByte(version);
		out.writeDouble(center.x);
		out.writeDouble(center.y);
		out.writeDouble(radius);
		out.writeDouble(z);
	}
	

}
