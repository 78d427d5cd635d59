/*
 * Passes editable-state changes of a layer on to the owning edit tool's layer selector, which is
 * refreshed through LayerSelector._access$0.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;

/*
 * Refreshes the layer selector when a layer becomes editable or read-only.
 */
final class EditableLayerListener extends LayerAdapter
{
    final ToolEditGeographicFeature owner;

    EditableLayerListener(ToolEditGeographicFeature owner)
    {
        this.owner = owner;
    }

    @Override
    public void layerEditableChanged(LayerEvent e)
    {
        // The selector may not exist yet; until it does, these changes are ignored.
        if (owner.layerSelector == null)
            return;
        LayerSelector._access$0(owner.layerSelector);
    }
}
