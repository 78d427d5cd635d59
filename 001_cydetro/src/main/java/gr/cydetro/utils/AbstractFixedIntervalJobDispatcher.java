/*
 * A named thread that calls the subclass's dispatchJobs and then sleeps for the dispatch interval,
 * which defaults to 1000 ms. It repeats until dispose sets the stop flag. The flag is read only
 * between rounds, so a round in progress always finishes first.
 */
package gr.cydetro.utils;

public abstract class AbstractFixedIntervalJobDispatcher extends Thread
{
	private long requestInterval=1000;
	protected boolean stopped=false;
    protected boolean started=false;

    public AbstractFixedIntervalJobDispatcher(String threadName) {
        super();
        this.setName(threadName);
    }
	
	public AbstractFixedIntervalJobDispatcher(String threadName, long period)
	{
		this(threadName);
		requestInterval=period;
	}

    public void start()
    {
        // The flag is set before the thread begins, so callers can tell the dispatcher was
        // launched.
        started=true;
        super.start();
    }

	public void dispose()
	{
		stopped=true;
	}
	
	public void setDispatchInterval(long interval)
	{
		requestInterval=interval;
	}
	
	public long getDispatchInterval()
	{
		return requestInterval;
	}

    public abstract void dispatchJobs();

    public void run()
    {
       try
       {
          while(!stopped)
          {
			   dispatchJobs();
			   // An interrupt during this sleep leaves the loop through the catch below, which
			   // ends the thread with a printed trace.
			   Thread.currentThread().sleep(requestInterval);
          }
       }
       catch (InterruptedException e)
       {
          e.printStackTrace();
       }
    }
}
