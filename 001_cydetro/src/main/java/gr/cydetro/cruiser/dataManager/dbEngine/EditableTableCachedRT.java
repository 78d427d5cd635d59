/*
 * Adds an edit mode to the cached remote table, in which cell changes and record removals are
 * recorded by a change tracker. The tracker is a remote view over the local cache, built from the
 * table metadata. `setInEditMode` must be called before `setValueAt` or `removeRecord`, which
 * throw otherwise. `exitEditMode` sends the recorded update, delete and insert messages through
 * the current library owner's server proxy, then drops the removed rows from the cache. Listeners
 * hear `notifyPendingChanges` when the first change appears and whenever edit mode ends.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.dbEngine.remoteView.RemoteView;
import gr.cydetro.cruiser.dataManager.dbEngine.remoteView.RemoteViewCacheChangesPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.remoteView.RemoteViewEditParams;
import gr.cydetro.cruiser.dataManager.dbEngine.remoteView.RemoteViewTableEditParams;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.TableLibrary;
import gr.cydetro.messaging.message.dbms.DeleteQueryMessage;
import gr.cydetro.messaging.message.dbms.DeleteRecordsResponse;
import gr.cydetro.messaging.message.dbms.InsertRecordsMessage;
import gr.cydetro.messaging.message.dbms.InsertRecordsResponse;
import gr.cydetro.messaging.message.dbms.UpdateRecordsMessage;
import gr.cydetro.messaging.message.dbms.UpdateRecordsResponse;
import gr.cydetro.tableModel.ICachedRemoteTableModel;

import java.util.ArrayList;
import java.util.HashMap;

public class EditableTableCachedRT extends TableCachedRT implements ICachedRemoteTableModel {

    /**
     * Creates an empty table; <code>init()</code> must follow.
     */
    public EditableTableCachedRT() {
        super();
    }

    public EditableTableCachedRT( RemoteTableMetadata metadata, TableLibrary library, String[] fieldNames, String key ) {
        super( metadata, library, fieldNames, key ) ;
    }

    public void init(RemoteTableMetadata metadata, AbstractLibrary library, String[] locales, String defaultLocale) {
        super.init(metadata, library, locales, defaultLocale);
        // Each `init` installs a new tracker, so edits recorded before it are no longer tracked.
        changeTracker = createChangeTracker();
    }

    public void loadTable(AbstractLibrary library, String[] locales, String defaultLocale) {
        super.loadTable(library, locales, defaultLocale);
        // An existing tracker is kept, with its recorded edits; one is created here only when none
        // exists yet.
        if (changeTracker == null) {
            changeTracker = createChangeTracker();
        }
    }

    /**
     * The edits of this table go to the server table of the same name, whose records are
     * identified by the record ID field.
     */
    protected DBEngineTableChangesPattern createChangeTracker() {
        RemoteFieldMetadata recID = metadata.getRecIDFieldMetadata();
        RemoteViewTableEditParams base = new RemoteViewTableEditParams(getTitle(),
                recID == null ? new String[0] : new String[] { recID.name }, true, true);
        RemoteViewEditParams params = new RemoteViewEditParams();
        params.addTable(base);
        String[] names = metadata.getFieldNames();
        // Every metadata field is mapped to the base table's field of the same name.
        for (int i = 0; i < names.length; i++) {
            params.addField(names[i], base, names[i]);
        }
        // The view wraps `localTable`, so the tracker records changes against cache rows.
        return new RemoteViewCacheChangesPattern(new RemoteView(localTable, getTitle(), params));
    }

    public boolean setCell( int fieldID, int autoKey, boolean set ) {
        return true ;
    }

    public boolean setCells( int[] autoKey, int[] fieldKey, Object[] values, boolean set ) {
        return true ;
    }

    public boolean addRecord( HashMap cellData, boolean set ) {
        return true ;
    }

    public boolean addRecords( ArrayList cellData, boolean set ) {
        return true ;
    }

    public void setInEditMode() {
        inEditMode = true;
    }

    /**
     * Ends the edit mode; with <code>commit</code> the edits are sent to the server, otherwise they
     * are dropped together with the cached values they changed. When the send fails the edits are
     * kept and the table stays in edit mode.
     */
    public void exitEditMode(boolean commit) {
        if (!inEditMode) {
            return;
        }
        // Becomes true once the send step has passed or been skipped; if `sendChanges` throws, the
        // tracker keeps its edits, edit mode stays on, and the exception propagates after the
        // notification.
        boolean sent = false;
        try {
            // A commit with no recorded changes sends nothing.
            if (commit && !changeTracker.isClear()) {
                sendChanges();
            }
            sent = true;
            // Runs in both branches, after the send; on rollback `clearCache` then follows.
            removeDeletedRecords();
            if (!commit) {
                clearCache();
            }
        } finally {
            if (sent) {
                changeTracker.clear();
                inEditMode = false;
            }
            // Runs on success and on failure alike.
            notifyPendingChanges();
        }
    }

    private void sendChanges() {
        LibraryOwner owner = getLibrary().getCurrentOwner();
        AbstractChannel channel = owner == null ? null : owner.getOwner();
        ChannelServerProxy proxy = owner == null ? null : owner.getOwnerServerProxy();
        // A missing owner gives a null proxy, so the edits are not sent and the caller sees an
        // `IllegalStateException`.
        if (proxy == null || !proxy.isDefined(false)) {
            throw new IllegalStateException("No channel server to send the changes of " + getTitle() + " to");
        }
        // Messages go in the order updates, deletes, inserts; a null message is skipped, and a
        // response of another type is not processed.
        UpdateRecordsMessage update = changeTracker.constructUpdateRecordsMessage(channel);
        if (update != null) {
            Object response = proxy.sendMessage(update);
            if (response instanceof UpdateRecordsResponse) {
                changeTracker.processUpdateRecordsResponse((UpdateRecordsResponse) response);
            }
        }
        DeleteQueryMessage delete = changeTracker.constructDeleteRecordsMessage(channel);
        if (delete != null) {
            Object response = proxy.sendMessage(delete);
            if (response instanceof DeleteRecordsResponse) {
                changeTracker.processDeleteRecordsResponse((DeleteRecordsResponse) response);
            }
        }
        InsertRecordsMessage insert = changeTracker.constructInsertRecordsMessage(channel);
        if (insert != null) {
            Object response = proxy.sendMessage(insert);
            if (response instanceof InsertRecordsResponse) {
                changeTracker.processInsertRecordsResponse((InsertRecordsResponse) response);
            }
        }
    }

    /**
     * Removes from the cache the records marked removed, from the last row to the first.
     */
    private void removeDeletedRecords() {
        // After sorting, removal runs from the highest row down, so removing a row cannot move
        // rows still waiting. For example, marked rows {7, 3} become [3, 7], and row 7 is removed
        // before row 3.
        int[] rows = changeTracker.deletedRecIDs.toNativeArray();
        java.util.Arrays.sort(rows);
        // One write lock covers the whole loop, so readers never see a partial removal.
        tableLock.writeLock().lock();
        try {
            for (int i = rows.length - 1; i >= 0; i--) {
                localTable.removeRecord(rows[i]);
            }
        } finally {
            tableLock.writeLock().unlock();
        }
    }

    /**
     * Changes the value of a field of record <code>recID</code> (in edit mode only).
     */
    public void setValueAt(String fieldName, int recID, Object value) {
        if (!inEditMode) {
            throw new NotInEditModeException(getTitle());
        }
        // The record ID is turned into a cache row; an unknown record or field name is ignored
        // without error.
        int row = dataMap.getRecordIndex(recID);
        RemoteFieldMetadata field = metadata.getFieldMetadata(fieldName);
        if (row < 0 || field == null) {
            return;
        }
        // Read before the change, so listeners are notified only when the table goes from no
        // changes to pending changes.
        boolean hadNoChanges = changeTracker.isClear();
        // The cache write and its tracking happen under the same write lock.
        tableLock.writeLock().lock();
        try {
            localTable.setValueAt(fieldName, row, value);
            // Tracked by field index and cache row, not by record ID.
            changeTracker.cellChanged(field.index, row);
        } finally {
            tableLock.writeLock().unlock();
        }
        // The notification runs after the lock is released.
        if (hadNoChanges) {
            notifyPendingChanges();
        }
    }

    /**
     * Marks record <code>recID</code> removed (in edit mode only); it leaves the cache when the edit mode ends.
     */
    public void removeRecord(int recID) {
        if (!inEditMode) {
            throw new NotInEditModeException(getTitle());
        }
        int row = dataMap.getRecordIndex(recID);
        if (row < 0) {
            return;
        }
        boolean hadNoChanges = changeTracker.isClear();
        // The row is only marked; it stays in the cache until `exitEditMode`.
        changeTracker.recordRemoved(row);
        if (hadNoChanges) {
            notifyPendingChanges();
        }
    }

    public boolean containsUncommitedChanges() {
        // A null tracker, before `init` or `loadTable`, counts as no changes.
        return changeTracker != null && !changeTracker.isClear();
    }

    /**
     * Synchronizes the library of this table with the server.
     */
    public boolean synchronize() {
        LibraryOwner owner = getLibrary().getCurrentOwner();
        // With no current owner, null is passed to the library's `synchronize`.
        return getLibrary().synchronize(owner == null ? null : owner.getOwner());
    }
}
