package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;

public interface TimeBasedFieldDataSource
{
	public Object getValue(int row, long timeMillis);
	public TimeSeriesDataSource getTimeSeries(int row);
	public FieldDataSource getDataSource(int row);
	
	public Object put(int row, long timeMillis, Object obj);
	//all single values have the same content - value
	public void put(int row, long timeStart, long timeEnd, Object obj);
	public Object removeValue(int row, long timeMillis);
	//remove data for given time period, within given row
	public TimeSeriesData removeValues(int row, long from, long to);
	//remove data for given time period. All rows
	public void removeValues(long timeStart, long timeEnd);
	public void removeValuesBefore(long timeEnd, boolean eq);
	//remove data after given time
	public void removeValuesAfter(long timeStart);

	
	public Object[] getValues(int row, long timeStart, long timeEnd);
	
	public TimeSeriesData getTimeSeriesData(int row, long timeStart, long timeEnd);
	
	//works on the timestamp indexes of TimeSeriesData for a row
	public TimeSeriesData getTimeSeriesData(int row, int timestampIndexStart, int timestampIndexEnd);
	
	public Object[] getDataArray(long timeMillis);
	//bypass FieldDataSource too
	public ArrayBase getData(long timeMillis);
	
	public int size();
	//returns the first dimension of the 3D field, i.e. how many time-series we have
	public int indexSize();
}
