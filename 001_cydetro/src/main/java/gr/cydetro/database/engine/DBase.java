package gr.cydetro.database.engine;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Holds the resources of the database engine.
 */
public class DBase
{
	/** The engine's message bundle (DBResourceBundle) */
	public static ResourceBundle resources;
	static
	{
		// If the bundle cannot be loaded, a DBResourceBundle is built directly, so resources is
		// never null after class initialisation.
		try { resources = ResourceBundle.getBundle("gr.cydetro.database.engine.DBResourceBundle"); }
		catch(MissingResourceException e) { resources = new DBResourceBundle(); }
	}
}
