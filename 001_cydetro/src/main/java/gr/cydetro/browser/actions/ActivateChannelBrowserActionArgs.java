/*
 * Arguments for ActivateChannelBrowserAction; its optional deactivate flag travels under the
 * parameter name "deactivate".
 */
package gr.cydetro.browser.actions;

public class ActivateChannelBrowserActionArgs extends ActionArgs {
	public final Class getAction() {return ActivateChannelBrowserAction.class;}
	public String deactivate = null;
	public static final String PARAM_DEACTIVATE_ALL_CHANNELS = "deactivate";
	
}
