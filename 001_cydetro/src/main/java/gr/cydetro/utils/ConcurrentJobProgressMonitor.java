/*
 * Merges the progress of several Job objects into one percentage and lets a thread block until
 * they end. An unfinished job goes into remainingJobs and gets this monitor as a listener. Each of
 * its progress changes is divided by the job count and added to totalProgress, which is capped at
 * 100 and passed on to the registered ProgressListeners. Done or cancelled events take jobs out of
 * remainingJobs. When that set empties, the total jumps to 100 and a thread in waitTillAllJobsDone
 * is woken.
 */
package gr.cydetro.utils;

import java.util.ArrayList;
import java.util.HashSet;

public class ConcurrentJobProgressMonitor implements JobListener
{
	ArrayList jobs= new ArrayList();
	HashSet remainingJobs = new HashSet();
	float totalProgress=0;
	ArrayList progressListeners=new ArrayList();

	public ConcurrentJobProgressMonitor()
	{
		super();
	}
	
	public ConcurrentJobProgressMonitor(ArrayList jobList)
	{
		super();
		addJobs(jobList);
	}
	
	public void addJobs(ArrayList jobList)
	{
		for (int i=0; i<jobList.size(); i++)
			addJob((Job)jobList.get(i));
	}
	
	public void addJob(Job job)
	{
		jobs.add(job);
		// A job that is already PROCESSED is neither tracked nor listened to. Its current progress
		// is added once, as a jump from 0, weighted by the job count at that moment.
		if (job.getStatus()!=Job.PROCESSED)
		{
			remainingJobs.add(job);
			job.addProgressListener(this);
		}
		else
			updateTotalProgress(job.getProgress(), 0);
	}
	
	public synchronized void addProgressListener(ProgressListener listener)
	{
		if (progressListeners.indexOf(listener)==-1)
        {
			progressListeners.add(listener);
        }
	}
	
	public synchronized void removeProgressListener(ProgressListener listener)
	{
        int index = progressListeners.indexOf(listener);
		if (index!=-1)
        {
			progressListeners.remove(index);
        }
	}
	
	protected void fireProgressChanged(float previousProgress)
	{
        // When no listener is registered, no event is built and nothing is sent.
        if (progressListeners.size()==0)
        {
        	return;
        }
        ProgressEvent evt=new ProgressEvent(this, previousProgress, totalProgress);
        ArrayList listeners=null;
        synchronized(this)
        {
            // Looping over a copy lets a callback add or remove listeners without disturbing this
            // loop.
            listeners=(ArrayList)progressListeners.clone();
        }
        for (int i=0; i<listeners.size(); i++)
        {
        	((ProgressListener)listeners.get(i)).progressChanged(evt);
        }
	}

	/**
	 * @see gr.cydetro.utils.JobListener#jobDone(gr.cydetro.utils.JobEvent)
	 */
	public synchronized void jobDone(JobEvent evt)
	{
		remainingJobs.remove(evt.getSource());
		if (remainingJobs.size()==0)
		{
			float prevTotalProgress=totalProgress;
			totalProgress=100;
			fireProgressChanged(prevTotalProgress);
			jobsFinished();
		}
	}

	/**
	 * @see gr.cydetro.utils.JobListener#jobInterrupted(gr.cydetro.utils.JobEvent)
	 */
	public void jobInterrupted(JobEvent evt)
	{
	}

	/**
	 * @see gr.cydetro.utils.JobListener#jobCancelled(gr.cydetro.utils.JobEvent)
	 */
	public synchronized void jobCancelled(JobEvent evt)
	{
		// Dropping the job from jobs too shrinks the divisor, so with 4 jobs and one cancelled,
		// each later change of the other three counts one third.
		jobs.remove(evt.getSource());
		remainingJobs.remove(evt.getSource());
		if (remainingJobs.size()==0)
		{
			float prevTotalProgress=totalProgress;
			totalProgress=100;
			fireProgressChanged(prevTotalProgress);
			jobsFinished();
		}
	}

	/**
	 * @see gr.cydetro.utils.ProgressListener#progressChanged(gr.cydetro.utils.ProgressEvent)
	 */
	public void progressChanged(ProgressEvent evt)
	{
		updateTotalProgress(evt.getProgress(), evt.getPreviousProgress());
	}

    protected synchronized void updateTotalProgress(float progress, float previousJobProgress)
    {
    	float prevProgress=totalProgress;
    	// Each job weighs 1/jobs.size(). With 4 jobs, one moving from 20 to 60 raises the total by
    	// (60-20)/4 = 10.
    	totalProgress+=(progress-previousJobProgress)/jobs.size();
        if (totalProgress>100)
        	totalProgress=100;
    	fireProgressChanged(prevProgress);
    	// Wakes a waiter on every progress change; the waiter rechecks whether all jobs are done.
    	jobsFinished();
    }
    
    private void jobsFinished()
    {
    	synchronized(this)
    	{
            notify();
    	}
    }
    
    /**
     * An interrupt ends the wait early with a printed trace, even if jobs remain, and the caller
     * gets no sign of it.
     */
    public void waitTillAllJobsDone()
    {
    	synchronized(this)
    	{
    		try
    		{
    			synchronized(this)
    			{
					// Returns once no job remains; a notify from a progress update only causes a
					// recheck of remainingJobs.
					while (remainingJobs.size()>0)
						this.wait();
    			}
    		}
    		catch(InterruptedException exc)
    		{
    			exc.printStackTrace();
    		}
    	}
    }
}
