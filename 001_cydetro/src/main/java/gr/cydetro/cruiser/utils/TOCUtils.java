package gr.cydetro.cruiser.utils;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.dataManager.metadata.TableVersion;

/**
 * Describes the table of contents of a file library: one record per file with
 * its id, its path in the library, its timestamp and its size.
 */
public class TOCUtils {

    public static final String FIELD_ID = "id";
    public static final String FIELD_PATH = "path";
    public static final String FIELD_TIMESTAMP = "timestamp";
    public static final String FIELD_SIZE = "size";

    private TOCUtils() {
    }

    /**
     * Returns the metadata of the table of contents of the library; the table is
     * named after the library, and a new one is at version 0.
     */
    public static RemoteTableMetadata createFileTOCMetadata(String libraryGuid) {
        // Field indexes 0 to 3 follow the order of this array.
        RemoteFieldMetadata[] fields = new RemoteFieldMetadata[] {
            new RemoteFieldMetadata(0, FIELD_ID, "int"),
            new RemoteFieldMetadata(1, FIELD_PATH, "string"),
            new RemoteFieldMetadata(2, FIELD_TIMESTAMP, "long"),
            new RemoteFieldMetadata(3, FIELD_SIZE, "long"),
        };
        // The id field is passed for both key arguments. The version starts at 0 with level "0".
        return new RemoteTableMetadata(libraryGuid, fields, FIELD_ID, FIELD_ID,
                new TableVersion(0, new MultiLevelVersion("0")));
    }
}
