/*
 * Scheduler whose lifecycle hooks keep the manager's h map in step with pending and running
 * transfers, and tell the activity monitor when execution starts and ends. Queuing puts each
 * transfer, or each transfer inside a batch, into h under the key from manager.a unless its w flag
 * is set. Completion, cancellation and interruption remove those keys again. Cancel jobs are
 * skipped by every hook, and a job that is neither a batch nor a single transfer fails at the
 * cast.
 */
package gr.cydetro.ftp;

import gr.cydetro.utils.Job;
import gr.cydetro.utils.JobScheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

class FTPScheduler extends JobScheduler {

	final FTPManager manager;
	
	FTPScheduler(FTPManager manager, int corePoolSize, int poolSize, long keepAliveTime,
			TimeUnit timeUnit, ThreadFactory threadFactory) {
		
		super(corePoolSize, poolSize, keepAliveTime, timeUnit, threadFactory);
		this.manager = manager;

	}

	
	protected void jobQueued(Job job) {
		
		if (job instanceof CancelJob) {
			// nothing to do
		}
		else if (job instanceof BatchFileTransfer) {

			BatchFileTransfer batch = (BatchFileTransfer) job;
			
			// Removal recomputes manager.a on the same transfers, so that key must not change
			// between queuing and finishing, or the entry stays in h.
			for (int i=0; i<batch.l.size(); i++) {
				SingleFileTransfer ft = (SingleFileTransfer) batch.l.get(i);
				if (!ft.w) {
					String key = manager.a(ft);
					manager.h.put(key, ft);
				}
			}
	
		}
		else {
			SingleFileTransfer ft = (SingleFileTransfer) job;
			if (!ft.w) {
				String key = manager.a(ft);
				manager.h.put(key, ft);
			}
		}
		
	}
	
	
	protected void jobExecutionCompleted(Job job) {
		
		// Returning here also skips the monitor call at the end, so cancel jobs are never counted
		// as finished.
		if (job instanceof CancelJob) {
			// nothing to do
			return;
		}
		else if (job instanceof BatchFileTransfer) {

			BatchFileTransfer batch = (BatchFileTransfer) job;
			
			for (int i=0; i<batch.l.size(); i++) {
				SingleFileTransfer ft = (SingleFileTransfer) batch.l.get(i);
				if (!ft.w) {
					String key = manager.a(ft);
					manager.h.remove(key);
				}
			}

		}
		else {
			SingleFileTransfer ft = (SingleFileTransfer) job;
			if (!ft.w) {
				String key = manager.a(ft);
				manager.h.remove(key);
			} 
		}
		
		// Notify ActivityMonitor that an execution has finished
		manager.getActivityMonitor().b(manager);		
	}	
	
	
	/**
	 * Checks single transfers before batches, unlike the queue and completion hooks, and makes no
	 * monitor call.
	 */
	protected void jobCancelled(Job job) {
		
		if (job instanceof CancelJob) {
			// nothing to do
		}
		else if (job instanceof SingleFileTransfer) {

			SingleFileTransfer ft = (SingleFileTransfer) job;
			if (!ft.w) {
				String key = manager.a(ft);
				manager.h.remove(key);
			}
		}
		else {
			BatchFileTransfer batch = (BatchFileTransfer) job;
			for (int i=0; i<batch.l.size(); i++) {
				SingleFileTransfer ft = (SingleFileTransfer) batch.l.get(i);
				if (!ft.w) {
					String key = manager.a(ft);
					manager.h.remove(key);
				}
			}
		}
		
	}
	
	
	protected void jobExecutionInterrupted(Job job) {
		
		if (job instanceof CancelJob) {
			// nothing to do
			return;
		}
		else if (job instanceof SingleFileTransfer) {

			SingleFileTransfer ft = (SingleFileTransfer) job;
			if (!ft.w) {
				String key = manager.a((SingleFileTransfer) job);
				manager.h.remove(key);
			}

		}
		else {
			
			BatchFileTransfer batch = (BatchFileTransfer) job;
			for (int i=0; i<batch.l.size(); i++) {
				SingleFileTransfer ft = (SingleFileTransfer) batch.l.get(i);
				if (!ft.w) {
					String key = manager.a(ft);
					manager.h.remove(key);
				}
			}
		}			
		
		// Notify ActivityMonitor that an execution has finished
		manager.getActivityMonitor().b(manager);		
		
	}
	
	/**
	 * Paired with the b call in the completion and interruption hooks.
	 */
	protected void jobExecutionStarted(Job job) {
		
		if (job instanceof CancelJob) {
			// nothing to do
		}
		else {		
			// Notify ActivityMonitor that a job started execution
			manager.getActivityMonitor().a(manager);		
		}
		
	}
	
}
