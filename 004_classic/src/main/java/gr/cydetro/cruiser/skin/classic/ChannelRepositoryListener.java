package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelHeaderEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;

/**
 * Follows the active channel for the skin: moves the viewing-parameter listeners of the copyright line to the new
 * channel's layers and refreshes that line (the Captain calls ClassicSkin.setActiveChannel itself), and highlights
 * the all-channels button when a new channel is registered.
 */
final class ChannelRepositoryListener extends ChannelRepositoryAdapter {

	final ClassicSkin skin;

	ChannelRepositoryListener(ClassicSkin skin) {
		this.skin = skin;
	}

	@Override
	public void activeChannelChanged(ChannelActivationEvent event) {
		AbstractChannel previous = event.getPreviousActiveChannel();
		Region region = getActiveRegion(previous);
		if (region != null) {
			for (int i = 0; i < region.getLayerCount(); i++) {
				skin.mapViewer.getViewingParameters(region.getLayer(i)).removePropertyChangeListener(skin.propertyChangeListener);
			}
		}
		AbstractChannel channel = event.getActiveChannel();
		region = getActiveRegion(channel);
		if (region != null) {
			// A new region listener is added on every activation of a geo channel.
			region.addRegionListener(new RegionLayerListener(skin));
			for (int i = 0; i < region.getLayerCount(); i++) {
				skin.mapViewer.getViewingParameters(region.getLayer(i)).addPropertyChangeListener(skin.propertyChangeListener);
			}
		}
		skin.textScroller.setLines(skin.getCopyrightNotices());
	}

	@Override
	public void channelRegistered(ChannelHeaderEvent evt) {
		skin.setNewChannelsFound(true);
	}

	/**
	 * Returns null for a null or non-geo channel and for a geo channel without a map.
	 */
	private static Region getActiveRegion(AbstractChannel channel) {
		if (!(channel instanceof GeoChannel)) {
			return null;
		}
		Map map = ((GeoChannel) channel).getMap();
		return map == null ? null : map.getActiveRegion();
	}
}
