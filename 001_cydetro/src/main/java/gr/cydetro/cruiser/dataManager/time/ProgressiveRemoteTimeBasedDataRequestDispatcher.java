/*
 * Holds back batch-fetch requests while deferring is on, then bundles them into one
 * ChannelRTDataRequestsJob for the active channel, covering the time intervals still pending in
 * the PeriodSelector. The time model feeds its active period into the selector, and a listener on
 * the model calls back into dispatchDeferred. Only one job runs at a time: a newer job waits in
 * queuedJob, and when it is rebuilt it absorbs the intervals and requests of the queued job it
 * replaces. The static flag in RemoteTimeBasedDataRequestDispatcher, shared by all instances,
 * gates most paths; when it is set, the main work of each method is skipped.
 */
package gr.cydetro.cruiser.dataManager.time;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.AbstractRemoteTimeBasedDataRequestDispatcher;
import gr.cydetro.cruiser.dataManager.BatchFetch;
import gr.cydetro.cruiser.dataManager.ChannelRTDataRequestsJob;
import gr.cydetro.cruiser.dataManager.DataManager;
import gr.cydetro.cruiser.dataManager.TileBatchFetch;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.time.TimeModel;
import gr.cydetro.time.TimeModelListener;
import gr.cydetro.time.TimeModelPeriod;
import gr.cydetro.utils.JobListener;

import java.util.HashSet;

public class ProgressiveRemoteTimeBasedDataRequestDispatcher extends AbstractRemoteTimeBasedDataRequestDispatcher {
    private TimeModel timeModel = null;
    private TimeModelListener timeModelListener = null;
    /**
     * Supplies pendingIntervals, the intervals still to fetch, and activeRange, which clips a
     * queued job's intervals when that job is merged into a new one.
     */
    PeriodSelector periodSelector = new PeriodSelector(false);
    DataManager dataManager = null;
    /**
     * While true and the flag is clear, shouldExecuteDataRequest parks each request in
     * deferredJobs; dispatchDeferred clears it once it builds a job or gives up on the batch.
     */
    boolean deferring = false;
    private HashSet<AbstractBatchFetchJob> deferredJobs = new HashSet<AbstractBatchFetchJob>();
    ChannelRTDataRequestsJob activeJob = null;
    ChannelRTDataRequestsJob queuedJob = null;
    /**
     * The requests copied into the most recently built job, added back to deferredJobs if that job
     * is still queued when the next job is built.
     */
    private HashSet<AbstractBatchFetchJob> queuedRequests = new HashSet<AbstractBatchFetchJob>();
    private JobListener progressListener = null;

    /**
     * The flag is static, so each construction while flowToggle is set flips it for every
     * dispatcher.
     */
    public ProgressiveRemoteTimeBasedDataRequestDispatcher(DataManager dataManager) {
        this.dataManager = dataManager;
        if (AbstractRemoteTable.flowToggle) {
            RemoteTimeBasedDataRequestDispatcher.flowFlag = !RemoteTimeBasedDataRequestDispatcher.flowFlag;
        }
    }

    /**
     * With the flag clear, the listener moves from the old model to tm, and the selector takes
     * tm's active period before deferred requests are dispatched; a null tm leaves the selector
     * with no active period.
     */
    @Override
    protected void setTimeModel(TimeModel tm) {
        boolean bl = RemoteTimeBasedDataRequestDispatcher.flowFlag;
        TimeModel current = this.timeModel;
        if (!bl) {
            if (current != null) {
                this.timeModel.removeTimeModelListener(this.getTimeModelListener());
            }
            this.timeModel = tm;
            if (bl) {
                this.periodSelector.setActivePeriod(null);
                return;
            }
            current = this.timeModel;
        }
        if (current != null) {
            this.timeModel.addTimeModelListener(this.getTimeModelListener());
            TimeModelPeriod tmp = this.timeModel.getActivePeriod();
            if (!bl) {
                if (tmp != null) {
                    this.periodSelector.setActivePeriod(tmp);
                }
                this.dispatchDeferred();
            }
            if (!bl) return;
        }
        this.periodSelector.setActivePeriod(null);
    }

    /**
     * One lazily built adapter is reused, so the listener removed from an old model is the same
     * instance that was added to it.
     */
    private TimeModelListener getTimeModelListener() {
        TimeModelListener timeModelListener = this.timeModelListener;
        if (RemoteTimeBasedDataRequestDispatcher.flowFlag) return timeModelListener;
        if (this.timeModelListener == null) {
            this.timeModelListener = new TimeModelListenerAdapter(this);
        }
        timeModelListener = this.timeModelListener;
        return timeModelListener;
    }

    /**
     * The main branch runs only if deferring is on and both deferredJobs and pendingIntervals are
     * non-empty.
     */
    final void dispatchDeferred() {
        boolean bl = RemoteTimeBasedDataRequestDispatcher.flowFlag;
        int n = this.deferring ? 1 : 0;
        if (!bl) {
            if (n != 0 && this.deferredJobs.size() != 0 && this.periodSelector.pendingIntervals.size() != 0) {
                AbstractChannel activeChannel = this.dataManager.getCruiser().getCaptain().getActiveChannel();
                // Returning here or at the missing-owner check leaves deferring on and the
                // requests kept for a later call.
                if (activeChannel == null) {
                    return;
                }
                // pick the library owner of a deferred job that belongs to the active channel
                LibraryOwner owner = null;
                for (AbstractBatchFetchJob abstractBatchFetchJob : this.deferredJobs) {
                    LibraryOwner currentOwner = ((AbstractRemoteTable) abstractBatchFetchJob.getRemoteTable()).getLibrary()
                            .getCurrentOwner();
                    if (currentOwner == null || currentOwner.getOwner() != activeChannel) {
                        continue;
                    }
                    owner = currentOwner;
                    break;
                }
                if (owner == null) {
                    return;
                }
                TimeIntervalList intervals = new TimeIntervalList(this.periodSelector.pendingIntervals);
                // The queued job never started, so its requests and its intervals clipped to
                // activeRange are folded in, and the new job replaces it.
                if (this.queuedJob != null) {
                    // merge in the intervals and requests of the job that is still waiting to run
                    this.deferredJobs.addAll(this.queuedRequests);
                    TimeIntervalList queued = new TimeIntervalList(this.queuedJob.getStartTimes(), this.queuedJob.getEndTimes());
                    intervals.addAll(this.periodSelector.activeRange.intersect(queued));
                    intervals.normalize(-1L);
                }
                // Intervals are flattened into parallel start and end arrays, so index i of both
                // arrays describes one interval.
                long[] startTimes = new long[intervals.size()];
                long[] endTimes = new long[intervals.size()];
                for (int i = 0; i < intervals.size(); i++) {
                    startTimes[i] = intervals.get(i).start;
                    endTimes[i] = intervals.get(i).end;
                }
                // The job also carries the bounds of the active channel's active period, taken
                // from that channel's own time model.
                ChannelRTDataRequestsJob job = new ChannelRTDataRequestsJob(owner, startTimes, endTimes,
                        activeChannel.getTimeModel().getActivePeriod().getStartTime(),
                        activeChannel.getTimeModel().getActivePeriod().getEndTime());
                this.deferring = false;
                for (AbstractBatchFetchJob abstractBatchFetchJob : this.deferredJobs) {
                    if (abstractBatchFetchJob instanceof BatchFetch) {
                        job.addDataRequest((BatchFetch) abstractBatchFetchJob);
                    } else {
                        job.addTileDataRequest((TileBatchFetch) abstractBatchFetchJob);
                    }
                }
                this.queuedRequests = new HashSet<AbstractBatchFetchJob>(this.deferredJobs);
                this.deferredJobs.clear();
                // The new job overwrites any earlier queuedJob, whose contents were merged in
                // above, so no request is lost.
                if (this.activeJob != null) {
                    // another job is running; keep this one queued
                    this.queuedJob = job;
                    return;
                }
                this.activeJob = job;
                this.queuedJob = null;
                // The shared progress listener is attached before the job is handed to the
                // scheduler.
                this.activeJob.addProgressListener(this.getProgressListener());
                this.dataManager.getCruiser().getCaptain().getJobScheduler().execute(this.activeJob, false);
                return;
            }
            // Reached when nothing can be batched; deferring switches off, and n becomes the
            // pending interval count.
            this.deferring = false;
            n = this.periodSelector.pendingIntervals.size();
        }
        // With no pending intervals there is nothing to fetch, so every deferred request is
        // reported finished with true.
        if (n == 0) {
            for (AbstractBatchFetchJob abstractBatchFetchJob : this.deferredJobs) {
                if (bl) return;
                if (abstractBatchFetchJob instanceof TileBatchFetch) {
                    ((TileBatchFetch) abstractBatchFetchJob).finished(true);
                } else {
                    ((BatchFetch) abstractBatchFetchJob).finished(true);
                }
            }
        }
        // If intervals are still pending, the deferred requests are cleared here without a
        // finished call.
        this.deferredJobs.clear();
    }

    final void reset() {
    }

    @Override
    protected boolean shouldExecuteDataRequest(AbstractBatchFetchJob abstractBatchFetchJob) {
        boolean bl = this.deferring;
        if (!RemoteTimeBasedDataRequestDispatcher.flowFlag) {
            if (bl) {
                this.deferredJobs.add(abstractBatchFetchJob);
                return false;
            }
            bl = true;
        }
        return bl;
    }

    /**
     * Built once and reused, so every job started by dispatchDeferred reports to the same
     * JobProgressListener.
     */
    final JobListener getProgressListener() {
        JobListener jobListener = this.progressListener;
        if (RemoteTimeBasedDataRequestDispatcher.flowFlag) return jobListener;
        if (this.progressListener == null) {
            this.progressListener = new JobProgressListener(this);
        }
        jobListener = this.progressListener;
        return jobListener;
    }
}
