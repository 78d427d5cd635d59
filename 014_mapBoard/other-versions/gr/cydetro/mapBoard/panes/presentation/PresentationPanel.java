package gr.cydetro.mapBoard.panes.presentation;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The <code>PresentationPanel</code> is a transparent panel that contains the
 * {@link PresentationFrame}s of the presentation layers visible in the
 * {@link DrawPane}'s {@link Region}. When the map is repainted,
 * {@link PresentationPanel#dirtyMapRepainting(ArrayList,gr.cydetro.map.model.RectangularView,AffineTransform,AffineTransform,gr.cydetro.map.model.View,double,double)}
 * collects the data for new frames and schedules the update of the frames
 * on the event dispatch thread.
 */
public class PresentationPanel extends JComponent implements LayeredComponent {
    
    /** 
     * The layers whose frames are kept by this panel.
     */
    HashSet<Layer> layers = new HashSet<>();
    
    /** Each displayed frame is linked to a {@link GeographicFeature}. */
    HashMap<GeographicFeature, PresentationFrame> featureFrames = new HashMap<>();

    /** The {@link GeographicFeature} each displayed frame is linked to. */
    HashMap<PresentationFrame, GeographicFeature> frameFeatures = new HashMap<>();
   
    /** The parent <code>DrawPane</code> of this panel. */
    private DrawPane drawPane;

    public static final String SRC_VERSION_INFO;

    /** Database column names looked up for each feature. */
    private static String[] strings;

    static {
        SRC_VERSION_INFO = decode("");
        strings = new String[] { decode(""), decode(""), decode(""), decode("") };
    }

    /** Restores a string that is stored in scrambled form. */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /** Constructor.
     * 
     * @param drawPane The {@link DrawPane} where this
     * panel will place its frames.
     */
    public PresentationPanel(DrawPane drawPane) {
        this.drawPane = drawPane;
        setLayout(null);
        setOpaque(false);
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }

    /** Called when the map has been repainted.
     * 
     * <P>For every visible presentation layer of the region, the features
     * that have no frame yet and lie closer to the panel's centre than half
     * of the panel's diagonal are collected together with their database
     * data. The frames are then updated on the event dispatch thread.</P>
     * 
     * @param views The views whose features are examined.
     * @param at2 The <code>AffineTransform</code> used to turn
     * geographic coordinates into pixels.
     */
    public void dirtyMapRepainting(ArrayList views, RectangularView mapView, AffineTransform at2, AffineTransform viewMovementTransform, View scaledView, double latCentre, double longCentre) {
        int nFramesBeforeUpdate = frameFeatures.size();
        Point2D.Double point = new Point2D.Double();
        ArrayList visiblePresentationLayers = new ArrayList();
        ArrayList frameInfoListToSchedule = new ArrayList();
        int halfWidth = (int) (getWidth()/2d);
        int halfHeight = (int) (getHeight()/2d);
        double d = Point2D.distance(0, 0, halfWidth, halfHeight);
        Region region = drawPane.getRegion();
        if (region == null) {
            return;
        }
        int nLayers = region.getLayerCount();
        for (int i=0; i<nLayers; i++) {
            Layer layer = region.getLayer(i);
            LayerDatabaseLink dbl = layer.getDatabaseLink();
            boolean visiblePresentationLayer = layer.isVisibleInScale(drawPane.getScaleInUPP());
            if (visiblePresentationLayer && (dbl != null) && layer.isPresentationLayer()) {
                for (int j=0; j< views.size(); j++) {
                    // Consider only the layer resource of this view.
                    GeographicFeatureArray gfa = layer.getGeographicFeaturesImmediately((View) views.get(j), null);
                    for (int w=0; w<gfa.size(); w++) {
                        GeographicFeature gf = gfa.getGeographicFeature(w);
                        if (featureFrames.get(gf) != null) {
                            // A frame for this feature is already there, there's no need to check it.
                            continue;
                        }
                        // Find gf coordinates in pixels.
                        point.setLocation(((Point) gf).getX(), ((Point) gf).getY());
                        at2.transform(point, point);
                        // Only features near enough to the panel's centre get a frame.
                        if (Point2D.distance(halfWidth, halfHeight, point.x, point.y) < d) {
                            String title = (String) dbl.getValueAt(strings[0], gf.getID());
                            if (title == null) title = "";

                            String text = (String) dbl.getValueAt(strings[2], gf.getID());

                            Image image = null;
                            String photoBase64 = (String) dbl.getValueAt(strings[3], gf.getID());
                            if ((photoBase64 != null) && (photoBase64.length() > 0)) {
                                image = ImageConverter.byteArrayToImage(Base64.decode(photoBase64));
                            }

                            URL url = null;
                            String urlStr = (String) dbl.getValueAt(strings[1], gf.getID());
                            try {
                                url = new URL(urlStr);
                            }
                            catch (MalformedURLException e) { /* do nothing */ }

                            frameInfoListToSchedule.add(new FrameInfo(title, image, text, url, layer, gf));
                        }
                    }
                }
            }
            else {
                // Layers already known to this panel are passed on for the update.
                if (layers.contains(layer)) visiblePresentationLayers.add(layer);
            }
        }

        // Update the frames in the event dispatch thread (EDT).
        if ((nFramesBeforeUpdate > 0) || (frameInfoListToSchedule.size() > 0) || (visiblePresentationLayers.size() > 0)) {
            SwingUtilities.invokeLater( new FrameUpdater(this, nFramesBeforeUpdate, point,
                    at2, visiblePresentationLayers, frameInfoListToSchedule) );
        }
    }
    
    public int getZOrder() {
        return 1000;
    }

    /** This layered component does not handle any special resources
     * to be disposed of.
     */
    public void disposeResources() {}

    @Override
    public void paint(Graphics g) {
        if (frameFeatures.size() > 0) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHints(drawPane.getRenderer().getLowQualityRenderingHints());
            paintChildren(g);
            g2.setRenderingHints(drawPane.getRenderer().getRenderingHints());
        }
    }

    /** Whenever the mouse is moved in the parent's map, give the parent
     * the cursor of the deepest component under the spot x,y on the
     * Presentation Panel.
     * 
     * @param e The currently pending mouse event.
     * 
     * @return <code>true</code> only in case that a component of this
     * panel other than the panel itself lies under the spot x,y.
     */
    public boolean mouseEvent(MouseEvent e, DrawPane parent) {
        Component componentUnderMouse = SwingUtilities.getDeepestComponentAt(this, e.getX(), e.getY());
        if ((componentUnderMouse != null) && (componentUnderMouse != this)) {
            // Make sure to inform the parent DrawPane of any necessary cursor changes.
            parent.setCursor(componentUnderMouse.getCursor());
            
            return true;
        }
        
        return false;
    }

    public void clear() {
        removeAll();
        if (layers != null) layers.clear();
        if (featureFrames != null) featureFrames.clear();
        if (frameFeatures != null) frameFeatures.clear(); 
    }
}
