/*
 * Declares a single method for types that can report a home page URL.
 */
package gr.cydetro.cruiser;

import java.net.URL;

public abstract interface HasHomePageURL
{
	public abstract URL getHomePage();
}
