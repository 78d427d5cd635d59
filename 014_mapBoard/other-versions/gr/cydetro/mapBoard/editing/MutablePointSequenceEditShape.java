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

/**
 * <i>MutablePointSequenceEditShape</i> is a {@link Shape} and a {@link DelegateEditShape} that can wrap around {@link AbstractMutableMultipartPointSequence}s.
 * It is suitable for Shapes with points, like the {@link Polygon} or the {@link PolyLine}.
 * @see Shape
 * @see EditShape
 * @see DelegateEditShape
 */

public class MutablePointSequenceEditShape extends DelegateEditShape implements Shape
{
	private AbstractMutableMultipartPointSequence sequence;
	private Rectangle2D originalBounds;
	public final static int TYPE_POLYLINE=0;
	public final static int TYPE_POLYGON=1;
	private static String illegalTypeMessage;

	static {
		// the message is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 14; break;
			case 1: key = 57; break;
			case 2: key = 85; break;
			case 3: key = 8; break;
			default: key = 28; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		illegalTypeMessage = new String(chars).intern();
	}
	/**
	 * Constructor: prepares an empty {@link EditShape}, suitable for serving as a basis of a certain type of {@link gr.cydetro.map.model.geofeature.PointSequence}.
	 * See also {@link MutablePointSequenceEditShape#MutablePointSequenceEditShape(AbstractMutableMultipartPointSequence)}.
	 * @param sequenceType the type of the sequence to wrap, either TYPE_POLYLINE or TYPE_POLYGON
	 */
	
	public MutablePointSequenceEditShape(int sequenceType) {
		if(sequenceType==TYPE_POLYLINE) {
			sequence=new PolyLine();
		}else if(sequenceType==TYPE_POLYGON) {
			sequence=new Polygon();
		}else {
			throw new IllegalArgumentException(illegalTypeMessage+sequenceType);
		}
		buildControls();

	}
	/**
	 * Constructor: prepares an {@link EditShape} that wraps around the given sequence.
	 * @param sequence the sequence to wrap
	 */
	
	public MutablePointSequenceEditShape(AbstractMutableMultipartPointSequence sequence) {
		this.sequence=sequence;
		buildControls();
	}
	private void buildControls() {
		controls = new ArrayList<>();
		roots = new ArrayList<>();

		for(int s=0,ss=sequence.getNumberOfParts();s<ss;s++) {
			
			PointSequence sub = sequence.getPart(s);
			// a closed part repeats its first point at the end; that copy gets no control point
			boolean adjustedSub = (sub.getPoint(0).equals(sub.getPoint(sub.getNumberOfPoints()-1)));
			int replicated = adjustedSub?1:0;
			int numSubPoints=sub.getNumberOfPoints()-replicated;
			int controlsStart = sequence.getPartStart(s);
			for(int c=0;c<numSubPoints;c++) {
				ControlPoint n = new ControlPoint(sub.getPointX(c),sub.getPointY(c),this);
				n.setIndexInShape(controlsStart+c); //this makes addressing the points later simpler
				controls.add(n);
				if(c==0)roots.add(n);
			}

		}
		for(int i=0,ii=controls.size()-1;i<ii;i++) {
			if(!roots.contains(controls.get(i+1))) { //don't link control points that aren't in the same subpath (in case of multipart subpaths)
				controls.get(i).setNext(controls.get(i+1));
			}
		}
		showPoints=false;
		master=this;
		originalBounds= ((Shape) sequence).getBounds2D();
		closedShape=sequence instanceof Polygon;
	}
	@Override
	public void pointEdited(EditPoint e,boolean dragging) {
		if(controls.contains(e)) {
			double x=e.getX();
			double y=e.getY();
			sequence.setPoint(((ControlPoint) e).getIndexInShape(),x,y);
			if(closedShape) {
				if(roots.contains(e)) {
					//adjust last
					MutablePointSequence subSeq = (MutablePointSequence) sequence.getPartForIndex(((ControlPoint) e).getIndexInShape());
					subSeq.setPoint(subSeq.getNumberOfPoints()-1,x,y);
				}
			}
		}
		fireShapeChanged(dragging);
		
		
	}
	@Override
	public void pointRemoved(EditPoint e,boolean dragging) {
		EditPoint root = null;
		if(roots.contains(e)){
			root=e;
			roots.remove(root);
			if(root.next!=null)roots.add(root.next);
		}
		if(controls.contains(e)) {
			int i=((ControlPoint)e).getIndexInShape();
			sequence.removePoint(i);
			i = controls.indexOf(e);
			if(i>0) {
				controls.get(i-1).next=e.next;
			} 
			controls.remove(e);
		}
		fireShapeChanged(dragging);
	}
	/**
	 * Returns the wrapped sequence.
	 * @return the sequence that this class wraps
	 */
	
	public MutableMultipartPointSequence getPointSequence() {
		return sequence;
	}
	
	public Rectangle2D getOriginalBounds() {
		return originalBounds;
	}
	public void setOriginalBounds(Rectangle2D originalBounds) {
		this.originalBounds = (Rectangle2D) originalBounds.clone();
	}
	@Override
	public boolean mouseEvent(MouseEvent e,AffineTransform tr) {
		boolean consumed=false;
		boolean someoneDragging=false;
		EditPoint dragger=null;
		for(int i=0,ii=controls.size();i<ii && !someoneDragging;i++) {
			someoneDragging=controls.get(i).dragging;
			if(someoneDragging)dragger=controls.get(i);
		}
		
		if(e.getID()!=MouseEvent.MOUSE_DRAGGED || someoneDragging) {
			if(dragger!=null) {
				consumed=dragger.mouseEvent(e, tr);
			}else {
				for(int i=0,ii=controls.size();i<ii && !consumed;i++) {
					consumed=controls.get(i).mouseEvent(e, tr);
				}
			}
		}
		return consumed;
	}

	@Override
	public void paint(Graphics g, AffineTransform trans, double scale, double strokeWidth) {
		for(int i=0,ii=controls.size();i<ii;i++) {
			controls.get(i).paint(g,trans);
		}
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(double, double, double, double)
	 */
	public boolean contains(double x, double y, double w, double h) {
		return sequence.contains(x, y, w, h);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(double, double)
	 */
	public boolean contains(double x, double y) {
		return sequence.contains(x, y);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(java.awt.geom.Point2D)
	 */
	public boolean contains(Point2D p) {
		return sequence.contains(p);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#contains(java.awt.geom.Rectangle2D)
	 */
	public boolean contains(Rectangle2D r) {
		return sequence.contains(r);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#getBounds()
	 */
	public Rectangle getBounds() {
		return sequence.getBounds();
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#getBounds2D()
	 */
	public Rectangle2D getBounds2D() {
		return sequence.getBounds2D();
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#getPathIterator(java.awt.geom.AffineTransform, double)
	 */
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return sequence.getPathIterator(at, flatness);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#getPathIterator(java.awt.geom.AffineTransform)
	 */
	public PathIterator getPathIterator(AffineTransform at) {
		return sequence.getPathIterator(at);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#intersects(double, double, double, double)
	 */
	public boolean intersects(double x, double y, double w, double h) {
		return sequence.intersects(x, y, w, h);
	}
	/* (non-Javadoc)
	 * @see java.awt.Shape#intersects(java.awt.geom.Rectangle2D)
	 */
	public boolean intersects(Rectangle2D r) {
		return sequence.intersects(r);
	}
}
