/*
 * Creates threads named basicName plus " #" and a running number, all with one priority. A factory
 * using the default name starts counting at the static schedulerThreadCount, which every newThread
 * call of any factory raises. For example, after two threads from any factories, a new default
 * factory names its first thread "JobScheduler thread #2". Custom names start at 0.
 */
package gr.cydetro.utils;

import java.util.concurrent.ThreadFactory;

class DefaultSchedulerThreadFactory implements ThreadFactory
{
	public static final String DEFAULT_SCHEDULER_THREAD_NAME="JobScheduler thread";
	
	static int schedulerThreadCount=0;
	
	String basicName=null;
	int threadCount=0;
	int threadPriority=Thread.NORM_PRIORITY;
	
	public DefaultSchedulerThreadFactory()
	{
		super();
		basicName=DEFAULT_SCHEDULER_THREAD_NAME;
		threadCount=schedulerThreadCount;
	}
	
	public DefaultSchedulerThreadFactory(String basicName, int threadPriority)
	{
		super();
		// A null name falls back to the default name, and with it to the shared numbering.
		if (basicName==null)
			basicName=DEFAULT_SCHEDULER_THREAD_NAME;
		this.basicName=basicName;
		this.threadPriority=threadPriority;
		if (basicName.equals(DEFAULT_SCHEDULER_THREAD_NAME))
		{
			threadCount=schedulerThreadCount;
		}
	}
	
	public DefaultSchedulerThreadFactory(String basicName)
	{
		super();
		if (basicName==null)
			basicName=DEFAULT_SCHEDULER_THREAD_NAME;
		this.basicName=basicName;
		if (basicName.equals(DEFAULT_SCHEDULER_THREAD_NAME))
		{
			threadCount=schedulerThreadCount;
		}
	}
	
	public Thread newThread(Runnable command)
	{
		Thread thr=new Thread(command, basicName+" #"+threadCount++);
		thr.setPriority(threadPriority);
		schedulerThreadCount++;
		return thr;
	}
}
