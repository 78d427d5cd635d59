/*
 * Keeps an ascending list of long time points and gives concrete series the shared lookup, range
 * extraction, current-position cursor and size cap, while subclasses hold the parallel value list
 * and supply rawValueAt and getValueAt. Lookups go through indexOf, which in discrete mode needs
 * an exact time match and otherwise uses binarySearch to return the last point at or before the
 * time. The cursor is a stored index, so inserts or removes after setCurrentTime shift what it
 * points to.
 */
package gr.cydetro.database.engine.timeSeries;

import gnu.trove.TLongArrayList;

/**
 * Base class for time series data stored against sorted time points.
 */
public abstract class AbstractTimeSeriesData implements TimeSeriesData {

    /**
     * Upper bound on stored points; Integer.MAX_VALUE stands for unlimited, and
     * TimeSeriesDoubleData.put drops the earliest point once the size reaches it.
     */
    int maximumSize = Integer.MAX_VALUE;

    /**
     * Index into times set by setCurrentTime; -1 means no current position.
     */
    int currentIndex = -1;

    /**
     * When true, lookups need an exact time match; when false, a time maps to the nearest stored
     * point at or before it.
     */
    boolean timeDiscrete = false;
    /**
     * Must stay sorted ascending, since every lookup binary-searches it.
     */
    TLongArrayList times = new TLongArrayList();

    /**
     * {@inheritDoc}
     */
    public void setMaximumSize(int maximumSize) {
        // Values below -1 are ignored, and -1 lifts the cap.
        if (maximumSize < -1) {
            return;
        }
        if (maximumSize == -1) {
            this.maximumSize = Integer.MAX_VALUE;
        } else {
            this.maximumSize = maximumSize;
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getMaximumSize() {
        return maximumSize;
    }

    public void setCurrentTime(long time) {
        // In continuous mode this lands on the preceding point, so getCurrentTime may return an
        // earlier time than the one passed.
        currentIndex = indexOf(time);
    }

    public long getCurrentTime() {
        if (currentIndex == -1) {
            return -1l;
        } else {
            return times.get(currentIndex);
        }
    }

    public Object getCurrentValue() {
        if (currentIndex == -1) {
            return null;
        } else {
            return rawValueAt(currentIndex);
        }
    }

    public boolean isTimeDiscrete() {
        return timeDiscrete;
    }

    public long getTimeAt(int index) {
        return times.get(index);
    }
    /**
     * {@inheritDoc}
     */
    public long[] getTime(long from, long to) {
        // Times [10,20,30], from 15, to 30: i1=0 and i2=2, giving [10,20,30] in continuous mode
        // (the point covering 15 is kept), while discrete mode drops 10 because it is before from,
        // giving [20,30].
        int f = (to < from) ? -1 : ((to == from) ? 0 : 1);
        if (f < 0) {
            return new long[0];
        }

        int i1 = findIndex(from);
        int i2 = findIndex(to);
        if (i1 == -1 || (isTimeDiscrete() && this.times.get(i1) < from)) {
            i1++;
        }

        long[] times = new long[i2 - i1 + 1];

        for (int i = i1; i <= i2; i++) {
            times[i - i1] = this.times.get(i);
        }

        return times;
    }

    /**
     * {@inheritDoc}
     */
    public Object[] getValues(long from, long to) {
        // Only from later than to is rejected; from equal to to reads a single index.
        int f = (from < to) ? -1 : ((from == to) ? 0 : 1);
        if (f > 0) {
            return new Object[0];
        }

        int i1 = indexOf(from);
        int i2 = indexOf(to);

        Object[] values = new Object[i2 - i1 + 1];

        for (int i = i1; i
                <= i2; i++) {
            values[i - i1] = rawValueAt(i);
        }

        return values;
    }

    public abstract Object getValueAt(int index);

    /**
     * {@inheritDoc}
     */
    public int size() {
        return times.size();
    }

    abstract Object rawValueAt(int index);

    int indexOf(long time) {
        int index;
        if (isTimeDiscrete()) {
            // The Trove binarySearch returns a negative number when the time is absent, which is
            // folded to -1.
            index = times.binarySearch(time);
            index = index < 0 ? -1 : index;
        } else {
            index = findIndex(time);
        }
        return index;
    }

    int findIndex(long time) {
        return binarySearch(time, 0, size());
    }

    /**
     * Searches the stored time points for the specified value using the
     * binary search algorithm.
     *
     * @param value the time point to search for.
     * @param min the minimum index to be searched.
     * @param max the maximum index to be searched.  It must be greater than or
     * equal to <tt>min</tt> and less than or equal to the size.
     * @return the index of the matching time point, otherwise the index of the
     * nearest preceding one, or -1 if the series is empty.
     */
    int binarySearch(long value, int min, int max) {
        // Rejects a range outside the list before searching; an empty list yields -1.
        if (min < 0) {
            throw new ArrayIndexOutOfBoundsException(min);
        } else if (max > size()) {
            throw new ArrayIndexOutOfBoundsException(max);
        } else if (size() == 0) {
            return -1;
        }

        int low = min;
        int high = max - 1;

        while (low <= high) {
            int mid = (low + high) >> 1;
            long midVal = times.get(mid);

            int magnitude = (midVal < value) ? -1 : ((midVal == value) ? 0 : 1);

            if (magnitude < 0) {
                // A smaller midpoint whose successor is already larger is the floor point, so the
                // search ends early. Times [10,20,30], value 25: mid=1 holds 20 and
                // times[2]=30>25, so 1 is returned.
                if ((mid < size() - 1) && (times.get(mid + 1) > value)) {
                    return mid;
                } else {
                    low = mid + 1;
                }
            } else if (magnitude <= 0) {
                return mid;
            } else {
                // Mirror case: a larger midpoint whose predecessor is smaller means the
                // predecessor is the floor point.
                if ((mid > 0) && (times.get(mid - 1) < value)) {
                    return mid - 1;
                } else {
                    high = mid - 1;
                }
            }
        }

        // Reached when the value lies outside the searched span: value 5 on [10,20,30] ends with
        // low=0 and returns -1, value 35 ends with low=3 and returns 2.
        return low - 1;
    }
    private static final String header;

    static {
        String s = "";
        char[] ch = s.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            switch (i % 5) {
                case 0:
                    ch[i] = (char) (ch[i] ^ 'V');
                    break;
                case 1:
                    ch[i] = (char) (ch[i] ^ 'c');
                    break;
                case 2:
                    ch[i] = (char) (ch[i] ^ 'L');
                    break;
                case 3:
                    ch[i] = (char) (ch[i] ^ '~');
                    break;
                default:
                    ch[i] = (char) (ch[i] ^ 'i');
            }
        }
        header = (new String(ch)).intern();
    }

    /**
     * Builds the superclass text, then header, then one (time,value) pair per point using
     * getValueAt, and closes with '}'.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(super.toString());
        buff.append(header);
        for (int i = 0; i < times.size(); i++) {
            buff.append('(').append(times.get(i)).append(',').append(
                    getValueAt(i)).append(')');

            if (i != times.size() - 1) {
                buff.append("");
            }
        }
        buff.append('}');
        return buff.toString();
    }
}
