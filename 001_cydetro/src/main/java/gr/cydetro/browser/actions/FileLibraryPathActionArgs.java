package gr.cydetro.browser.actions;

/**
 * Arguments that name a file in a library of a channel.
 */
public abstract class FileLibraryPathActionArgs extends ActionArgs {

	/** The guid of the channel that holds the library. */
	public String channelGUID = null;

	/** The guid of the file library. */
	public String libGUID = null;

	/** The path of the file in the library. */
	public String path = null;
}
