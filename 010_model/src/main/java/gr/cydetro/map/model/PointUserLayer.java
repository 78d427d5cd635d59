package gr.cydetro.map.model;

import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;

/**
 * A user layer of point geographic features, linked to an editable database
 * link.
 */
public class PointUserLayer extends UserLayer {

    /**
     * Creates a new instance of PointUserLayer
     *
     *
     */
    public PointUserLayer() {
        super();
        type = 513;
    }

    /**
     * Creates a new instance of PointUserLayer
     *
     * @param link
     */
    public PointUserLayer(EditableLayerDatabaseLink link) {
        super(link);
        type = 513;
    }

    public PointUserLayer(GeographicFeatureArray array, EditableLayerDatabaseLink link) {
        this(link);
        setGeographicDataLoader(new MemoryRTreeDataLoader(array));
        int n = array.size() - 1;
        for (; n >= 0; n--) {
            GeographicFeature featureToAdd = array.getGeographicFeature(n);
            featureToAdd.setLayer(this);
        }
    }

    public static final String SRC_VERSION_INFO = "".intern();
}
