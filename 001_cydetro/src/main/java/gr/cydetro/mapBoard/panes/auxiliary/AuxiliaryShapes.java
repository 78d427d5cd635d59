/*
 * Paints a transparent overlay above a DrawPane. It draws the outline of an external view source,
 * each of the pane's edit shapes, a north arrow in the lower-right corner, and corner marks when
 * the pane's view is selected. getRectangleOfMouse turns press, drag and release events into a
 * RectangleShape in map coordinates. mouseEvent lets the user select, drag-pan and wheel-zoom the
 * external view, and a repeating timer pans the view while a drag leaves the panel. Changes to the
 * external view are collected by a 250 ms timer, and the pane is then zoomed or panned to keep
 * that view a workable size inside its central area.
 */
package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.map.model.ArbitraryView;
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
import gr.cydetro.mapBoard.editing.RectangleShape;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class draws temporary shapes over the drawing pane. When you edit shapes
 * you may be interested in specifying starting and ending points of a rectangle.
 * To show the user that the mouse is dragged, a rectangle is built from the
 * starting point to the mouse position during mouse dragging (from mouse
 * pressed to mouse released). It also paints the edit shapes of the pane, the
 * outline of an external view source, a north sign and the view selection
 * corners.
 */

@SuppressWarnings("serial")
public class AuxiliaryShapes extends PaintPropagatorPanel implements LayeredComponent, ViewListener {
    /**
     * Made non-opaque so the draw pane underneath shows through. The north arrow starts visible at
     * 32 pixels, and view-selection corners start hidden.
     */
    public AuxiliaryShapes(DrawPane pDraw) {
        super(null, pDraw);
        pane = pDraw;
        northSize = 32;
        northSignVisible = true;
        drawingViewSelection = false;
        externalViewColor = new Color(255, 192, 0, 192);
        setOpaque(false);
        setDoubleBuffered(true);
    }

    /**
     * This method assists you to get a rectangle from two different points on
     * screen. Pressed point is the starting point and the current mouse point is
     * the ending point. The rectangle we get changes while we drag the mouse
     * around pressing a mouse button. We have to transform these two points
     * because we are drawing this rectangle on an auxiliary panel layered over
     * the draw pane. A mouse pressed event gets the starting point, mouse
     * dragged and mouse released events get the ending point; a mouse released
     * event also ends the rectangle. In all other cases this method returns null.
     *
     * @param ev
     *            The mouse event we expect
     * @param ignoreRightMouseButton
     *            Let if true if you wish to ignore the right mouse button
     * @return The rectangle you need
     */
    public RectangularView getRectangleOfMouse(MouseEvent ev, boolean ignoreRightMouseButton) {
        // When right clicks are ignored, a right-button event also cancels a rectangle in progress
        // by putting the start back to the MAX_VALUE sentinel. Later drags and releases then yield
        // nothing until a new press.
        if (ignoreRightMouseButton && SwingUtilities.isRightMouseButton(ev)) {
            if (mstart != null) {
                mstart.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            }
            return null;
        }

        if (mstart == null) // since this posted coordinate can't reach this
        // value from user
        {
            // Created on first use. The start begins at the sentinel, so drag or release events
            // that arrive before any press return null.
            mstart = new Point2D.Double(Double.MAX_VALUE, Double.MAX_VALUE);
            mend = new Point2D.Double();
        }
        switch (ev.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                mstart.setLocation(ev.getPoint());
                // Converts the pixel point to map coordinates in place, so the rectangle stays
                // valid whatever the pane's pan, zoom or rotation.
                pane.getInversePositionTransform().transform(mstart, mstart);
                break;

            case MouseEvent.MOUSE_RELEASED:
            case MouseEvent.MOUSE_DRAGGED:


                // Only a press that set a real start can produce a rectangle.
                if (mstart.x != Double.MAX_VALUE) {

                    mend.setLocation(ev.getPoint());

                    pane.getInversePositionTransform().transform(mend, mend);


                    // A rectangle with no width or no height (within 1e-6 map units) returns null.
                    // On a release this exits before the reset below, so the start point is kept.
                    if (Math.abs(mstart.x - mend.x) <= 0.000001 || Math.abs(mstart.y - mend.y) <= 0.000001) {
                        break;
                    }
                } else {
                    break;
                }


                // The start is copied here because a release overwrites mstart with the sentinel
                // before the rectangle is built.
                double x1 = mstart.x;
                double y1 = mstart.y;

                if (ev.getID() == MouseEvent.MOUSE_RELEASED) {
                    mstart.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
                }

                // The corners are passed in event order, not sorted. For example, a press at map
                // (10,20) and a drag to (30,5) give RectangleShape(10,20,30,5,rotation).
                return new RectangleShape(x1, y1, mend.x, mend.y, pane.getRotation());
        }
        return null;
    }

    public void viewChanged(ViewEvent e) {
    }

    /**
     * Setting the same source does nothing. Both listeners are removed from the old source before
     * being added to the new one, so only the current source drives this panel. A synthetic view
     * change then fits the pane to the new source at once, without waiting for that source's first
     * event.
     */
    public void setExternalViewSource(ViewSource d) {
        if (externalViewSource != d) {
            if (externalViewSource != null) {
                externalViewSource.getView().removeViewListener(externalViewListener);
                externalViewSource.removeViewSelectionListener(externalViewSelection);
            }
            externalViewSource = d;
            if (externalViewSource != null) {
                externalViewSource.getView().addViewListener(externalViewListener);
                externalViewSource.addViewSelectionListener(externalViewSelection);
                externalViewListener.viewChanged(new ViewEvent(externalViewSource.getView()));
            }
        }
    }

    public ViewSource getExternalViewSource() {
        return externalViewSource;
    }

    public Color getExternalViewColor() {
        return externalViewColor;
    }

    public void setExternalViewColor(Color externalViewColor) {
        this.externalViewColor = externalViewColor;
    }

    /**
     * Only the position transform is kept. paint hands it to each edit shape, so shapes are drawn
     * with the transform from the most recent repaint pass.
     */
    public void dirtyMapRepainting(ArrayList<View> dirtyRegions, RectangularView clean, AffineTransform position,
                                   AffineTransform inversePosition, View view, double rotation, double scale) {
        clipTransform = position;
    }

    public int getZOrder() {
        return Z_ORDER;
    }

    /**
     * Returns true when the event was handled for the external view. Returns false when there is
     * no external source or the event does not apply, so other layers can handle it. p is the
     * mouse point in map coordinates and is used for hit-testing and panning.
     */
    public boolean mouseEvent(MouseEvent ev, DrawPane pane) {
        Point2D.Double p = new Point2D.Double(ev.getX(), ev.getY());

        pane.getInversePositionTransform().transform(p, p);

        if (externalViewSource != null) {
            // vsPoint holds the last screen position of a drag on the external view. An x of
            // Integer.MAX_VALUE marks that no drag is in progress.
            if (vsPoint == null)
                vsPoint = new Point();
            boolean inView = externalViewSource.getView().contains(p);

            switch (ev.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    if (inView) {
                        // Ctrl-click toggles the selection and a plain click always selects. The
                        // event's modifiers are passed on to the source.
                        if (ev.isControlDown()) {
                            externalViewSource.setViewSelected(!externalViewSource.isViewSelected(), ev.getModifiers());
                        } else {
                            externalViewSource.setViewSelected(true, ev.getModifiers());
                        }
                        ev.consume();
                        return true;
                    }
                    break;

                case MouseEvent.MOUSE_PRESSED:
                    if (inView) {
                        // A press inside the external view starts a drag, which the dragged case
                        // continues from vsPoint.
                        pane.setCursor(DrawPane.CURSOR_GRAB);
                        vsPoint.setLocation(ev.getX(), ev.getY());
                        ev.consume();
                        return true;
                    }
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    // Ending the drag also stops any automatic panning started when the mouse left
                    // the panel.
                    if (evTimer != null) {
                        evTimer.stop();
                        evTimer = null;
                    }
                    if (vsPoint.x != Integer.MAX_VALUE) {
                        vsPoint.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
                        pane.setCursor(DrawPane.CURSOR_HAND);
                        ev.consume();
                        return true;
                    }
                    break;
                case MouseEvent.MOUSE_MOVED:
                    if (inView) {
                        pane.setCursor(DrawPane.CURSOR_HAND);
                        ev.consume();
                        return true;
                    }
                    // the mouse moved outside the external view
                    pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // Leaving the external view while moving clears any drag marker.
                    vsPoint.setLocation(Integer.MAX_VALUE, Integer.MAX_VALUE);
                    break;
                case MouseEvent.MOUSE_DRAGGED:
                    if (vsPoint.x != Integer.MAX_VALUE) {
                        // While the mouse is within the panel bounds, the external view is panned
                        // by the map-space distance from the previous mouse point to the current
                        // one. For example, a previous point at map (100,50) and a current one at
                        // (104,50) give pan(-4,0). Any auto-pan timer is stopped first.
                        if (getBounds().contains(ev.getX(), ev.getY())) {
                            if (evTimer != null) {
                                evTimer.stop();
                                evTimer = null;
                            }
                            Point2D.Double vsp = new Point2D.Double(vsPoint.x, vsPoint.y);
                            pane.getInversePositionTransform().transform(vsp, vsp);
                            vsPoint.setLocation(ev.getX(), ev.getY());
                            externalViewSource.pan(vsp.x - p.x, vsp.y - p.y);
                        } else {
                            // Outside the bounds, a single ExtVTimer is started and then only fed
                            // the newest event, so it keeps steering toward the current mouse
                            // position.
                            if (evTimer == null) {
                                evTimer = new ExtVTimer();
                                evTimer.me = ev;
                                evTimer.start();
                            } else
                                evTimer.me = ev;
                        }
                        ev.consume();
                        return true;
                    }
                    break;
                case MouseEvent.MOUSE_WHEEL:
                    // A positive rotation zooms by 1 - i/11 and a negative one by 1 + 0.1·|i|. One
                    // notch each way gives 10/11 and 11/10, which multiply back to exactly 1.
                    int i = ((MouseWheelEvent) ev).getWheelRotation();
                    if (i > 0)
                        externalViewSource.zoom(1 - (1 / 11d) * i);
                    else
                        externalViewSource.zoom(1 - 0.1 * i);
                    return true;
            }
        }
        return false;
    }

    public DrawPane getDrawPane() {
        return pane;
    }

    /**
     * Clearing the cached arrow makes the next paint rebuild it at the new size.
     */
    public void setNorthSignArrowSize(int s) {
        northSize = s;
        northShape = null;
    }

    public int getNorthSignArrowSize() {
        return northSize;
    }

    public boolean isNorthSignVisible() {
        return northSignVisible;
    }

    public void setNorthSignVisible(boolean northSignVisible) {
        this.northSignVisible = northSignVisible;
    }

    /**
     * Repaints only when the flag actually changes.
     */
    public void setDrawingViewSelection(boolean drawingViewSelection) {
        if (this.drawingViewSelection != drawingViewSelection) {
            this.drawingViewSelection = drawingViewSelection;
            repaint();
        }
    }

    public boolean isDrawingViewSelection() {
        return drawingViewSelection;
    }

    public void disposeResources() {
        // nothing to dispose
    }


    /*
      * (non-Javadoc)
      *
      * @see java.awt.Component#paint(java.awt.Graphics)
      */
    @Override
    public void paint(Graphics g) {
        // The scale is in map units per pixel. Multiplying stroke widths by it gives strokes about
        // 3 and 1 pixels wide once the position transform is applied.
        double scale = pane.getScaleInUPP();

        // Without a transform or a usable scale nothing can be placed, so only the default
        // painting runs and paint listeners are not notified.
        if (pane.getPositionTransform() == null || Double.isNaN(scale)) {
            super.paint(g);
            return;
        }

        // Drawing on a copy keeps transforms, composites and hints from leaking into the caller's
        // Graphics.
        Graphics2D g2 = (Graphics2D) g.create();


        View view = pane.getView();

        if (externalViewSource != null) {

            Object oldAA = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            View extView = externalViewSource.getView();
            if (extView != null) {

                Composite old = g2.getComposite();
                // A disabled external view is drawn at half opacity.
                if (externalViewSource.isViewEnabled()) {
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                } else {
                    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                }
                g2.transform(pane.getPositionTransform());

                // The outline is stroked twice, first wide and then thin. The colours depend on
                // whether the view is selected, giving a two-tone border.
                BasicStroke stroke3 = new BasicStroke((float) (3.0 * scale), BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1);
                g2.setStroke(stroke3);
                if (externalViewSource.isViewSelected()) {
                    g2.setPaint(EditShape.SELECTED_OUTER_DEFAULT);
                } else {
                    g2.setPaint(EditShape.OUTER_DEFAULT);
                }
                g2.draw(extView);
                BasicStroke stroke1 = new BasicStroke((float) scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 1);
                g2.setStroke(stroke1);
                if (externalViewSource.isViewSelected()) {
                    g2.setPaint(EditShape.SELECTED_INNER_DEFAULT);
                } else {
                    g2.setPaint(EditShape.INNER_DEFAULT);
                }
                g2.draw(extView);
                g2.setComposite(old);
            }
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
        }

        // Edit shapes that are Views are painted only if they intersect the pane's view; all other
        // edit shapes are always painted. Each shape gets its own Graphics copy, so one shape's
        // settings cannot affect the next.
        ArrayList<EditShape> editShapes = pane.getEditShapes();
        if (editShapes != null) {
            int s = editShapes.size();
            for (int i = 0; i < s; i++) {
                EditShape es = (EditShape) editShapes.get(i);
                if (es instanceof View) {
                    View ss = (View) es;
                    if (view.intersects(((View) ss))) {
                        Graphics2D lg2 = (Graphics2D) g2.create();
                        ((EditShape) ss).paint(lg2, clipTransform, pane.getScaleInUPP(), pane.getRotation());
                        lg2.dispose();
                    }
                } else {
                    Graphics2D lg2 = (Graphics2D) g2.create();
                    es.paint(lg2, clipTransform, pane.getScaleInUPP(), pane.getRotation());
                    lg2.dispose();
                }
            }
        }
        if (isNorthSignVisible()) {
            Graphics2D ng2 = (Graphics2D) g2.create();
            ng2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.6f));
            ng2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The arrow and letter are built once and cached until the size changes. half uses
            // integer division, so both 32 and 33 give 16. For 32 the tip is at (0,-16), the barbs
            // at (±5.33,16) and the notch at (0,12). The letter comes from the "northletter"
            // message and is centred using the bounds of its first glyph.
            if (northShape == null) {
                float half = (northSize / 2);
                northShape = new GeneralPath();
                northShape.moveTo(0, -half);
                northShape.lineTo(half / 3f, half);
                northShape.lineTo(0, 3f * half / 4f);
                northShape.lineTo(-half / 3f, half);
                northShape.closePath();
                String nl = BundleMessages.getMessage("northletter");
                GlyphVector gv = getFont().createGlyphVector(ng2.getFontRenderContext(), nl);

                Rectangle nbounds = gv.getGlyphOutline(0).getBounds();
                northLetter = gv.getOutline(-(float) nbounds.getWidth() / 2f, (float) nbounds.getHeight() / 2f);
            }
            // The region orientation is converted with TO_RAD and combined with the pane's
            // rotation, so the arrow turns together with the map.
            double angle = pane.getRegion().getOrientation() * TO_RAD + pane.getRotation();

            float size = (float) northShape.getBounds().getHeight();

            // The arrow's origin is placed one arrow-height in from the right and bottom edges,
            // enlarged by 1.1, and rotated about that origin by the negative angle.
            ng2.translate(getWidth() - size, getHeight() - size);
            ng2.scale(1.1, 1.1);

            ng2.rotate(-angle, 0, 0);

            ng2.setColor(nc1);
            ng2.fill(northShape);
            ng2.setColor(nc2);
            ng2.draw(northShape);
            ng2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));
            Rectangle nbounds = northLetter.getBounds();
            // The oval is filled in nc2, which is still the current colour, at 0.9 opacity. It
            // sits a few pixels larger than the letter and forms a light backdrop for the dark
            // letter drawn next.
            ng2.fillOval(-(int) (nbounds.getWidth() / 2.0) - 2, -(int) (nbounds.getHeight() / 2.0) - 2, (int) nbounds.getWidth() + 5, (int) nbounds.getHeight() + 5);

            ng2.setColor(nc1);
            ng2.fill(northLetter);

            ng2.dispose();

        }
        // The corner arms are one sixth of the average of width and height. For example, a 601×401
        // panel gives w=600, h=400 and st=(1000/2)/6=83. Each corner gets two yellow lines on the
        // outer edge and one black line inside them.
        if (drawingViewSelection && pane.isViewSelected()) {
            int w = getWidth() - 1;
            int h = getHeight() - 1;
            int st = ((w + h) / 2) / 6;

            g2.setColor(Color.YELLOW);
            //top left
            g2.drawLine(0, 0, st, 0);
            g2.drawLine(0, 1, st, 1);
            g2.drawLine(0, 2, 0, st);
            g2.drawLine(1, 2, 1, st);
            //top right
            g2.drawLine(w, 0, w - st, 0);
            g2.drawLine(w, 1, w - st, 1);
            g2.drawLine(w, 2, w, st);
            g2.drawLine(w - 1, 2, w - 1, st);
            //bottom left
            g2.drawLine(0, h, st, h);
            g2.drawLine(0, h - 1, st, h - 1);
            g2.drawLine(0, h - 2, 0, h - st);
            g2.drawLine(1, h - 2, 1, h - st);
            //bottom right
            g2.drawLine(w, h, w - st, h);
            g2.drawLine(w, h - 1, w - st, h - 1);
            g2.drawLine(w, h - 2, w, h - st);
            g2.drawLine(w - 1, h - 2, w - 1, h - st);

            g2.setColor(Color.BLACK);
            //top left
            g2.drawLine(2, 2, st, 2);
            g2.drawLine(2, 3, 2, st);
            //top right
            g2.drawLine(w - 2, 2, w - st, 2);
            g2.drawLine(w - 2, 3, w - 2, st);
            //bottom left
            g2.drawLine(2, h - 2, st, h - 2);
            g2.drawLine(2, h - 3, 2, h - st);
            //bottom right
            g2.drawLine(w - 2, h - 2, w - st, h - 2);
            g2.drawLine(w - 2, h - 3, w - 2, h - st);
        }
        // The copy is disposed before listeners are fired, and they receive the caller's original
        // Graphics.
        g2.dispose();
        firePaintListenerEvent((Graphics2D) g);
    }


    /**
     * Views that are missing or have zero width or height are ignored, and so is every change
     * while the pane has no transform. Work always runs on the event thread. Each change stores a
     * clone and starts the 250 ms accumulator, so changes inside that window only replace
     * lastExternalView and the timer then works on the newest one.
     */
    private ViewListener externalViewListener = new ViewListener() {
        public void viewChanged(ViewEvent ve) {
            final View remoteView = ve.getView();
            if (pane.getPositionTransform() == null || remoteView == null)
                return;
            if (remoteView.getWidth() == 0d || remoteView.getHeight() == 0d)
                return;
            if (SwingUtilities.isEventDispatchThread()) {
                lastExternalView = (View) ve.getView().clone();
                accumulator.start();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        lastExternalView = (View) ve.getView().clone();
                        accumulator.start();
                    }
                });
            }

        }

        // The external view is first clipped to the pane's view when they overlap. localView is
        // the pane's view scaled by 0.6 about its centre: the map goes p to 0.6p + (dx,dy), then
        // back by 0.6·centre, giving 0.6p + 0.4·centre. For example, an x range of 0..100 becomes
        // 20..80.
        private void method(View remoteView) {
            View o = remoteView;

            if (o.intersects(pane.getView())) {
                Area a = new Area(o);
                a.intersect(new Area(pane.getView()));
                o = new ArbitraryView(a);
            }
            View localView = (View) pane.getView().clone();
            double dx = localView.getCenterX();
            double dy = localView.getCenterY();

            AffineTransform at = AffineTransform.getTranslateInstance(dx, dy);
            at.scale(0.6, 0.6);
            localView.transform(at);
            at.setToTranslation(-dx * 0.6, -dy * 0.6);
            localView.transform(at);


            // The tests compare the external view's larger side with the same side of the central
            // area. For a central width of 60: an external width of 4 zooms by 2 because 48 < 60,
            // and a width of 20 zooms by 0.5 because 80 > 60. Widths from 5 to 15 keep the zoom
            // and may pan.
            if ((12d * o.getWidth() < localView.getWidth()) && o.getWidth() >= o.getHeight()
                    || (12d * o.getHeight() < localView.getHeight()) && o.getWidth() <= o.getHeight()) {
                pane.zoom(2d, o.getCenterX(), o.getCenterY());
            } else if ((4d * o.getWidth() > localView.getWidth()) && o.getWidth() >= o.getHeight()
                    || (4d * o.getHeight() > localView.getHeight()) && o.getWidth() <= o.getHeight()) {
                pane.zoom(0.5, o.getCenterX(), o.getCenterY());
            } else if (!localView.contains((Shape) o)) {
                // Only the edge that sticks out is moved onto the central area's edge. For
                // example, a central minimum Y of 20 and an external minimum Y of 15 give pany =
                // 5.
                double panx = 0, pany = 0;
                if (!localView.contains(localView.getCenterX(), o.getMinimumY())
                        && localView.getMinimumY() >= o.getMinimumY()) {
                    // in upperside
                    pany = localView.getMinimumY() - o.getMinimumY();
                } else if (!localView.contains(localView.getCenterX(), o.getMaximumY())) {
                    pany = localView.getMaximumY() - o.getMaximumY();
                }
                if (!localView.contains(o.getMinimumX(), localView.getCenterY())
                        && localView.getMinimumX() >= o.getMinimumX()) {
                    panx = localView.getMinimumX() - o.getMinimumX();
                } else if (!localView.contains(o.getMaximumX(), localView.getCenterY())) {
                    panx = localView.getMaximumX() - o.getMaximumX();
                }
                pane.pan(panx, pany);
            }
            // Each adjustment restarts the 500 ms timer, so the full dirty-region repaint waits
            // until the adjustments stop.
            t.restart();
            repaint(10);

        }

        // One-shot timer (set in the initializer below) that marks the whole pane dirty after
        // adjustments settle.
        @SuppressWarnings("serial")
        private Timer t = new Timer(500, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pane.addAllDirtyRegion();
            }
        });
        private Timer accumulator = new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                method(lastExternalView);
            }
        });
        private View lastExternalView;
        {
            t.setRepeats(false);
            accumulator.setRepeats(false);
        }
    };

    private ViewSelectionListener externalViewSelection = new ViewSelectionListener() {
        // Only the colour field changes here. The outline itself reads selection and enabled state
        // from the source during paint, so the enable and disable events just repaint.
        public void viewSelected(EventObject e) {
            externalViewColor = new Color(255, 0, 0, 192);
            repaint();
        }

        public void viewDeselected(EventObject e) {
            externalViewColor = new Color(255, 192, 0, 192);
            repaint();
        }

        public void viewDisabled(EventObject e) {
            repaint();

        }

        public void viewEnabled(EventObject e) {
            repaint();

        }
    };


    /**
     * Fires every 50 ms while a drag on the external view has left the panel. Each tick reads the
     * latest stored event me.
     */
    private class ExtVTimer extends Timer {
        MouseEvent me;

        public ExtVTimer() {
            super(50, null);
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //We'll move the external view towards the mouse slowly
                    Point2D.Double exc = new Point2D.Double(externalViewSource.getView().getCenterX(), externalViewSource.getView().getCenterY());

                    pane.getPositionTransform().transform(exc, exc);

                    Point center = new Point((int) exc.x, (int) exc.y);
                    double theta = Math.atan2(me.getY() - center.y, me.getX() - center.x);
                    Point2D.Double mp = new Point2D.Double(center.x + 5 * Math.cos(theta), center.y + 5 * Math.sin(theta));
                    pane.getInversePositionTransform().transform(mp, mp);
                    double panx = externalViewSource.getView().getCenterX() - mp.x;
                    double pany = externalViewSource.getView().getCenterY() - mp.y;
                    externalViewSource.pan(panx, pany);
                }
            });
            setRepeats(true);
        }
    }

    private DrawPane pane;

    private ViewSource externalViewSource;
    /**
     * Screen position of the current drag on the external view; see mouseEvent for the sentinel.
     */
    private Point vsPoint;
    /**
     * Press and current points in map coordinates. An mstart.x of Double.MAX_VALUE means no
     * rectangle is in progress.
     */
    private Point2D.Double mstart, mend;

    private ExtVTimer evTimer;

    /**
     * Position transform stored by dirtyMapRepainting and passed to the edit shapes' paint.
     */
    private AffineTransform clipTransform;
    /**
     * Cached arrow shape and letter outline; null means rebuild on the next paint.
     */
    private GeneralPath northShape;
    private Shape northLetter;
    private int northSize;
    private boolean northSignVisible;
    private boolean drawingViewSelection;

    //North compas colours
    private static Color nc1 = new Color(0, 0, 0), nc2 = new Color(240, 240, 240);

    private Color externalViewColor;
    private int Z_ORDER = 10000;

    /**
     * Converts the region orientation from degrees to radians in paint.
     */
    private static final double TO_RAD = Math.PI / 180d;


    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/auxiliary/AuxiliaryShapes.java,v 1.8 2009/01/24 12:33:16 devuser Exp $";
}
