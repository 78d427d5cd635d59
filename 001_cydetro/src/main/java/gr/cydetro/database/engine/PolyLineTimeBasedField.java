/*
 * Keeps one polyline per table row as a time series, so each row's geometry can change over time
 * and be read back at any instant. Reads go through the field's data source, cast to the object
 * time-based source, and getters that take no time use the table's current time. The row writes in
 * setCell, a(int, Object), set and addValue each read the row's value before and after the change
 * and pass both to VectorGeographicFeatureTableField.a when they differ. A pending series in
 * seriesData is filled by initSeries, addNewCellValue or a(Object), and d() then appends it as a
 * new row and clears it.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;
import gr.cydetro.map.model.geofeature.IPolyLine;

public class PolyLineTimeBasedField extends PolyLineTableField implements TimeBasedField {

    static final long serialVersionUID = 12L;
    
    /**
     * Pending series for a record not yet added; d() stores it and resets it to null.
     */
    private TimeSeriesObjectData seriesData = null;
    /**
     * The protected constructor sets this to Integer.MAX_VALUE.
     */
    int maxSize;
    boolean discreteTime = false;

    /**
     * Message parts for the exceptions in setTSD and setCell: entries 0, 1, 3 and 4 are passed to
     * Table.bundle.getString as keys, and entry 2 is concatenated directly.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored xor-masked with a repeating five value mask
    private static String decode(String masked) {
        // Each character is XORed with the mask chosen by its position mod 5, so index 7 gives 7 %
        // 5 = 2 and uses mask 25. Interning lets equal decoded strings share one instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public PolyLineTimeBasedField() {
        // Default field has no name, is readable and writable, and is not removable.
        this(null, true, true, false);
    }

    protected PolyLineTimeBasedField(String fieldName, boolean readable, boolean writable, boolean removable) {
        super(fieldName, readable, writable, removable);
        maxSize = Integer.MAX_VALUE;
    }

    // Creates the data source of this field from the table's data source
    void b() {
        dataSource = table.getDataSource().createDataSource(this);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public boolean isTimeDiscrete() {
        return discreteTime;
    }

    public void setDiscreteTime(boolean discreteTime) {
        this.discreteTime = discreteTime;
    }

    public final boolean isCalculated() {
        return false;
    }

    // value at a certain time
    IPolyLine getValueAt(int row, long time) {
        // The cast throws ClassCastException if the data source is of another kind.
        return (IPolyLine) ((ObjectTimeBasedFieldDataSource) dataSource).get(row, time);
    }

    // start time of the time period of a certain value
    public long getValuePeriodStartTime(int row, long time) {
        return ((ObjectTimeBasedFieldDataSource) dataSource).getValuePeriodStartTime(row, time);
    }

    // end time of the time period of a certain value
    public long getValuePeriodEndTime(int row, long time) {
        return ((ObjectTimeBasedFieldDataSource) dataSource).getValuePeriodEndTimeTime(row, time);
    }

    // Whole time series
    public TimeSeriesData getTSD(int row)  {
        return ((ObjectTimeBasedFieldDataSource) dataSource).getTimeSeriesData(row);
    }

    // Object at a certain time
    public Object getCellObject(int row, long time) {
        return getValueAt(row, time);
    }

    // Data at the table's current time
    public ArrayBase getData() {
        // The result follows the table's clock, so the same call can return different data after
        // the current time moves.
        return ((TimeBasedFieldDataSource) dataSource).getData(table.getCurrentTime());
    }

    public Object[] getDataArray() {
        return ((TimeBasedFieldDataSource) dataSource).getDataArray(table.getCurrentTime());
    }

    // nothing to do for time based fields
    void a() {
    }

    public boolean setTSD(int row, TimeSeriesData timeSeriesData) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        // Writes are allowed only while table.n is set or a record addition is pending.
        if ((!table.n) && (!table.getRecordEntryStructure().isRecordAdditionPending())) {
            throw new AttributeLockedException(Table.bundle.getString(STRINGS[1]));
        }
        // Valid rows run from 0 up to and including table.p.
        if (row > table.p || row < 0) {
            throw new InvalidCellAddressException(Table.bundle.getString(STRINGS[4]) + " " + table.getTitle() + STRINGS[2] + Table.bundle.getString(STRINGS[0]) + getName() + Table.bundle.getString(STRINGS[3]) + row);
        }
        // When p.a is false the call returns false and stores nothing.
        if (!p.a) {
            return false;
        }
        TimeSeriesObjectData oldTSD = (TimeSeriesObjectData) getTSD(row);
        TimeSeriesObjectData tsd = oldTSD;
        // Two cases change nothing and fire no event: both series are null, or the stored series
        // equals the new one. A null stored series with a non-null new one still goes on to be
        // written.
        if (tsd == null) {
            if (timeSeriesData == null) {
                return true;
            }
        } else if (tsd.equals(timeSeriesData)) {
            return true;
        }
        // a(row, ...) swaps in the whole series, since it is null or TimeSeriesData. Listeners
        // then get the old series, plus a flag saying whether dependent calculated fields exist.
        a(row, timeSeriesData);
        clearRow(row);
        table.setModified();
        boolean hasDependentCalcFields = dependentCalcFields.size() != 0;
        table.fireCellValueChanged(getName(), row, oldTSD, hasDependentCalcFields);
        return true;
    }

    public boolean setCell(int row, Object object) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        // A TimeSeriesData replaces the row's whole history instead of one value.
        if (object instanceof TimeSeriesData) {
            return setTSD(row, (TimeSeriesData) object);
        }

        // Conversion runs before the lock and bounds checks, so a conversion error is raised
        // first.
        IPolyLine value = null;
        if (object != null) {
            Class<?> dataType = getDataType();
            if (!dataType.isInstance(object)) {
                value = (IPolyLine) Table.convertToFieldType(object, this);
            } else {
                value = (IPolyLine) object;
            }
        }

        if ((!table.n) && (!table.getRecordEntryStructure().isRecordAdditionPending())) {
            throw new AttributeLockedException(Table.bundle.getString(STRINGS[1]));
        }
        if (row > table.p || row < 0) {
            throw new InvalidCellAddressException(Table.bundle.getString(STRINGS[4]) + " " + table.getTitle() + STRINGS[2] + Table.bundle.getString(STRINGS[0]) + getName() + Table.bundle.getString(STRINGS[3]) + row);
        }
        if (!p.a) {
            return false;
        }

        IPolyLine oldLine = (IPolyLine) ((ObjectFieldDataSource) dataSource).get(row);

        // Same object, nothing to change
        if (oldLine == object) {
            return true;
        }

        // The new value is stored at the table's current time, leaving other times in the series
        // as they were.
        IPolyLine oldOldValue = getValue(row);
        ((ObjectTimeBasedFieldDataSource) dataSource).set(row, table.getCurrentTime(), value);

        IPolyLine newValue = getValue(row);
        // Listeners are told only of a real change: null to a line notifies, null to null does
        // not, and a non-null old value is compared with equals.
        if (oldOldValue != null) {
            if (!oldOldValue.equals(newValue)) {
                VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
            }
        } else if (oldOldValue != newValue) {
            VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
        }

        // The index moves the row from the old stored line to the converted value.
        if (isIndexed()) {
            index.changeValue(oldLine, value, row);
        }
        table.setModified();

        boolean hasDependentCalcFields = dependentCalcFields.size() != 0;
        table.fireCellValueChanged(getName(), row, oldLine, hasDependentCalcFields);
        return true;
    }

    /**
     * Null or a TimeSeriesData replaces the entire row through dataSource.set(row, object). Any
     * other object is stored as one value at the current time through set.
     */
    void a(int row, Object object) {
        if (object == null || object instanceof TimeSeriesData) {
            IPolyLine oldOldValue = getValue(row);
            dataSource.set(row, object);
            IPolyLine newValue = getValue(row);
            if (oldOldValue != null) {
                if (!oldOldValue.equals(newValue)) {
                    VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
                }
            } else if (oldOldValue != newValue) {
                VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
            }
        } else {
            set(row, table.getCurrentTime(), object);
        }
    }

    /**
     * Writes at the given time and tells listeners if the row's value changed.
     */
    public void set(int row, long time, Object object) {
        IPolyLine oldOldValue = getValue(row);
        if (object != null) {
            ((ObjectTimeBasedFieldDataSource) dataSource).set(row, time, object);
        } else {
            ((ObjectTimeBasedFieldDataSource) dataSource).set(row, time, null);
        }
        IPolyLine newValue = getValue(row);
        if (oldOldValue != null) {
            if (!oldOldValue.equals(newValue)) {
                VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
            }
        } else if (oldOldValue != newValue) {
            VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
        }

    }

    /**
     * Takes a prepared series as the pending one. The cast fails if it is not a
     * TimeSeriesObjectData.
     */
    void a(Object object) {
        seriesData = (TimeSeriesObjectData) object;
    }

    /**
     * Drops any pending series. The string is stored as given, without the conversion that
     * addNewCellValue applies.
     */
    void initSeries(String stringValue) {
        seriesData = new TimeSeriesObjectData();
        // Single value at the current time
        seriesData.put(table.getCurrentTime(), stringValue);
    }

    /**
     * Returns the pending series, which is null after d() or before any series is started.
     */
    Object c() {
        return seriesData;
    }

    /**
     * Creates the pending series on first use, so repeated calls add entries at their own start
     * times.
     */
    public void addNewCellValue(long fromTime, Object object) {
        Object cellValue = Table.convertToFieldType(object, this);
        if (seriesData == null) {
            seriesData = new TimeSeriesObjectData();
        }
        seriesData.put(fromTime, cellValue);
    }

    /**
     * Appends the pending series, or an empty one, as a new row keyed by b_3(). The index is given
     * the row position dataSource.size() - 1 taken after the add. Clearing seriesData makes the
     * next record start fresh.
     */
    void d() {
        if (seriesData == null) {
            seriesData = new TimeSeriesObjectData();
        }
        ((ObjectTimeBasedFieldDataSource) dataSource).add(b_3(), seriesData);
        if (isIndexed()) {
            index.addValue(seriesData, dataSource.size() - 1);
        }
        seriesData = null;
    }

    public void addValue(int row, Object object) {
        // Adds the value at the table's current time.
        addValue(row, table.getCurrentTime(), object);
    }

    /**
     * value has static type IPolyLine, so the call below picks the IPolyLine overload rather than
     * calling this method again.
     */
    public void addValue(int row, long time, Object object) {
        IPolyLine value = null;
        if (object != null) {
            Class<?> dataType = getDataType();
            if (!dataType.isInstance(object)) {
                value = (IPolyLine) Table.convertToFieldType(object, this);
            } else {
                value = (IPolyLine) object;
            }
        }

        addValue(row, time, value);
    }

    public void addValue(int row, IPolyLine timeSeriesGeography) {
        addValue(row, table.getCurrentTime(), timeSeriesGeography);
    }

    /**
     * Uses the data source's put rather than set, then reports any change to the row's value as
     * the other writes do.
     */
    public void addValue(int row, long time, IPolyLine timeSeriesGeography) {
        IPolyLine oldOldValue = getValue(row);
        ((ObjectTimeBasedFieldDataSource) dataSource).put(row, time, timeSeriesGeography);
        IPolyLine newValue = getValue(row);
        if (oldOldValue != null) {
            if (!oldOldValue.equals(newValue)) {
                VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
            }
        } else if (oldOldValue != newValue) {
            VectorGeographicFeatureTableField.a(this, row, newValue, oldOldValue);
        }
    }

    /**
     * Removal is passed straight to the data source, with no change event and no table.setModified
     * call here.
     */
    public void removeValues(long fromTime, long toTime) {
        ((ObjectTimeBasedFieldDataSource) dataSource).removeValues(fromTime, toTime);
    }

    public void removeValuesAfter(long time) {
        ((ObjectTimeBasedFieldDataSource) dataSource).removeValuesAfter(time);
    }

    /**
     * The caller's discreetTime argument is passed on, not the discreteTime field.
     */
    public void removeValuesBefore(long time, boolean discreetTime) {
        ((ObjectTimeBasedFieldDataSource) dataSource).removeValuesBefore(time, discreetTime);
    }

}
