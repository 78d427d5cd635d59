package gr.cydetro.utils;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Interface to a job scheduler that can have synchronous or asynchronous job
 * execution. The synchronous case is implemented through the execute() method.
 * Asynchronous execution is achieved through the use of an instance of the
 * ThreadPoolExecutor class that when execute() is called for a job it wraps the
 * job with a JobRunnable and executes it.
 * 
 */
public class JobScheduler {
	private static final int STORAGE_VERSION = 1;
	
	static final long serialVersionUID = 1234L;
	
	public static final int SHUTDOWN_IMMEDIATELY = 1;
	public static final int SHUTDOWN_AFTER_JOBS_BEING_RPOCESSED_FINISH = 2;
	public static final int SHUTDOWN_AFTER_ALL_PENDING_JOBS_ARE_PROCESSED = 3;
	
	/**
	 * The executor object used to monitored threads for asynchronous job
	 * execution.
	 */
	ThreadPoolExecutor executor = null;
	/**
	 * The work queue of the executor. It holds the JobRunnable objects wrapping
	 * the jobs that wait to be executed, ordered by a JobComparator.
	 */
	PriorityBlockingQueue jobQueue = null;
	/**
	 * Stores the jobs that are currently being executed asynchronously.
	 */
	Set jobsBeingProcessed = Collections.synchronizedSet(new HashSet());
	private boolean shuttingDown = false;
	/**
	 * Keeps track of the number of all submitted jobs for execution. The goal
	 * here is to assign a unique index to any job submitted. When the job is
	 * submitted for queueing, the index is obtained from this member and it is
	 * incremented. In case of equal job priorities we can then decide on which
	 * one will execute before.
	 */
	private static int lastQueuedJobIndex = -1;
	
	
	public String getStatus() {
		StringBuilder sb = new StringBuilder("Status of the main Cruiser job scheduler:");
		
		sb.append("#tasks currently executed: ").append(executor.getActiveCount()).append('\n'); 
		sb.append("#tasks queued: ").append(executor.getTaskCount()).append('\n');
		
		
		sb.append("tasks under execution:").append('\n');
		Iterator iter = jobsBeingProcessed.iterator();
		while(iter.hasNext()) {
			sb.append('\t').append(iter.next()).append('\n');
		}
		
		return sb.toString();
	}
	
	
	/**
	 * The iterator yields JobRunnable wrappers, not Jobs. It is weakly consistent and does not
	 * follow priority order.
	 */
	public Iterator getQueuedJobs() {
		return jobQueue.iterator();
	}

	
	public int getQueuedJobsCount() {
		return jobQueue.size();
	}
	
	
	/**
	 * Constructor. Expands to:
	 * <pre>
	 * public JobScheduler(
	 * 	int corePoolSize,
     * 	int maximumPoolSize,
     * 	long keepAliveTime,
     * 	TimeUnit unit) {
     *   this(corePoolSize, maximumPoolSize, keepAliveTime, unit, null);
	 * }
	 * </pre>
	 * 
	 */
	public JobScheduler(
			int corePoolSize,
			int maximumPoolSize,
			long keepAliveTime,
			TimeUnit unit) {
		this(corePoolSize, maximumPoolSize, keepAliveTime, unit, (String) null);
	}
	
	
	/**
	 * Constructor. Expands to:
	 * <pre>
	 * public JobScheduler(
	 * 	int corePoolSize,
     * 	int maximumPoolSize,
     * 	long keepAliveTime,
     * 	TimeUnit unit) {
     *   this(corePoolSize, maximumPoolSize, keepAliveTime, unit, new DefaultSchedulerThreadFactory(threadBasicName));
	 * }
	 * </pre>
	 * 
	 */
	public JobScheduler(
			int corePoolSize,
			int maximumPoolSize,
			long keepAliveTime,
			TimeUnit unit,
			String threadBasicName) {
		this(corePoolSize, maximumPoolSize, keepAliveTime, unit,
			new DefaultSchedulerThreadFactory(threadBasicName)); 
	}
	
	
	/**
	 * Constructor. Expands to:
	 * <pre>
	 * public JobScheduler(
	 * 	int corePoolSize,
     * 	int maximumPoolSize,
     * 	long keepAliveTime,
     * 	TimeUnit unit) {
     *   this(corePoolSize, maximumPoolSize, keepAliveTime, unit, new DefaultSchedulerThreadFactory(threadBasicName, threadPriotiry));
	 * }
	 * </pre>
	 * 
	 */
	public JobScheduler(
			int corePoolSize,
			int maximumPoolSize,
			long keepAliveTime,
			TimeUnit unit,
			String threadBasicName,
			int threadPriotiry) {
	   this(corePoolSize, maximumPoolSize, keepAliveTime, unit,
	   	new DefaultSchedulerThreadFactory(threadBasicName, threadPriotiry)); 
	}
	
	
	/**
	 * Constructor. Creates a JobScheduler that uses an PriorityBlockingQueue
	 * object as a job queue and the given thread factory.
	 * 
	 * @param corePoolSize the number of threads to keep in the pool, even
     *        if they are idle.
     * @param maximumPoolSize the maximum number of threads to allow in the
     *        pool.
     * @param keepAliveTime when the number of threads is greater than
     *        the core, this is the maximum time that excess idle threads
     *        will wait for new tasks before terminating.
     * @param unit the time unit for the keepAliveTime argument
     * @param threadFactory the factory used to create the executor threads
     * @throws IllegalArgumentException if corePoolSize or keepAliveTime less than zero,
     *         or if maximumPoolSize less than or equal to zero, or
     *         if corePoolSize greater than maximumPoolSize.
	 */
	public JobScheduler(
			int corePoolSize,
			int maximumPoolSize,
			long keepAliveTime,
			TimeUnit unit,
			ThreadFactory threadFactory) {
		
		// Initial capacity only; the queue is unbounded. With an unbounded queue
		// ThreadPoolExecutor never starts threads beyond corePoolSize.
		jobQueue = new PriorityBlockingQueue(100, new JobComparator());
		
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
			keepAliveTime, unit, jobQueue, threadFactory) {
			
			protected void afterExecute(Runnable r, Throwable t) {
				super.afterExecute(r, t);
			}
			
			protected void beforeExecute(Thread t, Runnable r) {
				super.beforeExecute(t, r);
			}
			
		};
	}
	
	
	/**
	 * Sets the maximum number of jobs that can be executed at the same time.
	 * 
	 * @param max
	 *            the maximum number of jobs to be executed.
	 */
	public void setMaximumSimultaneousAsynchJobs(int max) {
		// Because the queue is unbounded, raising this does not add threads beyond the core size.
		// ThreadPoolExecutor rejects a value below the core size with IllegalArgumentException.
		executor.setMaximumPoolSize(max);
	}

	
	/**
	 * Returns the maximum number of jobs that can be executed simultaneously.
	 * 
	 * @return the maximum number of jobs to be executed.
	 */
	public int getMaximumSimultaneousAsynchJobs() {
		return (executor.getMaximumPoolSize());
	}

	
	/**
	 * Executes a job.
	 * 
	 * @param job
	 *            the job to be executed added in the queue, or directly executed.
	 * @param block
	 *            the job to be executed synchronously when set to <b>true</b>.
	 *            If <b>false</b>, then the job is queued and executed
	 *            asynchronously. Attention has to be paid that if the job has
	 *            been submitted for execution by someone who calls this
	 *            function, asynchronously, that is, another thread and without
	 *            waiting his return value, it should not call this function
	 *            with block set to <b>true</b>.
	 * @return <b>false</b> if a job cannot be executed in the cases where: it
	 *         has been cancelled before the execution starts; it is not in
	 *         its created state; this JobScheduler object is in the process of
	 *         shutting down and thus does not accept activation requests;
	 *         otherwise returns true.
	 */
	public boolean execute(Job job, boolean block) {

		// Status codes as used in this class: 1 created, 2 queued, 4 running, 3 done, 5 cancelled,
		// 6 interrupted.
		if (shuttingDown)
			return false;

		// Has presumably been cancelled already
		if (job.status != 1)
			return false;

		// Give the job a new, higher job ID index. In case of equal
		// priorities, jobs submitted earlier are processed first.
		job.jobID = ++lastQueuedJobIndex;

		// A blocking job runs on the caller's thread and is never added to jobsBeingProcessed.
		if (block) {
			try {
				job.status = 4;
				jobExecutionStarted(job);
				job.result = job.execute();
			} catch (Throwable thr) {
				job.exception = thr;
				thr.printStackTrace();
			}
			// Progress is forced to 100 even when execute() threw; the throwable is kept in
			// job.exception.
			job.getProgressMonitor().setCompletionPercentage(100.0F, null);
			
			//A cancel might have been completed in the mean time
			if (job.status != 6) {
				// Status 6 means a cancel interrupted the job meanwhile; in that case the done
				// callbacks are skipped.
				job.status = 3;
				job.jobDone();
				job.fireJobDone();
				jobExecutionCompleted(job);
			}
		} else {
			JobRunnable jobRunnable = new JobRunnable(job);
			// Set to queued before handing the job to the executor, so run() and cancel() see
			// status 2 for a pending job.
			job.status = 2;
			//additional functions to execute
			jobQueued(job);
			executor.execute(jobRunnable);
		}
		return (true);
	}

	/**
	 * Call back function used to indicate that a job has been queued for
	 * execution by another thread.
	 * 
	 * @param job
	 *            the job queued for execution.
	 */
	protected void jobQueued(Job job) {
	}

	/**
	 * Call back function used to indicate that a job has been executed and has
	 * completed its execution.
	 * 
	 * @param job
	 *            the job that was executed.
	 */
	protected void jobExecutionCompleted(Job job) {
	}

	/**
	 * Call back function used to indicate that a job has been cancelled before
	 * its execution began.
	 * 
	 * @param job
	 *            the job that was queued for execution but was cancelled.
	 */
	protected void jobCancelled(Job job) {
	}

	/**
	 * Call back function used to indicate that the execution of a job was
	 * interrupted.
	 * 
	 * @param job
	 *            the job that execution was interrupted.
	 */
	protected void jobExecutionInterrupted(Job job) {
	}

	/**
	 * Call back function used to indicate that a job is immediately to be
	 * executed.
	 * 
	 * @param job the job to be executed
	 */
	protected void jobExecutionStarted(Job job) {
	}

	/**
	 * Cancels the execution of a job. Using this member function is equivalent
	 * to cancel(job, <b>true</b>), that is, calls cancel with the
	 * "may interrupt if running" parameter set to <b>true</b>, thus allowing
	 * interruption of the job if it is running.
	 * 
	 * @param job
	 *            the job to cancel
	 */
	public void cancel(Job job) {
		cancel(job, true);
	}

	/**
	 * Cancels the execution of a job and optionally tries to interrupt the
	 * execution thread via this class's instance inner Job object. See notes
	 * provided in the Job.interrupt() method on the effectiveness of this way
	 * of interruption. Note that interruption is performed only in case the job
	 * is currently in execution.
	 * 
	 * @param job
	 *            the job to cancel
	 * @param mayInterruptIfRunning
	 *            <b>true</b> if the thread executing this job should be
	 *            interrupted; otherwise, in-progress tasks are allowed to
	 *            complete.
	 */
	public void cancel(Job job, boolean mayInterruptIfRunning) {
		// Any throwable from the job or the listeners is printed and swallowed, so cancel never
		// throws.
		try {
			// created or queued
			boolean pending;
			synchronized (job) {
				pending = job.status == 1 || job.status == 2;
				// A JobRunnable still in the queue sees a status other than 2 and returns without
				// executing the job.
				if (pending)
					job.status = 5;
			}
			if (pending) {
				//allow job to perform something before it stops execution
				job.cancel();
				
				jobCancelled(job);
				job.jobCancelled();
				job.fireJobCancelled();
			}
			// A job cancelled above was not running, so only a running job reaches this branch.
			if (mayInterruptIfRunning && job.isBeingProcessed()) {
				// Here we do the special "interrupted" handling.
				// It is used to inform the original caller of the execute()
				// method
				// in case he waits for the execution to complete.
				
				job.interruptionLock.lock();
				try {
					//allow job to do something before it gets interrupted
					job.interrupt();				
					// Status changes while the lock is held. The job can then see the interruption
					// before it reports completion.
					job.status = 6;				
				} finally {
					job.interruptionLock.unlock();
				}

				// The callbacks run outside the lock.
				job.jobInterrupted();
				//the listener may do something extra after the job is
				//interrupted. Also, if the job itself had done something more,
				//the listener should have overloaded the job's jobInterrupted()
				//and done it there together with any other work for the job.
				job.fireJobInterrupted();
				jobExecutionInterrupted(job);
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}

	/**
	 * Called on shutting down the job scheduler. After this, the scheduler
	 * cannot be used (anymore). Stalls until task completion or until the
	 * threads of the internal executor die.
	 * 
	 * @param shutdownPolicy
	 *            what to do on shutting down
     * @param maxShutdownTime max time to wait till shutdown of handlers completes, in millisecs;
     *               if set to -1 then a rather large interval is set for waiting.
	 */
	public void shutDown(int shutdownPolicy, long maxShutdownTime) {
		shutDown(shutdownPolicy, maxShutdownTime, false);
	}

	/**
	 * Called on shutting down the job scheduler. After this, the scheduler
	 * cannot be used (anymore). Stalls until task completion or until the
	 * threads of the internal executor die, or until the given time elapses.
	 * No exception is thrown when the wait for termination times out.
	 * 
	 * @param shutdownPolicy
	 *            instructs on how to handle the queued and running jobs:
	 *            <ol>
	 *            <li>SHUTDOWN_IMMEDIATELY: queued jobs are dropped and any
	 *            running job is cancelled and interrupted. However, this does
	 *            not guarantee that the executing thread will eventually
	 *            die.</li>
	 *            <li>SHUTDOWN_AFTER_JOBS_BEING_RPOCESSED_FINISH: queued jobs are
	 *            dropped, running jobs are given the chance to finish; those
	 *            still running afterwards are cancelled.</li>
	 *            <li>SHUTDOWN_AFTER_ALL_PENDING_JOBS_ARE_PROCESSED: all queued
	 *            jobs are processed before shutting down.</li>
	 *            </ol>
	 * @param maxShutdownTime
	 *            maximum number of milliseconds to wait for the shut down
	 *            process to end; if set to -1 then a rather large interval is
	 *            used, if set to 0 no waiting takes place.
	 * @param keepState If set to true, then the state of the running and queued jobs are stored and saved into the PrimitiveHashMap object returned.
	 * @return A PrimitiveHashMap containing the persistent jobs, such that later, when the state is set, they are executed again;
	 * 		null if no state was recorded.
	 */
	public PrimitiveHashMap shutDown(int shutdownPolicy, long maxShutdownTime, boolean keepState) {
		PrimitiveHashMap state = null;
		long time1 = System.currentTimeMillis();

		// handle -1 timeout
		if (maxShutdownTime == -1) {
			// -1 is treated as 1,000,000 ms, about 16.7 minutes.
			maxShutdownTime = 1000000;
		}

		// Set first, so any concurrent execute() call returns false from now on.
		shuttingDown = true;

		if (shutdownPolicy == SHUTDOWN_IMMEDIATELY) {
			// State is captured before the queue is cleared, so queued persistent jobs are
			// included. Cleared jobs get no cancel callbacks.
			if (keepState)
				state = getState(false);
			// Stop any jobs that are waiting in the queue.
			jobQueue.clear();

			// Stop any jobs that are being processed, using the interrupt()
			// mechanism of the job.
			/*
			 * Cancel may cause a ConcurrentModificationException when
			 * iterating the list. Thus it iterates a copy.
			 */
			ArrayList listOfJobsBeingProcesed = new ArrayList(jobsBeingProcessed);
			// A snapshot is iterated, because cancel() can change the set while it is being
			// walked.
			for (int i=0; i<listOfJobsBeingProcesed.size(); i++) {
				Job job = (Job) listOfJobsBeingProcesed.get(i);
				// running
				if (job.getStatus() == 4)
					cancel(job, true);
			}

			// Tell the executor to shut down.
			executor.shutdownNow();
			// A zero timeout returns at once without waiting for the threads.
			if (maxShutdownTime == 0)
				return state;

			// Wait a while for existing tasks to terminate.
			try {
				long t1 = System.currentTimeMillis();
				// The time already spent is deducted, so the whole call stays within
				// maxShutdownTime.
				long time = maxShutdownTime - (System.currentTimeMillis() - time1);
				executor.awaitTermination(time, TimeUnit.MILLISECONDS); //returns true or false
				System.out.println("JobScheduler awaitTermination() stalled for "
					+ (System.currentTimeMillis() - t1) + "  (" + time + ")");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else if (shutdownPolicy == SHUTDOWN_AFTER_JOBS_BEING_RPOCESSED_FINISH) {
			/*
			 * In this case the job objects that are currently under execution
			 * will continue to run until they finish, while any not yet executed
			 * jobs won't get the chance to execute.
			 */
			if (keepState)
				state = getState(true/*only queued jobs*/);
			// Only queued jobs are saved, because running jobs are allowed to finish.
			jobQueue.clear();
			executor.shutdown();
			if (maxShutdownTime != 0) {
				try {
					long time = maxShutdownTime - (System.currentTimeMillis() - time1);
					// Wait until thread pool that executes jobs terminates.
					executor.awaitTermination(time, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			/*
			 * Cancel any job not finished.
			 */
			Iterator iter = new ArrayList(jobsBeingProcessed).iterator();
			// Runs after the wait; whatever is still processing then is cancelled and interrupted.
			while (iter.hasNext()) {
				cancel((Job) iter.next(), true);
			}
		} else if (shutdownPolicy == SHUTDOWN_AFTER_ALL_PENDING_JOBS_ARE_PROCESSED) {
			// The queue is kept, so pending jobs still run. State is read after the wait, so it
			// holds only jobs left over on timeout.
			executor.shutdown();
			if (maxShutdownTime == 0)
				return state;
			try {
				long time = maxShutdownTime - (System.currentTimeMillis() - time1);
				// Wait until thread pool that executes jobs terminates.
				executor.awaitTermination(time, TimeUnit.MILLISECONDS);
				if (keepState)
					state = getState(false);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// With an unknown policy only the shutting-down flag is set, and the result is null.
		return (state);
	}

	public PrimitiveHashMap getState(boolean queueOnly) {
		/*
		 * Get all the "persistent" job objects, being processed and/or queued,
		 * and return them.
		 */
		PrimitiveHashMap state = new PrimitiveHashMap(1);
		ArrayList persistentJobs = new ArrayList();

		if (!queueOnly) {
			// jobsBeingProcessed holds Job objects directly, while the queue holds wrappers.
			ArrayList processedJobs = new ArrayList(jobsBeingProcessed);
			for (int i=0; i<processedJobs.size(); i++) {
				if (processedJobs.get(i) instanceof PersistentJob)
					persistentJobs.add(processedJobs.get(i));
			}
		}
		// The queue holds the JobRunnable objects wrapping the jobs.
		ArrayList queuedJobs = new ArrayList(jobQueue);
		for (int i=0; i<queuedJobs.size(); i++) {
			Job queuedJob = ((JobRunnable) queuedJobs.get(i)).job;
			if (queuedJob instanceof PersistentJob)
				persistentJobs.add(queuedJob);
		}

		// A scheduler with no persistent jobs still returns a map, holding an empty list.
		state.put("jobs", persistentJobs);
		return state;
	}

    /**
     * Reads the jobs from a state structure and queues them for execution.
     *
     * @param state the state structure.
     */
	public void setState(StorageStructure state) {
		// A null state or a missing "jobs" entry is ignored.
		if (state==null)
			return;
		ArrayList jobs = (ArrayList)state.get("jobs");
		if (jobs==null)
			return;
		for (int i=0; i<jobs.size(); i++) {
			jobToBeResumed((Job)jobs.get(i));
			// execute() only accepts status 1, so a restored job must be in its created state or
			// it is skipped silently.
			execute((Job)jobs.get(i), false);
		}
	}


	/**
	 * Hook called before each restored job is queued again.
	 */
	public void jobToBeResumed(Job job) {
	}

	/**
	 * Class used to bridge an (executable) job and a java Runnable object so
	 * that it is used by instantiations of the ThreadPoolExecutor class and
	 * executed using method execute().
	 * 
	 */
	class JobRunnable implements Runnable {
		/**
		 * The job wrapped around this instance.
		 */
		Job job = null;

		/**
		 * The default constructor.
		 * 
		 * @param job
		 *            the job that is to be executed asynchronously by this
		 *            scheduler.
		 */
		JobRunnable(Job job) {
			this.job = job;
		}

		/**
		 * Called by the Thread object created to execute this runnable. The job
		 * object will execute and when finished will be marked as succeeded,
		 * unless it has been interrupted. If it is no longer queued, for
		 * example because it was cancelled, then it won't be executed.
		 */
		public void run() {
			// If this is null, just get out of here
			if (job == null)
				return;

			// Has this job been already cancelled? In that case, do not execute
			// Marked running and registered before execute(), so cancel() and shutDown() can see
			// and interrupt the job.
			synchronized (job) {
				if (job.status != 2)
					return;
				job.status = 4;
			}
			jobsBeingProcessed.add(job);
			//additional code may be necessary after starting execution
			jobExecutionStarted(job);
			
			Throwable exception = null;
			try {
				job.result = job.execute();
			} catch (Throwable thr) {
				exception = thr;
				thr.printStackTrace();
			}

			//a cancel might have been completed in the mean time
			if (job.status != 6)
				job.status = 3;
			// Removed before the callbacks run, so listeners no longer find the job in the set.
			jobsBeingProcessed.remove(job);
			// Assigned even when null, which overwrites any earlier exception.
			job.exception = exception;
			job.getProgressMonitor().setCompletionPercentage(100.0F, null);
			//no call back functions to be called, in case the job had been already
			//interrupted when it comes to finish its work
			if (job.status != 6) {
				job.jobDone();
				job.fireJobDone(); // fires whether the execution threw or not
				jobExecutionCompleted(job);
			}
		}
	}
}
