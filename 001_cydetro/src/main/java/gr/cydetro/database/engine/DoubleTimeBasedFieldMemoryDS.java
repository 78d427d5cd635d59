/*
 * Keeps each record's series in memory as a pair of data sources, one for times and one for
 * values, which are passed together to add(index, tds, dfs). Both add overloads build that pair
 * while holding the write lock from a, and finally releases it even if add throws. writeExternal
 * and readExternal must keep the same order: format number, then value list, then time list.
 */
package gr.cydetro.database.engine;

import gr.cydetro.database.engine.timeSeries.TimeSeriesDoubleData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

class DoubleTimeBasedFieldMemoryDS extends DoubleTimeBasedFieldDataSource {

    public DoubleTimeBasedFieldMemoryDS() {
    }

    public DoubleTimeBasedFieldMemoryDS( DoubleTimeBasedField field ) {
        this.b = field;
    }

    /**
     * Appends at the end, since size() is one past the last index.
     */
    public boolean add( double value ) {
        return add( size(), value );
    }

    public boolean add( int index, double value ) {
        a.writeLock(  ).lock(  );

        try {
            TimeSeriesMemoryDS tds = new TimeSeriesMemoryDS( b );
            DoubleFieldMemoryDS dfs = new DoubleFieldMemoryDS( b );
            // A single value gets one point stamped with b.o.getCurrentTime().
            tds.add( b.o.getCurrentTime(  ) );
            dfs.add( value );
            add( index, tds, dfs );
            return true;
        } finally {
            a.writeLock(  ).unlock(  );
        }
    }

    public boolean add( int index, TimeSeriesDoubleData tsd ) {
        a.writeLock(  ).lock(  );

        try {
            TimeSeriesMemoryDS tds = new TimeSeriesMemoryDS( b );
            DoubleFieldMemoryDS dfs = new DoubleFieldMemoryDS( b );
// A null series yields an empty pair rather than an error. Otherwise point i's time and value go
// to the same position in both lists.
int i = 0, max = ( tsd == null ) ? 0 : tsd.size(  );

for ( ; i < max; i++){
            tds.add( tsd.getTimeAt(i) );
            dfs.add( tsd.getValAt(i) );}
            add( index, tds, dfs );
            return true;
        } finally {
            a.writeLock(  ).unlock(  );
        }
    }

    public void writeExternal( ObjectOutput oos ) throws IOException {
        oos.writeInt( STORAGE_FORMAT );
        oos.writeObject( dataSourceList );
        oos.writeObject( timeDataSourceList );
    }

    public void readExternal( ObjectInput ois )
        throws IOException, ClassNotFoundException {
        // The format number is read and discarded.
        ois.readInt(  );
        dataSourceList = (ArrayList) ois.readObject(  );
        timeDataSourceList = (ArrayList) ois.readObject(  );
    }

    public static final int STORAGE_FORMAT = 1;
    static final long serialVersionUID = 12l;
}
