package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class ObjectFieldMemoryDS extends ObjectFieldDataSource {

    public static final int STORAGE_FORMAT = 1;
    final static long serialVersionUID = 12L;
    ObjectBaseArray data;
    AbstractTableField field = null;

    /**
     * No-arg constructor is required for Externalizable reading; field stays null until setField
     * is called.
     */
    public ObjectFieldMemoryDS() {
        data = new ObjectBaseArray();
    }

    public ObjectFieldMemoryDS(AbstractTableField f) {
        data = new ObjectBaseArray();
        field = f;
    }

    public Object get(int index) {
        return data.get(index);
    }

    public int size() {
        return data.size();
    }

    /**
     * Always reports true; failures surface only as exceptions from the array.
     */
    public boolean add(Object o) {
        data.add(o);
        return true;
    }

    public boolean add(int index, Object o) {
        data.add(index, o);
        return true;
    }

    public void remove(int index) {
        data.remove(index);
    }

    public ArrayBase getData() {
        // Returns a clone so callers cannot change this column's contents through the returned
        // array.
        ArrayBase newData = (ArrayBase) data.clone();
        return newData;
    }

    public Object[] getDataArray() {
        return data.toArray();
    }

    public boolean set(int index, Object element) {
        data.set(index, element);
        return true;
    }

    public int indexOf(int offset, int size, Object value) {
        return data.indexOf(offset, size, value);

    }

    public void clear() {
        data.clear();
    }

    public void setSize(int newSize) {
        data.setSize(newSize);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes a format marker before the array so readers can tell layouts apart; readExternal
        // must consume it first, in the same order.
        out.writeInt(STORAGE_FORMAT);

        out.writeObject(data);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // storage format marker, read and ignored
        in.readInt();

        // The cast must match what writeExternal wrote; a stream holding another type fails here
        // with ClassCastException.
        data = (ObjectBaseArray) in.readObject();
    }

    void setField(AbstractTableField f) {
        field = f;
    }
}
