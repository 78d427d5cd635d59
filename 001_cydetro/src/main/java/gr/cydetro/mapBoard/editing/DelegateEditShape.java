/*
 * State and behaviour shared by edit shapes, held by a master shape that forwards its EditShape
 * calls here. It keeps the listener list, the selected and enabled flags, the edit points and
 * whether points are shown, and each event it fires names the master as its source. mouseEvent is
 * the main path: it routes input to a point mid-drag, else to controls, rotation and center in
 * turn, and otherwise hit-tests the master's outline to show points, select, set cursors or open
 * the master's action menu. The master must fill the public point fields before calling
 * mouseEvent, offset or getRoots.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.map.model.View;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class DelegateEditShape implements EditShape {
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/DelegateEditShape.java,v 1.4 2007/05/15 15:16:17 jdoe Exp $";
    
	protected DelegateEditShape() {
		super();
	}

	protected DelegateEditShape(EditShape master) {
        this();
		this.master = master;
	}

	/** The shape this delegate acts as a helper for. */
	protected EditShape master;  
	
	/**
	 * Created on the first add; while null, every fire method and removeShapeListener treat the
	 * list as empty.
	 */
	private ArrayList<ShapeListener> listeners;
    /**
     * Both start false, so a new delegate is unselected and disabled until set.
     */
    private boolean selected, enabled;
    
    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#addShapeListener(gr.cydetro.mapBoard.editing.ShapeListener)
     */
    public synchronized void addShapeListener(ShapeListener lis) {
        // Adding is synchronized, and a listener already present by equals is not added a second
        // time.
        if(listeners == null) listeners = new ArrayList<ShapeListener>();
        if(!listeners.contains(lis))
            listeners.add(lis);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#removeShapeListener(gr.cydetro.mapBoard.editing.ShapeListener)
     */
    public void removeShapeListener(ShapeListener lis) {
        if(listeners != null)
            listeners.remove(lis);
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#getActions()
     */
    public Action[] getActions() {
        // No actions here; mouseEvent asks the master, not this object, for its menu.
        return null;
    }
    
    protected void fireShapeMoved(boolean isEditing) {
        if(listeners == null || listeners.size()<=0) return;
        // One event object is built and passed to every listener in list order, the same pattern
        // each fire method uses.
        ShapeEvent se = new ShapeEvent(master, isEditing);
        for(int i=0; i<listeners.size(); i++) {
            listeners.get(i).shapeMoved(se);
        }
    }
    protected void fireShapeChanged(boolean isEditing) {
        if(listeners == null || listeners.size()<=0) return;
        ShapeEvent se = new ShapeEvent(master, isEditing);
        for(int i=0; i<listeners.size(); i++) {
            listeners.get(i).shapeChanged(se);
        }
    }
    
    protected void fireShapeSelectionChanged(int modifiers) {
        if(listeners == null || listeners.size()<=0) return;
        ShapeEvent se = new ShapeEvent(master, false, modifiers);
        for(int i=0; i<listeners.size(); i++) {
            listeners.get(i).shapeSelectionChanged(se);
        }
    }
    
    protected void fireShapeEnabledChanged() {
        if(listeners == null || listeners.size()<=0) return;
        ShapeEvent se = new ShapeEvent(master, false);
        for(int i=0; i<listeners.size(); i++) {
            listeners.get(i).shapeEnabledChanged(se);
        }
    }
    protected void fireShapeEditingChanged(int modifiers) {
        if(listeners == null || listeners.size()<=0) return;
        ShapeEvent se = new ShapeEvent(master, false, modifiers);
        for(int i=0; i<listeners.size(); i++) {
            listeners.get(i).shapeEditingChanged(se);
        }
    }
    protected void fireShapeDiscarded(boolean removeAll) {
        if(listeners == null || listeners.size()<=0) return;
        ShapeEvent se = new ShapeEvent(master, false);
        for(int i=0; i<listeners.size(); i++) {
            listeners.get(i).shapeDiscarded(se, removeAll);
        }
        
    }

    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#setSelected(boolean, int)
     */
    public void setSelected(boolean sel, int modifiers) {
        // Always sets the flag and fires, even when sel is unchanged, passing the click modifiers
        // on.
        selected = sel;
        fireShapeSelectionChanged(modifiers);
    }
    public void setSelected(boolean sel) {
        // Fires only on a real change, with modifiers 0.
        if(sel == selected) return;
        selected = sel;
        fireShapeSelectionChanged(0);
    }
    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#isSelected()
     */
    public boolean isSelected() {
        return selected;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean en) {
       if(enabled != en) {
           enabled = en;
           fireShapeEnabledChanged();
       }
    }
    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#discard()
     */
    public void discard() {
    	fireShapeDiscarded(false);
    }
    /**
     * Passes removeAll through; CircleShape's remove-all action calls this with true.
     */
    protected void discard(boolean b) {
    	fireShapeDiscarded(b);
    }
    
    public ArrayList<EditPoint> roots;
    
    /* (non-Javadoc)
     * @see gr.cydetro.mapBoard.editing.EditShape#getRoots()
     */
    public EditPoint[] getRoots() {
        // roots must be set first; each call returns a new array.
        return (EditPoint[])roots.toArray(new EditPoint[roots.size()]);
    }

    /**
	 * @param point the edited point
	 * @param isEditing whether this event is part of
	 * 		a more complex set of events in process
	 */
	public void pointEdited(EditPoint point, boolean isEditing) {
	}

	/**
	 * @param point may be discarded
	 * @param isEditing whether this event is part of
	 * 		a more complex set of events in process
	 */
	public void pointRemoved(EditPoint point, boolean isEditing) {
	}

	public boolean mouseEvent(MouseEvent e, AffineTransform at) {
        EditPoint isEditing = null;
        // A rotation point or center mid-edit counts as busy but leaves isEditing null, so it gets
        // the event through the normal order below; a mid-edit control is kept so that it alone
        // gets the event.
        boolean consumed = ((rotation != null && rotation.isEditing) || (center != null && center.isEditing));
        for(int i=0,s=controls.size();i<s && !consumed; i++) {
            consumed = controls.get(i).isEditing;
            if(consumed) isEditing = (EditPoint)controls.get(i);
        }
        // A drag returns false at once unless some point is mid-edit.
        if(e.getID() == MouseEvent.MOUSE_DRAGGED && (!consumed || e.getID() != MouseEvent.MOUSE_DRAGGED)) return false;
        Point2D.Double p = new Point2D.Double();
        double tol = 0;
        AffineTransform inverse = null;
        if(at != null) {
            try {
                inverse = at.createInverse();
                p.setLocation(e.getX(), e.getY());
                inverse.transform(p,p);
                // For open shapes the tolerance is the squared model length of an 8 by 8 pixel
                // box's diagonal; if at scales by 2 that diagonal is (4,4), so tol is about 32.
                if(!closedShape) {
                    Point2D.Double p1 = new Point2D.Double(e.getX()-4, e.getY()-4);
                    Point2D.Double p2 = new Point2D.Double(e.getX()+4, e.getY()+4);
                    inverse.transform(p1, p1);
                    inverse.transform(p2, p2);
                    tol = p1.distance(p2);
                    tol *= tol;
                }
            } catch (NoninvertibleTransformException e1) {
                e1.printStackTrace();
            }
        } else {
            // With no transform tol stays 0, and a squared distance is never below 0, so an open
            // shape can then be hit only through its points.
            p.setLocation(e.getX(), e.getY());
        }
        
        consumed = false;
        
        if(isEditing != null) {
            consumed = isEditing.mouseEvent(e, at);
        } else {
            // Controls are tried before rotation and center, so a control wins where they overlap;
            // the first point that consumes the event stops the search.
            for(int i=0, s=controls.size(); i<s && !consumed; i++) {
              consumed = controls.get(i).mouseEvent(e, at);
            }
            if(!consumed && rotation != null) {
                consumed = rotation.mouseEvent(e, at);
            }
            if(!consumed && center != null) {
                consumed = center.mouseEvent(e, at);
            }
        }
        
        // The outline counts only when the master is itself a Shape: closed shapes test
        // containment, open ones test the squared distance to their path.
        boolean contained = (master instanceof Shape && 
                ((closedShape && ((Shape)master).contains(p.x, p.y))
                        || (!closedShape &&
                                calculateMinimumDistanceSq(((Shape)master).getPathIterator(null), p.x, 
                                        p.y) < tol)));
        if(consumed || contained) {
            // shapeEditingChanged fires only when points go from hidden to shown, and the matching
            // call below only when they go from shown to hidden.
            if(!showPoints) {
                showPoints = true;
                fireShapeEditingChanged(e.getModifiers());
            }
            
            // Body behaviour applies only when no point consumed the event.
            if(!consumed && contained) { 
                switch(e.getID()) {
                    case MouseEvent.MOUSE_CLICKED : {
                        if(SwingUtilities.isLeftMouseButton(e)) {
                            // Ctrl-click toggles selection; a plain left click selects and always
                            // fires.
                            if(e.isControlDown()) {
                            	setSelected(!isSelected(), e.getModifiers());
                    		} else 
                            	setSelected(true, e.getModifiers());
                        } else if(SwingUtilities.isRightMouseButton(e)) {
                            Action[] actions = master.getActions();
                            
                            // A null action array shows no menu, but the click is still consumed.
                            if(actions != null) {
                                JPopupMenu pop = new JPopupMenu();
                                // The popup uses a heavyweight window and opens at the click
                                // converted to screen coordinates; the event source must be a
                                // Component.
                                pop.setLightWeightPopupEnabled(false);
                                pop.setInvoker((Component)e.getSource());
                                for(int i=0; i<actions.length; i++) {
                                    pop.add(actions[i]);
                                }
                                java.awt.Point mp = e.getPoint();
                        	
                                SwingUtilities.convertPointToScreen(mp, (Component)e.getSource());
                                pop.setLocation(mp.x, mp.y);
                                pop.setVisible(true);
                                
                            }
                            
                        }
                        consumed = true;
                    }break;
                    // Press shows the grab cursor and release or move the hand; enter and exit are
                    // consumed with no change, and other event types leave consumed false.
                    case MouseEvent.MOUSE_PRESSED : {
                    	// set grab cursor
                        ((Component)e.getSource()).setCursor(DrawPane.CURSOR_GRAB);
                        consumed = true;
                    }break;
                    case MouseEvent.MOUSE_RELEASED : 
                    case MouseEvent.MOUSE_MOVED : {
                        ((Component)e.getSource()).setCursor(DrawPane.CURSOR_HAND);
                        consumed = true;
                    }break;
                    case MouseEvent.MOUSE_ENTERED : 
                    case MouseEvent.MOUSE_EXITED : {
                        consumed = true;
                    }break;
                }
            }
        } else {
            if(showPoints) {
                showPoints = false;
                fireShapeEditingChanged(e.getModifiers());
            }
        }
        return consumed;
    }

    /** Squared distance from (x, y) to the nearest drawn segment of the path. */
    private double calculateMinimumDistanceSq(PathIterator it, double x, double y) {
        // Each segment's end is read from its first coordinate pair only, and a MOVETO starts a
        // new run without being measured. Example: the path (0,0) to (10,0) and the point (5,3)
        // give 9. An empty path returns Double.MAX_VALUE, so it is never within tolerance.
        double [] d = new double[6];
        double dist = Double.MAX_VALUE;
        if(!it.isDone()) {
            int type = it.currentSegment(d);
            it.next();
            double x0 = d[0], y0 = d[1];
            while(!it.isDone()) {
                type = it.currentSegment(d);
                it.next();
                double x1 = d[0], y1 = d[1];
                if(type != PathIterator.SEG_MOVETO) {
                    double distSq = Line2D.ptSegDistSq(x0,y0,x1,y1,x,y); 
                    if(distSq < dist) dist=distSq;
                }
                x0 = x1; y0 = y1;
            }
            return dist;
        } else return dist;
    }

	/**
	 * Adds (x, y), the opposite sign to the point classes' offset; the master is translated only
	 * if it is a View, center must be non-null, the destroyer is not moved, and shapeMoved fires
	 * with isEditing false.
	 */
	public void offset(double x, double y) {
        if(master instanceof View)
            ((View)master).transform(AffineTransform.getTranslateInstance(x, y));
        center.x += x;
        center.y += y;
        if(rotation != null) {
            rotation.x += x;
            rotation.y += y;
        }
        for(int i=0, s=controls.size(); i<s; i++) {
            controls.get(i).x += x; controls.get(i).y += y;
        }
        fireShapeMoved(false);
	}
	
	/**
	 * Starts true; CircleShape turns it off in its constructor, and mouseEvent switches it as the
	 * pointer enters or leaves the shape.
	 */
	public boolean showPoints = true;
	
	/**
	 * Neither this nor clearEditingMode fires shapeEditingChanged, unlike the changes made in
	 * mouseEvent.
	 */
	public void setEditingMode() {
		showPoints = true;
	}

	public void clearEditingMode() {
		showPoints = false;
	}
	
	/** Required by the interface EditShape; does nothing here.
	 * @param g the graphics context to use
	 * @param at the affine transformation to use
	 */
	public void paint(Graphics g, AffineTransform at, double scale, double rotation) {
	}
    
    /**
     * controls must be set before mouseEvent or offset, and center before offset; rotation may
     * stay null.
     */
    public AnchorPoint center = null;
    public RotationPoint rotation = null;
    public ArrayList<ControlPoint> controls = null;
    public DestroyerPoint destroyer = null;
    
    /**
     * When false, hits use the distance to the path within the pixel tolerance instead of
     * containment.
     */
    protected boolean closedShape = true;

}
