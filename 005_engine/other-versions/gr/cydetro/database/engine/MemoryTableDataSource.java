/*
 * Keeps one in-memory data source per table field, stored in a map keyed by field name. Each typed
 * getter returns the cached source for that name, creating and storing one on first request. The
 * getters also attach the caller's field to a source that has none. Text, URL, byte-array,
 * geometry, date and time fields all share the generic object source. createFromTable fills the
 * map from each field's staged data, and the writeExternal/readExternal pair stores and restores
 * the whole map after a format number.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.baseArray.URLBaseArray;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * This class implements TableDataSource using main memory
 * <p>Title: GeoDatabase</p>
 */
public class MemoryTableDataSource extends TableDataSource implements Externalizable
{
  //Serialization
  static final long serialVersionUID = 12L;
  /** number 1*/
  public static final int STORAGE_FORMAT = 1;

  /** Key is field name (String) and value is the field data source (FieldDataSource)*/
  HashMap fieldSources = new HashMap();

  /** Creates an empty MemoryTableDataSource. */
  public MemoryTableDataSource()
  {}

  @Override
  IntegerFieldDataSource getIntegerDataSource(IntegerTableField field)
  {
    // The cast requires that any entry already stored under this name was created for the same
    // kind of field; a different source type under the same name fails the cast.
    IntegerFieldMemoryDS ds = (IntegerFieldMemoryDS) fieldSources.get(field.getName());
    // The first request for a name creates an empty source and caches it, so later calls with the
    // same name return the same instance.
    if (ds == null)
    {
      ds = new IntegerFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    // A source can exist without its field, for example after readExternal: the shown object and
    // multi-locale sources read back only their values, not the field. The first lookup after
    // loading then binds the caller's field.
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  DoubleFieldDataSource getDoubleDataSource(DoubleTableField field)
  {
    DoubleFieldMemoryDS ds = (DoubleFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new DoubleFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  FloatFieldDataSource getFloatDataSource(FloatTableField field)
  {
    FloatFieldMemoryDS ds = (FloatFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new FloatFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ShortFieldDataSource getShortDataSource(ShortTableField field)
  {
    ShortFieldMemoryDS ds = (ShortFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ShortFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  LongFieldDataSource getLongDataSource(LongTableField field)
  {
    LongFieldMemoryDS ds = (LongFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new LongFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  /**
   * Plain string fields use the generic object source rather than a string-specific one; only
   * multi-locale fields get their own string store.
   */
  @Override
  ObjectFieldDataSource getStringDataSource(StringTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  MultiLocaleFieldDataSource getMultiLocaleDataSource(MultiLocaleTableField field)
  {
    MultiLocaleFieldMemoryDS ds = (MultiLocaleFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      // The multi-locale constructor gives every locale the table reports an array with one null
      // per existing record.
      ds = new MultiLocaleFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  BooleanFieldDataSource getBooleanDataSource(BooleanTableField field)
  {
    BooleanFieldMemoryDS ds = (BooleanFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new BooleanFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  //Object fields
  @Override
  ObjectFieldDataSource getURLDataSource(URLTableField field)
  {
    // URL, byte-array, point, polyline, polygon, date and time fields all follow this same pattern
    // with the generic object source, keyed only by field name.
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ObjectFieldDataSource getByteArrayDataSource(ByteArrayTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ObjectFieldDataSource getPointDataSource(PointTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ObjectFieldDataSource getPolyLineDataSource(PolyLineTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ObjectFieldDataSource getPolygonDataSource(PolygonTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ObjectFieldDataSource getDateDataSource(DateTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  @Override
  ObjectFieldDataSource getTimeDataSource(TimeTableField field)
  {
    ObjectFieldMemoryDS ds = (ObjectFieldMemoryDS) fieldSources.get(field.getName());
    if (ds == null)
    {
      ds = new ObjectFieldMemoryDS(field);
      fieldSources.put(field.getName(), ds);
    }
    if (ds.field == null)
      ds.field = field;
    return ds;
  }

  /**
   * Serializes this object to the specified eObject.
   *
   * @param   eObject   the eObject to serialize to.
   * @throws  IOException  if an IO error occur.
   */
  public void writeExternal(ObjectOutput eObject) throws IOException
  {
    // The format number comes first so readExternal can consume it before the map; readExternal
    // reads it back but does not check it.
    eObject.writeInt(STORAGE_FORMAT);
    // The whole map is written as one object, so each entry is serialized through its own
    // writeExternal.
    eObject.writeObject(fieldSources);
  }

  /**
   * Restores the contents of this object from the specified eObject.
   *
   * @param   eObject   the eObject to read the data from.
   * @throws  IOException  if an IO error occur.
   * @throws  ClassNotFoundException if a class specified in the eObject cannot be found
   */
  public void readExternal(ObjectInput eObject) throws IOException, ClassNotFoundException
  {
    eObject.readInt();
    // The restored map replaces the current one entirely; sources created before loading are
    // dropped.
    fieldSources = (HashMap) eObject.readObject();
  }

  /////////////////////////////////////////////////////////////////////////////
  //                   Static methods for MemoryTableDataSource              //
  /////////////////////////////////////////////////////////////////////////////
  /**
   * Creates a MemoryTableDataSource from the given table.
   *
   * @param table is the given table
   * @return a MemoryTableDataSource of the given table
   */
  static MemoryTableDataSource createFromTable(Table table)
  {
    FieldDataSource ds;
    Class dataType;
    MemoryTableDataSource tableDS = new MemoryTableDataSource();
    // Fields are visited in table order, and each field yields exactly one entry in the new map.
    for (int i = 0; i < table.fields.size(); i++)
    {
      ds = null;
      // Dispatch compares the field's data type by identity against each primitive type's
      // constant; anything unmatched falls to the object and multi-locale branches.
      dataType = ((AbstractTableField) table.fields.get(i)).getDataType();

      if (dataType == IntegerTableField.DATA_TYPE)
      {
        IntegerTableField field = (IntegerTableField) table.fields.get(i);
        IntegerFieldMemoryDS mds = new IntegerFieldMemoryDS();
        mds.field = field;
        // The staged array is assigned, not copied, so the field's staging data and the new source
        // share one array.
        mds.values = field.preTableDSFieldData;
        ds = mds;
      }
      else if (dataType == DoubleTableField.DATA_TYPE)
      {
        DoubleTableField field = (DoubleTableField) table.fields.get(i);
        DoubleFieldMemoryDS mds = new DoubleFieldMemoryDS();
        mds.field = field;
        mds.values = field.preTableDSFieldData;
        ds = mds;
      }
      else if (dataType == FloatTableField.DATA_TYPE)
      {
        FloatTableField field = (FloatTableField) table.fields.get(i);
        FloatFieldMemoryDS mds = new FloatFieldMemoryDS();
        mds.field = field;
        mds.values = field.preTableDSFieldData;
        ds = mds;
      }
      else if (dataType == ShortTableField.DATA_TYPE)
      {
        ShortTableField field = (ShortTableField) table.fields.get(i);
        ShortFieldMemoryDS mds = new ShortFieldMemoryDS();
        mds.field = field;
        mds.values = field.preTableDSFieldData;
        ds = mds;
      }
      else if (dataType == LongTableField.DATA_TYPE)
      {
        LongTableField field = (LongTableField) table.fields.get(i);
        LongFieldMemoryDS mds = new LongFieldMemoryDS();
        mds.field = field;
        mds.values = field.preTableDSFieldData;
        ds = mds;
      }
      else if (dataType == BooleanTableField.DATA_TYPE)
      {
        BooleanTableField field = (BooleanTableField) table.fields.get(i);
        BooleanFieldMemoryDS mds = new BooleanFieldMemoryDS();
        mds.field = field;
        mds.values = field.preTableDSFieldData;
        ds = mds;
      }
      else 
      {
        AbstractTableField field = (AbstractTableField) table.fields.get(i);

        // Multi-locale fields are recognized by class rather than by data type, before the generic
        // object handling.
        if (field instanceof MultiLocaleTableField)
        {
          MultiLocaleTableField mltf = (MultiLocaleTableField) table.fields.get(i);
          MultiLocaleFieldMemoryDS mds = new MultiLocaleFieldMemoryDS();
          mds.field = mltf;
          // The field's locale map is shared directly, so locale arrays added or removed through
          // either object are seen by both.
          mds.localeValues = mltf.localeValues;
          // The selected locale is the first value the map's iterator yields. HashMap gives no
          // defined order, so which locale is chosen is not fixed. An empty locale map makes
          // next() throw NoSuchElementException.
          mds.values = (StringBaseArray) mds.localeValues.values().iterator().next();
          ds = mds;
        }
        else
        {
          field = (AbstractTableField) table.fields.get(i);
          //Create the MemoryDS
          ObjectFieldMemoryDS mds = new ObjectFieldMemoryDS();
          mds.field = field;
          //Init data from the preTable.
          if (field.getDataType() == StringTableField.DATA_TYPE)
          {
            // String, URL, date and time data sit in their own typed arrays, so they are copied
            // element by element into the source's new object array. For example, a staged array
            // of 3 strings gives values of size 3.
            StringBaseArray data = ((StringTableField) field).preTableDSFieldData;
            for (int j = 0; j < data.size(); j++)
            {
              mds.values.add(data.get(j));
            }
          }
          else if (field.getDataType() == URLTableField.DATA_TYPE)
          {
            URLBaseArray data = ((URLTableField) field).preTableDSFieldData;
            for (int j = 0; j < data.size(); j++)
            {
              mds.values.add(data.get(j));
            }
          }
          else if (field.getDataType() == DateTableField.DATA_TYPE)
          {
            CDateBaseArray data = ((DateTableField) field).preTableDSFieldData;
            for (int j = 0; j < data.size(); j++)
            {
              mds.values.add(data.get(j));
            }
          }
          else if (field.getDataType() == TimeTableField.DATA_TYPE)
          {
            CTimeBaseArray data = ((TimeTableField) field).preTableDSFieldData;
            for (int j = 0; j < data.size(); j++)
            {
              mds.values.add(data.get(j));
            }
          }
          else if (field.getDataType() == PointTableField.DATA_TYPE)
          {
            // Point, polyline and polygon data are assigned directly, so those sources share the
            // field's staged array instead of copying it.
            mds.values = ((PointTableField) field).preTableDSFieldData;
          }
          else if (field.getDataType() == PolyLineTableField.DATA_TYPE)
          {
            mds.values = ((PolyLineTableField) field).preTableDSFieldData;
          }
          else if (field.getDataType() == PolygonTableField.DATA_TYPE)
          {
            mds.values = ((PolygonTableField) field).preTableDSFieldData;
          }
          // A data type that matches none of the branches, such as byte arrays, is stored with an
          // empty values array.
          ds = mds;
        }
      }
      // Entries are keyed by field name, so a later field with the same name replaces the earlier
      // entry.
      tableDS.fieldSources.put(table.fields.get(i).getName(), ds);
    }
    return tableDS;
  }

}
