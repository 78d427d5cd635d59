package gr.cydetro.cruiser.dataManager.dbEngine.remoteView;

import gr.cydetro.baseArray.StringBaseArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The edit rules of a remote view: for each field of the view (its alias) the base table it
 * comes from and its name there.
 */
public class RemoteViewEditParams {

	private final ArrayList<RemoteViewTableEditParams> tables = new ArrayList<RemoteViewTableEditParams>();

	/**
	 * Alias of a view field to its base table.
	 */
	private final HashMap<String, RemoteViewTableEditParams> fieldTables = new HashMap<String, RemoteViewTableEditParams>();

	/**
	 * Alias of a view field to its name in the base table.
	 */
	private final HashMap<String, String> fieldNames = new HashMap<String, String>();

	public RemoteViewEditParams() {
	}

	public void addTable(RemoteViewTableEditParams table) {
		tables.add(table);
	}

	/**
	 * The view field <code>alias</code> is the field <code>fieldName</code> of <code>table</code>.
	 */
	public void addField(String alias, RemoteViewTableEditParams table, String fieldName) {
		// Adding an alias again replaces its table and name. The table is not added to tables;
		// addTable does that.
		fieldTables.put(alias, table);
		fieldNames.put(alias, fieldName);
	}

	/**
	 * Returns the base table of the view field <code>alias</code>.
	 */
	public RemoteViewTableEditParams getFieldTableEditParams(String alias) {
		return fieldTables.get(alias);
	}

	/**
	 * Returns the base table named <code>table</code>.
	 */
	public RemoteViewTableEditParams getTableEditParams(String table) {
		for (int i = 0; i < tables.size(); i++) {
			// Names are compared with equals, so case matters, and the first match is returned.
			if (tables.get(i).getTable().equals(table)) {
				return tables.get(i);
			}
		}
		return null;
	}

	public RemoteViewTableEditParams[] getTableParams() {
		return tables.toArray(new RemoteViewTableEditParams[tables.size()]);
	}

	/**
	 * Returns the name in its base table of the view field <code>alias</code>.
	 */
	public String getFieldName(String alias) {
		String name = fieldNames.get(alias);
		// An alias with no mapping is taken to be the base field name.
		return name == null ? alias : name;
	}

	/**
	 * Returns the view alias of the field <code>fieldName</code> of <code>table</code>.
	 */
	public String getFieldAlias(String fieldName, String table) {
		for (java.util.Iterator<String> it = fieldNames.keySet().iterator(); it.hasNext();) {
			String alias = it.next();
			// HashMap order is unspecified, so if two aliases name the same field of the same
			// table, either may be returned.
			if (fieldName.equals(fieldNames.get(alias)) && fieldTables.get(alias).getTable().equals(table)) {
				return alias;
			}
		}
		// As in getFieldName, an unmapped name is its own alias.
		return fieldName;
	}

	/**
	 * Returns the view aliases of the fields of <code>table</code>.
	 */
	public StringBaseArray getTableFieldAliases(RemoteViewTableEditParams table) {
		StringBaseArray aliases = new StringBaseArray();
		for (java.util.Iterator<String> it = fieldTables.keySet().iterator(); it.hasNext();) {
			String alias = it.next();
			// Tables are compared by identity, so only the instance given to addField matches.
			if (fieldTables.get(alias) == table) {
				aliases.add(alias);
			}
		}
		return aliases;
	}
}
