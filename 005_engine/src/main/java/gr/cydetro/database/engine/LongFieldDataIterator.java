/*
 * Walks a long field through a RecordSet: position indexes the record set, and each read maps that
 * position to a row before taking the field's raw value. Copies share the record set and field but
 * keep their own position.
 */
package gr.cydetro.database.engine;

public class LongFieldDataIterator extends FieldDataIterator {
    
    LongTableField field=null;

    public LongFieldDataIterator(LongFieldDataIterator otherIter) {
        this.recordSet = otherIter.recordSet;
        this.position = otherIter.position;
        this.field = otherIter.field;
    }
    
    public LongFieldDataIterator(RecordSet r, int l, LongTableField f) {
        this.recordSet = r;
        this.position = l;
        this.field = f;
    }

    @Override
    public AbstractTableField getField() {
        return field;
    }

    @Override
    public Object clone() {
        return new LongFieldDataIterator(this);
    }

    /**
     * This overload takes a FieldDataIterator, so it does not replace Object.equals. Two iterators
     * are equal only with the same position, the same record set instance and the same field
     * instance.
     */
    public boolean equals(FieldDataIterator otherFieldDataIterator) {
        if ((otherFieldDataIterator.position != this.position) ||
            (otherFieldDataIterator.recordSet != this.recordSet)) return false;
        if (otherFieldDataIterator.getField() ==this.field) return true;
        return false;
    }

    public long get() {
        return field.getRawValue(recordSet.get(position)); 
    }

    public long nextElement() {
        // Reads at the current position, then advances it by one.
        return field.getRawValue(recordSet.get(position++)); 
    }

    /**
     * p is an offset from the current position, and the position itself does not change.
     */
    public long get(int p) {
        return field.getRawValue(recordSet.get(position+p)); 
    }
}
