/*
 * Wraps an EditableTableCachedRLT's cached features as a DataRequest: the constructor reads the
 * features in the given rectangle and level from the table's cache right away, so this class
 * starts no transfer and does no later loading.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.ftp.TransferEvent;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.tileLibrary.DataRequest;

/**
 * a class used to get the cached GeographicFeatures of an EditableTableCachedRLT
 */
public class GeographicFeatureRequestERLT extends DataRequest {

	EditableTableCachedRLT table = null;

	public GeographicFeatureRequestERLT(EditableTableCachedRLT table, double oX, double oY, double eX, double eY,
			int dataLevel) {
		this.table = table;
		// The read takes the table's read lock and returns at once; none of this class's other
		// methods reload the stored array.
		localFeatureArray = this.table.getCachedGeographicFeatures(oX, oY, eX, eY, dataLevel);
	}

	public void transferCompleted(TransferEvent event) {}

	protected GeographicFeatureArray loadImmediately(GeographicDataListener listener) {
		return null;
	}

	public Object execute() {
		return null;
	}

	@Override
	public Object clone() {
		return null;
	}

}
