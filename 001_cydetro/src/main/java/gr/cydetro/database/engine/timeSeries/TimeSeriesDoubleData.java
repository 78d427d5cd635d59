/*
 * Stores double values in a list parallel to the inherited times list, so every insert and remove
 * touches both lists at the same index to keep them aligned. Negative infinity (NULL) marks a
 * missing value: lookups return it when nothing matches, boxValue turns it into a null Object, and
 * the range put writes it at the end time to close an interval. Object-typed puts accept only
 * Number values and delegate to put(long,double), which applies the size cap.
 */
package gr.cydetro.database.engine.timeSeries;

import gnu.trove.TDoubleArrayList;

/**
 * This class represents time series data of double values
 */
public class TimeSeriesDoubleData extends AbstractTimeSeriesData {

    /**
     * A stored value equal to this boxes to null, so it cannot be told apart from an absent value.
     */
    public static final double NULL = Double.NEGATIVE_INFINITY;

    TDoubleArrayList values = new TDoubleArrayList();

    /**
     * {@inheritDoc}
     */
    public Object[] getValues(long from, long to) {
        int f = (from < to) ? -1 : ((from == to) ? 0 : 1);
        if (f > 0) {
            return new Object[0];
        }

        int i1 = indexOf(from);
        int i2 = indexOf(to);

        // i1 of -1 means from has no matching point, so reading starts at index 0; i2 of -1 means
        // nothing at or before to, so the result is empty.
        if (i1 == -1) {
            i1 = 0;
        }
        if (i2 == -1) {
            return new Object[0];
        }
        Object[] result = new Object[i2 - i1 + 1];

        for (int i = i1; i <= i2; i++) {
            result[i - i1] = new Double(values.get(i));
        }

        return result;
    }

    /**
     * The copy is filled through put, so it starts with default settings: continuous and unlimited
     * in size.
     */
    public TimeSeriesData getTimeSeriesData(long from, long to) {
        TimeSeriesDoubleData result = new TimeSeriesDoubleData();

        int f = (from < to) ? -1 : ((from == to) ? 0 : 1);
        if (f > 0) {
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
        Object[] slots = new Object[i2 - i1 + 1];

        for (int i = i1; i <= i2; i++) {
            result.put(times.get(i), values.get(i));
        }

        return result;
    }

    /**
     * Times [10,20] with maximumSize 2, put(15,v): 15 is absent, 10 is evicted leaving [20],
     * findIndex(15) gives -1, so 15 is inserted at 0, giving [15,20]. A replacement at capacity
     * also evicts the earliest point.
     */
    public Object put(long time, double value) {
        Object old = null;

        int index = times.binarySearch(time);
        index = index < 0 ? -1 : index;

        if (index >= 0) {
            old = boxValue(values.get(index));
        }

        // Evicting index 0 shifts every later point left, so a found index is decremented to keep
        // pointing at the same time.
        if (times.size() >= maximumSize) {
            times.remove(0);
            values.remove(0);
            if (index >= 0) {
                index--;
            }
        }

        if (index >= 0) {
            // replace in place
            times.remove(index);
            values.remove(index);
        } else {
            // findIndex returns the last earlier point, so one past it is the sorted insertion
            // slot; -1 on an empty list or before every point gives slot 0.
            index = findIndex(time) + 1;
        }

        times.insert(index, time);
        values.insert(index, value);

        return old;
    }

    /**
     * {@inheritDoc}
     */
    public Object put(long time, Object value) {
        // Null or non-numeric values are ignored and nothing is stored.
        if (!(value instanceof Number)) {
            return null;
        }

        return put(time, ((Number) value).doubleValue());
    }

    /**
     * {@inheritDoc}
     */
    public void put(long from, long to, Object value0) {
        if (!(value0 instanceof Number)) {
            return;
        }

        double value = ((Number) value0).doubleValue();

        // Discrete series store only the start point; continuous ones clear the span, write the
        // value at from and NULL at to, so floor lookups inside the span find the value and those
        // from to onward find NULL.
        if (isTimeDiscrete()) {
            put(from, value);
            return;
        }

        removeValues(from, to);

        put(from, value);
        put(to, NULL);
    }

    public double get(long time) {
        // In continuous mode this is the value of the nearest earlier point; before the first
        // point it is NULL.
        int index = indexOf(time);
        if (index == -1) {
            return NULL;
        }
        return values.get(index);
    }

    public Object getValue(long time) {

        return boxValue(get(time));
    }

    public Object getValueAt(int index) {
        return boxValue(getValAt(index));
    }

    public double getValAt(int index) {
        return values.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public Object removeValue(long time) {
        Object value;
        int index = indexOf(time);
        // indexOf may return a preceding point in continuous mode, so an exact time match is
        // required before removing.
        if (index == -1 || times.get(index) != time) {
            return null;
        }
        value = boxValue(values.get(index));
        times.remove(index);
        values.remove(index);
        return value;
    }

    /**
     * {@inheritDoc}
     */
    public TimeSeriesData removeValues(long from, long to) {
        TimeSeriesDoubleData result = new TimeSeriesDoubleData();

        int f = (to < from) ? -1 : ((to == from) ? 0 : 1);
        if (f < 0) {
            return result;
        }

        int i1 = indexOf(from);
        int i2 = indexOf(to);
        // i1 is moved past the floor point when it lies before from, so only points inside
        // [from,to] are taken.
        if (i1 == -1 || times.get(i1) < from) {
            i1++;
        }

        for (int i = i1; i <= i2; i++) {
            result.put(times.get(i), values.get(i));
        }

        // Removal runs from the highest index down so lower indexes stay valid while removing.
        for (int i0 = i2; i0 >= i1; i0--) {
            times.remove(i0);
            values.remove(i0);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        times.clear();
        values.clear();
    }

    public boolean isTimeDiscrete() {
        return timeDiscrete;
    }

    private boolean isNull(double value) {
        return value == NULL;
    }

    Object boxValue(double value) {
        return isNull(value) ? null : new Double(value);
    }

    Object rawValueAt(int index) {
        return boxValue(values.get(index));
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // Compares times and raw doubles position by position, ignoring maximumSize and the
        // discrete flag.
        if (!(o instanceof TimeSeriesDoubleData)) {
            return false;
        }

        TimeSeriesDoubleData tsd = (TimeSeriesDoubleData) o;
        if (size() != tsd.size()) {
            return false;
        }

        for (int i = 0; i < times.size(); i++) {
            long ti = times.get(i);
            long tsdi = tsd.times.get(i);

            int f = (ti == tsdi) ? 0 : ((ti < tsdi) ? -1 : 1);
            if (f != 0) {
                return false;
            }

            double vi = values.get(i);
            double vsdi = tsd.values.get(i);

            if (vi != vsdi) {
                return false;
            }
        }

        return true;
    }
}
