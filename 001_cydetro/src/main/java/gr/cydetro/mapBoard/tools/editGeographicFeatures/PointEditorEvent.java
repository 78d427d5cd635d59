/*
 * An event that carries the layer and the geographic feature involved in a point edit, together
 * with the source inherited from EventObject. Both values are set once in the constructor and
 * exposed only through getters. EventObject rejects a null source with IllegalArgumentException.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.util.EventObject;

/**
 * Event carrying the layer and the geographic feature of an edited point.
 */
public class PointEditorEvent extends EventObject {

    private Layer layer;
    private GeographicFeature gf;

    public PointEditorEvent(Object source, Layer layer, GeographicFeature gf) {
        super(source);
        this.layer = layer;
        this.gf = gf;
    }
    
    public Layer getLayer() {
        return layer;
    }
    
    public GeographicFeature getGeographicFeature() {
        return gf;
    }
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/PointEditorEvent.java,v 1.1 2006/05/26 11:31:53 devuser Exp $";
}
