/*
 * Stores a time series of double values for each record, and reads or writes them at the time from
 * o.getCurrentTime() unless a time in milliseconds is passed. setCell sends whole series to setTSD
 * and single values on as doubles, and every path ends in dataSource, which b_2 must create before
 * any access. Values for a record that is being added gather in newRecordData through
 * addNewCellValue or a(double), and d() stores them. Negative infinity marks an empty value:
 * writers store it for null or blank input, and getCellAt turns it back into null.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesDoubleData;

/**
 * A double field that holds a time series of values for each record.
 * Values are read and written for the parent table's current time,
 * unless a time in milliseconds is given explicitly.
 *
 * @see Table
 * @see TimeBasedField
 */
public class DoubleTimeBasedField extends DoubleTableField implements TimeBasedField {

    /**
     * Defaults: no name, indexed, unique and not required.
     */
    public DoubleTimeBasedField() {
        this(null, true, true, false);
    }

    /**
     * Every accessor below casts and uses dataSource, so this must run before any of them.
     */
    void b_2() {
        dataSource = o.getDataSource().createDataSource(this);
    }

protected DoubleTimeBasedField(String name, boolean isIndexed, boolean isUnique, boolean isRequired){
        super(name, isIndexed, isUnique, isRequired);
    }
@Override
    void a() {
    }

public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isTimeDiscrete() {
        return discreteTime;
    }

    public void setDiscreteTime(boolean set) {
        discreteTime = set;
    }

    // values collected for a record that is about to be added
    private TimeSeriesDoubleData newRecordData = null;

    int maxSize = Integer.MAX_VALUE;
    boolean discreteTime = false;

    /**
     * Starts a fresh series holding only this value at the current time, and drops any points
     * gathered earlier by addNewCellValue.
     */
    void a(double value) {
        newRecordData = new TimeSeriesDoubleData();
        newRecordData.put(o.getCurrentTime(), value);
    }

    final public boolean isCalculated() {
        return false;
    }

    public boolean setCell(int recordID, Object cell) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {

        // A null cell or a whole TimeSeriesData replaces the record's full series through setTSD,
        // while any other input writes a single value.
        if (cell == null){
            return setTSD(recordID, (TimeSeriesData) cell);
        }else if (cell instanceof TimeSeriesData){
            return setTSD(recordID, (TimeSeriesData)cell);
        }
        // Blank strings count as empty and are written as negative infinity. Numbers and converted
        // values go on as doubles, so " " becomes negative infinity and "2.5" is first converted
        // by o.convertToFieldType.
        if (cell != null && cell instanceof String && ((String)cell).trim().length()==0){
            cell = null;
        }
        if (cell == null){
            return setCell(recordID, (double)Double.NEGATIVE_INFINITY);  // null
        }else if (cell instanceof Number){
            return setCell(recordID, ((Number) cell).doubleValue());
        }else {
            return setCell(recordID, ((Number)o.convertToFieldType(cell, this)).doubleValue());
        }
    }

    public boolean setTSD(int recordId, TimeSeriesData cell) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        // Writes are refused unless a record addition is pending or o.n is set.
        if (!(o.getRecordEntryStructure().isRecordAdditionPending() || o.n)) {
            throw new AttributeLockedException(Table.bundle.getString(MESSAGES[1]));
        }
        // Valid ids run from 0 to o.p inclusive, and anything else throws before data is touched.
        if (recordId > o.p || recordId < 0) {
            throw new InvalidCellAddressException(Table.bundle.getString(MESSAGES[4]) + " " + o.getTitle() + MESSAGES[0] + Table.bundle.getString(MESSAGES[2]) + a + Table.bundle.getString(MESSAGES[3]) + recordId);
        }
        // When p.a is false the call reports false and changes nothing.
        if (!p.a) {
            return false;
        }
        // An unchanged series, or null written over a record with no series, returns true without
        // calling setModified or firing a change event.
        TimeSeriesDoubleData originalValue = (TimeSeriesDoubleData) getTSD(recordId);
        if (originalValue == null) {
            if (cell == null) {
                return true;
            }
        } else if (originalValue.equals(cell)) {
            return true;
        }

        // The new series must be stored first, because b_4 then reads the current-time value from
        // it for the second write.
        a( recordId, cell );
        a(recordId, b_4(recordId));
        o.setModified();
        boolean shouldDependentCalcFieldMethodsBeCalled = (dependentCalcFields.size() != 0);
        // The old series travels with the event, and the last argument is true only when
        // dependentCalcFields is not empty.
        o.fireCellValueChanged(a, recordId, originalValue, shouldDependentCalcFieldMethodsBeCalled ? true : false);
        return true;
    }

    @Override
    void b(int recordID, double value) {
        ((DoubleTimeBasedFieldDataSource) dataSource).set(recordID, o.getCurrentTime(), value);
    }

    @Override
    void a(int recordID, Object value) {
        set( recordID, o.getCurrentTime(), value);
    }

    /**
     * A null value clears the record's series and a Number adds one point at the given time. Any
     * other value is cast to TimeSeriesDoubleData and replaces the series, so other types throw
     * ClassCastException.
     */
    public void set( int recordID, long time, Object value ) {
        if (value == null) {
            dataSource.set( recordID, null );
            return;
        }
        if (value instanceof Number) {
            ((DoubleTimeBasedFieldDataSource) dataSource).set(recordID,
                    time, ((Number) value).doubleValue());
        } else {
            dataSource.set( recordID, (TimeSeriesDoubleData) value );
        }
    }

    @Override
    double b_4(int recordID) {
        return a(recordID, o.getCurrentTime());
    }

    double a(int recordID, long since) {
        return ((DoubleTimeBasedFieldDataSource) dataSource).get(recordID, since);
    }

    /**
     * @param index the record index
     * @param time  the time in milliseconds
     * @return  the start time of the period holding the value of the given record
     *          at the given time
     */
    public long getValuePeriodStartTime(int index, long time){
        return ((DoubleTimeBasedFieldDataSource)dataSource).getValuePeriodStartTime(index, time);
    }

    public long getValuePeriodEndTime(int index, long time){
        return ((DoubleTimeBasedFieldDataSource)dataSource).getValuePeriodEndTimeTime(index, time);
    }

    public TimeSeriesData getTSD(int index) {
        return ((DoubleTimeBasedFieldDataSource)dataSource).getTimeSeriesData(index);
    }

    public Object getCellObject(int index, long millis) {
        return getCellAt(index, millis);
    }

    /**
     * Negative infinity marks an empty value, so it comes back as null, and any other value is
     * boxed.
     */
    public Double getCellAt(int index, long millis){
        double d = a(index, millis);
        if (d == Double.NEGATIVE_INFINITY) {
            return null;
        } else {
            return new Double(d);
        }
    }

    /**
     * Gives the values of all records as they stand at the current time.
     */
    public ArrayBase getData(){
        ArrayBase a = ((TimeBasedFieldDataSource)dataSource).getData(o.getCurrentTime());
        return a;
    }

    public Object[] getDataArray(){ 
        Object[] a = ((TimeBasedFieldDataSource)dataSource).getDataArray(o.getCurrentTime());
        return a;
    }

    /**
     * The converted value must be a Double, or the cast throws.
     */
    public void addNewCellValue(long time, Object value){
        addNewCellValue(time, ((Double)o.convertToFieldType(value, this)).doubleValue() );
    }

    /**
     * Points gather in newRecordData until d() stores them, and the series is created on first
     * use, so calls at times 10 and 20 give a two-point series.
     */
    public void addNewCellValue(long time, double value){
        if (newRecordData == null){
            newRecordData = new TimeSeriesDoubleData();
        }
        newRecordData.put(time, value);
    }

    @Override
    void a(Object o){
        newRecordData = (TimeSeriesDoubleData) o;
    }

    @Override
    Object c(){
        return newRecordData;
    }

    /**
     * Stores the gathered series as a new record at the position from b_3(). Indexing then reads
     * the last record, size()-1, at the current time.
     */
    @Override
    void d(){
        ((DoubleTimeBasedFieldDataSource)dataSource).add(b_3(), newRecordData);
        if (isIndexed()){
            ((e)index).addValue(getCellObject(dataSource.size()-1), dataSource.size()-1); // index the value at the current time
        }
    }

    public void addValue( int recordIndex, Object value ) {
        addValue( recordIndex, o.getCurrentTime(), value );
    }

    /**
     * Empty input is handled as in setCell: null or blank becomes negative infinity, numbers are
     * boxed and anything else is converted. The point is then put at time into the existing
     * record.
     */
    public void addValue(int index, long time, Object value){
        if (value instanceof String && ((String) value).trim().length() == 0) {
            value = null;
        }
        if (value == null) {
            addValue(index, time, Double.valueOf(Double.NEGATIVE_INFINITY));
        } else if (value instanceof Number) {
            addValue(index, time, Double.valueOf(((Number) value).doubleValue()));
        } else {
            addValue( index, time, Double.valueOf(((Double) o.convertToFieldType(value, this)).doubleValue()) );
        }
    }

    public void addValue(int index, Double value) {
        addValue(index, o.getCurrentTime(), value);
    }

    public void addValue(int index, long time, Double value){
        ((DoubleTimeBasedFieldDataSource)dataSource).put(index, time, value);
    }

    public void removeValues(long from, long to) {
        ((DoubleTimeBasedFieldDataSource)dataSource).removeValues(from, to);
    }

    public void removeValuesAfter(long timeStart) {
        ((DoubleTimeBasedFieldDataSource)dataSource).removeValuesAfter(timeStart);
    }

    public void removeValuesBefore(long timeEnd, boolean isEqualIncluded) {
        ((DoubleTimeBasedFieldDataSource)dataSource).removeValuesBefore(timeEnd, isEqualIncluded);
    }
    public static final int FORMAT_VERSION = 1;
    static final long serialVersionUID = 12l;

    private static final String[] MESSAGES =
{        "".intern(),
        "".intern(),
        "".intern(),
        "".intern(),
        "".intern()};
}
