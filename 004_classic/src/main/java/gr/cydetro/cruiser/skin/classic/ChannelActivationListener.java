package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;

/**
 * Listener which is used to display changes on the active map, region and
 * channel.
 */
final class ChannelActivationListener extends ChannelRepositoryAdapter {
	
	
	final ClassicSkin classicSkin;

	/**
	 * Creates a new channel change listener.
	 */
	ChannelActivationListener(ClassicSkin classicSkin) {
        super();
        this.classicSkin = classicSkin;
    }

	/**
	 * Method invoked when the active channel has been changed.
	 * 
	 * @param event The channel activation event.
	 */
	public void activeChannelChanged(ChannelActivationEvent event) {
		
		int mode = ToggleButtonSkin.mode;
		
		AbstractChannel activeChannel = event.getActiveChannel();
		AbstractChannel channel = activeChannel;
		
		if(mode == ToggleButtonSkin.CLASSIC && channel == null) {

            // Clear the channel icon
            classicSkin.channelIconLabel.setIcon(null);
            
            classicSkin.horizontalGauge.getModel().setValue(0.0F);
			classicSkin.verticalGauge.getModel().setValue(0.0F);
	
			// Clear map scale
			classicSkin.scaleIndicator.empty = true;
			classicSkin.scaleIndicator.repaint();
		
			// Clear height
			classicSkin.heightIndicator.empty = true;
			classicSkin.heightIndicator.repaint();
			
			// Clear position
			classicSkin.positionLabel.setPosition(null);
			
			// Rotate compass to north
			classicSkin.compass.setRadians(0.0);
			
			// Reset buttons and text scroller
			if(mode == ToggleButtonSkin.CLASSIC) {
				if(classicSkin.navigationToggle.isSelected()){
					classicSkin.navigationToggle.doClick();
					
				}
				classicSkin.defaultModeButton.doClick();
				classicSkin.backButton.setEnabled(false);
				classicSkin.forwardButton.setEnabled(false);
				
				// Disable buttons that need a channel
				classicSkin.searchButton.setEnabled(false);
				classicSkin.infoButton.setEnabled(false);
			}
			classicSkin.textScroller.setLines(null);
				
				
			
			if(mode == ToggleButtonSkin.CLASSIC) {
				return;
			}
		}
		
		
		if(mode == ToggleButtonSkin.CLASSIC 
				&& channel instanceof GeoChannel) {
			// Get the map of the channel.
			Map map = ((GeoChannel) channel).getMap();
			if(map != null) {
				// Get the active region of the map.
			
				Region activeRegion = map.getActiveRegion();
				if(activeRegion == null) {
					channel = event.getPreviousActiveChannel();

					
				}
				else{

					activeRegion.addRegionListener(
						new RegionLayerListener(
								this));
					
					// Add a property listener to the current active 
					// viewing parameters.
					for(int i = 0; i < activeRegion.getLayerCount(); i++) { 
					    classicSkin.mapViewer.getViewingParameters(
					    		activeRegion.getLayer(i))
					    		.addPropertyChangeListener(
					    				classicSkin.propertyChangeListener);
					}		    
					channel = event.getPreviousActiveChannel();
				}
			}
		
			else{
				channel = event.getPreviousActiveChannel();
				
			}
		}
		else if(mode == ToggleButtonSkin.CLASSIC) {
			channel = event.getPreviousActiveChannel();
		}
		
		if(mode != ToggleButtonSkin.CLASSIC 
				|| channel instanceof GeoChannel) {
			// Get the map of the channel.
			Map map = ((GeoChannel) channel).getMap();
			if(mode != ToggleButtonSkin.CLASSIC || map != null) {
				// Get the active region of the map.
				Region activeRegion = map.getActiveRegion();
				if(activeRegion != null) {
					// Remove the property listener from the viewing
					// parameters of the channel.
					for(int i = 0; (mode != ToggleButtonSkin.CLASSIC && i < 1)
							|| i < activeRegion.getLayerCount(); i++) { 
					    classicSkin.mapViewer.getViewingParameters(
					    		activeRegion.getLayer(i))
					    		.removePropertyChangeListener(
					    				classicSkin.propertyChangeListener);
					}
				}
			}
		}
		
		if(classicSkin.messageConsumer != null) {
            BasicGeoCruislet c = (BasicGeoCruislet) activeChannel.getCruislet();
            c.getThematicBrowser().addMessageConsumer(classicSkin.messageConsumer);
		}

		
	}


}
