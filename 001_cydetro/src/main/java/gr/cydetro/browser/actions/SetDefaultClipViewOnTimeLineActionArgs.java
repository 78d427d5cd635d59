/*
 * Holds the raw from/to date strings for SetDefaultClipViewOnTimeLineAction; if either is null,
 * the timeline's default clip view is cleared.
 */
package gr.cydetro.browser.actions;

public class SetDefaultClipViewOnTimeLineActionArgs extends FileLibraryPathActionArgs {
	public final Class<SetDefaultClipViewOnTimeLineAction> getAction() { return SetDefaultClipViewOnTimeLineAction.class; }

	public String from=null;
	public String to=null;
	
	public final static String PARAM_FROM = "from";
	public final static String PARAM_TO = "to";
}
