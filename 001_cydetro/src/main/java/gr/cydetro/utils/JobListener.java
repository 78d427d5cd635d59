package gr.cydetro.utils;

/**
 * An interface for listeners objects that want to be notified on job status
 * changes.
 * 
 */
public interface JobListener extends ProgressListener {
	
	/**
	 * This event is fired when the job has finished its execution without
	 * errors. After a job is cancelled with an attempt to interrupt, only
	 * jobInterrupted() is fired.
	 * 
	 * @param e
	 *            the event that caused the function to be called.
	 */
	public void jobDone(JobEvent e);
	
	/**
	 * This event is fired when the job is cancelled before it can be executed.
	 * No attempt to execute it will be made.
	 * 
	 * @param e
	 *            the event that caused the function to be called.
	 */
	public void jobCancelled(JobEvent e);
	
	/**
	 * This event is fired when an attempt to interrupt a job currently in
	 * execution gets called. After calling the jobInterrupted() event function
	 * the system waits for the job to stop execution. Note that even after
	 * calling this method there can always be a chance that it'll continue
	 * execution, especially when, for example, inside the job some lock wait
	 * forever.
	 * 
	 * @param e
	 *            the event that caused the function to be called.
	 */
	public void jobInterrupted(JobEvent e);

}
