/*
 * Carries the date argument for GotoTimeAction, which getAction names as its handler.
 */
package gr.cydetro.browser.actions;

public class GotoTimeActionArgs extends FileLibraryPathActionArgs {
	
	public final Class getAction(){
		return GotoTimeAction.class;
	}
	
	public String date = null;
	public final static String PARAM_DATE = "date"; 
}
