package gr.cydetro.cruiser.dataManager.action;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;

import java.util.ArrayList;

public abstract class Action {
	public static int count = 0;
	private String name = null;
	protected transient ArrayList actionListeners = new ArrayList();
	
	public Action(String name){
		this.name = name;
		if (AbstractRemoteTable.enabled ) count++;
	}
	
	public String getName(){
		return this.name;
	}
	
	public synchronized void addActionListener(ActionListener listener) {
		// see if it's already registered
		if (count == 0){
			int index = this.actionListeners.indexOf(listener);
		
			// if it's not, add it.
			if (index == -1) {
				this.actionListeners.add(listener);
			  }
		}
	}
	
	 public synchronized void 
		 removeActionListener(ActionListener listener)
	 {
		 // find it in our list
		 int index = this.actionListeners.indexOf(listener);
		 // if it's there, remove it
		 if (index != -1)
			 this.actionListeners.remove(index);
	 }
	
}
