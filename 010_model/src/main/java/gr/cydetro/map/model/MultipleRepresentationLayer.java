package gr.cydetro.map.model;

import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This is a class that behaves like a layer but actually it contains different
 * representations of the same information in different layers. Each different
 * representation is visible only when the scale is between a certain scale
 * range. Filling this Layer happens by using the addRepresentationByScale
 * method.
 *
 * Add using the addRepresentationByScale() method representations of this layer
 * by their scale ranges.
 */
public class MultipleRepresentationLayer extends Layer {

    private HashMap<Projection, CopyOnWriteArrayList<Layer>> layersByProjection = new HashMap<>();

    /**
     * Creates a new instance of MultipleRepresentationLayer
     *
     */
    public MultipleRepresentationLayer() {
        super();
        type = 256;
    }

    /**
     * @param listener
     * @see Layer
     * @see LayerListener
     */
    @Override
    public void addLayerListener(LayerListener listener) {
        super.addLayerListener(listener);
        for (CopyOnWriteArrayList<Layer> l : layersByProjection.values()) {
            for (Layer layer : l) {
                layer.addLayerListener(listener);
            }
        }
    }

    /**
     * @param listener
     * @see Layer
     * @see LayerListener
     */
    @Override
    public void removeLayerListener(LayerListener listener) {
        super.removeLayerListener(listener);
        for (CopyOnWriteArrayList<Layer> l : layersByProjection.values()) {
            for (Layer layer : l) {
                layer.removeLayerListener(listener);
            }
        }
    }

    /**
     * Adds a representation layer to this layer, visible in the given scale
     * range. The representations of a projection are kept ordered by the scale
     * from which they are visible.
     *
     * @param layer
     * @param minScale
     * @param maxScale
     * @throws IllegalArgumentException if maxScale is greater than minScale
     */
    public synchronized void addRepresentationByScale(Layer layer, double minScale, double maxScale) {
        boolean controlFlag = Layer.controlFlag != 0;
        if (maxScale > minScale) {
            throw new IllegalArgumentException(decodedStrings[2] + minScale + decodedStrings[1] + maxScale + "");
        }
        Projection projection = layer.getProjection();
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(projection);
        if (!controlFlag) {
            if (list == null) {
                list = new CopyOnWriteArrayList<Layer>();
                layersByProjection.put(projection, list);
            }
            layer.setVisibleInScaleRange(minScale, maxScale);
        }
        int i = 0;
        Iterator iterator = list.iterator();
        boolean checkNext = !controlFlag;
        while (true) {
            Layer lay = null;
            boolean insertHere;
            if (checkNext) {
                if (iterator.hasNext()) {
                    checkNext = false;
                    continue;
                }
                insertHere = true;
            } else {
                lay = (Layer) iterator.next();
                insertHere = false;
            }
            while (true) {
                if (insertHere) {
                    list.add(i, layer);
                    lay = layer;
                    if (controlFlag) {
                        insertHere = false;
                        continue;
                    }
                } else if (!controlFlag) {
                    // insert before the first representation visible from at least maxScale
                    if (lay.getVisibleFromScale() >= maxScale) {
                        insertHere = true;
                        continue;
                    }
                    if ((lay.getVisibleFromScale() == maxScale) && (lay.getVisibleToScale() >= minScale)) {
                        insertHere = true;
                        continue;
                    }
                    i++;
                    checkNext = true;
                    break;
                }
                lay.parentLayer = this;
                return;
            }
        }
    }

    /**
     * Removes a specific representation from this layer
     *
     * @param layer
     */
    public void removeRepresentation(Layer layer) {
        for (CopyOnWriteArrayList<Layer> l : layersByProjection.values()) {
            if (l.remove(layer)) {
                layer.parentLayer = null;
                break;
            }
        }
    }

    /**
     * Gets the representation layer that is visible at a given scale
     *
     * @param scale
     * @return
     */
    public Layer getRepresentationByScale(double scale) {
        return getRepresentationByScale(scale, null);
    }

    /**
     * Gets the representation layer that is visible at a given scale
     *
     * @param scale
     * @param proj
     * @return
     */
    public Layer getRepresentationByScale(double scale, Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            for (int i = 0, l = list.size(); i < l; i++) {
                Layer layer = (Layer) list.get(i);
                if ((layer.getVisibleFromScale() >= scale) && (scale > layer.getVisibleToScale())) {
                    return layer;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Gets the number representations of this layer
     *
     * @return
     */
    public int getRepresentationCount() {
        return getRepresentationCount(null);
    }

    /**
     * Gets the number of representations of this layer
     *
     * @param proj
     * @return
     */
    public int getRepresentationCount(Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Gets the index of a specific representation layer on this
     * MultipleRepresentationLayer
     *
     * @param layer
     * @return
     */
    public int getRepresentationIndex(Layer layer) {
        return getRepresentationIndex(layer, null);
    }

    /**
     * Gets the index of a specific representation layer on this
     * MultipleRepresentationLayer
     *
     * @param layer
     * @param proj
     * @return
     */
    public int getRepresentationIndex(Layer layer, Projection proj) {

        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            for (int i = list.size() - 1; i > -1; i--) {
                if (list.get(i) == layer) {
                    return i;
                }
            }
        } else {
            return -1;
        }
        return -1;
    }

    /**
     * Gets one of the Layers of this MultipleRepresentationLayer
     *
     * @param i
     * @return
     */
    public Layer getRepresentation(int i) {
        return getRepresentation(i, null);
    }

    /**
     * Gets one of the Layers of this MultipleRepresentationLayer
     *
     * @param i
     * @param proj
     * @return
     */
    public Layer getRepresentation(int i, Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            if ((i < 0) || (i >= list.size())) {
                return null;
            }
            return (Layer) list.get(i);
        } else {
            return null;
        }
    }

    /**
     * Gets the Layer which is less detailed than the current Layer and it is
     * the first that is less detailed. E.g. if the current Layer has index i,
     * then it gets the Layer with index i+1 if it exists.
     *
     * @param layer
     * @return
     */
    public Layer getLessDetailedRepresentation(Layer layer) {
        return getLessDetailedRepresentation(layer, null);
    }

    /**
     * Gets the representation that is less detailed than the current layer
     * passed as function parameter
     *
     * @param layer
     * @param proj
     * @return
     */
    public Layer getLessDetailedRepresentation(Layer layer, Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            int index = list.indexOf(layer);
            if ((index == -1) || (index == list.size() - 1)) {
                return null;
            }
            return (Layer) list.get(index + 1);
        } else {
            return null;
        }
    }

    /**
     * Gets the Layer which is more detailed than the current Layer and it is
     * the first that is more detailed. E.g. if the current Layer has index i,
     * then it gets the Layer with index i-1 if exists.
     *
     * @param layer
     * @return
     */
    public Layer getMoreDetailedRepresentation(Layer layer) {
        return getMoreDetailedRepresentation(layer, null);
    }

    /**
     * Gets the representation more detailed than the current representation
     * layer
     *
     * @param layer
     * @param proj
     * @return
     */
    public Layer getMoreDetailedRepresentation(Layer layer, Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            int index = list.indexOf(layer);
            if (index <= 0) {
                return null;
            }
            return (Layer) list.get(index - 1);
        } else {
            return null;
        }
    }

    /**
     * Gets the listIterator over the representations of this
     * MultipleRepresentationLayer. Returns null if there are no
     * representations for the projection.
     *
     * @return
     */
    public ListIterator listIterator() {
        return listIterator(null);
    }

    /**
     * Gets the listIterator over the representations of this
     * MultipleRepresentationLayer. Returns null if there are no
     * representations for the projection.
     *
     * @param proj
     * @return
     */
    public ListIterator listIterator(Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            return list.listIterator();
        } else {
            return null;
        }
    }

    /**
     * Is this layer visible for this given scale
     *
     * @param scale
     * @return
     */
    @Override
    public boolean isVisibleInScale(double scale) {
        return isVisibleInScale(scale, null);
    }

    /**
     * Is this layer visible for this given scale
     *
     * @param scale
     * @param proj
     * @return
     */
    public boolean isVisibleInScale(double scale, Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            int i = list.size() - 1;
            for (; i >= 0; i--) {
                Layer layer = (Layer) list.get(i);
                if (layer.isVisibleInScale(scale)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Gets the maximum scale that this layer is visible.
     *
     * @return
     */
    @Override
    public double getVisibleFromScale() {
        return getVisibleFromScale(null);
    }

    /**
     * Gets the maximum scale that this layer is visible.
     *
     * @param proj
     * @return
     */
    public double getVisibleFromScale(Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            if (list.size() == 0) {
                return super.getVisibleFromScale();
            }
            return ((Layer) list.get(list.size() - 1)).getVisibleFromScale();
        } else {
            return super.getVisibleFromScale();
        }
    }

    /**
     * Gets the minimum scale that this layer is visible.
     *
     * @return
     */
    @Override
    public double getVisibleToScale() {
        return getVisibleToScale(null);
    }

    /**
     * Gets the minimum scale that this layer is visible.
     *
     * @param proj
     * @return
     */
    public double getVisibleToScale(Projection proj) {
        CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
        if (list != null) {
            if (list.size() == 0) {
                return super.getVisibleToScale();
            }
            return ((Layer) list.get(0)).getVisibleToScale();
        } else {
            return super.getVisibleToScale();
        }
    }

    /**
     * Warning: Do not call this method!
     *
     * @return
     */
    @Override
    public GeographicFeatureArray getGeographicFeatures() {
        throw new RuntimeException(decodedStrings[0]);
    }

    /**
     * Warning: Do not call this method!
     *
     * @param view
     * @param listener
     * @return
     */
    @Override
    public GeographicFeatureArray getGeographicFeaturesImmediately(View view, GeographicDataListener listener) {
        throw new RuntimeException(decodedStrings[0]);
    }

    /**
     * Warning: Do not call this method!
     *
     * @param x
     * @param y
     * @param indexTolerance
     * @return
     */
    @Override
    public GeographicFeature getGeographicFeatureAt(double x, double y, double indexTolerance) {
        throw new RuntimeException(decodedStrings[0]);
    }

    /**
     * Frees up any resources that this Layer is using
     */
    @Override
    protected void freeUpResources() {
        for (CopyOnWriteArrayList<Layer> list : layersByProjection.values()) {
            ListIterator it = list.listIterator();
            while (it.hasNext()) {
                Layer n = (Layer) it.next();
                n.freeUpResources();
            }
        }
    }

    /**
     * Is this MultipleRepresentationLayer having only a certain type of
     * representation, e.g. raster layers only
     *
     * @param clazz
     * @return
     */
    public boolean hasRepresentationsOnlyOfClass(Class clazz) {
        for (CopyOnWriteArrayList<Layer> list : layersByProjection.values()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!clazz.isAssignableFrom(((Layer) list.get(i)).getClass())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the set of projections for this representation
     *
     * @return
     */
    public Set<Projection> projectionSet() {
        return ((HashMap<Projection, CopyOnWriteArrayList<Layer>>) layersByProjection.clone()).keySet();
    }

    /**
     * Does this representation support a certain projection?
     *
     * @param proj
     * @return
     */
    public boolean hasProjection(Projection proj) {
        if (layersByProjection.containsKey(proj)) {
            CopyOnWriteArrayList<Layer> list = layersByProjection.get(proj);
            if ((list != null) && (list.size() > 0)) {
                return true;
            }
        }
        return false;
    }

    public static final String SRC_VERSION_INFO = "".intern();
    private static String[] decodedStrings = new String[3];
    static {
    decodedStrings = new String[]{"".intern(), "".intern(), "".intern()};}
}
