/*
 * Event whose source is the finished Action, which getAction returns typed.
 */
package gr.cydetro.cruiser.dataManager.action;

import java.util.EventObject;

public class ActionEvent extends EventObject{

	public ActionEvent(Action source) {
		super(source);
	}

	public Action getAction(){
		return (Action)getSource();
	}
	
}
