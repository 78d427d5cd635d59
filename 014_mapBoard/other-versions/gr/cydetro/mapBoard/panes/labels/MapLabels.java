/*
 * A transparent overlay panel that shows map labels from one buffered image and turns mouse hits
 * on labels into highlights and link events. dirtyMapRepainting passes each redrawn view to a
 * LabelRenderer and wakes it; paint then draws the field image unless a gesture is under way or
 * painting is suppressed, flags that LabelGestureListener sets. Two maps link features and their
 * labels: mouseEvent scans featureByLabel for hits, and getClickableLabel looks up
 * labelsByFeature. setOperating starts or stops the renderer, and the starting value comes from a
 * system preference read in the constructor.
 */
package gr.cydetro.mapBoard.panes.labels;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.panes.PaintPropagatorPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.prefs.Preferences;

// Rendering is done on a background thread.

public class MapLabels extends PaintPropagatorPanel implements LayeredComponent{

    /**
     * Feature-to-label lookup used by getClickableLabel; the clear methods set it to null, so
     * readers check for null first.
     */
    HashMap<GeographicFeature, MapLabel> labelsByFeature;
    /**
     * Label-to-feature map scanned by mouseEvent for hit testing; only clearLabelCache resets it,
     * so clearAll and disposeResources leave old labels clickable.
     */
    HashMap<MapLabel, GeographicFeature> featureByLabel;
    /**
     * Feature currently highlighted after a mouse move, remembered so its layer's highlight can be
     * cleared when the pointer moves to another feature or off every label.
     */
    private GeographicFeature selectedFeature;
    BufferedImage image;
    LabelRenderer renderer;
    ArrayList<Layer> layers = new ArrayList<Layer>();
    /**
     * Set by LabelGestureListener; while true, paint skips the image unless alwaysPaintLabels is
     * on.
     */
    boolean gesturing=false;
    /**
     * Set at the end of a gesture when alwaysPaintLabels is off; paint draws nothing while it is
     * true.
     */
    boolean paintSuppressed;
    Color color;
    
    //LayeredComponent...
    Rectangle bounds;
    Point2D.Double origin;
    Dimension size;
    /**
     * Compares by subtracting z-orders, so layers sort in ascending z-order.
     */
    Comparator<Layer> layerComparator = new ZOrderComparator(this); //orders layers by z-order
    boolean alwaysPaintLabels = false;
    //Asynchronous operation 
    boolean operating = true;
    
    public MapLabels(DrawPane pane) {
        super(null,pane);
        setLayout(null);
       setOpaque(false);
       setDoubleBuffered(false);
       // A missing key keeps operating true; any stored text other than "true", ignoring case, is
       // parsed as false and turns labels off.
       String s = Preferences.systemNodeForPackage(MapLabels.class).get(preferenceKey, null);
       if (s != null)
            try {
               operating = Boolean.parseBoolean(s);
               
            }
            catch (Exception e) {
                operating = true;
            }
        
        LabelGestureListener listener = new LabelGestureListener(this);
        // The gesture listener is registered only when the map board has a gesture manager, so
        // without one the gesturing and paintSuppressed flags never change.
        if (pane.getMapBoard().getGestureManager() != null)
              pane.getMapBoard().getGestureManager().addGestureListener(listener);
        
       // With operating true this creates and starts the renderer; with false the renderer stays
       // null.
       setOperating(operating);
    }
    
     @Override
   public void dirtyMapRepainting(ArrayList layers, RectangularView bounds, AffineTransform coarseTransform,  AffineTransform affineTransform, View originalView, double sx, double sy) {
       // Labels are not refreshed while labels are off, during animation or in flight mode.
       if (!operating)
           return;
       if (pane.isAnimating() || pane.isInFlightMode())
           return;
        // A non-rectangular view is replaced by its bounding rectangle, so the renderer only ever
        // receives rectangular views.
        if (!originalView.isRectangle())
            originalView = new RectangularView(originalView.getBounds2D());
      
       if (alwaysPaintLabels)
            renderer.renderAll(coarseTransform, affineTransform, originalView, sx, sy);
       else {
            renderer.render(coarseTransform, affineTransform, originalView, sx, sy);
            // notify must be called while holding the renderer's monitor, otherwise it throws
            // IllegalMonitorStateException; this wakes the renderer after render has been handed
            // the new view.
            synchronized(renderer) {
                renderer.notify();
            }
        }
    }

    /**
     * true always creates and starts a fresh LabelRenderer; false asks the current one to stop
     * through stopRequested and drops the reference, which other code checks by testing operating
     * first.
     */
    public void setOperating(boolean b) {
        operating = b;
        if (b) {
            renderer = new LabelRenderer(this);
            renderer.start();
        }
        else {
            if (renderer != null)
                renderer.stopRequested = true;
            renderer = null;
        }
    }
    
    public boolean isOperating() {
        return operating;
    }

    public int getZOrder() {
        return zOrder;
    }
    
    private int zOrder = 200;
   
   
    /**
     * Returns true when a label consumed the event; mouse coordinates are compared directly with
     * each label's contains, and HashMap order, not z-order, decides which of two overlapping
     * labels is tested first.
     */
    public boolean mouseEvent(MouseEvent e, DrawPane dp) {
        if (featureByLabel != null && featureByLabel.size() > 0) {
                    
            int i, j;

            i = e.getX();
            j = e.getY();
            Iterator<MapLabel> I = featureByLabel.keySet().iterator();
            while (I.hasNext()) {
                MapLabel g = I.next();

                if (g.contains(i, j)) {

                    switch (e.getID()) {

                        case MouseEvent.MOUSE_CLICKED:
                            // A click on a label without a URL breaks out of the switch and the
                            // scan goes on to the next label.
                            if (g.getURL() != null) {
                                // open the link.
                                Cursor c = dp.getCursor();
                                // The wait cursor covers the synchronous dispatch of the action
                                // event, and the saved cursor is restored afterwards.
                                dp.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                dp.fireMapBoardActionEvent(new MapBoardActionEvent(dp.getMapBoard(), 2, i, j, featureByLabel.get(g), g.getURL()));
                                dp.setCursor(c);
                                return true;

                            }
                            break;
                        case MouseEvent.MOUSE_MOVED:
                            //visual feedback: highlight the feature
                            GeographicFeature gff = featureByLabel.get(g);
                            if (selectedFeature != null) {
                                // The old highlight is cleared only when a different feature is
                                // entered, so moving within one label keeps its selection.
                                if (!selectedFeature.equals(gff)) {
                                    selectedFeature.getLayer().getHighlightModel().clearSelection();
                                }
                            }
                            dp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                            gff.getLayer().getHighlightModel().setSelection(gff);
                            
                            
                            selectedFeature = gff;
                            return true;

                    }
                }

            }
        }
        
        // Reached when no label consumed the event, for example the pointer left every label, so
        // any highlight from an earlier move is removed.
        if (selectedFeature != null) {
            selectedFeature.getLayer().getHighlightModel().clearSelection();
            selectedFeature = null;
        }
        return false;
    }
    
    
    /**
     * Flushes every cached label image and drops both maps, which also stops hit testing until new
     * labels are stored.
     */
    public void clearLabelCache() {
        if (labelsByFeature != null) {
            Iterator<MapLabel> I = labelsByFeature.values().iterator();
            while (I.hasNext()) {
                MapLabel bi = I.next();
                bi.getImage().flush();
            }
            labelsByFeature = null;
            
        }
        labelsByFeature = null;
        featureByLabel = null;
    }
    
    
    public void clearAll() {
       // Unlike clearLabelCache, this also releases the composite label image but keeps
       // featureByLabel.
       if (image != null)
            image.flush();
        image = null;
        if (labelsByFeature != null) {
            Iterator<MapLabel> I = labelsByFeature.values().iterator();
            while (I.hasNext()) {
                MapLabel bi = I.next();
                bi.getImage().flush();
            }
            labelsByFeature = null;
        }
    }

    
    public void disposeResources() {
        // Same releases as clearAll: the composite image and the label images, with featureByLabel
        // left in place.
        if (image != null) {
            image.flush();
            image = null;
        }
        if (labelsByFeature != null) {
            Iterator<MapLabel> I = labelsByFeature.values().iterator();
            while (I.hasNext()) {
                MapLabel bi = I.next();
                bi.getImage().flush();
            }
            labelsByFeature = null;
        }
   }
    
   public boolean getAlwaysPaintLabels() {
        return alwaysPaintLabels;
    }

    public void setAlwaysPaintLabels(boolean alwaysPaintLabels) {
        this.alwaysPaintLabels = alwaysPaintLabels;
    }
    
  @Override
    public void paint(Graphics grphcs) {
        // Nothing is drawn until the pane has a position transform.
        if (pane.getPositionTransform() == null)
            return;

        if (image != null && (!gesturing || alwaysPaintLabels) && !paintSuppressed) {
            
            Graphics2D g2d = (Graphics2D) grphcs;
            g2d.setRenderingHints(pane.getRenderer().getLowQualityRenderingHints());
            // Drawn at the panel's top-left corner, so the image must already be in panel
            // coordinates.
            g2d.drawImage(image,0,0,this); //image is displayed in original size.
            firePaintListenerEvent(g2d);
            
        }
    }
  
    /**
     * Returns null when the cache is cleared, the feature has no label, or its label has no URL.
     */
    public MapLabel getClickableLabel(GeographicFeature gf) {
        if (labelsByFeature == null)
            return null;
        MapLabel label = labelsByFeature.get(gf);
        if (label != null && label.getURL() != null)
            return label;
        else
            return null;
        
    }    
    
    private static String preferenceKey = "".intern(); //NOI18N
    public static final String SRC_VERSION_INFO="".intern();
    
}
