/*
 * Turns the pending edits of a remote view's cached table into update, delete and insert query
 * messages, one query per affected source table and record, and tallies failures reported by the
 * matching responses. The inherited change state (fieldChangesMap, deletedRecIDs, newRecIDs,
 * recInsertionParamsList) says what changed. remoteView supplies the cached table and the edit
 * parameters that map each view column to a source table, source field name and key fields. Cache
 * indexes are used directly as record and field indexes. Each construct method returns null when
 * it has nothing of its kind to send, and the process methods only add to the three failure
 * counters, which nothing in this class resets.
 */
package gr.cydetro.cruiser.dataManager.dbEngine.remoteView;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntIterator;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.dataManager.FetchHelper;
import gr.cydetro.cruiser.dataManager.dbEngine.DBEngineTableChangesPattern;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.TableFieldBaseArray;
import gr.cydetro.messaging.dbms.CompositeConditionDescriptor;
import gr.cydetro.messaging.dbms.ConditionDescriptor;
import gr.cydetro.messaging.dbms.DeleteQueryDescriptor;
import gr.cydetro.messaging.dbms.InsertQueryDescriptor;
import gr.cydetro.messaging.dbms.RecordInsertionParams;
import gr.cydetro.messaging.dbms.UpdateQueryDescriptor;
import gr.cydetro.messaging.dbms.WhereClauseConditionDescriptor;
import gr.cydetro.messaging.message.dbms.DeleteQueryMessage;
import gr.cydetro.messaging.message.dbms.DeleteRecordsResponse;
import gr.cydetro.messaging.message.dbms.InsertRecordsMessage;
import gr.cydetro.messaging.message.dbms.InsertRecordsResponse;
import gr.cydetro.messaging.message.dbms.UpdateRecordsMessage;
import gr.cydetro.messaging.message.dbms.UpdateRecordsResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class RemoteViewCacheChangesPattern extends DBEngineTableChangesPattern {
    /**
     * Source of the cached table and edit parameters; the no-argument constructor leaves it null,
     * so it must be set before any lookup or construct method runs.
     */
    RemoteView remoteView=null;
    /**
     * Failure tallies that accumulate across responses: an update or delete fails unless it
     * touched exactly one record, and an insert fails on a negative record ID.
     */
    int updateFailureCount=0;
    int deleteFailureCount=0;
    int insertFailureCount=0;
    private static final String[] STRINGS;

    static {
        // Decoded once at class load; entries 0 and 2 frame the missing-key-fields exception text
        // and entry 1 is the connector that joins key conditions.
        String[] encoded = {"", "", ""};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    // XORs each character with a five-value rotating key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RemoteViewCacheChangesPattern(RemoteView remoteView) {
        this.remoteView = remoteView;
    }

    /**
     * Copies the inherited change state through the superclass and keeps a reference to the same
     * RemoteView instance.
     */
    public RemoteViewCacheChangesPattern(RemoteViewCacheChangesPattern changesPattern) {
        super(changesPattern);
        remoteView = changesPattern.remoteView;
    }
    public RemoteViewCacheChangesPattern() {
    }

    /**
     * Cache positions map one-to-one onto table field and record indexes, so both lookups return
     * the index unchanged.
     */
    @Override
    public int getFieldIndex(int cacheIndex) {
        return cacheIndex;
    }

    @Override
    public int getRecordIndex(int cacheIndex) {
        return cacheIndex;
    }

    @Override
    public String getFieldName(int cacheIndex) {
        return remoteView.table.getTableField(getFieldIndex(cacheIndex)).getName();
    }

    /**
     * No record ID column is offered here (-1 and null), and the construct methods locate rows by
     * key field values instead.
     */
    @Override
    public int getMaxRecordID() {
        return -1;
    }

    @Override
    public Table getTable() {
        return remoteView.table;
    }

    @Override
    public IntegerTableField getRecordIDField() {
        return null;
    }

    @Override
    public boolean isRecordCached(int recID) {
        // True only for indexes 0 to recordCount-1; with 5 records, 4 is cached while 5 and -1 are
        // not.
        return remoteView.table.getRecordCount()>getRecordIndex(recID) && getRecordIndex(recID)>=0;
    }

    @Override
    public UpdateRecordsMessage constructUpdateRecordsMessage(AbstractChannel targetChannel) {
        if (fieldChangesMap.size()==0)
            return null;
        ArrayList<UpdateQueryDescriptor> updateQueryDescriptorList = new ArrayList<UpdateQueryDescriptor>();
        Iterator iter = fieldChangesMap.entrySet().iterator();
        int fieldIndex;
        // Inverts fieldChangesMap (field to changed records) into recFieldsCache (record to
        // changed fields). For example, field 2 -> {7} and field 3 -> {7, 9} give 7 -> [2, 3] and
        // 9 -> [3].
        TIntObjectHashMap recFieldsCache = new TIntObjectHashMap();
        Table t = remoteView.table;
        while (iter.hasNext()) {
            Map.Entry floatEntry = (Map.Entry) iter.next();
            fieldIndex = (Integer) floatEntry.getKey();
            t.getTableField(fieldIndex);
            TIntHashSet f = (TIntHashSet) floatEntry.getValue();
            if (f.size() == 0)
                continue;
            TIntIterator iter1 = f.iterator();
            while (iter1.hasNext()) {
                int recIdx = iter1.next();
                TIntArrayList sList = (TIntArrayList) recFieldsCache.get(recIdx);
                if (sList == null)
                {
                    sList = new TIntArrayList();
                    recFieldsCache.put(recIdx, sList);
                }
                sList.add(fieldIndex);
            }
        }
        // tableAliasArr holds, at each field index, the source table that field is edited through,
        // so every table field needs field edit params.
        TableFieldBaseArray fields = t.getFields();
        StringBaseArray tableAliasArr = new StringBaseArray(fields.size());
        for (int i=0;i<fields.size();i++) {
            String fldName = fields.get(i).getName();
            tableAliasArr.add(remoteView.editParams.getFieldTableEditParams(fldName).getTable());
        }
        TIntObjectIterator tableIter = recFieldsCache.iterator();
        while (tableIter.hasNext()) {
            tableIter.advance();
            int recIdx = tableIter.key();
            TIntArrayList fieldList = (TIntArrayList) tableIter.value();
            // Distinct source tables touched by this record's changed fields, in first-seen order;
            // each gets its own UPDATE.
            StringBaseArray affectedTableList = new StringBaseArray();
            for (int i=0;i<fieldList.size();i++) {
                String tableAlias = tableAliasArr.get(fieldList.get(i));
                if (affectedTableList.contains(tableAlias))
                    continue;
                affectedTableList.add(tableAlias);
            }
            for (int m=0;m<affectedTableList.size();m++) {
                String tableAlias = affectedTableList.get(m);
                StringBaseArray updateFields = new StringBaseArray();
                StringBaseArray updateValues = new StringBaseArray();
                // Keeps only the changed fields of this table, named by their source field names,
                // with values in the server text format.
                for (int k = 0; k < fieldList.size(); k++) {
                    int fldIdx = fieldList.get(k);
                    String tableField = tableAliasArr.get(fldIdx);
                    if (tableField.equals(tableAlias)) {
                        AbstractTableField fld = fields.get(fldIdx);
                        String valueStr = fld.getCellAsString(recIdx, FetchHelper.getServerTextFormatForField(fld));
                        updateFields.add(remoteView.editParams.getFieldName(fld.getName()));
                        updateValues.add(valueStr);
                    }
                }
                UpdateQueryDescriptor u = new UpdateQueryDescriptor(tableAlias, updateFields.toArray(), updateValues.toArray());
                // The WHERE clause matches the row by the table's key fields. Missing key fields
                // abort the whole message with an IllegalStateException.
                String[] recKeyFieldsArr = remoteView.editParams.getTableEditParams(tableAlias).getKeyFields();
                if (recKeyFieldsArr==null || recKeyFieldsArr.length==0)
                    throw new IllegalStateException(STRINGS[0] + tableAlias + STRINGS[2] + remoteView.name + "");
                ArrayList<ConditionDescriptor> c = new ArrayList<ConditionDescriptor>();
                for (int i = 0; i < recKeyFieldsArr.length; i++) {
                    // Key values are read from the cached row through each key field's alias in
                    // the view.
                    AbstractTableField keyFld = t.getTableField(remoteView.editParams.getFieldAlias(recKeyFieldsArr[i], tableAlias));
                    c.add(new ConditionDescriptor(recKeyFieldsArr[i], "", keyFld.getCellAsString(recIdx, FetchHelper.getServerTextFormatForField(keyFld))));
                }
                // The first condition starts the composite and the rest are appended with the
                // STRINGS[1] connector, so a single key field yields one condition.
                CompositeConditionDescriptor condDescr = new CompositeConditionDescriptor((WhereClauseConditionDescriptor) c.get(0));
                for (int j = 1; j < c.size(); j++) {
                    condDescr.addCondition((WhereClauseConditionDescriptor) c.get(j), STRINGS[1]);
                }
                u.setWhereCondition(condDescr);
                updateQueryDescriptorList.add(u);
            }
        }
        // Null when every change set was empty and no query was built.
        if (updateQueryDescriptorList.size()>0)
            return new UpdateRecordsMessage(targetChannel, updateQueryDescriptorList, null);
        else
            return null;
    }

    @Override
    public DeleteQueryMessage constructDeleteRecordsMessage(AbstractChannel targetChannel) {
        if (deletedRecIDs.size()==0)
            return null;
        ArrayList<DeleteQueryDescriptor> deleteQueryDescriptorList = new ArrayList<DeleteQueryDescriptor>();
        // Only source tables flagged for delete get queries: one DELETE per deleted record, keyed
        // on that table's key fields. Two flagged tables and three deleted records give six
        // queries.
        RemoteViewTableEditParams[] refParams = remoteView.editParams.getTableParams();
        for (int j=0;j<refParams.length;j++) {
            if (!refParams[j].isQueryIssuedOnDelete())
                continue;
            String[] tList = refParams[j].getKeyFields();
            if (tList==null || tList.length==0)
                throw new IllegalStateException(STRINGS[0] + refParams[j] + STRINGS[2] + remoteView.name + "");
            // Key columns are resolved once per table and reused for every deleted record.
            TableFieldBaseArray fldList = new TableFieldBaseArray(tList.length);
            for (int i = 0; i < tList.length; i++) {
                fldList.add(remoteView.table.getTableField(remoteView.editParams.getFieldAlias(tList[i], refParams[j].getTable())));
            }
            for (int m=0;m<deletedRecIDs.size();m++) {
                int recIdx = deletedRecIDs.get(m);
                ArrayList<ConditionDescriptor> c = new ArrayList<ConditionDescriptor>();
                for (int i = 0; i < fldList.size(); i++) {
                    AbstractTableField fld = fldList.get(i);
                    // Values come from the cached row at the deleted index, so that row's data is
                    // read here.
                    String valueStr = fldList.get(i).getCellAsString(recIdx, FetchHelper.getServerTextFormatForField(fld));
                    c.add(new ConditionDescriptor(tList[i], "", valueStr));
                }
                CompositeConditionDescriptor condDescr = new CompositeConditionDescriptor((WhereClauseConditionDescriptor) c.get(0));
                for (int i = 1; i < c.size(); i++) {
                    condDescr.addCondition((WhereClauseConditionDescriptor) c.get(i), STRINGS[1]);
                }
                DeleteQueryDescriptor d = new DeleteQueryDescriptor(refParams[j].getTable());
                d.setWhereCondition(condDescr);
                deleteQueryDescriptorList.add(d);
            }
        }
        // Returned even when no table is flagged, carrying an empty list.
        return new DeleteQueryMessage(targetChannel, deleteQueryDescriptorList);
    }

    @Override
    public InsertRecordsMessage constructInsertRecordsMessage(AbstractChannel targetChannel) {
        // Returns null when newRecIDs is empty; the queries themselves are built from
        // recInsertionParamsList.
        if (newRecIDs.size()==0)
            return null;
        ArrayList<InsertQueryDescriptor> insertQueryDescriptorList = new ArrayList<InsertQueryDescriptor>(recInsertionParamsList.size());
        RemoteViewTableEditParams[] refParams = remoteView.editParams.getTableParams();
        TableFieldBaseArray f = remoteView.table.getFields();
        for (int i=0;i<refParams.length;i++) {
            if (refParams[i].isQueryIssuedOnInsert()) {
                // arr lists the view field names that belong to this source table.
                StringBaseArray arr=remoteView.editParams.getTableFieldAliases(refParams[i]);
                // One INSERT per flagged table per insertion entry, so two tables and three new
                // rows give six queries. Fields outside the table are dropped, which can leave a
                // query with no fields.
                for (int j=0;j<recInsertionParamsList.size();j++) {
                    RecordInsertionParams p = recInsertionParamsList.get(j);
                    StringBaseArray fieldnames = new StringBaseArray();
                    StringBaseArray fieldValues = new StringBaseArray();
                    for (int k=0;k<p.getFieldIDs().size();k++) {
                        // Field IDs index the view table's fields, and the view field name is what
                        // gets sent. Names and values are added together, so their order stays
                        // aligned.
                        String fldName = f.get(p.getFieldIDs().get(k)).getName();
                        if (arr.contains(fldName)) {
                            fieldnames.add(fldName);
                            fieldValues.add(p.getValues().get(k));
                        }
                    }
                    insertQueryDescriptorList.add(new InsertQueryDescriptor(refParams[i].getTable(), fieldnames.toArray(), fieldValues.toArray()));
                }
            }
        }
        return new InsertRecordsMessage(targetChannel, insertQueryDescriptorList, null);
    }

    @Override
    public void processUpdateRecordsResponse(UpdateRecordsResponse rsp) {
        // An update counts as failed unless its result array holds exactly one record ID, so a
        // null, empty or multi-record result adds one.
        ArrayList<int[]> a = rsp.getUpdatedRecIdsByEachUpdate();
        for (int i=0;i<a.size();i++) {
            int[] arr = a.get(i);
            if (arr==null || arr.length!=1)
                updateFailureCount++;
        }
    }

    @Override
    public void processDeleteRecordsResponse(DeleteRecordsResponse rsp) {
        // Any delete that removed a count other than one, including zero, adds a failure.
        int[] ints = rsp.getNumOfDeletedRecs();
        for (int i=0;i<ints.length;i++) {
            if (ints[i]!=1)
                deleteFailureCount++;
        }
    }

    @Override
    public void processInsertRecordsResponse(InsertRecordsResponse rsp) {
        // Each negative record ID marks one failed insert.
        int[] ints = rsp.getRecIDs();
        for (int i=0;i<ints.length;i++) {
            if (ints[i]<0)
                insertFailureCount++;
        }
    }
}
