/*
 * Finds a feature's record by scanning the ID field for its ID, so each lookup takes time linear
 * in the record count. The link keeps its own field order, apart from the table's column order.
 * getFieldNames, getRecord and addRecord(id, values) use that order, which leaves out the ID
 * field; the inner table model shows the raw table columns. Renaming or retyping a field rebuilds
 * the whole table, then moves the link's metadata to the new name. A snapshot serializes the table
 * to bytes and copies the metadata; a rollback restores both once and drops the snapshot.
 */
package gr.cydetro.map.model.database;

import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.BooleanTableField;
import gr.cydetro.database.engine.CDate;
import gr.cydetro.database.engine.DoubleTableField;
import gr.cydetro.database.engine.FloatTableField;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.StringTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.map.model.Layer;
import gr.cydetro.tableModel.IFieldMetadata;
import gr.cydetro.tableModel.ITableMetadata;
import gr.cydetro.tableModel.ITableModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The editable attribute table of a user layer, kept in an in-memory DB-engine {@link Table}.
 * Its first field, {@link #ID_FIELD}, holds the ID of the feature each record belongs to. Field
 * aliases, which fields the user sees (inspectable) and their order, and the label, tip and
 * activation fields are kept by the link. A snapshot of the whole table can be taken and rolled
 * back to.
 */
public class TalentTableDatabaseLink extends AbstractLayerDatabaseLink implements EditableLayerDatabaseLink {

    /**
     * Added to any table that lacks it.
     */
    public static final String ID_FIELD = "ID";

    /**
     * Replaced by restore, by rename or retype, and by rollback. After that, a Table obtained
     * earlier from getTable is no longer this link's table.
     */
    private Table table;
    private Layer layer;

    /** The table as a table model (field metadata, values by field name). */
    public final ITableModel tableModel = new LinkTableModel();

    private HashMap<String, String> aliases = new HashMap<String, String>();
    private HashSet<String> inspectable = new HashSet<String>();
    /**
     * The order of the fields other than the ID field, as seen through the link. A field keeps its
     * place here when it is renamed.
     */
    private ArrayList<String> order = new ArrayList<String>();
    private String labelField;
    private String tipField;
    private String activationField;
    /**
     * True only after setLabelField was given a non-null name.
     */
    private boolean labelForced;
    private boolean tipForced;

    /**
     * Null when there is no snapshot. The metadata array holds, at positions 0 to 5, the aliases,
     * the inspectable set, the order, and the label, tip and activation fields; rollBackToSnapshot
     * reads those positions.
     */
    private byte[] snapshot;
    private Object[] snapshotMetadata;

    public TalentTableDatabaseLink() {
        this(new Table());
    }

    public TalentTableDatabaseLink(Table table) {
        setTable(table);
    }

    private void setTable(Table table) {
        this.table = table;
        // Makes sure every table has an ID column before records are looked up by it.
        if (table.getFieldID(ID_FIELD) < 0) {
            table.addField(ID_FIELD, IntegerTableField.DATA_TYPE);
        }
        String[] names = table.getFieldNames();
        // Appends each field not yet in the order, making it inspectable; fields already listed
        // keep their place. For a new link this gives the table's column order.
        for (int i = 0; i < names.length; i++) {
            if (!ID_FIELD.equals(names[i]) && !order.contains(names[i])) {
                order.add(names[i]);
                inspectable.add(names[i]);
            }
        }
    }

    /**
     * Reads a table written with Java serialization (Table.writeExternal) from the stream and
     * makes it this link's table.
     */
    public void restore(InputStream in) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(in);
        Table t = new Table();
        try {
            t.readExternal(ois);
        } catch (ClassNotFoundException e) {
            // Only the message text of the ClassNotFoundException is carried into the IOException.
            throw new IOException(e.toString());
        }
        // The order, inspectable set and aliases are rebuilt from the restored columns. The label,
        // tip and activation fields are left as they were.
        order.clear();
        inspectable.clear();
        aliases.clear();
        setTable(t);
    }

    public Table getTable() {
        return table;
    }

    /** Sets the layer whose table listeners are told of changes. */
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    // ------------------------------------------------------------------ records

    /** @return the row of the feature's record, or -1 */
    private int rowOf(int id) {
        AbstractTableField f = table.getTableField(ID_FIELD);
        // Returns the first row in [0, record count) whose ID equals the boxed ID.
        return f.indexOf(0, table.getRecordCount(), Integer.valueOf(id));
    }

    public Object getValueAt(String fieldName, int id) {
        int row = rowOf(id);
        // A missing record, or an unknown or null field name, gives null rather than an exception.
        if (row < 0 || !hasField(fieldName)) {
            return null;
        }
        return table.getValueAt(fieldName, row);
    }

    public void setValueAt(String fieldName, int id, Object value) {
        int row = rowOf(id);
        if (row < 0) {
            // Writing to a feature with no record first adds one holding only its ID. For example,
            // setValueAt("NAME", 7, "x") on a table without feature 7 adds a row with ID 7 and
            // every other cell null, then sets NAME.
            row = table.addRecord(recordFor(id, new String[0], new Object[0]), true);
        }
        table.setValueAt(fieldName, row, value);
    }

    /** @return the values of the feature's record in the order of {@link #getFieldNames()}, or null */
    public Object[] getRecord(int id) {
        int row = rowOf(id);
        if (row < 0) {
            return null;
        }
        // Sized by the link's order, not by the table's columns, so r[i] belongs to
        // getFieldNames()[i] and the ID is not included.
        Object[] r = new Object[order.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = table.getValueAt(order.get(i), row);
        }
        return r;
    }

    private ArrayList<Object> recordFor(int id, String[] fieldNames, Object[] values) {
        String[] names = table.getFieldNames();
        // Arrays.asList on a new array gives a list of nulls of the table's width, so any field
        // not given stays null.
        ArrayList<Object> record = new ArrayList<Object>(Arrays.asList(new Object[names.length]));
        // Builds the row in the table's column order and puts the ID in its own column. With
        // columns [ID, NAME, POP], fieldNames [POP], values [5] and id 3, the row is [3, null, 5].
        for (int i = 0; i < names.length; i++) {
            if (ID_FIELD.equals(names[i])) {
                record.set(i, Integer.valueOf(id));
                continue;
            }
            // Extra entries of the longer array are ignored, a name that is not a column is
            // dropped, and if a name repeats, the last value wins.
            for (int j = 0; j < fieldNames.length && j < values.length; j++) {
                if (names[i].equals(fieldNames[j])) {
                    record.set(i, values[j]);
                }
            }
        }
        return record;
    }

    /** Adds a record for the feature; false if it already has one. */
    public boolean addRecord(int id, String[] fieldNames, Object[] values) {
        if (rowOf(id) >= 0) {
            return false;
        }
        table.addRecord(recordFor(id, fieldNames, values), true);
        return true;
    }

    /** @param values the values in the order of {@link #getFieldNames()} */
    public boolean addRecord(int id, Object[] values) {
        // Pairs the values with the link's order, so they line up with getFieldNames().
        return addRecord(id, order.toArray(new String[order.size()]), values);
    }

    public void removeRecordFor(int id) {
        int row = rowOf(id);
        if (row >= 0) {
            table.removeRecord(row);
        }
    }

    public int getMaximumID() {
        // Starts at 0, so an empty table, or one whose IDs are all negative or non-numeric, gives
        // 0.
        int max = 0;
        for (int row = table.getRecordCount() - 1; row >= 0; row--) {
            Object v = table.getValueAt(ID_FIELD, row);
            if (v instanceof Number && ((Number) v).intValue() > max) {
                max = ((Number) v).intValue();
            }
        }
        return max;
    }

    // ------------------------------------------------------------------ fields

    public String getIDField() {
        return ID_FIELD;
    }

    public String[] getFieldNames() {
        return order.toArray(new String[order.size()]);
    }

    public boolean hasField(String fieldName) {
        // Asks the table, so the ID field counts as a field here even though getFieldNames leaves
        // it out.
        return fieldName != null && table.getFieldID(fieldName) >= 0;
    }

    /**
     * Any code not listed, TYPE_STRING included, maps to the string type; code 3, for example,
     * gives a string field.
     */
    private static Class<?> classOf(int type) {
        switch (type) {
        case TYPE_INTEGER:
            return IntegerTableField.DATA_TYPE;
        case TYPE_FLOAT:
            return FloatTableField.DATA_TYPE;
        case TYPE_DOUBLE:
            return DoubleTableField.DATA_TYPE;
        case TYPE_BOOLEAN:
            return BooleanTableField.DATA_TYPE;
        case TYPE_DATE:
            return CDate.class;
        default:
            return StringTableField.DATA_TYPE;
        }
    }

    public int getFieldType(String fieldName) {
        // Maps back by the identity of the column's data type class; any class not listed reads as
        // TYPE_STRING.
        Class<?> c = table.getTableField(fieldName).getDataType();
        if (c == IntegerTableField.DATA_TYPE) return TYPE_INTEGER;
        if (c == FloatTableField.DATA_TYPE) return TYPE_FLOAT;
        if (c == DoubleTableField.DATA_TYPE) return TYPE_DOUBLE;
        if (c == BooleanTableField.DATA_TYPE) return TYPE_BOOLEAN;
        if (c == CDate.class) return TYPE_DATE;
        return TYPE_STRING;
    }

    public String getFieldNameAlias(String fieldName) {
        String alias = aliases.get(fieldName);
        // Falls back to the field name itself when no alias is set.
        return alias != null ? alias : fieldName;
    }

    public void setFieldNameAlias(String fieldName, String alias) {
        // A null alias removes the alias, so getFieldNameAlias returns the plain name again.
        if (alias == null) {
            aliases.remove(fieldName);
        } else {
            aliases.put(fieldName, alias);
        }
    }

    public String[] getInspectableFieldNames() {
        ArrayList<String> r = new ArrayList<String>();
        // Unlike the ordered form, this lists fields in the table's column order.
        String[] names = table.getFieldNames();
        for (int i = 0; i < names.length; i++) {
            if (inspectable.contains(names[i])) {
                r.add(names[i]);
            }
        }
        return r.toArray(new String[r.size()]);
    }

    public String[] getInspectableFieldNamesOrdered() {
        ArrayList<String> r = new ArrayList<String>();
        for (String name : order) {
            if (inspectable.contains(name)) {
                r.add(name);
            }
        }
        return r.toArray(new String[r.size()]);
    }

    public void addField(String fieldName, int type, String alias, boolean inspectableField) {
        table.addField(fieldName, classOf(type));
        // A new field always goes to the end of the link's order.
        order.add(fieldName);
        if (inspectableField) {
            inspectable.add(fieldName);
        }
        setFieldNameAlias(fieldName, alias);
    }

    public void addField(String fieldName, int type) {
        addField(fieldName, type, null, true);
    }

    public void removeField(String fieldName) {
        table.removeField(fieldName);
        order.remove(fieldName);
        inspectable.remove(fieldName);
        aliases.remove(fieldName);
        // Any of the label, tip or activation fields that named the removed field is cleared.
        if (fieldName.equals(labelField)) labelField = null;
        if (fieldName.equals(tipField)) tipField = null;
        if (fieldName.equals(activationField)) activationField = null;
    }

    /**
     * Replaces a field by a new one of the given name and type, copying the values over. The
     * table is built anew, since its data source keeps the storage of a field by the field's name.
     */
    private void replaceField(String oldName, String newName, Class<?> type, boolean convert) {
        String[] names = table.getFieldNames();
        // Types are compared by class identity; a rename keeps the type, so its values are copied
        // unchanged.
        boolean retyped = table.getTableField(oldName).getDataType() != type;
        Table t = new Table(table.getTitle());
        int replaced = -1;
        AbstractTableField newField = null;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(oldName)) {
                replaced = i;
                // The replaced field keeps its column position; every other column is copied with
                // its own type.
                newField = t.addField(newName, type);
            } else {
                t.addField(names[i], table.getTableField(names[i]).getDataType());
            }
        }
        for (int row = 0, n = table.getRecordCount(); row < n; row++) {
            ArrayList<Object> values = new ArrayList<Object>(names.length);
            for (int i = 0; i < names.length; i++) {
                Object v = table.getValueAt(names[i], row);
                // Only non-null values of a field whose type changed are touched. With convert
                // false they are dropped, so retyping an integer field to string without
                // conversion leaves that column all null.
                if (i == replaced && v != null && retyped) {
                    try {
                        v = convert ? Table.convertToFieldType(v, newField) : null;
                    } catch (RuntimeException e) {
                        v = null; // a value that does not fit the new type is left empty
                    }
                }
                values.add(v);
            }
            t.addRecord(values, false);
        }
        // The new table takes over only after every row has been copied.
        table = t;
    }

    public void setFieldName(String oldName, String newName) {
        // Renaming a field to its own name changes nothing.
        if (oldName.equals(newName)) {
            return;
        }
        replaceField(oldName, newName, table.getTableField(oldName).getDataType(), false);
        // The renamed field keeps its place in the order, its inspectable flag and its alias. Any
        // label, tip or activation setting follows it to the new name.
        int i = order.indexOf(oldName);
        if (i >= 0) order.set(i, newName);
        if (inspectable.remove(oldName)) inspectable.add(newName);
        String alias = aliases.remove(oldName);
        if (alias != null) aliases.put(newName, alias);
        if (oldName.equals(labelField)) labelField = newName;
        if (oldName.equals(tipField)) tipField = newName;
        if (oldName.equals(activationField)) activationField = newName;
    }

    public void setFieldType(String fieldName, int type, boolean convertValues) {
        // Compares type codes, not classes. A string field asked for code 3 passes this test (0 is
        // not 3), but classOf(3) is the string class, so the table is rebuilt with the values
        // unchanged.
        if (getFieldType(fieldName) == type) {
            return;
        }
        replaceField(fieldName, fieldName, classOf(type), convertValues);
    }

    public void setFieldOrder(String fieldName, int position) {
        if (!order.remove(fieldName)) {
            return;
        }
        // The position counts after the field is taken out and is clamped to the list: moving A to
        // 2 in [A,B,C] gives [B,C,A], and -1 gives the front. An unknown field name is ignored.
        order.add(Math.max(0, Math.min(position, order.size())), fieldName);
    }

    public String getLabelField() {
        return labelField;
    }

    public void setLabelField(String fieldName) {
        labelField = fieldName;
        // Passing null clears both the label field and the forced flag; the layer, if one is set,
        // is told of the change.
        labelForced = fieldName != null;
        if (layer != null) {
            layer.fireLayerDatabaseLinkChanged();
        }
    }

    public String getTipField() {
        return tipField;
    }

    public boolean isLabelFieldNameForced() {
        return labelForced;
    }

    public boolean isTipFieldNameForced() {
        return tipForced;
    }

    public String getActivationField() {
        return activationField;
    }

    public void setActivationField(String fieldName) {
        // Unlike setLabelField, this does not notify the layer.
        activationField = fieldName;
    }

    // ------------------------------------------------------------------ snapshots

    public void createRollBackSnapshot() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Replaces any earlier snapshot. The metadata is copied, so edits after this point do
            // not reach the snapshot.
            table.writeExternal(out);
            out.close();
            snapshot = bytes.toByteArray();
            snapshotMetadata = new Object[] { new HashMap<String, String>(aliases), new HashSet<String>(inspectable),
                    new ArrayList<String>(order), labelField, tipField, activationField };
        } catch (IOException e) {
            // An IOException while writing is rethrown as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void rollBackToSnapshot() {
        // Without a snapshot, rollback does nothing.
        if (snapshot == null) {
            return;
        }
        try {
            Table t = new Table();
            t.readExternal(new ObjectInputStream(new ByteArrayInputStream(snapshot)));
            table = t;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Takes the snapshot's own copies instead of copying them again; this is sound because the
        // snapshot is dropped just below, so each snapshot can be rolled back to once.
        aliases = (HashMap<String, String>) snapshotMetadata[0];
        inspectable = (HashSet<String>) snapshotMetadata[1];
        order = (ArrayList<String>) snapshotMetadata[2];
        labelField = (String) snapshotMetadata[3];
        tipField = (String) snapshotMetadata[4];
        activationField = (String) snapshotMetadata[5];
        clearRollBackSnapshot();
        if (layer != null) {
            layer.fireLayerDatabaseLinkChanged();
        }
    }

    public void clearRollBackSnapshot() {
        snapshot = null;
        snapshotMetadata = null;
    }

    /** The table lives in memory with its layer; saving it marks it as not modified. */
    public void saveAll() {
        // Saving only drops the rollback snapshot.
        clearRollBackSnapshot();
    }

    /** Writes the table with Java serialization, as {@link #restore(InputStream)} reads it. */
    public void saveAll(java.io.OutputStream out) throws IOException {
        // Writes only the table, not the aliases, order, inspectable set or label, tip and
        // activation fields; restore rebuilds the order from the columns. The stream is flushed,
        // not closed, so the caller keeps ownership of it.
        ObjectOutputStream oos = new ObjectOutputStream(out);
        table.writeExternal(oos);
        oos.flush();
    }

    // ------------------------------------------------------------------ table model

    /** The table seen as a table model; the field metadata is that of the table's fields. */
    private class LinkTableModel implements ITableModel, ITableMetadata {

        public Object getValueAt(String fieldName, int record) {
            // Here record is a row index, not a feature ID as in the link's getValueAt, and each
            // call reads the current table, so the model follows a rebuilt or rolled-back table.
            return table.getValueAt(fieldName, record);
        }

        public int getFieldID(String fieldName) {
            return table.getFieldID(fieldName);
        }

        public String getFieldName(int fieldID) {
            // Indexes the raw table columns, so index 0 may be the ID field.
            return table.getFieldNames()[fieldID];
        }

        public String[] getFieldNames() {
            return table.getFieldNames();
        }

        public String getTitle() {
            return table.getTitle();
        }

        public ITableMetadata getMetadata() {
            return this;
        }

        public IFieldMetadata getFieldMetadata(String fieldName) {
            return table.getTableField(fieldName).getMetadata();
        }

        public IFieldMetadata getFieldMetadata(int fieldIndex) {
            return table.getTableField(fieldIndex).getMetadata();
        }
    }
}
