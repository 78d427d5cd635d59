package gr.cydetro.cruiser.event;

/**
 * See {@link gr.cydetro.cruiser.event.ActivityListener}.
 */
public abstract interface InternetActivityListener extends ActivityListener
{
	/**
	 * Called whenever the computer goes online.
	 */
	public abstract void wentOnline(InternetActivityEvent event);

	/**
	 * Called whenever the computer goes offline.
	 */
	public abstract void wentOffline(InternetActivityEvent event);
}
