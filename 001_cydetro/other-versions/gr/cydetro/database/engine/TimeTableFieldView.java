/*
 * Presents a time-valued field of a view table by forwarding to a field of the underlying table.
 * Each view row id is turned into a base row index through the view table's rowMap, and reads,
 * writes and comparisons then run on baseField. Row removal, row moves and bulk adds are refused
 * with a runtime exception. Saved state holds the base field's name; applyState keeps it in
 * pendingFieldName until attachTable looks it up in the view's base table, so state must be
 * applied before the table is attached.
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

public class TimeTableFieldView extends TimeTableField implements TableFieldView
{
    static final long serialVersionUID = 12;
    public static final int FORMAT_VERSION = 1;

    public TimeTableFieldView()
    {
    }

    /**
     * Copies the name and the key, notNull and indexed attributes of the base field, so the view
     * starts with the same flags.
     */
    protected TimeTableFieldView(TimeTableField baseField)
    {
        super(baseField
            .getName(), baseField.attributes.key, baseField.attributes.notNull, baseField.attributes.indexed);

        this.baseField = baseField;
    }

    @Override
    void attachTable(Table table)
    {
        if(SearchableTableField.abortFlag) return;
        // Attaching the same table again does nothing, so the base field lookup below runs at most
        // once per table.
        if(this.table == table) return;
        this.parentTable = table;
        // The parent table is cast to TableView, so attaching to any other kind of table throws
        // ClassCastException.
        this.table = (TableView)this.parentTable;
        if(baseField == null)
        {
            // With no base field and no stored name, the method returns and baseField stays null.
            if(pendingFieldName == null) return;

            // resolve the base field by the name read from the stored state
            try
            {
                baseField = (TimeTableField)this.table.getBaseTable().getTableField(pendingFieldName);
            }
            catch(InvalidFieldNameException e)
            {
                // On a failed lookup a message is printed and baseField stays null.
                System.out.println(messages[3]);
            }

            // The pending name is cleared whether or not the lookup succeeded, so a failed lookup
            // is not tried again.
            pendingFieldName = null;
        }
    }

    TimeTableField baseField = null;

    public AbstractTableField getBaseField()
    {
        return baseField;
    }

    @Override
    protected void setName(String name)
    {
        super.setName(name);
    }

    @Override
    protected void setCalculated(boolean calc, String formulas, String calcEngineName, IntBaseArray calcParTypes)
        throws AttributeLockedException
    {
        // The base field is updated first; if it throws AttributeLockedException, the view's own
        // settings stay unchanged.
        this.baseField.setCalculated(calc, formulas, calcEngineName, calcParTypes);
        super.setCalculated(calc, formulas, calcEngineName, calcParTypes);
    }

    @Override
    protected void setCalcFieldResetAllowed(boolean allow)
    {
        baseField.setCalcFieldResetAllowed(allow);
        super.setCalcFieldResetAllowed(allow);
    }

    @Override
    protected void setFieldKeyAttributeChangeAllowed(boolean allow)
    {
        // Always passes false, whatever the argument, so the key attribute of a view field can't
        // be changed.
        super.setFieldKeyAttributeChangeAllowed(false);
    }

    @Override
    protected void setCalcFieldFormulaChangeAllowed(boolean allowChange)
    {
        super.setCalcFieldFormulaChangeAllowed(allowChange);
    }

    private TableView table = null;

    @Override
    void removeRow(int rowId) throws DuplicateKeyException, NullTableKeyException
    {
        throw new RuntimeException(messages[1]);
    }

    @Override
    public CTime getCell(int rowId) throws InvalidCellAddressException
    {
        // rowMap turns a view row id into a base row index; if rowMap.get(0) is 5, getCell(0)
        // returns base row 5.
        return baseField.getCell(this.table.rowMap.get(rowId));
    }

    @Override
    public Object getCellObject(int rowId) throws InvalidCellAddressException
    {
        return baseField.getCellObject(this.table.rowMap.get(rowId));
    }

    @Override
    CTime getCellTime(int rowId)
    {
        return baseField.getCellTime(this.table.rowMap.get(rowId));
    }

    @Override
    public boolean setCell(int rowId, Object value)
        throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException
    {
        return baseField.setCell(this.table.rowMap.get(rowId), value);
    }

    void moveRow(int rowIdFrom, int rowIdTo) throws DuplicateKeyException, NullTableKeyException
    {
        throw new RuntimeException(messages[1]);
    }


    @Override
    void setValue(int rowId, Object value)
    {
        baseField.setValue(this.table.rowMap.get(rowId), value);
    }

    void setBooleanValue(int rowId, Boolean value)
    {
        baseField.setBooleanValue(this.table.rowMap.get(rowId), value);
    }

    @Override
    CTime getTimeAt(int rowId)
    {
        return baseField.getTimeAt(this.table.rowMap.get(rowId));
    }

    @Override
    void clearRow(int rowId)
    {
    }

    @Override
    int rowCount()
    {
        // The count comes from the view's row map, not from the base field, so it shows only the
        // rows visible in the view.
        return this.table.rowMap.size();
    }

    @Override
    public ArrayBase getData()
    {
        // The abort flag is read once before the loop; if it is already set, the array comes back
        // empty but sized for every row.
        boolean abort = SearchableTableField.abortFlag;
        int records = rowCount();
        CTimeBaseArray cb = new CTimeBaseArray(records);
        int i = 0;
        while(i < records)
        {
            if(abort) return cb;
            cb.add(getTimeAt(i));
            ++i;
        }

        return cb;
    }

    @Override
    public int indexOf(int start, int stop, Object data)
    {
        // stop is inclusive, and each view row is checked only at its own mapped base index; with
        // rowMap [7, 3, 9] and range 0 to 2, base rows 7, 3 and 9 are tested. The result is a view
        // row id, or -1.
        for(int i = start; i <= stop; i++)
        {
            int idx = this.table.rowMap.get(i);
            if(baseField.indexOf(idx, idx, data) == idx) return i;
        }
        return -1;
    }

    @Override
    public Object[] getDataArray()
    {
        boolean abort = SearchableTableField.abortFlag;
        CTime[] oa = new CTime[rowCount()];
        int i = 0;
        while(i < oa.length)
        {
            // If aborted, the array is returned with every slot still null.
            if(abort) return oa;
            oa[i] = this.getTimeAt(i);
            ++i;
        }

        return oa;
    }

    @Override
    void addAll(ArrayList l)
    {
        throw new RuntimeException(messages[2]);
    }

    public boolean compareTo(int rowId, ObjectComparator o, Boolean isNaturalOrder)
    {
        return baseField.compareTo(table.rowMap.get(rowId), o, isNaturalOrder);

    }

    public boolean compareTo(int rowId, ObjectComparisonHelper o, Boolean isNaturalOrder)
    {
        return baseField.compareTo(table.rowMap.get(rowId), o, isNaturalOrder);
    }

    @Override
    boolean compareField(int thisFieldItem, ObjectComparator o, AbstractTableField field, int fieldItem)
    {
        return baseField.compareField(table.rowMap.get(thisFieldItem), o, field, fieldItem);
    }

    @Override
    public boolean compareTo(int rowId, ObjectComparator o, Object data)
    {
        return baseField.compareTo(table.rowMap.get(rowId), o, data);
    }


    @Override
    public IntBaseArray getOrder(ObjectComparator oc)
    {
        // Orders every view row, from 0 to size - 1; oc must be an OrderComparator or the cast
        // throws.
        ObjectBaseArray recs = this.getDataBaseArray();

        return this.getOrder(
            recs,
            0,
            recs.size() - 1,
            (OrderComparator) oc,
            null);
    }

    @Override
    public IntBaseArray getOrder(
        int returnPairs, int returnRecords, ObjectComparator oc,
        final QueryParams qp)
    {
        return this.getOrder(
            this.getDataBaseArray(),
            returnPairs, returnRecords,
            (OrderComparator) oc, qp);
    }



    @Override
    void setRawValue(Object valueObject)
    {
        baseField.setRawValue(valueObject);
    }

    @Override
    Object getValue()
    {
        return baseField.getValue();
    }

    @Override
    void reset()
    {
        baseField.reset();
    }



    @Override
    public StorageStructure recordState()
    {
        StorageStructure h = super.recordState();

        // The base field's name is stored next to the superclass state, under the same key that
        // applyState reads back.
        h.put(messages[0], baseField.getName());

        return h;
    }

    @Override
    public void writeExternal(ObjectOutput s) throws IOException
    {
        s.writeObject(recordState());
    }

    private String pendingFieldName = null;

    @Override
    public void applyState(StorageStructure loadInto)
    {
        super.applyState(loadInto);

        // Only the name is kept here; attachTable resolves it later, once the table needed for the
        // lookup is known.
        pendingFieldName = (String)loadInto.get(messages[0]);
    }

    @Override
    public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException
    {
        applyState((StorageStructure)s.readObject());
    }

    /**
     * Entry 0 is the state key for the base field name, entries 1 and 2 are exception texts, and
     * entry 3 is printed when the lookup fails.
     */
    private static final String[] messages;

    static
    {
        messages = new String[]
        {
            unmask(""),
            unmask(""),
            unmask(""),
            unmask("")
        };
    }

    // Reverses the XOR masking of the stored message texts
    private static String unmask(String masked)
    {
        char[] chars = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask cycles through five values by position, so character i uses the mask for i
            // % 5, and applying the same masks again gives back the input.
            switch(i % 5)
            {
                case 0:
                    mask = 116;
                    break;
                case 1:
                    mask = 96;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        // Interned, so equal texts share one String instance.
        return new String(chars).intern();
    }
}
