package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.event.ChannelHeaderEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;

/**
 * When a channel is added to or removed from the favorites repository this
 * event listener makes sure the panel is updated appropriately.
 */
final class FavoritesChangeListener extends ChannelRepositoryAdapter {
	/** The panel that uses this listener. */
	final PanelFavorites panel;
	
	/**
	 * Constructor.
	 * 
	 * @param panelRef Reference to the panel.
	 */
	FavoritesChangeListener(PanelFavorites panelRef) {
		super();
		panel = panelRef;
	}
	
	public void channelAddedToFavorites(ChannelHeaderEvent evt) {
		panel.refresh();
	}
	
	public void channelRemovedFromFavorites(ChannelHeaderEvent evt) {
		panel.refresh();
	}
}
