package gr.cydetro.database.engine;

/**
 * Abstract superclass for the underlying data stores for fields in a <code>Database</code>.
 * <p>
 * Each method creates the type-specific data source that stores the values
 * of the <code>TableField</code> passed as its argument.
 */
public abstract class TableDataSource {
    static final long serialVersionUID = 12L;
   
    /**
     * Creates the data source for an <code>IntegerTableField</code>.
     * @param field the <code>IntegerTableField</code> whose value we are storing.
     * @return an instance of an <code>IntegerFieldDataSource</code>
     */
    abstract IntegerFieldDataSource createDataSource(IntegerTableField field);   

    /**
     * Creates the data source for a <code>DoubleTableField</code>.
     * @param field the <code>DoubleTableField</code> whose value we are storing.
     * @return an instance of a <code>DoubleFieldDataSource</code>
     */
    abstract DoubleFieldDataSource createDataSource(DoubleTableField field);
    
    /**
     * Creates the data source for a <code>ShortTableField</code>.
     * @param field the <code>ShortTableField</code> whose value we are storing.
     * @return an instance of a <code>ShortFieldDataSource</code>
     */
    abstract ShortFieldDataSource createDataSource(ShortTableField field);
    
    /**
     * Creates the data source for a <code>LongTableField</code>.
     * @param field the <code>LongTableField</code> whose value we are storing.
     * @return an instance of a <code>LongFieldDataSource</code>
     */
    abstract LongFieldDataSource createDataSource(LongTableField field);
    
    
    /**
     * Creates the data source for a <code>FloatTableField</code>.
     * @param field the <code>FloatTableField</code> whose value we are storing.
     * @return an instance of a <code>FloatFieldDataSource</code>
     */
    abstract FloatFieldDataSource createDataSource(FloatTableField field);
    
    /**
     * Creates the data source for a <code>BooleanTableField</code>.
     * @param field the <code>BooleanTableField</code> whose value we are storing.
     * @return an instance of a <code>BooleanFieldDataSource</code>
     */
    abstract BooleanFieldDataSource createDataSource(BooleanTableField field);
    
    /**
     * Creates the data source for a <code>URLTableField</code>.
     * 
     * @param field the <code>URLTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(URLTableField field);
    
    /**
     * Creates the data source for a <code>DateTableField</code>.
     * 
     * @param field the <code>DateTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(DateTableField field);
    
    /**
     * Creates the data source for a <code>TimeTableField</code>.
     * 
     * @param field the <code>TimeTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(TimeTableField field);
    
    /**
     * Creates the data source for a <code>StringTableField</code>.
     * 
     * @param field the <code>StringTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(StringTableField field);
    
    /**
     * Creates the data source for a <code>MultiLocaleTableField</code>.
     * @param field the <code>MultiLocaleTableField</code> whose value we are storing.
     * @return an instance of a <code>MultiLocaleFieldDataSource</code>
     */
    abstract MultiLocaleFieldDataSource createDataSource(MultiLocaleTableField field);
    
    /**
     * Creates the data source for a <code>ByteArrayTableField</code>.
     * @param field the <code>ByteArrayTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(ByteArrayTableField field);
    
    /**
     * Creates the data source for a <code>PointTableField</code>.
     * @param field the <code>PointTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(PointTableField field);
    
    /**
     * Creates the data source for a <code>PolyLineTableField</code>.
     * @param field the <code>PolyLineTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(PolyLineTableField field);
    
    /**
     * Creates the data source for a <code>PolygonTableField</code>.
     * @param field the <code>PolygonTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(PolygonTableField field);
    
    /**
     * Creates the data source for a <code>VectorGeographicFeatureTableField</code>.
     * @param field the <code>VectorGeographicFeatureTableField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(VectorGeographicFeatureTableField field);
    
        /**
     * Creates the data source for an <code>IntegerTimeBasedField</code>.
     * @param field the <code>IntegerTimeBasedField</code> whose value we are storing.
     * @return an instance of an <code>IntegerTimeBasedFieldDataSource</code>
     */
    abstract IntegerTimeBasedFieldDataSource createDataSource(IntegerTimeBasedField field);
    
    /**
     * Creates the data source for a <code>LongTimeBasedField</code>.
     * @param field the <code>LongTimeBasedField</code> whose value we are storing.
     * @return an instance of a <code>LongTimeBasedFieldDataSource</code>
     */
    abstract LongTimeBasedFieldDataSource createDataSource(LongTimeBasedField field);
    
    
    /**
     * Creates the data source for a <code>DoubleTimeBasedField</code>.
     * @param field the <code>DoubleTimeBasedField</code> whose value we are storing.
     * @return an instance of a <code>DoubleTimeBasedFieldDataSource</code>
     */
    abstract DoubleTimeBasedFieldDataSource createDataSource(DoubleTimeBasedField field);
    
    
    /**
     * Creates the data source for a <code>StringTimeBasedField</code>.
     * 
     * @param field the <code>StringTimeBasedField</code> whose value we are storing.
     * @return an instance of an <code>ObjectTimeBasedFieldDataSource</code>
     */
    abstract ObjectTimeBasedFieldDataSource createDataSource(StringTimeBasedField field);
    
    /**
     * Creates the data source for a <code>PointTimeBasedField</code>.
     * @param field the <code>PointTimeBasedField</code> whose value we are storing.
     * @return an instance of an <code>ObjectTimeBasedFieldDataSource</code>
     */
    abstract ObjectTimeBasedFieldDataSource createDataSource(PointTimeBasedField field);
    
    /**
     * Creates the data source for a <code>PolyLineTimeBasedField</code>.
     * @param field the <code>PolyLineTimeBasedField</code> whose value we are storing.
     * @return an instance of an <code>ObjectTimeBasedFieldDataSource</code>
     */
    abstract ObjectTimeBasedFieldDataSource createDataSource(PolyLineTimeBasedField field);
        
    /**
     * Creates the data source for a <code>PolygonTimeBasedField</code>.
     * @param field the <code>PolygonTimeBasedField</code> whose value we are storing.
     * @return an instance of an <code>ObjectTimeBasedFieldDataSource</code>
     */
    abstract ObjectTimeBasedFieldDataSource createDataSource(PolygonTimeBasedField field);
    
    /**
     * Creates the data source for a <code>VectorGeographicFeatureTimeBasedField</code>.
     * @param field the <code>VectorGeographicFeatureTimeBasedField</code> whose value we are storing.
     * @return an instance of an <code>ObjectFieldDataSource</code>
     */
    abstract ObjectFieldDataSource createDataSource(VectorGeographicFeatureTimeBasedField field);
    

    /**
     * Called when a field is removed from the table: the source of the field is dropped, so that a
     * new field of the same name starts empty.
     */
    protected abstract void fieldRemoved(AbstractTableField f);
}
