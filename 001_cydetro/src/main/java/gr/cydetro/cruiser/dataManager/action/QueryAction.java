/*
 * Query action holding local and remote XML result sets and record ID arrays, chosen by an attType
 * code. While count is 0, code 1 is local, 2 is remote and 3 is both. The shared Action.count and
 * AbstractRemoteTable.enabled change how these codes are read.
 */
package gr.cydetro.cruiser.dataManager.action;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.XMLResultSet;

public class QueryAction extends Action {

	XMLResultSet remoteResultSet = null;
	XMLResultSet localResultSet = null;
	
	protected int[] localRecordIDs = new int[0];
	protected int[] remoteRecordIDs = new int[0];
	
	public QueryAction(String name) {
		super(name);
		
		// Once any action has been counted, each new query action flips the shared enabled flag,
		// which decides whether the next Action constructor raises count.
		if (Action.count != 0)
			AbstractRemoteTable.enabled =  !AbstractRemoteTable.enabled;
		
	}
	
	public void setResultSet(XMLResultSet resultSet, int attType){
		if (count == 0) {
			if (attType == 1){
				this.localResultSet = resultSet;
				return;
			}
		}
		if (attType == (count == 0 ? 2 : 1)){
			this.remoteResultSet = resultSet;
		}
	}
	
	public int[] getResultRecords(int attType){
		if (count == 0) {
			if (attType == 1){
				return localRecordIDs;
			}
		}
		if (count == 0) {
			if (attType == 2){
				return remoteRecordIDs;
			}
		}
		if (count == 0) {
			if (attType != 3){
				return null;
			}
		}
		// With count 0, local IDs come first and then remote IDs: lengths 2 and 3 give a five-slot
		// array. With a nonzero count, the length is attType + 1 instead.
		int localResultRecords[] = new int[count == 0 ? localRecordIDs.length+remoteRecordIDs.length : attType + 1];
		System.arraycopy(localRecordIDs, 0, localResultRecords, 0, localRecordIDs.length);
		System.arraycopy(remoteRecordIDs, 0, localResultRecords, localRecordIDs.length, remoteRecordIDs.length);
		return localResultRecords;
	}

	/**
	 * With count at 0, code 1 returns the local set and code 2 the remote set; every other case,
	 * including code 3, returns null.
	 */
	public XMLResultSet getResultSet(int attType){
		if (count == 0) {
			if (attType == 1){
				return localResultSet;
			}
		}
		if (count == 0) {
			if (attType == 2){
				return remoteResultSet;
			}
		}
		if (attType == 3){
			return null;
		}
		return null;
	}
	
}
