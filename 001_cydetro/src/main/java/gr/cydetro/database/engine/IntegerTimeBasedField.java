package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesIntData;

/**
*    <p>A Time Based field that holds integer values</p>
*/
public class IntegerTimeBasedField extends IntegerTableField implements TimeBasedField {

    /** Storage format version */
    public static final int FORMAT_VERSION = 1;
    /** do not alter!! */
    static final long serialVersionUID = 12L;


    private TimeSeriesIntData timeSeries = null;

    int maxSize = Integer.MAX_VALUE;
    boolean timeDiscrete = false;

    public IntegerTimeBasedField() {
        this(null, true, true, false);
    }

    protected IntegerTimeBasedField(String undefinedNullString, boolean acceptsNulls, boolean isPrimaryKey, boolean extraFlag) {
        super(undefinedNullString, acceptsNulls, isPrimaryKey, extraFlag);
    }

    void b_2() {
        w = o.getDataSource().createDataSource(this);
    }


    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isTimeDiscrete() {
        return timeDiscrete;
    }

    public void setDiscreteTime(boolean td) {
        timeDiscrete = td;
    }

    public final boolean isCalculated() {
        return false;
    }



    public boolean setCell(int row, Object newValue) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {

        if (newValue == null || newValue instanceof TimeSeriesData) return setTSD(row, (TimeSeriesData)newValue);

        int newIntValue;
        if (newValue instanceof String) {
            if (((String)newValue).trim().length() == 0) newValue = null;
        }
        if (newValue==null) newIntValue = -2147483647; // null marker
        else if (Number.class.isInstance(newValue))
            newIntValue = ((Number)newValue).intValue();
        else
            newIntValue = ((Number)Table.convertToFieldType(newValue, this)).intValue();

        return setCell(row, newIntValue);
    }


    static private final String[] messages = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** Decode an obfuscated string literal */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 50; break;
                case 1: mask = 123; break;
                case 2: mask = 25; break;
                default: mask = 40; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
    *    Set time series data
    *
    *    @param    row        integer The index of the row into which the element will be stored
    *    @param    element    Object the object to store. Must be a TimeSeriesIntData or null
    *
    *    @return false if the field does not accept the value, true otherwise
    *
    *    @throws InvalidCellAddressException if the row does not exist
    *    @throws AttributeLockedException If the table is not in edit mode
    */
    public boolean setTSD(int row, TimeSeriesData element) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {

        if (!(o.getRecordEntryStructure().isRecordAdditionPending() || o.n))
            throw new AttributeLockedException(Table.bundle.getString(messages[0]));

        if (row > o.p || row<0)
            throw new InvalidCellAddressException(Table.bundle.getString(messages[4]) + " " + o.getTitle() + messages[3] + Table.bundle.getString(messages[1]) + a + Table.bundle.getString(messages[2]) + row );


        if (!p.a)
            return false;


        TimeSeriesIntData oldVal = (TimeSeriesIntData)getTSD(row);

		if (oldVal == null) {
			if (element == null) return true;
		}
		else if (oldVal.equals(element)) return true;


        a(row, element);
        a(row, b_4(row));

        o.setModified();
        o.fireCellValueChanged(a, row, oldVal, dependentCalcFields.size() != 0);

		return true;
    }


    /**
    *    Set the value for the given cell.
    *
    *    @param row row id
    *    @param val value of the given cell
    *
    *    @see #setCell(int, Object)
    */
    void b(int row, int val) {

        ((IntegerTimeBasedFieldDataSource)w).set(row,
                  ( o.getCurrentTime() ), val);
    }

    /**
    *    Update the cell value, when used, the current time of the table is used
    */
    void a(int row, Object val) {
        set(row, o.getCurrentTime() , val);
    }

    /**
    *    Update the cell value. When using this method,
    *    updating of any calculated fields must be done by the caller.
    *
    *    @param row        int the row of the field to be set
    *    @param time       long the time to set field value for
    *    @param val        Object the value to set
    */
    public void set(int row, long time, Object val) {

        if (val == null)
            w.set(row, null);
        else if (val instanceof Number)
            ((IntegerTimeBasedFieldDataSource)w).set(row, time, ((Number)val).intValue());
        else
            w.set(row, (TimeSeriesIntData)val);

    }


    int b_4(int row) {
	    return a(row, o.getCurrentTime());
    }

    /**
    *    Get the cell value at the specified time.
    *
    *    @param row row id
    *
    *    @return int the value of the given cell at time specified
    */
    int a(int row, long time) {

        return ((IntegerTimeBasedFieldDataSource)w).get(row, time);
    }


    public long getValuePeriodStartTime(int row, long time) {
        return ((IntegerTimeBasedFieldDataSource)w).getValuePeriodStartTime(row, time);
    }

    public long getValuePeriodEndTime(int row, long time) {
        return ((IntegerTimeBasedFieldDataSource)w).getValuePeriodEndTimeTime(row, time);
    }


    public TimeSeriesData getTSD(int row) {
        return ((IntegerTimeBasedFieldDataSource)w).getTimeSeriesData(row);
    }


    /**
    * Get the object at the given row for the given time
    *
    * @param row the row id
    * @param time the time to get the object for.
    *
    * @return Object the cell object at the given row and time
    */
    public Object getCellObject(int row, long time) {
        return getCellAt(row, time);
    }


    /**
    *    Get the object value at the given row for the time specified.
    *
    *    @param row row id
    *    @param time the time for which the value of the cell must be retrieved
    *
    *    @return Integer
    */
    public Integer getCellAt(int row, long time) {
        int ret = a(row, time);
        if (ret == -2147483647) return (Integer)null;
        return new Integer(ret);
    }


    public ArrayBase getData() {
        return ((TimeBasedFieldDataSource)w).getData(o.getCurrentTime());
    }

    public Object[] getDataArray() {
        return ((TimeBasedFieldDataSource)w).getDataArray(o.getCurrentTime());
    }


    void a() {

    }

    /**
    *    Set the pending time series data of the field
    *
    *    @param val the time series data
    */
    void a(Object val) {
        timeSeries = (TimeSeriesIntData)val;
    }


    void c(int val) {
        timeSeries = new TimeSeriesIntData();
        timeSeries.put(o.getCurrentTime(), val);
    }


    public void addNewCellValue(long time, Object val) {
        addNewCellValue(time, ((Integer)Table.convertToFieldType(val, this)).intValue());
    }

    public void addNewCellValue(long time, int val) {
        if (timeSeries == null) timeSeries = new TimeSeriesIntData();
        timeSeries.put(time, val);
    }



    Object c() {
        return timeSeries;
    }

    void d() {
        ((IntegerTimeBasedFieldDataSource)w).add(b_3(), timeSeries);

        if (isIndexed()) ((IntFieldIndex)index).addValue(b_4(w.size()-1), w.size()-1); // index the value at the current time
    }


    public void addValue(int row, Object val) {
        addValue(row, o.getCurrentTime(), val);
    }

    public void addValue(int row, long time, Object val) {
        int newTIntValue;
        if (val instanceof String) {
            if (((String)val).trim().length() == 0) val = null;
        }
        if (val==null) newTIntValue = -2147483647; // null marker
        else if (Number.class.isInstance(val))
            newTIntValue = ((Number)val).intValue();
        else
            newTIntValue = ((Number)Table.convertToFieldType(val, this)).intValue();

        addValue(row, time, newTIntValue);
    }

    public void addValue(int row, int val) {
        addValue(row, o.getCurrentTime(), val);
    }

    public void addValue(int row, long time, int val) {
        ((IntegerTimeBasedFieldDataSource)w).put(row, time, val);
    }

    /**
    *   Remove values from the field
    *
    *   @param fromTime long the time from which the values must be removed
    *   @param toTime long the time up to which the values must be removed
    */
    public void removeValues(long fromTime, long toTime) {
        ((IntegerTimeBasedFieldDataSource)w).removeValues(fromTime, toTime);
    }

    /**
    *   Remove values after the given time
    *
    *   @param date long the time after which values must be removed
    */
    public void removeValuesAfter(long date) {
        ((IntegerTimeBasedFieldDataSource)w).removeValuesAfter(date);
    }

    /**
    *   Remove values before the given time
    *
    *   @param date long the time before which values must be removed
    *   @param isInclusive boolean if true, then the given time is also removed
    */
    public void removeValuesBefore(long date, boolean isInclusive) {
        ((IntegerTimeBasedFieldDataSource)w).removeValuesBefore(date, isInclusive);
    }



}
