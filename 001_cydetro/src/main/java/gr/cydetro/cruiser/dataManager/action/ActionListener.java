package gr.cydetro.cruiser.dataManager.action;

public interface ActionListener {

	/** Invoked when an Action is finished. */
    public void actionFinished(ActionEvent e);
	
}
