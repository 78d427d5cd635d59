package gr.cydetro.utils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An abstract class representing a concurrent job.
 * A Job can be cancelled or interrupted. In order to be interuptable, its execute method should have an
 * if (!isInterrupted()) before any method that might take time to finish. Also interruptionLock
 * should be utilized accordingly to avoid race conditions created because interuption can
 * occur at any time by another thread. 
 */
public abstract class Job
{

	/** job is not processed yet */
	public static final int NOT_PROCESSED=1;
    /** job is queued but will not be processed yet*/
    public static final int QUEUED=2;
	/** job is processed, successfully or not*/
	public static final int PROCESSED=3;
    /** job is being processed */
    public static final int BEING_PROCESSED=4;
	/** job was cancelled*/
	public static final int CANCELLED=5;
	/** job was interrupted*/
	public static final int INTERRUPTED=6;
	
    /** low priority: non time critical tasks*/
	public static final int LOW_PRIORITY=1;
    /** normal priority*/
	public static final int NORMAL_PRIORITY=2;
    /** high priority*/
	public static final int HIGH_PRIORITY=3;
    /** urgent priority*/
	public static final int URGENT_PRIORITY=4;
	
	/**
	 * Only listeners that also implement JobListener go in here; the rest only get progress
	 * events.
	 */
	ArrayList jobListeners=new ArrayList();
	/**
	 * Status is one of the constants above; it is not volatile and has no setter here.
	 */
	int status=NOT_PROCESSED;
	Object result=null;
	Throwable exception=null;
	/**
	 * -1 until an ID is set.
	 */
	int jobID=-1;
	int priority;
	/**
	 * Each job has its own monitor; getProgress and setProgress go through it.
	 */
	ProgressMonitor progressMonitor=new ProgressMonitor();

    /**
     * Meant to be held by execute around steps that must not overlap an interruption from another
     * thread.
     */
    protected ReentrantLock interruptionLock=new ReentrantLock();

	public Job()
	{
		super();
        priority=NORMAL_PRIORITY;
	}
    
    public synchronized void addProgressListener(ProgressListener listener)
	{
		// Every listener gets progress events; JobListeners also get done, cancelled and
		// interrupted events.
		progressMonitor.addProgressListener(listener);
		if (listener instanceof JobListener)
		{
	        if (jobListeners.indexOf(listener)==-1)
	        {
                jobListeners.add(listener);
	        }
		}
	}
	
	public synchronized void removeProgressListener(ProgressListener listener)
	{
		progressMonitor.removeProgressListener(listener);
		if (listener instanceof JobListener)
		{
	        int index = jobListeners.indexOf(listener);
			if (index!=-1)
	        {
	            jobListeners.remove(index);
	        }
		}
	}
	
	void fireJobDone()
	{
        // Unsynchronized size check; a listener being added concurrently can miss this event.
        if (jobListeners.size()==0)
        {
        	return;
        }
        JobEvent evt=new JobEvent(this);
        ArrayList listeners=null;
        synchronized(this)
        {
          // Copied under the lock so listeners can unregister during the callback.
          listeners = (ArrayList) jobListeners.clone();
        }
        for (int i=0; i<listeners.size(); i++)
        {
        	((JobListener)listeners.get(i)).jobDone(evt);
        }
	}
    
    protected void fireJobCancelled()
    {
        if (jobListeners.size()==0)
        {
        	return;
        }
        JobEvent evt=new JobEvent(this);
        ArrayList listeners=null;
        synchronized(this)
        {
            listeners=(ArrayList)jobListeners.clone();
        }
        for (int i=0; i<listeners.size(); i++)
        {
        	((JobListener)listeners.get(i)).jobCancelled(evt);
        }
    }
	
	protected void fireJobInterrupted()
	{
		if (jobListeners.size()==0)
		{
			return;
		}
		JobEvent evt=new JobEvent(this);
		ArrayList listeners=null;
        synchronized(this)
        {
            listeners=(ArrayList) jobListeners.clone();
        }
        for (int i=0; i<listeners.size(); i++)
        {
        	((JobListener)listeners.get(i)).jobInterrupted(evt);
        }
	}
	
	public abstract Object execute();
    protected abstract void cancel();
	protected abstract void interrupt();
	public boolean isInterrupted()
	{
        // Reports only the INTERRUPTED status; it does not check the thread's interrupt flag.
        if((status==INTERRUPTED))
        {
            return true;
        }
        return false;
	}

    public ReentrantLock getInterruptionLock()
    {
        return interruptionLock;
    }

	protected void jobDone()
	{}
	
	protected void jobInterrupted()
	{}

    protected void jobCancelled() {}
	
	public int getPriority()
	{
		return priority;
	}

    public void setPriority(int priority)
    {
       this.priority=priority;
    }
	
	public boolean isCancelled()
	{
        if(status==CANCELLED)
        {
            return true;
        }
        return false;
	}
	
	public boolean isDone()
	{
        if(status==PROCESSED)
        {
            return true;
        }
        return false;
	}
	
	public boolean isBeingProcessed()
	{
        if(status==BEING_PROCESSED)
        {
            return true;
        }
        return false;
	}
	
	public Object getResult()
	{
		return result;
	}
	
	public float getProgress()
	{
		return progressMonitor.getCompletionPercentage();
	}
	
	public ProgressMonitor getProgressMonitor()
	{
		return progressMonitor;
	}
	
	/**
	 * Forwards to the monitor with no step message.
	 */
	public void setProgress(int progress)
	{
		setProgress(progress, null);
	}
	
	public void setProgress(int progress, String nextStepMessage)
	{
		progressMonitor.setCompletionPercentage(progress, nextStepMessage);
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public Throwable getException()
	{
		return exception;
	}
	
	public int getID()
	{
		return jobID;
	}
	
	/**
	 * Wraps a Runnable as a job whose result is always null and whose cancel and interrupt do
	 * nothing, so it always runs to the end.
	 */
	public static Job createJobFor(final Runnable task)
	{
		Job job=new Job() {
			public Object execute()
			{
				task.run();
				return null;
			}
			
			protected void cancel() {}
			protected void interrupt() {}
		};
		return job;
	}
}
