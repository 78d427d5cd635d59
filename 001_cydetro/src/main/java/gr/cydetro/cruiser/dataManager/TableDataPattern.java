package gr.cydetro.cruiser.dataManager;

/**
 * What of a remote table is in the local cache: the records of the table and, per field, the
 * records whose value of that field is cached.
 */
public abstract class TableDataPattern {

	/**
	 * Status per record; the field patterns below give, per field, which records have that field
	 * cached, by name or by index.
	 */
	public abstract TableRecordDataPattern getRecordDataPattern();

	public abstract FieldRecordDataPattern getFieldDataPattern(String fieldName);

	public abstract FieldRecordDataPattern getFieldDataPattern(int fieldIndex);

	public abstract FieldRecordDataPattern[] getFieldDataPatterns();

	public abstract AbstractRemoteTable getRemoteTable();
}
