package gr.cydetro.cruiser.dataManager;

import gr.cydetro.tableModel.IRecordSet;
import gr.cydetro.tableModel.SingleTableQuery;

/**
 * <p>The difference of this class with AbstractRemoteTableQuery, is that
 * AbstractCachedRTQuery accesses a server side cache of already executed query,
 * rather than executing a query at the server.
 * </p>
 */
public abstract class AbstractCachedRTQuery {

  public abstract SingleTableQuery getRemoteTableQuery();

  public AbstractCachedRTQuery() {
  }

  /**
   * Returns the IDs of records of the tabe-query that have succsessfully been fetched.
   * @return IRecordSet
   */
  public abstract IRecordSet getCachedRecordSet();

  /**
   * Returns the IDs of records of the large data set.
   * @return IRecordSet
   */
  public abstract IRecordSet getLDSRecordSet();
}
