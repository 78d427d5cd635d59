/*
 * Callbacks for handling an input event and for focus changes.
 */
package gr.cydetro.viewer3d;

import java.awt.event.InputEvent;

public interface EventResponsive
	{
	boolean handleEvent(InputEvent e, int[] hits, GLHandle handle);
	void focusStatusChanged(boolean hasFocus);
}
