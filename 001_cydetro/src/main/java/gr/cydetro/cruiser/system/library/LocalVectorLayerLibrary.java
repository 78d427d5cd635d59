package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.database.engine.GeoTable;

import java.io.File;

/**
 * A vector layer library shipped on disk: its tables hold the features of map layers.
 */
public class LocalVectorLayerLibrary extends LocalTableLibrary {

    public LocalVectorLayerLibrary(String guid, File folder, MultiLevelVersion version, GeoTable[] tables) {
        super(guid, folder, version, tables);
    }

    /**
     * The cast holds because the constructor takes only GeoTable[]. Null when no table has the
     * title.
     */
    public GeoTable getTable(String title) {
        return (GeoTable) getLocalTable(title);
    }
}
