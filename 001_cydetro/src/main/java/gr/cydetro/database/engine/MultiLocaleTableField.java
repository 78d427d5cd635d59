package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.utils.storage.StorageStructure;

import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A string table field that keeps a separate value for each locale of its table.
 */
public class MultiLocaleTableField extends StringTableField {

    /**
     * This is the database field DS.
     */
    MultiLocaleFieldDataSource dataSource = null;

    /**
     * Values waiting to be added, keyed by locale.
     */
    HashMap pendingValues = new HashMap();

    /**
     * This is the table field active locale.
     */
    String locale = null;

    /**
     * Locale data read back in applyState.
     */
    HashMap savedLocaleData = null;

    private static final HashMap comparators;

    private static final String messages[] = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")) };

    /**
     * The serialization version id for this class.
     */
    static final long serialVersionUID = 12;

    /**
     * This table field constructor is needed for database field creation.
     */
    public MultiLocaleTableField() {
        super(null, true, true, false);
    }

    /**
     * Creates a field with the given name, search options and initial locale.
     */
    protected MultiLocaleTableField(String name, boolean searchable, boolean persistent,
                                    boolean indexed, String locale) {
        super(name, searchable, persistent, indexed);
        if (!SearchableTableField.earlyExit) {
            if (locale == null) {
                throw new NullPointerException(messages[7] + name + "");
            }
            this.locale = locale;
        }
    }

    /**
     * Binds this field to the table, creates its data source and selects the table's locale.
     */
    @Override
    void setTable(Table table) {
        if (!SearchableTableField.earlyExit) {
            if (this.table == table) {
                return;
            }
            this.table = table;
            dataSource = table.getDataSource().createDataSource(this);
            // the base field reads its owner and source under its own names
            o = table;
            setSource(dataSource);
        }
        int size = dataSource.size();
        if (!SearchableTableField.earlyExit) {
            if (size > table.recordCount) {
                dataSource.setSize(table.recordCount);
            }
            size = dataSource.size();
        }
        for (int i = size; i < table.recordCount; i++) {
            dataSource.add(null);
            if (SearchableTableField.earlyExit) {
                break;
            }
        }
        StringBaseArray locales = table.getAvailableLocales();
        if (SearchableTableField.earlyExit) {
            return;
        }
        if (locales == null) {
            selectLocale(table.getLocale());
            return;
        }
loop:
        for (int i = 0; i < locales.size(); i++) {
            dataSource.hasLocale(locales.get(i));
            if (SearchableTableField.earlyExit) {
                return;
            }
        }
        selectLocale(table.getLocale());
    }

    /**
     * Makes sure the data source holds values for the supplied locale.
     */
    boolean ensureLocale(String locale) {
        return dataSource.hasLocale(locale);
    }

    /**
     * Makes the supplied locale the active one, rebuilding the index if the field is indexed.
     */
    void selectLocale(String locale) {
        if (!SearchableTableField.earlyExit) {
            if (isIndexed()) {
                setIndexed(false);
                setIndexed(true);
            }
            this.locale = locale;
        }
        dataSource.removeLocale(locale);
    }

    /**
     * Removes the data of the supplied locale from the data source and returns it.
     *
     * @param locale The locale whose data should be removed.
     */
    ArrayBase removeLocaleData(String locale) {
        return dataSource.getLocaleArray(locale);
    }

    /**
     * Returns the value of the specified cell in the active locale.
     */
    @Override
    public String getCell(int cell) throws InvalidCellAddressException {
        return getCell(cell, locale);
    }

    public String getCell(int cell, String locale) throws InvalidCellAddressException {
        if ((!SearchableTableField.earlyExit && cell < 0) || cell >= dataSource.size()) {
            throw new InvalidCellAddressException(Table.bundle.getString(messages[0]) + " " + table.getTitle() + messages[2] +
                    Table.bundle.getString(messages[4]) + name + Table.bundle.getString(messages[1]) + cell);
        }
        return readCell(cell, locale);
    }

    @Override
    public String getCellAsString(int cell, Format format) {
        return getCellAsString(cell, locale);
    }

    public String getCellAsString(int cell, String locale) {
        if ((!SearchableTableField.earlyExit && cell < 0) || cell >= getCellCount()) {
            throw new InvalidCellAddressException(Table.bundle.getString(messages[0]) + " " + table.getTitle() + messages[2] +
                    Table.bundle.getString(messages[4]) + name + Table.bundle.getString(messages[1]) + cell);
        }
        return readCell(cell, locale);
    }

    /**
     * Returns the cell stored in the specified row in the active locale.
     */
    @Override
    public Object getCellObject(int cell) throws InvalidCellAddressException {
        return getCellObject(cell, locale);
    }

    public Object getCellObject(int cell, String locale) throws InvalidCellAddressException {
        return getCell(cell, locale);
    }

    /**
     * This method returns the value residing in the specified cell in the active locale.
     */
    @Override
    String getCellOfLocale(int cell) {
        return readCell(cell, locale);
    }

    String readCell(int cell, String locale) {
        return dataSource.get(cell, locale);
    }

    @Override
    public boolean setCell(int cell, Object value) throws AttributeLockedException,
            InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException,
            DuplicateKeyException {
        return setCell(cell, value, locale);
    }

    /**
     * This method places the argument value to the internal DS slot specified.
     */
    public boolean setCell(int cell, Object value, String locale) throws AttributeLockedException,
            InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException,
            DuplicateKeyException {
        String stringValue = null;
        if (value != null) {
            Object dataType = getDataType();
            if (SearchableTableField.earlyExit) {
                stringValue = (String) dataType;
            } else {
                if (!((Class) dataType).isInstance(value)) stringValue = (String) Table.convertToFieldType(value, this);
                else stringValue = (String) value;
            }
        }
        // an empty string is stored as null
        if (stringValue != null && stringValue.length() == 0) {
            stringValue = null;
        }
        boolean pendingRecord = table.getRecordEntryStructure().isRecordAdditionPending();
        if (!table.editable && !pendingRecord) {
            throw new AttributeLockedException(Table.bundle.getString(messages[3]));
        }
        if (cell > table.recordCount || cell < 0) {
            throw new InvalidCellAddressException(Table.bundle.getString(messages[0]) + " " +
                    table.getTitle() + messages[2] + Table.bundle.getString(messages[4]) + name + Table.bundle.getString(messages[1]) + cell);
        }
        if (!fieldState.enabled) {
            return false;
        }
        String oldValue = dataSource.get(cell, locale);
        if (oldValue == value) {
            return true;
        }
        dataSource.set(cell, stringValue, locale);
        if (this.locale.equals(locale) && isIndexed()) {
            index.changeValue(oldValue, stringValue, cell);
        }
        table.setModified();
        boolean modifiedCalculatable = dependentCalcFields.size() != 0;
        if (this.locale.equals(locale)) {
            table.fireCellValueChanged(name, cell, oldValue, modifiedCalculatable);
        }
        return true;
    }

    void setLocaleCellFromObject(int cell, Object value, String locale) {
        String stringValue = (String) value;
        if (SearchableTableField.earlyExit) {
            return;
        }
        if (stringValue != null) {
            if (stringValue.length() == 0) {
                stringValue = null;
            }
        }
        setCellInLocale(cell, stringValue, locale);
    }

    void setCellInLocale(int cell, String stringValue, String locale) {
        if (!SearchableTableField.earlyExit && this.locale.equals(locale)) {
            if (isIndexed()) {
                index.changeValue(dataSource.get(cell), stringValue, cell);
            }
        }
        dataSource.set(cell, stringValue, locale);
    }

    @Override
    String getCellValue(int cell) {
        return readCellForLocale(cell, locale);
    }

    String readCellForLocale(int cell, String locale) {
        return dataSource.get(cell, locale);
    }

    @Override
    void removeCell(int cell) {
        if (!SearchableTableField.earlyExit) {
            if (isIndexed()) {
                index.removeValue(dataSource.get(cell), cell);
            }
        }
        dataSource.remove(cell);
    }

    @Override
    int getCellCount() {
        return dataSource.size();
    }

    @Override
    public ArrayBase getData() {
        return (ObjectBaseArray) dataSource.getData();
    }

    public StringBaseArray getData(String locale) {
        return (StringBaseArray) dataSource.getData(locale);
    }

    public int indexOf(int slot, int currentIndex, Object key, String locale) {
        boolean isString = false;
        if (key != null) {
            isString = String.class.isAssignableFrom(key.getClass());
            if (SearchableTableField.earlyExit) {
                return isString ? 1 : 0;
            }
            if (!isString) {
                return -1;
            }
        }
        return dataSource.indexOf(slot, currentIndex, (String) key, locale);
    }

    @Override
    public Object[] getDataArray() {
        return dataSource.getDataArray();
    }

    public Object[] getDataArray(String locale) {
        return dataSource.getDataArray(locale);
    }

    public ObjectBaseArray getDataBaseArray(String locale) {
        StringBaseArray base = (StringBaseArray) dataSource.getData(locale);
        int size = base.size();
        ObjectBaseArray array = new ObjectBaseArray(size);
        for (int i = 0; i < size; i++) {
            if (SearchableTableField.earlyExit) {
                return array;
            }
            array.add(i, base.get(i));
        }
        return array;
    }

    @Override
    public ArrayList getDataArrayList() {
        Object values[] = getDataArray();
        ArrayList fieldValues = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            if (SearchableTableField.earlyExit) {
                return fieldValues;
            }
            fieldValues.add(values[i]);
        }
        return fieldValues;
    }

    public ArrayList getDataArrayList(String locale) {
        StringBaseArray values = (StringBaseArray) dataSource.getData(locale);
        ArrayList fieldDataArrayList = new ArrayList(values.size());
        for (int i = 0; i < values.size(); i++) {
            if (SearchableTableField.earlyExit) {
                return fieldDataArrayList;
            }
            fieldDataArrayList.add(values.get(i));
        }
        return fieldDataArrayList;
    }

    void putPendingValue(Object value, String locale) {
        pendingValues.put(locale, value);
    }

    @Override
    void putPendingCurrent(Object value) {
        pendingValues.put(locale, value);
    }

    @Override
    Object getPendingCurrent() {
        return pendingValues.get(locale);
    }

    @Override
    String getPendingString(Format format) {
        return (String) pendingValues.get(locale);
    }

    @Override
    public final HashMap getComparators() {
        return (HashMap) comparators.clone();
    }

    @Override
    void flushPendingValues() {
        StringBaseArray locales = table.getAvailableLocales();
        for (int i = 0; i < locales.size(); i++) {
            String value = (String) pendingValues.get(locales.get(i));
            dataSource.add(value, locales.get(i));
            if (SearchableTableField.earlyExit) {
                return;
            }
            if (SearchableTableField.earlyExit) {
                break;
            }
        }
        pendingValues.clear();
    }

    @Override
    public StorageStructure recordState() {
        StorageStructure fieldStructure = super.recordState();
        String tableLocale = table.getLocale();
        fieldStructure.put(messages[6], tableLocale);
        return fieldStructure;
    }

    @Override
    public void applyState(StorageStructure fieldStructure) {
        super.applyState(fieldStructure);
        savedLocaleData = (HashMap) fieldStructure.get(messages[5]);
        String tableLocale = (String) fieldStructure.get(messages[6]);
    }

    @Override
    public boolean isCalculatable() {
        return false;
    }

    // first step of unmasking a string constant: a single character is xored with 'A'
    private static char[] decodeChars(String messages) {
		if (messages.length() == 0) return new char[0];
        char[] array = messages.toCharArray();
        while (true) {
            while (true) {
                if (array.length >= 0x02) return array;
                int length = array.length;
                if (length == 0) continue;
                array[0] = (char) (array[0] ^ 'A');
                return array;
            }
        }
    }

    // second step of unmasking a string constant: every character is xored with a rotating key
    private static String decodeString(char[] chars) {
		if (chars.length == 0) return new String(chars);
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 'l' : (i % 5 == 1 ? '\u007f' : (i % 5 == 2 ? '7' : (i % 5 == 3 ? '\u0004' : 'A')))));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        comparators = new HashMap();
        comparators.put("", new EqualsComparator());
        comparators.put(decodeString(decodeChars("")), new StartsWithComparator());
        comparators.put("", new EndsWithComparator());
        comparators.put("", new ContainsIgnoreCaseComparator());
        comparators.put(decodeString(decodeChars("")), new EqualsIgnoreCaseComparator());
        comparators.put(decodeString(decodeChars("")), new RegexComparator());
        comparators.put(decodeString(decodeChars("")), new ContainedInString());
        comparators.put(decodeString(decodeChars("")), new ContainsString());
        comparators.put(DBase.resources.getString(decodeString(decodeChars(""))), new ContainedInString());
        comparators.put(DBase.resources.getString(decodeString(decodeChars(""))), new ContainsString());
    }
}
