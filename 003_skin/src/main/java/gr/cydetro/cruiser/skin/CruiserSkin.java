package gr.cydetro.cruiser.skin;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Locale;

import javax.swing.JTabbedPane;

/**
 * A pluggable window skin of the cruiser. Implementations are <code>java.awt.Component</code>s that fill the main
 * window and hold the components of the channel plug-ins, which address them by id.
 */
public interface CruiserSkin {

	public Cruiser getCruiser();

	public Locale getLocale();

	public void setLocale(Locale locale);

	public Dimension getMinimumSize();

	public SkinEventHandler getSkinEventHandler();

	/**
	 * Adds a component to the skin under the given id.
	 */
	public void addComponent(String id, Object component);

	public void removeComponent(String id);

	public void setActiveComponent(String id);

	/**
	 * @return The id of the component shown, or null.
	 */
	public String getActiveComponent();

	/**
	 * Sets a property ("P_TITLE", "P_HELP" or "P_ICON") of the component with the given id.
	 */
	public void setComponentProperty(String id, String property, Object value);

	/**
	 * BasicGeoCruislet follows this pane's change events and selects its portal tab in it.
	 */
	public JTabbedPane getTabbedPane();

	public void fireFavoritesMoveStarted();

	public void layoutSkinVariation(Captain captain, String variation);

	public String[] getSkinVariations();

	public String getSkinName();

	public void cruiserStarted();

	public void dispose();

	public void setActiveChannel(AbstractChannel channel);

	public void loadFavoriteChannels();

	public Point getPointForMessage(String message);
}
