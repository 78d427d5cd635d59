package gr.cydetro.map.model.database;

/**
 * A layer's table whose fields and records can be changed; changes can be rolled back to a
 * snapshot.
 */
public interface EditableLayerDatabaseLink extends LayerDatabaseLink {

	void addField(String fieldName, int type, String alias, boolean inspectable);

	void addField(String fieldName, int type);

	void removeField(String fieldName);

	void setFieldName(String oldName, String newName);

	/**
	 * convertValues says whether old values are converted to the new type or dropped.
	 */
	void setFieldType(String fieldName, int type, boolean convertValues);

	void setFieldOrder(String fieldName, int order);

	void setFieldNameAlias(String fieldName, String alias);

	void setLabelField(String fieldName);

	String getActivationField();

	void setActivationField(String fieldName);

	/**
	 * A snapshot is kept until it is rolled back to, cleared or saved.
	 */
	void createRollBackSnapshot();

	void rollBackToSnapshot();

	void clearRollBackSnapshot();

	void removeRecordFor(int id);

	void saveAll();

	void saveAll(java.io.OutputStream out) throws java.io.IOException;
}
