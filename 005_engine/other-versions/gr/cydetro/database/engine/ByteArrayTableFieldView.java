/*
 * Presents one byte-array column of a base table through a table view that exposes a list of base
 * row numbers. Each per-row read or write maps view row i to base row table.rowIndexes.get(i) and
 * hands the call to baseField, so the data lives only in the base column. Whole-field calls such
 * as setObject, addBytes, getObject and reload go to baseField with no mapping. After restoring
 * through applyState or readExternal, only the base field's name is known, so bindTable must run
 * before any cell access to resolve baseField. Key and list changes are refused by throwing an
 * unchecked exception.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.exception.InvalidFieldNameException;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class ByteArrayTableFieldView extends ByteArrayTableField implements TableFieldView {

    public static final int FORMAT_VERSION = 1;
    static final long serialVersionUID = 12L;
    /**
     * The base column that holds the data for every read and write. It is set by the second
     * constructor or resolved by bindTable, and is null until then.
     */
    ByteArrayTableField baseField = null;
    private TableView table;
    /**
     * Base field name taken from saved state by applyState. It is kept only until bindTable looks
     * it up, then cleared.
     */
    private String baseFieldName = null;
    /**
     * Messages and the state key used by this class. Index 0 is the key-rejection message, 1 is
     * the state key for the base field name, 2 is the list-rejection message, and 3 is printed
     * when the lookup fails.
     */
    private static String[] strings;

    /**
     * Leaves both the table and baseField null; applyState and bindTable are expected to fill them
     * in later.
     */
    public ByteArrayTableFieldView() {
        super();
        table = null;
    }

    protected ByteArrayTableFieldView(ByteArrayTableField baseFld) {
        // Copies the name and the key, calculated and formula attributes from the base field, so
        // the view reports the same settings as the column it wraps.
        super(baseFld.getName(), baseFld.attributes.key, baseFld.attributes.calculated, baseFld.attributes.formula);
        table = null;
        baseField = baseFld;
    }

    /* Binds this view to the given table and, when no base field is set yet,
     * resolves it from the stored base field name */
    @Override
    void bindTable(Table tbl) {

        // Rebinding to the same table returns early, so the base field is not looked up again.
        if (table == tbl) {
            return;
        }

        // The cast throws ClassCastException if tbl is not a TableView, because every mapped
        // access depends on its rowIndexes.
        ownerTable = tbl;
        table = (TableView) ownerTable;

        // A base field already set by the constructor or an earlier bind takes precedence, and any
        // stored name is left untouched.
        if (baseField != null) {
            return;
        }

        try {
            if (baseFieldName == null) {
                return;
            }

            // The name is looked up in the view's base table, not in the view itself.
            baseField = (ByteArrayTableField) table.getBaseTable().getTableField(baseFieldName);
        } catch (InvalidFieldNameException ex) {
            // On failure the message is printed, baseField stays null, and execution falls through
            // to clear the name.
            System.out.println(strings[3]);
        }

        // The name is cleared after both a successful and a failed lookup, so a later bind to
        // another table cannot retry it.
        baseFieldName = null;

    }

    public AbstractTableField getBaseField() {
        return baseField;
    }

    @Override
    protected void setName(String name) {
        super.setName(name);
    }

    @Override
    protected void setFieldKeyAttributeChangeAllowed(boolean key) {
        // The argument is ignored and false is always passed, so the key attribute can never be
        // changed through a view.
        super.setFieldKeyAttributeChangeAllowed(false);
    }

    @Override
    protected void setCalcFieldFormulaChangeAllowed(boolean calc) {
        super.setCalcFieldFormulaChangeAllowed(calc);
    }

    @Override
    void rejectKey(int index) throws DuplicateKeyException, NullTableKeyException {
        // Always throws an unchecked RuntimeException rather than either declared exception, so
        // keys cannot be checked or rejected through a view.
        throw new RuntimeException(strings[0]);
    }

    @Override
    public byte[] getValue(int index) throws InvalidCellAddressException {
        // View rows map through rowIndexes. For example, with rowIndexes [4, 7, 2], getValue(1)
        // returns the base field's value at row 7.
        return baseField.getValue(table.rowIndexes.get(index));
    }

    @Override
    public byte[] getCell(int index) throws InvalidCellAddressException {
        return baseField.getCell(table.rowIndexes.get(index));
    }

    @Override
    public Object getCellObject(int index) throws InvalidCellAddressException {
        return baseField.getCellObject(table.rowIndexes.get(index));
    }

    @Override
    byte[] getCellBytes(int index) {
        return baseField.getCellBytes(table.rowIndexes.get(index));
    }

    @Override
    public boolean setCell(int index, Object value) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        // The write lands in the base column, so it is visible in the base table and in any other
        // view mapping the same base row.
        return baseField.setCell(table.rowIndexes.get(index), value);
    }

    @Override
    public boolean setCell(int index, byte[] value) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        return baseField.setCell(table.rowIndexes.get(index), value);
    }

    void rejectRange(int fromIndex, int toIndex) throws DuplicateKeyException, NullTableKeyException {
        // Range rejection is refused in the same way as rejectKey.
        throw new RuntimeException(strings[0]);
    }

    @Override
    boolean storeCellBytes(int index, byte[] value) {
        return baseField.storeCellBytes(table.rowIndexes.get(index), value);
    }

    @Override
    void storeCellObject(int index, Object value) {
        baseField.storeCellObject(table.rowIndexes.get(index), value);
    }

    void storeCellValue(int index, byte[] value) {
        // Bytes are stored through the base field's storeCellObject, not through storeCellBytes.
        baseField.storeCellObject(table.rowIndexes.get(index), (Object) value);
    }

    @Override
    byte[] getRawCell(int index) {
        return baseField.getRawCell(table.rowIndexes.get(index));
    }

    @Override
    void addObject(Object value) {
        // Appends to the base column only. The view's rowIndexes are not changed here, so
        // countCells stays the same.
        baseField.addObject(value);
    }

    @Override
    void clearCell(int index) {
        // A no-op: clearing a view cell leaves the base cell unchanged.
        ;
    }

    @Override
    int countCells() {
        // The size is the number of mapped rows, not the size of the base column.
        return table.rowIndexes.size();
    }

    @Override
    public ArrayBase getData() {
        // Copies raw cells in view order, so position i matches view row i.
        int count = countCells();
        ObjectBaseArray array = new ObjectBaseArray(count);
        for (int i = 0; i < count; ++i) {
            array.add(getRawCell(i));
        }

        return array;
    }

    @Override
    public int indexOf(int indexFrom, int indexTo, Object value) {
        // Both bounds are inclusive. For each view row, the base field is searched over its single
        // mapped row, and the view index is returned. With rowIndexes [4, 7, 2] and the value
        // stored at base row 2, indexOf(0, 2, v) returns 2.
        for (int i = indexFrom; i <= indexTo; i++) {
            int baseIndex = table.rowIndexes.get(i);
            if (baseField.indexOf(baseIndex, baseIndex, value) == baseIndex) return i;
        }
        return -1;
    }

    @Override
    public Object[] getDataArray() {
        // The array's runtime type is byte[][], so only byte arrays such as getRawCell's results
        // can be stored in it.
        Object data[] = new byte[countCells()][];
        for (int i = 0; i < data.length; ++i) {
            data[i] = getRawCell(i);
        }
        return data;
    }

    @Override
    public ObjectBaseArray getDataBaseArray() {
        int count = countCells();
        ObjectBaseArray array = new ObjectBaseArray(count);
        for (int i = 0; i < count; ++i) {
            array.add(i, getRawCell(i));
        }

        return array;
    }

    @Override
    public ArrayList getDataArrayList() {
        int count = countCells();
        ArrayList list = new ArrayList(count);
        for (int i = 0; i < count; ++i) {
            list.add(i, getRawCell(i));
        }

        return list;
    }

    @Override
    void rejectList(ArrayList values) {
        // Bulk list loading is refused with the list-rejection message.
        throw new RuntimeException(strings[2]);
    }

    @Override
    void setObject(Object obj) {
        // Whole-field operations like this one and the next three go straight to the base field
        // with no row mapping.
        baseField.setObject(obj);
    }

    @Override
    void addBytes(byte[] data) {
        baseField.addBytes(data);
    }

    @Override
    Object getObject() {
        return baseField.getObject();
    }

    // Reload
    @Override
    void reload() {
        baseField.reload();
    }

    @Override
    public StorageStructure recordState() {
        // Saves the parent's state plus the base field's name under the strings[1] key, which
        // applyState reads back.
        StorageStructure rv = super.recordState();
        rv.put(strings[1], baseField.getName());
        return rv;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The whole field is written as one StorageStructure object, which readExternal reads back
        // in the same form.
        out.writeObject(recordState());
    }

    @Override
    public void applyState(StorageStructure fs) {
        super.applyState(fs);
        // Only the name is restored. baseField is resolved later by bindTable, and only when
        // baseField is still null.
        baseFieldName = (String) fs.get(strings[1]);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        applyState((StorageStructure) in.readObject());
    }

    static {
        // Builds the four entries of strings. Each is made by XOR-ing the characters of a literal
        // with a key character that cycles through five values by position, and the result is
        // interned.
        String[] sArray = new String[4];
        char[] cArray = "".toCharArray();
        int start = 0;
        int end = cArray.length;
        boolean activateFlag = end > 1;
        char[] dataArray = cArray;
        while (true) {
            if (!activateFlag) {
                char current = dataArray[start];
                char dataChar;
                switch (start % 5) {
                    case 0: {
                        dataChar = '\n';
                        break;
                    }

                    case 1: {
                        dataChar = '\u001a';
                        break;
                    }

                    case 2: {
                        dataChar = '5';
                        break;
                    }

                    case 3: {
                        dataChar = '\\';
                        break;
                    }

                    default: {
                        dataChar = '%';
                        break;
                    }

                }
                dataArray[start] = ((char) (current ^ dataChar));
                ++start;
                activateFlag = true;
                continue;
            } else {
                if (end <= start) {
                    break;
                }
            }
            activateFlag = false;
        }
        String substituteString = new String(dataArray).intern();
        start = end;
        sArray[0] = substituteString;
        char[] eArray = "".toCharArray();
        start = 0;
        end = eArray.length;
        activateFlag = end > 1;
        dataArray = eArray;
        while (true) {
            if (!activateFlag) {
                char current = dataArray[start];
                char dataChar;
                switch (start % 5) {
                    case 0: {
                        dataChar = '\n';
                        break;
                    }

                    case 1: {
                        dataChar = '\u001a';
                        break;
                    }

                    case 2: {
                        dataChar = '5';
                        break;
                    }

                    case 3: {
                        dataChar = '\\';
                        break;
                    }

                    default: {
                        dataChar = '%';
                        break;
                    }

                }
                dataArray[start] = ((char) (current ^ dataChar));
                ++start;
                activateFlag = true;
                continue;
            } else {
                if (end <= start) {
                    break;
                }
            }
            activateFlag = false;
        }
        substituteString = new String(dataArray).intern();
        start = end;
        sArray[1] = substituteString;
        char[] fArray = "".toCharArray();
        start = 0;
        end = fArray.length;
        activateFlag = end > 1;
        dataArray = fArray;
        while (true) {
            if (!activateFlag) {
                char current = dataArray[start];
                char dataChar;
                switch (start % 5) {
                    case 0: {
                        dataChar = '\n';
                        break;
                    }

                    case 1: {
                        dataChar = '\u001a';
                        break;
                    }

                    case 2: {
                        dataChar = '5';
                        break;
                    }

                    case 3: {
                        dataChar = '\\';
                        break;
                    }

                    default: {
                        dataChar = '%';
                        break;
                    }

                }
                dataArray[start] = ((char) (current ^ dataChar));
                ++start;
                activateFlag = true;
                continue;
            } else {
                if (end <= start) {
                    break;
                }
            }
            activateFlag = false;
        }
        substituteString = new String(dataArray).intern();
        start = end;
        sArray[2] = substituteString;
        char[] gArray = "".toCharArray();
        start = 0;
        end = gArray.length;
        activateFlag = end > 1;
        dataArray = gArray;
        while (true) {
            if (!activateFlag) {
                char current = dataArray[start];
                char dataChar;
                switch (start % 5) {
                    case 0: {
                        dataChar = '\n';
                        break;
                    }

                    case 1: {
                        dataChar = '\u001a';
                        break;
                    }

                    case 2: {
                        dataChar = '5';
                        break;
                    }

                    case 3: {
                        dataChar = '\\';
                        break;
                    }

                    default: {
                        dataChar = '%';
                        break;
                    }

                }
                dataArray[start] = ((char) (current ^ dataChar));
                ++start;
                activateFlag = true;
                continue;
            } else {
                if (end <= start) {
                    break;
                }
            }
            activateFlag = false;
        }
        substituteString = new String(dataArray).intern();
        start = end;
        sArray[3] = substituteString;
        strings = sArray;
    }
}
