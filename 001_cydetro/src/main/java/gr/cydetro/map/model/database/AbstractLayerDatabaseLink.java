/*
 * Keeps, for each layer, its own list of table listeners, and sends cell-fetched and
 * record-fetched events only to the listeners of the event's layer. The map is guarded by the
 * object's lock. Each list is a CopyOnWriteArrayList, so firing iterates over a snapshot without
 * holding the lock, and a listener may add or remove listeners during dispatch.
 */
package gr.cydetro.map.model.database;

import gr.cydetro.map.model.Layer;
import gr.cydetro.tableModel.IROTableModel;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of layer tables: keeps the table listeners of each layer and tells them of cells and
 * records that arrive.
 */
public abstract class AbstractLayerDatabaseLink implements LayerDatabaseLink {

	/**
	 * A layer has an entry only while it has at least one listener; removal drops lists that
	 * become empty.
	 */
	private final HashMap<Layer, CopyOnWriteArrayList<TableListener>> tableListeners = new HashMap<Layer, CopyOnWriteArrayList<TableListener>>();

	/** @return true for the integer and floating point field types */
	public static boolean isNumber(int fieldType) {
		// Boolean, date and string fields are not numbers.
		return fieldType == TYPE_INTEGER || fieldType == TYPE_FLOAT || fieldType == TYPE_DOUBLE;
	}

	public Object NO_DATA() {
		return IROTableModel.NO_DATA;
	}

	public synchronized void addTableListener(Layer layer, TableListener listener) {
		CopyOnWriteArrayList<TableListener> list = tableListeners.get(layer);
		if (list == null) {
			list = new CopyOnWriteArrayList<TableListener>();
			tableListeners.put(layer, list);
		}
		// A listener added twice for the same layer is kept once.
		list.addIfAbsent(listener);
	}

	public synchronized void removeTableListener(Layer layer, TableListener listener) {
		CopyOnWriteArrayList<TableListener> list = tableListeners.get(layer);
		if (list == null)
			return;
		list.remove(listener);
		if (list.isEmpty())
			tableListeners.remove(layer);
	}

	private synchronized CopyOnWriteArrayList<TableListener> listenersOf(Layer layer) {
		return tableListeners.get(layer);
	}

	/**
	 * Nothing is built when the layer has no listeners; otherwise one event object is shared by
	 * every listener.
	 */
	public void fireCellFetchedEvent(Object source, String tableName, String fieldName, Layer layer, int featureID) {
		CopyOnWriteArrayList<TableListener> list = listenersOf(layer);
		if (list == null)
			return;
		TableCellEvent event = new TableCellEvent(source, tableName, fieldName, layer, featureID);
		for (TableListener l : list)
			l.cellFetched(event);
	}

	public void fireRecordFetchedEvent(Object source, String tableName, int recordID, Layer layer, int featureID) {
		CopyOnWriteArrayList<TableListener> list = listenersOf(layer);
		if (list == null)
			return;
		TableRecordEvent event = new TableRecordEvent(source, tableName, recordID, layer, featureID);
		for (TableListener l : list)
			l.recordFetched(event);
	}
}
