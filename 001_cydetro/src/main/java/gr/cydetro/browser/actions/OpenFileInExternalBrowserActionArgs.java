/*
 * Carries the parameters of OpenFileInExternalBrowserAction: windowName picks a reusable dialog,
 * windowTitle overrides the parent's title, and fspath, when it exists, takes precedence over the
 * library path.
 */
package gr.cydetro.browser.actions;

public class OpenFileInExternalBrowserActionArgs extends FileLibraryPathActionArgs {
	public final Class<OpenFileInExternalBrowserAction> getAction() { return OpenFileInExternalBrowserAction.class; }

	public String windowName=null;
	public String windowTitle=null;
	public String fspath = null; 
	
	public static final String PARAM_WINDOW_NAME = "windowName";
	public static final String PARAM_WINDOW_TITLE = "windowTitle";
}
