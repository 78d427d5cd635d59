/*
 * Event that carries the BatchFetch it concerns, alongside the usual event source.
 */
package gr.cydetro.cruiser.dataManager;

import java.util.EventObject;

public class BatchFetchEvent
    extends EventObject {

  private BatchFetch batchFetch = null;

  public BatchFetchEvent(Object o, BatchFetch batchFetch) {
    super(o);
    this.batchFetch = batchFetch;
  }

  public BatchFetch getBatchFetch() {
    return batchFetch;
  }

}
