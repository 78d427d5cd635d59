package gr.cydetro.utils;

import java.util.Comparator;

/**
 * Class used for comparing two jobs using their priority value and a
 * JobRunnable used by the JobScheduler class to wrap around a job.
 * 
 */
class JobComparator implements Comparator {
	/**
	 * Compares its two arguments for a job priority order. Returns a negative
	 * integer, zero, or a positive integer as the first argument is less than,
	 * equal to, or greater than the second. In case of equal priority, the
	 * creation order is used, so that the job queued first to be considered
	 * comes first.
	 * 
	 * @param o1
	 *            a JobRunnable class instance to be compared wrapping the first
	 *            job
	 * @param o2
	 *            a JobRunnable class instance to be compared wrapping the other
	 *            job
	 * @return negative integer, zero, or a positive integer as the first
	 *         argument is less than, equal to, or greater than the second
	 */
	public int compare(Object o1, Object o2) {
		
		// The queue is given JobRunnable wrappers, never Job objects; anything else here throws
		// ClassCastException.
		Job job1 = ((JobScheduler.JobRunnable) o1).job;
		Job job2 = ((JobScheduler.JobRunnable) o2).job;
		// Used numeric comparison here. equals() probably wouldn't work.
		int diff = job1.priority - job2.priority;
		if (diff == 0) {
			// Job created first should be comparatively smaller.
			// So return the negative of the creation order index difference.
			diff = -(job1.jobID - job2.jobID);
			// Equal priorities fall back to jobID. IDs 4 and 7 give diff 3, returned as -3, so the
			// job queued earlier runs first.
			return -diff;
		}
		// Negated so a higher priority sorts first, because PriorityBlockingQueue takes the
		// smallest element. Priorities 5 and 3 give diff 2, returned as -2, so the first job runs
		// first.
		return -diff;
	}
}
