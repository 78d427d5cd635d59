/*
 * Library-path arguments plus an optional fspath (parameter "fspath") that names a local file or
 * an http URL.
 */
package gr.cydetro.browser.actions;

public class BatchFileBrowserActionArgs extends FileLibraryPathActionArgs {
	public final Class getAction() {return BatchFileBrowserAction.class;}
	public String fspath = null;
	public static final String PARAM_FILESYSTEM_FILE = "fspath";
}
