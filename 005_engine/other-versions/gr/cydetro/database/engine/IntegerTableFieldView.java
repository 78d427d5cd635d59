/*
 * Presents an integer column of a table view by forwarding reads, writes and comparisons to the
 * matching field of the base table. Each view row index is first translated through the view's
 * rowIndices list into a base row index, so the view holds no cell data of its own. Insertions and
 * whole-array replacement are refused with a RuntimeException, while add, remove, apply and clear
 * go to the base field without translation. When restored from storage, only the base field's name
 * is kept, and the link is rebuilt later when setTable is called with the owning view.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.IntBaseArray;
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

/**
 * Row count comes from the view's rowIndices, and each value comes from the base field at the
 * mapped row, so a change made through the view is seen by the base table and the reverse.
 */
public class IntegerTableFieldView extends IntegerTableField implements TableFieldView { 
    public static final int FORMAT_VERSION = 1;
    static final long serialVersionUID = 12L;
        
    /**
     * Null after the no-argument constructor until setTable resolves it from baseFieldName; most
     * methods dereference it and fail with NullPointerException until then.
     */
    IntegerTableField baseField=null;
    
    private TableView tableView=null;
    /**
     * Holds the name read by applyState only until setTable looks it up, and is then cleared.
     */
    private String baseFieldName=null;
    /**
    * Empty constructor. For Externalizable implementations.
    */
    public IntegerTableFieldView() {
        super();
    }

    protected IntegerTableFieldView(IntegerTableField baseField) {
        // Copies the base field's name and its key, editable and removable attributes, so the view
        // starts with the same settings.
        super(baseField.getName(), baseField.attributes.key, baseField.attributes.editable, baseField.attributes.removable);
        this.baseField = baseField;
    }

    //Internal. Distributed as default
    @Override
    void setTable(Table t) {
        // Skips the work when the same view is set again, which avoids repeating the base field
        // lookup.
        if (tableView == t) return;

        this.table=t;
        this.tableView = (TableView)table;

        if(baseField == null) {
            // With no stored name there is nothing to resolve, so baseField stays null.
            if (baseFieldName == null) return; 
            
            try {
                baseField = (IntegerTableField)tableView.getBaseTable().getTableField(this.baseFieldName);
            } 
            catch (InvalidFieldNameException ex) {
                // A failed lookup only prints a message; baseField remains null while the stored
                // name is still cleared below.
                System.out.println(strings[3]);
            }
            baseFieldName = null;
        }
    }

    public AbstractTableField getBaseField() {
        return baseField;        
    }

    @Override
    protected void setName(String name) {
        super.setName(name); 
    }

    @Override
    protected void setCalculated(boolean calculated, String formula, String language, IntBaseArray rowsMutated) throws AttributeLockedException {
        //Apply to the base field first
        baseField.setCalculated(calculated, formula, language, rowsMutated);

        super.setCalculated(calculated, formula, language, rowsMutated);
    }

    @Override
    protected void setCalcFieldResetAllowed(boolean calcFieldValuesResetable) {
        baseField.setCalcFieldResetAllowed(calcFieldValuesResetable);
        super.setCalcFieldResetAllowed(calcFieldValuesResetable);
    }

    @Override
    protected void setFieldKeyAttributeChangeAllowed(boolean keyAttributeChangeable) {
        // The argument is ignored, and false is always passed, so a view field never allows its
        // key attribute to be changed.
        super.setFieldKeyAttributeChangeAllowed(false);
    }

    @Override
    protected void setCalcFieldFormulaChangeAllowed(boolean calcFieldFormulaChangeable) {
        super.setCalcFieldFormulaChangeAllowed(calcFieldFormulaChangeable);
    }

    /**
     * Inserts a new element
     *
     * @param index int
     */
    @Override
    void insertEmpty(int index) throws DuplicateKeyException, NullTableKeyException {
        //Don't allow
        throw new RuntimeException(strings[2]);
    }

    /**
    * @return an integer value when the field type is integer
    * @param index int
    * @see #setCell(int, Object)
     * @throws InvalidCellAddressException 
    */
    @Override
    public int getValue(int index) throws InvalidCellAddressException {
        // Example: with rowIndices [5, 2, 9], view row 1 reads base row 2.
        return baseField.getValue(tableView.rowIndices.get(index));
    }

    /**
    * @return an Integer value reference when the field type is Integer
    * @param index int
    * @see #setCell(int, Object)
     * @throws gr.cydetro.database.engine.exception.InvalidCellAddressException 
    */
    @Override
    public Integer getCell(int index) throws InvalidCellAddressException {
        return baseField.getCell(tableView.rowIndices.get(index));
    }

    @Override
    public Object getCellObject(int index) throws InvalidCellAddressException {
        return baseField.getCellObject(tableView.rowIndices.get(index));
    }

    @Override
    Integer getCellValue(int index) {
        return baseField.getCellValue(tableView.rowIndices.get(index));
    }

    @Override
    public boolean setCell(int index, Object valueObj) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException { 
        return baseField.setCell( tableView.rowIndices.get(index), valueObj);
    }

    @Override
    public boolean setCell(int index, int value) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        return baseField.setCell(tableView.rowIndices.get(index), value);
    }

    /**
    * Internal. Distributed as default
    * @param index int
    * @param value int
    */
    @Override
    void insertValue(int index, int value) throws DuplicateKeyException, NullTableKeyException {
        //Not to be used for view field
        throw new RuntimeException(strings[2]);
    }


    @Override
    boolean setCellValue(int index, Integer value) {
        return baseField.setCellValue(tableView.rowIndices.get(index), value);
    }

    /**
     * Internal. Must be distributed as default
     * @param index
     * @param value
     */
    @Override
    void setObjectValue(int index, Object value) {
        baseField.setObjectValue(tableView.rowIndices.get(index), value);
    }

    /**
    * Internal. Distributed as default
    * @param index index of the array position
    * @param value the value to be set
    */
    @Override
    void setRawValue(int index, int value) {
        baseField.setRawValue(tableView.rowIndices.get(index), value);
    }

    @Override
    int getRawValue(int index) {
        return baseField.getRawValue(tableView.rowIndices.get(index));
    }

    @Override
    void addValue(Object value) {
        // The value is appended to the base field directly, and no entry is added to the view's
        // rowIndices.
        baseField.addValue(value);
    }

    @Override
    void updateIndex(int position) {
        //Intentionally empty.
    }

    @Override
    int getRowCount() {
        return tableView.rowIndices.size();
    }

    //Internal. Distributed as default
    @Override
    public ArrayBase getData() {
        // Builds a copy of the raw values in view order, so position i of the result matches view
        // row i.
        int i, size=this.getRowCount();
        IntBaseArray dt = new IntBaseArray(size);
        for (i=0; i<size; i++) {
            dt.add(getRawValue(i));
        }
        return dt;
    }

    @Override
    public int indexOf(int fromIndex, int toIndex, Object objVal) {
        // toIndex is inclusive. Each view row is tested on its single base row by giving the base
        // field a one-element range. The view index is returned, not the base index: with
        // rowIndices [5, 2, 9] and the value in base row 9, the result is 2. The result is -1 when
        // no row matches.
        for (int i = fromIndex; i <= toIndex; i++) {
            int baseIndex = tableView.rowIndices.get(i);
            if (baseField.indexOf(baseIndex, baseIndex, objVal) == baseIndex) return i;
        }
        return -1;
    }

    @Override
    public Object[] getDataArray() {
        // Raw values are boxed as they are, with no conversion to null.
        Number[] data = new Integer[getRowCount()];
        for (int i=0; i<data.length; i++) {
            data[i] = new Integer(getRawValue(i));
        }
        return data;
    }

    @Override
    public ObjectBaseArray getDataBaseArray() {
        int i, size=this.getRowCount();
        ObjectBaseArray dt = new ObjectBaseArray(size);
        for (i=0; i<size; i++) {
            dt.add(i, new Integer(getRawValue(i)));
        }
        return dt;
    }

    @Override
    public ArrayList getDataArrayList() {
        int i, size=this.getRowCount();
        ArrayList arList = new ArrayList(size);
        for (i=0; i<size; i++) {
            arList.add(i, new Integer(getRawValue(i)));
        }
        return arList;
    }

    /**
     * Internal method. Sets the whole data values from an array.
     * @param arrayList
     */
    @Override
    void setDataArrayList(ArrayList arrayList) {
        // Replacing the whole data set through a view is refused.
        throw new RuntimeException(strings[1]);
    }

    @Override
    public boolean compareTo(int index, ObjectComparator query, Object valueObj) {
        return baseField.compareTo(tableView.rowIndices.get(index), query, valueObj);
    }

    @Override
    public boolean compareTo(int index, AbstractIntComparator query, int valueInt) {
        return baseField.compareTo(tableView.rowIndices.get(index), query, valueInt);
    }

    @Override
    boolean compareWithField(int row, ObjectComparator query, AbstractTableField otherField, int rowOfOtherField) {
        return baseField.compareWithField(tableView.rowIndices.get(row), query, otherField, rowOfOtherField);
    }

    //Getting a new order array for field containing the sorted indexes.
    @Override
    public IntBaseArray getOrder(ObjectComparator sortOn) {
        // The order is computed on the view-ordered copy, so its positions refer to view rows. A
        // comparator that is not an AbstractIntComparator fails with ClassCastException.
        IntBaseArray data = (IntBaseArray)getData();
        return getOrder(data, 0, data.size()-1, (AbstractIntComparator)sortOn, null);
    }

    @Override
    public IntBaseArray getOrder(int leftIndex, int rightIndex, ObjectComparator sortOn, QueryParams qparam) {
        return getOrder((IntBaseArray)getData(), leftIndex, rightIndex, (AbstractIntComparator)sortOn, qparam);
    }

    @Override
    void applyData(Object data) {
        baseField.applyData(data);
    }

    @Override
    void removeElement(int position) {
        // The position is passed to the base field as it is, without translation through
        // rowIndices.
        baseField.removeElement(position);
    }

    @Override
    Object getEmptyValue() {
        return baseField.getEmptyValue();
    }

    @Override
    void clearData() {
        baseField.clearData();
    }

    @Override
    public StorageStructure recordState() {
        StorageStructure ss = super.recordState();
        // strings[0] is the key under which the base field's name is stored, so applyState can
        // read it back.
        ss.put(strings[0], baseField.getName());
        return ss;
    }

    @Override
    public void writeExternal(ObjectOutput oo) throws IOException {
        // The whole state, including the base field's name, is written as one StorageStructure
        // object.
        oo.writeObject(recordState());
    }

    @Override
    public void applyState(StorageStructure structure) {
        super.applyState(structure);
        // Only the name is kept here, because the base table is not reachable yet; setTable turns
        // it into a field reference.
        baseFieldName = (String) structure.get(strings[0]);
    }

    @Override
    public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException {
        Object obj = oi.readObject();
        // Expects the single StorageStructure object written by writeExternal.
        applyState((StorageStructure) obj);
    }

    @Override
    public int getCurrency() {
        // Reads the currency from the base field, not from the view's own attributes.
        return baseField.currency;
    }

    @Override
    public void setCurrency(int value) { 
        baseField.setCurrency(value);
    }

    /**
     * Indexed from 0 to 3: index 0 is the state key, and the other entries are messages used by
     * the methods above.
     */
    private static String[] strings = new String[4];

    //Decodes the encoded message strings
    static {
        String[] src = {"", "", "", ""};
        // Each character is XORed with a mask chosen by its position modulo 5, and the result is
        // interned into strings at the same index.
        for (int i=0; i<src.length; i++) {
            char[] tmp = src[i].toCharArray();
            for (int j=0; j<tmp.length; j++) {
                int mask;
                switch (j % 5) {
                    case 0: mask = 6; break;
                    case 1: mask = 47; break;
                    case 2: mask = 86; break;
                    case 3: mask = 125; break;
                    default: mask = 104; break;
                }
                tmp[j] = (char)(tmp[j] ^ mask);
            }
            strings[i] = new String(tmp).intern();
        }
    }
}
