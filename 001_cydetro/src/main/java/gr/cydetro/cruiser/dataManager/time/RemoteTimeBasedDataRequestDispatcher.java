package gr.cydetro.cruiser.dataManager.time;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTimeBasedDataRequestDispatcher;
import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.time.TimeModel;

/**
 * The plain time-based dispatcher: it lets every data request through at once, whatever the
 * period of the time model.
 */
public class RemoteTimeBasedDataRequestDispatcher extends AbstractRemoteTimeBasedDataRequestDispatcher {

	/**
	 * Static switch of the decompiled code; stays false.
	 */
	public static boolean flowFlag = false;

	private TimeModel timeModel = null;

	/**
	 * Only stored; setting a time model does not change which requests go through.
	 */
	protected void setTimeModel(TimeModel timeModel) {
		this.timeModel = timeModel;
	}

	public TimeModel getTimeModel() {
		return timeModel;
	}

	/**
	 * Always true, so no request is ever deferred.
	 */
	protected boolean shouldExecuteDataRequest(AbstractBatchFetchJob batchFetch) {
		return true;
	}
}
