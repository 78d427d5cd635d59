/*
 * Evaluates a local logical expression on a cached table and keeps the matching records' auto-key
 * values as the cached result. When not remote, the same local expression is run on the local
 * table library, and that result is the remote set. When remote, a `RemoteTableQuery` is built
 * from the remote expression, the criteria fields and the cached set; it runs only when
 * `executeRemoteQuery` is called.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.dataManager.AbstractCachedRTQuery;
import gr.cydetro.cruiser.dataManager.RemoteTableQuery;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.library.LocalTableLibrary;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.LogicalExpression;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.tableModel.IRecordSet;

public class TableCachedRTQuery extends AbstractCachedRTQuery {

  LogicalExpression logicalExpression = null ;

  RemoteTableQuery remoteQuery = null ;

  TableCachedRT cachedTable = null ;

  boolean remote = false ;

  RecordSet cachedRecordSet = null ;

  RecordSet remoteRecordSet = null ;

  public TableCachedRTQuery( TableCachedRT cachedTable, String logicalExpressionLocal, String
      logicalExpressionRemote, StringBaseArray remoteCriteriaFields, boolean remote ) throws
      InvalidLogicalExpressionException {
    // Delegates with null query parameters.
    this( cachedTable, logicalExpressionLocal, logicalExpressionRemote,
        remoteCriteriaFields, null, remote ) ;
  }

  public TableCachedRTQuery( TableCachedRT cachedTable, String logicalExpressionLocal, String
      logicalExpressionRemote, StringBaseArray remoteCriteriaFields, QueryParams queryParams,
      boolean remote ) throws
      InvalidLogicalExpressionException {
    this.cachedTable = cachedTable ;
    this.remote = remote ;
    // The local expression is parsed against the cache; an invalid one throws
    // `InvalidLogicalExpressionException` before any field is set from results.
    logicalExpression = new LogicalExpression( ( Table ) cachedTable.getCache(),
        logicalExpressionLocal, null, queryParams ) ;
    String autoKeyFieldName = (( RemoteTableMetadata )cachedTable.getMetadata()).
        getAutoKey().name ;
    IntegerTableField autoKeyField = ( IntegerTableField ) cachedTable.
        getCacheBase().getTableField( autoKeyFieldName ) ;
    IRecordSet localRecordSet = logicalExpression.getResultRecordSet() ;
    RecordSet tempRecordSet = new RecordSet() ;
    // Each matching cache record is turned into its auto-key value; for example, matches whose
    // auto keys are 17 and 23 give the set {17, 23}.
    for ( int i = 0 ; i < localRecordSet.size() ; i++ ) {
      tempRecordSet.addRec( autoKeyField.getValue( localRecordSet.getRec( i ) ) ) ;
    }
    cachedRecordSet = tempRecordSet ;
    if ( !remote ) {
      // This runs the local expression, not the remote one; with no local library the remote set
      // stays null.
      LocalTableLibrary library = ( LocalTableLibrary ) cachedTable.getLibrary().getLocalLibrary() ;
      if ( library != null ) {
        remoteRecordSet = library.
            executeQuery( cachedTable.getTitle(), logicalExpressionLocal,
                autoKeyFieldName, queryParams ) ;
      }
      // Returning here leaves `remoteQuery` null, so `executeRemoteQuery` does nothing.
      return ;
    }
    // Gets the same `RecordSet` object that was stored as `cachedRecordSet`.
    remoteQuery = new RemoteTableQuery( cachedTable, logicalExpressionRemote,
        remoteCriteriaFields, null, tempRecordSet ) ;
  }

  public IRecordSet getCachedRecordSet() {
    return cachedRecordSet ;
  }

  public IRecordSet getRemoteRecordSet() {
    // When not remote, this is the local library result, which may be null.
    if ( !remote ) return remoteRecordSet ;
    return remoteQuery.getResultRecordSet() ;
  }

  /**
   * Returns the record IDs of the whole data set that satisfy the query (the remote result).
   */
  public IRecordSet getLDSRecordSet() {
    return getRemoteRecordSet() ;
  }

  public RemoteTableQuery getRemoteTableQuery() {
    return remoteQuery ;
  }

  protected void executeRemoteQuery() {
    // The null check covers queries that are not remote.
    if ( remoteQuery != null ) {
        remoteQuery.execute() ;
    }
  }

}
