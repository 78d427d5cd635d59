package gr.cydetro.map.model.database;

import java.util.EventListener;

/**
 * Listener of the cells and records of a layer's table that arrive after they were asked for.
 */
public interface TableListener extends EventListener {

	/**
	 * Events name the table, the field or record, the layer and the feature ID.
	 */
	void cellFetched(TableCellEvent event);

	void recordFetched(TableRecordEvent event);
}
