/*
 * Stores a time series of vector geographic features for each row, so a cell's value depends on a
 * time stamp. Reads and writes go through the data source in s, cast to
 * ObjectTimeBasedFieldDataSource, and use the owning table's current time from o unless a time is
 * given. setCell and setTSD run the same guards before a change: a lock check, a row bounds check
 * and the p.a flag. After the change they mark the table modified and fire a cell-changed event
 * carrying the old value. For row insertion, timeSeriesObject is a staging value: addNewCellValue,
 * initValueObject or a(Object) fill it, and d() adds it to the data source and the index.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.timeSeries.TimeSeriesData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

public class VectorGeographicFeatureTimeBasedField extends VectorGeographicFeatureTableField implements TimeBasedField
{
  static final long serialVersionUID = 12L;

  /**
   * Staged series for a row being added; c() returns it and d() stores it.
   */
  private TimeSeriesObjectData timeSeriesObject = null;
  int maxSize = Integer.MAX_VALUE;
  boolean discreteTime = false;

  public VectorGeographicFeatureTimeBasedField() {
    this(null, true, true, false);
  }

  protected VectorGeographicFeatureTimeBasedField(String name, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
    super(name, firstFlag, secondFlag, thirdFlag);
  }
  
  
  @Override
  void b()
  {
    // The data source is built by the table's data source with this field, and the casts to
    // ObjectTimeBasedFieldDataSource elsewhere depend on the type it returns.
    s = o.getDataSource().createDataSource(this);
  }

  public int getMaxSize() {
    return maxSize;
  }

  public void setMaxSize(int size) {
    this.maxSize = size;
  }

  public boolean isTimeDiscrete() {
    return discreteTime;
  }

  public void setDiscreteTime(boolean b) {
    this.discreteTime = b;
  }


  @Override
  public final boolean isCalculated() {
    return false;
  }



  /**
   * Looks up the feature that applies to the row at the given time rather than at the table's
   * current time.
   */
  VectorGeographicFeature getFeatureAt(int index, long time) {
    return (VectorGeographicFeature) ((ObjectTimeBasedFieldDataSource) s).get(index, time);
  }

  public long getValuePeriodStartTime(int index, long time) {
    return ((ObjectTimeBasedFieldDataSource) s).getValuePeriodStartTime(index, time);
  }

  public long getValuePeriodEndTime(int index, long time) {
    return ((ObjectTimeBasedFieldDataSource) s).getValuePeriodEndTimeTime(index, time);
  }



  /**
   * Returns a row's whole history; setTSD compares against it before replacing.
   */
  public TimeSeriesData getTSD(int index) {
    return ((ObjectTimeBasedFieldDataSource) s).getTimeSeriesData(index);
  }


  public Object getCellObject(int index, long time) {
    return getFeatureAt(index, time);
  }




  

  /**
   * Reads all rows as of the table's current time, so the result changes when that time moves.
   */
  @Override
  public ArrayBase getData() {
    return ((TimeBasedFieldDataSource) s).getData(o.getCurrentTime());
  }

  @Override
  public Object[] getDataArray() {
    return ((TimeBasedFieldDataSource) s).getDataArray(o.getCurrentTime());
  }


  @Override
  void a() {
    
  }




  /**
   * Replaces a row's entire time series. Returns false with no change when p.a is false, and true
   * with no event when the new series equals the old one or both are null. Otherwise it stores the
   * series, runs a(index), marks the table modified and fires an event with the old series.
   */
  public boolean setTSD(int index, TimeSeriesData newObj) throws AttributeLockedException, InvalidCellAddressException,
    InvalidDataFormatException, NullTableKeyException, DuplicateKeyException
  {
    // Throws only when o.n is false and no record addition is pending, so a pending addition lets
    // the write through.
    if(this.o.getRecordEntryStructure().isRecordAdditionPending() || !this.o.n)
    {
      if(!this.o.n && !this.o.getRecordEntryStructure().isRecordAdditionPending())
        throw new AttributeLockedException(Table.bundle.getString(""));
    }
    // Accepts 0 through o.p inclusive; with o.p = 4, index 4 passes and 5 throws.
    if(index > this.o.p || index < 0)
      throw new InvalidCellAddressException(Table.bundle.getString("") + " " + o.getTitle()
                                              + "" + Table.bundle.getString("") + a + Table.bundle.getString("") + index);
    if(!this.p.a) {
      return false;
    }

    TimeSeriesObjectData oldObj = (TimeSeriesObjectData) getTSD(index);

    if(oldObj==null ? newObj == null : oldObj.equals(newObj))
      return true;

    a(index, newObj);
    
    a(index);

    this.o.setModified();
      
    boolean isCalcDeps = dependentCalcFields.size() > 0;

    this.o.fireCellValueChanged(this.a, index, oldObj, isCalcDeps);

    return true;                
  }


  @Override
  public boolean setCell(int index, Object  newObj) throws AttributeLockedException, InvalidCellAddressException,
    InvalidDataFormatException, NullTableKeyException, DuplicateKeyException
  {
    // A time series replaces the row's whole history, while any other value is written only at the
    // current time.
    if (newObj instanceof TimeSeriesData) {
      return setTSD(index, (TimeSeriesData) newObj);
    }
    
    VectorGeographicFeature newFeature = null;
    
    if (newObj != null) {
      // Conversion to the field type happens before the lock and bounds checks; null stays null.
      if (!getDataType().isInstance(newObj)) {
        newFeature = (VectorGeographicFeature) Table.convertToFieldType(newObj, this);
      } else {
        newFeature = (VectorGeographicFeature) newObj;
      }
    }

    
    if(this.o.getRecordEntryStructure().isRecordAdditionPending() || !this.o.n)
    {
      if(!this.o.n && !this.o.getRecordEntryStructure().isRecordAdditionPending())
        throw new AttributeLockedException(Table.bundle.getString(""));
    }

    if(index > this.o.p || index < 0)
      throw new InvalidCellAddressException(Table.bundle.getString("") + " " +
                                              this.o.getTitle() + "" + Table.bundle.getString("") + a + Table.bundle.getString("") +
                                              index);
    if(!this.p.a) {
      return false;
    }

    Object fieldValue = ((ObjectFieldDataSource) s).get(index);
    VectorGeographicFeature oldFeature = (VectorGeographicFeature) fieldValue;
    
    // Compares the stored object with the argument as passed, by reference, so an equal but
    // distinct feature still goes through the write.
    if(oldFeature == newObj)
      return true;
    
    // getValue is read before and after the write so the listener call receives both values.
    VectorGeographicFeature old = getValue(index);

    ((ObjectTimeBasedFieldDataSource) s).set(index, this.o.getCurrentTime(), newFeature);


    VectorGeographicFeature newValue = getValue(index);
    
    // notified unless both the old and the new value are null
    if (old != newValue || old != null && old.equals(newValue)) {
      this.a(this, index, newValue, old);
    }
    
    // The index is moved from the object read before the write to the converted feature.
    if(isIndexed())
    {
      this.index.changeValue(oldFeature, newFeature, index);
    }
    this.o.setModified();
    
    boolean isCalcDeps = this.dependentCalcFields.size() > 0;
    
    this.o.fireCellValueChanged(a, index, oldFeature, isCalcDeps);
    
    return true;
  }



  
  /**
   * Null or a whole series overwrites the row through the untyped set, and any single feature is
   * written at the current time through set(int, long, Object).
   */
  @Override
  void a(int index, Object newObj)
  {
    if(newObj == null || newObj instanceof TimeSeriesData)
    {
      VectorGeographicFeature old = getValue(index);

      s.set(index, newObj);

      VectorGeographicFeature newValue = getValue(index);

      if (old != newValue || old != null && old.equals(newValue)) {
        this.a(this, index, newValue, old);
      }

    }
    else
    {
      set(index, this.o.getCurrentTime(), newObj);
    }
  }


  
  /**
   * Writes a value at an explicit time rather than the current one, then notifies with the
   * getValue results read before and after.
   */
  public void set(int index, long time, Object newObj)
  {
    VectorGeographicFeature old = getValue(index);
    
    if(newObj!=null)
    {
      ((ObjectTimeBasedFieldDataSource)s).set(index, time, newObj);
    }
    else
      ((ObjectTimeBasedFieldDataSource)s).set(index, time, null);

    VectorGeographicFeature newValue = getValue(index);

    if (old != newValue || old != null && old.equals(newValue)) {
      this.a(this, index, newValue, old);
    }
  }

    
  @Override
  void a(Object newValue)
  {
    timeSeriesObject = (TimeSeriesObjectData) newValue;
  }

  /**
   * Starts a new staged series with one entry at the current time, dropping anything staged
   * earlier; the string is stored without conversion.
   */
  void initValueObject(String value)
  {
        timeSeriesObject = new TimeSeriesObjectData();
        timeSeriesObject.put(this.o.getCurrentTime(), value);
  }
  

  @Override
  Object c()
  {
    return timeSeriesObject;
  }


  /**
   * Adds one entry to the staged series after converting the object to the field type, and creates
   * the series on first use.
   */
  public void addNewCellValue(long key, Object obj)
  {
    Object newVal = Table.convertToFieldType(obj, this);
    
    if(timeSeriesObject==null) {
      timeSeriesObject = new TimeSeriesObjectData();
    }

    timeSeriesObject.put(key, newVal);
  }


  @Override
  void d()
  {
    // With nothing staged, an empty series is added so the new row still gets an entry.
    if(timeSeriesObject==null)
      timeSeriesObject = new TimeSeriesObjectData();

    ((ObjectTimeBasedFieldDataSource) s).add(b_3(), timeSeriesObject);
    
    if(isIndexed())
    {
      // The new row is indexed at size() - 1, which is read after the add.
      index.addValue(timeSeriesObject, s.size()-1);
    }
  }
  
  public void addValue(int row, Object value)
  {
    addValue(row, this.o.getCurrentTime(), value);
  }
  
  /**
   * Turns a value of another type into a feature before calling the typed overload; null passes
   * through as null.
   */
  public void addValue(int row, long key, Object value)
  {
    VectorGeographicFeature newVal = null;

    if (value != null) {
      if (!getDataType().isInstance(value)) {
        newVal = (VectorGeographicFeature) Table.convertToFieldType(value, this);
      } else {
        newVal = (VectorGeographicFeature) value;
      }
    }

    addValue(row, key, newVal);
  }
    
 
  public void addValue(int row, VectorGeographicFeature value)
  {
    addValue(row, o.getCurrentTime(), value);
  }
  

  /**
   * Writes through the data source's put rather than set, reading getValue before and after for
   * the change notification.
   */
  public void addValue(int row, long key, VectorGeographicFeature value)
  {
    VectorGeographicFeature old = getValue(row);
    
    ((ObjectTimeBasedFieldDataSource)s).put(row, key,
                                            value);

    VectorGeographicFeature newValue = getValue(row);

    if (old != newValue || old != null && old.equals(newValue)) {
      this.a(this, row, newValue, old);
    }
  }
  

  /**
   * Removal goes straight to the data source, with no lock check, modified mark or cell event.
   */
  public void removeValues(long startTime, long endTime)
  {
    ((ObjectTimeBasedFieldDataSource)s).removeValues(startTime, endTime);
  }

  public void removeValuesAfter(long startTime)
  {
    ((ObjectTimeBasedFieldDataSource)s).removeValuesAfter(startTime);
  }

  public void removeValuesBefore(long endTime, boolean keepDataAtEndTime)
  {
    ((ObjectTimeBasedFieldDataSource)s).removeValuesBefore(endTime, keepDataAtEndTime);
  }
 
}
