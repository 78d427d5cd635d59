package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.utils.PersistentJob;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Synchronises a file library for one owner: the library's
 * runSynchronization(..) fills in the files added and removed on the server;
 * the library is then marked updated (12) when something changed, else
 * synchronised (10). Its state (owner and policy) is kept with the library, so
 * an unfinished synchronisation runs again in the next session.
 */
public class FileLibrarySynchJob extends PersistentJob {
    static final long serialVersionUID = 1L;

    /** How the job is scheduled. */
    public static class SchedulingInfo implements Serializable {
        static final long serialVersionUID = 1L;

        /** True when the job runs in the caller's thread (the owner's policy is synchronous). */
        public final boolean priority;

        SchedulingInfo(boolean priority) {
            this.priority = priority;
        }
    }

    /**
     * Not written by writeExternal, so it is null after readExternal and must be set before
     * execute runs.
     */
    AbstractFileLibrary library;
    String clientId;
    SynchronizationPolicy policy;
    public SchedulingInfo schedulingInfo;
    /**
     * Keyed by address in insertion order; recording the same address again replaces its FileInfo
     * but keeps its first position.
     */
    private final LinkedHashMap added = new LinkedHashMap();
    private final ArrayList removed = new ArrayList();

    public FileLibrarySynchJob() {
    }

    public FileLibrarySynchJob(AbstractFileLibrary library, String clientId, SynchronizationPolicy policy) {
        this.library = library;
        this.clientId = clientId;
        this.policy = policy;
        // Priority is taken from the policy once, when the job is built; a later change of policy
        // does not affect it.
        this.schedulingInfo = new SchedulingInfo(policy.isSynchronous());
    }

    public Object execute() {
        synchronized (this) {
            // Cleared first so a job run again, such as one resumed in a later session, reports
            // only what this run finds.
            added.clear();
            removed.clear();
        }
        library.runSynchronization(this);
        // A cancelled or interrupted run leaves the sync status as it was.
        if (isCancelled() || isInterrupted()) {
            return null;
        }
        // Any change gives updated (12), e.g. 2 added and 0 removed; 0 and 0 give synchronised
        // (10).
        library.updateSyncStatus(getAddedFileCount() + getRemovedFileCount() > 0 ? AbstractLibrary.UPDATED
                : AbstractLibrary.SYNCHRONIZED);
        return null;
    }

    protected void cancel() {
    }

    protected void interrupt() {
    }

    /**
     * Records a file that is new or changed on the server.
     */
    synchronized void addAddedFile(FileInfo info) {
        added.put(info.address, info);
    }

    /**
     * Records a file that was removed on the server.
     */
    synchronized void addRemovedFile(FileAddress fa) {
        removed.add(fa);
    }

    public synchronized int getAddedFileCount() {
        return added.size();
    }

    /**
     * Copies the addresses of the added files into the array.
     */
    public synchronized void getAddedFileAddresses(FileAddress[] basket) {
        // toArray fills the basket only when it holds at least getAddedFileCount() entries; a
        // shorter array is left untouched and the addresses are lost, and a longer one gets null
        // after the last address.
        added.keySet().toArray(basket);
    }

    public synchronized FileInfo getFileInfo(FileAddress fa) {
        return (FileInfo) added.get(fa);
    }

    public synchronized int getRemovedFileCount() {
        return removed.size();
    }

    public synchronized void getRemovedFileAddresses(FileAddress[] basket) {
        // Same sizing rule as getAddedFileAddresses, with getRemovedFileCount().
        removed.toArray(basket);
    }

    /**
     * library, added and removed are not written; only owner id, policy and scheduling info go
     * with the job, in the order readExternal reads them.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(clientId);
        out.writeObject(policy);
        out.writeObject(schedulingInfo);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        clientId = (String) in.readObject();
        policy = (SynchronizationPolicy) in.readObject();
        schedulingInfo = (SchedulingInfo) in.readObject();
    }
}
