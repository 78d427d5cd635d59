/*
 * A table column of polygons whose value in each row changes over time. Reads and writes go
 * through the field's data source cast to ObjectTimeBasedFieldDataSource, keyed by row and time,
 * and calls without a time use o.getCurrentTime(). setCell sends TimeSeriesData values to setTSD,
 * which replaces a row's whole series; other values become one polygon written at the current
 * time. The setCell, set, addValue and a(int, Object) writes hand the before and after geometry to
 * VectorGeographicFeatureTableField.a. A pending series is built in timeSeries by initTimeSeries,
 * addNewCellValue or a(Object), and d() appends it as a new row.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;
import gr.cydetro.map.model.geofeature.IPolygon;

public class PolygonTimeBasedField extends PolygonTableField implements TimeBasedField {

    static final long serialVersionUID = 12L;
    /**
     * Series waiting to be appended as a row by d(); c() returns it as is.
     */
    private TimeSeriesObjectData timeSeries = null;
    /**
     * Defaults to Integer.MAX_VALUE and is only read and set through its accessors in this class.
     */
    int maxSize = Integer.MAX_VALUE;
    boolean discreteTime = false;

    /**
     * Delegates with a null name, editable and removable set, and renaming off.
     */
    public PolygonTimeBasedField() {
        this(null, true, true, false);
    }

    protected PolygonTimeBasedField(String name, boolean editable, boolean removable, boolean renamable) {
        super(name, editable, removable, renamable);
    }

    /**
     * Replaces s with a data source that o's data source creates for this field.
     */
    @Override
    void b() {
        s = o.getDataSource().createDataSource(this);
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

    public void setDiscreteTime(boolean discrete) {
        this.discreteTime = discrete;
    }

    /**
     * Final, so no subclass can turn this stored column into a calculated one.
     */
    @Override
    public final boolean isCalculated() {
        return false;
    }

    IPolygon getPolygon(int row, long time) {
        return (IPolygon) ((ObjectTimeBasedFieldDataSource) s).get(row, time);
    }

    public long getValuePeriodStartTime(int row, long time) {
        return ((ObjectTimeBasedFieldDataSource) s).getValuePeriodStartTime(row, time);
    }

    public long getValuePeriodEndTime(int row, long time) {
        return ((ObjectTimeBasedFieldDataSource) s).getValuePeriodEndTimeTime(row, time);
    }

    public TimeSeriesData getTSD(int row) {
        return ((ObjectTimeBasedFieldDataSource) s).getTimeSeriesData(row);
    }

    public Object getCellObject(int row, long time) {
        return getPolygon(row, time);
    }

    /**
     * Returns the column as it stands at o's current time, not at a caller-chosen time.
     */
    @Override
    public ArrayBase getData() {
        return ((TimeBasedFieldDataSource) s).getData(this.o.getCurrentTime());
    }

    @Override
    public Object[] getDataArray() {
        return ((TimeBasedFieldDataSource) s).getDataArray(this.o.getCurrentTime());
    }

    /**
     * Left empty, so calling a() does nothing for this field.
     */
    @Override
    void a() {
    }

    /**
     * Writes are allowed only while isRecordAdditionPending() or o.n holds, or else
     * AttributeLockedException is thrown. Row must lie in 0..o.p inclusive, so with o.p = 4, row 5
     * or -1 throws. When p.a is false it returns false and changes nothing.
     */
    public boolean setTSD(int row, TimeSeriesData tsd) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        boolean b = false;
        if (this.o.getRecordEntryStructure().isRecordAdditionPending() || this.o.n) {
            if (row > this.o.p || row < 0) {
                throw new InvalidCellAddressException(Table.bundle.getString(messages[0]) + " " + this.o.getTitle() + messages[4] + Table.bundle.getString(messages[3]) + a + Table.bundle.getString(messages[2]) + row);
            } else if (!p.a) {
                b = false;
            } else {
                TimeSeriesObjectData oldData = (TimeSeriesObjectData) getTSD(row);
                // Two null series, or an old series equal to the new one, count as success with no
                // write and no event.
                if ((oldData == null && tsd == null) || (oldData != null && oldData.equals(tsd))) {
                    b = true;
                } else {
                    a(row, tsd);
                    a(row);
                    this.o.setModified();
                    // Tells the listeners whether dependent calculated fields exist.
                    boolean x = dependentCalcFields.size() != 0;
                    this.o.fireCellValueChanged(a, row, oldData, x);
                    b = true;
                }
            }
        } else {
            throw new AttributeLockedException(Table.bundle.getString(messages[1]));
        }
        return b;
    }

    /**
     * Rules for lock and row range match setTSD. A null value stays null and clears the row at the
     * current time.
     */
    @Override
    public boolean setCell(int row, Object value) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException {
        boolean b = false;
        if (!(value instanceof TimeSeriesData)) {
            IPolygon polygon = null;
            if (value != null) {
                // Values of another type go through Table.convertToFieldType before the cast.
                if (!getDataType().isInstance(value)) {
                    polygon = (IPolygon) Table.convertToFieldType(value, this);
                } else {
                    polygon = (IPolygon) value;
                }
            }
            if (this.o.getRecordEntryStructure().isRecordAdditionPending() || this.o.n) {
                if (row > this.o.p || row < 0) {
                    throw new InvalidCellAddressException(Table.bundle.getString(messages[0]) + " " + this.o.getTitle() + messages[4] + Table.bundle.getString(messages[3]) + a + Table.bundle.getString(messages[2]) + row);
                } else if (!p.a) {
                    b = false;
                } else {
                    // Read without a time; this old value is the one passed to the index and to
                    // the change event.
                    IPolygon oldPolygon = (IPolygon) ((ObjectFieldDataSource) s).get(row);
                    // Checks identity with the incoming value, so only the very same object skips
                    // the write.
                    if (oldPolygon == value) {
                        b = true;
                    } else {
                        IPolygon oldGeometry = getValue(row);
                        ((ObjectTimeBasedFieldDataSource) s).set(row, this.o.getCurrentTime(), polygon);
                        IPolygon newGeometry = getValue(row);
                        // Taken case by case, the callback fires unless old and new are both null:
                        // old null and new set fires, unequal values fire, equal values fire
                        // through the else branch.
                        if (oldGeometry == null || !(oldGeometry.equals(newGeometry))) {
                            if (oldGeometry != newGeometry) {
                                VectorGeographicFeatureTableField.a(this, row, newGeometry, oldGeometry);
                            }
                        } else {
                            VectorGeographicFeatureTableField.a(this, row, newGeometry, oldGeometry);
                        }
                        // The index is moved from the old polygon to the new one at the same row.
                        if (isIndexed()) {
                            index.changeValue(oldPolygon, polygon, row);
                        }
                        this.o.setModified();
                        boolean x = dependentCalcFields.size() != 0;
                        this.o.fireCellValueChanged(a, row, oldPolygon, x);
                        b = true;
                    }
                }
            } else {
                throw new AttributeLockedException(Table.bundle.getString(messages[1]));
            }
        } else {
            b = setTSD(row, (TimeSeriesData) value);
        }
        return b;
    }

    /**
     * Null or TimeSeriesData replaces the row's stored content through s.set; any other value is
     * written at o's current time through set.
     */
    @Override
    void a(int row, Object value) {
        if (value == null || (value instanceof TimeSeriesData)) {
            IPolygon oldValue = getValue(row);
            s.set(row, value);
            IPolygon newValue = getValue(row);
            if (oldValue == null || !(oldValue.equals(newValue))) {
                if (oldValue != newValue) {
                    VectorGeographicFeatureTableField.a(this, row, newValue, oldValue);
                }
            } else {
                VectorGeographicFeatureTableField.a(this, row, newValue, oldValue);
            }
        } else {
            set(row, this.o.getCurrentTime(), value);
        }
    }

    /**
     * The geometry check matches setCell, so the callback fires unless both the old and new value
     * are null.
     */
    public void set(int row, long time, Object value) {
        IPolygon oldValue = getValue(row);
        if (value != null) {
            ((ObjectTimeBasedFieldDataSource) s).set(row, time, value);
        } else {
            ((ObjectTimeBasedFieldDataSource) s).set(row, time, null);
        }
        IPolygon newValue = getValue(row);
        if (oldValue == null || !(oldValue.equals(newValue))) {
            if (oldValue != newValue) {
                VectorGeographicFeatureTableField.a(this, row, newValue, oldValue);
            }
        } else {
            VectorGeographicFeatureTableField.a(this, row, newValue, oldValue);
        }
    }

    /**
     * Any object other than a TimeSeriesObjectData fails with ClassCastException.
     */
    @Override
    void a(Object ts) {
        timeSeries = (TimeSeriesObjectData) ts;
    }

    /**
     * Discards any pending series and starts a new one holding only s at o's current time.
     */
    void initTimeSeries(String s) {
        timeSeries = new TimeSeriesObjectData();
        timeSeries.put(this.o.getCurrentTime(), s);
    }

    @Override
    Object c() {
        return timeSeries;
    }

    /**
     * The value is converted to the field type first, and the series is created on first use.
     */
    public void addNewCellValue(long time, Object value) {
        value = Table.convertToFieldType(value, this);
        if (timeSeries == null) {
            timeSeries = new TimeSeriesObjectData();
        }
        timeSeries.put(time, value);
    }

    /**
     * A missing series becomes an empty one, so a row added with no values still holds a series.
     */
    @Override
    void d() {
        if (timeSeries == null) {
            timeSeries = new TimeSeriesObjectData();
        }
        ((ObjectTimeBasedFieldDataSource) s).add(b_3(), timeSeries);
        if (isIndexed()) {
            // The index row is s.size() - 1, the last position once the add has run.
            index.addValue(timeSeries, s.size() - 1);
        }
    }

    public void addValue(int row, Object newValue) {
        addValue(row, this.o.getCurrentTime(), newValue);
    }

    /**
     * The converted value has static type IPolygon, so the call below picks the IPolygon overload
     * rather than calling itself.
     */
    public void addValue(int row, long time, Object newValue) {
        IPolygon polygon = null;
        if (newValue != null) {
            if (!getDataType().isInstance(newValue)) {
                polygon = (IPolygon) Table.convertToFieldType(newValue, this);
            } else {
                polygon = (IPolygon) newValue;
            }
        }

        addValue(row, time, polygon);
    }

    public void addValue(int row, IPolygon newValue) {
        addValue(row, o.getCurrentTime(), newValue);
    }

    /**
     * Uses put, not set, on the data source, then applies the same geometry callback rule as set.
     */
    public void addValue(int row, long time, IPolygon newValue) {
        IPolygon oldValue = getValue(row);
        ((ObjectTimeBasedFieldDataSource) s).put(row, time, newValue);
        IPolygon value_ = getValue(row);

        if (oldValue == null || !(oldValue.equals(value_))) {
            if (oldValue != value_) {
                VectorGeographicFeatureTableField.a(this, row, value_, oldValue);
            }
        } else {
            VectorGeographicFeatureTableField.a(this, row, value_, oldValue);
        }
    }

    /**
     * Forwards the range to the data source; no geometry callback, index update or modified flag
     * follows.
     */
    public void removeValues(long startTime, long endTime) {
        ((ObjectTimeBasedFieldDataSource) s).removeValues(startTime, endTime);
    }

    public void removeValuesAfter(long time) {
        ((ObjectTimeBasedFieldDataSource) s).removeValuesAfter(time);
    }

    public void removeValuesBefore(long time, boolean lastSetAfterThere) {
        ((ObjectTimeBasedFieldDataSource) s).removeValuesBefore(time, lastSetAfterThere);
    }

    /**
     * Built once when the class loads. The five entries appear in the text of the lock and
     * cell-address exceptions.
     */
    private static final String[] messages = {decode(""), decode(""), decode(""), decode(""), decode("")};

    // Each character is XOR-ed with a five-value key repeating by position
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
