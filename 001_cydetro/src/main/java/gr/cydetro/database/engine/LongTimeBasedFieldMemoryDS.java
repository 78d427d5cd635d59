/*
 * Keeps a long time-based field's cells in memory, each cell as a pair of stores: one of time
 * stamps and one of the values paired with them. Single values are stamped with the table's
 * current time; a whole series is copied pair by pair. Persistence writes a format number, then
 * both lists, read back in the same order.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.LngBaseArray;
import gr.cydetro.database.engine.timeSeries.TimeSeriesLongData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

class LongTimeBasedFieldMemoryDS extends LongTimeBasedFieldDataSource {
	static final long serialVersionUID = 12L;
	LngBaseArray buffer = new LngBaseArray();

	public LongTimeBasedFieldMemoryDS() {
	}

	public LongTimeBasedFieldMemoryDS(LongTimeBasedField field) {
		this.field = field;
	}

	public boolean add(long o) {
		return add(size(), o);
	}

	public boolean add(int i, long o) {
		TimeSeriesMemoryDS that = new TimeSeriesMemoryDS(field);
		LongFieldMemoryDS val = new LongFieldMemoryDS(field);
		// The value is added only if the time stamp was accepted; if either add fails, false is
		// returned and the pair is not stored.
		boolean result = that.add(field.table.getCurrentTime());
		result = result ? val.add(o) : false;
		if(!result)
			return false;
		this.add(i, that, val);
		return true;
	}

	public boolean add(int i, TimeSeriesLongData data) {
		TimeSeriesMemoryDS that = new TimeSeriesMemoryDS(field);
		LongFieldMemoryDS val = new LongFieldMemoryDS(field);
		// A null series gives an empty pair of stores, which is still stored at index i.
		int max = data == null ? 0 : data.size();
		for(int j=0; j<max;++j) {
			that.add(data.getTimeAt(j));
			val.add(data.getValAt(j));
		}
		this.add(i, that, val);
		return true;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Persistence
	//

	/** Version of this class's storage format */
	public static final int STORAGE_FORMAT = 1;
	
	public void writeExternal(ObjectOutput out) throws IOException {
		// Version of this format
		out.writeInt(STORAGE_FORMAT);

		// field inner data
		out.writeObject(timeSeriesList); // ArrayList<TimeSeriesMemoryDS>
		out.writeObject(dataSources); // ArrayList<LongFieldMemoryDS>
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Version of this format
		in.readInt();

		// field inner data
		timeSeriesList = (ArrayList)in.readObject(); // ArrayList<TimeSeriesMemoryDS>
		dataSources = (ArrayList)in.readObject(); // ArrayList<LongFieldMemoryDS>
	}
}
