/*
 * Contract for a field whose rows each hold a time series: reading and writing whole series or
 * single timestamped values, a size limit and a discrete-time flag, removal by time range across
 * all rows, and lookup of the period around a given time.
 */
package gr.cydetro.database.engine;

import gr.cydetro.database.engine.timeSeries.TimeSeriesData;

public interface TimeBasedField
{
	public TimeSeriesData getTSD(int row);
	public boolean setTSD(int row, TimeSeriesData tsd);
	
	public Object getCellObject(int row, long timeMillis);
	public void set(int row, long timeMillis, Object obj);	
	/**
	 * This overload takes no timestamp, so the implementation decides which time the value gets.
	 */
	public void addValue(int row, Object obj);
	public void addValue(int row, long timeMillis, Object obj);
	
	public int getMaxSize();
	public void setMaxSize(int maxSize);
	
	public boolean isTimeDiscrete();
	public void setDiscreteTime(boolean flag);
	
	//adds a singleValue for all rows (with given timestamp)
	public void addNewCellValue(long timeMillis, Object obj);

	//removes values that are in period [from, to]
	public void removeValues(long from, long to);
	public void removeValuesAfter(long timeStart);
	public void removeValuesBefore(long timeEnd, boolean eq);
	
	public long getValuePeriodStartTime(int row, long timeMillis);
	public long getValuePeriodEndTime(int row, long timeMillis);
	
	public Class getDataType();
	public String getDataTypeName();
}
