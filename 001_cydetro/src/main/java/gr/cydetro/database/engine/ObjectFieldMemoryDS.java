/*
 * Holds one column of object values in memory in an ObjectBaseArray, and each list-style method
 * passes its call straight to that array. Serialization writes the storage format number and then
 * the array; deserialization reads the number without checking it and replaces the array.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class ObjectFieldMemoryDS extends ObjectFieldDataSource {

    public static final int STORAGE_FORMAT = 1;
    final static long serialVersionUID = 12L;
    ObjectBaseArray values;
    AbstractTableField tableField = null;

    public ObjectFieldMemoryDS() {
        values = new ObjectBaseArray();
    }

    public ObjectFieldMemoryDS(AbstractTableField f) {
        values = new ObjectBaseArray();
        tableField = f;
    }

    public Object get(int index) {
        return values.get(index);
    }

    public int size() {
        return values.size();
    }

    /**
     * Returns true whatever happens, so the result cannot signal a rejected value.
     */
    public boolean add(Object o) {
        values.add(o);
        return true;
    }

    public boolean add(int index, Object o) {
        values.add(index, o);
        return true;
    }

    public void remove(int index) {
        values.remove(index);
    }

    public ArrayBase getData() {
        // Hands out the array's clone instead of the field itself.
        ArrayBase newData = (ArrayBase) values.clone();
        return newData;
    }

    public Object[] getDataArray() {
        return values.toArray();
    }

    public boolean set(int index, Object element) {
        values.set(index, element);
        return true;
    }

    public int indexOf(int offset, int size, Object value) {
        return values.indexOf(offset, size, value);

    }

    public void clear() {
        values.clear();
    }

    public void setSize(int newSize) {
        values.setSize(newSize);
    }

    /**
     * The int must come before the object, because readExternal reads them back in that order.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(STORAGE_FORMAT);

        out.writeObject(values);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // storage format marker, read and ignored
        in.readInt();

        // A stream holding any other object type fails here with a ClassCastException.
        values = (ObjectBaseArray) in.readObject();
    }

    void bindField(AbstractTableField f) {
        tableField = f;
    }
}
