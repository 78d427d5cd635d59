package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.baseArray.LngBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesDoubleData;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Each record owns a series: a times entry in timeDataSourceList and a values entry at the same
 * index in dataSourceList. Both lists are indexed by record and must always change together.
 * Position i of a record's times pairs with position i of its values.
 */
abstract class DoubleTimeBasedFieldDataSource extends DoubleFieldDataSource implements TimeBasedFieldDataSource
{
    static final long                     serialVersionUID = 12L;

    ArrayList                    dataSourceList      = new ArrayList();
    ArrayList                    timeDataSourceList  = new ArrayList();
    /**
     * The bound field is set by bindField. It supplies the current time, the discrete-time flag
     * and the maximum series size, so every time lookup needs it bound first.
     */
    DoubleTimeBasedField                    b                   = null;
    /**
     * Guards both lists. Being reentrant, it lets a method holding the write lock call the
     * read-locking helpers.
     */
    ReentrantReadWriteLock       a                   = new ReentrantReadWriteLock();

    public TimeSeriesDataSource getTimeSeries(final int record)
    {
        a.readLock().lock();
        try
        {
            // The entry is null for a record cleared with set(record, null). An out-of-range
            // record throws IndexOutOfBoundsException.
            return (TimeSeriesDataSource) timeDataSourceList.get(record);
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    public FieldDataSource getDataSource(final int record)
    {
        a.readLock().lock();
        try
        {
            return (DoubleFieldMemoryDS) dataSourceList.get(record);
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Gets the field's value for the current time.
     *
     * @param record
     *            The record for which the value is requested.
     * @return The value for the current time.
     */
    @Override
    public double get(final int record)
    {
        // Reads at the bound field's current time, not at a time chosen by the caller.
        long currTime = b.o.getCurrentTime();
        return get(record, currTime);
    }

    /**
     * Gets the field's value for the given time.
     *
     * @param record
     *            The record for which the value is requested.
     * @return The value at the given time.
     */
    public double get(final int record, long time)
    {
        a.readLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeDataSourceList.get(record);
            int timePos = -1;
            if (timeSeries != null)
            {
                // A missing series or a position of -1 means no value applies at that time.
                timePos = timeSeries.indexOf(time, b.isTimeDiscrete());
            }

            // Get value
            if (timePos == -1)
            {
                // The caller sees this as an empty cell.
                return DoubleTableField.NULL;
            }
            DoubleFieldMemoryDS dataSource = (DoubleFieldMemoryDS) dataSourceList.get(record);
            return dataSource.get(timePos);
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    public long getValuePeriodStartTime(final int record, long time)
    {
        a.readLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeDataSourceList.get(record);
            int timePos = -1;
            if (timeSeries != null)
            {
                timePos = timeSeries.indexOf(time, b.isTimeDiscrete());
            }

            // Get value
            if (timePos == -1)
            {
                // Returns -1 when no value applies at that time.
                return -1;
            }
            return timeSeries.get(timePos);
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    public long getValuePeriodEndTimeTime(final int record, long time)
    {
        a.readLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeDataSourceList.get(record);
            int timePosition = -1;
            if (timeSeries != null)
            {
                timePosition = timeSeries.indexOf(time, b.isTimeDiscrete());
            }

            // Get value
            if (timePosition == -1)
            {
                return -1;
            }
            // In discrete mode a period is a single point, so it ends where it starts.
            if (b.isTimeDiscrete())
            {
                return timeSeries.get(timePosition);
            }
            // The last point has no successor, so its period is open-ended.
            if (timePosition == timeSeries.size() - 1)
            {
                return Long.MAX_VALUE;
            }
            // The period ends one unit before the next point. With times 100 and 200, position 0
            // ends at 199 and position 1 at Long.MAX_VALUE.
            return timeSeries.get(timePosition + 1) - 1;

        }
        finally
        {
            a.readLock().unlock();
        }
    }

    public abstract boolean add(int record, TimeSeriesDoubleData timeSeriesData);

    /**
     * Inserts at the record index, shifting every later record up by one. The index must not
     * exceed size().
     */
    public void add(int record, TimeSeriesMemoryDS timeSeries, DoubleFieldMemoryDS dataSource)
    {
        a.writeLock().lock();
        try
        {
            // Both lists get the same insert, so record numbering stays aligned.
            dataSourceList.add(record, dataSource);
            timeDataSourceList.add(record, timeSeries);
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    /**
     * Returns this table field's values together with their times, one pair of
     * arrays per record.
     *
     * @return An array holding, per record, the values array and the times array.
     */
    @Override
    public ArrayBase getData()
    {
        a.readLock().lock();
        try
        {
            int records = size();
            ObjectBaseArray data = new ObjectBaseArray(records);
            for (int record = 0; record < records; record++)
            {
                DoubleFieldMemoryDS dataSource = (DoubleFieldMemoryDS) dataSourceList.get(record);
                TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeDataSourceList.get(record);
                /**
                 * A cleared record gives two empty arrays. Times are read at the same positions as
                 * values, so a record's two entries must have equal length.
                 */
                int timeSeriesSize = (dataSource == null) ? 0 : dataSource.size();
                DblBaseArray longsArray = new DblBaseArray(timeSeriesSize);
                LngBaseArray timesArray = new LngBaseArray(timeSeriesSize);
                for (int i = 0; i < timeSeriesSize; i++)
                {
                    longsArray.add(dataSource.get(i));
                    timesArray.add(timeSeries.get(i));
                }
                /**
                 * Each pair holds the values first and the times second.
                 */
                ObjectBaseArray baseArray = new ObjectBaseArray();
                baseArray.add(longsArray);
                baseArray.add(timesArray);
                data.add(baseArray);
            }
            return data;
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Returns this table field's values together with their times, one pair of
     * arrays per record.
     *
     * @return An array holding, per record, the values array and the times array.
     */
    @Override
    public Object[] getDataArray()
    {
        a.readLock().lock();
        try
        {
            Object[] data = new Object[size()];
            for (int record = 0; record < data.length; record++)
            {
                DoubleFieldMemoryDS dataSource = (DoubleFieldMemoryDS) dataSourceList.get(record);
                TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeDataSourceList.get(record);
                int timeSeriesSize = (dataSource == null) ? 0 : dataSource.size();
                double[] longsArray = new double[timeSeriesSize];
                long[] timesArray = new long[timeSeriesSize];
                for (int i = 0; i < timeSeriesSize; i++)
                {
                    longsArray[i] = dataSource.get(i);
                    timesArray[i] = timeSeries.get(i);
                }
                Object[] baseArray = new Object[2];
                baseArray[0] = longsArray;
                baseArray[1] = timesArray;
                data[record] = baseArray;
            }
            return data;
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Returns a long array that represents this table field's values for the
     * given time.
     *
     * @return A long array that represents this field's value's.
     */
    public ArrayBase getData(long time)
    {
        a.readLock().lock();
        try
        {
            int records = size();
            DblBaseArray array = new DblBaseArray(records);
            for (int record = 0; record < records; record++)
            {
                /**
                 * Each record is read at the given time. Records with no value there contribute
                 * NULL.
                 */
                array.add(get(record, time));
            }
            return array;
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Returns a long array that represents this table field's values for the
     * given time. It is a copy so if you change elements in this array table
     * field elements will NOT be changed as well.
     *
     * @return A long array that represents this field's value's.
     */
    public Object[] getDataArray(long time)
    {
        a.readLock().lock();
        try
        {
            // Empty cells come out as null here, not as the NULL marker.
            Object[] data = new Double[size()];
            for (int record = 0; record < data.length; record++)
            {
                double value = get(record, time);
                if (DoubleTableField.isNull(value))
                {
                    data[record] = null;
                }
                else
                {
                    data[record] = new Double(value);
                }
            }
            return data;
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    @Override
    public boolean set(int record, Object value)
    {
        a.writeLock().lock();
        try
        {
            // Clears the record's series but keeps its slot, so record numbers do not shift.
            if (value == null)
            {
                dataSourceList.set(record, null);
                timeDataSourceList.set(record, null);
                return true;
            }
            else
            {
                if (value instanceof Number)
                {
                    // A plain Number sets the value at the current time. It does not create a new
                    // time point.
                    return set(record, ((Number) value).doubleValue());
                }
                else
                {
                    // The old series is removed, and add receives the same record index. add must
                    // insert at that index for later records to keep their numbers.
                    dataSourceList.remove(record);
                    timeDataSourceList.remove(record);
                    boolean ok = add(record, (TimeSeriesDoubleData) value);
                    return ok;
                }
            }

        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    /**
     * Sets the field's value for the current time.
     *
     * @param record
     *            The record for which the value is set.
     * @return The result of setting the value at the current time.
     */
    @Override
    public boolean set(int record, double value)
    {
        boolean result = set(record, b.o.getCurrentTime(), value);
        // Failure means no time position applied at the current time. It is reported on standard
        // output and false is returned.
        if (!result)
        {
            System.out.println(STRINGS[1] + b.o.getTitle() + STRINGS[2] + b.getName() + "");
        }
        return result;
    }

    /**
     * Sets the field's value for the given time. Returns true if succeeded and
     * false otherwise.
     *
     * @param record
     *            The record for which the value is set.
     * @return True if succeeded false otherwise.
     */
    public boolean set(int record, long time, double value)
    {
        a.writeLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeDataSourceList.get(record);
            int timePosition = -1;
            if (timeSeries != null)
            {
                // Only overwrites a value at an existing position and never creates a new time
                // point; put does that.
                timePosition = timeSeries.indexOf(time, b.isTimeDiscrete());
            }
            // Set value
            if (timePosition != -1)
            {
                DoubleFieldMemoryDS dataSource = (DoubleFieldMemoryDS) dataSourceList.get(record);
                boolean ok = dataSource.set(timePosition, value);
                return ok;
            }
            else
            {
                return false;
            }

        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    /**
     * Finds the first occurence of the given value between from and to records
     * in this table field. If not found returns -1.
     *
     * @param from
     *            The record from which to start the search.
     * @param to
     *            The last record of the search.
     * @param value
     *            The value to search for.
     * @return The first found record that has the given value, -1 if not found
     */
    @Override
    public int indexOf(int from, int to, double value)
    {
        // Builds a full snapshot of all records at the current time before searching, so each call
        // walks every record.
        return ((DblBaseArray) getData(b.o.getCurrentTime())).indexOf(from, to, value);
    }

    /**
     * Returns the size of this field's records.
     */
    @Override
    public int size()
    {
        a.readLock().lock();
        try
        {
            // The record count comes from the times list. Cleared records still count.
            return timeDataSourceList.size();
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Returns the total number of stored values and times over all records.
     */
    public int indexSize()
    {
        // Counts values and times together, so a record with 3 points adds 6. No lock is taken
        // here.
        int size = 0;
        for (int i = 0; i < dataSourceList.size(); i++)
        {
            size += ((DoubleFieldMemoryDS) dataSourceList.get(i)).size();
            size += ((TimeSeriesDataSource) timeDataSourceList.get(i)).size();
        }
        return size;
    }

    /**
     * Sets the size of this record series.
     *
     * @param records
     *            The size of the series.
     */
    @Override
    public void setSize(int records)
    {
        // Does nothing
    }

    @Override
    public void remove(int recordNo)
    {
        a.writeLock().lock();
        try
        {
            // Both entries are removed, and later records shift down by one.
            timeDataSourceList.remove(recordNo);
            dataSourceList.remove(recordNo);
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    /**
     * Clears all this fiedl's records.
     */
    @Override
    public void clear()
    {
        a.writeLock().lock();
        try
        {
            timeDataSourceList.clear();
            dataSourceList.clear();
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    @Override
    void bindField(AbstractTableField field)
    {
        // Must run before any call that reads the current time, the discrete flag or the maximum
        // size.
        this.b = (DoubleTimeBasedField) field;
    }

    public Object[] getValues(int recordNo, long from, long to)
    {
        a.readLock().lock();
        try
        {
            // A reversed range yields an empty array.
            if (to < from)
            {
                return new Object[0];
            }

            TimeSeriesDataSource timeSeries = getTimeSeries(recordNo);

            // Find time positions
            int firstPosition = -1;
            int lastPosition = -1;
            if (timeSeries != null)
            {
                firstPosition = timeSeries.indexOf(from, b.isTimeDiscrete());
                lastPosition = timeSeries.indexOf(to, b.isTimeDiscrete());
            }
            // No series, or no position at to, yields null rather than an empty array.
            if (lastPosition == -1)
            {
                return null;
            }
            // A from before the first point starts the range at position 0.
            if (firstPosition == -1)
            {
                firstPosition = 0;
            }
            Object[] data = new Object[lastPosition - firstPosition + 1];
            for (int i = firstPosition; i <= lastPosition; i++)
            {
                data[i - firstPosition] = valueAt(recordNo, i);
            }
            return data;
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    public TimeSeriesData getTimeSeriesData(final int record, long from, long to)
    {
        a.readLock().lock();
        try
        {
            if (to < from)
            {
                // Unlike getValues, a reversed range throws here.
                throw new IllegalArgumentException(STRINGS[0]);
            }

            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            // An empty or missing series gives an empty result. A to with no position still gives
            // null below.
            if ((timeSeries == null) || (timeSeries.size() == 0))
            {
                return new TimeSeriesDoubleData();
            }

            // Find time positions
            int firstPosition = timeSeries.indexOf(from, b.isTimeDiscrete());
            int lastPosition = timeSeries.indexOf(to, b.isTimeDiscrete());
            if (lastPosition == -1)
            {
                return null;
            }
            if (firstPosition == -1)
            {
                firstPosition = 0;
            }

            // Return result
            return getTimeSeriesData(record, firstPosition, lastPosition);
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    public TimeSeriesData getTimeSeriesData(final int record)
    {
        TimeSeriesDataSource timeSeries = getTimeSeries(record);
        if ((timeSeries == null) || (timeSeries.size() == 0))
        {
            return new TimeSeriesDoubleData();
        }
        return getTimeSeriesData(record, 0, timeSeries.size() - 1);
    }

    public TimeSeriesData getTimeSeriesData(final int record, int fromPosition, int toPosition)
    {
        a.readLock().lock();
        try
        {
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            if ((timeSeries == null) || (timeSeries.size() == 0))
            {
                return new TimeSeriesDoubleData();
            }
            // This check comes after the empty-series test, so reversed positions on an empty
            // series return empty data instead of throwing.
            if (fromPosition > toPosition)
            {
                throw new IllegalArgumentException(STRINGS[3]);
            }

            // Construct data
            TimeSeriesDoubleData timeSeriesLongData = new TimeSeriesDoubleData();
            for (int i = fromPosition; i <= toPosition; i++)
            {
                timeSeriesLongData.put(timeSeries.get(i), valueAt(record, i));
            }

            return timeSeriesLongData;
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Returns the value of the given record for the given time. If no value was
     * set at the exact time, the value that was valid on that time is returned.
     * If no valid value was set to that time, null is returned. If the object
     * series does not contain a valid value for that time, then a null value is
     * returned.
     *
     * @param record
     *            The record for which the value is requested.
     * @param time
     *            The time for which the value is requested represented as the
     *            number of milliseconds from the epoch (January 1, 1970 00:00:0
     *            GMT).
     * @return The value of the given record for the given time.
     */
    public Object getValue(int record, long time)
    {
        a.readLock().lock();
        try
        {
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            // A cleared record or a time with no applicable point returns null.
            int recordPosition = (timeSeries == null) ? -1 : timeSeries.indexOf(time, b.isTimeDiscrete());
            if (recordPosition == -1)
            {
                return null;
            }
            else
            {
                // A stored NULL marker is returned boxed as Double(-Infinity), not as null.
                return new Double(((DoubleFieldMemoryDS) dataSourceList.get(record)).get(recordPosition));
            }
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Set the given value for the given time on the given record. It returns
     * the previous value set. If no value was set at the exact time, the value
     * that was valid on that time is returned. If no valid value was set to
     * that time, null is returned. If the object series does not contain a
     * valid value for that time, then a null value is returned.
     *
     * @param record
     *            The record for wich the value is set.
     * @param time
     *            The time at which the value is set.
     * @param value
     *            The value to set.
     * @return The previous value set on this record. null if no value was set.
     */
    public Object put(int record, long time, Object value)
    {
        // The value must be a Number. A null throws NullPointerException.
        return put(record, time, ((Number) value).doubleValue());
    }

    /**
     * Set the given value for the given time on the given record. It returns
     * the previous value set. If no value was set at the exact time, the value
     * that was valid on that time is returned. If no valid value was set to
     * that time, null is returned. If the object series does not contain a
     * valid value for that time, then a null value is returned.
     *
     * @param record
     *            The record for wich the value is set.
     * @param time
     *            The time at which the value is set.
     * @param value
     *            The value to set.
     * @return The previous value set on this record. null if no value was set.
     */
    public Object put(int record, long time, double value)
    {
        a.writeLock().lock();
        try
        {
            // Get series
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            DoubleFieldMemoryDS dataSource;
            // A cleared record gets a new one-point series through set(record, Object), which
            // replaces the null slot. Returns null because there was no previous value.
            if (timeSeries == null)
            {
                TimeSeriesDoubleData timeSeriesData = new TimeSeriesDoubleData();
                timeSeriesData.put(time, value);
                set(record, timeSeriesData);
                return null;
            }
            else
            {
                dataSource = (DoubleFieldMemoryDS) getDataSource(record);
            }

            // Find time position
            int timePos = timeSeries.findIndex(time);
            // If findIndex finds a position, its point is replaced in place. Otherwise the new
            // point is inserted after the position findLastIndex returns.
            Object oldValue = null;
            if (timePos != -1)
            {
                oldValue = valueAt(record, timePos);
            }

            // If limit reached remove first
            if ((timePos == -1) && (timeSeries.size() >= b.getMaxSize()))
            {
                // The oldest point is dropped only when a new point is added and the series is at
                // getMaxSize(). This happens before findLastIndex, so the insert index refers to
                // the shortened series.
                timeSeries.remove(0);
                dataSource.remove(0);
            }
            if (timePos == -1)
            {
                // If no time position found add after the preceding one
                timePos = timeSeries.findLastIndex(time);
                // When findLastIndex returns -1, the new point goes first, at position 0.
                timePos++;
            }
            else
            {
                // If time position found remove it
                timeSeries.remove(timePos);
                dataSource.remove(timePos);
            }

            // Add at the resulting position
            timeSeries.add(timePos, time);
            dataSource.add(timePos, value);
            return oldValue;

        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    public void put(int record, long from, long to, Object value)
    {
        double val = ((Number) value).doubleValue();
        TimeSeriesDataSource timeSeries = getTimeSeries(record);
        DoubleFieldMemoryDS dataSource = (DoubleFieldMemoryDS) getDataSource(record);
        // In discrete mode only the point at from is set, and to is ignored.
        if (b.isTimeDiscrete())
        {
            put(record, from, val);
            return;
        }
        a.writeLock().lock();
        try
        {
            // In continuous mode the range is cleared, val is set at from, and NULL is set at to.
            // With from 100 and to 200, the value holds from 100 through 199 and the record reads
            // empty from 200.
            removeValues(record, from, to);
            put(record, from, val);
            put(record, to, DoubleTableField.NULL);
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    /**
     * Removes the value of the given record for the given time. If no value was
     * set at the exact time, no values is removed. If the value is removed
     * then the currently valid value is returned. In no value is removed null
     * is returned. If the object series does not contain a valid value for that
     * time, then a null value is returned.
     *
     * @param record
     *            The record for which the value is set.
     * @param time
     *            The time at which the value is set.
     * @return The previous value set on this record. null if no value was
     *         removed.
     */
    public Object removeValue(int record, long time)
    {
        a.writeLock().lock();
        try
        {
            // Get series
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            DoubleFieldMemoryDS dataSource;
            if (timeSeries == null)
            {
                return null;
            }
            else
            {
                dataSource = (DoubleFieldMemoryDS) getDataSource(record);
            }

            // Find time
            int timePos = timeSeries.indexOf(time, b.isTimeDiscrete());
            // Only a point at exactly this time is removed. A lookup that lands on an earlier
            // point removes nothing and returns null.
            if ((timePos == -1) || (timeSeries.get(timePos) != time))
            {
                return null;
            }

            // Remove
            Object oldValue = valueAt(record, timePos);

            timeSeries.remove(timePos);
            dataSource.remove(timePos);
            return oldValue;
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    public TimeSeriesData removeValues(int record, long from, long to)
    {
        a.writeLock().lock();
        try
        {
            TimeSeriesDoubleData removed = new TimeSeriesDoubleData();
            if (to < from)
            {
                return removed;
            }
            // Get series
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            DoubleFieldMemoryDS dataSource;
            if (timeSeries == null)
            {
                return removed;
            }
            else
            {
                dataSource = (DoubleFieldMemoryDS) getDataSource(record);
            }

            // Find time positions
            int firstTimePos = timeSeries.indexOf(from, false);
            // The start is looked up non-discretely.
            int lastTimePos = timeSeries.indexOf(to, b.isTimeDiscrete());
            // A start of -1 or a point earlier than from moves to the next position, so only
            // points at or after from are taken. A lastTimePos of -1 makes both loops empty.
            if ((firstTimePos == -1) || (timeSeries.get(firstTimePos) < from))
            {
                firstTimePos++;
            }

            // Get removed values
            for (int i = firstTimePos; i <= lastTimePos; i++)
            {
                removed.put(timeSeries.get(i), dataSource.get(i));
            }
            // Remove
            for (int i = lastTimePos; i >= firstTimePos; i--)
            {
                // Removal runs from the end down, so indices not yet removed stay valid.
                timeSeries.remove(i);
                dataSource.remove(i);
            }
            return removed;
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    public void removeValues(long from, long to)
    {
        a.writeLock().lock();
        try
        {
            // The helper runs under this write lock. Its calls back into this class retake the
            // lock reentrantly.
            TimeBasedFieldDataSources.removeValues(this, from, to);
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    public void removeValuesBefore(long time, boolean include)
    {
        a.writeLock().lock();
        try
        {
            TimeBasedFieldDataSources.removeValuesBefore(this, time, include);
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    public void removeValuesAfter(long time)
    {
        a.writeLock().lock();
        try
        {
            TimeBasedFieldDataSources.removeValuesAfter(this, time);
        }
        finally
        {
            a.writeLock().unlock();
        }
    }

    /**
     * Boxes the stored double, including the NULL marker.
     */
    private Object valueAt(final int record, final int timePos)
    {
        a.readLock().lock();
        try
        {
            return new Double(((DoubleFieldMemoryDS) getDataSource(record)).get(timePos));
        }
        finally
        {
            a.readLock().unlock();
        }
    }

    /**
     * Index 0 is the reversed-time-range message, 3 the reversed-position message, and 1 and 2
     * surround the title and name in the set-failure message.
     */
    private static final String[] STRINGS;

    static
    {
        // Encoded message texts, decoded by XOR with a repeating five-value key
        String[] encoded = { "", "", "", "" };
        String[] sa = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
        {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                // The key cycles by character position. For example, position 7 uses 7 % 5 = 2,
                // key 20.
                switch (i % 5)
                {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 57;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            sa[n] = new String(chars).intern();
        }
        STRINGS = sa;
    }

}
