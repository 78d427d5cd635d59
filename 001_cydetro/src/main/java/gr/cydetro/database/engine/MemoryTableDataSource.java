/*
 * Maps each table field's name to an in-memory data source holding that field's values, and
 * serializes that map as the whole table store. The createDataSource overloads, one per field
 * kind, look the field's name up in the map and add a new typed data source only when none exists,
 * so repeated calls for one name return one shared instance. fromTable builds a new store from a
 * Table: numeric and boolean arrays, and the point, polyline and polygon arrays, are attached by
 * reference, while string, URL, date and time values are copied into an object array. All these
 * paths read the static SearchableTableField.disabled flag; when it is set the createDataSource
 * overloads neither create nor attach anything, and fromTable stops after the first field.
 * writeExternal writes a format int and then the map, and readExternal must read them back in that
 * same order.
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
 * Table data source that keeps its field data sources in memory.
 */
public class MemoryTableDataSource extends TableDataSource implements Externalizable {

	/**
	 * Externalizable classes still carry this UID in the stream header, and a reader whose value
	 * differs rejects the stream with InvalidClassException.
	 */
	static final long serialVersionUID = 12L;
	
	
	/**
	 * The storage format written first whenever the data source is externalized
	 */
	public static final int STORAGE_FORMAT = 1;
	

    /**
     * Name, Field data source
     */
    HashMap dataSources;

    /**
     * Public no arg constructor (default)
     */
    public MemoryTableDataSource() {
        super();
        // Externalizable deserialization calls this public no-arg constructor before readExternal,
        // so the empty map made here is replaced when a stream is read.
        this.dataSources = new HashMap();
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getIntegerDataSource(gr.cydetro.database.engine.IntegerTableField)
     */
    @Override
    IntegerFieldDataSource createDataSource(final IntegerTableField field) {
        // The static flag is read once into a local, so both checks below in one call see the same
        // value even if the flag changes meanwhile.
        boolean disabled = SearchableTableField.disabled;
    	// Keys are field names only; if the name already maps to a data source of another class,
    	// this cast throws ClassCastException before anything is created.
    	IntegerFieldMemoryDS rv = (IntegerFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            // First request for this name: a data source built from the field is stored, so later
            // calls for the same name, even with a different field object, get this instance.
            // Example: two calls with a field named age return the same IntegerFieldMemoryDS.
            if (rv == null) {
                rv = new IntegerFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            // An existing entry with no field gets this one; an entry that already has a field
            // keeps it, even if another field instance is passed.
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        // With the flag set nothing above runs, so the result is whatever the map held for the
        // name, which can be null.
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getDoubleDataSource(gr.cydetro.database.engine.DoubleTableField)
     */
    @Override
    DoubleFieldDataSource createDataSource(final DoubleTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// Same lookup-or-create steps as the integer overload; a name already mapped to, say, an
    	// IntegerFieldMemoryDS makes this cast fail.
    	DoubleFieldMemoryDS rv = (DoubleFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new DoubleFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getFloatDataSource(gr.cydetro.database.engine.FloatTableField)
     */
    @Override
    FloatFieldDataSource createDataSource(final FloatTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	FloatFieldMemoryDS rv = (FloatFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new FloatFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getShortDataSource(gr.cydetro.database.engine.ShortTableField)
     */
    @Override
    ShortFieldDataSource createDataSource(final ShortTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// Short fields get their own data source class; the returned object is the map's entry, so
    	// callers share it with every other lookup of this name.
    	ShortFieldMemoryDS rv = (ShortFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ShortFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getLongDataSource(gr.cydetro.database.engine.LongTableField)
     */
    @Override
    LongFieldDataSource createDataSource(final LongTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	LongFieldMemoryDS rv = (LongFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new LongFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getStringDataSource(gr.cydetro.database.engine.StringTableField)
     */
    @Override
    ObjectFieldDataSource createDataSource(final StringTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// String fields use the general ObjectFieldMemoryDS instead of a string-specific class, so
    	// a name stored by any object-valued kind passes this cast.
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getMultiLocaleDataSource(gr.cydetro.database.engine.MultiLocaleTableField)
     */
    @Override
    MultiLocaleFieldDataSource createDataSource(final MultiLocaleTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// Multi-locale fields get their own class, which fromTable fills with the whole locale map
    	// plus one single values array.
    	MultiLocaleFieldMemoryDS rv = (MultiLocaleFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new MultiLocaleFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getBooleanDataSource(gr.cydetro.database.engine.BooleanTableField)
     */
    @Override
    BooleanFieldDataSource createDataSource(final BooleanTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	BooleanFieldMemoryDS rv = (BooleanFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new BooleanFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }


    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getUrlDataSource(gr.cydetro.database.engine.URLTableField)
     */
    @Override
    ObjectFieldDataSource createDataSource(final URLTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// URL fields share ObjectFieldMemoryDS with strings; the kind of value stored is set only
    	// by the field handed to the constructor.
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /**
     * Get a byte array data source for the given byte array field
     */
    @Override
    ObjectFieldDataSource createDataSource(final ByteArrayTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// Byte array fields are also held in ObjectFieldMemoryDS, with the same create-once and
    	// back-reference rules as the overloads above.
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getPointDataSource(gr.cydetro.database.engine.PointTableField)
     */
    @Override
    ObjectFieldDataSource createDataSource(final PointTableField field) {
        boolean disabled = SearchableTableField.disabled;
        // Point, polyline, polygon and vector feature fields all use ObjectFieldMemoryDS, so the
        // geometry kinds differ only in the field passed in.
        ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getPolyLineDataSource(gr.cydetro.database.engine.PolyLineTableField)
     */
    @Override
    ObjectFieldDataSource createDataSource(final PolyLineTableField field) {
        boolean disabled = SearchableTableField.disabled;
        ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getPolygonDataSource(gr.cydetro.database.engine.PolygonTableField)
     */
    @Override
    ObjectFieldDataSource createDataSource(final PolygonTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see gr.cydetro.database.engine.TableDataSource#getVectorFeatureDataSource(gr.cydetro.database.engine.VectorGeographicFeatureTableField)
     */
    @Override
    ObjectFieldDataSource createDataSource(final VectorGeographicFeatureTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /**
     * Get a data source for the given CDate field
     */
    @Override
    ObjectFieldDataSource createDataSource(final DateTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// Date fields map to ObjectFieldMemoryDS here, and fromTable copies their pre-table values
    	// into that object's values one by one.
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /**
     * Get a data source for the given CTime field
     */
    @Override
    ObjectFieldDataSource createDataSource(final TimeTableField field) {
        boolean disabled = SearchableTableField.disabled;
    	// Time fields follow the date overload: an object data source created once per name and
    	// then reused.
    	ObjectFieldMemoryDS rv = (ObjectFieldMemoryDS)this.dataSources.get(field.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectFieldMemoryDS(field);
                dataSources.put(field.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.tableField == null) {
                rv.tableField = field;
            }
        }
        return rv;
    }

    /**
     * Get an Integer time based data source for the given IntegerTimeBasedField
     */
    @Override
    IntegerTimeBasedFieldDataSource createDataSource(final IntegerTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	// Time-based data sources keep their back reference under differing member names (c,
    	// field, b), so each overload tests and fills the one its class has.
    	IntegerTimeBasedFieldMemoryDS rv = (IntegerTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new IntegerTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.c == null) {
                rv.c = tableField;
            }
        }
        return rv;
    }

    /**
     * Get a Long time based data source for the given LongTimeBasedField
     */
    @Override
    LongTimeBasedFieldDataSource createDataSource(final LongTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	// Long time-based fields get LongTimeBasedFieldMemoryDS, whose back reference is the
    	// member named field.
    	LongTimeBasedFieldMemoryDS rv = (LongTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new LongTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.field == null) {
                rv.field = tableField;
            }
        }
        return rv;
    }

    /**
     * Get a Double time based data source for the given DoubleTimeBasedField
     */
    @Override
    DoubleTimeBasedFieldDataSource createDataSource(final DoubleTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	// Double time-based fields get DoubleTimeBasedFieldMemoryDS, whose back reference is the
    	// member named b.
    	DoubleTimeBasedFieldMemoryDS rv = (DoubleTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new DoubleTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.b == null) {
                rv.b = tableField;
            }
        }
        return rv;
    }

    /**
     * Get a String time based data source for the given StringTimeBasedField
     */
    @Override
    ObjectTimeBasedFieldDataSource createDataSource(final StringTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	// String, point, polyline, polygon and vector time-based fields all map to
    	// ObjectTimeBasedFieldMemoryDS, so a name stored by one of them passes the cast for the
    	// others.
    	ObjectTimeBasedFieldMemoryDS rv = (ObjectTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.field == null) {
                rv.field = tableField;
            }
        }
        return rv;
    }

    /**
     * Get an object time based data source for the given PointTimeBasedField
     */
    @Override
    ObjectTimeBasedFieldDataSource createDataSource(final PointTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	ObjectTimeBasedFieldMemoryDS rv = (ObjectTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.field == null) {
                rv.field = tableField;
            }
        }
        return rv;
    }

    /**
     * Get an object time based data source for the given PolyLineTimeBasedField
     */
    @Override
    ObjectTimeBasedFieldDataSource createDataSource(final PolyLineTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	ObjectTimeBasedFieldMemoryDS rv = (ObjectTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.field == null) {
                rv.field = tableField;
            }
        }
        return rv;
    }

    /**
     * Get an object time based data source for the given PolygonTimeBasedField
     */
    @Override
    ObjectTimeBasedFieldDataSource createDataSource(final PolygonTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
    	ObjectTimeBasedFieldMemoryDS rv = (ObjectTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.field == null) {
                rv.field = tableField;
            }
        }
        return rv;
    }

    /**
     * Get an object time based data source for the given VectorGeographicFeatureTimeBasedField
     */
    @Override
    ObjectTimeBasedFieldDataSource createDataSource(final VectorGeographicFeatureTimeBasedField tableField) {
        boolean disabled = SearchableTableField.disabled;
        // Same steps as the other object time-based overloads; only the field type of the
        // parameter differs.
        ObjectTimeBasedFieldMemoryDS rv = (ObjectTimeBasedFieldMemoryDS)this.dataSources.get(tableField.getName());
        if (!disabled) {
            if (rv == null) {
                rv = new ObjectTimeBasedFieldMemoryDS(tableField);
                dataSources.put(tableField.getName(), rv);
            }
        }
        if (!disabled) {
            if (rv.field == null) {
                rv.field = tableField;
            }
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(final ObjectOutput out) throws IOException {
    	//store database format
    	out.writeInt(STORAGE_FORMAT);
    	
    	//writes dataSources
        out.writeObject(this.dataSources);
    }

    /* (non-Javadoc)
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
    	//skip stored database format
    	in.readInt();
    	
    	//reads dataSources
        this.dataSources = (HashMap)in.readObject();
    }

    /**
     * Creates a MemoryTableDataSource from the given Table
     */
    static MemoryTableDataSource fromTable(final Table table) {
        boolean disabled = SearchableTableField.disabled;
    	// Starts from an empty map, so no earlier store is consulted; fields with equal names
    	// overwrite each other, and the later field in the list wins.
    	MemoryTableDataSource rv = new MemoryTableDataSource();

        // Declared outside the loop and set again for each field before it is stored under that
        // field's name.
        FieldDataSource fieldDS = null;
        // Fields are handled in the table's list order, one map entry per field.
        for (int c = 0; c < table.fields.size(); ++c) {
            //gets data type
            Class dataType = table.fields.get(c).getDataType();
            // expectedDataType steps through the Integer, Double, Float, Short, Long and Boolean
            // DATA_TYPE constants; each block compares by identity and, on a miss, moves on to the
            // next type, so the order of the blocks is the order of the checks.
            Class expectedDataType = IntegerTableField.DATA_TYPE;
            // Breaking out of this labelled block skips the remaining type checks and goes
            // straight to storing fieldDS in the map.
            create:
            {
            if (!disabled) {
	            if (dataType == expectedDataType) {
	                IntegerTableField field = (IntegerTableField) table.fields.get(c);
	                // Built with the no-arg constructor, so tableField must be set here by hand,
	                // unlike in createDataSource.
	                IntegerFieldMemoryDS dataSource = new IntegerFieldMemoryDS();
	                dataSource.tableField = field;
	                // The data source takes the field's own pre-table array, not a copy, so both
	                // refer to one array and a change made through either is seen by the other.
	                dataSource.values = field.preTableDSFieldData;
	                fieldDS = dataSource;
	                break create;
	            }
	            expectedDataType = DoubleTableField.DATA_TYPE;
            }
            if (!disabled) {
	            if (dataType == expectedDataType) {
	                DoubleTableField field = (DoubleTableField) table.fields.get(c);
	                DoubleFieldMemoryDS dataSource = new DoubleFieldMemoryDS();
	                //we need both field data array
	                dataSource.tableField = field;
	                //and pre table data source field data
	                dataSource.values = field.preTableDSFieldData;
	                fieldDS = dataSource;
	                break create;
	            }
                expectedDataType = FloatTableField.DATA_TYPE;
            }
            if (!disabled) {
	            if (dataType == expectedDataType) {
	                FloatTableField field = (FloatTableField) table.fields.get(c);
	                FloatFieldMemoryDS dataSource = new FloatFieldMemoryDS();
	                //we need both field data array
	                dataSource.tableField = field;
	                //and pre table data source field data
	                dataSource.values = field.preTableDSFieldData;
	                fieldDS = dataSource;
	                break create;
	            }
	            expectedDataType = ShortTableField.DATA_TYPE;
            }
            if (!disabled) {
	            if (dataType == expectedDataType) {
	                ShortTableField field = (ShortTableField) table.fields.get(c);
	                ShortFieldMemoryDS dataSource = new ShortFieldMemoryDS();
	                //we need both field data array
	                dataSource.tableField = field;
	                //and pre table data source field data
	                dataSource.values = field.preTableDSFieldData;
	                fieldDS = dataSource;
	                break create;
	            }
	            expectedDataType = LongTableField.DATA_TYPE;
            }
            if (!disabled) {
	            if (dataType == expectedDataType) {
	                LongTableField field = (LongTableField) table.fields.get(c);
	                LongFieldMemoryDS dataSource = new LongFieldMemoryDS();
	                //we need both field data array
	                dataSource.tableField = field;
	                //and pre table data source field data
	                dataSource.values = field.preTableDSFieldData;
	                fieldDS = dataSource;
	                break create;
	            }
	            // The boolean block is the last one that uses break; after it the expected type is
	            // set to the boolean constant again.
	            expectedDataType = BooleanTableField.DATA_TYPE;
            }
            if (!disabled) {
	            if (dataType == expectedDataType) {
	                BooleanTableField field = (BooleanTableField) table.fields.get(c);
	                BooleanFieldMemoryDS dataSource = new BooleanFieldMemoryDS();
	                //we need both field data array
	                dataSource.tableField = field;
	                //and pre table data source field data
	                dataSource.values = field.preTableDSFieldData;
	                fieldDS = dataSource;
	                break create;
	            }
	            expectedDataType = BooleanTableField.DATA_TYPE;
            }
            // With the flag clear, any boolean field has already left the block above, so in
            // practice every remaining field takes the else branch.
            if (dataType == expectedDataType) {
                BooleanTableField field = (BooleanTableField) table.fields.get(c);
                BooleanFieldMemoryDS dataSource = new BooleanFieldMemoryDS();
                //we need both field data array
                dataSource.tableField = field;
                //and pre table data source field data
                dataSource.values = field.preTableDSFieldData;
                fieldDS = dataSource;
            }
            else {
                // Every field that is not numeric or boolean lands here: multi-locale fields are
                // checked first, then the object-valued kinds.
                AbstractTableField temp = table.fields.get(c);
                if (!disabled) {
	                // Multi-locale fields are matched with instanceof, not by comparing data types
	                // as in the other checks.
	                if (temp instanceof MultiLocaleTableField) {
	                    MultiLocaleTableField field = (MultiLocaleTableField) table.fields.get(c);
	                    // Keeps the whole locale map and also points values at the first array
	                    // that the map's values iterator returns; which locale that is depends on
	                    // the map's iteration order.
	                    MultiLocaleFieldMemoryDS dataSource = new MultiLocaleFieldMemoryDS();
	                    //we need both field data array
	                    dataSource.tableField = field;
	                    //and pre table data source field data
	                    dataSource.localeValues = field.savedLocaleData;
	                    //and a single values StringBaseArray
	                    dataSource.values = (StringBaseArray) dataSource.localeValues.values().iterator().next();
	                    fieldDS = dataSource;
	                    //end of field data source creation here
	                    break create;
	                }
	                temp = table.fields.get(c);
                }

                AbstractTableField field = temp;
                // One ObjectFieldMemoryDS class serves string, URL, date, time, point, polyline
                // and polygon fields; the copy block below decides how its values are filled.
                ObjectFieldMemoryDS dataSource = new ObjectFieldMemoryDS();
                dataSource.tableField = field;
                
                // The object kinds are matched on getDataType again, with expectedClass2 moving
                // through string, URL, date, time, point, polyline and polygon in that order.
                Class tempClass = field.getDataType();
                Class expectedClass2 = StringTableField.DATA_TYPE;
                // Breaking out of this block ends value filling; for a data type matching none of
                // the checks, values stay as the no-arg constructor left them.
                copy:
                {
                if (!disabled) {
	                // String values are copied one by one with add in index order into the data
	                // source's own values, so later changes to the pre-table array do not reach
	                // it. Example: a three-element array gives three add calls, for indexes 0, 1
	                // and 2; an empty one adds nothing.
	                if (tempClass == expectedClass2) {
	                    //time to get pre-table data source array
	                    StringBaseArray preArray = ((StringTableField) field).preTableDSFieldData;
	                    //and move data to field source object array
	                    for (int d = 0; d < preArray.size(); ++d) {
	                        dataSource.values.add(preArray.get(d));
	                        if (disabled) {
	                        	break copy;
	                        }
	                    }
	                    break copy;
	                }
	                tempClass = field.getDataType();
	                expectedClass2 = URLTableField.DATA_TYPE;
                }
                if (!disabled) {
	                // URL values are copied element by element in the same way as strings.
	                if (tempClass == expectedClass2) {
	                    //time to get pre-table data source array
	                    URLBaseArray preArray = ((URLTableField) field).preTableDSFieldData;
	                    //and move data to field source object array
	                    for (int d = 0; d < preArray.size(); ++d) {
	                        dataSource.values.add(preArray.get(d));
	                        if (disabled) {
	                        	break copy;
	                        }
	                    }
	                    break copy;
	                }
	                tempClass = field.getDataType();
	                expectedClass2 = DateTableField.DATA_TYPE;
                }
                if (!disabled) {
	                // Date values are copied element by element from the field's date pre-table
	                // array.
	                if (tempClass == expectedClass2) {
	                    //time to get pre-table data source array
	                    CDateBaseArray preArray = ((DateTableField) field).preTableDSFieldData;
	                    //and move data to field source object array
	                    for (int d = 0; d < preArray.size(); ++d) {
	                        dataSource.values.add(preArray.get(d));
	                        if (disabled) {
	                        	break copy;
	                        }
	                    }
	                    break copy;
	                }
	                tempClass = field.getDataType();
	                expectedClass2 = TimeTableField.DATA_TYPE;
                }
                if (!disabled) {
	                // Time values are copied element by element, the last of the copied kinds.
	                if (tempClass == expectedClass2) {
	                    //time to get pre-table data source array
	                    CTimeBaseArray preArray = ((TimeTableField) field).preTableDSFieldData;
	                    //and move data to field source object array
	                    for (int d = 0; d < preArray.size(); ++d) {
	                        dataSource.values.add(preArray.get(d));
	                        if (disabled) {
	                        	break copy;
	                        }
	                    }
	                    break copy;
	                }
	                tempClass = field.getDataType();
	                expectedClass2 = PointTableField.DATA_TYPE;
                }
                if (!disabled) {
	                // Point values are not copied: the field's pre-table array itself becomes the
	                // values array, so field and data source refer to one object.
	                if (tempClass == expectedClass2) {
	                    //pre-table data source array is used directly
	                    dataSource.values = ((PointTableField) field).preTableDSFieldData;
	                    break copy;
	                }
	                tempClass = field.getDataType();
	                expectedClass2 = PolyLineTableField.DATA_TYPE;
                }
                if (!disabled) {
	                // Polyline values also become the values array directly, with no copy.
	                if (tempClass == expectedClass2) {
	                    //pre-table data source array is used directly
	                    dataSource.values = ((PolyLineTableField) field).preTableDSFieldData;
	                    break copy;
	                }
	                tempClass = field.getDataType();
	                expectedClass2 = PolygonTableField.DATA_TYPE;
                }
                // The polygon check is the last one and sits outside the flag guard; when it
                // matches, the pre-table array is attached directly like the other geometry kinds.
                if (tempClass == expectedClass2) {
                    //pre-table data source array is used directly
                    dataSource.values = ((PolygonTableField) field).preTableDSFieldData;
                }
                }
                // Reached on every path through the object branch, whichever copy step matched, so
                // fieldDS always holds this object before it is stored.
                fieldDS = dataSource;
                //end of field data source creation here
            }
            }
            //fill up map for table data source
            rv.dataSources.put(table.fields.get(c).getName(), fieldDS);
            // With the flag set the loop ends after storing the first field, so the result holds
            // at most one entry.
            if (disabled) {
            	break;
            }
        }
        // A table with no fields gives a store with an empty map.
        return rv;
    }

    /**
     * Drops the data source of a removed field.
     */
    @Override
    protected void fieldRemoved(AbstractTableField f) {
        // Removal is by name alone, so whatever data source is stored under that name is dropped,
        // whatever its class; a name with no entry leaves the map unchanged.
        dataSources.remove(f.getName());
    }
}
