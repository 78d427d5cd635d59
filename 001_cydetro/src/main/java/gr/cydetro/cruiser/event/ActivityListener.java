package gr.cydetro.cruiser.event;

import java.util.EventListener;

/**
 * Receives notification when activities start or pause.
 *
 */
public abstract interface ActivityListener extends EventListener
{
	/**
	 * Called whenever an activity starts.
	 */
	public abstract void activityStarted(ActivityEvent event);

	/**
	 * Called whenever an activity pauses.
	 */
	public abstract void activityPaused(ActivityEvent event);
}
