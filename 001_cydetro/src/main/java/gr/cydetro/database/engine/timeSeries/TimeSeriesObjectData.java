/*
 * Keeps a time series as two parallel lists, the inherited sorted times and the values here, which
 * every changing method keeps aligned index for index. Range reads and removals find their bounds
 * with indexOf and copy entries into a new TimeSeriesObjectData through put. In a series that is
 * not time-discrete, a range value is stored as the value at its start and a null at its end.
 */
package gr.cydetro.database.engine.timeSeries;

import java.util.ArrayList;

/**
 * This class represents time series data of object values (strings and
 * geographic features). A null value marks the end of a value period.
 */
public class TimeSeriesObjectData extends AbstractTimeSeriesData {

    ArrayList values = new ArrayList();

    public Object[] getValues(long from, long to) {
        if (from > to) {
            return new Object[0];
        }
        // When indexOf gives -1 for the start, the range begins at the first entry; -1 for the end
        // gives an empty result.
        int i1 = indexOf(from);
        int i2 = indexOf(to);
        if (i1 == -1) {
            i1 = 0;
        }
        if (i2 == -1) {
            return new Object[0];
        }
        Object[] result = new Object[i2 - i1 + 1];
        for (int i = i1; i <= i2; i++) {
            result[i - i1] = values.get(i);
        }
        return result;
    }

    public TimeSeriesData getTimeSeriesData(long from, long to) {
        TimeSeriesObjectData result = new TimeSeriesObjectData();
        if (from > to) {
            return result;
        }
        int i1 = indexOf(from);
        int i2 = indexOf(to);
        if (i1 == -1) {
            i1 = 0;
        }
        if (i2 == -1) {
            return result;
        }
        for (int i = i1; i <= i2; i++) {
            result.put(times.get(i), values.get(i));
        }
        return result;
    }

    public Object put(long time, Object value) {
        Object old = null;
        int index = times.binarySearch(time);
        // Any negative result from the binary search means the time is not present.
        index = index < 0 ? -1 : index;
        if (index >= 0) {
            old = values.get(index);
        }
        // drop the oldest entry once the capacity is reached
        if (times.size() >= maximumSize) {
            times.remove(0);
            values.remove(0);
            // Dropping index 0 shifts the found entry down by one. If that entry was itself the
            // oldest, index becomes -1 and the time is inserted as new.
            if (index >= 0) {
                index--;
            }
        }
        if (index >= 0) {
            times.remove(index);
            values.remove(index);
        } else {
            index = findIndex(time) + 1;
        }
        times.insert(index, time);
        values.add(index, value);
        return old;
    }

    public void put(long from, long to, Object value) {
        if (isTimeDiscrete()) {
            put(from, value);
            return;
        }
        // The range is cleared first so no older entries remain inside it; the closing null at to
        // then ends the period.
        removeValues(from, to);
        put(from, value);
        put(to, null);
    }

    public Object getValue(long time) {
        int index = indexOf(time);
        if (index == -1) {
            return null;
        }
        return values.get(index);
    }

    public Object getValueAt(int index) {
        return values.get(index);
    }

    Object rawValueAt(int index) {
        return values.get(index);
    }

    public Object removeValue(long time) {
        int index = indexOf(time);
        // Only an entry whose time equals time exactly is removed; otherwise nothing changes and
        // null is returned.
        if (index == -1 || times.get(index) != time) {
            return null;
        }
        Object value = values.get(index);
        times.remove(index);
        values.remove(index);
        return value;
    }

    public TimeSeriesData removeValues(long from, long to) {
        TimeSeriesObjectData result = new TimeSeriesObjectData();
        if (to < from) {
            return result;
        }
        int i1 = indexOf(from);
        int i2 = indexOf(to);
        // Moving i1 past an entry that lies before from keeps the removal to times at or after
        // from.
        if (i1 == -1 || times.get(i1) < from) {
            i1++;
        }
        for (int i = i1; i <= i2; i++) {
            result.put(times.get(i), values.get(i));
        }
        // Deleting from the top down keeps the lower indexes still to be removed valid.
        for (int i = i2; i >= i1; i--) {
            times.remove(i);
            values.remove(i);
        }
        return result;
    }

    public void clear() {
        times.clear();
        values.clear();
    }

    public boolean equals(Object o) {
        if (!(o instanceof TimeSeriesObjectData)) {
            return false;
        }
        TimeSeriesObjectData other = (TimeSeriesObjectData) o;
        if (size() != other.size()) {
            return false;
        }
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) != other.times.get(i)) {
                return false;
            }
            Object v1 = values.get(i);
            Object v2 = other.values.get(i);
            if (v1 == null ? v2 != null : !v1.equals(v2)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Only the times are hashed, which is enough because equal series have equal times.
        return times.hashCode();
    }
}
