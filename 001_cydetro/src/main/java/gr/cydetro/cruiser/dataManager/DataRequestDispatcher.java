package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.tableModel.AbstractBatchCellFetchJob;
import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.utils.AbstractFixedIntervalJobDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Collects the data requests of the remote tables and sends those of each interval together:
 * one {@link ChannelRTDataRequestsJob} per library owner. Requests for local data are served at once.
 */
public class DataRequestDispatcher extends AbstractFixedIntervalJobDispatcher {

	/**
	 * The interval given to the base dispatcher. Requests arriving within one interval go out
	 * together.
	 */
	public static final long DISPATCH_INTERVAL = 300;

	private final DataManager dataManager;

	/**
	 * Library owner to the cell fetches waiting.
	 */
	private Map cellRequests = new HashMap();

	/**
	 * Library owner to the tile fetches waiting.
	 */
	private Map tileRequests = new HashMap();

	public DataRequestDispatcher(DataManager dataManager) {
		super("DataRequestDispatcher", DISPATCH_INTERVAL);
		this.dataManager = dataManager;
		// Daemon, so this dispatcher does not keep the program alive.
		setDaemon(true);
	}

	/**
	 * Fetches the data of <code>job</code>: with <code>localOnly</code> at once from the local copy
	 * of the library, otherwise with the requests of this interval.
	 */
	public void executeDataRequest(AbstractBatchFetchJob job, boolean localOnly) {
		if (localOnly) {
			// Only cell fetches can be served locally. done is false for any other job, or when
			// the table has no local copy.
			boolean done = job instanceof AbstractBatchCellFetchJob && FetchHelper.localFetch((AbstractBatchCellFetchJob) job);
			// Only BatchFetch jobs are told the outcome.
			if (job instanceof BatchFetch) {
				((BatchFetch) job).finished(done);
			}
			return;
		}
		// Remote jobs that are neither BatchFetch nor TileBatchFetch are not queued.
		if (!(job instanceof BatchFetch)) {
			if (job instanceof TileBatchFetch) {
				addTileRequest((TileBatchFetch) job);
			}
			return;
		}
		BatchFetch fetch = (BatchFetch) job;
		// Requests are grouped by the owner the library has at this moment.
		queue(cellRequests, fetch.getLibrary().getCurrentOwner(), fetch);
	}

	/**
	 * Fetches the features of the tiles of <code>fetch</code> with the requests of this interval.
	 */
	public void addTileRequest(TileBatchFetch fetch) {
		queue(tileRequests, fetch.remoteTable.getLibrary().getCurrentOwner(), fetch);
	}

	/**
	 * Synchronized with the swap in dispatchJobs. The dispatcher thread starts with the first
	 * request queued.
	 */
	private synchronized void queue(Map requests, LibraryOwner owner, AbstractBatchFetchJob job) {
		ArrayList list = (ArrayList) requests.get(owner);
		if (list == null) {
			list = new ArrayList();
			requests.put(owner, list);
		}
		list.add(job);
		if (!started) {
			start();
		}
	}

	/**
	 * Sends the requests collected in this interval.
	 */
	public void dispatchJobs() {
		Map cells;
		Map tiles;
		synchronized (this) {
			if (cellRequests.isEmpty() && tileRequests.isEmpty()) {
				return;
			}
			// Fresh maps are swapped in under the lock, so new requests can queue while this batch
			// is sent outside it.
			cells = cellRequests;
			tiles = tileRequests;
			cellRequests = new HashMap();
			tileRequests = new HashMap();
		}
		HashMap jobs = new HashMap();
		for (Iterator it = cells.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// One job per owner carries both its cell requests and its tile requests.
			ChannelRTDataRequestsJob job = jobFor(jobs, (LibraryOwner) e.getKey());
			ArrayList list = (ArrayList) e.getValue();
			for (int i = 0; i < list.size(); i++) {
				job.addDataRequest((BatchFetch) list.get(i));
			}
		}
		for (Iterator it = tiles.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			ChannelRTDataRequestsJob job = jobFor(jobs, (LibraryOwner) e.getKey());
			ArrayList list = (ArrayList) e.getValue();
			for (int i = 0; i < list.size(); i++) {
				job.addTileDataRequest((TileBatchFetch) list.get(i));
			}
		}
		for (Iterator it = jobs.values().iterator(); it.hasNext();) {
			// Needs setCruiser() to have run on the data manager.
			dataManager.getCruiser().getCaptain().getJobScheduler().execute((ChannelRTDataRequestsJob) it.next(), false);
		}
	}

	private static ChannelRTDataRequestsJob jobFor(Map jobs, LibraryOwner owner) {
		ChannelRTDataRequestsJob job = (ChannelRTDataRequestsJob) jobs.get(owner);
		if (job == null) {
			job = new ChannelRTDataRequestsJob(owner);
			jobs.put(owner, job);
		}
		return job;
	}
}
