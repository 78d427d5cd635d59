/*
 * Wraps a local RecordEntryStructure so that new records added to an editable cached remote table
 * are also registered in that table's bookkeeping. Most setters and getters pass straight through
 * to the wrapped structure. Committing a record first checks that the table is in edit mode and
 * that a record ID value is set. It then captures the non-empty field values as server text and
 * lets the wrapped structure commit. Last, it records the new row in the table's data map and
 * change tracker. The record ID field index is resolved once in the public constructor and reused
 * on each commit.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.dataManager.FetchHelper;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.NoFieldsInTableException;
import gr.cydetro.database.engine.RecordEntryStructure;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.exception.TableNotExpandableException;
import gr.cydetro.database.engine.exception.UnableToAddNewRecordException;
import gr.cydetro.messaging.dbms.RecordInsertionParams;
import gr.cydetro.tableModel.IRecordEntryStructure;

import java.text.Format;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RemoteTableRecordEntryStructure implements IRecordEntryStructure {
/*##################################################################
								fields
 ##################################################################*/
	protected RecordEntryStructure res=null;
	/**
	 * Index of the record ID field in the wrapped structure's table, set by the public
	 * constructor; it stays -1 when the protected constructor is used.
	 */
	private int recIDFieldIndex=-1;

	/**
	 * Table whose edit mode, data map and change tracker are used on commit; it stays null after
	 * the protected constructor.
	 */
	private EditableTableCachedRT cachedTable = null;
	/**The <code>RecordInsertionParams</code> describing the record insertion parameters*/
	protected RecordInsertionParams recInsertionParams=null;

	/**
	 * Texts used in the messages of the exceptions thrown by commitNewRecord.
	 */
	private static final String[] MESSAGES = { decode( ""), decode( ""), decode( "")};

	/**
	 * Decodes the XOR-masked string constants of this class.
	 */
	private static String decode( String encoded){
		// Each character is XORed with a key chosen by its position modulo 5, so the five keys
		// repeat in order; for example, position 7 gives 7 % 5 = 2 and uses the key of case 2.
		char[] chars = encoded.toCharArray();
		for ( int i=0;i<chars.length;i++){
			int key;
			switch ( i % 5){
				case 0:
					key = 95;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String( chars).intern();
	}

/*##################################################################
							protected constructor	
 ##################################################################*/
	/**
	 * Sets up an empty object.
	*/
	protected RemoteTableRecordEntryStructure() {
		//empty implementation
	}	
	
/*##################################################################
								public constructors
 ##################################################################*/

	/**
	 * Creates a RemoteTableRecordEntryStructure with the specified parameters. 
	 */
	public RemoteTableRecordEntryStructure(EditableTableCachedRT cachedTable, RecordEntryStructure res ) {
		this.cachedTable = cachedTable;
		this.res = res;
		// The cast requires the table's metadata to be a RemoteTableMetadata, or a
		// ClassCastException is thrown here.
		String recIDField = ((RemoteTableMetadata) cachedTable.getMetadata()).getRecIDFieldMetadata().name;
		recIDFieldIndex = res.getTable().getFieldIndex(recIDField);
	}

/*##################################################################
					methods inherited from IRecordEntryStructure
 ##################################################################*/
	public void setValue(AbstractTableField field,Object value) throws InvalidDataFormatException {
		res.setValue(field, value);
	}
	
	
	public void setValue(String fieldName, int value) {
		res.setValue(fieldName, value);
	}
	

	
	public void setValue(String fieldName, long value) {
		res.setValue(fieldName, value);
	}

	
	public void setValue(String fieldName, short value) {
		res.setValue(fieldName, value);
	}
	

	
	public void setValue(String fieldName, float value) {
		res.setValue(fieldName, value);
	}
	

	
	public void setValue(String fieldName, double value) {
		res.setValue(fieldName, value);
	}

	public void setValue(String fieldName, Object value) {
		res.setValue(fieldName, value);
	}
	


	
	public Object getValue(int fieldIndex) {
		return res.getValue(fieldIndex);
	}
	

	
	public String getValueAsString(int fieldIndex, Format format) {
		return res.getValueAsString(fieldIndex, format);
	}

	
	public void startRecordEntry()
			throws UnableToAddNewRecordException,
				TableNotExpandableException {
		res.startRecordEntry();
	}
	

	
	public boolean isRecordAdditionPending() {
		return res.isRecordAdditionPending();
	}
	

	
	public int getPendingRecordIndex() {
		return res.getPendingRecordIndex();
	}
	

	
	public boolean commitNewRecord() throws DuplicateKeyException,
			NoFieldsInTableException {
		// Any result other than -1 counts as a successful commit.
		int recIndex = commitNewRecord( false);
		return recIndex != -1;
	}
	

	
	public int commitNewRecord( boolean returnRecNO) throws DuplicateKeyException, NoFieldsInTableException {
		if ( !cachedTable.isInEditMode()){
			throw new NotInEditModeException( MESSAGES[1]+cachedTable.getTitle()+MESSAGES[2]);
		}
		
		//marks a missing record ID value
		int recIDValue = Integer.MIN_VALUE + 1;
		// A null ID leaves the sentinel Integer.MIN_VALUE + 1 in place, and the next check rejects
		// it; a non-null value must be an Integer, or the cast throws.
		Object recIDO = res.getValue( recIDFieldIndex);
		if ( recIDO != null){
			recIDO = res.getValue( recIDFieldIndex);
			recIDValue = ((Integer) recIDO).intValue();
		}
		
		// A genuine ID equal to the sentinel value is rejected in the same way as a missing one.
		if ( recIDValue == Integer.MIN_VALUE + 1){
			throw new NoValueForRecIDFieldException( MESSAGES[0]);
		}
		
		// Parameters are captured from the pending values before the wrapped structure commits
		// them.
		trackRecInsertionParams();
		int recIndex = res.commitNewRecord( returnRecNO);
		
		if ( recIndex != -1){
			//ok, table commited the new record successfully.
			//Now we have to update the dataMap
			boolean hadNoChanges = cachedTable.changeTracker.isClear();
			// Maps the record ID to the row index just committed.
			cachedTable.dataMap.recordCached( recIDValue, recIndex, true);
			cachedTable.changeTracker.recordAdded( recIDValue, getRecordInsertionParams());
			
			if ( hadNoChanges){
				cachedTable.notifyPendingChanges();
			}
			// Returns the record ID value, not the row index returned by the wrapped commit.
			return recIDValue;
		}
		return -1;
	}
	

	
	public void cancelRecordAddition() {
		res.cancelRecordAddition();
	}
	

	
	public ReentrantReadWriteLock getCommitingNewRecordLock() {
		return res.getCommitingNewRecordLock();
	}

/*##################################################################
									Methods of this class
 ##################################################################*/	
	protected RecordInsertionParams getRecordInsertionParams(){
		return recInsertionParams;
	}
	
	/**
	 * Keeps only fields whose server-text value is neither null nor empty, adding each value
	 * together with the data map's field ID for its index, so both arrays stay aligned.
	 */
	protected void trackRecInsertionParams(){
		//capture the non empty field values in the server text format
		int fieldCount = res.getTable().getFieldCount();
		IntBaseArray resIDs = new IntBaseArray();
		StringBaseArray values = new StringBaseArray();		
		
		for ( int i=0;i<fieldCount;i++){
			Format textFormat = FetchHelper.getServerTextFormatForField(res.getField( i));
			String recValue = res.getValueAsString( i, textFormat);
			
			if ( recValue == null){
				continue;
			}
			
			int len = recValue.length();
			if ( len == 0){
				continue;
			}
			
			resIDs.add( cachedTable.getDataMap().getFieldID( i));
			values.add( recValue);
		}	
		
		String locale = cachedTable.localTable.getLocale();
		// A locale such as "en_US" becomes "en-US" for Locale.forLanguageTag; a null locale stays
		// null.
		recInsertionParams = new RecordInsertionParams( resIDs, values, locale == null ? null : java.util.Locale.forLanguageTag( locale.replace( '_', '-')));			
	}

}
