package gr.cydetro.tableModel;

import gr.cydetro.database.engine.NoFieldsInTableException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.TableNotExpandableException;
import gr.cydetro.database.engine.exception.UnableToAddNewRecordException;

import java.text.Format;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Adds a record to a table in two steps: the values of the new record are set after
 * {@link #startRecordEntry()}, then the record is committed or the addition cancelled.
 */
public interface IRecordEntryStructure {

    /**
     * Begins the pending record. It fails when the table cannot take another record.
     */
    public void startRecordEntry() throws UnableToAddNewRecordException, TableNotExpandableException;

    public void setValue(String fieldName, Object value);

    public void setValue(String fieldName, int value);

    public void setValue(String fieldName, long value);

    public void setValue(String fieldName, short value);

    public void setValue(String fieldName, float value);

    public void setValue(String fieldName, double value);

    public Object getValue(int fieldIndex);

    public String getValueAsString(int fieldIndex, Format format);

    /**
     * True between startRecordEntry and the commit or cancel of that record.
     */
    public boolean isRecordAdditionPending();

    public int getPendingRecordIndex();

    /**
     * Adds the pending record to the table; returns false if it could not be added.
     */
    public boolean commitNewRecord() throws DuplicateKeyException, NoFieldsInTableException;

    /**
     * Adds the pending record to the table; returns its index, or -1 if it could not be added.
     */
    public int commitNewRecord(boolean returnRecNO) throws DuplicateKeyException, NoFieldsInTableException;

    /**
     * Drops the pending record without adding it to the table.
     */
    public void cancelRecordAddition();

    public ReentrantReadWriteLock getCommitingNewRecordLock();
}
