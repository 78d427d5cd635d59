package gr.cydetro.htmlBrowser;

import java.net.URL;

/**
 * An HTML browser embedded in a Swing panel.
 */
public interface IBrowser {

	public void setURL(URL url);

	public void setURL(String url);

	/**
	 * @return The URL of the page shown, or null.
	 */
	public URL getURL();

	/**
	 * In SWTWebBrowser, back and forward ask no interception listener and do nothing at the ends.
	 */
	public void back();

	public void forward();

	public void print();

	/**
	 * Adds a listener asked before each navigation; any listener may cancel it.
	 */
	public void addInterceptionListener(InterceptionListener listener);
}
