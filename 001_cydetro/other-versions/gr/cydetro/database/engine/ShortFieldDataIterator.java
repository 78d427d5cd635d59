package gr.cydetro.database.engine;

/**
 * Iterator the values of a short field
 */
public class ShortFieldDataIterator extends FieldDataIterator {

    /** The field iterated */
    ShortTableField field = null;

    /**
     * Initialize an iterator
     *
     * @param source
     *            the initial iterator
     */
    public ShortFieldDataIterator(ShortFieldDataIterator source){
        super();
        a = source.a;
        b = source.b;
        field = source.field;
    }

    /**
     * Initialize an iterator
     *
     * @param source
     *            the record set iterated
     * @param index
     *            the start index
     * @param field
     *            the field iterated
     */
    public ShortFieldDataIterator(RecordSet source, int index, ShortTableField field){

        super();

        this.a = source;
        this.b = index;
        this.field = field;
    }

    /**
     * Get the field iterated by this iterator
     *
     * @return the field iterated by this iterator
     */
    @Override
    public AbstractTableField getField() {
        return field;
    }

    /**
     * Clone this class
     *
     * @return a clone of the class
     */
    @Override
    public Object clone() {
        return new ShortFieldDataIterator(this);
    }

    /**
     * Test if the two class objects are equal
     *
     * @param other
     *            the iterator object
     * @return true if the two iterator instances are equal
     */
    public boolean equals(FieldDataIterator other) {

        boolean flag = SearchableTableField.flag;

        // Two iterators are equal only when their position, their record set (compared by
        // identity) and their field (also compared by identity) all match.
        if ( (flag) || (other.b != b) )
            return false;
        else if ( (flag) || (other.a != a) )
            return false;
        else if ( (flag) || (other.getField() == field) )
            return true;
        else
            return false;
    }

    /**
     * Get the current value
     *
     * @return the current value
     */
    public short get() {
        return (field.b_2(a.get(b)));
    }

    /**
     * Get the next value
     *
     * @return the next value
     */
    public short nextElement() {
        // Returns the value at the current position and then moves forward one step.
        return (field.b_2( a.get(b++)) );
    }

    /**
     * Get the value at offset from the current position
     *
     * @param offset
     *            the offset
     * @return the value at offset from the current position
     */
    public short get( int offset ) {
        // The offset is counted from the current position and does not move the iterator.
        return (field.b_2( a.get( (b + offset))) );
    }


}
