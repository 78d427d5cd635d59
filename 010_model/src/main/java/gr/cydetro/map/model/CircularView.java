/*
 * Models a circular view as a center and radius, kept in step with an Ellipse2D frame and an Area
 * built from that frame. Each setter updates all three and then fires a view-changed event. Points
 * are tested by their distance from the center, while other shapes are tested by Area
 * intersection, with lines first widened by a stroke. transform moves the center and scales the
 * radius; when vetoable listeners exist, a transformed clone is offered to them first and a veto
 * throws before the view changes. The external form is a version byte, x, y, radius and depth.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;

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
  public static final long serialVersionUID=20030518;
  protected Point2D.Double center;

  protected double radius;
  private Ellipse2D.Double ellipse;
  /**
   * Rebuilt after every change, because an Area built from the ellipse does not follow later
   * changes to the ellipse.
   */
  private Area area;
  
  public CircularView()
  {
    super();
    center=new Point2D.Double(0,0);
    ellipse=new Ellipse2D.Double(0,0,0,0);
    radius=0.0;
    area=new Area(ellipse);
  }

  public CircularView(double centerX,double centerY,double radius)
  {
    this();
    setCircle(centerX, centerY, radius);
  }

  public void setCircle(double centerX,double centerY,double radius)
  {
    center.setLocation(centerX,centerY);
    this.radius=radius;
    // The frame is the circle's bounding square: center (10, 20) with radius 5 gives the frame (5,
    // 15, 10, 10).
    ellipse.setFrame(centerX-radius,centerY-radius,2*radius,2*radius);
    area=new Area(ellipse);
    fireViewChangedEvent();
  }

  public double getRadius()
  {
    return radius;
  }

  public void setRadius(double radius)
  {
    this.radius=radius;
    ellipse.setFrame(center.x-radius,center.y-radius,2*radius,2*radius);
    area=new Area(ellipse);
    fireViewChangedEvent();
  }

  public void setCenter(double centerX,double centerY)
  {
    center.setLocation(centerX,centerY);
    ellipse.setFrame(centerX-radius,centerY-radius,2*radius,2*radius);
    area=new Area(ellipse);
    fireViewChangedEvent();
  }
  
  @Override
  protected View getCloneView()
  {
    // The clone copies center, radius and depth, so listeners can judge the proposed result
    // without touching this view.
    CircularView cv=new CircularView(center.x,center.y,radius);
    cv.z=this.z;
    return cv;
  }

  public double getWidth()
  {
    return 2*radius;    
  }
  
  public double getHeight()
  {
    return 2*radius;
  }
  
  public double getMinimumX() {
    return center.x-radius;
  }

  public double getMinimumY() {
    return center.y-radius;
  }

  public double getMaximumX() {
    return center.x+radius;
  }
  
  public double getMaximumY() {
    return center.y+radius;
  }
  
  public double getCenterX() {
    return center.x;
  }
  
  public double getCenterY() {
    return center.y;
  }


  public boolean intersects(Shape s) {
    // A point has no area, so it is tested by distance from the center.
    if (s instanceof Point) { 
      return (contains(((gr.cydetro.map.model.geofeature.Point)s).getX(),((gr.cydetro.map.model.geofeature.Point)s).getY()));
    } else if ((s instanceof PolyLine) || (s instanceof LineString)){ 
      // lines have no area of their own, so widen them into one
      s=lineToAreaStroke.createStrokedShape(s);
    }
    // Any overlap left after intersecting with the circle's area means the shape meets the view.
    Area a=new Area(s);
    a.intersect(area);
    return !a.isEmpty();
  }

  
  public View transform(AffineTransform ctm) {
    if (ctm!=null){
      if (hasVetoableListeners){
        View cv=getCloneView();
        cv.transform(ctm);
        if (!fireViewWillChangeEvent(cv)){
          throw new ViewChangeVetoException(this);
        }
        // The center is transformed in place before the radius is rescaled.
        ctm.transform(center, center);
      } else {
        ctm.transform(center, center);        
      }
      // The radius is scaled by the mean length of the transformed x and y unit axes: scaling by 2
      // on x and 4 on y turns radius 5 into 5·(2+4)/2 = 15.
      setCircle(center.x, center.y, radius*(Math.hypot(ctm.getScaleX(), ctm.getShearY())+Math.hypot(ctm.getShearX(), ctm.getScaleY()))/2);
    }
    return this;
  }
  
  public View transform(AffineTransform ctm,double depth) {
    try {
      // The depth change is offered to vetoable listeners together with the transform before z is
      // set.
      if (hasVetoableListeners){
        View cv=getCloneView();
        cv.transform(ctm);
        cv.z=depth;
        if (!fireViewWillChangeEvent(cv)){
          throw new ViewChangeVetoException(this);
        }
      }
      this.z=depth;
      transform(ctm);
    } catch (ViewChangeVetoException e){
      throw (e);
    }
    return this;
  }
  
  
  public Rectangle getBounds() {
    return ellipse.getBounds();
  }
  

  public Rectangle2D getBounds2D() {
    return ellipse.getBounds2D();
  }

  
  public boolean contains(double x, double y) {
    // Squared distances are compared, so no square root is needed and points on the rim count as
    // inside: center (0,0), radius 5 and point (3,4) give 25 ≤ 25.
    double dist=center.distanceSq(x, y);
    if (dist<=radius*radius) {
      return true;
    } else {
      return false;
    }
  }
  
  public boolean contains(Point2D p) {
    return contains(p.getX(), p.getY());
  }

    
  public boolean intersects(double x, double y, double width, double height) {
    return ellipse.intersects(x, y, width, height);
  }
  

  public boolean intersects(Rectangle2D r) {
    if (r==null) {
      return false;
    } else {
      return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
  }
  

  public boolean contains(double x, double y, double width, double height) {
    // A circle is convex, so a rectangle whose four corners are all inside it lies wholly inside.
    if (contains(x, y) && contains(x+width, y) && contains(x+width, y+height) && contains(x, y+height)) {
      return true;
    } else {
      return false;
    }
  }

  
  public boolean contains(Rectangle2D r) {
    return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  
  public PathIterator getPathIterator(AffineTransform at) {
    return ellipse.getPathIterator(at);
  }
  

  public PathIterator getPathIterator(AffineTransform at, double flatness) {
    return ellipse.getPathIterator(at, flatness);
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    byte version=in.readByte();
    double x=in.readDouble();
    double y=in.readDouble();
    double r=in.readDouble();
    setCircle(x,y,r);
    // Streams before version 2 carry no depth, and z then keeps its current value.
    if (version>1) {
      z=in.readDouble();
    }
  }
  
  public void writeExternal(ObjectOutput out) throws IOException {
    // Always writes version 2, with the depth last.
    out.writeByte(2);
    out.writeDouble(center.x);
    out.writeDouble(center.y);
    out.writeDouble(radius);
    out.writeDouble(z);
  }

  public static final String SRC_VERSION_INFO = "".intern();
}
