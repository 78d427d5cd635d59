/*
 * Sets layer visibility in the map viewer for the active region of the active channel, from
 * arguments of the form layerGUID=true|false. Each listed layer takes its given value, and every
 * other layer of the region is hidden. When no channel is active yet, a repository listener defers
 * the work until a channel becomes active and then removes itself.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Region;
import gr.cydetro.mapViewer.MapViewer;

import java.util.ArrayList;


public class ChangeLayerVisibilityAction extends BrowserAction {
	private static final String PROTOCOL = "layer-visibility";
	public static final String getProtocol() {
		return PROTOCOL;
	}
	
	public static void performAction(final Cruiser cruiser, final String[] args) throws IllegalArgumentException {
		final AbstractChannel channel = cruiser.getCaptain().getActiveChannel();
		if(channel == null) {
			// The listener ignores activation events that leave no active channel and runs the
			// action on the first non-null one.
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
		// Requires the active channel to be a GeoChannel; any other channel type makes this cast
		// throw.
		final Region region = ((GeoChannel)channel).getMap().getActiveRegion();
		final Layer[] layerArray = region.getLayers();
		// Holds a copy of all the region's layers; each layer named in args is removed, so the
		// layers left over are the ones to hide.
		final ArrayList<Layer> layers = new ArrayList<Layer>();
		for(int i=0; i<layerArray.length; ++i) {
			layers.add(layerArray[i]);
		}
		final MapViewer mapViewer = cruiser.getCaptain().getMapViewer();
		for(int i=0; i<args.length; ++i) {
			final String arg = args[i];
			final int eqIndex = arg.indexOf('=');
			// Arguments without '=' are skipped; the text after the first '=' means visible only
			// if it is a case-insensitive "true", e.g. "roads=yes" hides roads.
			if(eqIndex != -1) {
				final String layerGUID = arg.substring(0, eqIndex);
				final Layer layer = region.getLayer(layerGUID);
				if(layer != null) {
					mapViewer.getViewingParameters(layer).setVisible(Boolean.valueOf(arg.substring(eqIndex+1))); // change layer visibility
					layers.remove(layer); // remove from list
				}
				else {
					System.out.println("Layer " + layerGUID + " not found in ChangeLayerVisibilityAction");
				}
			}
		}
		for(int i=0; i<layers.size(); ++i) {
			mapViewer.getViewingParameters(layers.get(i)).setVisible(false); // hide all other layers
		}
	}
	
	/**
	 * Only string arguments are supported.
	 */
	public static void performAction(final Cruiser cruiser, final ActionArgs args) throws IllegalArgumentException {
		throw new UnsupportedOperationException();
	}
	
}
