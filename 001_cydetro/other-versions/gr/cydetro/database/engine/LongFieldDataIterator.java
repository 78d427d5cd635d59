/*
 * Walks a long field in the order given by a record set, with a holding row indices and b the
 * current position in it. Each read maps a.get(position) to a row and returns that row's value
 * through b_4.
 */
package gr.cydetro.database.engine;

/**
*    Iterate over the elements of a field, row by row
*/
public class LongFieldDataIterator extends FieldDataIterator  {

    LongTableField field = null;



    public LongFieldDataIterator(LongFieldDataIterator fi) {
        a = fi.a;
        b = fi.b;
        field = fi.field;
    }

    public LongFieldDataIterator(RecordSet indices, int location, LongTableField field) {
        a = indices;
        b = location;
        this.field = field;
    }

    public AbstractTableField getField() {

        return field;
    }

    public Object clone() {
        return new LongFieldDataIterator(this);
    }

    public boolean equals(FieldDataIterator fi) {
        // Compares references, so iterators are equal only when they share the same record set,
        // position and field.
        if (fi.b != b) return false;
        if (fi.a != a ) return false;
        if (fi.getField() != field) return false;
        return true;
    }

    public long get() {
        return field.b_4(a.get(b));
    }

    public long nextElement() {
        // Reads at the current position and then advances b. For example, at b=3 it reads a.get(3)
        // and leaves b at 4.
        return field.b_4(a.get(b++));
    }

    public long get(int off) {
        return field.b_4(a.get(b+off));
    }

}
