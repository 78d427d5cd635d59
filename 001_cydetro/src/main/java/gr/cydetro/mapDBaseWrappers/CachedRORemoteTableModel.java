/*
 * Wraps a cached read-only remote table for a layer, reusing the read-only remote model's
 * behaviour unchanged.
 */
package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.map.model.Layer;
import gr.cydetro.tableModel.ICachedRORemoteTableModel;

public class CachedRORemoteTableModel extends RORemoteTableModel {
    public CachedRORemoteTableModel(ICachedRORemoteTableModel table, Layer parent) {
        // Adds no cache-specific handling; the superclass handles queries and value fetches.
        super(table, parent);
    }    
}
