package gr.cydetro.database.engine;

import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * Time based object field data source stored to memory: one series of times and one series of
 * values per record. Used by the string, point, polyline, polygon and vector feature time-based fields.
 */
class ObjectTimeBasedFieldMemoryDS extends ObjectTimeBasedFieldDataSource {

    /** Storage format version written to streams */
    public static final int STORAGE_FORMAT = 1;

    static final long serialVersionUID = 12L;

    public ObjectTimeBasedFieldMemoryDS() {
    }

    public ObjectTimeBasedFieldMemoryDS(TimeBasedField f) {
        field = (AbstractTableField) f;
    }

    /** Adds a record whose series holds the value at the table's current time */
    public boolean add(int index, Object value) {
        // A TimeSeriesObjectData, or null, is taken as the whole series. Any other value becomes a
        // one-entry series at the table's current time.
        if (value instanceof TimeSeriesObjectData || value == null) {
            return add(index, (TimeSeriesObjectData) value);
        }
        TimeSeriesObjectData data = new TimeSeriesObjectData();
        data.put(field.o.getCurrentTime(), value);
        return add(index, data);
    }

    public boolean add(int index, TimeSeriesObjectData data) {
        TimeSeriesMemoryDS times = new TimeSeriesMemoryDS((TimeBasedField) field);
        ObjectFieldMemoryDS values = new ObjectFieldMemoryDS(field);
        // A null series still adds an empty pair of sources, so every record keeps a slot.
        int n = data == null ? 0 : data.size();
        for (int i = 0; i < n; i++) {
            times.add(data.getTimeAt(i));
            values.add(data.getValueAt(i));
        }
        // Times and values live in two parallel lists and must share an index.
        add(index, times, values);
        return true;
    }

    public void add(int index, TimeSeriesDataSource times, ObjectFieldDataSource values) {
        // Both inserts happen under one write lock, so a reader never sees one list longer than
        // the other.
        lock.writeLock().lock();
        try {
            timeSeriesSources.add(index, times);
            fieldSources.add(index, values);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The format number is written first. readExternal must read the same items in the same
        // order.
        out.writeInt(STORAGE_FORMAT);
        out.writeObject(timeSeriesSources);
        out.writeObject(fieldSources);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Consumes the format number before the two lists.
        in.readInt();
        timeSeriesSources = (ArrayList) in.readObject();
        fieldSources = (ArrayList) in.readObject();
    }
}
