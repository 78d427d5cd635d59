package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.LogicalExpression;
import gr.cydetro.database.engine.MultiLocaleTableField;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.database.engine.Table;

import java.io.File;
import java.util.HashMap;

/**
 * A table library shipped on disk: its tables, by title, answer queries and give
 * record values to the remote tables of the library in place of the server.
 * Records are named by the value of their id (auto key) field.
 */
public class LocalTableLibrary extends AbstractLocalLibrary {

    private final String guid;
    private final File folder;
    protected final HashMap tables = new HashMap();

    public LocalTableLibrary(String guid, File folder, MultiLevelVersion version, Table[] tables) {
        this.guid = guid;
        this.folder = folder;
        this.version = version;
        for (int i = 0; i < tables.length; i++) {
            // Tables are keyed by title; of two tables with the same title, the later one wins.
            this.tables.put(tables[i].getTitle(), tables[i]);
        }
    }

    public File getFolder() {
        return folder;
    }

    public String getGuid() {
        return guid;
    }

    protected Table getLocalTable(String title) {
        return (Table) tables.get(title);
    }

    /**
     * Runs a query on a table.
     *
     * @return the ids (values of the auto key field) of the records found, or
     *         null when the library has no such table.
     */
    public RecordSet executeQuery(String tableTitle, String query, String autoKeyFieldName, QueryParams params) {
        Table table = getLocalTable(tableTitle);
        if (table == null) {
            return null;
        }
        RecordSet rows = new LogicalExpression(table, query, null, params).getQueryResults();
        AbstractTableField key = table.getTableField(autoKeyFieldName);
        // The capacity is at least 1, e.g. 0 rows found still gives capacity 1.
        RecordSet ids = new RecordSet(Math.max(rows.size(), 1));
        for (int i = 0; i < rows.size(); i++) {
            // The auto key cell of every row found must hold a Number, or the cast fails.
            ids.addRec(((Number) key.getCell(rows.getRec(i))).intValue());
        }
        return ids;
    }

    /**
     * Returns the value of a field of the record whose id field holds recID, in
     * the given language for a multi-language field; null when there is no such record.
     */
    public Object getValue(String tableTitle, RemoteFieldMetadata field, String idField, int recID, String language) {
        Table table = getLocalTable(tableTitle);
        if (table == null) {
            return null;
        }
        AbstractTableField ids = table.getTableField(idField);
        AbstractTableField values = table.getTableField(field.name);
        // A linear scan over all records; the first row with a matching id wins.
        for (int row = 0; row < table.getRecordCount(); row++) {
            Object id = ids.getCell(row);
            // Null and non-numeric id cells are skipped. Ids are compared by their intValue.
            if (id instanceof Number && ((Number) id).intValue() == recID) {
                // Without a language, a multi-language field is read like any other field.
                if (values instanceof MultiLocaleTableField && language != null) {
                    return ((MultiLocaleTableField) values).getCell(row, language);
                }
                return values.getCell(row);
            }
        }
        return null;
    }
}
