package gr.cydetro.mapBoard.editing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/**
 * <i>EditPoint</i> provides default implementation for points participating in a shape.<p>
 * Such points are internally represented as a double linked-list, to help with insertion/removal of points 
 * upon the creation/deletion of a shape.<p>
 * Implementation of such points must provide a painting mechanism and an offset movement.
 *
 * @see EditShape
 */

public abstract class EditPoint
{
	protected double x;
	protected double y;
	boolean dragging;
	protected EditPoint previous;
	protected EditPoint next;
	protected EditShape parent;
	int hitRadius=100; //changed later
	Cursor normalCursor;
	Cursor pressedCursor;
	Point2D.Double transformedLocation = new Point2D.Double();
	private boolean edited;
	/**
	 * Constructor: prepares an <i>EditPoint</i> with the given absolute coordinate values and the given parent shape.
	 * @param x the initial x-coordinate of the anchor point of this edit-point on the map's space
	 * @param y the initial y-coordinate of the anchor point of this edit-point on the map's space
	 * @param parent the shape that this edit-point shall participate
	 */
	
	public EditPoint(double x, double y,EditShape parent) {
		this.x=x;
		this.y=y;
		this.parent=parent;
		dragging=false;
	}
	/**
	 * Processes a mouse event related to this point's shape and performs the appropriate actions.
	 * @param e the mouse event to be processed
	 * @param transform the transformation to be applied to this point's x and y values 
	 * @return <code>true</code> if the mouse event was consumed <code>false</code> otherwise
	 */

	public boolean mouseEvent(MouseEvent e,AffineTransform transform) {
		boolean consumed=false;

if(!skipChecks) {
		transformedLocation.setLocation(x,y);
		if(transform!=null) {
			transform.transform(transformedLocation,transformedLocation);
		}
}
		if(!dragging) {
if(!skipChecks) {
			double dd = Point2D.distanceSq(e.getX(),e.getY(),transformedLocation.x,transformedLocation.y);
			if(dd>hitRadius)return false;
}

}
if(skipChecks)return dragging;
		switch(e.getID()) {
		case MouseEvent.MOUSE_PRESSED:
if(!skipChecks) {
			if(SwingUtilities.isLeftMouseButton(e)) {
				((Component) e.getSource()).setCursor(pressedCursor);
				dragging=true;
				edited=false;
				consumed=true;
			}
}
			break;
		case MouseEvent.MOUSE_RELEASED:
if(!skipChecks) {
			if(SwingUtilities.isLeftMouseButton(e)) {
				dragging=false;
				((Component) e.getSource()).setCursor(normalCursor);
				if(edited) {
					parent.pointEdited(this,false);
					edited=false;
				}
				consumed=true;
			}
}
			break;
		case MouseEvent.MOUSE_MOVED: //reset cursor while hovering over the point
			((Component) e.getSource()).setCursor(normalCursor);
			consumed =true;
			break;
		case MouseEvent.MOUSE_DRAGGED:
if(!skipChecks) {
			if(dragging) {
				edited=true;
				transformedLocation.setLocation(e.getX(),e.getY());
				try {
					transform.createInverse().transform(transformedLocation,transformedLocation);
				}catch(NoninvertibleTransformException nte){
}
				moveTo(transformedLocation.x,transformedLocation.y);
				parent.pointEdited(this,true);
				consumed=true;
			}
}
			break;
		}
			
		return consumed;
	}
	
	/**
	 * Moves this point by the given delta.
	 * @param dx the delta along the x-axis
	 * @param dy the delta along the y-axis
	 */
	
	public abstract void offset(double dx,double dy);
	
	/**
	 * Moves this point to the given location.
	 * @param x the new x-coordinate of the anchor point of this point
	 * @param y the new y-coordinate of the anchor point of this point
	 */
	
	public void moveTo(double x,double y) {
		offset(this.x-x,this.y-y);
	}
	/**
	 * Sets the next {@link EditPoint} of this one.
	 * @param next the next point in the double linked list
	 */
	
	public void setNext(EditPoint next) {
		this.next=next;
		next.previous=this;
	}
	/**
	 * Returns the next {@link EditPoint} of this one, if specified.
	 * @return the next point in the double linked list
	 */
	
	public EditPoint next() {
		return next;
	}
	/**
	 * Sets the previous {@link EditPoint} of this one.
	 * @param previous the previous point in the double linked list
	 */
	
	public void setPrevious(EditPoint previous) {
		this.previous=previous;
		previous.next=this;
	}
	/**
	 * Returns the previous {@link EditPoint} of this one, if specified.
	 * @return the previous point in the double linked list
	 */
	
	public EditPoint previous() {
		return previous;
	}
	
	/**
	 * Returns the map x-coordinate of this point.
	 * @return the x-coordinate
	 */
	
	public double getX() {
		return x;
	}

	
	/**
	 * Returns the map y-coordinate of this point.
	 * @return the y-coordinate
	 */
	
	public double getY() {
		return y;
	}
	/**
	 * The desired graphical representation of this point.
	 * @param g the graphics context to apply
	 * @param transform the transformation to apply upon the shape's coordinates, if any
	 */
	
	public abstract void paint(Graphics g,AffineTransform transform);
	
	public static final String SRC_VERSION_INFO;
	public static boolean skipChecks;

	static {
		// the version info is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 54; break;
			case 1: key = 16; break;
			case 2: key = 13; break;
			case 3: key = 43; break;
			default: key = 97; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}
}
