package gr.cydetro.map.model;

public interface VetoableViewListener extends ViewListener {
	/**
	 * This method is invoked by the View prior to a change of view.
	 * @param fromView The View that will change.
	 * @return false if the change should be vetoed.
	 */
	boolean viewWillChange (View fromView);
}
