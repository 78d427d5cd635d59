/*
 * Adapts a geo channel's interface to the logged-in user's permission level. When activated it
 * registers a thematic-maps tab, an optional explorer, and listeners with the skin. On each login,
 * logout or active-channel change it reads the user's principals for the channel and hides layers,
 * switches layer editing on or off, and adds or removes a download tab. Embedded browser panels
 * are initialized lazily when their tab becomes active, with home pages chosen by locale and
 * permission. initialize must run before activate_, and deactivate unregisters the same cached
 * listener instances that activate_ registered.
 */
package gr.cydetro.aegeanAtlasGeoCruislet;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.component.PanelBrowser;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.event.ChannelRepositoryListener;
import gr.cydetro.cruiser.security.ClientAuthenticationEvent;
import gr.cydetro.cruiser.security.ClientAuthenticationListener;
import gr.cydetro.cruiser.security.User;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.skin.SkinAdapter;
import gr.cydetro.cruiser.skin.SkinListener;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.htmlBrowser.IBrowser;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.document.MapDescriptor;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.thematicBrowser.TBTreeNode;
import gr.cydetro.thematicBrowser.ThematicBrowser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AegeanAtlasGeoCruislet extends BasicGeoCruislet {

	private static final long serialVersionUID = 1L;
	/**
	 * Principal names compared case-insensitively against the user's single principal for this
	 * channel; any other name counts as anonymous.
	 */
	private static final String PRINCIPAL_ADVANCED = "aegean-atlas_advanced";
	private static final String PRINCIPAL_ADMIN = "aegean-atlas_admin";

	private PanelThematicMaps panelThematicMaps;
	private PanelBrowser panelDownload;
	/**
	 * User seen by the last handleLogin; channelLogin events re-evaluate permissions only while
	 * this is still the module's current user.
	 */
	private User currentUser;
	/**
	 * Created lazily so activate_ and deactivate add and remove the same instance.
	 */
	private ChannelRepositoryListener channelRepositoryListener = null;
	/**
	 * Painters captured per layer GUID when the channel becomes active, used to restore a layer's
	 * painter once its editing ends; replaced by a new map on each activation.
	 */
	private HashMap<String, LayerPainter> painters;

	public AegeanAtlasGeoCruislet(AbstractChannel channel) {
		super(channel);
		final Captain captain = channel.getCruiser().getCaptain();
		// listen for user authentication events
		captain.getClientAuthenticationModule().addClientAuthenticationListener(new ClientAuthenticationListener() {
			@Override
			public void userLogin(ClientAuthenticationEvent e) {
				handleLogin();
			}

			@Override
			public void channelLogin(ClientAuthenticationEvent e) {
				if (currentUser == captain.getClientAuthenticationModule().getCurrentUser()) {
					handleLogin();
				}
			}

			@Override
			public void channelLogout(ClientAuthenticationEvent e) {
				handleLogin();
			}
		});
	}

	@Override
	public void initialize() {
		// The locale is built from the channel's locale string, so the bundle and the explorer
		// follow the channel's language.
		locale = new Locale(getChannel().getLocale());
		BundleMessages.setLocale(locale);
		panelThematicMaps = new PanelThematicMaps(this);
		// create thematic browser
		if (((GeoChannel) getChannel()).isThematicBrowserVisible() && thematicBrowser == null) {
			GeoChannel ch = (GeoChannel) getChannel();
			thematicBrowser = new ThematicBrowser(ch);
			thematicBrowser.setModel(ch.getThematicBrowserModel());
		}
		// synchronize the thematic browser's language with the locale of the
		// channel
		if (thematicBrowser != null) {
			thematicBrowser.setLocale(locale);
		}
	}

	@Override
	public boolean activate_() {
		// Set first because the skin listener ignores every event while inactive, and it must
		// handle the tab switch made at the end of this method.
		activated = true;

		CruiserSkin skin = getContext().getSkin();
		skin.addComponent(Constants.TAB_THEMATIC_MAPS, panelThematicMaps);
		skin.setComponentProperty(Constants.TAB_THEMATIC_MAPS, "P_TITLE", BundleMessages.getMessage("tabThematicMaps"));
		skin.setComponentProperty(Constants.TAB_THEMATIC_MAPS, "P_HELP", BundleMessages.getMessage("tabThematicMaps"));
		skin.setComponentProperty(Constants.TAB_THEMATIC_MAPS, "P_ICON",
				new ImageIcon(AegeanAtlasGeoCruislet.class.getResource("images/browser.gif")));

		if (thematicBrowser != null) {
			skin.addComponent("ID_THEMATIC_BROWSER", thematicBrowser);
			skin.setComponentProperty("ID_THEMATIC_BROWSER", "P_TITLE", BundleMessages.getMessage("tabThematic"));
			skin.setComponentProperty("ID_THEMATIC_BROWSER", "P_HELP", BundleMessages.getMessage("tabThematic"));
			skin.setComponentProperty("ID_THEMATIC_BROWSER", "P_ICON", null);
			thematicBrowser.validate();
		}

		((GeoChannel) getChannel()).getCruiser().getCaptain().getMapViewer().getMapBoard().getDrawPane()
				.addMapBoardActionListener(getMapBoardActionListener());
		getContext().getSkin().getSkinEventHandler().addSkinListener(getSkinListener());
		getContext().getSkin().setActiveComponent(Constants.TAB_THEMATIC_MAPS);

		// This listener rebuilds the painter map and re-runs handleLogin whenever the active
		// channel changes.
		getChannel().getCruiser().getCaptain().getChannelRepository()
				.addChannelRepositoryListener(getChannelRepositoryListener());
		return true;
	}

	@Override
	public int deactivate() {
		// Undoes activate_: browsers are detached before their tabs are removed, and the cached
		// listener instances are unregistered.
		activated = false;
		CruiserSkin skin = getContext().getSkin();
		panelThematicMaps.getPanelBrowser().removeBrowser();
		skin.removeComponent(Constants.TAB_THEMATIC_MAPS);
		if (thematicBrowser != null) {
			skin.removeComponent("ID_THEMATIC_BROWSER");
		}
		if (panelDownload != null) {
			panelDownload.removeBrowser();
			skin.removeComponent(Constants.TAB_DOWNLOAD);
			panelDownload = null;
		}
		((GeoChannel) getChannel()).getCruiser().getCaptain().getMapViewer().getMapBoard().getDrawPane()
				.removeMapBoardActionListener(getMapBoardActionListener());
		skin.getSkinEventHandler().removeSkinListener(getSkinListener());
		getChannel().getCruiser().getCaptain().getChannelRepository()
				.removeChannelRepositoryListener(getChannelRepositoryListener());
		return 1;
	}

	@Override
	protected synchronized SkinListener getSkinListener() {
		if (skinListener == null) {
			skinListener = new SkinAdapter() {
				@Override
				public void skinMessage(String id, Object... value) {
					// When the active component changes, make sure its browser
					// is initialized
					if ("ACTIVE_COMPONENT_CHANGED".equals(id)) {
						// Nothing to do without a component argument or while the cruislet is
						// deactivated.
						if (value == null || value.length <= 0) {
							return;
						}
						if (!activated) {
							return;
						}
						// The wait cursor on the enclosing frame covers browser start-up; it is
						// reset after the try block, so an exception while loading does not leave
						// it set.
						JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
								(Component) AegeanAtlasGeoCruislet.this.getContext().getSkin());
						frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// The active component may be the panel itself or a container holding it;
						// the first PanelBrowser found depth-first is used.
						PanelBrowser panelBrowser = findPanelBrowser(value[0]);
						if (panelBrowser != null) {
							// Panel and browser are each initialized once, so later activations of
							// the same tab skip this block.
							if (!panelBrowser.isInitialized()) {
								panelBrowser.initialize();
							}
							if (!panelBrowser.isBrowserInitialized()) {
								// initialize the browser
								panelBrowser.initializeBrowser();
								// Add interception listener
								if (!BasicGeoCruislet.isMac()) {
									panelBrowser.getBrowser().addInterceptionListener(getInterceptionListener());
								}
								// Load home page
								try {
									// A browser that already has a URL gets its language suffix
									// replaced: the last eight characters are cut and
									// _<language>.html appended, e.g. maps_el.html under English
									// becomes maps_en.html. Otherwise the thematic or download
									// home page is chosen by panel type.
									URL homePage = panelBrowser.getBrowser().getURL();
									if (homePage == null) {
										homePage = getHomePage(value[0] instanceof PanelThematicMaps);
									} else {
										String urlString = homePage.toString();

										homePage = new URL(
												urlString.substring(0, urlString.length() - 8) + "_" + getLocale().getLanguage()
														+ ".html");
									}
									panelBrowser.getBrowser().setURL(homePage);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						frame.setCursor(Cursor.getDefaultCursor());
					}
				}
			};
		}
		return skinListener;
	}

	/**
	 * Builds the thematic-maps page from the channel's portal page, or the download page from the
	 * channel language, and resolves either one through getFullURL.
	 */
	public URL getHomePage(boolean thematicMaps) {
		URL homePage = null;
		if (thematicMaps) {
			// Home page for the thematic maps browser
			String localLibHomePage = getChannel().getPortalLocalHomePage();

			Captain captain = getChannel().getCruiser().getCaptain();
			ArrayList<?> principals = captain.getClientAuthenticationModule()
					.getCurrentUserPrincipals(getChannel().getGuid());
			// Advanced and admin users holding exactly one principal get the desktop page in the
			// same language, taking the part after the first underscore: index_en.html becomes
			// indexdesktop2_en.html.
			if (principals != null && principals.size() == 1) {
				String authLevel = principals.get(0).toString();
				if (authLevel.equalsIgnoreCase(PRINCIPAL_ADVANCED) || authLevel.equalsIgnoreCase(PRINCIPAL_ADMIN)) {
					localLibHomePage = "indexdesktop2_" + localLibHomePage.split("_")[1];
				}
			}
			homePage = getFullURL(localLibHomePage);
		} else {
			// Home page for download browser
			String localLibHomePage = "downloads_" + getChannel().getLocale().split("_")[0] + ".html";
			homePage = getFullURL(localLibHomePage);
		}
		return homePage;
	}

	/**
	 * Re-applies the channel's locale to both message bundles, the tab titles and help texts, the
	 * thematic panel and explorer, the download page and the map viewer. The download page is
	 * reloaded because its file name contains the language.
	 */
	public void localeChanged() {
		// update the language
		String localeString = getChannel().getLocale();
		locale = new Locale(localeString);
		BundleMessages.setLocale(locale);
		gr.cydetro.cruiser.BundleMessages.setLocale(locale);

		CruiserSkin skin = getContext().getSkin();
		skin.setComponentProperty(Constants.TAB_THEMATIC_MAPS, "P_TITLE", BundleMessages.getMessage("tabThematicMaps"));
		skin.setComponentProperty(Constants.TAB_THEMATIC_MAPS, "P_HELP", BundleMessages.getMessage("tabThematicMaps"));
		if (thematicBrowser != null) {
			skin.setComponentProperty("ID_THEMATIC_BROWSER", "P_TITLE", BundleMessages.getMessage("tabThematic"));
			skin.setComponentProperty("ID_THEMATIC_BROWSER", "P_HELP", BundleMessages.getMessage("tabThematic"));
		}
		skin.setComponentProperty(Constants.TAB_DOWNLOAD, "P_TITLE", BundleMessages.getMessage("tabDownload"));
		skin.setComponentProperty(Constants.TAB_DOWNLOAD, "P_HELP", BundleMessages.getMessage("tabDownload"));

		// synchronize with the locale of the channel
		panelThematicMaps.setLocale(locale);
		if (thematicBrowser != null) {
			thematicBrowser.setLocale(locale);
		}
		// reload download page
		if (panelDownload != null) {
			panelDownload.setLocale(locale);
			URL homePage = getHomePage(false);
			if (homePage != null) {
				IBrowser browser = panelDownload.getBrowser();
				if (browser != null) {
					browser.setURL(homePage);
				}
			}
		}
		// synchronize the map viewer with the locale of the channel
		skin.getCruiser().getCaptain().getMapViewer().setLocale(locale);
	}

	/**
	 * The skin listener uses this locale's language to rewrite browser URLs.
	 */
	Locale getLocale() {
		return locale;
	}

	/**
	 * Returns null when the channel shows no explorer, so callers check before use.
	 */
	public ThematicBrowser getThematicBrowser() {
		return (ThematicBrowser) getComponent("ID_THEMATIC_BROWSER");
	}

	/**
	 * Chooses the permission level from the user's principals for this channel; more than one
	 * principal, or an unknown one, is treated as anonymous.
	 */
	private void handleLogin() {
		Captain captain = getChannel().getCruiser().getCaptain();
		currentUser = captain.getClientAuthenticationModule().getCurrentUser();
		System.out.println("Handle login: " + currentUser.getUsername());
		ArrayList<?> principals = captain.getClientAuthenticationModule()
				.getCurrentUserPrincipals(getChannel().getGuid());
		// No principals, whether null or empty, means anonymous.
		if (principals == null || principals.size() == 0) {
			authorizeAnonymous();
		} else if (principals.size() == 1) {
			String authLevel = principals.get(0).toString();
			System.out.println("authLevel: " + authLevel);
			if (authLevel.equalsIgnoreCase(PRINCIPAL_ADVANCED)) {
				authorizeAdvanced();
			} else if (authLevel.equalsIgnoreCase(PRINCIPAL_ADMIN)) {
				authorizeAdmin();
			} else {
				authorizeAnonymous();
			}
		} else {
			System.out.println("More than one principals for: " + currentUser.getUsername());
			authorizeAnonymous();
		}
	}

	/**
	 * <ul>
	 * <li>Hide the layers</li>
	 * <li>Hide the download tab</li>
	 * <li>Disable the editing of the layers</li>
	 * </ul>
	 */
	private void authorizeAnonymous() {
		hideLayers();
		setLayersEditable(false);
		// The download tab is torn down as in deactivate, and the field is cleared so a later
		// advanced or admin login re-creates it.
		if (panelDownload != null) {
			CruiserSkin skin = getContext().getSkin();
			panelDownload.removeBrowser();
			skin.removeComponent(Constants.TAB_DOWNLOAD);
			panelDownload = null;
		}
		// Reload home page of the thematic maps browser
		IBrowser browser = panelThematicMaps.getPanelBrowser().getBrowser();
		// The thematic home page depends on the principal, so it is reloaded after each permission
		// change; a browser not yet initialized is skipped and gets its page on first activation.
		if (browser != null) {
			browser.setURL(getHomePage(true));
		}
		getContext().getSkin().setActiveComponent(Constants.TAB_THEMATIC_MAPS);
	}

	/**
	 * <ul>
	 * <li>Hide the layers</li>
	 * <li>Show the download tab</li>
	 * <li>Disable the editing of the layers</li>
	 * </ul>
	 */
	private void authorizeAdvanced() {
		hideLayers();
		setLayersEditable(false);
		// Added only if absent, so repeated logins do not stack download tabs.
		if (panelDownload == null) {
			addPanelDownload();
		}
		// Reload home page of the thematic maps browser
		IBrowser browser = panelThematicMaps.getPanelBrowser().getBrowser();
		if (browser != null) {
			browser.setURL(getHomePage(true));
		}
		getContext().getSkin().setActiveComponent(Constants.TAB_THEMATIC_MAPS);
	}

	/**
	 * <ul>
	 * <li>Hide the layers</li>
	 * <li>Show the download tab</li>
	 * <li>Enable the editing of the layers</li>
	 * </ul>
	 */
	private void authorizeAdmin() {
		hideLayers();
		// Admin is the only level that turns editing and exporting on.
		setLayersEditable(true);
		if (panelDownload == null) {
			addPanelDownload();
		}
		// Reload home page of the thematic maps browser
		IBrowser browser = panelThematicMaps.getPanelBrowser().getBrowser();
		if (browser != null) {
			browser.setURL(getHomePage(true));
		}
		getContext().getSkin().setActiveComponent(Constants.TAB_THEMATIC_MAPS);
	}

	/**
	 * Enables or disables the editing of the layers.
	 *
	 * @param editable
	 *            true to enable the editing of the layer(s). false otherwise.
	 */
	private void setLayersEditable(boolean editable) {
		// Without a map there are no layers to change.
		Map map = ((GeoChannel) getChannel()).getMap();
		if (map == null) {
			return;
		}
		MapDescriptor mapDescriptor = ((GeoChannelDescriptor) getChannel().getChannelDescriptor()).mapDescriptor;
		Layer[] layers = map.getActiveRegion().getLayers();
		for (int i = 0; i < layers.length; i++) {
			Layer layer = layers[i];
			if (isValidLayer(layer)) {
				// Only layers the map descriptor marks editable are touched, and editable and
				// exportable are switched together.
				if (mapDescriptor.getLayerDescriptor(layer.getGUID()).editable) {
					layer.setEditable(editable);
					layer.setExportable(editable);
				}
			}
		}

	}

	/**
	 * Rejects user-defined, elevation and image layers, and also any multiple-representation layer
	 * whose first representation is an elevation or image layer.
	 */
	private boolean isValidLayer(Layer layer) {
		if (layer.isUserDefinedLayer()) {
			return false;
		}
		if (layer.isElevationLayer()) {
			return false;
		}
		if (layer.isImageLayer()) {
			return false;
		}
		// multiple representation layer
		if (layer.isOfType(256)) {
			// elevation or image representations are not valid
			Layer representation = ((MultipleRepresentationLayer) layer).getRepresentation(0, null);
			if (representation.isElevationLayer() || representation.isImageLayer()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Each valid layer is hidden both in the explorer tree, when one exists, and in the map
	 * viewer, so each permission change starts with those layers off.
	 */
	private void hideLayers() {
		Map map = ((GeoChannel) getChannel()).getMap();
		if (map == null) {
			return;
		}
		Layer[] layers = map.getActiveRegion().getLayers();
		MapViewer mapViewer = getChannel().getCruiser().getCaptain().getMapViewer();
		for (int i = 0; i < layers.length; i++) {
			Layer layer = layers[i];
			if (isValidLayer(layer)) {
				// The explorer component exists only when the channel shows it.
				TBTreeNode node = getThematicBrowser() != null ? getThematicBrowser().getTreeNodeFor(layer) : null;
				if (node != null) {
					node.setVisible(false);
				}
				mapViewer.getViewingParameters(layer).setVisible(false);
			}
		}
	}

	/**
	 * The previously active tab is restored after adding, so whichever tab was active stays
	 * active.
	 */
	private void addPanelDownload() {
		CruiserSkin skin = getContext().getSkin();
		String activeComponent = skin.getActiveComponent();
		panelDownload = new PanelBrowser(this);
		skin.addComponent(Constants.TAB_DOWNLOAD, panelDownload);
		skin.setComponentProperty(Constants.TAB_DOWNLOAD, "P_TITLE", BundleMessages.getMessage("tabDownload"));
		skin.setComponentProperty(Constants.TAB_DOWNLOAD, "P_HELP", BundleMessages.getMessage("tabDownload"));
		skin.setComponentProperty(Constants.TAB_DOWNLOAD, "P_ICON",
				new ImageIcon(AegeanAtlasGeoCruislet.class.getResource("images/download.gif")));
		skin.setActiveComponent(activeComponent);
	}

	private ChannelRepositoryListener getChannelRepositoryListener() {
		if (channelRepositoryListener == null) {
			channelRepositoryListener = new ChannelRepositoryAdapter() {
				@Override
				public void activeChannelChanged(ChannelActivationEvent event) {
					AbstractChannel activeChannel = getChannel();
					if (activeChannel == null) {
						// no active channels
						return;
					}
					MapViewer mapViewer = activeChannel.getCruiser().getCaptain().getMapViewer();
					// Painters are captured afresh for each activation; a missing map yields an
					// empty layer array, so handleLogin still runs.
					painters = new HashMap<String, LayerPainter>();
					Map map = ((GeoChannel) getChannel()).getMap();
					MapDescriptor mapDescriptor = ((GeoChannelDescriptor) getChannel().getChannelDescriptor()).mapDescriptor;
					Layer[] layers = map != null ? map.getActiveRegion().getLayers() : new Layer[0];
					for (int i = 0; i < layers.length; i++) {
						final Layer layer = layers[i];
						if (isValidLayer(layer)) {
							if (mapDescriptor.getLayerDescriptor(layer.getGUID()).editable) {
								LayerPainter layerPainter = mapViewer.getViewingParameters(layer.getGUID()).getLayerPainter();
								painters.put(layer.getGUID(), layerPainter);
								// When editing stops, the painter saved at activation is put back;
								// when editing starts and the layer uses an InvisibleLayerPainter,
								// its painter is set to null.
								layer.addLayerListener(new LayerAdapter() {
									@Override
									public void layerEditingChanged(LayerEvent e) {
										MapViewer mapViewer = getChannel().getCruiser().getCaptain().getMapViewer();
										if (!layer.isEditing()) {
											LayerPainter layerPainter = painters.get(layer.getGUID());
											if (layerPainter != null) {
												mapViewer.getViewingParameters(layer.getGUID()).setLayerPainter(layerPainter);
											}
										} else {
											LayerPainter layerPainter = mapViewer.getViewingParameters(layer.getGUID())
													.getLayerPainter();
											if (layerPainter instanceof InvisibleLayerPainter) {
												mapViewer.getViewingParameters(layer.getGUID()).setLayerPainter(null);
											}
										}
									}
								});
							}
						}
					}
					// Permissions are re-evaluated for the newly active channel.
					handleLogin();
				}
			};
		}
		return channelRepositoryListener;
	}

	/**
	 * Depth-first search of the Swing component tree; returns null when neither the object nor any
	 * descendant is a PanelBrowser.
	 */
	private PanelBrowser findPanelBrowser(Object cmp) {
		PanelBrowser panelBrowser = null;
		if (cmp instanceof PanelBrowser) {
			panelBrowser = (PanelBrowser) cmp;
		} else if (cmp instanceof Container) {
			Component[] components = ((Container) cmp).getComponents();
			for (int i = 0; i < components.length; i++) {
				panelBrowser = findPanelBrowser(components[i]);
				if (panelBrowser != null) {
					return panelBrowser;
				}
			}
		}
		return panelBrowser;

	}

	@Override
	public Object getComponent(String id) {
		// The timeline is served by the thematic maps panel; every other id goes to the
		// superclass.
		if (id == "ID_TIMELINE") {
			return panelThematicMaps.getTimeLine();
		}
		return super.getComponent(id);
	}

	/**
	 * No state is written, and readExternal reads none back.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}

}
