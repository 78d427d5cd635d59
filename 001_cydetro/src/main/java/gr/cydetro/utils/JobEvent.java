package gr.cydetro.utils;

import java.util.EventObject;

/**
 * Provides information on the event that was produced at a Job. The only
 * information that is stored in this class is the job object that produced the
 * event. Methods of this class let the receiving objects know details of the
 * job including the job status and the result of its execution.
 * 
 */
public class JobEvent extends EventObject {
	/**
	 * Constructs a JobEvent object.
	 * 
	 * @param job
	 *            the job object that produced the event.
	 * @throws IllegalArgumentException
	 *             if job is null.
	 */
	public JobEvent(Object job) {
		// EventObject rejects a null source with IllegalArgumentException.
		super(job);
	}

	/**
	 * Returns the job object that generated this event.
	 * 
	 * @return the job object that produced the event.
	 */
	public Job getJob() {
		// Throws ClassCastException if the event was built with a source that is not a Job.
		return (Job) getSource();
	}
}
