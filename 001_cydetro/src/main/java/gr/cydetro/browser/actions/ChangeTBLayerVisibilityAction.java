/*
 * Sets layer visibility through the thematic browser tree of the active channel's cruislet, from
 * arguments of the form layerGUID=true|false. The thematic browser is fetched by reflection
 * through a public getThematicBrowser method. Each listed layer's tree node takes its given value,
 * and every other layer's node is made visible. As in the map-viewer variant, when no channel is
 * active a repository listener runs the action on the first activation and then removes itself.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Region;
import gr.cydetro.thematicBrowser.TBTreeNode;
import gr.cydetro.thematicBrowser.ThematicBrowser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;


public class ChangeTBLayerVisibilityAction extends BrowserAction {
	private static final String PROTOCOL = "tb-layer-visibility";
	public static final String getProtocol() {
		return PROTOCOL;
	}
	
	public static void performAction(final Cruiser cruiser, final String[] args) throws IllegalArgumentException {
		final AbstractChannel channel = cruiser.getCaptain().getActiveChannel();
		if(channel == null) {
			cruiser.getCaptain().getChannelRepository().addChannelRepositoryListener(new ChannelRepositoryAdapter() {
				public void activeChannelChanged(final ChannelActivationEvent event) {
					final AbstractChannel channel = cruiser.getCaptain().getActiveChannel();
					if(channel == null) // we are waiting for the channel to activate!
						return;
					action(cruiser, args);
					cruiser.getCaptain().getChannelRepository().removeChannelRepositoryListener(this);
				}
			});
		}
		else {
			action(cruiser, args);
		}
	}
	private static void action(final Cruiser cruiser, final String[] args) {
		final AbstractChannel channel = cruiser.getCaptain().getActiveChannel();
		final Region region = ((GeoChannel)channel).getMap().getActiveRegion();
		final Cruislet cruislet = cruiser.getCaptain().getActiveChannel().getCruislet();
		ThematicBrowser tb = null;
		try {
			// Reflection lets any cruislet class supply a thematic browser; if the method is
			// missing or fails, tb stays null, so only "not found" messages are printed and the
			// show-all pass is skipped.
			final Method getter = cruislet.getClass().getMethod("getThematicBrowser");
			tb = (ThematicBrowser)getter.invoke(cruislet);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		final Layer[] layerArray = region.getLayers();
		final ArrayList<Layer> layers = new ArrayList<Layer>();
		for(int i=0; i<layerArray.length; ++i) {
			layers.add(layerArray[i]);
		}
		for(int i=0; i<args.length; ++i) {
			final String arg = args[i];
			final int eqIndex = arg.indexOf('=');
			if(eqIndex != -1) {
				TBTreeNode node = null;
				final String layerGUID = arg.substring(0, eqIndex);
				final Layer layer = region.getLayer(layerGUID);
				if(layer != null) {
					// Removed before the node lookup, so a listed layer that has no tree node is
					// still left out of the show-all pass below.
					layers.remove(layer); // remove from list
					if(tb !=null)
						node = tb.getTreeNodeFor(layer);
					if(node != null) {
						// For example "roads=false" hides the roads node; any value other than a
						// case-insensitive "true" also hides it.
						node.setVisible(Boolean.valueOf(arg.substring(eqIndex+1))); // change layer visibility
					}
					else {
						System.out.println("Node for layer " + layerGUID + " not found in ChangeTBLayerVisibilityAction");
					}
				}
				else {
					System.out.println("Layer " + layerGUID + " not found in ChangeTBLayerVisibilityAction");
				}
			}
		}
		// Unlike the map-viewer action, layers that are not listed are shown rather than hidden.
		if(tb!=null) {
			for(int i=0; i<layers.size(); ++i) {
				final TBTreeNode node = tb.getTreeNodeFor(layers.get(i));
				if(node != null) {// show all other layers
					node.setVisible(true); 
				}
			}
		}
	}
	
	/**
	 * Only string arguments are supported.
	 */
	public static void performAction(final Cruiser cruiser, final ActionArgs args) throws IllegalArgumentException {
		throw new UnsupportedOperationException();
	}
	
}
