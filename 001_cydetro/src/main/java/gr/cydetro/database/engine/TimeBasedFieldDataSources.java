package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;

/**
 * Static helpers shared by the time-based field data sources: the whole
 * content of a field (values and times per record) and the removal of values
 * by time over all records.
 */
class TimeBasedFieldDataSources {

    /**
     * Returns, per record, a pair of arrays: the values and their times.
     */
    static ArrayBase getData(TimeBasedFieldDataSource ds) {
        int records = ds.size();
        // Has one entry per record, so each entry's position is its record number.
        ObjectBaseArray data = new ObjectBaseArray(records);
        for (int record = 0; record < records; record++) {
            FieldDataSource values = ds.getDataSource(record);
            TimeSeriesDataSource times = ds.getTimeSeries(record);
            /**
             * A record that lacks values or times still gets a null entry, so later records keep
             * their positions.
             */
            if (values == null || times == null) {
                data.add(null);
                continue;
            }
            ObjectBaseArray pair = new ObjectBaseArray();
            pair.add(values.getData());
            pair.add(times.getData());
            data.add(pair);
        }
        return data;
    }

    /**
     * Returns, per record, an array {values[], times[]}.
     */
    static Object[] getDataArray(TimeBasedFieldDataSource ds) {
        Object[] data = new Object[ds.size()];
        for (int record = 0; record < data.length; record++) {
            FieldDataSource values = ds.getDataSource(record);
            TimeSeriesDataSource times = ds.getTimeSeries(record);
            if (values == null || times == null) {
                // The slot stays null, so the array still has one slot per record.
                continue;
            }
            data[record] = new Object[] { values.getDataArray(), times.getDataArray() };
        }
        return data;
    }

    /** Removes, on every record, the values set between from and to (inclusive). */
    static void removeValues(TimeBasedFieldDataSource ds, long from, long to) {
        // An empty range (to < from) removes nothing. Both ends are inclusive.
        if (to < from) {
            return;
        }
        for (int record = 0; record < ds.size(); record++) {
            TimeSeriesDataSource times = ds.getTimeSeries(record);
            FieldDataSource values = ds.getDataSource(record);
            if (times == null || values == null) {
                continue;
            }
            /**
             * Walks backwards so that a removal does not shift entries not yet visited. Times and
             * values are removed at the same index to keep them parallel.
             */
            for (int i = times.size() - 1; i >= 0; i--) {
                long t = times.get(i);
                if (t >= from && t <= to) {
                    times.remove(i);
                    values.remove(i);
                }
            }
        }
    }

    /** Removes, on every record, the values set before the time (and at it when include is set). */
    static void removeValuesBefore(TimeBasedFieldDataSource ds, long time, boolean include) {
        for (int record = 0; record < ds.size(); record++) {
            TimeSeriesDataSource times = ds.getTimeSeries(record);
            FieldDataSource values = ds.getDataSource(record);
            if (times == null || values == null) {
                continue;
            }
            for (int i = times.size() - 1; i >= 0; i--) {
                long t = times.get(i);
                // A value at exactly the given time is removed only when include is set.
                if (t < time || (include && t == time)) {
                    times.remove(i);
                    values.remove(i);
                }
            }
        }
    }

    /** Removes, on every record, the values set after the time. */
    static void removeValuesAfter(TimeBasedFieldDataSource ds, long time) {
        for (int record = 0; record < ds.size(); record++) {
            TimeSeriesDataSource times = ds.getTimeSeries(record);
            FieldDataSource values = ds.getDataSource(record);
            if (times == null || values == null) {
                continue;
            }
            /**
             * Stops at the first time, counting from the end, that is not after the given time.
             * Only a trailing run is removed, which is every later value when times are ascending.
             */
            for (int i = times.size() - 1; i >= 0 && times.get(i) > time; i--) {
                times.remove(i);
                values.remove(i);
            }
        }
    }
}
