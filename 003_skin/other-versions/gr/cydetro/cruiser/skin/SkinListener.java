/*
 * Callbacks a skin fires, each with a SkinEvent, for compass, channel and favorites actions.
 */
package gr.cydetro.cruiser.skin;

import java.util.EventListener;

public interface SkinListener extends EventListener{

	public void compassClicked(SkinEvent event);
		
	public void channelClicked(SkinEvent event);
	
	public void favoritesMoveStarted(SkinEvent event);

}
