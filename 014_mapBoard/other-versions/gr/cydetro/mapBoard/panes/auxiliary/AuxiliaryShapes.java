package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.map.model.event.ViewSelectionListener;
import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;
import gr.cydetro.mapBoard.ViewSource;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.panes.PaintPropagatorPanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class AuxiliaryShapes extends PaintPropagatorPanel implements LayeredComponent, ViewListener {

    private ViewListener viewChangeListener = new ViewTrackingListener(this);
    private ViewSelectionListener selectionListener = new SelectionColorListener(this);
    private MousePanTimer panTimer;

    /**
     * The associated draw panel.
     */
    DrawPane drawPane;

    /**
     * The external view source tracked by this layer.
     */
    ViewSource viewSource;
    private Point dragAnchor;
    /**
     * The point (in user space) where the dragging of the mouse for rubber-band
     * selection mode began.
     */
    private Point2D.Double dragStart;
    /**
     * The end of the drag procedure (in user space) for rubber band selection
     * mode. This can also be the current position of the mouse.
     */
    private Point2D.Double dragEnd;
    /**
     * An rectangle representing the rubberBand of the selection.
     */
    private RectangularView rubberBand;
    /**
     * The AffineTransform used last time
     */
    private AffineTransform lastTransform;
    /**
     * The GeneralPath describing the north arrow
     */
    private GeneralPath northArrowPath;
    private Shape northLabelOutline;
    /**
     * The arrow size in points
     */
    private int northSignArrowSize;
    /**
     * Indicates whether north sign is painted or not.
     */
    private boolean northSignVisible;
    private boolean drawingViewSelection;
    /**
     * The fill color for the north arrow
     */
    private static Color northArrowFill = new Color(0, 0, 0);
    /**
     * The outline color for the north arrow
     */
    private static Color northArrowStroke = new Color(240, 240, 240);
    Color externalViewColor = new Color(255, 192, 0, 192);
    /**
     * The z order of this object, places it at top of rendering.
     */
    private int zOrder = 10000;
    public static final String SRC_VERSION_INFO = unmask("");
    public static boolean bypassFlag2 = false;

    /**
     * Creates a new instance of AuxiliaryShapes
     *
     * @param pane the assigned draw pane.
     */
    public AuxiliaryShapes(DrawPane pane) {
        super(null, pane);
        drawPane = pane;
        northSignArrowSize = 32;
        northSignVisible = true;
        drawingViewSelection = false;
        setOpaque(false);
        setDoubleBuffered(true);
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
            case 0:
                key = 49;
                break;
            case 1:
                key = 105;
                break;
            case 2:
                key = 29;
                break;
            case 3:
                key = 25;
                break;
            default:
                key = 13;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public RectangularView getRectangleOfMouse(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            if (dragStart != null) {
                dragStart.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            }
            return null;
        }

        if (dragStart == null) {
            dragStart = new Point2D.Double(Double.MAX_VALUE, Double.MAX_VALUE);
            dragEnd = new Point2D.Double();
        }

        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            dragStart.setLocation(e.getPoint());
            drawPane.getInversePositionTransform().transform(dragStart, dragStart);
            rubberBand = new RectangularView();

            break;
        case MouseEvent.MOUSE_RELEASED:
        case MouseEvent.MOUSE_DRAGGED:
            if (dragStart.x != Double.MAX_VALUE) {
                dragEnd.setLocation(e.getPoint());
                drawPane.getInversePositionTransform().transform(dragEnd, dragEnd);

                if ((Math.abs(dragStart.x - dragEnd.x) > 1.0E-6d) &&
                        (Math.abs(dragStart.y - dragEnd.y) > 1.0E-6d)) {
                    double xmin = Math.min(dragStart.x, dragEnd.x);
                    double ymin = Math.min(dragStart.y, dragEnd.y);
                    double xmax = Math.max(dragStart.x, dragEnd.x);
                    double ymax = Math.max(dragStart.y, dragEnd.y);
                    rubberBand.setView(xmin, ymin, xmax - xmin, ymax - ymin);

                    if (e.getID() == MouseEvent.MOUSE_RELEASED) {
                        dragStart.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
                    }

                    return rubberBand;
                }
            }

            break;
        default:
            break;
        }

        return null;
    }

    public void viewChanged(ViewEvent e) {
    }

    /**
     * Sets the view source to the passed view source.
     *
     * @param source the new view source.
     */
    public void setExternalViewSource(final ViewSource source) {
        if (this.viewSource != source) {
            if (viewSource != null) {
                viewSource.getView().removeViewListener(viewChangeListener);
                viewSource.removeViewSelectionListener(selectionListener);
            }

            viewSource = source;

            if (viewSource != null) {
                viewSource.getView().addViewListener(viewChangeListener);
                viewSource.addViewSelectionListener(selectionListener);
                viewChangeListener.viewChanged(new ViewEvent(viewSource.getView()));
            }
        }
    }

    /**
     * Returns the ViewSource used by this class, or <code>null</code> if there
     * isn't one defined.
     *
     * @return the ViewSource used by this class.
     */
    public ViewSource getExternalViewSource() {
        return viewSource;
    }

    /**
     * Returns the current color used to draw the tracked external view box.
     *
     * @return the current color used to draw the tracked view box.
     */
    public Color getExternalViewColor() {
        return externalViewColor;
    }

    /**
     * Sets the current color used to draw the tracked external view box.
     *
     * @param externalViewColor the new color to use
     */
    public void setExternalViewColor(Color externalViewColor) {
        this.externalViewColor = externalViewColor;
    }

    /**
     * Called when the map is repainted; remembers the previous position
     * transformation.
     */
    public void dirtyMapRepainting(
            ArrayList dirtyRegions,
            RectangularView dragView,
            AffineTransform previousTransform,
            AffineTransform positionTransform,
            View paintRegion,
            double scale,
            double rotation) {
        lastTransform = previousTransform;
    }

    /**
     * Returns the z order of this layer.
     *
     * @return the z order.
     */
    public int getZOrder() {
        return zOrder;
    }


    /**
     * Returns <code>true</code> if the event was used.
     *
     * @param e the mouse event to interpret.
     * @param mc the assigned draw pane.
     * @return <code>true</code> if the mouse event was used.
     */
    public boolean mouseEvent(MouseEvent e, DrawPane mc) {

        Point2D.Double pt = new Point2D.Double(e.getX(), e.getY());
        mc.getInversePositionTransform().transform(pt, pt);

        if (viewSource != null) {
            if (dragAnchor == null) {
                dragAnchor = new Point();
            }

            boolean contains = viewSource.getView().contains(pt);

            switch (e.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                if (contains) {
                    if (e.isControlDown()) {
                        viewSource.setViewSelected(!viewSource.isViewSelected(), e.getModifiers());
                    } else {
                        viewSource.setViewSelected(true, e.getModifiers());
                    }

                    e.consume();
                    return true;
                }

                break;
            case MouseEvent.MOUSE_PRESSED:
                if (contains) {
                    mc.setCursor(DrawPane.CURSOR_GRAB);
                    dragAnchor.setLocation(e.getX(), e.getY());
                    e.consume();
                    return true;
                }

                break;
            case MouseEvent.MOUSE_RELEASED:
                if (panTimer != null) {
                    panTimer.stop();
                    panTimer = null;
                }

                if (dragAnchor.x != Integer.MAX_VALUE) {
                    dragAnchor.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
                    mc.setCursor(DrawPane.CURSOR_HAND);
                    e.consume();
                    return true;
                }

                break;
            case MouseEvent.MOUSE_MOVED:
                if (contains) {
                    mc.setCursor(DrawPane.CURSOR_HAND);
                    e.consume();
                    return true;
                } else {
                    mc.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    dragAnchor.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
                }

                break;
            case MouseEvent.MOUSE_DRAGGED:
                if (dragAnchor.x != Integer.MAX_VALUE) {
                    if (getBounds().contains(e.getX(), e.getY())) {
                        if (panTimer != null) {
                            panTimer.stop();
                            panTimer = null;
                        }

                        Point2D.Double anchor =
                            new Point2D.Double(dragAnchor.x, dragAnchor.y);
                        mc.getInversePositionTransform().transform(anchor, anchor);
                        dragAnchor.setLocation(e.getX(), e.getY());
                        viewSource.pan(anchor.x - pt.x, anchor.y - pt.y);
                    } else {
                        if (panTimer == null) {
                            panTimer = new MousePanTimer(this);
                            panTimer.lastMouseEvent = e;
                            panTimer.start();
                        } else {
                            panTimer.lastMouseEvent = e;
                        }
                    }

                    e.consume();
                    return true;
                }

                break;
            case MouseEvent.MOUSE_WHEEL:

                int wheelRotation = ((MouseWheelEvent) e).getWheelRotation();

                double amt = (wheelRotation > 0) ? (1 - 0.09090909090909091 * wheelRotation)
                                                 : (1 - wheelRotation * 0.10);
                viewSource.zoom(amt);

                return true;
            }
        }

        return false;
    }

    /**
     * Returns the draw pane to which this object is deployed.
     *
     * @return the draw pane to which this object is deployed.
     */
    public DrawPane getDrawPane() {
        return drawPane;
    }

    /**
     * Sets the arrow size in points
     *
     * @param size the arrow size in points
     */
    public void setNorthSignArrowSize(int size) {
        northSignArrowSize = size;
        northArrowPath = null;
    }

    /**
     * Returns the arrow size in points
     *
     * @return the arrow size in points
     */
    public int getNorthSignArrowSize() {
        return northSignArrowSize;
    }

    /**
     * Indicates whether the north sign is painted or not.
     */
    public boolean isNorthSignVisible() {
        return northSignVisible;
    }

    /**
     * Determines whether the north sign is painted or not.
     */
    public void setNorthSignVisible(boolean visible) {
        northSignVisible = visible;
    }

    /**
     * Toggles the special mode for drawing view boundaries.
     *
     * @param drawingViewSelection <code>true</code> to use the special paint
     *        mode, <code>false</code> to use the standard paint handlers.
     */
    public void setDrawingViewSelection(boolean drawingViewSelection) {
        if (this.drawingViewSelection != drawingViewSelection) {
            this.drawingViewSelection = drawingViewSelection;
            repaint();
        }
    }

    /**
     * Returns if the special highlight the boundaries of the current view only,
     * otherwise returns <code>false</code>.
     *
     * @return if the special highlight the boundaries of the current view only,
     *         otherwise returns <code>false</code>.
     */
    public boolean isDrawingViewSelection() {
        return drawingViewSelection;
    }

    /**
     * Disposes resources held by this layer; there are none to release.
     */
    public void disposeResources() {
    }

    private static String northSignMessageKey = unmask("");

    /**
     * Paints the component.
     * @param g the graphics to use
     */
    @Override
	public void paint(Graphics g) {
        boolean bypass = bypassFlag2;

        double scale = drawPane.getScaleInUPP();

        if (bypass || (drawPane.getPositionTransform() == null) || Double.isNaN(scale)) {
            super.paint(g);
            return;
        }
        
        Graphics2D g2 = (Graphics2D) g;
        View paintRegion = drawPane.getView();

        if (viewSource != null) {
            Object oldAntialias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

            View v;
            v = viewSource.getView();

            if (v != null) {
                Composite oldComposite = g2.getComposite();

                if (!viewSource.isViewEnabled()) { // draw with alpha
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                } else {
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
                }

                g2.transform(drawPane.getPositionTransform());

                BasicStroke bs = new BasicStroke((float) (3 * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1);

                g2.setStroke(bs);

                if (viewSource.isViewSelected()) {
                    g2.setPaint(EditShape.SELECTED_OUTER_DEFAULT);
                } else {
                    g2.setPaint(EditShape.OUTER_DEFAULT);
                }

                // draw the outer border of the view
                g2.draw(v);

                bs = new BasicStroke((float) scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1);

                // draw the inner border of the view
                g2.setStroke(bs);

                if (viewSource.isViewSelected()) {
                    g2.setPaint(EditShape.SELECTED_INNER_DEFAULT);
                } else {
                    g2.setPaint(EditShape.INNER_DEFAULT);
                }

                g2.draw(v);

                g2.setComposite(oldComposite);
            }

            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
        }

        ArrayList editableShapes = drawPane.getEditShapes();

        if (editableShapes != null) {
            EditShape shape;
            Graphics2D temp;

            int i = 0;

            for (int n = editableShapes.size(); i < n; i++) {
                shape = (EditShape) editableShapes.get(i);

                if (!(shape instanceof View)) {
                    temp = (Graphics2D) g2.create();

                    shape.paint(
                        temp,
                        lastTransform,
                        drawPane.getScaleInUPP(),
                        drawPane.getRotation());
                    temp.dispose();
                } else {
                    View s = (View) shape;

                    if (paintRegion.intersects(s)) {
                        temp = (Graphics2D) g2.create();
                        ((EditShape) s).paint(
                            temp,
                            lastTransform,
                            drawPane.getScaleInUPP(),
                            drawPane.getRotation());
                        temp.dispose();
                    }
                }
            }
        }

        if (isNorthSignVisible()) {
            Graphics2D scratch = (Graphics2D) g2.create();
            scratch.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));

            scratch.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

            if (northArrowPath == null) { // build the north sign path

                float siz = northSignArrowSize / 2;
                northArrowPath = new GeneralPath();

                northArrowPath.moveTo(0, -siz);
                northArrowPath.lineTo(siz / 3, siz);
                northArrowPath.lineTo(0, 3 * siz / 4);
                northArrowPath.lineTo(-siz / 3, siz);
                northArrowPath.closePath();

                String _N_ = BundleMessages.getMessage(northSignMessageKey);
                GlyphVector gv = getFont()
                                 .createGlyphVector(scratch.getFontRenderContext(), _N_);

                Rectangle r = gv.getGlyphOutline(0).getBounds();

                northLabelOutline = gv.getOutline(-(float) r.getWidth() / 2, (float) r.getHeight() / 2);
            }

            double north = (drawPane.getRegion().getOrientation() * (Math.PI / 180)) + drawPane.getRotation();

            float radius = (float) northArrowPath.getBounds().getHeight();

            scratch.translate(getWidth() - radius, getHeight() - radius);
            scratch.scale(1.1, 1.1);
            scratch.rotate(-north, 0, 0);

            scratch.setColor(northArrowFill);
            scratch.fill(northArrowPath);
            scratch.setColor(northArrowStroke);
            scratch.draw(northArrowPath);

            scratch.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));

            Rectangle r = northLabelOutline.getBounds();

            scratch.fillOval((int) -(r.getWidth() / 2) - 2, (int) -(r.getHeight() / 2) - 2, (int) r.getWidth() + 5, (int) r.getHeight() + 5);

            scratch.setColor(northArrowFill);
            scratch.fill(northLabelOutline);
            scratch.dispose();
        }

        if (drawingViewSelection) {
            if (drawPane.isViewSelected()) {
                int w = getWidth() - 1;
                int h = getHeight() - 1;
                int sliceOfMin = (w + h) / 2 / 6;

                g2.setColor(Color.YELLOW);

                // UL
                g2.drawLine(0, 0, sliceOfMin, 0);
                g2.drawLine(0, 1, sliceOfMin, 1);
                g2.drawLine(0, 2, 0, sliceOfMin);
                g2.drawLine(1, 2, 1, sliceOfMin);

                // UR
                g2.drawLine(w, 0, w - sliceOfMin, 0);
                g2.drawLine(w, 1, w - sliceOfMin, 1);
                g2.drawLine(w, 2, w, sliceOfMin);
                g2.drawLine(w - 1, 2, w - 1, sliceOfMin);

                // LL
                g2.drawLine(0, h, sliceOfMin, h);
                g2.drawLine(0, h - 1, sliceOfMin, h - 1);
                g2.drawLine(0, h - 2, 0, h - sliceOfMin);
                g2.drawLine(1, h - 2, 1, h - sliceOfMin);

                // LR
                g2.drawLine(w, h, w - sliceOfMin, h);
                g2.drawLine(w, h - 1, w - sliceOfMin, h - 1);
                g2.drawLine(w, h - 2, w, h - sliceOfMin);
                g2.drawLine(w - 1, h - 2, w - 1, h - sliceOfMin);

                g2.setColor(Color.BLACK);

                // UL
                g2.drawLine(2, 2, sliceOfMin, 2);
                g2.drawLine(2, 3, 2, sliceOfMin);

                // UR
                g2.drawLine(w - 2, 2, w - sliceOfMin, 2);
                g2.drawLine(w - 2, 3, w - 2, sliceOfMin);

                // LL
                g2.drawLine(2, h - 2, sliceOfMin, h - 2);
                g2.drawLine(2, h - 3, 2, h - sliceOfMin);

                // LR
                g2.drawLine(w - 2, h - 2, w - sliceOfMin, h - 2);
                g2.drawLine(w - 2, h - 3, w - 2, h - sliceOfMin);

            }
        }

        firePaintListenerEvent(g2);
    }
}
