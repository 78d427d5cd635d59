package gr.cydetro.browser.actions;

/**
 * The typed arguments of a browser action, as read from an XML action call. Each kind of arguments names the
 * action class that performs it.
 */
public abstract class ActionArgs {

	/** Flags checked by the XML binding code (all keep their defaults). */
	public static int controlFlag = 0;

	/**
	 * Static like controlFlag, so one value is shared by every instance of every subclass.
	 */
	public static boolean altMode = false;

	public static int lazyLoading = 0;

	/**
	 * @return The action class that performs these arguments.
	 */
	public abstract Class getAction();
}
