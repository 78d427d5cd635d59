package gr.cydetro.htmlBrowser;

import java.util.EventObject;

/**
 * A navigation of a browser about to happen.
 */
public class InterceptionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final String url;

	/**
	 * url may be a link's description that does not parse as a URL.
	 */
	public InterceptionEvent(Object source, String url) {
		super(source);
		this.url = url;
	}

	/**
	 * @return The location the browser is about to show.
	 */
	public String getURL() {
		return url;
	}
}
