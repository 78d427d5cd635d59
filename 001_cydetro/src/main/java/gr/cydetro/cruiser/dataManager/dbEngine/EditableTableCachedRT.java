package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.library.TableLibrary;

import java.util.ArrayList;
import java.util.HashMap;

public class EditableTableCachedRT extends TableCachedRT {

    public EditableTableCachedRT( RemoteTableMetadata metadata, TableLibrary library, String[] fieldNames, String key ) {
        super( metadata, library, fieldNames, key ) ;
    }

    public boolean setCell( int fieldID, int autoKey, boolean set ) {
        return true ;
    }

    public boolean setCells( int[] autoKey, int[] fieldKey, Object[] values, boolean set ) {
        return true ;
    }

    public boolean addRecord( HashMap cellData, boolean set ) {
        return true ;
    }

    public boolean addRecords( ArrayList cellData, boolean set ) {
        return true ;
    }

}
