/*
 * Holds the date argument for MovetoTimeAction, the handler that getAction returns.
 */
package gr.cydetro.browser.actions;

public class MovetoTimeActionArgs extends ActionArgs {
	
	public final Class getAction(){
		return MovetoTimeAction.class;
	}
	
	public String date = null;
	public final static String PARAM_DATE = "date"; 
}
