/*
 * Tracks the tiles of one layer that cover a request shape and reports through its listener once
 * every tile has been delivered or declared missing. The constructor computes the pending tile
 * set, execute asks the layer's loader for data, and the loader callbacks remove tiles under the
 * set's lock; whichever callback empties it calls notifyResult. Delivered feature bounds
 * accumulate in coverage, and missing tiles of kind 2 can be replaced by tiles of a less detailed
 * representation.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.HashSet;

/**
 * Παρακολουθεί τα tiles ενός επιπέδου μέσα σε ένα σχήμα και ενημερώνει τον {@link RequestNotifyListener}
 * όταν φτάσουν ή δηλωθούν ανύπαρκτα όλα.
 */
class TileRequest implements GeographicDataListener2 {
    /** Nothing to do when the loader has finished a request. */
    public void actionFinished() {
    }

    final Requester requester;
    private Layer layer;
    private double scale;
    private Shape requestShape;
    private View view;
    private Object groupIdentifier;
    private Area coverage;
    private long requestId;
    private RequestNotifyListener listener;
    private boolean completed;
    /**
     * Pending tile coordinates; every callback reads and changes it inside synchronized (tiles).
     */
    HashSet<Dimension> tiles;
    /**
     * hasData chooses between complete and invalid in notifyResult; incomplete is set when a tile
     * goes missing with a kind other than 2.
     */
    private boolean hasData, incomplete;

    public TileRequest(
            Requester requester,
            long id,
            Layer layer,
            double scale,
            Shape req,
            RequestNotifyListener listener,
            Object groupIdentifier) {
        this.requester = requester;
        completed = false;
        this.layer = layer;
        this.scale = scale;
        requestShape = req;
        view = requester.toView(req);
        this.groupIdentifier = groupIdentifier;
        this.requestId = id;
        tiles = new HashSet<Dimension>();
        hasData = false;
        incomplete = false;
        coverage = new Area();

        TileIterator tii = new TileIterator(layer, view);

        while (tii.hasNext()) {
            Dimension idim = new Dimension((Dimension) tii.next());
            tiles.add(idim);
        }
        this.listener = listener;
    } // end constructor

    public void execute() {
        // Data the loader already holds comes back at once and is processed here; otherwise
        // results arrive later through the callbacks, with this object as listener.
        GeographicFeatureArray cachedObjects = layer.getGeographicDataLoader().getData(layer, view, this);
        if (cachedObjects != null && listener != null) {
            dataReady(layer, cachedObjects);
        }
    }

    public Object getGroupIdentifier() {
        return groupIdentifier;
    }

    public void dataDonotExist(Object icharge, int icc, double index, int kls, Shape area) {

        // An event concerns this request when it is about the same layer or about a layer sharing
        // its multiple-representation parent.
        boolean gotcha = ((Layer) icharge).equals(layer) || (
                layer.getMultipleRepresentationLayerParent() != null && //
                        layer.getMultipleRepresentationLayerParent().equals(((Layer) icharge).getMultipleRepresentationLayerParent()));

        if (gotcha && view.intersects(area)) {
            Layer fallbackLayer = null;

            boolean lastTime = false;

            synchronized (tiles) {
                // in is the missing area clipped to the view and the layer bounds, the region a
                // fallback layer must cover.
                Area in = new Area(area);
                in.intersect(new Area(view));
                in.intersect(new Area(layer.getBounds()));

                TileIterator tii = new TileIterator((Layer) icharge, requester.toView(area));
                boolean visited = false;
                while (tii.hasNext()) {
                    visited = true;
                    Dimension idim = (Dimension) tii.next();
                    if (tiles.remove(idim) && kls != 2) {
                        incomplete = true;
                    }
                }

                // Για τύπο 2 ζητείται η λιγότερο λεπτομερής αναπαράσταση του επιπέδου
                if (visited && kls == 2 && layer.getMultipleRepresentationLayerParent() != null) {
                    // The parent supplies the less detailed representation of the reporting layer;
                    // its tiles inside in join the pending set, so the request now waits for them
                    // as well.
                    fallbackLayer =
                            ((Layer) icharge).getMultipleRepresentationLayerParent().getLessDetailedRepresentation(
                                    (Layer) icharge, ((Layer) icharge).getProjection());

                    if (fallbackLayer != null && !in.isEmpty()) {
                        TileIterator tiily = new TileIterator(fallbackLayer, in);
                        while (tiily.hasNext()) {
                            Dimension idim = new Dimension((Dimension) tiily.next());
                            tiles.add(idim);
                        }
                    }
                }
                // True only when no tiles remain after the removals and any fallback additions.
                lastTime = tiles.size() == 0;
            }

            // The fallback fetch runs after the lock is released; cached fallback data goes
            // through dataReady at once.
            if (fallbackLayer != null) {
                GeographicFeatureArray cachedObjects = fallbackLayer.getGeographicDataLoader().getData(fallbackLayer, requester.toView(area), this);
                if (cachedObjects != null && this.listener != null) {
                    dataReady(fallbackLayer, cachedObjects);
                }
            }
            if (lastTime) {
                notifyResult();
            }
        }
    }

    public void dataIncomplete(Object icharge, int icc, double index, int kls, Shape area) {
    }

    public void dataReady(Object icharge, int icc, double index, CollectionItemArray arr, Shape ready) {
        boolean gotcha = ((Layer) icharge).equals(layer) || ( //
                layer.getMultipleRepresentationLayerParent() != null && //
                        layer.getMultipleRepresentationLayerParent().equals(((Layer) icharge).getMultipleRepresentationLayerParent()));

        if (gotcha && view.intersects(ready)) {
            dataReady((Layer) icharge, arr);
        }
    }

    public void dataReady(Layer one, CollectionItemArray data) {
        boolean last = false;
        synchronized (tiles) {
            // Once every tile is accounted for, later data is ignored.
            if (tiles.size() == 0) {
                return;
            }

            Point p = new Point();
            Dimension dd = new Dimension();

            // Each feature is matched to the tile holding the centre of its bounds: bounds with
            // minX 10 and width 4 give x 12. The loop stops as soon as the set empties.
            for (int indexOf = data.size() - 1; indexOf >= 0 && !last; indexOf--) {
                GeographicFeature feature = (GeographicFeature) data.get(indexOf);
                one.getTileLocation(feature.getBoundsMinX() + feature.getBoundsWidth() / 2.0,
                        feature.getBoundsMinY() + feature.getBoundsHeight() / 2.0, p);
                // p and dd are reused for every feature; Dimension compares by width and height,
                // so dd finds the stored entry.
                dd.setSize(p.x, p.y);

                if (tiles.remove(dd)) {
                    hasData = true;
                    last = last || tiles.size() == 0;
                    coverage.add(new Area(feature.getBounds2D()));
                }
            } // end for
        }

        if (last) {
            notifyResult();
        }
    }

    /**
     * The completed flag and synchronization let the listener hear at most once even if two
     * callbacks empty the set; with data it receives coverage clipped to the request shape,
     * otherwise invalid with the whole request shape.
     */
    private synchronized void notifyResult() {

        if (listener != null && !completed) {
            completed = true;

            if (hasData) {
                coverage.intersect(new Area(requestShape));
                listener.complete(requestId, layer.getType(), coverage, scale, incomplete);
            }
            else {
                listener.invalid(requestId, layer.getType(), requestShape, scale);
            }
        }
    }
} // end TileRequest
