package gr.cydetro.map.rendering;

import java.awt.Shape;

/**
 * This interface is to be implemented by Objects that are to receive information from the Renderer2D, regarding changes in the modeled area.
 */
public interface AreaChangeListener {

    /**
     * This message denotes that new data have been loaded.
     */
    static final int CHANGE_NEW_DATA_AVAILABLE = 0;
    /**
     * This message denotes that the layer viewing parameters have changed.
     */
    static final int CHANGE_LAYER_VIEWING_PARAMETERS = 1;

    /**
     * Invoked by the Renderer2D when the given layer's modeled area could have changed.
     *
     * @param changeType an integer with the type of change that was detected.
     * @param modeledArea a shape describing the new area for the given layer.
     * @param layerIndex the index of the layer that can be updated with the new area.
     * @param workspaceX the X coordinate of the workspace.
     * @param workspaceY the Y coordinate of the workspace.
     */
    public void areaChanged(int changeType, Shape modeledArea, int layerIndex, double workspaceX, double workspaceY);

}
