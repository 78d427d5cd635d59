/*
 * Keeps an axis-aligned ellipse as a map view and answers the Shape queries with it. setEllipse is
 * the one place where the ellipse changes: it also rebuilds the cached Area used for shape
 * intersections and notifies listeners. Both transform methods first offer a transformed clone to
 * vetoable listeners and throw ViewChangeVetoException before any change if one refuses. The
 * externalized form is a version byte followed by the frame and the depth.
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

/**
 * A view shaped as an axis-aligned ellipse, given by its bounding rectangle (x, y, width,
 * height), like the area asked for around a view seen at an angle.
 */
public class EllipticalView extends View {

	public static final long serialVersionUID = 20030518;

	private final Ellipse2D.Double ellipse = new Ellipse2D.Double();
	/**
	 * Area copy of the ellipse, kept in step by setEllipse so intersects(Shape) need not rebuild
	 * it on each call.
	 */
	private Area area = new Area();

	public EllipticalView() {
		super();
	}

	public EllipticalView(double x, double y, double width, double height) {
		this();
		setEllipse(x, y, width, height);
	}

	public void setEllipse(double x, double y, double width, double height) {
		ellipse.setFrame(x, y, width, height);
		area = new Area(ellipse);
		fireViewChangedEvent();
	}

	@Override
	protected View getCloneView() {
		EllipticalView ev = new EllipticalView(ellipse.x, ellipse.y, ellipse.width, ellipse.height);
		ev.z = this.z;
		return ev;
	}

	public double getWidth() {
		return ellipse.width;
	}

	public double getHeight() {
		return ellipse.height;
	}

	public double getMinimumX() {
		return ellipse.x;
	}

	public double getMinimumY() {
		return ellipse.y;
	}

	public double getMaximumX() {
		return ellipse.x + ellipse.width;
	}

	public double getMaximumY() {
		return ellipse.y + ellipse.height;
	}

	public double getCenterX() {
		return ellipse.getCenterX();
	}

	public double getCenterY() {
		return ellipse.getCenterY();
	}

	public boolean intersects(Shape s) {
		if (s instanceof Point) {
			// A point is tested by containment alone, without building an Area.
			return contains(((Point) s).getX(), ((Point) s).getY());
		} else if ((s instanceof PolyLine) || (s instanceof LineString)) {
			// lines have no area of their own, so widen them into one
			s = lineToAreaStroke.createStrokedShape(s);
		}
		// Intersecting with the cached area leaves only the shared part; an empty result means no
		// overlap.
		Area a = new Area(s);
		a.intersect(area);
		return !a.isEmpty();
	}

	/**
	 * Moves and scales the ellipse by the transform (its centre is transformed, its width and
	 * height scaled); it stays axis-aligned.
	 */
	public View transform(AffineTransform ctm) {
		if (ctm != null) {
			// The clone is transformed and checked first, so a veto leaves this view unchanged.
			if (hasVetoableListeners) {
				View ev = getCloneView();
				ev.transform(ctm);
				if (!fireViewWillChangeEvent(ev))
					throw new ViewChangeVetoException(this);
			}
			Point2D.Double c = new Point2D.Double(ellipse.getCenterX(), ellipse.getCenterY());
			ctm.transform(c, c);
			// Only the diagonal scale terms size the ellipse, taken as absolute values so a
			// mirroring transform keeps width and height positive. For example, frame (0, 0, 10,
			// 4) under x' = 2x + 5, y' = 2y has its centre (5, 2) moved to (15, 4) and becomes (5,
			// 0, 20, 8).
			double w = ellipse.width * Math.abs(ctm.getScaleX());
			double h = ellipse.height * Math.abs(ctm.getScaleY());
			setEllipse(c.x - w / 2, c.y - h / 2, w, h);
		}
		return this;
	}

	public View transform(AffineTransform ctm, double depth) {
		if (hasVetoableListeners) {
			View ev = getCloneView();
			ev.transform(ctm);
			ev.z = depth;
			if (!fireViewWillChangeEvent(ev))
				throw new ViewChangeVetoException(this);
		}
		// Depth is set even when ctm is null, since transform(ctm) then does nothing.
		this.z = depth;
		transform(ctm);
		return this;
	}

	public Rectangle getBounds() {
		return ellipse.getBounds();
	}

	public Rectangle2D getBounds2D() {
		return ellipse.getBounds2D();
	}

	public boolean contains(double x, double y) {
		return ellipse.contains(x, y);
	}

	public boolean contains(Point2D p) {
		return contains(p.getX(), p.getY());
	}

	public boolean intersects(double x, double y, double width, double height) {
		return ellipse.intersects(x, y, width, height);
	}

	public boolean intersects(Rectangle2D r) {
		return r != null && intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public boolean contains(double x, double y, double width, double height) {
		return ellipse.contains(x, y, width, height);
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
		// Version byte written by writeExternal, read and ignored; the fields must be read in the
		// order they are written.
		in.readByte();
		double x = in.readDouble();
		double y = in.readDouble();
		double w = in.readDouble();
		double h = in.readDouble();
		setEllipse(x, y, w, h);
		// z is set after setEllipse has already notified listeners.
		z = in.readDouble();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeByte(1);
		out.writeDouble(ellipse.x);
		out.writeDouble(ellipse.y);
		out.writeDouble(ellipse.width);
		out.writeDouble(ellipse.height);
		out.writeDouble(z);
	}
}
