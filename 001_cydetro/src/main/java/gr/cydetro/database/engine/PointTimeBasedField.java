package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;
import gr.cydetro.map.model.geofeature.IPoint;

/**
 * A time-based field of {@link IPoint} type. Implements {@link TimeBasedField}
 * interface
 */
public class PointTimeBasedField extends PointTableField
        implements TimeBasedField {

    static final long serialVersionUID = 12L;
    /**
     * Holds the time series data
     */
    private TimeSeriesObjectData timeSeries = null;
    /**
     * The maximum size of the time series.
     */
    int maxSize = Integer.MAX_VALUE;
    /**
     * Whether the time series is discrete ({@code true}) or not
     * ({@code false}).
     */
    boolean timeDiscrete = false;

    /**
     * Constructs a new PointTimeBasedField
     */
    public PointTimeBasedField() {
        this(null, true, true, false);
    }

    protected PointTimeBasedField(String title, boolean addedByUser,
            boolean hasTitle, boolean calculated) {
        super(title, addedByUser, hasTitle, calculated);
    }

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
        return timeDiscrete;
    }

    public void setDiscreteTime(boolean timeDiscrete) {
        this.timeDiscrete = timeDiscrete;
    }

    @Override
    public final boolean isCalculated() {
        return false;
    }

    /**
     * Returns the value at the specified row, valid at the given time.
     *
     * @param row the row (record) of the cell on this field.
     * @param time the time of the requested value
     * @return the geographic feature value
     */
    IPoint getPoint(int row, long time) {
        return (IPoint) ((ObjectTimeBasedFieldDataSource) s).get(row, time);
    }

    /**
     * Returns the start time of the period of time over which the value at
     * the specified cell is valid
     *
     * @param row the row (record) of the cell on this field
     * @param time the time at which the value is retrieved
     * @return the start time of the period
     */
    public long getValuePeriodStartTime(int row, long time) {
        return ((ObjectTimeBasedFieldDataSource) s).getValuePeriodStartTime(row, time);
    }

    /**
     * Returns the end time of the period of time over which the value at
     * the specified cell is valid
     *
     * @param row the row (record) of the cell on this field
     * @param time the time at which the value is retrieved
     * @return the end time of the period
     */
    public long getValuePeriodEndTime(int row, long time) {
        return ((ObjectTimeBasedFieldDataSource) s).getValuePeriodEndTimeTime(row, time);
    }

    /**
     * Returns the time series data at the specified row (record) of this
     * field.
     *
     * @param row the requested record number
     * @return the {@link TimeSeriesData} seen at the specified cell address
     */
    public TimeSeriesData getTSD(int row) {
        return ((ObjectTimeBasedFieldDataSource) s).getTimeSeriesData(row);
    }

    /**
     * Returns the value at the specified record (row) of this field
     * valid at the given time.
     *
     * @param row the requested record number
     * @param time the time of the requested value
     * @return the data value seen at the specified cell address valid at the
     * given time.
     */
    public Object getCellObject(int row, long time) {
        return getPoint(row, time);
    }

    /**
     * Provides the field's values as an {@link ArrayBase}, according to the
     * field's current time.
     *
     * @return the field's values at the current table time
     */
    @Override
    public ArrayBase getData() {
        return ((TimeBasedFieldDataSource) s).getData(o.getCurrentTime());
    }

    /**
     * Provides the field's values in an {@code Object[]} instance, according to
     * the field's current time.
     *
     * @return the field's values at the current table time
     */
    @Override
    public Object[] getDataArray() {
        return ((TimeBasedFieldDataSource) s).getDataArray(o.getCurrentTime());
    }

    /**
     * Nothing is done here, because the field is not calculated.
     */
    @Override
    void a() {
    }

    /**
     * Sets the time series data to the specified field cell (address). If the
     * field cell address, specified by the row argument exists, it is changed
     * to the specified time series data.
     *
     * @param row the record number the field cell at which
     * is located
     * @param data the new time series data for the specified cell
     * @return {@code true} if the operation has taken place successfully,
     * {@code false} otherwise
     * @exception AttributeLockedException if the table does not accept
     * changes at this moment
     * @exception InvalidCellAddressException if the row is negative or
     * greater than the last record index
     */
    public boolean setTSD(int row, TimeSeriesData data)
            throws AttributeLockedException, InvalidCellAddressException,
            InvalidDataFormatException, NullTableKeyException,
            DuplicateKeyException {

        if (!(o.getRecordEntryStructure().isRecordAdditionPending()
                || o.n)) {
            throw new AttributeLockedException(Table.bundle.getString(messages[3]));
        }
        if (row > o.p || row < 0) {
            throw new InvalidCellAddressException(Table.bundle.getString(messages[4]) + " "
                    + o.getTitle() + messages[2]
                    + Table.bundle.getString(messages[0]) + a
                    + Table.bundle.getString(messages[1]) + row);
        }
        if (!p.a) {
            return false;
        }
        TimeSeriesObjectData tsod = (TimeSeriesObjectData) getTSD(row);
        if (tsod == null) {
            if (data == null) {
                return true;
            }
        } else if (tsod.equals(data)) {
            return true;
        }
        a(row, data);
        a(row);
        o.setModified();
        boolean calcDepFields = dependentCalcFields.size() != 0;
        o.fireCellValueChanged(a, row, tsod, calcDepFields);
        return true;
    }

    /**
     * Sets the new value to the specified cell address (row) of this field.
     * If the value is a {@link TimeSeriesData}, it is set as the time series
     * of the cell. Otherwise the value is converted to the field type, if
     * needed, and set at the current time of the table. If the new value is
     * the existing one, nothing changes and the method simply returns.
     *
     * @param row the index value of the record where the new value of the field
     * is to be inserted
     * @param value the geographic feature to be inserted into the specified
     * data source row
     * @return {@code true} in case of successful operation,
     * {@code false} otherwise
     *
     * @throws AttributeLockedException if the table does not accept changes
     * at this moment
     * @throws InvalidCellAddressException if the row is negative or greater
     * than the last record index
     */
    @Override
    public boolean setCell(int row, Object value)
            throws AttributeLockedException, InvalidCellAddressException,
            InvalidDataFormatException, NullTableKeyException,
            DuplicateKeyException {

        if (value instanceof TimeSeriesData) {
            return setTSD(row, (TimeSeriesData) value);
        } else {
            IPoint curr = null;
            if (value != null) {
                Class fieldDataType = (Class) getDataType();
                if (!fieldDataType.isInstance(value)) {
                    curr = (IPoint) Table.convertToFieldType(
                            value, this);
                } else {
                    curr = (IPoint) value;
                }
            }
            if (!o.getRecordEntryStructure().isRecordAdditionPending()
                    && !o.n) {
                throw new AttributeLockedException(Table.bundle.getString(messages[3]));
            }
            if (row > o.p || row < 0) {
                throw new InvalidCellAddressException(Table.bundle.getString(messages[4]) + " "
                        + o.getTitle() + messages[2]
                        + Table.bundle.getString(messages[0]) + a
                        + Table.bundle.getString(messages[1]) + row);
            }
            if (!p.a) {
                return false;
            }
            IPoint stored = (IPoint) ((ObjectFieldDataSource) s).get(row);
            if (stored == value) {
                return true;
            }
            IPoint prev = getValue(row);
            ((ObjectTimeBasedFieldDataSource) s).set(row, o.getCurrentTime(), curr);
            IPoint newValue = getValue(row);
            if (prev != null && prev.equals(newValue)) {
                VectorGeographicFeatureTableField.a(this, row, newValue, prev);
            } else if (prev != newValue) {
                VectorGeographicFeatureTableField.a(this, row, newValue, prev);
            }
            if (isIndexed()) {
                index.changeValue(stored, curr, row);
            }
            o.setModified();
            boolean calcDepFields = dependentCalcFields.size() != 0;
            o.fireCellValueChanged(a, row, stored, calcDepFields);
            return true;
        }
    }

    /**
     * Sets the new value to the specified cell address (row) of this field.
     * It is assumed that all required tests have been made by calling
     * functions, including valid cell addresses (rows) etc. A plain value is
     * set at the current time of the table, while a {@link TimeSeriesData}
     * or {@code null} replaces the cell contents.
     *
     * @param row the index value of the record where the new value of the field
     * is to be inserted
     * @param value the object to be put into the specified data source row
     */
    @Override
    void a(int row, Object value) {
        if ((value != null) && !(value instanceof TimeSeriesData)) {
            // Change value according to the current time set to the table
            set(row, o.getCurrentTime(), value);
            return;
        }

        IPoint prev = getValue(row);
        (s).set(row, value);
        IPoint newValue = getValue(row);
        if (prev != null && prev.equals(newValue)) {
            VectorGeographicFeatureTableField.a(this, row, newValue, prev);
        } else if (prev != newValue) {
            VectorGeographicFeatureTableField.a(this, row, newValue, prev);
        }
    }

    /**
     * Sets the new value to the specified cell address (row) of this field
     * at the given time. It is assumed that all required tests have been made
     * including valid cell addresses (rows) i.e. the row must be within
     * limits etc.
     *
     * @param row the index value of the record where the new value of the field
     * is to be inserted
     * @param time the time of the value
     * @param value the object to be put into the specified data source row
     */
    public void set(int row, long time, Object value) {
        IPoint prev = getValue(row);
        if (value != null) {
            ((ObjectTimeBasedFieldDataSource) s).set(row, time, value);
        } else {
            ((ObjectTimeBasedFieldDataSource) s).set(row, time, null);
        }
        IPoint newValue = getValue(row);
        if (prev != null && prev.equals(newValue)) {
            VectorGeographicFeatureTableField.a(this, row,
                    newValue, prev);
        } else if (prev != newValue) {
            VectorGeographicFeatureTableField.a(this, row,
                    newValue, prev);
        }

    }

    /**
     * Sets the time series data read by the data source.
     *
     * @param value the time series data
     */
    @Override
    void a(Object value) {
        timeSeries = (TimeSeriesObjectData) value;
    }

    /**
     * Sets a new time series holding the specified default value at the
     * current time of the table.
     *
     * @param value the value of the default vector geographic feature.
     */
    void setDefault(String value) {
        timeSeries = new TimeSeriesObjectData();
        timeSeries.put(o.getCurrentTime(), value);
    }

    /**
     * Adds a new entry (time/value) to this attribute. The value is converted
     * to the field type first.
     *
     * @param time the time of the new value
     * @param value the new value for the specified time tag
     */
    public void addNewCellValue(long time, Object value) {
        value = Table.convertToFieldType(
                value, this);
        if (timeSeries == null) {
            timeSeries = new TimeSeriesObjectData();
        }
        timeSeries.put(time, value);
    }

    /**
     * Returns a reference to the object where the time series data are stored.
     */
    @Override
    Object c() {
        return timeSeries;
    }

    /**
     * Adds the time series data to the end of this field, creating an empty
     * one if none has been set.
     */
    @Override
    void d() {
        if (timeSeries == null) {
            timeSeries = new TimeSeriesObjectData();
        }
        ((ObjectTimeBasedFieldDataSource) s).add(b_3(), timeSeries);
        if (isIndexed()) {
            index.addValue(timeSeries, s.size() - 1);
        }
    }

    /**
     * Adds a new value to the field, valid at the current time set to the
     * table.
     *
     * @param row the record selected to insert the value
     * @param value the new data to add in the field.
     */
    public void addValue(int row, Object value) {
        addValue(row, o.getCurrentTime(), value);
    }

    /**
     * Adds a new value to the field at the specified record and time. The value
     * is converted in the appropriate format (data source) type, if needed.
     *
     * @param row the record selected to insert the value
     * @param time the time of insertion
     * @param value the new data to add in the field.
     */
    public void addValue(int row, long time, Object value) {
        IPoint curr = null;
        if (value != null) {
            Class fieldDataType = (Class) getDataType();
            if (!fieldDataType.isInstance(value)) {
                curr = (IPoint) Table.convertToFieldType(
                        value, this);
            } else {
                curr = (IPoint) value;
            }
        }
        addValue(row, time, curr);
    }

    /**
     * Adds a new value, vector geographic feature to the field that accepts
     * series (time/value).
     *
     * @param row the record selected to insert the value
     * @param value the new value to add in the field.
     */
    public void addValue(int row, IPoint value) {
        addValue(row, o.getCurrentTime(), value);
    }

    /**
     * Adds a new value to the time series at the specified record of this
     * field.
     *
     * @param row the record selected to insert the value
     * @param time the time of the value
     * @param value the new value to add in the field.
     */
    public void addValue(int row, long time, IPoint value) {
        IPoint prev = getValue(row);
        ((ObjectTimeBasedFieldDataSource) s).put(row, time, value);
        value = getValue(row);
        if (prev != null && prev.equals(value)) {
            VectorGeographicFeatureTableField.a(this, row,
                    value, prev);
        } else if (prev != value) {
            VectorGeographicFeatureTableField.a(this, row,
                    value, prev);
        }
    }

    /**
     * Removes values that lie within the time period specified.
     *
     * @param timeFrom the starting time of the period
     * @param timeTo the ending time of the period
     */
    public void removeValues(long timeFrom, long timeTo) {
        ((ObjectTimeBasedFieldDataSource) s).removeValues(timeFrom, timeTo);
    }

    /**
     * Removes all the values of the time series that lie after the
     * specified time.
     *
     * @param timeFrom the starting time of the period
     */
    public void removeValuesAfter(long timeFrom) {
        ((ObjectTimeBasedFieldDataSource) s).removeValuesAfter(timeFrom);
    }

    /**
     * Removes all the values of the time series that lie before (or
     * equal, if {@code inclusively} is enabled) the specified time.
     *
     * @param timeTo the ending time of the period
     * @param inclusively {@code true} if the specified time is included in the
     * values to be removed, {@code false} otherwise.
     */
    public void removeValuesBefore(long timeTo, boolean inclusively) {
        ((ObjectTimeBasedFieldDataSource) s).removeValuesBefore(timeTo, inclusively);
    }

    private static final String[] messages = {decode(""), decode(""),
        decode(""), decode(""), decode("")};

    /**
     * Decodes a message key stored in this class by XOR-ing its characters
     * with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 87;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
