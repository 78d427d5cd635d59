package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * How the layers of the map of a channel are loaded: the table each layer comes from.
 */
public class MapDataLoaderDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /** LayerLoaderDescriptors. */
    public ArrayList layerLoaders = new ArrayList();

    public MapDataLoaderDescriptor() {
    }

    /**
     * Returns the loader of the layer with the given GUID, or null.
     */
    public LayerLoaderDescriptor getLayerLoaderDescriptor(String layerGUID) {
        // The first loader in list order wins if two share a GUID. A null GUID never matches.
        for (int i = 0; i < layerLoaders.size(); i++) {
            LayerLoaderDescriptor d = (LayerLoaderDescriptor) layerLoaders.get(i);
            if (layerGUID != null && layerGUID.equals(d.layerGUID)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Returns the layer that is loaded from the given table; a table that no
     * layer names is taken as the layer of the same name.
     */
    public String getLayerName(String tableName) {
        // The first loader reading the table wins. With no match the table name itself comes back,
        // and a null table name gives null.
        for (int i = 0; i < layerLoaders.size(); i++) {
            LayerLoaderDescriptor d = (LayerLoaderDescriptor) layerLoaders.get(i);
            if (tableName != null && tableName.equals(d.layerTableName)) {
                return d.layerGUID;
            }
        }
        return tableName;
    }

    void unmarshal(UnmarshallingContext ctx, String tag) throws JiBXException {
        // The enclosing binding supplies the tag name. The list is cleared first, so reusing an
        // instance replaces its loaders instead of appending to them.
        ctx.parsePastStartTag(null, tag);
        layerLoaders.clear();
        while (LayerLoaderDescriptor.isAtElement(ctx)) {
            layerLoaders.add(LayerLoaderDescriptor.readElement(ctx));
        }
        ctx.parsePastEndTag(null, tag);
    }

    void marshal(MarshallingContext ctx, String tag) throws JiBXException {
        ctx.startTag(0, tag);
        for (int i = 0; i < layerLoaders.size(); i++) {
            ((LayerLoaderDescriptor) layerLoaders.get(i)).writeElement(ctx);
        }
        ctx.endTag(0, tag);
    }
}
