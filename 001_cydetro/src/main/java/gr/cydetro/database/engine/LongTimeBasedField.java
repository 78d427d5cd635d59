package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesLongData;

/**
 * This class contains data in many versions per cell (whereas LongField, contains data in one value per cell). Each different version has a different time limit. These back-limits are said to define periods of validity
 *	for versions of data of a certain cell.
 */
public class LongTimeBasedField extends LongTableField implements TimeBasedField {

////////////////////////////////////////////////////////////////////
	/** fields same for all instances */
	static final long serialVersionUID = 12L;
	public static final int FORMAT_VERSION = 1;
	
////////////////////////////////////////////////////////////////////
	/** values collected for a cell before they are added to this Field's data source */
	private TimeSeriesLongData timeSeries = null;

	/** maximum number of values storable per cell */
	int maxSize = Integer.MAX_VALUE; 
	/** the new datum should replace the old one */
	boolean discreteTime = false;

	/** resource keys of the error messages */
	private static final String[] STRINGS = {"", "", "", "", ""};

////////////////////////////////////////////////////////////////////
	public LongTimeBasedField() {
		this(null, true, true, false);
	}

	protected LongTimeBasedField(String name, boolean derived, boolean editable, boolean allowN) {
		super(name, derived, editable, allowN);
	}

	void b() {
		dataSource = table.getDataSource().createDataSource(this);
	}
	
	/**
	 * @return int How many values may be stored as cell data in this field.
	 */
	public int getMaxSize () {
		return maxSize ;
	}
	
	/** Sets how many values may be stored as cell data in this field.
	 * @param n
	 */
	public void setMaxSize (int n) {
		this.maxSize = n;
	}

	/** Setting this property of a field states that it specifies point-in-time values 
	 * ( as opposed to a step function ), meaning that the new datum should replace the previous datum and be stored.
	 * @return boolean This field's time values are discrete.
	 */
	public boolean isTimeDiscrete(){
		return this.discreteTime;
	}
	
	/** @param b This filed contains discrete time entries.
	 */
	public void setDiscreteTime( boolean b){
		this.discreteTime = b;
	}

	public final boolean isCalculated(){return false; }

	/** Sets the value of this field. 
	 * The time of this change is the data source's <i>current</i> time.
	 * @param row
	 * @param value e.g. Long, DateTime, int, etc.
	 */
	public boolean setCell(final int row, final Object value) 
					throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
		if(value==null) return setTSD(row, (TimeSeriesData)value);
		if(value instanceof TimeSeriesData) return setTSD(row, (TimeSeriesData)value);
		Object val=(value instanceof String && ((String)value).trim().length()==0)?null:value;
		// Long.MIN_VALUE+1 marks an empty cell
		long n=(val!=null)?((Number)(val instanceof Number?val:table.convertToFieldType(val, this))).longValue():Long.MIN_VALUE+1;
		return setCell(row, n);
	}

	/** Sets the time series, as an object, consisting of pairs of time instance/ time delay to the specified row.
	 * @param row
	 * @param tsd an object that contains all time line values for a cell
	 * @returns	boolean Modification successful.
	 */
	public boolean setTSD(final int row, final TimeSeriesData tsd)
			throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
		
		// checking if field is locked from updates
		boolean pending=table.getRecordEntryStructure().isRecordAdditionPending();
		if(!table.n && !pending) throw new AttributeLockedException(Table.bundle.getString(STRINGS[0]));
		
		// checking for legal operations on nonexistent records
		if(row> table.p || row<0) 
			throw new InvalidCellAddressException(Table.bundle.getString(STRINGS[4])+" "+table.getTitle()+STRINGS[2]+
					Table.bundle.getString(STRINGS[3])+name+Table.bundle.getString(STRINGS[1])+row);
		if(!p.a) return false;

		TimeSeriesLongData bundle=(TimeSeriesLongData)getTSD(row);
		
		// no change has been done, refrain from franticly dispatching events 
		if(bundle==null ? tsd==null : bundle.equals(tsd)) return true;
		
		// after checking all possible errors, we start manipulating data
		a(row, tsd);
		a(row, b_4(row));
		
		// fire aoutcoming event/s 
		table.setModified();
		boolean calcFieldFactorOfValue=dependentCalcFields.size()!=0;
		table.fireCellValueChanged(name, row, bundle, calcFieldFactorOfValue);
		return true;
	}
	
	void b(int row, long val) {
		LongTimeBasedFieldDataSource timeDS = (LongTimeBasedFieldDataSource)dataSource;
		timeDS.set(row, table.getCurrentTime(), val);
	}
	
	void a(int row, Object timeBundle) {
		set(row, table.getCurrentTime(), timeBundle);
	}

	/** Stores a value at the given time, or replaces the whole time series of the cell.
	 * @param row
	 * @param time
	 * @param value a Number, a TimeSeriesLongData or null
	 */
	public void set(int row, long time, Object value) {
		if(value==null) {
			dataSource.set(row, null);
			return;
		}
		if(value instanceof Number) {
			((LongTimeBasedFieldDataSource)dataSource).set(row, time, ((Number)value).longValue());
			return;
		}
		dataSource.set(row, (TimeSeriesLongData)value);
	}

	long b_4(int row) {
		return getValueAt(row, table.getCurrentTime());
	}

	long getValueAt(int row, long time) {
		return ((LongTimeBasedFieldDataSource)dataSource).get(row, time);
	}

	public long getValuePeriodStartTime(int row, long time) {
		return ((LongTimeBasedFieldDataSource)dataSource).getValuePeriodStartTime(row, time);
	}

	public long getValuePeriodEndTime(int row, long time) {
		return ((LongTimeBasedFieldDataSource)dataSource).getValuePeriodEndTimeTime(row, time);
	}

	public TimeSeriesData getTSD(int row) {
		return ((LongTimeBasedFieldDataSource)dataSource).getTimeSeriesData(row);
	}

	public Object getCellObject(int row, long time) {
		return getCellAt(row, time);
	}

	/** @return the value valid at the given time, or null for an empty cell */
	public Long getCellAt(int row, long time) {
		long val = getValueAt(row, time);
		if(val == Long.MIN_VALUE+1)
			return null;
		return new Long(val);
	}

	public ArrayBase getData() {
		return ((TimeBasedFieldDataSource)dataSource).getData(table.getCurrentTime());
	}

	public Object[] getDataArray() {
		return ((TimeBasedFieldDataSource)dataSource).getDataArray(table.getCurrentTime());
	}
	
	void a() {
		
	}
	
	void a(Object timeSeries) {
		this.timeSeries = (TimeSeriesLongData)timeSeries;
	}
	
	void initTimeSeries(long defValue) {
		timeSeries = new TimeSeriesLongData();
		timeSeries.put(table.getCurrentTime(), defValue); 
	}

	/**
	 * 
	 * @param time long
	 * @param data value to convert to this field's type
	 */
	public void addNewCellValue(long time, Object data) {
		addNewCellValue(time, ((Long)table.convertToFieldType(data, this)).longValue());
	}
	
	/**
	 * 
	 * @param time long
	 * @param val long
	 */
	public void addNewCellValue(long time, long val) {
		if(timeSeries==null)
			timeSeries = new TimeSeriesLongData();
		timeSeries.put(time, val);
	}

	Object c() {
		return timeSeries;
	}

	void d() {
		
		((LongTimeBasedFieldDataSource)dataSource).add(b_3(), timeSeries);
		if(!isIndexed())
			return;
		index.addValue(Long.valueOf(b_4(dataSource.size() - 1)), dataSource.size() - 1); // index the value at the current time
	}
	
	/** Adds a value to the specified row, using current table time.
	 * @param row
	 * @param tsd the value to add
	 * */
	public void addValue(int row, Object tsd) {
		addValue(row, table.getCurrentTime(), tsd);
	}
	
	/**
	 * Adds a value to the specified row.
	 * @param row
	 * @param timeStamp the time that this value has, this time stamp is the time delay from t0 of this Table, expressed in milliseconds.
	 * @param value the value to add
	*/
	public void addValue(int row, long timeStamp, Object value) {
		if(value instanceof String && ((String)value).trim().length() == 0)
			value = null;
		// Long.MIN_VALUE+1 marks an empty cell
		if(value == null)
			addValue(row, timeStamp, Long.valueOf(Long.MIN_VALUE+1));
		else
			addValue(row, timeStamp, Long.valueOf(((Number)(value instanceof Number ? value : table.convertToFieldType(value, this))).longValue())); 
	}
	
	/** Convenience method, handily setting value of a TimeBasedField when only current value is available. 
	 * Adds a value to the specified row, using current table time.
	 * @param row
	 * @param l Long
	 */
	public void addValue(int row, Long l) {
		addValue(row, table.getCurrentTime(), l);
	}
	
	/**
	 * Adds a value to the specified row.
	 * @param row
	 * @param timeStamp the time that this value has, this time stamp is the time delay from t0 of this Table, expressed in milliseconds.
	 * @param l Long
	 * */
	public void addValue(int row, long timeStamp, Long l) {
		LongTimeBasedFieldDataSource timeDS = (LongTimeBasedFieldDataSource)dataSource;
		timeDS.put(row, timeStamp, l);
	}

	public void removeValues(long fromTime, long toTime) {
		((LongTimeBasedFieldDataSource)dataSource).removeValues(fromTime, toTime);
	}
	
	public void removeValuesAfter(long fromTime) {
		((LongTimeBasedFieldDataSource)dataSource).removeValuesAfter(fromTime);
	}
	
	public void removeValuesBefore(long time, boolean b) {
		((LongTimeBasedFieldDataSource)dataSource).removeValuesBefore(time, b);
	}
	
}
