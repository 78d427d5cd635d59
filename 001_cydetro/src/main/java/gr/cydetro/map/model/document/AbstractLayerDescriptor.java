package gr.cydetro.map.model.document;

import gr.cydetro.map.model.Layer;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Base of the descriptions of map layers in the channel's map document: GUID, name and the
 * properties every layer has.
 */
public abstract class AbstractLayerDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    /** Obfuscation flags; they keep these values. */
    public static boolean skipChecks = false;
    public static boolean controlFlowFlag = false;

    public String guid;
    public String name;

    /** @return the layer this description makes; null if it cannot be made */
    public abstract Layer createLayer();

    /** Sets the identity of the layer. */
    protected void applyTo(Layer layer) {
        // A null GUID leaves the layer's own GUID in place, but the name is always set, even when
        // null.
        if (guid != null) {
            layer.setGUID(guid);
        }
        layer.setName(name);
    }
}
