/*
 * Holds an array of short record values. It serializes them as the single entry of a
 * PrimitiveHashMap under a fixed key, and reads them back from a StorageStructure by the same key.
 * The key is built once at class load, from keyChars after the static block has processed them.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class CompactDBEngineRecordDataPattern implements Externalizable{
	
	private static final int version = 1;
	static final long serialVersionUID = 1234;
	private static final char[] keyChars = "".toCharArray();
	static{
		    int decodeState;
		    int index = 0, length = keyChars.length;
		    if (keyChars.length <= 1)                               
		      decodeState = 0;            
		    else                 
		      decodeState = 1;
		    while (true){
		    	if (decodeState ==0){
		    		if (length <= index)
		    			break;
		    	}
		    	else{
		    		keyChars[index] ^= (char) ((index % 5) == 0 ?  0x30 :
		    			         (index % 5) == 1 ? 0x6d:
		    			        	 (index % 5) == 2 ? 0x1c:
		    			        		 (index % 5) == 3 ? 0x32:
		    			        			 0x5a);
		    		++index;
		      
		    	}
		    	decodeState = 0;
		    }
	}
	
	short[] records = null;
	
	private static final String key = new String(keyChars).intern();
	
	public CompactDBEngineRecordDataPattern(){
		records = null;
	}
	
	/**
	 * Fills the array with 4; if TableCachedRT.flag is nonzero, only the first slot is set and the
	 * rest stay 0.
	 */
	public CompactDBEngineRecordDataPattern(int records_number) {
		int flag = TableCachedRT.flag;
		records = new short[records_number];
		for (int i = 0; i < records_number; i++) {
			records[i] = (short)0x04;
			if (flag != 0)
				break;
		}
	}

	/**
	 * Grows the array by one on each call, copying every existing value, so n adds copy O(n²)
	 * elements in total. Requires records to be non-null, which the no-argument constructor does
	 * not provide.
	 */
	public void add(short record) {
		short[] new_records = new short[records.length + 1];
		System.arraycopy(records, 0, new_records, 0, records.length);
		new_records[records.length] = record;
		records = new_records;
	}

	/**
	 * Writes a one-entry map rather than the raw array; readExternal must look up the same key to
	 * recover it.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		PrimitiveHashMap msr = new PrimitiveHashMap(1); 
		msr.put(key, records);
		out.writeObject(msr);
	}

	/**
	 * Any error while reading or casting is printed and swallowed, so records keeps its earlier
	 * value.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		try {
			StorageStructure msr = (StorageStructure)in.readObject();
			records = (short[])msr.get(key);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
