/*
 * Starts tile requests for map layers and cancels pending network loads, keeping one Area per
 * layer in layerAreas. Request methods take a bitmask of layer types and map the scale through a
 * RequestPolicy kept per type bit and projection, created on demand. They pick the layers visible
 * at that scale, drop those the default clip view hides, and start one TileRequest per layer, or
 * one TaskGroup when several shapes are requested. Cancel methods first shrink or clear the stored
 * areas under the map's lock. They then tell each layer's NetGeographicDataLoader to drop load
 * groups keyed by the tag, or by the renderer when the tag is null.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.EllipticalView;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.NetGeographicDataLoader;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Requester {
    private Renderer2D renderer;
    /**
     * Each key pairs one layer-type bit with a projection, which may be null, so a multi-bit mask
     * is stored once per set bit.
     */
    private HashMap<ProjectionKey, RequestPolicy> requestPolicies;
    /**
     * Every access in this class locks on the map itself.
     */
    HashMap<Layer, Area> layerAreas;
    private static String errorMessage;

    Requester(Renderer2D r) {
        renderer = r;
        requestPolicies = new HashMap<ProjectionKey, RequestPolicy>();
        layerAreas = new HashMap<Layer, Area>();
    }

    public void request(long id, Shape bounds, RequestNotifyListener listener, double scale, int layerType, Object tag) {
        request(id, bounds, listener, scale, layerType, null, tag);
    }

    /**
     * Keeps the layers of the masked type that are visible at the policy's request scale and shown
     * by the default clip view, then starts one TileRequest per kept layer for shape s.
     */
    public void request(long id, Shape s, RequestNotifyListener listener, double scale, int layerType, Projection p, Object tag) {
        // Only layer selection uses the policy-mapped scale; each TileRequest and the listener
        // still receive the caller's scale.
        ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, getRequestPolicy(layerType, p).getRequestScale(scale), p);
        if ((layers != null) && (layers.size() > 0)) {
            int ii = layers.size();
            // Walks from the end so that removing an entry does not shift indices still to be
            // visited.
            for (ii = ii - 1; ii >= 0; ii--) {
                Layer ll = layers.get(ii);
                // A representation layer is shown or hidden through its parent, so the parent's
                // visibility decides whether it is requested.
                if (ll instanceof MultipleRepresentationLayer) {
                    if (!renderer.getClipViewHandler().getDefaultClipView().isLayerVisible(((MultipleRepresentationLayer) ll).getMultipleRepresentationLayerParent())) {
                        layers.remove(ii);
                    }
                } else if (!renderer.getClipViewHandler().getDefaultClipView().isLayerVisible(layers.get(ii))) {
                    layers.remove(ii);
                }
            }
            int len = layers.size();
            // If the clip view hides every layer, nothing is requested and the listener is not
            // called.
            if (len > 0) {
                View bounds = toView(s);
                // A single aggregate listener, sized to the number of kept layers and wrapping the
                // caller's listener, is shared by every TileRequest.
                AreaAggregateListener aggregate = new AreaAggregateListener(this, len, listener);
                for (int ii2 = 0; ii2 < len; ii2++) {
                    new TileRequest(this, id, layers.get(ii2), scale, bounds, aggregate, tag).execute();
                }
            }
        } else if (listener != null) {
            // No layer of this type is visible at the scale, so the caller is completed at once
            // with false as the last argument.
            listener.complete(id, layerType, s, scale, false);
        }
    }

    public void request(long id, ArrayList<Shape> bounds, ArrayList<RequestNotifyListener> listeners, double scale, int layerType, Object tag) {
        request(id, bounds, listeners, scale, layerType, null, tag);
    }

    /**
     * Handles several shapes in one request: the listener at index i belongs to the shape at index
     * i, so both lists must be non-null and of equal length.
     */
    public void request(long id, ArrayList<Shape> bounds, ArrayList<RequestNotifyListener> listeners, double scale, int layerType, Projection p, Object tag) {
        if ((bounds == null) || (listeners == null) || (bounds.size() != listeners.size())) {
            throw new IllegalArgumentException(errorMessage);
        }
        ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, getRequestPolicy(layerType, p).getRequestScale(scale), p);
        if ((layers != null) && (layers.size() > 0)) {
            // union of all requested shapes
            Area a = new Area();
            for (int ii = 0, len = bounds.size(); ii < len; ii++) {
                Shape s = bounds.get(ii);
                if (s == null) {
                    continue;
                }
                // An Area is added as it is, an ArbitraryView adds its own Area, any other shape
                // is wrapped, and null shapes add nothing; two overlapping rectangles, for
                // example, give one Area covering both.
                if (s instanceof Area) {
                    a.add((Area) s);
                } else if (s instanceof ArbitraryView) {
                    a.add(((ArbitraryView) s).getArea());
                } else {
                    a.add(new Area(s));
                }
            }
            // If every shape is null or empty, the method returns without starting work or calling
            // any listener.
            if (a.isEmpty()) {
                return;
            }
            // Filtered from the end as in the single-shape request, but here each layer's own
            // visibility is tested, with no lookup of a representation parent.
            for (int ii2 = layers.size() - 1; ii2 >= 0; ii2--) {
                ClipView clipView = renderer.getClipViewHandler().getDefaultClipView();
                if (!clipView.isLayerVisible(layers.get(ii2))) {
                    layers.remove(ii2);
                }
            }
            if (layers.size() > 0) {
                // The group receives the per-shape bounds and listeners together with their union.
                TaskGroup g = new TaskGroup(this, id, layers, scale, bounds, listeners, a, tag);
                g.execute();
            }
        } else if (listeners != null) {
            // Each listener is completed with the shape at its own index and false.
            for (int ii = 0, len = listeners.size(); ii < len; ii++) {
                listeners.get(ii).complete(id, layerType, bounds.get(ii), scale, false);
            }
        }
    }

    public void setRequestPolicy(int layerType, RequestPolicy policy) {
        setRequestPolicy(layerType, null, policy);
    }

    /**
     * Stores the policy under every set bit of the mask; for example, layerType 5 (binary 101)
     * stores it under keys 1 and 4 with projection p.
     */
    public void setRequestPolicy(int layerType, Projection p, RequestPolicy policy) {
        // one entry per bit set in the layer type mask
        for (byte power = 0; power < 8 * 4; power++) {
            if ((layerType >> power & 1) != 0) {
                requestPolicies.put(new ProjectionKey(this, (int) Math.pow(2, power), p), policy);
            }
        }
    }

    public RequestPolicy getRequestPolicy(int layerType) {
        return getRequestPolicy(layerType, null);
    }

    /**
     * Tries the set bits of the mask from the lowest upward and returns the first policy stored
     * for that bit and projection; with layerType 6 it checks key 2, then key 4.
     */
    public RequestPolicy getRequestPolicy(int layerType, Projection p) {
        RequestPolicy policy = null;
        if (layerType != 0) {
            for (byte power = 0; (power < 32) && (policy == null); power++) {
                if ((layerType >> power & 1) != 0) {
                    policy = requestPolicies.get(new ProjectionKey(this, (int) Math.pow(2, power), p));
                }
            }
        }
        // When nothing matches, a new DefaultRequestPolicy is stored under every bit of the mask,
        // so later lookups return that instance; a zero mask stores nothing, so each call with it
        // builds a fresh default.
        if (policy == null) {
            policy = new DefaultRequestPolicy();
            setRequestPolicy(layerType, p, policy);
        }
        return policy;
    }

    public void cancelExcluding(Shape s, int layerType, double scale, Object tag) {
        cancelExcluding(s, layerType, null, scale, tag);
    }

    /**
     * Narrows each tracked area to s when its layer is visible at the request scale and clears it
     * otherwise. It then calls cancelGroupExcluding with the view of s on the network loaders of
     * the given type's layers visible at that scale.
     */
    public void cancelExcluding(Shape s, int layerType, Projection p, double scale, Object tag) {
        if ((s != null) && (renderer.activeRegion != null)) {
            synchronized (layerAreas) {
                Area area = new Area(s);
                Iterator<Layer> iterator = layerAreas.keySet().iterator();
                while (iterator.hasNext()) {
                    Layer layer = iterator.next();
                    Area layerArea = layerAreas.get(layer);
                    if (layerArea != null) {
                        // The policy is looked up by each layer's own type, not by the layerType
                        // argument, so layers of every type in the map are narrowed or cleared.
                        if (layer.isVisibleInScale(getRequestPolicy(layer.getType(), p).getRequestScale(scale))) {
                            layerArea.intersect(area);
                        } else {
                            layerArea.reset();
                        }
                    }
                }
            }
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, getRequestPolicy(layerType, p).getRequestScale(scale), p);
            if (layers != null) {
                View bounds = toView(s);
                for (int i = 0; i < layers.size(); i++) {
                    GeographicDataLoader loader = layers.get(i).getGeographicDataLoader();
                    if ((loader != null) && (loader instanceof NetGeographicDataLoader)) {
                        // With no tag, the renderer is passed as the group key instead.
                        if (tag == null) {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(bounds, renderer);
                        } else {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(bounds, tag);
                        }
                    }
                }
            }
        }
    }

    public void cancelExcluding(Shape s, int layerType, Object tag) {
        cancelExcluding(s, layerType, null, tag);
    }

    /**
     * Unlike the scale overload, only layers of the given type are narrowed, none are cleared, and
     * the loaders of all layers of that type are called whatever the scale.
     */
    public void cancelExcluding(Shape s, int layerType, Projection p, Object tag) {
        if (s != null) {
            synchronized (layerAreas) {
                Area area = new Area(s);
                Iterator<Layer> iterator = layerAreas.keySet().iterator();
                while (iterator.hasNext()) {
                    Layer layer = iterator.next();
                    if (layer.isOfType(layerType)) {
                        Area layerArea = layerAreas.get(layer);
                        if (layerArea != null) {
                            layerArea.intersect(area);
                        }
                    }
                }
            }
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, p);
            if (layers != null) {
                View bounds = toView(s);
                for (int i = layers.size() - 1; i >= 0; i--) {
                    GeographicDataLoader loader = layers.get(i).getGeographicDataLoader();
                    if ((loader != null) && (loader instanceof NetGeographicDataLoader)) {
                        if (tag == null) {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(bounds, renderer);
                        } else {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(bounds, tag);
                        }
                    }
                }
            }
        }
    }

    public void cancel(Shape s, int layerType, Object tag) {
        cancel(s, layerType, null, tag);
    }

    /**
     * Removes s from the tracked area of each layer of the given type. Each such layer's network
     * loader then gets cancelGroupExcluding with the layer's bounds minus s.
     */
    public void cancel(Shape s, int layerType, Projection p, Object tag) {
        if (s != null) {
            View view = null;
            synchronized (layerAreas) {
                Area area = new Area(s);
                Iterator<Layer> iterator = layerAreas.keySet().iterator();
                while (iterator.hasNext()) {
                    Layer layer = iterator.next();
                    if (layer.isOfType(layerType)) {
                        Area layerArea = layerAreas.get(layer);
                        if (layerArea != null) {
                            layerArea.subtract(area);
                        }
                    }
                }
            }
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, p);
            if (layers != null) {
                Rectangle2D boundsRect = null;
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Rectangle2D rect = layers.get(i).getBounds();
                    if (!rect.equals(boundsRect)) {
                        // The view is rebuilt for each layer from its own bounds; for bounds 0..10
                        // by 0..10 and an s covering x 0..5, the view is the strip from x 5 to 10.
                        Area area = new Area(rect);
                        area.subtract(new Area(s));
                        view = toView(area);
                    }
                    GeographicDataLoader loader = layers.get(i).getGeographicDataLoader();
                    if ((loader != null) && (loader instanceof NetGeographicDataLoader)) {
                        if (tag == null) {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(view, renderer);
                        } else {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(view, tag);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gives shapes the View form loaders take: a View or null comes back as it is, a rectangle or
     * ellipse becomes the matching view over the same frame, and any other shape becomes an
     * ArbitraryView.
     */
    final View toView(Shape shape) {
        if (shape instanceof View || shape == null) {
            return (View) shape;
        } else if (shape instanceof Rectangle2D) {
            return new RectangularView((Rectangle2D) shape);
        } else if (shape instanceof Ellipse2D) {
            Ellipse2D e = (Ellipse2D) shape;
            return new EllipticalView(e.getX(), e.getY(), e.getWidth(), e.getHeight());
        }
        return new ArbitraryView(shape);
    }

    public void cancel(Shape s, int layerType, double scale, Object tag) {
        cancel(s, layerType, null, scale, tag);
    }

    /**
     * Subtracts s only from areas of layers visible at the request scale for their own type,
     * whatever that type is. Only loaders of the given type's layers visible at that scale are
     * called.
     */
    public void cancel(Shape s, int layerType, Projection p, double scale, Object tag) {
        if (s != null) {
            View view = null;
            synchronized (layerAreas) {
                Area area = new Area(s);
                Iterator<Layer> iterator = layerAreas.keySet().iterator();
                while (iterator.hasNext()) {
                    Layer layer = iterator.next();
                    Area layerArea = layerAreas.get(layer);
                    if (layerArea != null) {
                        // Layers not visible at this scale keep their area unchanged, whereas
                        // cancelExcluding clears them.
                        if (layer.isVisibleInScale(getRequestPolicy(layer.getType(), p).getRequestScale(scale))) {
                            layerArea.subtract(area);
                        }
                    }
                }
            }
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, getRequestPolicy(layerType, p).getRequestScale(scale), p);
            if (layers != null) {
                Rectangle2D boundsRect = null;
                for (int i = layers.size() - 1; i >= 0; i--) {
                    Rectangle2D rect = layers.get(i).getBounds();
                    if (!rect.equals(boundsRect)) {
                        Area area = new Area(rect);
                        area.subtract(new Area(s));
                        view = toView(area);
                    }
                    GeographicDataLoader loader = layers.get(i).getGeographicDataLoader();
                    if ((loader != null) && (loader instanceof NetGeographicDataLoader)) {
                        if (tag == null) {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(view, renderer);
                        } else {
                            ((NetGeographicDataLoader) loader).cancelGroupExcluding(view, tag);
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels every layer of the active region through cancel(Layer, tag), and does nothing when
     * no region is active.
     */
    public void cancelAll(Object tag) {
        if (renderer.activeRegion == null) {
            return;
        }
        Layer layers[] = renderer.activeRegion.getLayers();
        for (int i = 0; i < layers.length; i++) {
            cancel(layers[i], tag);
        }
    }

    /**
     * Cancels each layer of the given type under every projection of the active region, whatever
     * its scale.
     */
    public void cancelAll(int layerType, Object tag) {
        if (renderer.activeRegion == null) {
            return;
        }
        Iterator<Projection> iterator = renderer.activeRegion.projectionSet().iterator();
        while (iterator.hasNext()) {
            Projection p = iterator.next();
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, p);
            if (layers != null) {
                for (int i = 0; i < layers.size(); i++) {
                    cancel(layers.get(i), tag);
                }
            }
        }
    }

    /**
     * Same walk, but under each projection only layers visible at that projection's request scale
     * are cancelled.
     */
    public void cancelAll(int layerType, double scale, Object tag) {
        if (renderer.activeRegion == null) {
            return;
        }
        Iterator<Projection> iterator = renderer.activeRegion.projectionSet().iterator();
        while (iterator.hasNext()) {
            Projection p = iterator.next();
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, getRequestPolicy(layerType, p).getRequestScale(scale), p);
            if (layers != null) {
                for (int i = 0; i < layers.size(); i++) {
                    cancel(layers.get(i), tag);
                }
            }
        }
    }

    public void cancelAllBelow(int layerType, double scale, Object tag) {
        if (renderer.activeRegion == null) {
            return;
        }
        Iterator<Projection> iterator = renderer.activeRegion.projectionSet().iterator();
        while (iterator.hasNext()) {
            Projection p = iterator.next();
            ArrayList<Layer> layers = renderer.activeRegion.getLayersByType(layerType, p);
            if (layers != null) {
                // Looked up once per projection, since it depends only on type, projection and
                // scale.
                double requestScale = getRequestPolicy(layerType, p).getRequestScale(scale);
                for (int i = 0; i < layers.size(); i++) {
                    Layer ll = layers.get(i);
                    // With a request scale of 5000, a layer visible from 2000 is cancelled and one
                    // visible from 8000 is kept; a layer visible from exactly 5000 is also kept.
                    if (ll.getVisibleFromScale() < requestScale) {
                        cancel(layers.get(i), tag);
                    }
                }
            }
        }
    }

    /**
     * A null layer is ignored. If the layer's loader is a NetGeographicDataLoader, its tracked
     * area is cleared and all its load groups are dropped for the tag, or for the renderer when
     * the tag is null.
     */
    public void cancel(Layer layer, Object tag) {
        if (layer == null) {
            return;
        }
        GeographicDataLoader loader = layer.getGeographicDataLoader();
        if ((loader != null) && (loader instanceof NetGeographicDataLoader)) {
            synchronized (layerAreas) {
                Area area = layerAreas.get(layer);
                if (area != null) {
                    area.reset();
                }
            }
            if (tag == null) {
                ((NetGeographicDataLoader) loader).cancelGroupAll(renderer);
            } else {
                ((NetGeographicDataLoader) loader).cancelGroupAll(tag);
            }
        }
        // A multiple-representation layer also cancels the network loaders of each representation
        // under every projection, each time clearing the area recorded for the parent layer.
        if (layer instanceof MultipleRepresentationLayer) {
            MultipleRepresentationLayer mRepLayer = (MultipleRepresentationLayer) layer;
            Iterator<Projection> iterProjections = mRepLayer.projectionSet().iterator();
            while (iterProjections.hasNext()) {
                Projection p = iterProjections.next();
                for (int i = mRepLayer.getRepresentationCount(p) - 1; i >= 0; i--) {
                    loader = mRepLayer.getRepresentation(i, p).getGeographicDataLoader();
                    if ((loader != null) && (loader instanceof NetGeographicDataLoader)) {
                        synchronized (layerAreas) {
                            Area area = layerAreas.get(layer);
                            if (area != null) {
                                area.reset();
                            }
                        }
                        if (tag == null) {
                            ((NetGeographicDataLoader) loader).cancelGroupAll(renderer);
                        } else {
                            ((NetGeographicDataLoader) loader).cancelGroupAll(tag);
                        }
                    }
                }
            }
        }
    }

    static {
    char[] b = "".toCharArray();
    char[] key = {77, 91, 106, 61, 72};
    for (int i = 0, len = b.length; i < len; i++)
    b[i] ^= key[i % 5];
    errorMessage = new String(b).intern(); }
}
