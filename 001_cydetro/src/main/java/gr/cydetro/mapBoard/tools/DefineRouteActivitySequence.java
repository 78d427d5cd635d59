/*
 * Drives a three-step map tool that builds a route out of polyline features. Step 1 picks a
 * starting part and a start point, step 2 appends adjacent parts (a right click drops the last
 * one), and step 3 picks the end point; advancing past step 3 merges the parts in accept() and
 * resets to step 1. mouseEvent converts pane events to map coordinates and feeds cursor moves to
 * the pane's asynchronous feature fetcher, whose callback chooses and highlights the candidate
 * kept in topgf. The route, start, end and pending points are shared state that the paint listener
 * overlays on the auxiliary shapes pane, and subclasses gate the candidate search through
 * isValidToWork.
 */
package gr.cydetro.mapBoard.tools;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.geofeature.AbstractMultipartPointSequence;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.RefGeographicFeature;
import gr.cydetro.map.model.geofeature.RefLineString;
import gr.cydetro.map.model.geofeature.RefPointSequence;
import gr.cydetro.map.model.geofeature.RefPolyLine;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.mapBoard.AsynchronousGFFetch;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.PaintListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;

/**
 * Class that handles defining a route, that is selecting/ordering/flipping
 * geographical features to create a paths for this route.
 */

public abstract class DefineRouteActivitySequence implements UserActivitySequence {

    /**
     * Pane supplying the feature fetcher, clip views, cursor, region and auxiliary shapes pane
     * used throughout.
     */
    protected DrawPane pane;
    protected AbstractButton tool;

    /**
     * Current step, 1 to 3; next() briefly raises it to 4 before reset() returns it to 1.
     */
    private int step;
    private boolean nextAvailable;
    private boolean previousAvailable;

    /**
     * Receives step and availability changes; may be null, so every notification checks it first.
     */
    private UserActivityListener listener;


    /**
     * Constructor.
     *
     * @param pane the <code>DrawPane</code>
     * @param tool the <code>AbstractButton</code> to activate this tool
     */
    public DefineRouteActivitySequence(DrawPane pane, AbstractButton tool) {
        this.pane = pane;
        this.tool = tool;
        // reset() runs before the callbacks are registered, so the tool starts at step 1 with no
        // route, candidate or points.
        reset();
        // Called with the features found near the cursor; picks the first one that may extend the
        // route, highlights it as topgf and sets the cursor, or clears the candidate when none
        // qualifies.
        pane.getAsynchronousGFFetcher().addListener(new AsynchronousGFFetch() {
            @Override
            public void gfReady(GeographicFeature[] lgf) {
                // Subclass gate: while it returns false, the candidate and highlight are left as
                // they are.
                if (!isValidToWork())
                    return;
                int firstValid = -1;
                // Physical parts already in the route, so a feature the route already uses is not
                // offered again.
                final HashSet<Object> parts = new HashSet<Object>();
                if (refPoly != null) {
                    for (int i = refPoly.getNumberOfParts() - 1; i >= 0; i--)
                        parts.add(((RefLineString) refPoly.getPart(i)).getPart(0));
                }
                Region r = DefineRouteActivitySequence.this.pane.getRegion();
                Point2D.Double end0 = null, end1 = null;
                if (refPoly != null) {
                    // end0 is the route's last point. end1, its first point, is set only while the
                    // route has a single part, since that part may still be flipped and extended
                    // from either end.
                    end0 = new Point2D.Double(refPoly.getPointX(refPoly.getNumberOfPoints() - 1), refPoly.getPointY(refPoly.getNumberOfPoints() - 1));
                    if (refPoly.getNumberOfParts() < 2)
                        end1 = new Point2D.Double(refPoly.getPointX(0), refPoly.getPointY(0));
                }
                GeographicFeature wtopgf;   // specific to find out if layer painter is invisible
                // Scans in array order and stops at the first feature on an enabled layer with a
                // visible painter that is a polyline not yet in the route. With no route yet any
                // such feature qualifies; otherwise one of its ends must lie closer than ADJUCENT
                // to end0, or to end1 when end1 is set.
                for (int i = 0; i < lgf.length && firstValid == -1; i++)
                    if (DefineRouteActivitySequence.this.pane.getClipViewHandler().getDefaultClipView().getViewingParameters(lgf[i].getLayer()).isEnabled() &&
                            !(DefineRouteActivitySequence.this.pane.getClipViewHandler().getDefaultClipView().getViewingParameters(lgf[i].getLayer()).getLayerPainter() instanceof InvisibleLayerPainter) &&
                            lgf[i] instanceof IPolyLine)
                        if (refPoly == null || !parts.contains(lgf[i]))
                            if (end0 != null) {
                                // A referenced feature qualifies if any of its physical parts,
                                // tried from last to first, touches a route end.
                                AbstractMultipartPointSequence amps = (AbstractMultipartPointSequence) lgf[i];
                                if (amps.isReferenced()) {
                                    GeographicFeatureArray pp = ((RefGeographicFeature) amps).getPhysicalParts();
                                    for (int j = pp.size() - 1; j >= 0 && firstValid == -1; j--) {
                                        PointSequence pl = (PointSequence) pp.get(j);
                                        if (r.measureDistance(end0.x, end0.y, pl.getPointX(0), pl.getPointY(0)) < ADJUCENT || r.measureDistance(end0.x, end0.y, pl.getPointX(pl.getNumberOfPoints() - 1), pl.getPointY(pl.getNumberOfPoints() - 1)) < ADJUCENT ||
                                                end1 != null && (r.measureDistance(end1.x, end1.y, pl.getPointX(0), pl.getPointY(0)) < ADJUCENT || r.measureDistance(end1.x, end1.y, pl.getPointX(pl.getNumberOfPoints() - 1), pl.getPointY(pl.getNumberOfPoints() - 1)) < ADJUCENT))
                                            firstValid = i;
                                    }
                                } else {
                                    // A plain polyline is tested by its own first and last points.
                                    IPolyLine pl = (IPolyLine) lgf[i];
                                    if (r.measureDistance(end0.x, end0.y, pl.getPointX(0), pl.getPointY(0)) < ADJUCENT || r.measureDistance(end0.x, end0.y, pl.getPointX(pl.getNumberOfPoints() - 1), pl.getPointY(pl.getNumberOfPoints() - 1)) < ADJUCENT ||
                                            end1 != null && (r.measureDistance(end1.x, end1.y, pl.getPointX(0), pl.getPointY(0)) < ADJUCENT || r.measureDistance(end1.x, end1.y, pl.getPointX(pl.getNumberOfPoints() - 1), pl.getPointY(pl.getNumberOfPoints() - 1)) < ADJUCENT))
                                        firstValid = i;
                                }
                            } else
                                firstValid = i;
                // No candidate: restore the default cursor and drop any previous highlight
                // together with the pane's transfer handler and transferable string.
                if (firstValid == -1) {
                    DefineRouteActivitySequence.this.pane.setCursor(DrawPane.CURSOR_DEFAULT);
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                        DefineRouteActivitySequence.this.pane.setTransferHandler(null);
                        DefineRouteActivitySequence.this.pane.setTransferableString(null);
                    }
                    lgf = null;
                } else if (topgf == null || !topgf.equals(lgf[firstValid])) {
                    // Only a different candidate is handled here, and the old highlight is cleared
                    // before the new one is selected.
                    if (topgf != null) topgf.getLayer().getHighlightModel().clearSelection();
                    topgf = (IPolyLine) lgf[firstValid];
                    wtopgf = lgf[firstValid];
                    if (DefineRouteActivitySequence.this.pane.getClipViewHandler().getDefaultClipView().getViewingParameters(wtopgf.getLayer()).isEnabled() &&
                            !(DefineRouteActivitySequence.this.pane.getClipViewHandler().getDefaultClipView().getViewingParameters(wtopgf.getLayer()).getLayerPainter() instanceof InvisibleLayerPainter)) {
                        wtopgf.getLayer().getHighlightModel().setSelection(wtopgf);
                        DefineRouteActivitySequence.this.pane.setCursor(DrawPane.CURSOR_POINT_HAND);
                    } else
                        DefineRouteActivitySequence.this.pane.setCursor(DrawPane.CURSOR_DEFAULT);
                }
            }
        });
        pane.getAuxiliaryShapesPane().addPaintListener(paintListener);
    }


    /**
     * <code>MouseInputListener</code>s that were added receive all MouseEvents
     * from the map while the tool is activated.
     */
    public void addMouseInputListener(MouseInputListener ml) {
        // The set ignores duplicate registrations, and iteration works on a snapshot, so a
        // listener may add or remove listeners while an event is being dispatched.
        listeners.add(ml);
    }

    public void removeMouseInputListener(MouseInputListener ml) {
        listeners.remove(ml);
    }

    /**
     * Routes the event to the listener method matching its ID; IDs not listed, such as wheel
     * events, are not forwarded.
     */
    protected void fireMouseEvent(MouseEvent ev) {
        switch (ev.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                for (MouseInputListener mil : listeners)
                    mil.mouseClicked(ev);
                break;
            case MouseEvent.MOUSE_PRESSED:
                for (MouseInputListener mil : listeners)
                    mil.mousePressed(ev);
                break;
            case MouseEvent.MOUSE_RELEASED:
                for (MouseInputListener mil : listeners)
                    mil.mouseReleased(ev);
                break;
            case MouseEvent.MOUSE_MOVED:
                for (MouseInputListener mil : listeners)
                    mil.mouseMoved(ev);
                break;
            case MouseEvent.MOUSE_ENTERED:
                for (MouseInputListener mil : listeners)
                    mil.mouseEntered(ev);
                break;
            case MouseEvent.MOUSE_EXITED:
                for (MouseInputListener mil : listeners)
                    mil.mouseExited(ev);
                break;
            case MouseEvent.MOUSE_DRAGGED:
                for (MouseInputListener mil : listeners)
                    mil.mouseDragged(ev);
                break;
        }
    }

    /**
     * Hook for subclasses that decides whether the fetcher callback may look for candidates.
     */
    protected abstract boolean isValidToWork();


    @Override
    public void setListener(UserActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public int getNumberOfSteps() {
        // Start selection, part selection and end selection.
        return 3;
    }

    @Override
    public int getStep() {
        return step;
    }

    @Override
    public String getStepHelp(int step) {
        // Looks up the message for key "dras.step" followed by the step number, e.g. "dras.step2";
        // a missing key yields an empty string instead of an exception.
        try {
            return BundleMessages.getMessage("dras.step" + step);
        } catch (MissingResourceException ex) {
        }
        return "";
    }

    /**
     * Every step shows the look-and-feel's information icon.
     */
    public Icon getStepIcon(int step) {
        return UIManager.getIcon("OptionPane.informationIcon");
    }

    @Override
    public boolean isNextAvailable() {
        return nextAvailable;
    }

    @Override
    public boolean isPreviousAvailable() {
        return previousAvailable;
    }

    @Override
    public void next() {
        // Moving to step 2 un-highlights the feature clicked in step 1. That move happens only
        // from the step-1 click, which requires topgf to be set, because availability() never
        // offers next at step 1. Step 3 clears the pending point, and step 4 finishes the route
        // and returns to step 1.
        step++;
        if (step == 2) {
            topgf.getLayer().getHighlightModel().removeFromSelection(topgf);
            topgf = null;
        } else if (step == 3) {
            pendPoint = null;
        } else if (step == 4) {
            accept();
            reset();
        }
        // Availability is recomputed before the listener hears of the new step, so it can read
        // consistent flags.
        availability();
        if (listener != null) listener.stepChanged(step);
        pane.getAuxiliaryShapesPane().repaint();
    }

    @Override
    public void previous() {
        // Going back from step 2 discards the whole route and its start point, returning to start
        // selection.
        if (step == 2) {
            refPoly = null;
            startPoint = null;
            pendPoint = null;
        } else if (step == 3) {
            // Going back from step 3 keeps only the first part and drops every appended part along
            // with the end point.
            for (int i = refPoly.getNumberOfParts() - 1; i >= 1; i--)
                refPoly.removePart(i);
            endPoint = null;
            pendPoint = null;
        }
        step--;
        availability();
        if (listener != null) listener.stepChanged(step);
        pane.getAuxiliaryShapesPane().repaint();
    }

    protected void accept() {
        // Collects each route part's physical sequence and reversed flag, then rebuilds them as
        // one RefLineString whose start point comes from the first part and end point from the
        // last.
        PointSequence[] parts = new PointSequence[refPoly.getNumberOfParts()];
        boolean[] reverse = new boolean[parts.length];
        for (int i = refPoly.getNumberOfParts() - 1; i >= 0; i--) {
            parts[i] = ((RefLineString) refPoly.getPart(i)).getPart(0);
            reverse[i] = ((RefLineString) refPoly.getPart(i)).isPartReversed(0);
        }
        RefLineString rls = new RefLineString(parts);
        for (int i = 0; i < reverse.length; i++)
            rls.setPartReverse(i, reverse[i]);
        rls.setStartPoint(((RefLineString) refPoly.getPart(0)).getStartPoint());
        rls.setEndPoint(((RefLineString) refPoly.getPart(parts.length - 1)).getEndPoint());

        int id;
        // With a database-linked layer the id is one past the link's maximum id; otherwise it is
        // taken from System.nanoTime() and cast to an int.
        if (layer != null && layer.getDatabaseLink() != null)
            id = layer.getDatabaseLink().getMaximumID() + 1;
        else
            id = (int) (System.nanoTime() & (~0 << Integer.SIZE));
        refPoly = new RefPolyLine(id, new RefPointSequence[]{rls});
    }

    private void availability() {
        boolean oldPreviousAvailable = previousAvailable;
        boolean oldNextAvailable = nextAvailable;
        // Step 1 gives previous=false, next=false; steps 2 and 3 give both true. The listener is
        // told only about flags that actually changed.
        previousAvailable = step > 1;
        nextAvailable = step >= 2;
        if (previousAvailable != oldPreviousAvailable && listener != null)
            listener.previousAvailableChanged(previousAvailable);
        if (nextAvailable != oldNextAvailable && listener != null) listener.nextAvailableChanged(nextAvailable);
    }

    public void reset() {
        // Only clears fields. It neither notifies the listener nor touches highlights, so callers
        // such as next() run availability() and the notification themselves.
        step = 1;
        topgf = null;
        refPoly = null;
        pendPoint = null;
        endPoint = null;
        startPoint = null;
    }

    public void dispose() {
        // Removes the overlay and repaints so the route graphics disappear from the pane.
        pane.getAuxiliaryShapesPane().removePaintListener(paintListener);
        pane.repaint();
    }


    @Override
    public void mouseEvent(MouseEvent ev, DrawPane pane, Layer layer) {
        // Stored for accept(), which derives the new route id from this layer.
        this.layer = layer;

        Point2D.Double p2d = new Point2D.Double(ev.getX(), ev.getY());
        // Converts the pixel position to map coordinates in place; every distance and
        // closest-point query below uses these coordinates.
        pane.getInversePositionTransform().transform(p2d, p2d);
        if (step == 1) {
            switch (ev.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    // Only a single left click with a highlighted candidate starts a route.
                    if (ev.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(ev)) {
                        if (topgf != null) {
                            // start with the physical part closest to the click
                            PointSequence topps;
                            // By default the whole candidate is used. A referenced candidate is
                            // replaced by its physical part nearest the click.
                            topps = (PointSequence) topgf;
                            if (topgf.isReferenced()) {
                                double minDist = Double.MAX_VALUE;
                                GeographicFeatureArray pp = ((RefGeographicFeature) topgf).getPhysicalParts();
                                for (int i = pp.size() - 1; i >= 0; i--) {
                                    double dist = pp.getGeographicFeature(i).calculateMinimumDistance(p2d.x, p2d.y);
                                    if (dist < minDist) {
                                        minDist = dist;
                                        topps = (PointSequence) pp.get(i);
                                    }
                                }
                            }
                            // The route starts as one RefLineString wrapping the chosen part.
                            refPoly = new RefPolyLine(new RefPointSequence[]{new RefLineString(new PointSequence[]{topps})});
                            if (startPoint == null)
                                startPoint = new Point2D.Double();
                            // The start point is the point on that part closest to the click; the
                            // same Point2D object is reused across routes.
                            refPoly.getPart(0).getClosestPoint(p2d.x, p2d.y, startPoint);
                            // Moves to step 2, which also drops the candidate's highlight.
                            next();
                        }
                    }
                    break;
                case MouseEvent.MOUSE_MOVED:
                case MouseEvent.MOUSE_DRAGGED:
                    exited = false;
                    // Each move asks the fetcher for features near the new map position; its
                    // callback updates topgf.
                    pane.getAsynchronousGFFetcher().update(p2d.x, p2d.y, false);
                    break;
                case MouseEvent.MOUSE_EXITED:
                    // Leaving the pane drops the candidate and pending point so nothing stays
                    // highlighted.
                    exited = true;
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                    }
                    pendPoint = null;
                    pane.repaint();
                    break;
            }
        } else if (step == 2) {
            switch (ev.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    if (ev.getClickCount() == 1) {
                        if (SwingUtilities.isLeftMouseButton(ev)) {
                            // A left click adds the current candidate, which the fetcher callback
                            // already found adjacent to a route end.
                            if (topgf != null) {
                                Region r = pane.getRegion();
                                // Same ends as in the fetcher callback: the last route point, plus
                                // the first point while the route has one part.
                                Point2D.Double end0 = new Point2D.Double(refPoly.getPointX(refPoly.getNumberOfPoints() - 1), refPoly.getPointY(refPoly.getNumberOfPoints() - 1));
                                Point2D.Double end1 = null;
                                if (refPoly.getNumberOfParts() < 2)
                                    end1 = new Point2D.Double(refPoly.getPointX(0), refPoly.getPointY(0));
                                double minDist = Double.MAX_VALUE;
                                // among the physical parts adjacent to the route, take the one closest to the click
                                PointSequence topps;
                                topps = (PointSequence) topgf;
                                if (topgf.isReferenced()) {
                                    GeographicFeatureArray pp = ((RefGeographicFeature) topgf).getPhysicalParts();
                                    for (int i = pp.size() - 1; i >= 0; i--) {
                                        PointSequence pl = (PointSequence) pp.get(i);
                                        if (r.measureDistance(end0.x, end0.y, pl.getPointX(0), pl.getPointY(0)) < ADJUCENT || r.measureDistance(end0.x, end0.y, pl.getPointX(pl.getNumberOfPoints() - 1), pl.getPointY(pl.getNumberOfPoints() - 1)) < ADJUCENT ||
                                                end1 != null && (r.measureDistance(end1.x, end1.y, pl.getPointX(0), pl.getPointY(0)) < ADJUCENT || r.measureDistance(end1.x, end1.y, pl.getPointX(pl.getNumberOfPoints() - 1), pl.getPointY(pl.getNumberOfPoints() - 1)) < ADJUCENT)) {
                                            double d1 = pl.calculateMinimumDistance(p2d.x, p2d.y);
                                            if (d1 < minDist) {
                                                minDist = d1;
                                                topps = pl;
                                            }
                                        }
                                    }
                                }
                                // with a single part, flip it if the new part touches its start rather than its end
                                if (refPoly.getNumberOfParts() == 1) {
                                    Point2D.Double start0 = new Point2D.Double(refPoly.getPointX(0), refPoly.getPointY(0));
                                    double d00 = r.measureDistance(start0.x, start0.y, topps.getPointX(0), topps.getPointY(0));
                                    double d01 = r.measureDistance(start0.x, start0.y, topps.getPointX(topps.getNumberOfPoints() - 1), topps.getPointY(topps.getNumberOfPoints() - 1));
                                    double d10 = r.measureDistance(end0.x, end0.y, topps.getPointX(0), topps.getPointY(0));
                                    double d11 = r.measureDistance(end0.x, end0.y, topps.getPointX(topps.getNumberOfPoints() - 1), topps.getPointY(topps.getNumberOfPoints() - 1));
                                    // For example, if the new part's nearer end is 1 unit from the
                                    // route's start but 3 from its end, min(d00,d01)=1 <
                                    // min(d10,d11)=3, so the first part is reversed and its start
                                    // becomes the end that joins the new part.
                                    if (Math.min(d00, d01) < Math.min(d10, d11))
                                        ((RefLineString) refPoly.getPart(0)).setPartReverse(0, !((RefLineString) refPoly.getPart(0)).isPartReversed(0));
                                }
                                // reverse the new part when its last point is nearer to the route's end
                                Point2D.Double end = new Point2D.Double(refPoly.getPointX(refPoly.getNumberOfPoints() - 1), refPoly.getPointY(refPoly.getNumberOfPoints() - 1));
                                // For example, with the route's end at (0,0), a part running from
                                // (10,0) to (1,0) gives 10 - 1 = 9 > 0, so it is added reversed
                                // and traversed from (1,0).
                                boolean reverse = r.measureDistance(end.x, end.y, topps.getPointX(0), topps.getPointY(0))
                                        - r.measureDistance(end.x, end.y, topps.getPointX(topps.getNumberOfPoints() - 1), topps.getPointY(topps.getNumberOfPoints() - 1)) > 0;
                                // After appending, the first part's start point is set again,
                                // because a right click that leaves one part clears it.
                                refPoly.addPart(new PointSequence[]{new RefLineString(topps, reverse)});
                                ((RefLineString) refPoly.getPart(0)).setStartPoint(startPoint);
                            }
                        } else if (SwingUtilities.isRightMouseButton(ev)) {
                            // A right click removes the last appended part but never the first.
                            // Once one part remains, its start point is cleared, matching the
                            // state before any part was added.
                            if (refPoly.getNumberOfParts() > 1) {
                                refPoly.removePart(refPoly.getNumberOfParts() - 1);
                                if (refPoly.getNumberOfParts() == 1)
                                    ((RefLineString) refPoly.getPart(0)).setStartPoint(null);
                            }
                        }
                        // Repaints after any single click, whichever button was used.
                        pane.repaint();
                    }
                    break;
                case MouseEvent.MOUSE_MOVED:
                case MouseEvent.MOUSE_DRAGGED:
                    exited = false;
                    pane.getAsynchronousGFFetcher().update(p2d.x, p2d.y, false);
                    break;
                case MouseEvent.MOUSE_EXITED:
                    exited = true;
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                    }
                    pendPoint = null;
                    pane.repaint();
                    break;
            }
        } else if (step == 3) {
            switch (ev.getID()) {
                case MouseEvent.MOUSE_CLICKED:
                    if (ev.getClickCount() == 1) {
                        if (SwingUtilities.isLeftMouseButton(ev)) {
                            // A fresh point is created for each click, so the end point handed to
                            // the last part is not the reused pendPoint.
                            endPoint = new Point2D.Double();
                            refPoly.getPart(refPoly.getNumberOfParts() - 1).getClosestPoint(p2d.x, p2d.y, endPoint);
                            ((RefLineString) refPoly.getPart(refPoly.getNumberOfParts() - 1)).setEndPoint(endPoint);
                            // Advancing from step 3 reaches step 4, which runs accept() and
                            // reset().
                            next();
                        }
                    }
                    // Runs after every click in step 3, including the one that finished the route:
                    // the candidate highlight and the pending point are dropped.
                    exited = true;
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                    }
                    pendPoint = null;
                    pane.repaint();
                    break;
                case MouseEvent.MOUSE_MOVED:
                case MouseEvent.MOUSE_DRAGGED:
                    // The pending point follows the cursor along the last route part and is drawn
                    // as a yellow cross until an end point is chosen.
                    if (pendPoint == null)
                        pendPoint = new Point2D.Double();
                    refPoly.getPart(refPoly.getNumberOfParts() - 1).getClosestPoint(p2d.x, p2d.y, pendPoint);
                    ((RefLineString) refPoly.getPart(0)).setStartPoint(startPoint);
                    pane.repaint();
                    fireMouseEvent(ev);
                    // Returns early because the event has already been dispatched; falling through
                    // would deliver it to listeners twice.
                    return;
                case MouseEvent.MOUSE_EXITED:
                    exited = true;
                    if (topgf != null) {
                        topgf.getLayer().getHighlightModel().clearSelection();
                        topgf = null;
                    }
                    pendPoint = null;
                    pane.repaint();
                    break;
            }
        }

        // All other events reach the registered listeners exactly once, after the tool's own
        // handling.
        fireMouseEvent(ev);
    }

    /**
     * The polyline currently highlighted as a candidate, or null when the cursor is over none.
     */
    public GeographicFeature getGeographicFeature() {
        return topgf;
    }


    /**
     * Draws the route and its start, end and pending markers after the pane has painted its
     * content.
     */
    private PaintListener paintListener = new PaintListener() {

        public void paintStarted(JComponent comp, Graphics2D g2, AffineTransform posTrans, AffineTransform invPosTrans) {
        }

        public void paintEnded(JComponent comp, Graphics2D g2, AffineTransform posTrans, AffineTransform invPosTrans) {
            // Map units per pixel; multiplying widths by it keeps them constant on screen. For
            // example, at 2 units per pixel the 8 * scale stroke is 16 map units, which is 8
            // pixels.
            double scale = pane.getScaleInUPP();
            // Works on a copy so the antialiasing hint and map transform do not leak into the
            // caller's Graphics2D, which is why the copy is disposed at the end.
            g2 = (Graphics2D) g2.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.transform(posTrans);

            // The route is drawn black 8 pixels wide and then orange 5 pixels wide, leaving an
            // orange line with a black outline.
            if (refPoly != null) {
                g2.setPaint(Color.BLACK);
                g2.setStroke(new BasicStroke((float) (8 * scale)));
                g2.draw(refPoly);
                g2.setPaint(Color.ORANGE);
                g2.setStroke(new BasicStroke((float) (5 * scale)));
                g2.draw(refPoly);
            }
            if (step == 1) {
                g2.setColor(Color.YELLOW);
                if (pendPoint != null) {
                    g2.setStroke(new BasicStroke((float) (2.0 * scale)));
                    // The cross is two diagonals spanning 6 pixels on each side of the point.
                    Line2D.Double line = new Line2D.Double(pendPoint.x - scale * 6, pendPoint.y - scale * 6, pendPoint.x + scale * 6, pendPoint.y + scale * 6);
                    g2.draw(line);
                    line.setLine(pendPoint.x - scale * 6, pendPoint.y + scale * 6, pendPoint.x + scale * 6, pendPoint.y - scale * 6);
                    g2.draw(line);
                }
            }
            // While the route has one part, its start is marked: orange once fixed, yellow at the
            // pending point otherwise.
            if (refPoly != null && refPoly.getNumberOfParts() == 1) {
                Point2D.Double p;
                if (startPoint != null) {
                    p = startPoint;
                    g2.setColor(Color.ORANGE);
                } else {
                    p = pendPoint;
                    g2.setColor(Color.YELLOW);
                }
                if (p != null) {
                    g2.setStroke(new BasicStroke((float) (2.0 * scale)));
                    Line2D.Double line = new Line2D.Double(p.x - scale * 6, p.y - scale * 6, p.x + scale * 6, p.y + scale * 6);
                    g2.draw(line);
                    line.setLine(p.x - scale * 6, p.y + scale * 6, p.x + scale * 6, p.y - scale * 6);
                    g2.draw(line);
                }
            }
            Point2D.Double p = null;
            // In step 3 the end is marked the same way: orange once chosen, yellow following the
            // cursor before that.
            if (step == 3) {
                if (endPoint != null) {
                    p = endPoint;
                    g2.setColor(Color.ORANGE);
                } else {
                    p = pendPoint;
                    g2.setColor(Color.YELLOW);
                }
                if (p != null) {
                    g2.setStroke(new BasicStroke((float) (2.0 * scale)));
                    Line2D.Double line = new Line2D.Double(p.x - scale * 6, p.y - scale * 6, p.x + scale * 6, p.y + scale * 6);
                    g2.draw(line);
                    line.setLine(p.x - scale * 6, p.y + scale * 6, p.x + scale * 6, p.y - scale * 6);
                    g2.draw(line);
                }
            }
            g2.dispose();
        }
    };


    /**
     * True after the cursor has left the pane and false again once it moves; protected so
     * subclasses can read it.
     */
    protected boolean exited;
    /**
     * Candidate polyline under the cursor. It is highlighted in its layer, and every path that
     * nulls it also clears that highlight.
     */
    private IPolyLine topgf;
    /**
     * Layer most recently passed to mouseEvent; null until the first event arrives.
     */
    protected Layer layer;
    private CopyOnWriteArraySet<MouseInputListener> listeners = new CopyOnWriteArraySet<MouseInputListener>();

    /**
     * Route under construction: one RefLineString per chosen part in step 2, and after accept() a
     * single RefLineString holding them all.
     */
    protected RefPolyLine refPoly;
    /**
     * Start, end and pending points in map coordinates, each lying on the first or last route
     * part.
     */
    private Point2D.Double startPoint;
    private Point2D.Double endPoint;
    private Point2D.Double pendPoint;

    // distance below which two end points count as adjacent
    private static final double ADJUCENT = 5;

}
