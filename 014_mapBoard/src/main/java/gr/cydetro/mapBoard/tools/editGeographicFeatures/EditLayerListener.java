package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;

/*
 * Keeps the edit tool in step with renamed layers and layers whose editing state changes.
 */
final class EditLayerListener extends LayerAdapter
{
    final ToolEditGeographicFeature owner;

    EditLayerListener(ToolEditGeographicFeature owner)
    {
        this.owner = owner;
    }

    @Override
    public void layerRenamed(LayerEvent e)
    {
        if (owner.isSelected() && owner.layerSelector != null)
            LayerSelector._access$0(owner.layerSelector);
    }

    @Override
    public void layerEditingChanged(LayerEvent event)
    {
        Object selectedItem;
        Layer source;
        
        source = (Layer) event.getSource();
        if (owner.layerSelector == null)
            return;
        selectedItem = LayerSelector._access$1(owner.layerSelector).getSelectedItem();
        if (source == selectedItem)
        {
            if (!source.isEditing())
            {
                // the current layer finished its editing
                owner.setLayerEdited(null);
            }
            return;
        }
        // another layer has started editing
        if (source.isEditing())
            owner.setLayerEdited(source);
    }
}
