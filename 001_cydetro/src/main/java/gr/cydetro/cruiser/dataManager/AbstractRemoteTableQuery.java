package gr.cydetro.cruiser.dataManager;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntIterator;

import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.messaging.dbms.CompositeConditionDescriptor;
import gr.cydetro.messaging.dbms.ConditionDescriptor;
import gr.cydetro.messaging.dbms.SelectQueryDescriptor;
import gr.cydetro.messaging.dbms.WhereClauseConditionDescriptor;
import gr.cydetro.messaging.message.dbms.ResultSubSetResponse;
import gr.cydetro.tableModel.IRecordSet;
import gr.cydetro.tableModel.SingleTableQuery;

public abstract class AbstractRemoteTableQuery
    extends SingleTableQuery {
  String            tableName      = null;

  /**
   * RecordSet with record to query, in case not all records must be queried, but of a subset of them.
   * If this RecordSet is set (not null) then only the record-IDs
   * contained in that RecordSet will be queried.
   */
  RecordSet         recordSet = null;

  /**
   * Flag of this table query was actually sent for execution on the server
   */
  boolean           queryExecuted = false;

  /**
   * Holds select query descriptor
   */
  SelectQueryDescriptor queryDescriptor        = null;

  /**
   * The initial result subset.
   */
  TableData         resultSubset = null;

  /**
   * RecordSet of already fetched record IDs
   */
  private RecordSet resultRecordSet = null;

  /**
   * Flag indicating if all records corresponding to the query have been fetched or not
   */
  boolean           moreResults = true;

  private int       subsetStart = -1;

  // Encoded string constants, decoded once at class load
  private static final String[] TEXTS = {
      decode(""),
      decode(""),
      decode("")
  };

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 26;
          break;
        case 1:
          key = 104;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 81;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public AbstractRemoteTableQuery (SelectQueryDescriptor queryDescriptor,
                                   String tableName,
                                   IRecordSet sourceRecordSet,
                                   RecordSet recordSet,
                                   String recordIDFieldName) {
    super(sourceRecordSet);
    this.tableName = tableName;
    this.queryDescriptor = addRecordFilter(queryDescriptor, recordSet, recordIDFieldName);
    this.recordSet = recordSet;
  }

  public SelectQueryDescriptor getQueryDescriptor() {
    return queryDescriptor;
  }

  public abstract String   getRecordIDFieldName ();

  public IRecordSet getResultRecordSet () {
    if (resultSubset == null)
      return null;
    if (resultRecordSet == null) {
      //TODO: eliminate duplicate recordIDs as well ???
      IntFieldData resultRecordIDs =
          (getRecordIDFieldName() != null) ?
          (IntFieldData)
          resultSubset.getFieldData(getRecordIDFieldName()) : null;
      if (resultRecordIDs == null)
        resultRecordSet = new RecordSet();
      else {
        resultRecordSet = new RecordSet(resultRecordIDs.size());
        for (int j=0; j<resultRecordIDs.size(); ++j) {
          resultRecordSet.addRec(resultRecordIDs.getValueAt(j));
        }
      }
    }
    return resultRecordSet;
  }

  /**
   * Executes the query
   */
  public void execute(int subsetSize) {
    if (queryExecuted) {
      return;
    }
    //Now the query must be executed at the server
    ResultSubSetResponse initialResponse = FetchHelper.
        fetchSubset(this, this.tableName, "", subsetSize);
    if (initialResponse == null) {
      moreResults = false;
      queryExecuted = true;
      return;
    }
    resultSubset = new TableData(initialResponse);

    moreResults = (resultSubset.recordCount >= subsetSize);

    this.subsetStart = initialResponse.getSubsetStart();
    cacheSubset(resultSubset);
    queryExecuted = true;
  }

  /**
   * Returns falg if the result has been fetch form the server
   * @return boolean
   */
  public boolean isRemoteQueryExecuted() {
    return queryExecuted;
  }

  /**
   * Returns the result-set fetched by the last execution of this query
   * @return TableData
   */
  public TableData getCurrentResultSubset() {
    return resultSubset;
  }

  /**
   * Returns the position in the whole RS of the subset fetched when the last subset
   * fetching of this query took place
   * @return
   */
  public int getCurretSubsetStart() {
    return subsetStart;
  }

  /**
   * Returns the size of the subset of the fetched result-set of this query when
   * last this query was last executed.
   * @return
   */
  public int getCurrentSubsetSize() {
    return resultSubset == null ? 0 : resultSubset.recordCount;
  }

  /**
   * Returns indication for more results to be fetched
   * @return boolean
   */
  public boolean moreResultsToFetch () {
    return moreResults;
  }

  /**
   * Fetches a subset of results
   * @param startAt int
   * @param subsetSize int
   * @return TableData
   */
  public TableData fetchResultSubset (int startAt, int subsetSize) {
    if (resultSubset == null) {
      throw new IllegalStateException (TEXTS[0]);
    }
    if (!moreResults && startAt >= subsetStart + resultSubset.getSize()) {
      return null;
    }
    ResultSubSetResponse subsetResponse =  FetchHelper.fetchSubset(this, startAt, subsetSize);
    if (subsetResponse == null)
      return null;

    //clear the enture resultSubset, but retain all records' IDs
    TIntHashSet uniqueRecordIDsSet = new TIntHashSet(getResultRecordSet().toArray());

    this.resultSubset = new TableData(subsetResponse);
    //finally update the first position in the current result-set
    subsetStart = subsetResponse.getSubsetStart();
    //update more results: a short page means no more data
    moreResults = (resultSubset.recordCount >= subsetSize);
    cacheSubset(resultSubset);

    //if current subset contains recordIDs, save them for future use
    IntFieldData idfd = (getRecordIDFieldName() == null) ? null : (IntFieldData)
                        resultSubset.getFieldData(this.getRecordIDFieldName());
    if (idfd != null) {
      for (int j=0; j<idfd.size(); ++j) {
        uniqueRecordIDsSet.add(idfd.getValueAt(j));
      }
      resultRecordSet = new RecordSet(uniqueRecordIDsSet.size());
      TIntIterator iter = uniqueRecordIDsSet.iterator();
      while (iter.hasNext()) {
        resultRecordSet.add(iter.next());
      }
    }
    return resultSubset;
  }

  public void            markRemoteQueryExecuted () {
    this.queryExecuted = true;
  }

  protected abstract void cacheSubset (TableData subset);

  /**
   * Restricts the query to the record IDs of the given RecordSet, if any.
   */
  private SelectQueryDescriptor addRecordFilter (SelectQueryDescriptor queryDescriptor,
                                                 RecordSet recordSet,
                                                 String recordIDFieldName) {
    if (recordSet == null)
      return queryDescriptor;
    if (recordSet.size() != 0 && recordIDFieldName != null) {
      WhereClauseConditionDescriptor whereCondition = queryDescriptor.getWhereCondition();
      StringBuilder idList = new StringBuilder("");
      for (int j=0; j<recordSet.size(); ++j) {
        idList.append(recordSet.get(j));
        if (j != recordSet.size() - 1) {
          idList.append("");
        }
      }
      idList.append("");
      CompositeConditionDescriptor idCondition = new CompositeConditionDescriptor(
          new ConditionDescriptor(recordIDFieldName, TEXTS[1], idList.toString()));
      CompositeConditionDescriptor combinedCondition = new CompositeConditionDescriptor(whereCondition);
      combinedCondition.addCondition(idCondition, TEXTS[2], true);
      SelectQueryDescriptor filteredDescriptor = new SelectQueryDescriptor(queryDescriptor);
      filteredDescriptor.setWhereCondition(combinedCondition);
      return filteredDescriptor;
    }
    return queryDescriptor;
  }

}
