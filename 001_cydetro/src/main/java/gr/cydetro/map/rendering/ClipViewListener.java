/*
 * Callback interface for a ClipView being added, removed, or changed, with changes naming the
 * affected Layer.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;

import java.util.EventListener;

public interface ClipViewListener extends EventListener {

    void clipViewAdded(ClipView v);
    void clipViewRemoved(ClipView v);
    void clipViewChanged(ClipView v, Layer changedLayer);

}
