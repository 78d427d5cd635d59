package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;

/**
 * A <code>TimeBasedField</code> that contains string objects.
 */


public class StringTimeBasedField extends StringTableField implements TimeBasedField {

    static final long serialVersionUID = 12L;
    
    
    // time series used as the initial value of a newly added row
    private TimeSeriesObjectData seriesData = null;
    
    
    /**
     * Creates a new unnamed <code>StringTimeBasedField</code>
     * that is not part of the table record key.
     */
    public StringTimeBasedField() {
        this(null, true, true, false);
    }
    
    
    protected StringTimeBasedField(String fieldName, boolean c, boolean e, boolean isKeyField) {
        super(fieldName, c, e, isKeyField);
    }
    
    @Override
    void b() {        
        w = o.getDataSource().createDataSource(this);
    }
    
    int maxSize = Integer.MAX_VALUE;
   
    /**
     * Returns the maximum number of attribute values, including the current one, 
     * that are returned in time-sequenced requests.
     * Used to limit the size of large data sets.
     * @return The maximum number of attribute values that are returned in result sets; 
     * default is  Integer.MAX_VALUE
     */
    public int getMaxSize() {
        return maxSize;
    }

    /** 
     * Sets the maximum size of the time sequence.
     * @param maxSize The maximum number of attribute values the field may have.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
    
    boolean discreteTime = false;
    
     /**
     * Returns an indication of whether the field has specific times when
     * its data value changes.
     * <p>
     * With discrete time (for example, a population census) it doesn't make sense to talk
     * of the data value at times between the sampling times.
     * 
     * @return <code>true</code> if the temporal dimension of the field is discrete; 
     * <code>false</code> if the temporal dimension is continuous; default is <code>false</code>
     */
    public boolean isTimeDiscrete() {
        return discreteTime;
    }
    
     /**
     * Set the time type to discrete or continuous.
     * With discrete time (for example, a population census) it doesn't make sense to talk
     * of the data value at times between the sampling times.
     * 
     * @param flag <code>true</code> if the temporal dimension of the field is discrete; <code>false</code> if the temporal dimension
     * is continuous
     */
    public void setDiscreteTime(boolean flag) {
        discreteTime = flag;
    }
    
    @Override
    final public  boolean isCalculated() {
        return false;
    }
    
    String getValueAt(int tableRow, long time) {
        return (String) ((ObjectTimeBasedFieldDataSource) w).get(tableRow, time);
    }
    
    /**
     * Returns the start time of the attribute value period containing <code>timeStamp</code>
     * in the table row specified by <code>tableRow</code>. 
     * @param tableRow  The zero-based row to search.
     * @param timeStamp The <code>long</code> value representing the time of interest.
     * @return the start time of the attribute value period containing <code>timeStamp</code>
     * @see ObjectTimeBasedFieldDataSource#getValuePeriodStartTime(int, long)
     */
    public long getValuePeriodStartTime(int tableRow, long timeStamp){
        return ((ObjectTimeBasedFieldDataSource) w).getValuePeriodStartTime(tableRow, timeStamp);
    }
    
    
    /**
     * Returns the end time of the attribute value period containing <code>timeStamp</code> in the
     * table row specified by <code>tableRow</code>. 
     * @param tableRow  The zero-based row to search.
     * @param timeStamp The time of interest.
     * @return the end time of the attribute value period containing <code>timeStamp</code>
     * @see ObjectTimeBasedFieldDataSource#getValuePeriodEndTimeTime(int, long)
     */
     public long getValuePeriodEndTime(int tableRow, long timeStamp){
        return ((ObjectTimeBasedFieldDataSource) w).getValuePeriodEndTimeTime(tableRow, timeStamp);
    }
    
    
    /**
     * Returns the <code>TimeSeriesData</code> object attached to the cell specified by a row specifier.
     * 
     * @param tableRow  The zero-based row reference.
     * @return the <code>TimeSeriesData</code> object attached to the cell.
     */
    
    public TimeSeriesData getTSD(int tableRow){
        return ((ObjectTimeBasedFieldDataSource) w).getTimeSeriesData(tableRow);
    }
    
    public  Object getCellObject(int tableRow, long time) {
        return getValueAt(tableRow, time);
    }
    
     @Override
    public ArrayBase getData() {     
        return ((TimeBasedFieldDataSource) w).getData(o.getCurrentTime());
    }
    
    @Override
    public Object[] getDataArray() {     
        return ((TimeBasedFieldDataSource) w).getDataArray(o.getCurrentTime());
    }

        
     @Override
    void a() {
        // intentionally does nothing for time based string fields
    }
         /**
     * Sets the <code>TimeSeriesData</code> object value of the cell represented by <code>tableRow</code>.
     * 
     * @param tableRow the zero-based table row.
     * @param tsd The <code>TimeSeriesData</code> object value to attach to the cell.
     */
    public boolean setTSD(int tableRow, TimeSeriesData tsd) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException{
        if (!(o.getRecordEntryStructure().isRecordAdditionPending() || o.n))
            throw new AttributeLockedException(Table.bundle.getString(MESSAGES[0]));
        if (tableRow > o.p || tableRow < 0)
            throw new InvalidCellAddressException(Table.bundle.getString(MESSAGES[2])+ " " + o.getTitle() + MESSAGES[4]
                    + Table.bundle.getString(MESSAGES[3])+a+ Table.bundle.getString(MESSAGES[1])
                    +tableRow);
        if ((tableRow > -1) && p.a==false)
            return false;
        //Value before insertion
        TimeSeriesObjectData oldTSD =(TimeSeriesObjectData) getTSD( tableRow);
         // Check to see that we are actually changing something
        if (((oldTSD == null) && (tsd == null )) || (oldTSD != null && oldTSD.equals(tsd)))
            return true;               //...don't do anything
        a(tableRow,tsd);
                   
        a(tableRow);
        o.setModified();
        
        boolean flag = dependentCalcFields.size() != 0;
        o.fireCellValueChanged(a, tableRow, oldTSD, flag);
        return true;
    }
    
    @Override
    public boolean setCell(int tableRow, Object obj) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        if (obj instanceof TimeSeriesData)
            return setTSD( tableRow, (TimeSeriesData) obj);
       String finalObj=null;        
            if (obj!=null)
            if (getDataType().isInstance(obj))
                finalObj=(String) obj;
            else
                finalObj=(String) Table.convertToFieldType(obj,this );
            boolean isPendingRecord;
            if (finalObj==null)
                isPendingRecord=o.getRecordEntryStructure().isRecordAdditionPending();
            else
                //If final obj is string of length 0, set it to null
                if (finalObj.length()==0)
                { 
                  finalObj=null;
                  isPendingRecord=o.getRecordEntryStructure().isRecordAdditionPending();
                }
                else
                    isPendingRecord=o.getRecordEntryStructure().isRecordAdditionPending();
            if (!(isPendingRecord || o.n))
                throw new AttributeLockedException(Table.bundle.getString(MESSAGES[0]));
            if (tableRow > o.p || tableRow < 0)
                throw new InvalidCellAddressException(Table.bundle.getString(MESSAGES[2])+ " "+o.getTitle() + MESSAGES[4]
                        + Table.bundle.getString(MESSAGES[3])+a+ Table.bundle.getString(MESSAGES[1])
                        +tableRow);
            if ((tableRow > -1) && p.a==false)
                return false;
            //Value before insertion
            String oldObj=(String) ((ObjectFieldDataSource) w).get(tableRow);
        // Check to see that we are actually changing something
        if (oldObj==obj)
            return true;               //..don't do anything
        ((ObjectTimeBasedFieldDataSource) w).set(tableRow, o.getCurrentTime(), finalObj);
        
        if (isIndexed())
            index.changeValue(oldObj,finalObj,tableRow);
        Throwable caughtException = null;
        try {
            a(tableRow);
        }
        catch (Throwable exception) {
            caughtException = exception;
            // restore the previous value and recalculate the dependent fields
            if (isPendingRecord==false) {
                o.B.clear();
                ((ObjectTimeBasedFieldDataSource) w).set(tableRow, o.getCurrentTime(), oldObj);
                try {
                    for (int i = 0; i < dependentCalcFields.size(); i++)
                        (o).evaluateCalculatedFieldCell(
                                dependentCalcFields.get(i), tableRow);
                } catch (DuplicateKeyException dke) {
                    System.out.println(MESSAGES[5]);
                } catch (NullTableKeyException nve) {
                    System.out.println(MESSAGES[5]);
                }
            }
        }
        if (caughtException != null) {
            if (DuplicateKeyException.class.isAssignableFrom(caughtException.getClass()))
                throw new DuplicateKeyException(caughtException.getMessage());
            if (NullTableKeyException.class.isAssignableFrom(caughtException.getClass()))
                throw new NullTableKeyException(caughtException.getMessage());
            throw new RuntimeException(caughtException.getMessage());
        }
        o.setModified();
        boolean flag = dependentCalcFields.size() != 0;
        o.fireCellValueChanged(a, tableRow, oldObj, flag);
        return true;
    }

    @Override
    void a(int tableRow, Object value) {
        // plain values are stored at the current time, time series replace the whole cell
        if (value != null && !(value instanceof TimeSeriesData))
            set(tableRow, o.getCurrentTime(), value);
        else
            w.set(tableRow, value);
    }

    public void set(int tableRow, long time, Object value) {
        if (value != null) {
            ((ObjectTimeBasedFieldDataSource) w).set(tableRow, time, value);
            return;
        }
        ((ObjectTimeBasedFieldDataSource) w).set(tableRow, time, null);
    }

    @Override
    void a(Object value) {
        seriesData = (TimeSeriesObjectData) value;
    }

    void initSeriesData(String value) {
        seriesData = new TimeSeriesObjectData();
        seriesData.put(o.getCurrentTime(), value);
    }

    @Override
    Object c() {
        return seriesData;
    }

    @Override
    void d() {
        if (seriesData == null)
            seriesData = new TimeSeriesObjectData();
        ((ObjectTimeBasedFieldDataSource) w).add(b_3(), seriesData);
        if (!isIndexed())
            return;
        index.addValue(seriesData, w.size() - 1);
    }

    public void addNewCellValue(long time, Object value) {
        Object converted = Table.convertToFieldType(value, this);
        if (seriesData == null)
            seriesData = new TimeSeriesObjectData();
        seriesData.put(time, converted);
    }

    public void addValue(int tableRow, Object value) {
        addValue(tableRow, o.getCurrentTime(), value);
    }

    public void addValue(int tableRow, long time, Object value) {
        String finalObj = null;
        if (value != null)
            if (getDataType().isInstance(value))
                finalObj = (String) value;
            else
                finalObj = (String) Table.convertToFieldType(value, this);
        //If final obj is string of length 0, set it to null
        if (finalObj != null && finalObj.length() == 0)
            finalObj = null;
        addValue(tableRow, time, finalObj);
    }

    public void addValue(int tableRow, String value) {
        addValue(tableRow, o.getCurrentTime(), value);
    }

    public void addValue(int tableRow, long time, String value) {
        ((ObjectTimeBasedFieldDataSource) w).put(tableRow, time, value);
    }

    public void removeValues(long startTime, long endTime) {
        ((ObjectTimeBasedFieldDataSource) w).removeValues(startTime, endTime);
    }

    public void removeValuesAfter(long time) {
        ((ObjectTimeBasedFieldDataSource) w).removeValuesAfter(time);
    }

    public void removeValuesBefore(long time, boolean flag) {
        ((ObjectTimeBasedFieldDataSource) w).removeValuesBefore(time, flag);
    }

    private static final String[] MESSAGES =
    { decode("")
    , decode("")
    , decode("")
    , decode("")
    , decode("")
    , decode("")
    };

    // messages are stored masked with a repeating five value XOR key
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 86;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}
