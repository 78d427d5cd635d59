/*
 * Point editor that hands point add and edit events to the general feature-editing methods it
 * inherits, passing the layer and point unchanged.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.Point;

import javax.swing.JComponent;

public class DefaultPointEditor extends DefaultGeographicFeatureEditor implements PointEditor {
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/DefaultPointEditor.java,v 1.2 2008/05/05 16:58:39 devuser Exp $";
    
    public DefaultPointEditor(JComponent initiator) {
        super(initiator);
    }
    
    //PointEditor API
    public boolean pointAdded(Layer layer, Point gf) {
        geographicFeatureAdded(layer, gf, null, false);
        // Always reports success; any failure has to surface as an exception from the inherited
        // call.
        return true;
    }
    
    public boolean pointEdited(Layer layer, Point gf) {
        geographicFeatureEdited(layer, gf, null);
        return true;
    }
}
