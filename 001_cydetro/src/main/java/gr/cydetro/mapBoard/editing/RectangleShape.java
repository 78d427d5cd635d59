/*
 * Models an editable, rotatable rectangle on the map board. Four corner ControlPoints, a center
 * AnchorPoint and a RotationPoint are held by a DelegateEditShape, which handles mouse input,
 * selection, enabled state and listeners. When a handle is dragged, pointEdited either rebuilds
 * the dependent corners or transforms the inherited point array. adjustShape then copies the
 * corners into pts, re-places the center and rotation handles, and fires a view change. paint
 * draws the fill and a two-stroke outline, and when handles are shown it adds them with metric
 * size labels. Corners 0/2 and 1/3 must stay diagonal pairs for the width formula to hold.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * Implements a rectangular shape.
 * A <code>RectangleShape</code> consists of 4 corners (ControlPoints), 
 * a center (AnchorPoint, to move the shape as a whole) and a rotation 
 * point (RotationPoint, to rotate the shape).<br>
 * The constructors take either a corner, width and height, or two
 * diagonal corners and a rotation.<br>
 * !!! NOTE This shape has been designed to work properly for north-east
 * corner at rotation = 0, thus some problems may occur when the shape
 * is rotated so that the first corner is south-east (rotation = PI/2)
 * upwards to north-west (rotation = 3 * PI/2).<br>
 *   
 */
public class RectangleShape extends RectangularView implements EditShape {

    // Here I use a DelegateEditShape to delegate this implementation of EditShape
    private DelegateEditShape delegate;
    /**
     * Stored with the opposite sign of the constructor's rotation argument; pointEdited later sets
     * it from the handle angle, and paint negates it again when placing labels.
     */
    private double rotation;
    /**
     * Length of the side from corner 0 to corner 1, recomputed by adjustWidthHeight from a
     * diagonal; this is distinct from the getWidth() value that paint uses for labels.
     */
    private double width;
    private Color inner;
    private Color outer;
    private Color fill;
    private Color innerSel;
    private Color outerSel;
    private Color fillSel;
    /**
     * The outline is drawn twice, a 4-pixel outer stroke under a 2-pixel inner one, giving a
     * two-color edge.
     */
    private Stroke innerStroke;
    private Stroke outerStroke;

    /**
     * Creates a <code>RectangleShape</code> at (x, y)
     * with the given width and height.
     * 
     * @param x double the x coordinate of the left-top corner
     * @param y double the y coordinate of the left-top corner
     * @param width double the width
     * @param height double the height
     */
    public RectangleShape(double x, double y, double width, double height) {
        // Passes zero rotation, so (x, y) and (x+width, y+height) become diagonal corners 0 and 2.
        this(x, y, x + width, y + height, 0);
    }

    /**
     * Creates a <code>RectangleShape</code> with the diagonal corners
     * (<code>startX</code>, <code>startY</code>) and
     * (<code>endX</code>, <code>endY</code>) and the given
     * <code>rotation</code>.
     * 
     * @param startX double the x coordinate of the top left corner
     * @param startY double the y coordinate of the top left corner
     * @param endX double the x coordinate of the diagonal corner 
     * @param endY double the y coordinate of the diagonal corner
     * @param rotation double the rotation in radians
     */
    public RectangleShape(double startX, double startY, double endX, double endY, double rotation) {
        // The sign is flipped here; paint undoes it with -this.rotation when orienting the size
        // labels.
        this.rotation = -rotation;
        delegate = new DelegateEditShape(this);

        // Handles start at the origin; their real positions are set by the corner code and
        // adjustShape at the end of this constructor.
        delegate.center = new AnchorPoint(0, 0, this);
        delegate.rotation = new RotationPoint(0, 0, this);

        ControlPoint[] controls = new ControlPoint[4];
        for (int i = 0; i < 4; i++)
            controls[i] = new ControlPoint(0, 0, this);

        // The points form a chain from the center through the four corners to the rotation
        // point.
        delegate.center.setNext(controls[0]);
        controls[0].setNext(controls[1]);
        controls[1].setNext(controls[2]);
        controls[2].setNext(controls[3]);
        controls[3].setNext(delegate.rotation);

        // Only the corners go into controls, in chain order; the index matters because pointEdited
        // and adjustShape treat 0/2 and 1/3 as diagonals.
        ArrayList<ControlPoint> c = new ArrayList<ControlPoint>();
        c.add(controls[0]);
        c.add(controls[1]);
        c.add(controls[2]);
        c.add(controls[3]);
        delegate.controls = c;
        delegate.roots = new ArrayList<>();
        delegate.roots.add(delegate.center);
        
        // The selection and enabled setters forward to the delegate, so the delegate must already
        // exist at this point.
        setInner(INNER_DEFAULT);
        setOuter(OUTER_DEFAULT);
        setFill(FILL_DEFAULT);
        setSelectedInner(SELECTED_INNER_DEFAULT);
        setSelectedOuter(SELECTED_OUTER_DEFAULT);
        setSelectedFill(SELECTED_FILL_DEFAULT);
        setSelected(false);
        setEnabled(true);
        
        outerStroke = new BasicStroke(4);
        innerStroke = new BasicStroke(2);
        delegate.showPoints = false;
        
        // The width must be known before corners 1 and 3 can be placed.
        adjustWidthHeight(startX, startY, endX, endY);
        
        // Example (0,0,10,5) at rotation 0: width 10, cos 1, sin 0, giving corners (0,0), (10,0),
        // (10,5), (0,5).
        double cos = Math.cos(this.rotation);
        double sin = Math.sin(this.rotation);
        // sign reverses the side offset when the start lies right of the end; for start (10,0) and
        // end (0,5), corner 1 becomes (0,0) and corner 3 becomes (10,5).
        int sign = startX > endX ? -1 : 1;
        controls[0].x = startX;
        controls[0].y = startY;
        controls[1].x = startX + sign * width * cos;
        controls[1].y = startY + sign * width * sin;
        controls[2].x = endX;
        controls[2].y = endY;
        controls[3].x = endX - sign * width * cos;
        controls[3].y = endY - sign * width * sin;
        
        // Derives the center, the rotation handle and pts from the corners, and notifies view
        // listeners.
        adjustShape();
    }

    /**
     * Calculates the width, given the rotation.
     * 
     * @param startX double
     * @param startY double
     * @param endX double
     * @param endY double
     */
    private void adjustWidthHeight(double startX, double startY, double endX, double endY) {
        // Projects the diagonal onto the rotation direction: width = diagonal × cos(rotation −
        // diagonal angle), with a vertical diagonal given ±PI/2 to avoid dividing by zero.
        // Example: (0,0)-(10,5) at rotation 0 gives angle atan(0.5) ≈ 0.464 and diagonal ≈ 11.18,
        // so width ≈ 11.18 × 0.894 = 10.
        double angle;
        if (startX == endX) 
            if (startY > endY)
                angle =-Math.PI / 2;
            else
                angle = Math.PI / 2;
        else
            angle = Math.atan((startY - endY) / (startX - endX));
        // need also same sign checks, so this solution is imperfect
        // and needs to be fixed
        
        double diag = Point2D.distance(startX, startY, endX, endY);
        double alpha = rotation - angle;
        width = diag * Math.cos(alpha);
    }

    /**
     * Adjusts this shape basic properties, after a control
     * point has been edited.
     * 
     */
    private void adjustShape() {
        // Corners 0 and 2 are diagonal, so their midpoint is the center.
        ControlPoint[] controls = delegate.controls.toArray(new ControlPoint[delegate.controls.size()]);
        delegate.center.x = (controls[0].x + controls[2].x) / 2;
        delegate.center.y = (controls[0].y + controls[2].y) / 2;
        
        // The rotation handle sits one tenth of the diagonal from the center, toward rotation +
        // PI/2; for corners (0,0) and (10,5) at rotation 0 it lands at (5, 3.618).
        double rd = 0.1 * Point2D.distance(controls[0].x, controls[0].y, controls[2].x, controls[2].y);
        delegate.rotation.x = delegate.center.x + rd * Math.cos(rotation + Math.PI / 2);
        delegate.rotation.y = delegate.center.y + rd * Math.sin(rotation + Math.PI / 2);

        // Copies corner p/2 into pts as an x,y pair before precalculate, so the view geometry
        // matches the handles.
        for (int p = 0; p < pts.length; p += 2) {
            pts[p] = controls[p / 2].x;
            pts[p + 1] = controls[p / 2].y;
        }

        precalculate();
        fireViewChangedEvent();
    }

    /**
     * Builds a fresh five-action array on each call. Front, back and zoom act only when the owner
     * is a MapBoard; remove calls discard, and remove-all calls the delegate with true and is
     * enabled only while this shape is selected.
     */
    public Action[] getActions() {
        Action[] actions = new Action[5];
        actions[0] = new AbstractAction(
                BundleMessages.getMessage("bringtofront"),
                new ImageIcon(getClass().getResource("tofront.gif"))) {
            public void actionPerformed(ActionEvent e) {
                Object owner = getOwner();
                if (owner != null && owner instanceof MapBoard) {
                    ((MapBoard) owner).getDrawPane().bringToFront(RectangleShape.this);
                }
            }
        };
        actions[1] = new AbstractAction(
                BundleMessages.getMessage("sendtoback"),
                new ImageIcon(getClass().getResource("toback.gif"))) {
            public void actionPerformed(ActionEvent e) {
                Object owner = getOwner();
                if (owner != null && owner instanceof MapBoard) {
                    ((MapBoard) owner).getDrawPane().sendToBack(RectangleShape.this);
                }
            }
        };
        actions[2] = new AbstractAction(
                BundleMessages.getMessage("zoomtoshape"),
                new ImageIcon(getClass().getResource("zoomshape.gif"))) {
        public void actionPerformed(ActionEvent e) {
            Object owner = getOwner();
            if (owner != null && owner instanceof MapBoard) {
                ((MapBoard) owner).getDrawPane().leapToRect(getBounds2D(), true);
            }
        }
    };
        actions[3] = new AbstractAction(
                BundleMessages.getMessage("remove"),
                new ImageIcon(getClass().getResource("remove.png"))) {
            public void actionPerformed(ActionEvent e) {
                discard();
            }
        };
        actions[4] = new AbstractAction(
                    BundleMessages.getMessage("removeall"),
                    new ImageIcon(getClass().getResource("remove.png"))) {
            public void actionPerformed(ActionEvent e) {
                delegate.discard(true);
            }
        };
        actions[4].setEnabled(isSelected());
        return actions;
    }

    public Color getInner() {
        return inner;
    }

    public void setInner(Color inner) {
        this.inner = inner;
    }

    public Color getOuter() {
        return outer;
    }

    public void setOuter(Color outer) {
        this.outer = outer;
    }

    public Color getFill() {
        return fill;
    }

    public void setFill(Color fill) {
        this.fill = fill;
    }

    public Color getSelectedInner() {
        return innerSel;
    }

    public void setSelectedInner(Color innerSel) {
        this.innerSel = innerSel;
    }

    public Color getSelectedOuter() {
        return outerSel;
    }

    public void setSelectedOuter(Color outerSel) {
        this.outerSel = outerSel;
    }

    public Color getSelectedFill() {
        return fillSel;
    }

    public void setSelectedFill(Color fillSel) {
        this.fillSel = fillSel;
    }

    /**
     * Returns a new array holding only the center anchor; the other handles are linked from it
     * through setNext.
     */
    public EditPoint[] getRoots() {
        return delegate.roots.toArray(new EditPoint[delegate.roots.size()]);
    }

    public void paint(Graphics g, AffineTransform at, double scale, double rotation) {
        // Drawing uses the view returned by getCloneView, transformed by at, rather than
        // transforming this shape's own points.
        RectangularView rv = (RectangularView) getCloneView();
        rv.transform(at);
        Graphics2D g2 = (Graphics2D) g;
        // Disabled shapes are drawn at half opacity.
        if (isEnabled())
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        else
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        boolean selected = isSelected();

        if (selected)
            g2.setPaint(fillSel);
        else
            g2.setPaint(fill);
        g2.fill(rv);
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke old = g2.getStroke();

        // Wide outer stroke first, then the narrow inner stroke over it; the original stroke is
        // restored afterwards.
        g2.setStroke(outerStroke);
        if (selected)
            g2.setPaint(outerSel);
        else
            g2.setPaint(outer);
        g2.draw(rv);

        g2.setStroke(innerStroke);
        if (selected)
            g2.setPaint(innerSel);
        else
            g2.setPaint(inner);
        g2.draw(rv);
        g2.setStroke(old);

        if (delegate.showPoints) {
            ArrayList<ControlPoint> controls = delegate.controls;
            if (selected)
                g2.setPaint(outerSel);
            else
                g2.setPaint(outer);
            g2.setStroke(innerStroke);

            // XOR mode is used only for the center-to-handle line; paint mode is restored before
            // the handles are drawn.
            g2.setXORMode(Color.WHITE);
            // p is transformed in place, so the center's screen position is saved into pcx and pcy
            // before p is reused for the rotation handle.
            p.setLocation(delegate.center.x, delegate.center.y);
            at.transform(p, p);
            int pcx = (int) Math.round(p.x);
            int pcy = (int) Math.round(p.y);
            p.setLocation(delegate.rotation.x, delegate.rotation.y);
            at.transform(p, p);
            g2.drawLine(pcx, pcy, (int) Math.round(p.x), (int) Math.round(p.y)); 
            g2.setStroke(old);
            g2.setPaintMode();

            delegate.rotation.paint(g, at);
            delegate.center.paint(g, at);
            for (int i = 0, s = controls.size(); i < s; i++) 
                controls.get(i).paint(g, at);
            
            g2.setFont(g2.getFont().deriveFont(Font.BOLD));
           
            g2.setPaint(Color.WHITE);
            FontMetrics fm = g2.getFontMetrics();
            // Labels show up to two decimals in the default locale; sizes over 1000 switch to km,
            // for example 2500 gives 2.5km and 850 gives 850m.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(0);
            nf.setMaximumFractionDigits(2);
            // These come from the view's bounds, not from the width field.
            double width = getWidth();
            double height = getHeight();
            String sw;
            if (width > 1000)
                sw = nf.format(width / 1000) + "km";
            else
                sw = nf.format(width) + "m";

            String sh;
            if (height > 1000)
                sh = nf.format(height / 1000) + "km";
            else
                sh = nf.format(height) + "m";

            // Labels are drawn on a copy of g2, so its translate and rotate calls leave the
            // caller's transform alone; the copy is disposed at the end.
            Graphics2D rg = (Graphics2D) g2.create();
            AffineTransform gat = (AffineTransform) rg.getTransform().clone();
            p.setLocation(width, height);
            // Screen distance from the center to each label is half the side in pixels plus 4 plus
            // the font ascent; for example, height 200 at scale 2 with ascent 10 gives 50 + 4 + 10
            // = 64.
            int pw = (int) Math.round(width / scale) / 2 + 4 + fm.getAscent();
            int ph = (int) Math.round(height / scale) / 2 + 4 + fm.getAscent();
            // The width label's direction is perpendicular to the side, combined with the view
            // rotation. Angles past 180 degrees are turned by PI, which moves the label to the
            // opposite side of the center.
            double angle = -this.rotation - rotation + Math.PI / 2;
            angle = MathUtils.normalize(angle);
            if (Math.toDegrees(angle) > 180)
                angle -= Math.PI;
            rg.translate(
                    pcx + (int) Math.round(ph * Math.cos(angle)), 
                    pcy + (int) Math.round(ph * Math.sin(angle)));
            rg.rotate(angle - Math.PI / 2);
            int w = fm.stringWidth(sw);
            rg.drawString(sw, -w / 2, 0);
            // Restores the saved transform so the height label is placed from the same origin.
            rg.setTransform(gat);
            // The height label uses the side direction itself, without the PI/2 offset.
            angle = -this.rotation - rotation;
            angle = MathUtils.normalize(angle);
            if (Math.toDegrees(angle) > 180)
                angle -= Math.PI;
            rg.translate(
                    pcx + (int) Math.round(pw * Math.cos(angle)), 
                    pcy + (int) Math.round(pw * Math.sin(angle)));
            rg.rotate(angle - Math.PI / 2);
            w = fm.stringWidth(sh);
            rg.drawString(sh, -w / 2, 0);
            rg.dispose();
        }
    }

    public void setEditingMode() {
        // Only corner 2 is marked as editing.
        ControlPoint point = delegate.controls.get(2);
        point.isEditing = true;
    }

    /**
     * Clears the flag on all six handles before the delegate resets its own state.
     */
    public void clearEditingMode() {
        ControlPoint point = delegate.controls.get(0);
        ControlPoint point1 = delegate.controls.get(1);
        ControlPoint point2 = delegate.controls.get(2);
        ControlPoint point3 = delegate.controls.get(3);
        point3.isEditing = false;
        point2.isEditing = false;
        point1.isEditing = false;
        point.isEditing = false;
        delegate.center.isEditing = false;
        delegate.rotation.isEditing = false;
        delegate.clearEditingMode();
    }

    public void offset(double x, double y) {
        delegate.offset(x, y);
    }

    /**
     * A corner rebuilds the rectangle, the center translates it and the rotation handle rotates
     * it. Each branch ends in adjustShape and a listener event: moved for the center, changed for
     * the others.
     */
    public void pointEdited(EditPoint point, boolean isEditing) {
        if (point instanceof ControlPoint) {
            ControlPoint[] controls = delegate.controls.toArray(new ControlPoint[delegate.controls.size()]);
            for (int i = 0, cl = controls.length; i < cl; i++) {
                if (controls[i] == point) {
                    switch (i) {
                        // Dragging corner 0 or 2 keeps that diagonal and rebuilds corners 1 and 3
                        // along the current rotation.
                        case 0 :
                        case 2 :
                            double cos = Math.cos(rotation);
                            double sin = Math.sin(rotation);
                            adjustWidthHeight(controls[0].x, controls[0].y, controls[2].x, controls[2].y);
                            int sign = controls[0].x > controls[2].x ? -1 : 1;
                            controls[1].x = controls[0].x + sign * width * cos;
                            controls[1].y = controls[0].y + sign * width * sin;
                            controls[3].x = controls[2].x - sign * width * cos;
                            controls[3].y = controls[2].y - sign * width * sin;
                            adjustShape();
                            break;

                        // Dragging corner 1 or 3 uses the other diagonal: it builds corner 2 from
                        // corner 3 and corner 0 from corner 1.
                        case 1 :
                        case 3 : 
                            cos = Math.cos(rotation);
                            sin = Math.sin(rotation);
                            adjustWidthHeight(controls[3].x, controls[3].y, controls[1].x, controls[1].y);
                            sign = controls[3].x > controls[1].x ? -1 : 1;
                            controls[2].x = controls[3].x + sign * width * cos;
                            controls[2].y = controls[3].y + sign * width * sin;
                            controls[0].x = controls[1].x - sign * width * cos;
                            controls[0].y = controls[1].y - sign * width * sin;
                            adjustShape();
                            break;
                    }
                    break;
                }
            }
            adjustShape();
            delegate.fireShapeChanged(isEditing);
        } else if (point == delegate.center) {
            // Moves the view by the gap between the dragged anchor and the current geometric
            // center, then copies pts back into the corners. This has to happen before
            // adjustShape, which writes the corners over pts.
            transform(AffineTransform.getTranslateInstance(
                    delegate.center.x - getCenterX(),
                    delegate.center.y - getCenterY()));
            for (int i = 0, s = delegate.controls.size(); i < s; i++) {
                EditPoint ep = delegate.controls.get(i);
                ep.x = pts[2 * i];
                ep.y = pts[2 * i + 1];
            }
            adjustShape();
            delegate.fireShapeMoved(isEditing);
        } else if (point == delegate.rotation) {
            // The new rotation is the handle's angle around the center minus PI/2, matching where
            // adjustShape places the handle; a handle straight along +x gives atan2 = 0 and a
            // rotation of −PI/2.
            double newRot = Math.atan2(
                    delegate.rotation.y - delegate.center.y, 
                    delegate.rotation.x - delegate.center.x) - Math.PI / 2; 
            double dif = newRot - rotation;
            rotation = newRot;
            
            // Only the change in rotation is applied, about the center, to the current pts.
            transform(AffineTransform.getRotateInstance(
                    dif, delegate.center.x, delegate.center.y));
            for (int i = 0, s = delegate.controls.size(); i < s; i++) {
                EditPoint ep = delegate.controls.get(i);
                ep.x = pts[2 * i];
                ep.y = pts[2 * i + 1];
            }
            adjustShape();
            delegate.fireShapeChanged(isEditing);
         }
    }

    public void pointRemoved(EditPoint point, boolean isEditing) {
        new Throwable("Not implemented").fillInStackTrace().printStackTrace();        
    }

    /**
     * Mouse handling, listeners, selection, enabled state and discard are all forwarded to the
     * delegate.
     */
    public boolean mouseEvent(MouseEvent e, AffineTransform at) {
        return delegate.mouseEvent(e, at);
    }

    public void addShapeListener(ShapeListener lis) {
        delegate.addShapeListener(lis);
    }

    public void removeShapeListener(ShapeListener lis) {
        delegate.removeShapeListener(lis);
    }

    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    public void setEnabled(boolean en) {
        delegate.setEnabled(en);
    }

    public void setSelected(boolean sel, int modifiers) {
        delegate.setSelected(sel, modifiers);
    }

    public void setSelected(boolean sel) {
        delegate.setSelected(sel);
    }

    public boolean isSelected() {
        return delegate.isSelected();
    }

    public void discard() {
        delegate.discard();
    }

    /**
     * Scratch point reused by paint to transform handle positions into screen coordinates.
     */
    private Point2D.Double p = new Point2D.Double();
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/RectangleShape.java,v 1.2 2007/05/15 15:16:17 devuser Exp $";
}
