package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.LngBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesLongData;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

abstract class LongTimeBasedFieldDataSource extends LongFieldDataSource implements TimeBasedFieldDataSource
{
    static final long                     serialVersionUID = 12L;

    ArrayList                    dataSources      = new ArrayList();
    ArrayList                    timeSeriesList   = new ArrayList();
    LongTimeBasedField                    field            = null;
    ReentrantReadWriteLock       lock             = new ReentrantReadWriteLock();

    public TimeSeriesDataSource getTimeSeries(final int record)
    {
        lock.readLock().lock();
        try
        {
            return (TimeSeriesDataSource) timeSeriesList.get(record);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public FieldDataSource getDataSource(final int record)
    {
        lock.readLock().lock();
        try
        {
            return (LongFieldDataSource) dataSources.get(record);
        }
        finally
        {
            lock.readLock().unlock();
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
    public long get(final int record)
    {
        long currTime = field.o.getCurrentTime();
        return get(record, currTime);
    }

    /**
     * Gets the field's value for the given time.
     *
     * @param record
     *            The record for which the value is requested.
     * @return The value at the given time.
     */
    public long get(final int record, long time)
    {
        lock.readLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeSeriesList.get(record);
            int timePos = -1;
            if (timeSeries != null)
            {
                timePos = timeSeries.indexOf(time, field.isTimeDiscrete());
            }

            // Get value
            if (timePos == -1)
            {
                return -9223372036854775807L;
            }
            LongFieldDataSource dataSource = (LongFieldDataSource) dataSources.get(record);
            return dataSource.get(timePos);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public long getValuePeriodStartTime(final int record, long time)
    {
        lock.readLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeSeriesList.get(record);
            int timePos = -1;
            if (timeSeries != null)
            {
                timePos = timeSeries.indexOf(time, field.isTimeDiscrete());
            }

            // Get value
            if (timePos == -1)
            {
                return -1;
            }
            return timeSeries.get(timePos);
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public long getValuePeriodEndTimeTime(final int record, long time)
    {
        lock.readLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeSeriesList.get(record);
            int timePosition = -1;
            if (timeSeries != null)
            {
                timePosition = timeSeries.indexOf(time, field.isTimeDiscrete());
            }

            // Get value
            if (timePosition == -1)
            {
                return -1;
            }
            if (field.isTimeDiscrete())
            {
                return timeSeries.get(timePosition);
            }
            if (timePosition == timeSeries.size() - 1)
            {
                return Long.MAX_VALUE;
            }
            return timeSeries.get(timePosition + 1) - 1;

        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns a long List that represents this table field's values.
     *
     * @return A long array that represents this table field's values.
     */
    @Override
    public TLongArrayList getLongList()
    {
        lock.readLock().lock();
        try
        {
            TLongArrayList list = new TLongArrayList(size());
            for (int record = 0; record < timeSeriesList.size(); record++)
            {
                list.add(get(record));
            }
            return list;
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    public abstract boolean add(int record, TimeSeriesLongData timeSeriesData);

    public void add(TimeSeriesDataSource timeSeries, LongFieldDataSource dataSource)
    {
        add(size(), timeSeries, dataSource);
    }

    public void add(int record, TimeSeriesDataSource timeSeries, LongFieldDataSource dataSource)
    {
        lock.writeLock().lock();
        try
        {
            dataSources.add(record, dataSource);
            timeSeriesList.add(record, timeSeries);
        }
        finally
        {
            lock.writeLock().unlock();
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
        lock.readLock().lock();
        try
        {
            int records = size();
            ObjectBaseArray data = new ObjectBaseArray(records);
            for (int record = 0; record < records; record++)
            {
                LongFieldDataSource dataSource = (LongFieldDataSource) dataSources.get(record);
                TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeSeriesList.get(record);
                int timeSeriesSize = (dataSource == null) ? 0 : dataSource.size();
                LngBaseArray longsArray = new LngBaseArray(timeSeriesSize);
                LngBaseArray timesArray = new LngBaseArray(timeSeriesSize);
                for (int i = 0; i < timeSeriesSize; i++)
                {
                    longsArray.add(dataSource.get(i));
                    timesArray.add(timeSeries.get(i));
                }
                ObjectBaseArray baseArray = new ObjectBaseArray();
                baseArray.add(longsArray);
                baseArray.add(timesArray);
                data.add(baseArray);
            }
            return data;
        }
        finally
        {
            lock.readLock().unlock();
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
        lock.readLock().lock();
        try
        {
            Object[] data = new Object[size()];
            for (int record = 0; record < data.length; record++)
            {
                LongFieldDataSource dataSource = (LongFieldDataSource) dataSources.get(record);
                TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeSeriesList.get(record);
                int timeSeriesSize = (dataSource == null) ? 0 : dataSource.size();
                long[] longsArray = new long[timeSeriesSize];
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
            lock.readLock().unlock();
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
        lock.readLock().lock();
        try
        {
            int records = size();
            LngBaseArray array = new LngBaseArray(records);
            for (int record = 0; record < records; record++)
            {
                array.add(get(record, time));
            }
            return array;
        }
        finally
        {
            lock.readLock().unlock();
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
        lock.readLock().lock();
        try
        {
            Object[] data = new Long[size()];
            for (int record = 0; record < data.length; record++)
            {
                long value = get(record, time);
                if (LongTableField.isNull(value))
                {
                    data[record] = null;
                }
                else
                {
                    data[record] = new Long(value);
                }
            }
            return data;
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    @Override
    public boolean set(int record, Object value)
    {
        lock.writeLock().lock();
        try
        {
            if (value == null)
            {
                dataSources.set(record, null);
                timeSeriesList.set(record, null);
                return true;
            }
            else
            {
                if (value instanceof Number)
                {
                    return set(record, ((Number) value).longValue());
                }
                else
                {
                    dataSources.remove(record);
                    timeSeriesList.remove(record);
                    boolean ok = add(record, (TimeSeriesLongData) value);
                    return ok;
                }
            }

        }
        finally
        {
            lock.writeLock().unlock();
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
    public boolean set(int record, long value)
    {
        boolean result = set(record, field.o.getCurrentTime(), value);
        if (!result)
        {
            System.out.println(STRINGS[1] + field.o.getTitle() + STRINGS[2] + field.getName() + "");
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
    public boolean set(int record, long time, long value)
    {
        lock.writeLock().lock();
        try
        {
            // Find time position
            TimeSeriesDataSource timeSeries = (TimeSeriesDataSource) timeSeriesList.get(record);
            int timePosition = -1;
            if (timeSeries != null)
            {
                timePosition = timeSeries.indexOf(time, field.isTimeDiscrete());
            }
            // Set value
            if (timePosition != -1)
            {
                LongFieldDataSource dataSource = (LongFieldDataSource) dataSources.get(record);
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
            lock.writeLock().unlock();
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
    public int indexOf(int from, int to, long value)
    {
        return ((LngBaseArray) getData(field.o.getCurrentTime())).indexOf(from, to, value);
    }

    /**
     * Returns the size of this field's records.
     */
    @Override
    public int size()
    {
        lock.readLock().lock();
        try
        {
            return timeSeriesList.size();
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns the total number of stored values and times over all records.
     */
    public int indexSize()
    {
        int size = 0;
        for (int i = 0; i < dataSources.size(); i++)
        {
            size += ((LongFieldDataSource) dataSources.get(i)).size();
            size += ((TimeSeriesDataSource) timeSeriesList.get(i)).size();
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
        lock.writeLock().lock();
        try
        {
            timeSeriesList.remove(recordNo);
            dataSources.remove(recordNo);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    /**
     * Clears all this fiedl's records.
     */
    @Override
    public void clear()
    {
        lock.writeLock().lock();
        try
        {
            timeSeriesList.clear();
            dataSources.clear();
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    @Override
    void bindField(AbstractTableField field)
    {
        this.field = (LongTimeBasedField) field;
    }

    public Object[] getValues(int recordNo, long from, long to)
    {
        lock.readLock().lock();
        try
        {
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
                firstPosition = timeSeries.indexOf(from, field.isTimeDiscrete());
                lastPosition = timeSeries.indexOf(to, field.isTimeDiscrete());
            }
            if (lastPosition == -1)
            {
                return null;
            }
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
            lock.readLock().unlock();
        }
    }

    public TimeSeriesData getTimeSeriesData(final int record, long from, long to)
    {
        lock.readLock().lock();
        try
        {
            if (to < from)
            {
                throw new IllegalArgumentException(STRINGS[0]);
            }

            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            if ((timeSeries == null) || (timeSeries.size() == 0))
            {
                return new TimeSeriesLongData();
            }

            // Find time positions
            int firstPosition = timeSeries.indexOf(from, field.isTimeDiscrete());
            int lastPosition = timeSeries.indexOf(to, field.isTimeDiscrete());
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
            lock.readLock().unlock();
        }
    }

    public TimeSeriesData getTimeSeriesData(final int record)
    {
        TimeSeriesDataSource timeSeries = getTimeSeries(record);
        if ((timeSeries == null) || (timeSeries.size() == 0))
        {
            return new TimeSeriesLongData();
        }
        return getTimeSeriesData(record, 0, timeSeries.size() - 1);
    }

    public TimeSeriesData getTimeSeriesData(final int record, int fromPosition, int toPosition)
    {
        lock.readLock().lock();
        try
        {
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            if ((timeSeries == null) || (timeSeries.size() == 0))
            {
                return new TimeSeriesLongData();
            }
            if (fromPosition > toPosition)
            {
                throw new IllegalArgumentException(STRINGS[3]);
            }

            // Construct data
            TimeSeriesLongData timeSeriesLongData = new TimeSeriesLongData();
            for (int i = fromPosition; i <= toPosition; i++)
            {
                timeSeriesLongData.put(timeSeries.get(i), valueAt(record, i));
            }

            return timeSeriesLongData;
        }
        finally
        {
            lock.readLock().unlock();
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
        lock.readLock().lock();
        try
        {
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            int recordPosition = (timeSeries == null) ? -1 : timeSeries.indexOf(time, field.isTimeDiscrete());
            if (recordPosition == -1)
            {
                return null;
            }
            else
            {
                return new Long(((LongFieldDataSource) dataSources.get(record)).get(recordPosition));
            }
        }
        finally
        {
            lock.readLock().unlock();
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
        return put(record, time, ((Number) value).longValue());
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
    public Object put(int record, long time, long value)
    {
        lock.writeLock().lock();
        try
        {
            // Get series
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            LongFieldDataSource dataSource;
            if (timeSeries == null)
            {
                TimeSeriesLongData timeSeriesData = new TimeSeriesLongData();
                timeSeriesData.put(time, value);
                set(record, timeSeriesData);
                return null;
            }
            else
            {
                dataSource = (LongFieldDataSource) getDataSource(record);
            }

            // Find time position
            int timePos = timeSeries.findIndex(time);
            Object oldValue = null;
            if (timePos != -1)
            {
                oldValue = valueAt(record, timePos);
            }

            // If limit reached remove first
            if ((timePos == -1) && (timeSeries.size() >= field.getMaxSize()))
            {
                timeSeries.remove(0);
                dataSource.remove(0);
            }
            if (timePos == -1)
            {
                // If no time position found add after the preceding one
                timePos = timeSeries.findLastIndex(time);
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
            lock.writeLock().unlock();
        }
    }

    public void put(int record, long from, long to, Object value)
    {
        long val = ((Number) value).longValue();
        TimeSeriesDataSource timeSeries = getTimeSeries(record);
        LongFieldDataSource dataSource = (LongFieldDataSource) getDataSource(record);
        if (field.isTimeDiscrete())
        {
            put(record, from, val);
            return;
        }
        lock.writeLock().lock();
        try
        {
            removeValues(record, from, to);
            put(record, from, val);
            put(record, to, -9223372036854775807L);
        }
        finally
        {
            lock.writeLock().unlock();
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
        lock.writeLock().lock();
        try
        {
            // Get series
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            LongFieldDataSource dataSource;
            if (timeSeries == null)
            {
                return null;
            }
            else
            {
                dataSource = (LongFieldDataSource) getDataSource(record);
            }

            // Find time
            int timePos = timeSeries.indexOf(time, field.isTimeDiscrete());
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
            lock.writeLock().unlock();
        }
    }

    public TimeSeriesData removeValues(int record, long from, long to)
    {
        lock.writeLock().lock();
        try
        {
            TimeSeriesLongData removed = new TimeSeriesLongData();
            if (to < from)
            {
                return removed;
            }
            // Get series
            TimeSeriesDataSource timeSeries = getTimeSeries(record);
            LongFieldDataSource dataSource;
            if (timeSeries == null)
            {
                return removed;
            }
            else
            {
                dataSource = (LongFieldDataSource) getDataSource(record);
            }

            // Find time positions
            int firstTimePos = timeSeries.indexOf(from, false);
            int lastTimePos = timeSeries.indexOf(to, field.isTimeDiscrete());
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
                timeSeries.remove(i);
                dataSource.remove(i);
            }
            return removed;
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    public void removeValues(long from, long to)
    {
        lock.writeLock().lock();
        try
        {
            TimeBasedFieldDataSources.removeValues(this, from, to);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    public void removeValuesBefore(long time, boolean include)
    {
        lock.writeLock().lock();
        try
        {
            TimeBasedFieldDataSources.removeValuesBefore(this, time, include);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    public void removeValuesAfter(long time)
    {
        lock.writeLock().lock();
        try
        {
            TimeBasedFieldDataSources.removeValuesAfter(this, time);
        }
        finally
        {
            lock.writeLock().unlock();
        }
    }

    private Object valueAt(final int record, final int timePos)
    {
        lock.readLock().lock();
        try
        {
            return new Long(((LongFieldDataSource) getDataSource(record)).get(timePos));
        }
        finally
        {
            lock.readLock().unlock();
        }
    }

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
