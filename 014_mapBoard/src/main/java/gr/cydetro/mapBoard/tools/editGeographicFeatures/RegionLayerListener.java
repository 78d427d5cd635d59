/*
 * Reacts to layers entering or leaving the region: for an editable layer it refreshes and repaints
 * the tool's layer selector, then attaches or detaches the tool's two layer listeners. The added
 * layer comes from the event's getNewValue and the removed one from getOldValue.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.event.RegionAdapter;
import gr.cydetro.map.model.event.RegionEvent;

/*
 * Follows editable layers being added to or removed from the region.
 */
final class RegionLayerListener extends RegionAdapter
{
    final ToolEditGeographicFeature owner;

    RegionLayerListener(ToolEditGeographicFeature owner)
    {
        this.owner = owner;
    }

    @Override
    public void regionLayerAdded(RegionEvent e)
    {
        Layer addedLayer;
        
        addedLayer = (Layer) e.getNewValue();
        // Non-editable layers are skipped entirely, so they never receive the tool's listeners and
        // the selector is not refreshed for them.
        if (addedLayer.isEditable())
        {
            if (owner.layerSelector != null)
            {
                LayerSelector._access$0(owner.layerSelector);
                LayerSelector._access$1(owner.layerSelector).repaint();
            }
            addedLayer.addLayerListener(owner.layerChangeListener);
            addedLayer.addLayerListener(owner.layerStateListener);
        }
    }

    @Override
    public void regionLayerRemoved(RegionEvent e)
    {
        Layer removedLayer;
        
        removedLayer = (Layer) e.getOldValue();
        if (removedLayer.isEditable())
        {
            if (owner.layerSelector != null)
            {
                LayerSelector._access$0(owner.layerSelector);
                LayerSelector._access$1(owner.layerSelector).repaint();
            }
            // Detaching the same two listener objects that regionLayerAdded attached stops a
            // removed layer from driving the tool further.
            removedLayer.removeLayerListener(owner.layerChangeListener);
            removedLayer.removeLayerListener(owner.layerStateListener);
        }
    }
}
