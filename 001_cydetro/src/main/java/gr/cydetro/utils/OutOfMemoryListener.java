package gr.cydetro.utils;

import java.util.EventListener;

/**
 * An event listener to be called back when out of memory.
 *
 */
public interface OutOfMemoryListener extends EventListener {

	/**
	 * Call back function when out of memory.
	 */
	public void outOfMemory();
}
