package gr.cydetro.basicGeoCruislet;

import gr.cydetro.browser.actions.BrowserActionBundle;
import gr.cydetro.browser.actions.BrowserActionManager;
import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.HasHomePageURL;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.skin.SkinAdapter;
import gr.cydetro.cruiser.skin.SkinListener;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.cruiser.system.library.AbstractFileLibrary;
import gr.cydetro.cruiser.system.library.LocalFileLibrary;
import gr.cydetro.cruiser.xml.AbstractChannelDescriptor;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.htmlBrowser.InterceptionEvent;
import gr.cydetro.htmlBrowser.InterceptionListener;
import gr.cydetro.mapBoard.event.MapBoardActionListener;
import gr.cydetro.thematicBrowser.ThematicBrowser;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the geographic channel plug-ins: a browser tab for the channel's portal pages (whose
 * <code>cruiser:</code> links run as browser actions), map links that open in it, and an optional thematic
 * browser. Subclasses do their activation work in activate_().
 */
public class BasicGeoCruislet extends Cruislet implements HasHomePageURL {

	/** Flag checked by the helpers of this package (keeps its default). */
	static boolean b = false;

	/** The id of the thematic browser component. */
	public static final String ID_THEMATIC_BROWSER = "ID_THEMATIC_BROWSER";

	/** The id of the browser tab of the channel's portal. */
	public static final String ID_TAB_PORTAL = "ID_TAB_PORTAL";

	/**
	 * Set true in activate_ and false in deactivate.
	 */
	protected boolean activated = false;

	protected Locale locale = null;

	protected ThematicBrowser thematicBrowser = null;

	protected SkinListener skinListener = null;

	/** The browser tab of the channel's portal. */
	protected PanelBrowser panelBrowser = null;

	private InterceptionListener interceptionListener = null;

	private MapBoardActionListener mapBoardActionListener = null;

	private TabChangeListener tabChangeListener = null;

	public BasicGeoCruislet(AbstractChannel channel) {
		super(channel);
	}

	/**
	 * @return true on Mac OS.
	 */
	public static boolean isMac() {
		String os = System.getProperty("os.name");
		// Gives false when os.name is unset. The lower-cased prefix test also matches names such
		// as "Mac OS X".
		return os != null && os.toLowerCase().startsWith("mac");
	}

	/**
	 * Builds the browser tab of the channel's portal and, where the channel asks for one, the thematic browser.
	 */
	@Override
	public void initialize() {
		// The channel's locale string is used as the language of the Locale.
		locale = new Locale(getChannel().getLocale());
		// A new portal panel is made on every initialize.
		panelBrowser = new PanelBrowser(this);
		// The thematic browser is made only once. A later initialize keeps it and only updates its
		// locale.
		if (((GeoChannel) getChannel()).isThematicBrowserVisible() && thematicBrowser == null) {
			GeoChannel ch = (GeoChannel) getChannel();
			thematicBrowser = new ThematicBrowser(ch);
			thematicBrowser.setModel(ch.getThematicBrowserModel());
		}
		if (thematicBrowser != null) {
			thematicBrowser.setLocale(locale);
		}
	}

	/**
	 * Registers the browser actions of the channel (in place of those of the previous channel), follows the tab
	 * changes of the skin, then does the work of the subclass.
	 */
	@Override
	public boolean activate() {
		// Actions are registered first, so the previous channel's actions are gone before this
		// channel's work runs.
		registerChannelActions();
		// The listener is added at most once per cruislet. Without a context or skin it is
		// skipped, and a later activation can still add it.
		if (tabChangeListener == null && getContext() != null && getContext().getSkin() != null) {
			tabChangeListener = new TabChangeListener(this);
			getContext().getSkin().getTabbedPane().addChangeListener(tabChangeListener);
		}
		return activate_();
	}

	/**
	 * Makes the action classes named in the channel description the channel-scope actions of the browsers.
	 */
	void registerChannelActions() {
		BrowserActionManager manager = BrowserActionManager.getInstance(getChannel().getCruiser());
		// Unregistering happens even when this channel has no actions, so none of the previous
		// channel's actions remain.
		manager.unregisterChannelScopeActions();
		AbstractChannelDescriptor descriptor = getChannel().getChannelDescriptor();
		if (descriptor instanceof GeoChannelDescriptor && ((GeoChannelDescriptor) descriptor).actionConfiguration != null) {
			try {
				manager.registerActionBundle(new BrowserActionBundle(getChannel().getGuid(),
						((GeoChannelDescriptor) descriptor).actionConfiguration.actionClasses));
			} catch (RuntimeException e) {
				// A class that is no browser action: the channel still activates, without its actions.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives the portal tab (and the thematic browser) to the skin and selects the portal tab: the tab change
	 * listener then loads the home page into it.
	 * 
	 * @return true if activation succeeded.
	 */
	public boolean activate_() {
		activated = true;
		// Needs a context with a skin; unlike activate, this is not checked here.
		CruiserSkin skin = getContext().getSkin();
		skin.addComponent(ID_TAB_PORTAL, panelBrowser);
		// The tab title is in the language of the cruislet's locale.
		skin.setComponentProperty(ID_TAB_PORTAL, "P_TITLE", getChannel().getTitle(locale.getLanguage()));
		if (thematicBrowser != null) {
			skin.addComponent(ID_THEMATIC_BROWSER, thematicBrowser);
		}
		getChannel().getCruiser().getCaptain().getMapViewer().getMapBoard().getDrawPane()
				.addMapBoardActionListener(getMapBoardActionListener());
		// The tab is selected last, after its components are in the skin.
		skin.setActiveComponent(ID_TAB_PORTAL);
		return true;
	}

	@Override
	public int deactivate() {
		activated = false;
		CruiserSkin skin = getContext().getSkin();
		// The browser is removed before its tab.
		panelBrowser.removeBrowser();
		skin.removeComponent(ID_TAB_PORTAL);
		if (thematicBrowser != null) {
			skin.removeComponent(ID_THEMATIC_BROWSER);
		}
		getChannel().getCruiser().getCaptain().getMapViewer().getMapBoard().getDrawPane()
				.removeMapBoardActionListener(getMapBoardActionListener());
		return super.deactivate();
	}

	/**
	 * @return The portal home page of the channel in its current locale, or null.
	 */
	public URL getHomePage() {
		String page = getChannel().getPortalLocalHomePage();
		return page == null ? null : getFullURL(page);
	}

	/**
	 * Finds a file of the channel's libraries.
	 * 
	 * @param relative The path of the file in the library, optionally followed by #anchor.
	 * @return The URL of the local copy of the file, or null if no library of the channel holds it.
	 */
	public URL getFullURL(String relative) {
		if (relative == null) {
			return null;
		}
		// Only the text after the last '#' is the anchor. "maps/a.html#top" looks up
		// "maps/a.html", and the file URL gets "#top" appended.
		int anchorIndex = relative.lastIndexOf('#');
		String path = anchorIndex < 0 ? relative : relative.substring(0, anchorIndex);
		ArrayList<?> libraries = getChannel().getChannelDescriptor().libraryList;
		// Libraries are tried in the listed order, and the first one holding the file wins. A null
		// library list gives null.
		for (int i = 0; libraries != null && i < libraries.size(); i++) {
			Object descriptor = libraries.get(i);
			if (!(descriptor instanceof LibraryDescriptor)) {
				continue;
			}
			Object library = getChannel().getCruiser().getCaptain().getLibraryRepository()
					.getLibrary(((LibraryDescriptor) descriptor).guid);
			if (!(library instanceof AbstractFileLibrary)) {
				continue;
			}
			Object local = ((AbstractFileLibrary) library).getLocalLibrary();
			if (!(local instanceof LocalFileLibrary)) {
				continue;
			}
			// The file storage must be an FSFileStorage, or the cast throws ClassCastException.
			File f = ((FSFileStorage) ((LocalFileLibrary) local).getFileStorage()).getFileAt(path);
			if (f != null && f.exists()) {
				try {
					URL url = f.toURI().toURL();
					return anchorIndex < 0 ? url : new URL(url + relative.substring(anchorIndex));
				} catch (MalformedURLException e) {
					// A malformed URL gives null at once; later libraries are not tried.
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Shows a URL (absolute, or a file of the channel's libraries) in the browser tab of the channel.
	 */
	public void showURL(String link) {
		URL url;
		try {
			// Absolute URLs parse here. Any other text is looked up as a file of the channel's
			// libraries.
			url = new URL(link);
		} catch (MalformedURLException e) {
			url = getFullURL(link);
		}
		// An unresolvable link, or a cruislet not yet initialised, shows nothing.
		if (url == null || panelBrowser == null) {
			return;
		}
		// The tab is selected even when its browser is not made yet; the URL is then not loaded.
		getContext().getSkin().getTabbedPane().setSelectedComponent(panelBrowser);
		if (panelBrowser.getBrowser() != null) {
			panelBrowser.getBrowser().setURL(url);
		}
	}

	/**
	 * @return The listener that cancels the navigations to <code>cruiser:</code> links of the embedded browsers and
	 *         runs them as browser actions on a thread of their own.
	 */
	public synchronized InterceptionListener getInterceptionListener() {
		// Synchronized lazy creation gives one listener per cruislet.
		if (interceptionListener == null) {
			interceptionListener = new InterceptionListener() {
				public boolean navigationIntercepted(InterceptionEvent event) {
					// A null URL becomes "". The URL is trimmed before the action test.
					final String location = event.getURL() == null ? "" : event.getURL().trim();
					if (!BrowserActionManager.isAction(location)) {
						// Returning true lets the navigation go ahead.
						return true;
					}
					// Each link runs on a new thread of its own, off the browser's callback
					// thread.
					Thread t = new Thread("BasicGeoCruislet follow link thread") {
						public void run() {
							try {
								BrowserActionManager.getInstance(getChannel().getCruiser()).followLink(location);
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					};
					t.start();
					// Returning false cancels the navigation.
					return false;
				}
			};
		}
		return interceptionListener;
	}

	/**
	 * @return The listener of the map links (opened as attachments, actions or pages of the browser tab).
	 */
	public synchronized MapBoardActionListener getMapBoardActionListener() {
		if (mapBoardActionListener == null) {
			mapBoardActionListener = new MapBoardLinkListener(this);
		}
		return mapBoardActionListener;
	}

	/**
	 * @return The listener of the skin's messages; subclasses return their own.
	 */
	protected synchronized SkinListener getSkinListener() {
		if (skinListener == null) {
			skinListener = new SkinAdapter();
		}
		return skinListener;
	}

	public ThematicBrowser getThematicBrowser() {
		return thematicBrowser;
	}

	@Override
	public Object getComponent(String id) {
		if (ID_THEMATIC_BROWSER.equals(id)) {
			return thematicBrowser;
		}
		return super.getComponent(id);
	}

	@Override
	public ArrayList<String> getComponentIDs() {
		ArrayList<String> ids = new ArrayList<String>();
		// Lists only the thematic browser, and only when it exists and is not excluded.
		if (thematicBrowser != null && !excludedComponentIDs.contains(ID_THEMATIC_BROWSER)) {
			ids.add(ID_THEMATIC_BROWSER);
		}
		return ids;
	}

	/**
	 * @return The message bundle of the cruislet's package (<code>BundleMessages</code>) in its locale, or null.
	 */
	@Override
	public ResourceBundle getBundle(String id) {
		try {
			// The bundle name follows the runtime class's package, so a subclass elsewhere uses
			// its own BundleMessages. Before initialize sets a locale, the default locale is used.
			return ResourceBundle.getBundle(getClass().getPackage().getName() + ".BundleMessages",
					locale != null ? locale : Locale.getDefault());
		} catch (MissingResourceException e) {
			return null;
		}
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}
}
