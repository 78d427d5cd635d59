/*
 * Wraps a polyline or polygon model as an editable shape. init creates one ControlPoint per vertex
 * and records each point's flat index into the model. It also keeps the first control of each part
 * as a root. Controls report back through pointEdited and pointRemoved, which write the change
 * into the model, keep indices and links in step, and notify listeners. Mouse events go to the
 * control being dragged, or else to the controls in order until one consumes the event. The Shape
 * methods forward to the model.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.map.model.geofeature.AbstractMutableMultipartPointSequence;
import gr.cydetro.map.model.geofeature.MutableMultipartPointSequence;
import gr.cydetro.map.model.geofeature.MutablePointSequence;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class MutablePointSequenceEditShape
	extends DelegateEditShape
	implements Shape {
	
	/**
	 * Only TYPE_POLYLINE and TYPE_POLYGON are accepted; any other value throws.
	 */
	public MutablePointSequenceEditShape(int type) {
		if(type==TYPE_POLYLINE) mps = new PolyLine();
		else if(type==TYPE_POLYGON) mps = new Polygon();
		else throw new IllegalArgumentException("Incorrect type "+type);
		init();
	}
	
	/**
	 * Edits are written straight into the given sequence; it is not copied.
	 */
	public MutablePointSequenceEditShape(AbstractMutableMultipartPointSequence ps) {
		mps=ps;
		init();
	}
	private void init(){
		controls = new ArrayList<>();
		roots = new ArrayList<>();
		int s = mps.getNumberOfParts();
		for(int i=0;i<s;i++){
			PointSequence ps = mps.getPart(i);
			int np = ps.getNumberOfPoints();
			//if it is a ring (as in polygons) exclude last point from the controls
			if(ps.getPoint(0).equals(ps.getPoint(np-1))) --np;
			int j;
			// Indices run across all parts. If part 1 starts at 5, its controls get 5, 6 and so
			// on, which is what setPoint and removePoint expect.
			int pstart = mps.getPartStart(i);
			for(j=0; j<np; j++){
				ControlPoint cp = new ControlPoint(ps.getPointX(j), ps.getPointY(j), this);
				cp.setIndexInShape(pstart+j);
				controls.add(cp);
				if(j==0) roots.add(cp);
			}
		}
		//create links
		int s1 = controls.size()-1;
		for(int i=0;i<s1; i++){
            // Links stop at part boundaries, because the next control there is a root. Each part
            // becomes its own chain, and a ring's last control is not linked back to its first.
            if(!roots.contains(controls.get(i+1))) controls.get(i).setNext(controls.get(i+1));
		}
		showPoints=false;
		master = this;
		// Captured once at creation; setOriginalBounds replaces it with a clone of the given
		// rectangle.
		origBounds = ((Shape)mps).getBounds2D();
		closedShape = mps instanceof Polygon;
	}

	public void pointEdited(EditPoint point, boolean isEditing) {
		// Points outside controls change no geometry, but listeners are still notified.
		if(controls.contains(point)){
			mps.setPoint(((ControlPoint)point).getIndexInShape(),point.x,point.y);
			// keep the closing point of a ring in step with its first point
			if(closedShape && roots.contains(point)){
				MutablePointSequence ps = (MutablePointSequence)mps.getPartForIndex(((ControlPoint)point).getIndexInShape());
				ps.setPoint(ps.getNumberOfPoints()-1, point.x, point.y);
			}
		}
		fireShapeChanged(isEditing);
	}

	public void pointRemoved(EditPoint point, boolean isEditing) {
		// The removed root's successor becomes the part's root. A root with no next leaves its
		// part without one.
		if(roots.contains(point)){
			roots.remove(point);
			if(point.next!=null) roots.add(point.next);
		}
		if(controls.contains(point)){
			mps.removePoint(((ControlPoint)point).getIndexInShape());
			int i=controls.indexOf(point);
			// Bridges the previous control of the same part over the removed point; the reverse link
			// of the next point is left as it was.
			if(i>0 && controls.get(i-1).next==point) controls.get(i-1).next= point.next;
			// Controls are kept in flat-index order, so only those after i shift down. Removing
			// index 3 from 0..5 turns 4 and 5 into 3 and 4.
			for(int k=i+1; k<controls.size(); k++){
				ControlPoint later = controls.get(k);
				later.setIndexInShape(later.getIndexInShape()-1);
			}
			controls.remove(point);
		}
		fireShapeChanged(isEditing);
	}


	public MutableMultipartPointSequence getPointSequence() {
		return mps;
	}

	/**
	 * @return Returns the originalBounds.
	 */
	public Rectangle2D getOriginalBounds() {
		return origBounds;
	}

	public void setOriginalBounds(Rectangle2D b) {
		origBounds=(Rectangle2D)b.clone();
	}

	public boolean mouseEvent(MouseEvent e, AffineTransform at) {
		EditPoint isEditing=null;
		boolean consumed=false;
		int s=controls.size();
		// Find the control in an active drag session, if there is one.
		for(int i=0; i<s && !consumed; i++){
			consumed = controls.get(i).isEditing;
			if(consumed) isEditing=controls.get(i);
		}
		// drags are only forwarded while a point is being edited
	    if(e.getID()!=MouseEvent.MOUSE_DRAGGED || (consumed && e.getID()==MouseEvent.MOUSE_DRAGGED)){ 
	    	consumed=false;
	    	// An editing control gets every event, so a release ends its session even when it
	    	// happens away from the point.
	    	if(isEditing !=null){
				consumed =isEditing.mouseEvent(e, at);
	    	}
	    	else{
		    	int i = 0;
				int s1 = controls.size();
				// The first control that accepts the event wins, so where controls overlap the
				// earlier one takes it.
				for( ; i<s1 && !consumed; i++) consumed=controls.get(i).mouseEvent(e, at);
	    	}
	    }
		return consumed;
	}

	/**
	 * Only the control points are painted here, not the outline of the sequence.
	 */
	public void paint(Graphics g, AffineTransform at, double scale, double rotation) {
		int s=controls.size();
		for(int i=0; i<s; i++){
			controls.get(i).paint(g, at);
		}
	}


	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(double, double, double, double)
	 */
	public boolean contains(double x, double y, double w, double h) {
		return mps.contains(x,y,w,h);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(double, double)
	 */
	public boolean contains(double x, double y) {
		return mps.contains(x,y);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(java.awt.geom.Point2D)
	 */
	public boolean contains(Point2D p) {
		return mps.contains(p);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(java.awt.geom.Rectangle2D)
	 */
	public boolean contains(Rectangle2D r) {
		return mps.contains(r);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#getBounds()
	 */
	public Rectangle getBounds() {
		return mps.getBounds();
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#getBounds2D()
	 */
	public Rectangle2D getBounds2D() {
		return mps.getBounds2D();
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#getPathIterator(java.awt.geom.AffineTransform, double)
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return mps.getPathIterator(at, flatness);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#getPathIterator(java.awt.geom.AffineTransform)
	 */
	public PathIterator getPathIterator(AffineTransform at) {
		return mps.getPathIterator(at);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#intersects(double, double, double, double)
	 */
	public boolean intersects(double x, double y, double w, double h) {
		return mps.intersects(x,y,w,h);
	}

	/* (non-Javadoc)
	 * @see java.awt.Shape#intersects(java.awt.geom.Rectangle2D)
	 */
	public boolean intersects(Rectangle2D r) {
		return mps.intersects(r);
	}
	private AbstractMutableMultipartPointSequence mps;
	private Rectangle2D origBounds;
	
    public static final int TYPE_POLYLINE = 0;
    public static final int TYPE_POLYGON = 1;
}
