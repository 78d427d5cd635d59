/*
 * Declares what a subclass must supply: how to take a time model scope and whether a given batch
 * fetch job should be executed.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.time.TimeModel;

public abstract class
AbstractRemoteTimeBasedDataRequestDispatcher {
  protected abstract void setTimeModel (TimeModel timeModelScope);
  protected abstract boolean shouldExecuteDataRequest(AbstractBatchFetchJob batchFetch);
}
