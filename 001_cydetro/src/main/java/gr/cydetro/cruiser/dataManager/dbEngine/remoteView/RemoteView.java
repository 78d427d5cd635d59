package gr.cydetro.cruiser.dataManager.dbEngine.remoteView;

import gr.cydetro.database.engine.Table;

/**
 * An editable view of the server: the local table that holds its records, its name and the
 * rules by which its edits go to its base tables.
 */
public class RemoteView {

	public Table table = null;

	public String name = null;

	public RemoteViewEditParams editParams = null;

	/**
	 * All three are stored as given, not copied, in public fields.
	 */
	public RemoteView(Table table, String name, RemoteViewEditParams editParams) {
		this.table = table;
		this.name = name;
		this.editParams = editParams;
	}
}
