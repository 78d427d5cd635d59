package gr.cydetro.map.model;

/**
 * An object with a name to show.
 */
public interface HasName {

	String getName();
}
