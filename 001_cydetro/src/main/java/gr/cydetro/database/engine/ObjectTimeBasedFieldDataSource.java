/*
 * Stores a column of object values in which each row keeps its own history over time, held as two
 * parallel lists. One list holds each row's timestamps and the other holds that row's values at
 * the same positions. Readers resolve a time to a position in the row's timestamp series and then
 * read the value at that position. A single reentrant read/write lock guards both lists, and
 * public methods often call other locking methods while already holding it. A bound time-based
 * field, set through bindField, supplies the discrete-or-continuous mode, the current time and the
 * per-row history limit.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class ObjectTimeBasedFieldDataSource extends ObjectFieldDataSource implements TimeBasedFieldDataSource {
	static final long serialVersionUID = 12L;

	/**
	 * Row i's value source; it must stay aligned with entry i of timeSeriesSources, so every row
	 * insert, remove or clear touches both lists.
	 */
	ArrayList fieldSources=new ArrayList();
	ArrayList timeSeriesSources=new ArrayList();
	AbstractTableField field=null;
	/**
	 * Reentrant, so a thread holding the write lock may also take the read lock, as put does when
	 * it calls getTimeSeries and getValueAt.
	 */
	ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * TEXTS[1] is the message for a reversed time range and TEXTS[0] for a reversed position range
	 * in getTimeSeriesData.
	 */
	private static final String[] TEXTS = { decode(""), decode("") };

	// XOR-decodes an encoded string literal with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TimeSeriesDataSource getTimeSeries(int index) {
		lock.readLock().lock();
		try {
			return (TimeSeriesDataSource)timeSeriesSources.get(index);
		} finally {
			lock.readLock().unlock();
		}
	}
	
	public FieldDataSource getDataSource(int index) {
		lock.readLock().lock();
		try {
			return (ObjectFieldDataSource)fieldSources.get(index);
		} finally {
			lock.readLock().unlock();
		}
	}
	
	/**
	 * Reads each row as of the bound field's current time, so field must be bound before this is
	 * called.
	 */
	@Override
	public Object get(int index) {
		return get(index, field.o.getCurrentTime());
	}

	public Object get(int index,long ts) {
		lock.readLock().lock();
		try {
			// The lookup mode comes from the field, which is why field must be a TimeBasedField; a
			// miss (-1) means the row has no value at that time.
			int pos=((TimeSeriesDataSource)timeSeriesSources.get(index)).indexOf(ts,((TimeBasedField)field).isTimeDiscrete());
			if(pos==-1)
				return null;
			
			ObjectFieldDataSource dataSource=(ObjectFieldDataSource)fieldSources.get(index);
			return dataSource.get(pos);
		} finally {
			lock.readLock().unlock();
		}
	}

	public long getValuePeriodStartTime(int index,long ts) {
		lock.readLock().lock();
		try {
			TimeSeriesDataSource  tsource=(TimeSeriesDataSource)timeSeriesSources.get(index);
			int pos=-1;
			if (tsource!=null)
				pos=tsource.indexOf(ts,((TimeBasedField)field).isTimeDiscrete());
		
			if(pos==-1)
				return -1;
			else return tsource.get(pos);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * In continuous mode a value holds until just before the next timestamp. For times [10,20,30],
	 * a hit at position 1 ends at 19, and a hit at 30 runs to Long.MAX_VALUE. In discrete mode the
	 * period ends where it starts.
	 */
	public long getValuePeriodEndTimeTime(int index,long ts) {
		lock.readLock().lock();
		try {
			TimeSeriesDataSource  tsource=(TimeSeriesDataSource)timeSeriesSources.get(index);
			int pos=-1;
			if (tsource!=null)
				pos=tsource.indexOf(ts,((TimeBasedField)field).isTimeDiscrete());
		
			if(pos==-1)
				return -1;
			if(((TimeBasedField)field).isTimeDiscrete())
				return tsource.get(pos);
			if(pos==tsource.size()-1)
				return Long.MAX_VALUE;
			else return tsource.get(pos+1)-1;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Appends a new row at the current row count; the subclass add(int, TimeSeriesObjectData) does
	 * the actual insert.
	 */
	@Override
	public boolean add(Object value) {

		return add(size(),value);
	}

	public abstract boolean add(int index,TimeSeriesObjectData val);

	public void add(TimeSeriesDataSource tds,ObjectFieldDataSource ds) {
		add(size(),tds,ds);
	}

	public abstract void add(int index,TimeSeriesDataSource tds,ObjectFieldDataSource ds);

	@Override
	public ArrayBase getData() {
		lock.readLock().lock();
		try {
			return TimeBasedFieldDataSources.getData(this);
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public Object[] getDataArray() {
		lock.readLock().lock();
		try {
			return TimeBasedFieldDataSources.getDataArray(this);
		} finally {
			lock.readLock().unlock();
		}
	}

	public Object[] getDataArray(long ts) {
		lock.readLock().lock();
		try {
			Object[] arr= new Object[size()];
			for (int i=0;i<arr.length;i++)
				arr[i]=getValue(i, ts);
			return arr;
		} finally {
			lock.readLock().unlock();
		}
	}

	public ArrayBase getData(long ts) {
		lock.readLock().lock();
		try {
			int size=size();
			ObjectBaseArray arr=new ObjectBaseArray(size);
			for (int i=0;i<size;i++)
				arr.add(getValue(i, ts));
			return arr;
		} finally {
			lock.readLock().unlock();
		}
	}

	@Override
	public boolean set(int index,Object val) {
		lock.writeLock().lock();
		try {
			// A null value empties both slots but keeps the row, so later row indexes do not
			// shift.
			if(val==null) {

				fieldSources.set(index,null);
				timeSeriesSources.set(index,null);
				return true;
			}

			// A non-null value replaces the whole row by removing both slots and re-adding the
			// history at the same index. It must be a TimeSeriesObjectData or the cast throws.
			fieldSources.remove(index);
			timeSeriesSources.remove(index);
			return add(index,(TimeSeriesObjectData)val);
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void set(int index,long ts,Object val) {
		lock.writeLock().lock();
		try {
			TimeSeriesDataSource  tsource=(TimeSeriesDataSource)timeSeriesSources.get(index);
			int pos=-1;
			if (tsource!=null)
				pos=tsource.indexOf(ts,((TimeBasedField)field).isTimeDiscrete());
		
			if(pos==-1)
				return ;
			ObjectFieldDataSource ofds=(ObjectFieldDataSource)fieldSources.get(index);
			ofds.set(pos,val);
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Searches a snapshot of every row's value at the bound field's current time, so positions
	 * match row indexes.
	 */
	@Override
	public int indexOf(int from,int to,Object val) {
		ObjectBaseArray data=(ObjectBaseArray)getData(field.o.getCurrentTime());
		return data.indexOf(from,to, val);
	}

	@Override
	public int size() {
		lock.readLock().lock();
		try {
			return timeSeriesSources.size();
		} finally {
			lock.readLock().unlock();
		}
	}

	public int indexSize() {
		int size=0;
		for (int i=0;i<fieldSources.size();i++) {
			size+=((ObjectFieldDataSource)fieldSources.get(i)).size()+((TimeSeriesDataSource)timeSeriesSources.get(i)).size();
		}
		return size;
	}

	@Override
	public void setSize(int size) {
	}

	@Override
	public void remove(int index) {
		lock.writeLock().lock();
		try {
			timeSeriesSources.remove(index);
			fieldSources.remove(index);
		} finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	public void clear() {
		lock.writeLock().lock();
		try {
			timeSeriesSources.clear();
			fieldSources.clear();
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void clearCellDataStartIndex() {
		lock.writeLock().lock();
		try {	
			for (int i=0;i<timeSeriesSources.size();i++) {
				((TimeSeriesDataSource)timeSeriesSources.get(i)).clear();		
			}

			for (int i=0;i<timeSeriesSources.size();i++) {
				((ObjectFieldDataSource)fieldSources.get(i)).clear();		
			}
		} finally {
			lock.writeLock().unlock();
		}
	}

	@Override
	void bindField(AbstractTableField field) {
		this.field=field;
	}

	/**
	 * Returns an empty array for a reversed range and null when tend matches nothing. If tstart
	 * misses, the copy starts from the first entry. For example, tspos 2 and tepos 4 give three
	 * values.
	 */
	public Object[] getValues(int index,long tstart,long tend) {
		lock.readLock().lock();
		try {
			if (tend<tstart)
				return new Object[0];
			TimeSeriesDataSource vds=this.getTimeSeries(index);
			int tspos=-1;
			int tepos=-1;
			if (vds!=null) {
				tspos=vds.indexOf(tstart, ((TimeBasedField)field).isTimeDiscrete());
				tepos=vds.indexOf(tend, ((TimeBasedField)field).isTimeDiscrete());
			}
		
			if (tepos==-1)
				return null;
			if (tspos==-1)
				tspos=0;

			Object[] data=new Object[tepos-tspos+1];
			for (int i=tspos;i<=tepos;i++) {
				data[i-tspos]=getValueAt(index,i);
			}
			return data;
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Unlike getValues, a reversed range throws here, and an empty or null series yields empty
	 * data rather than null.
	 */
	public TimeSeriesData getTimeSeriesData(int index,long tstart,long tend) {

		lock.readLock().lock();
		try {
			if (tend<tstart)
				throw new IllegalArgumentException(TEXTS[1]);
			
			TimeSeriesDataSource vds=this.getTimeSeries(index);

			if(vds==null || vds.size()==0)
				return new TimeSeriesObjectData();

			int tspos=vds.indexOf(tstart, ((TimeBasedField)field).isTimeDiscrete());
			int tepos=vds.indexOf(tend, ((TimeBasedField)field).isTimeDiscrete());

			if (tepos==-1)
				return null;

			if(tspos==-1)
				tspos=0;

			return getTimeSeriesData(index,tspos, tepos);
		} finally {
			lock.readLock().unlock();
		}	
	}



	public TimeSeriesData getTimeSeriesData(int index) {

		TimeSeriesDataSource vds=this.getTimeSeries(index);

		if(vds==null || vds.size()==0)
			return new TimeSeriesObjectData();
		
		return getTimeSeriesData(index,0, vds.size()-1);
	}

	/**
	 * Pairs each timestamp with its value for the positions startPos through endPos inclusive.
	 */
	public TimeSeriesData getTimeSeriesData(int index,int startPos,int endPos) {
		lock.readLock().lock();
		try {
			TimeSeriesDataSource vds=this.getTimeSeries(index);

			if(vds==null || vds.size()==0)
				return new TimeSeriesObjectData();
			
			if(startPos>endPos)
				throw new IllegalArgumentException(TEXTS[0]);

			TimeSeriesObjectData data=new TimeSeriesObjectData();
			for (int i=startPos;i<=endPos;i++) {
				data.put(vds.get(i),getValueAt(index,i));		
			}		
			return data;
		} finally {
			lock.readLock().unlock();
		}	
	}

	public Object getValue(int index,long ts) {
		lock.readLock().lock();
		try {
			TimeSeriesDataSource tsource=getTimeSeries(index);
			int pos=tsource==null ? -1 : tsource.indexOf(ts,((TimeBasedField)field).isTimeDiscrete());
			if(pos==-1)
				return null;

			ObjectFieldDataSource dataSource=(ObjectFieldDataSource)fieldSources.get(index);
			return dataSource.get(pos);
		} finally {
			lock.readLock().unlock();
		}
	}

	/**
	 * Returns the value that was replaced at exactly this time, or null. A row without a series is
	 * created through set with a one-entry history.
	 */
	public Object put(int index,long ts,Object val) {
		lock.writeLock().lock();
		try {
			TimeSeriesDataSource  tsource=getTimeSeries(index);
			FieldDataSource fds=tsource;
			if (tsource==null) {
				TimeSeriesObjectData tsobj=new TimeSeriesObjectData();
				tsobj.put(ts, val);
				set(index, tsobj);
				return null;
			}
			else {
				fds=(FieldDataSource)this.getDataSource(index);
			}
			ObjectFieldDataSource ds=(ObjectFieldDataSource)fds;
			Object removedval=null;
			int pos=tsource.findIndex(ts);
			if (pos!=-1)
				removedval=getValueAt(index, pos);

			// When a new time point would exceed the field's maximum size, the first stored entry
			// is dropped from both lists. This happens before the insert position is worked out,
			// so that position refers to the shortened list.
			int size=tsource.size();
			int maxsize=((TimeBasedField)field).getMaxSize();
			if (pos==-1 && size>=maxsize) {
				tsource.remove(0);
				ds.remove(0);
			}

			// an existing entry is replaced in place, otherwise the value is inserted after the preceding time
			if (pos!=-1) {
				tsource.remove(pos);
				ds.remove(pos);
			} else
				pos=tsource.findLastIndex(ts)+1;
			tsource.add(pos,ts);
			ds.add(pos,val);
			return removedval;
		} finally {
			lock.writeLock().unlock();
		}
	}


	/**
	 * In discrete mode only tstart is stored. In continuous mode the range is cleared, val is
	 * placed at tstart, and null is placed at tend so the value's period stops there.
	 */
	public void put(int index,long tstart,long tend,Object val) {
		getTimeSeries(index);
		TimeBasedField fld=(TimeBasedField)field;
		if(fld.isTimeDiscrete()) {
			put(index,tstart,val);
			return;
		}

		lock.writeLock().lock();
		try {
			removeValues(index, tstart, tend);
			put(index,tstart,val);
			put(index,tend,null);
		} finally {
			lock.writeLock().unlock();
		}
	}	

	public Object removeValue(int index,long ts) {

		lock.writeLock().lock();
		try {
			TimeSeriesDataSource tsource=getTimeSeries(index);
			FieldDataSource fds=tsource;
			if (tsource==null) {
				return null;
			}
			else {
				fds=(FieldDataSource)this.getDataSource(index);
			}
			ObjectFieldDataSource ds=(ObjectFieldDataSource)fds;
			
			// Removes only an entry whose timestamp equals ts exactly; a lookup that lands on an
			// earlier entry returns null and changes nothing.
			int pos=tsource.indexOf(ts,((TimeBasedField)field).isTimeDiscrete());

			Object res=tsource;
			if (pos==-1 || tsource.get(pos)!=ts)
				return null;

			res=getValueAt(index,pos);
			tsource.remove(pos);
			ds.remove(pos);
			return res;
		} finally {
			lock.writeLock().unlock();
		}
	}

	public TimeSeriesData removeValues(int index,long tstart,long tend) {

		lock.writeLock().lock();
		try {
			TimeSeriesObjectData res=new TimeSeriesObjectData();
			if (tend<tstart)
				return res;

			TimeSeriesDataSource tsource=getTimeSeries(index);
			FieldDataSource fds=tsource;
			if (tsource==null) {
				return null;
			}
			else {
				fds=(FieldDataSource)this.getDataSource(index);
			}
			ObjectFieldDataSource ds=(ObjectFieldDataSource)fds;
			
			// The start lookup always uses non-discrete mode. If it misses or lands on an entry
			// before tstart, sp steps forward so that entry is kept. For times [10,20,30] and
			// tstart 15, a hit on 10 moves sp to 1.
			int sp=tsource.indexOf(tstart,false);
			int ep=tsource.indexOf(tend,((TimeBasedField)field).isTimeDiscrete());
			if (sp==-1 || tsource.get(sp)<tstart)
				sp++;
			
			for (int i=sp;i<=ep;i++) {
				res.put(tsource.get(i), ds.get(i));
			}
			// Removes from the end backwards so the positions still to be removed keep their
			// indexes.
			for(int i=ep;i>=sp;i--) {
				tsource.remove(i);
				ds.remove(i);
			}
			return res;	
		} finally {
			lock.writeLock().unlock();
		}	
	}

	/**
	 * Applies the range removal to every row in one write-locked step.
	 */
	public void removeValues(long tstart,long tend) {
		lock.writeLock().lock();
		try {
			TimeBasedFieldDataSources.removeValues(this, tstart, tend);		
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void removeValuesBefore(long tstart,boolean after) {
		lock.writeLock().lock();
		try {
			TimeBasedFieldDataSources.removeValuesBefore(this, tstart, after);		
		} finally {
			lock.writeLock().unlock();
		}
	}

	public void removeValuesAfter(long tstart) {
		lock.writeLock().lock();
		try {
			TimeBasedFieldDataSources.removeValuesAfter(this, tstart);		
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * Reads stored position col of row's value source directly, without any time lookup.
	 */
	private Object getValueAt(int row,int col) {
		lock.readLock().lock();
		try {
			return ((ObjectFieldDataSource)getDataSource(row)).get(col);
		} finally {
			lock.readLock().unlock();
		}
	}
}
