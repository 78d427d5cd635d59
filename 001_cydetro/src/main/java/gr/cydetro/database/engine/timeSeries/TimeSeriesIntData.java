/*
 * Keeps a long-valued time series as two parallel lists, the inherited times and the values list
 * here, held in ascending time order so binary search and positional inserts work. Every write
 * goes through put, which replaces a point at an existing time, inserts a new one after the
 * position findIndex reports, and drops the oldest point once maximumSize is reached. The NULL
 * sentinel marks a missing value: toObject turns it into null for the Object getters, and the
 * interval put writes it where a value stops. Range reads and removals turn times into positions
 * with indexOf.
 */
package gr.cydetro.database.engine.timeSeries;

import gnu.trove.TIntArrayList;

public class TimeSeriesIntData extends AbstractTimeSeriesData {

    /**
     * Sentinel for a missing value, stored in values like any int; toObject returns null for it,
     * so an int equal to it cannot be read back as a real value.
     */
    public static final int NULL = Integer.MIN_VALUE + 1;
    /**
     * Parallel to times: values.get(i) belongs to times.get(i), so every insert or remove must
     * change both lists at the same index.
     */
    TIntArrayList values = new TIntArrayList();

    @Override
    public Object[] getValues(long timeFrom, long timeTo) {
        if (timeFrom > timeTo) {
            return new Object[0];
        }

        // A start of -1 is clamped to the first point, so a range beginning before the data still
        // reads from the start; an end of -1 means there is nothing to return.
        int time = indexOf(timeFrom);
        int time1 = indexOf(timeTo);
        if (time == -1) {
            time = 0;
        }
        if (time1 == -1) {
            return new Object[0];
        }
        Object[] retVal = new Object[time1 - time + 1];
        for (int i = time; i <= time1; i++) {
            // Values are boxed directly, not through toObject, so a stored NULL comes back as that
            // number rather than null.
            retVal[i - time] = new Integer(values.get(i));
        }
        return retVal;
    }

    public TimeSeriesData getTimeSeriesData(long timeFrom, long timeTo) {
        TimeSeriesIntData newTimeSeriesData = new TimeSeriesIntData();
        if (timeFrom > timeTo) {
            return newTimeSeriesData;
        }

        int time = indexOf(timeFrom);
        int time1 = indexOf(timeTo);
        if (time == -1) {
            time = 0;
        }
        if (time1 == -1) {
            return newTimeSeriesData;
        }
        Object[] retVal = new Object[time1 - time + 1];
        for (int i = time; i <= time1; i++) {
            // Each point is copied through the new series' put, so the copy is built in time order
            // under that series' own capacity rule.
            newTimeSeriesData.put(times.get(i), values.get(i));
        }
        return newTimeSeriesData;
    }

    public Object put(long time, int val) {
        Object retval = null;
        // binarySearch needs times sorted; any negative miss result is folded to -1, so index is
        // either the matching position or -1.
        int index = times.binarySearch(time);
        index = index < 0 ? -1 : index;
        if (index >= 0) {
            // The replaced value is returned; it is null when no point had this time or when that
            // point held NULL.
            retval = toObject(values.get(index));
        }
        // drop the oldest entry once the capacity is reached
        if (times.size() >= maximumSize) {
            times.remove(0);
            values.remove(0);
            // Removing position 0 shifts every later point down by one, so a found index has to
            // shift with it.
            if (index >= 0) {
                index--;
            }
        }
        if (index >= 0) {
            // An existing point is removed here and reinserted at the same index below, which
            // overwrites it without changing the order.
            times.remove(index);
            values.remove(index);
        } else {
            // A new time is inserted one past the index findIndex gives for it; times stay
            // ascending only if that index is the last earlier point.
            int c1 = findIndex(time) + 1;
            index = c1;
        }
        times.insert(index, time);
        values.insert(index, val);

        return retval;
    }

    public Object put(long time, Object val) {
        if (!(val instanceof Number)) {
            return null;
        }
        return put(time, ((Number) val).intValue());
    }

    public void put(long startTime, long endTime, Object val) {
        if (!(val instanceof Number)) {
            return;
        }
        int val1 = ((Number) val).intValue();
        // In a discrete series only the start point is written and endTime is ignored.
        if (isTimeDiscrete()) {
            put(startTime, val1);
            return;
        }
        // Otherwise the interval is cleared and then bounded: put(10, 20, 5) removes the points in
        // [10, 20], stores 5 at 10 and stores NULL at 20 to mark where the value ends.
        removeValues(startTime, endTime);
        put(startTime, val1);
        put(endTime, NULL);
    }

    public int get(long time) {
        int index = indexOf(time);
        // The value at the index indexOf gives is returned even if its time differs from the
        // argument; -1 yields NULL instead of an exception.
        if (index == -1) {
            return NULL;
        }
        return values.get(index);
    }

    public Object getValue(long time) {
        return toObject(get(time));
    }

    @Override
    public Object getValueAt(int index) {
        return toObject(getValAt(index));
    }

    public int getValAt(int index) {
        return values.get(index);
    }

    public Object removeValue(long time) {
        int index = indexOf(time);
        // Unlike get, this needs an exact time match, so a neighbouring point is never removed.
        if (index == -1 || times.get(index) != time) {
            return null;
        }
        Object retval = toObject(values.get(index));
        times.remove(index);
        values.remove(index);
        return retval;
    }

    public TimeSeriesData removeValues(long timeFrom, long timeTo) {
        TimeSeriesIntData removedDataPoints = new TimeSeriesIntData();
        if (timeTo < timeFrom) {
            return removedDataPoints;
        }

        int fromIndex = indexOf(timeFrom);
        int toIndex = indexOf(timeTo);
        // When indexOf gives -1 or a point before timeFrom, start one further on so that only
        // points at or after timeFrom are removed.
        if (fromIndex == -1 || times.get(fromIndex) < timeFrom) {
            fromIndex++;
        }
        for (int i = fromIndex; i <= toIndex; i++) {
            removedDataPoints.put(times.get(i), values.get(i));
        }
        // Removing from the high end down keeps the indices of points not yet removed unchanged.
        for (int i = toIndex; i >= fromIndex; i--) {
            times.remove(i);
            values.remove(i);
        }
        return removedDataPoints;
    }

    public void clear() {
        times.clear();
        values.clear();
    }

    @Override
    public boolean isTimeDiscrete() {
        return timeDiscrete;
    }

    private boolean isNull(int val) {
        return (val == NULL);
    }

    Object toObject(int val) {
        if (isNull(val)) {
            return null;
        }
        return new Integer(val);
    }

    @Override
    Object rawValueAt(int index) {
        return toObject(values.get(index));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TimeSeriesIntData)) {
            return false;
        }
        TimeSeriesIntData other = (TimeSeriesIntData) obj;
        if (size() != other.size()) {
            return false;
        }
        // Points are compared pairwise by position, so both series need the same times with equal
        // values at each index.
        for (int i = 0; i < times.size(); i++) {
            long time1 = times.get(i);
            long time2 = other.times.get(i);
            if ((time1 < time2) || (time1 > time2)) {
                return false;
            }
            int val1 = values.get(i);
            int val2 = other.values.get(i);
            if (val1 != val2) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        // Only values at positions from times.size() onward are appended, which exist only when
        // values is longer than times; separators[0] precedes them and separators[1] follows each.
        StringBuilder sb = new StringBuilder(super.toString());
        int i = times.size();
        if (i < values.size()) {
            sb.append(separators[0]);
        }
        for (; i < values.size(); i++) {
            sb.append(values.get(i)).append(separators[1]);
        }
        return sb.toString();
    }
    private static final String[] separators = {
        "".intern(), "".intern(),};
}
