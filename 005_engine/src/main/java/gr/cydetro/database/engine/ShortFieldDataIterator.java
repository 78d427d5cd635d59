/*
 * Walks a record set and reads short values from a ShortTableField: position indexes the record
 * set, and the entry found there is the row passed to shortAt.
 */
package gr.cydetro.database.engine;

/**
 * An {@link FieldDataIterator field iterator} specific for short return type
 *
 * @see FieldDataIterator
 */
public class ShortFieldDataIterator extends FieldDataIterator
{
    ShortTableField field = null;
    
    /**
     * The copy shares the record set and field but keeps its own position, so clone yields an
     * independent cursor.
     */
    public ShortFieldDataIterator(ShortFieldDataIterator iterator)
    {
        super.recordSet = iterator.recordSet;
        super.position = iterator.position;
        field = iterator.field;
    }
    
    public ShortFieldDataIterator(RecordSet rset, int offset, ShortTableField field1)
    {
        recordSet = rset;
        position = offset;
        field = field1;
    }
    
    @Override
    public gr.cydetro.database.engine.AbstractTableField getField()
    {
        return field;
    }
    
    @Override
    public Object clone()
    {
        return new ShortFieldDataIterator(this);
    }
    
    /**
     * Equal only when the positions match and the record set and field are the same instances.
     */
    public boolean equals(FieldDataIterator rEnu)
    {
        if(rEnu.position != position)
            return false;
        if(rEnu.recordSet != recordSet)
            return false;
        return rEnu.getField() == field;
    }
    
    public short get()
    {
        return field.shortAt(recordSet.get(position));
    }

    public short nextElement()
    {
        // Reads the current row, then advances position by one.
        return field.shortAt(recordSet.get(position++));
    }
    
    /**
     * index is relative to the current position and does not move it.
     */
    public short get(int index){
        return field.shortAt(recordSet.get(position+index));
    }
    
}
