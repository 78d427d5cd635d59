/*
 * Base for control points that the mouse can drag. mouseEvent starts an editing session on a left
 * press near the point and moves the point on drags. It ends the session on release and tells the
 * parent shape what happened. Hit-testing is done in screen space by passing the point through the
 * view transform. Drag positions are mapped back through the inverse transform before moveTo. The
 * parent gets pointEdited(this, true) on each drag step, then pointEdited(this, false) once on
 * release, only if a drag happened. Points form chains through next/previous links, which setNext
 * and setPrevious set on both ends.
 */
package gr.cydetro.mapBoard.editing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

public abstract class EditPoint {

	public EditPoint(double x, double y, EditShape parent) {
		this.x=x;
		this.y=y;
		this.parent=parent;
		isEditing=false;
	}
	
	public boolean mouseEvent(MouseEvent e, AffineTransform at) {
		p.setLocation(x,y);
		if(at!=null) at.transform(p,p);
        // activeRadius is compared with a squared distance, so the default 100 accepts presses
        // within 10 pixels. An editing point takes events anywhere, so a fast drag that leaves the
        // radius keeps tracking.
        if(isEditing || Point2D.distanceSq(e.getX(),e.getY(),p.x,p.y)<=activeRadius){
			switch(e.getID()){
				case MouseEvent.MOUSE_PRESSED:
					if(SwingUtilities.isLeftMouseButton(e)){
                        ((Component)e.getSource()).setCursor(activePressedCursor);
						isEditing=true;
						edited=false;
						return true;
					}
					break;
				case MouseEvent.MOUSE_RELEASED:
					if(SwingUtilities.isLeftMouseButton(e)){
						isEditing=false;
						((Component)e.getSource()).setCursor(activeCursor);
                        if(edited){
							parent.pointEdited(this, false);
							edited=false;
						}
						return true;
					}
					break;
                case MouseEvent.MOUSE_ENTERED:
                    ((Component)e.getSource()).setCursor(activeCursor);
                    return true;
				case MouseEvent.MOUSE_DRAGGED:
					if(isEditing){
						edited=true;
						p.setLocation(e.getX(),e.getY());
						try {
							// If the transform cannot be inverted, p keeps the screen coordinates
							// and those are used as the model position.
							if(at!=null) at.createInverse().transform(p,p);
						}
						catch (NoninvertibleTransformException ex) {}
						moveTo(p.x,p.y);
						parent.pointEdited(this, true);
						return true;
					}
					break;
			}
		}
		return false;
	}

	public abstract void offset(double offsetX, double offsetY);

	public void moveTo(double x, double y) {
		// Movement is delegated to the subclass's offset, given the current position minus the
		// target.
		offset(this.x-x,this.y-y);
	}
	
	/**
	 * Both sides of the link are written, so next must not be null.
	 */
	public void setNext(EditPoint next) {
		this.next=next;
		next.previous=this;
	}
	
	/**
	 * @return Returns the next.
	 */
	public EditPoint next() {
		return next;
	}

	public void setPrevious(EditPoint previous) {
		this.previous=previous;
		previous.next=this;
	}
	
	/**
	 * @return Returns the previous.
	 */
	public EditPoint previous() {
		return previous;
	}
	
	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public abstract void paint(Graphics g, AffineTransform at);
	
	protected EditShape parent;
	protected EditPoint previous;
	protected EditPoint next;
	protected double x;
	protected double y;
	
	int activeRadius=100;
	Cursor activeCursor;
    Cursor activePressedCursor;
	/**
	 * A scratch point reused for every transform here, so no point is allocated per event or
	 * paint.
	 */
	Point2D.Double p = new Point2D.Double();
    boolean isEditing;
    private boolean edited;
	
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/EditPoint.java,v 1.2 2007/04/26 22:13:53 devuser Exp $";
}
