package gr.cydetro.htmlBrowser;

import java.util.EventListener;

/**
 * Asked before the browser navigates to a location.
 */
public interface InterceptionListener extends EventListener {

	/**
	 * @return false to cancel the navigation.
	 */
	public boolean navigationIntercepted(InterceptionEvent event);
}
