/*
 * Shows pop-up frames on the map for the point features of presentation layers that have a
 * database link. dirtyMapRepainting runs on the caller's thread: it scans the dirty regions and
 * reads each new feature's title, text, image, icon and url from the link into Descriptor objects.
 * It also lists layers that no longer qualify but still have frames. swingWork then runs on the
 * event dispatch thread: it moves existing frames, removes frames that left the panel or belong to
 * listed layers, and adds frames for the new descriptors. Two inverse maps link features and
 * frames and must change together, while layersWithAds records which layers currently own frames.
 */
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
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * This is a drawing panel that draws the ads of the displayed map.
 */
public class PresentationPanel extends JComponent implements LayeredComponent {
    /**
     * With a null layout, Swing never lays out the child frames, so their bounds stay as the
     * frames set them; the pane supplies the region and rendering hints used later.
     */
    public PresentationPanel(DrawPane pane) {
        this.pane = pane;
        setLayout(null);
        // Do not paint the background, it is transparent.
        setOpaque(false);

    }

    /**
     * Returning false tells Swing the child frames may overlap, so it paints them with overlap
     * handling rather than assuming tiled children.
     */
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }

    /**
     * This method is called during dirty repainting of the map.
     * 
     * @see gr.cydetro.mapBoard.LayeredComponent#dirtyMapRepainting(java.util.ArrayList,
     *      gr.cydetro.map.model.RectangularView, java.awt.geom.AffineTransform,
     *      java.awt.geom.AffineTransform, gr.cydetro.map.model.View, double,
     *      double)
     */
    public void dirtyMapRepainting(ArrayList<View> dirtyRegions, RectangularView clean, AffineTransform position,
            AffineTransform inversePosition, View view, double rotation, double scale) {
        // Scratch point reused for every feature transformed below, avoiding one allocation per
        // feature.
        Point2D.Double pt = new Point2D.Double();
        int width2 = getWidth() / 2;
        int height2 = getHeight() / 2;

        // Half the panel diagonal, a circle around the centre; for an 800x600 panel, width2=400,
        // height2=300 and maxDist=500, so a point at screen (900,300) is skipped (distance 500 is
        // not below 500).
        double maxDist = Point2D.distance(0, 0, width2, height2);

        // Without a region nothing is scheduled, and existing frames keep their old positions.
        Region r = pane.getRegion();
        if (r == null) {
            return;
        }

        int lc = r.getLayerCount();

        final ArrayList<Descriptor> newbies = new ArrayList<Descriptor>();
        final ArrayList<Layer> trash = new ArrayList<Layer>();
        for (int i = 0; i < lc; i++) {
            Layer l = r.getLayer(i);
            LayerDatabaseLink dblink = l.getDatabaseLink();
            // A layer qualifies only when it is visible at this scale, has a database link and is
            // a presentation layer; otherwise its frames are queued for removal below.
            if (l.isVisibleInScale(scale) && dblink != null && l.isPresentationLayer()) {
                for (int j = 0; j < dirtyRegions.size(); j++) {
                    GeographicFeatureArray gfa = l.getGeographicFeatures(dirtyRegions.get(j), null);
                    for (int k = 0; k < gfa.size(); k++) {
                        GeographicFeature gf = gfa.getGeographicFeature(k);
                        // A feature that already has a frame is skipped here; swingWork
                        // repositions it instead.
                        if (mapGFAds.get(gf) == null) {
                            // Features of presentation layers are cast to Point, so any other
                            // feature type throws ClassCastException here.
                            pt.setLocation(((Point) gf).getX(), ((Point) gf).getY());
                            position.transform(pt, pt);
                            double dist = Point2D.distance(width2, height2, pt.x, pt.y);
                            if (dist < maxDist) {

                                // Let's take our information
                                String title = (String) dblink.getValueAt("title", gf.getID());
                                // Empty title keeps later frame constructors from receiving null.
                                if (title == null) title = "";
                                String text = (String) dblink.getValueAt("text", gf.getID());
                                String bytess;
                                Image image = null;
                                bytess = (String) dblink.getValueAt("image", gf.getID());
                                // Image and icon columns hold Base64 text; a null or empty value
                                // leaves the image null, which later selects a simpler frame type.
                                if (bytess != null && bytess.length() > 0) {
                                    byte[] bytes = Base64.decode(bytess);
                                    image = ImageConverter.byteArrayToImage(bytes);
                                }

                                Image icon = null;
                                bytess = (String) dblink.getValueAt("icon", gf.getID());
                                if (bytess != null && bytess.length() > 0) {
                                    byte[] bytes = Base64.decode(bytess);
                                    icon = ImageConverter.byteArrayToImage(bytes);
                                }
                                String urls = (String) dblink.getValueAt("url", gf.getID());

                                URL url = null;
                                // A malformed url value leaves url null, and the frame gets a null
                                // URL.
                                try {
                                    url = new URL(urls);
                                } catch (MalformedURLException e) {
                                    // Just let it null
                                }

                                Descriptor d = new Descriptor(title, image, text, url, icon, l, gf);
                                // contains uses Descriptor.equals (same feature ID and layer
                                // GUID), so a feature found through two overlapping dirty regions
                                // is added once.
                                if (!newbies.contains(d)) newbies.add(d);
                            }
                        }
                    }

                }
            } else {
                // The layer is not visible at this scale, has no database
                // link defined or is not a presentation layer.
                // Let's remove its ads.
                if (layersWithAds.contains(l)) trash.add(l);
            }

        }

        // The anonymous Runnable can only capture final locals, hence this final copy.
        final AffineTransform position2 = position;

        /**
         * Here we should correct the location and maybe dispose some of the ads. We
         * also might add some new ones.
         */
        if (mapAdsGF.size() > 0 || newbies.size() > 0 || trash.size() > 0) {
            // Components and maps are changed on the event dispatch thread; invokeAndWait blocks
            // this thread until swingWork has finished.
            if (SwingUtilities.isEventDispatchThread())
                swingWork(trash, newbies, position2);
            else
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            swingWork(trash, newbies, position2);
                        }
                    });
                } catch (InterruptedException e) {
                    // We do not care
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * This method is executed on the EDT to correct the location of the current
     * ads, remove those that are out of view and add new ads.
     */
    private void swingWork(ArrayList<Layer> trash, ArrayList<Descriptor> newbies,
            AffineTransform position) {
        // Frames to drop are collected first, because removing from mapGFAds while iterating its
        // values would throw ConcurrentModificationException.
        final ArrayList<PresentationFrame> delete = new ArrayList<PresentationFrame>();
        Point2D.Double pt = new Point2D.Double();

        for (PresentationFrame a : mapGFAds.values()) {
            GeographicFeature gf = mapAdsGF.get(a);
            pt.setLocation(((Point) gf).getX(), ((Point) gf).getY());
            position.transform(pt, pt);
            int newx = (int) Math.round(pt.x);
            int newy = (int) Math.round(pt.y);
            // Off-panel test on the rounded point: on an 800-wide panel x=800 is outside, x=799
            // inside.
            if (newx < 0 || newx >= getWidth() || newy < 0 || newy >= getHeight()) {
                delete.add(a);
            } else {
                a.setArrowLocation(newx, newy);
            }
        }

        // Frames are matched to trashed layers by GUID, not by object identity.
        for (int i = trash.size() - 1; i >= 0; i--) {
            Layer l = trash.get(i);
            for (PresentationFrame a : mapGFAds.values())
                if (a.layer.getGUID().equals(l.getGUID())) delete.add(a);
            layersWithAds.remove(l);
        }
        // Each frame leaves the component and both maps together, keeping the maps inverse to each
        // other.
        for (PresentationFrame a : delete) {
            remove(a);
            GeographicFeature gf = mapAdsGF.remove(a);
            mapGFAds.remove(gf);
        }
        delete.clear();

        // New descriptors passed the circle test; this rectangle test drops those in the circle
        // but outside the panel.
        for (int i = newbies.size() - 1; i >= 0; i--) {
            Descriptor d = newbies.get(i);
            GeographicFeature gf = d.gf;
            pt.setLocation(((Point) gf).getX(), ((Point) gf).getY());
            position.transform(pt, pt);
            int newx = (int) Math.round(pt.x);
            int newy = (int) Math.round(pt.y);
            if (newx < 0 || newx >= getWidth() || newy < 0 || newy >= getHeight()) {
                // Do not bother
            } else {
                PresentationFrame a;
                // Image with text gives an image-text frame, image alone the same frame with empty
                // text, text alone a text frame, neither a title-only frame; the icon is used only
                // with an image.
                if (d.image != null && d.text != null) {
                    a = new PresentationFrameImageText(d.title, d.image, d.text, d.icon);
                } else if (d.image != null && d.text == null) {
                    a = new PresentationFrameImageText(d.title, d.image, "", d.icon);
                } else if (d.image == null && d.text != null) {
                    a = new PresentationFrameText(d.title, d.text);
                } else {
                    a = new PresentationFrameTitleOnly(d.title);
                }
                // The frame's layer and geoFeature are recorded so the trash loop can match it by
                // layer GUID.
                a.setURL(d.url);
                a.setArrowLocation((int) Math.round(pt.x), (int) Math.round(pt.y));
                add(a);
                a.layer = d.layer;
                a.geoFeature = d.gf;
                mapGFAds.put(d.gf, a);
                mapAdsGF.put(a, d.gf);
                layersWithAds.add(d.layer);
            }
        }
    }

    /**
     * Fixed value 1000 used by the pane to order its layered components.
     */
    public int getZOrder() {
        return Z_ORDER;
    }

    /**
     * Holds nothing beyond child frames, which clear() removes.
     */
    public void disposeResources() {
    }

    @Override
    public void paint(Graphics g) {
        // Nothing is painted when there are no frames; the panel itself never paints a background,
        // only its children, with low-quality hints that are then replaced by the pane's usual
        // ones.
        if (mapAdsGF.size() > 0) {

            Graphics2D g2 = (Graphics2D) g;
            // Paint the children with low quality hints, then restore the usual ones
            g2.setRenderingHints(pane.getLowQualityRenderingHints());

            paintChildren(g);

            g2.setRenderingHints(pane.getRenderingHints());
        }
    }

    /**
     * Gives the pane the cursor of the frame under the pointer; returns false in every branch.
     */
    public boolean mouseEvent(MouseEvent ev, DrawPane pane) {

        Component deepest = SwingUtilities.getDeepestComponentAt(this, ev.getX(), ev.getY());
        if (deepest == null || deepest == this) { return false; }

        pane.setCursor(deepest.getCursor());
        return false;
    }

    /**
     * Removes all frames and empties the bookkeeping, so the next dirty repaint rebuilds frames
     * from scratch.
     */
    public void clear() {
        removeAll();
        if (layersWithAds != null) layersWithAds.clear();
        if (mapGFAds != null) mapGFAds.clear();
        if (mapAdsGF != null) mapAdsGF.clear();

    }

    /**
     * Carries one feature's database values from the caller's thread to swingWork.
     */
    private class Descriptor {
        public Descriptor(String title, Image image, String text, URL url, Image icon, Layer layer,
                GeographicFeature gf) {
            this.title = title;
            this.image = image;
            this.icon = icon;
            this.text = text;
            this.url = url;
            this.layer = layer;
            this.gf = gf;
        }

        /**
         * Equality is by feature ID plus the GUID of the feature's layer; the argument is cast
         * without a type check.
         */
        public boolean equals(Object obj) {
            if (gf.getID() == ((Descriptor) obj).gf.getID()
                    && gf.getLayer().getGUID().equals(((Descriptor) obj).gf.getLayer().getGUID()))
                return true;
            else
                return false;
        }

        /**
         * Hashing by ID alone agrees with equals, since equal descriptors share an ID.
         */
        public int hashCode() {
            return gf.getID();
        }

        String title;

        Image image;

        Image icon;

        String text;

        URL url;

        Layer layer;

        GeographicFeature gf;
    }

    /**
     * Layers that currently own at least one frame; entries are added when a frame is created and
     * removed when the layer is trashed.
     */
    private HashSet<Layer> layersWithAds = new HashSet<Layer>();

    /**
     * Feature to frame; its keys decide which features already have frames.
     */
    private HashMap<GeographicFeature, PresentationFrame> mapGFAds = new HashMap<GeographicFeature, PresentationFrame>();

    /**
     * Inverse of mapGFAds, frame to feature, used to find a frame's point when repositioning.
     */
    private HashMap<PresentationFrame, GeographicFeature> mapAdsGF = new HashMap<PresentationFrame, GeographicFeature>();

    private DrawPane pane;

    /**
     * The Z-order of the component.
     */
    private static final int Z_ORDER = 1000;
}
