package gr.cydetro.database.engine;

import gr.cydetro.database.engine.timeSeries.TimeSeriesIntData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
*    <p>Time based Integer field data source stored to memory</p>
*/

class IntegerTimeBasedFieldMemoryDS extends IntegerTimeBasedFieldDataSource {

    /** Storage format version written to streams */
    public static final int STORAGE_FORMAT = 1;

    /** do not alter!! */
    static final long serialVersionUID = 12L;


    public IntegerTimeBasedFieldMemoryDS() {

    }

    public IntegerTimeBasedFieldMemoryDS(IntegerTimeBasedField fld) {
        c = fld;
    }

    public boolean add(int element) {
        return add(size(), element);
    }

    public boolean add(int index, int element) {
        TimeSeriesMemoryDS tsd = new TimeSeriesMemoryDS(c);
        tsd.add(c.o.getCurrentTime());
        IntegerFieldMemoryDS cds = new IntegerFieldMemoryDS(c);
        cds.add(element);
        add(index, tsd, cds);
        return true;
    }

    public boolean add(int index, TimeSeriesIntData element) {
        TimeSeriesMemoryDS tsd = new TimeSeriesMemoryDS(c);
        IntegerFieldMemoryDS cds = new IntegerFieldMemoryDS(c);

        int i=0, mc=element==null? 0: element.size();
        while (i < mc) {
            tsd.add(element.getTimeAt(i));
            cds.add(element.getValAt(i));
            i++;
        }

        add(index, tsd, cds);
        return true;
    }

    /**
    *	Writes this object to the given outputstream.
    *
    *	@param  out the stream to write the object's data
    *
    *	@serialData Writes 1 Integer -> The storage format
    *				Then writes the time and value lists
    */
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(STORAGE_FORMAT);
        out.writeObject(a);
        out.writeObject(b);
    }


    /**
    *	Reads into this object from the given inputstream.
    *
    *	@param  in  the stream to read the object's data from
    */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        in.readInt(); // storage format, not checked
        a = (ArrayList)in.readObject();
        b = (ArrayList)in.readObject();
    }

}
