package gr.cydetro.mapBoard.tools;

import gr.cydetro.map.model.Layer;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.event.MouseInputListener;

/**
 * Any new user activity should be made a subclass of this. It is a sequence of user
 * actions that define a finite process. Subclasses should think in the paradigm of
 * executing a finite state automaton. Each state changes performs some action. Each step
 * of the userActivity should have a distinct help text and icon.
 * 
 */
public interface UserActivitySequence {
	/**
	 * Enabling this object to receive mouse events from the drawPane.
	 */
	public abstract void addMouseInputListener(MouseInputListener l);

	/**
	 * Disabling this object to no receive any more events from the drawPane.
	 */
	public abstract void removeMouseInputListener(MouseInputListener l);

	/**
	 * This informs this object of a mouse event. If a listener has been set up for this
	 * object the event will fire.
	 */
	public abstract void mouseEvent(MouseEvent e, DrawPane pane, Layer activeLayer);

	/**
	 * Interface to listen to state of the userActivity.
	 */
	public interface UserActivityListener {
		/**
		 * @param available
		 *            true if the activity is ready to go to the next step.
		 */
		public void nextAvailableChanged(boolean available);

		/**
		 * @param available
		 *            true if the activity is ready to go to the previous step. If the
		 *            first step is reached the listener will be notified that a previous
		 *            step is not available and it should reset this acitvity.
		 */
		public void previousAvailableChanged(boolean available);

		/**
		 * @param step
		 *            the current step.
		 */
		public void stepChanged(int step);
	}

	/**
	 * Number of steps in this userActivity.
	 */
	public int getNumberOfSteps();

	/**
	 * @return the current step.
	 */
	public int getStep();

	/**
	 * Gets the help text for the specified step.
	 */
	public String getStepHelp(int step);

	/**
	 * @return the icon for the current step.
	 */
	public Icon getStepIcon(int step);

	/**
	 * Go to the next state. Start new actions if needed.
	 */
	public void next();

	/**
	 * Go to the previous state. If the initial state is reached it should run the same
	 * code as {@link #reset()}. It should also clear the listener.
	 */
	public void previous();;

	/**
	 * Indicator whether next action is available.
	 */
	public boolean isNextAvailable();

	/**
	 * Indicator whether previous action is available.
	 */
	public boolean isPreviousAvailable();

	/**
	 * Cancel action. Reset state to initial state. This will stop all actions currently
	 * running. This should also remove the listener.
	 */
	public void reset();;

	/**
	 * Sets the listener.
	 */
	public void setListener(UserActivityListener listener);

	/**
	 * To be invoked the last time an object is used.
	 */
	public void dispose();
}
