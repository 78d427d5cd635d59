package gr.cydetro.utils;

/**
 * Used to create a JobListener implementation with specific requirements in a
 * convenient way.
 * 
 */
public class JobAdapter implements JobListener {

	/**
	 * Called when the job has finished its execution.
	 * 
	 * @param evt
	 *            event (not used)
	 */
	public void jobDone(JobEvent evt) {
	}

	/**
	 * Called when the job has been cancelled before its execution.
	 * 
	 * @param evt
	 *            event (not used)
	 */
	public void jobCancelled(JobEvent evt) {
	}
	
	/**
	 * Called when the progress of the job has changed.
	 * 
	 * @param evt
	 *            event (not used)
	 */
	public void progressChanged(ProgressEvent evt) {		
	}
	
	/**
	 * Called when the execution of the job has been interrupted.
	 * 
	 * @param evt
	 *            event (not used)
	 */
	public void jobInterrupted(JobEvent evt) {
	}
}
