package gr.cydetro.map.model;

import gr.cydetro.map.model.event.MapListener;

public interface MapViewer
{
	/**
	 * Returns the {@link gr.cydetro.map.model.event.MapListener} set to this viewer.
	 * <br>The class overriding this method should implement a {@link gr.cydetro.map.model.event.MapListener}
	 * as an inner class and ensure that it will not be <b>null</b>.
	 * @return the {@link gr.cydetro.map.model.event.MapListener} set to this viewer.
	 */
	public MapListener getMapListener();
}
