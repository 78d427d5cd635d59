/*
 * Keeps a long field's values in memory in a Trove TLongArrayList and serves the data-source
 * operations directly from that list. On serialization only a format number and the list are
 * written. The owning LongTableField is not written, so setField must restore that link after
 * reading.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.LngBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class LongFieldMemoryDS extends LongFieldDataSource {

    public static final int STORAGE_FORMAT = 1;

    //Internal use only
    static final long serialVersionUID = 12L;

    LongTableField field=null;
    TLongArrayList values=new TLongArrayList();
    
    public LongFieldMemoryDS() { }

 public LongFieldMemoryDS(LongTableField field) {
        this.field = field;
    }
    
    @Override
    public long get(int index) {
        return values.get(index);
    }
    
    @Override
    public int size() {
        return values.size();
    }

    @Override
    public void add(long value) {
        values.add(value);
    }

    @Override
    public void remove(int index) {
        values.remove(index);
    }

    @Override
    public ArrayBase getData() {
        LngBaseArray baseData = new LngBaseArray(values.size());
        for (int k=0, cnt=values.size(); k<cnt; k++) {
            baseData.add(values.get(k));
        }
        return baseData;
    }
    
    @Override
    public TLongArrayList getLongList() {
        // A clone is returned, so a caller changing the list does not alter the stored values.
        return (TLongArrayList) values.clone();
    }
    
    @Override
    public Object[] getDataArray() {
        Number[] data = new Long[size()];
        for (int i=0; i<data.length; i++) {
          // Values that LongTableField.isNull reports as null become Java null entries instead of
          // boxed numbers.
          data[i] = (LongTableField.isNull(get(i)))?null:new Long(get(i));
        }
        return data;
    }

    @Override
    public void set(int index, Object value) {
        set(index, ((Number)value).longValue());
    }
    
    /**
     * A non-Number argument to the Object overload above fails with ClassCastException before
     * reaching this method.
     */
    @Override
    public void set(int index, long value) {
        values.set(index, value);
    }

    @Override
    public int indexOf(int fromIndex, int toIndex, long value) {
        return values.indexOf(fromIndex, toIndex, value);
    }

    @Override
    public void clear() {
        values.clear();
    }
    
    @Override
    public void setSize(int size) {
        // Only reserves capacity, so size() is unchanged and no elements are added.
        values.ensureCapacity(size);
    }

    public void writeExternal(ObjectOutput oo) throws IOException {
        oo.writeInt(STORAGE_FORMAT);
        oo.writeObject(values);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
         // The format number is read and discarded, and the list that follows is taken as it is.
         in.readInt();
         values = (TLongArrayList) in.readObject();
    }

    @Override
    void setField(AbstractTableField field) {
        // Fails with ClassCastException unless the field is a LongTableField.
        this.field = (LongTableField)field;
    }
}
