/*
 * Presents a date field of a TableView by mapping each view row to a row of a date field in the
 * underlying base table. Almost every cell read, write and comparison takes a view row, converts
 * it through the view's recordIndexes list and forwards it to baseField, so the view holds no cell
 * data of its own. The base field is given in the protected constructor, or, after
 * deserialization, is found by name: applyState keeps the stored name and a later setTable call
 * looks it up. Key insertion and bulk value replacement throw RuntimeException.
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
 * {@inheritDoc}
 * CDate table view field class
 */
public class DateTableFieldView extends DateTableField implements TableFieldView
{
	/**
	 * Serial version id
	 */
	static final long serialVersionUID = 12;
	public static final int FORMAT_VERSION = 1;

	/**
	 * Reference to underlying field
	 */
	DateTableField baseField = null;

	/**
	 * Reference to underlying table
	 */
	private TableView table = null;

	/**
	 * Base field name
	 */
	private String baseFieldName = null;

	/**
	 * Class constructor
	 */
	public DateTableFieldView()
	{
		super();
	}

	/**
	 * Class constructor
	 * @param base the base field for this {@link TableFieldView}
	 */
	protected DateTableFieldView(DateTableField base)
	{
		// Copies the base field's name and its key, null-allowed and unique attributes, so the
		// view starts with the same constraints as the field it wraps.
		super(base.getName(), base.attributes.key, base.attributes.nullAllowed, base.attributes.unique);
		// Setting baseField here makes setTable skip the lookup by name.
		baseField = base;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setTable(Table newTable)
	{
		// The whole body runs only while SearchableTableField.sentinel is zero.
		if (SearchableTableField.sentinel == 0)
		{
			// The comparison is with the TableView already held, so passing the same table again
			// leaves everything unchanged.
			if (table == newTable)
				return;
			parentTable = newTable;
			// The cast throws ClassCastException if the table is not a TableView.
			this.table = (TableView) parentTable;
			if (SearchableTableField.sentinel == 0)
			{
				if (baseField != null)
					return;
				if (SearchableTableField.sentinel == 0)
				{
					if (baseFieldName == null)
						return;
					try 
					{
						// The name kept by applyState is resolved against the view's base table,
						// so applyState must run before setTable for a deserialized view to find
						// its field.
						baseField = (DateTableField) table.getBaseTable().getTableField(baseFieldName);
					} catch (InvalidFieldNameException e1){
						// On a bad name only a message is printed, and baseField stays null, so
						// later cell calls would throw NullPointerException.
						System.out.println(messages[0]);
						
					}
					// The name is cleared whether or not the lookup worked, so a later setTable
					// with another table does not look it up again.
					baseFieldName = null;
				}
			}
		}
	}

	/**
	 * Gets the base field for this {@link TableFieldView}
	 * @return the base field of this object
	 */
	public AbstractTableField getBaseField()
	{
		return baseField;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setName(String name)
	{
		super.setName(name);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setCalculated(boolean calculated, String formula, String fullFormula, IntBaseArray keys) throws AttributeLockedException
	{
		// The base field is updated first: if it throws AttributeLockedException, the view's own
		// setting is left unchanged.
		baseField.setCalculated(calculated, formula, fullFormula, keys);
		super.setCalculated(calculated, formula, fullFormula, keys);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setCalcFieldResetAllowed(boolean calcFieldResetAllowed)
	{
		baseField.setCalcFieldResetAllowed(calcFieldResetAllowed);
		super.setCalcFieldResetAllowed(calcFieldResetAllowed);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setFieldKeyAttributeChangeAllowed(boolean fieldKeyAttributeChangeAllowed)
	{
		// The argument is ignored, so a view always keeps key attribute changes disallowed.
		super.setFieldKeyAttributeChangeAllowed(false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setCalcFieldFormulaChangeAllowed(boolean calcFieldFormulaChangeAllowed)
	{
		super.setCalcFieldFormulaChangeAllowed(calcFieldFormulaChangeAllowed);
	}

	/**
	 * {@inheritDoc}
	 * Unsupported method
	 */
	@Override
	void addKey(int index) throws DuplicateKeyException, NullTableKeyException
	{
		throw new RuntimeException(messages[2]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CDate getCell(int index) throws InvalidCellAddressException
	{
		// The view row is turned into a base row first; with recordIndexes [4, 0, 7], getCell(2)
		// reads base row 7.
		return baseField.getCell(table.recordIndexes.get(index));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getCellObject(int index) throws InvalidCellAddressException
	{
		return baseField.getCellObject(table.recordIndexes.get(index));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	CDate getCellDate(int index)
	{
		return baseField.getCellDate(table.recordIndexes.get(index));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean setCell(int index, Object cell) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException
	{
		return baseField.setCell(table.recordIndexes.get(index), cell);
	}

	/**
	 * {@inheritDoc}
	 * Unsupported method
	 */
	void insertKey(int index, int key) throws DuplicateKeyException, NullTableKeyException
	{
		throw new RuntimeException(messages[2]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setCellValue(int index, Object value)
	{
		baseField.setCellValue(table.recordIndexes.get(index), value);
	}

	/**
	 * {@inheritDoc}
	 */
	void setCellBoolean(int index, Boolean value)
	{
		baseField.setCellValue(table.recordIndexes.get(index), value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	CDate getDate(int index)
	{
		return baseField.getDate(table.recordIndexes.get(index));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void addValue(Object value)
	{
		// The value is appended to the base field without any index mapping, and getSize counts
		// recordIndexes, not base rows.
		baseField.addValue(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void removeAt(int index)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	int getSize()
	{
		// The view's size is the number of mapped rows, not the size of the base field.
		return table.recordIndexes.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ArrayBase getData()
	{
		int size = getSize();
		// The array is filled in view order, one getDate call per view row.
		CDateBaseArray data = new CDateBaseArray(size);
		for (int i = 0; i < size; i++)
			data.add(getDate(i));
		return data;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int indexOf(int from, int to, Object cell)
	{
		// The range is inclusive at both ends and is given in view rows.
		for (int i = from; i <= to; i++)
		{
			int index = table.recordIndexes.get(i); /* get base index of view row */
			// Each base index is searched as a one-element range, so a match returns that index
			// itself. For view rows 0..2 mapped to [4, 0, 7] with a match in base row 0, the
			// result is view row 1.
			if (baseField.indexOf(index, index, cell) == index) return i;
		}
		// Returned when no row in the range matches.
		return -1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object[] getDataArray()
	{
		CDate[] data = new CDate[getSize()];
		for (int i = 0; i < data.length; i++)
			data[i] = getDate(i);
		return data;
	}

	/**
	 * {@inheritDoc}
	 * Unsupported method
	 */
	@Override
	void setValues(ArrayList values)
	{
		throw new RuntimeException(messages[3]);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean compareTo(int index, ObjectComparator oc, Boolean value)
	{
		return baseField.compareTo(table.recordIndexes.get(index), oc, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean compareTo(int index, BooleanComparator bc, Boolean value)
	{
		return baseField.compareTo(table.recordIndexes.get(index), bc, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	boolean compareAt(int ri, ObjectComparator oc, AbstractTableField tf, int oi)
	{
		return baseField.compareAt(table.recordIndexes.get(ri), oc, tf, oi);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean compareTo(int ri, ObjectComparator oc, Object value)
	{
		return baseField.compareTo(table.recordIndexes.get(ri), oc, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IntBaseArray getOrder(ObjectComparator oc)
	{
		ObjectBaseArray data = getDataBaseArray();
		// The whole range 0..size-1 is ordered with no query parameters. The comparator must be an
		// OrderComparator, or the cast throws ClassCastException.
		return getOrder(data, 0, data.size() - 1, (OrderComparator) oc, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IntBaseArray getOrder(int from, int to, ObjectComparator oc, QueryParams qp)
	{
		ObjectBaseArray data = getDataBaseArray();
		return getOrder(data, from, to, (OrderComparator) oc, qp);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void appendValue(Object value)
	{
		baseField.appendValue(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	Object getValue()
	{
		return baseField.getValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void reset()
	{
		baseField.reset();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public StorageStructure recordState()
	{
		StorageStructure ts = super.recordState();
		// Stores the base field's name with the inherited state so the link can be rebuilt on
		// reading; baseField must be set here.
		ts.put(messages[1], baseField.getName());
		return ts;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The whole state is written as one object, which readExternal reads back in one call.
		out.writeObject(recordState());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void applyState(StorageStructure ts)
	{
		super.applyState(ts);
		// Only the name is kept here; baseField itself is found later by setTable.
		baseFieldName = (String) ts.get(messages[1]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		applyState((StorageStructure) in.readObject());
	}

	
	/**
	 * The texts used for console output, exception messages and the state key of the base field
	 * name.
	 */
	private static String[] messages = new String[]{decode(""), decode(""), decode(""), decode("")};

	/**
	 * Restores an encoded string by xor-ing each character with a key that repeats every five positions
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key depends only on the position modulo five. Position 7 gives 7 % 5 = 2 and
			// uses the third case, the same key as position 2.
			switch (i % 5)
			{
				case 0:
					key = 63;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 108;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}
}
