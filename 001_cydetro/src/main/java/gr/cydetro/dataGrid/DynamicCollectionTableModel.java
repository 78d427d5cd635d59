package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.Table;
import gr.cydetro.map.model.collection.CollectionModel;

/**
 * Table model that keeps a reference to a collection model
 *
 */
public class DynamicCollectionTableModel extends DBTableModel {
	private static final long serialVersionUID = 1234L;

	/**
	 * The collection model is held only as a reference; this class neither reads nor notifies it,
	 * and setCollectionModel replaces it.
	 */
	private CollectionModel cm;
	
	/**
	 *Parameterize constructor 
	 * @param cm the collection model object
	 * @param table the table object belonging to the model
	 */
	public DynamicCollectionTableModel(CollectionModel cm, Table table) {
		// The table is passed to DBTableModel before cm is set.
		super(table);

		this.cm = cm;
	}
	
	/**
	 * Set a new collection model to this object
	 * @param cm the collection model object
	 */
	public void setCollectionModel(CollectionModel cm) {
		this.cm = cm;
	}
	
	/**
	 * Returns the collection model of this object
	 * @return the collection model object
	 */
	public CollectionModel getCollectionModel() {
		return cm;
	}
}
