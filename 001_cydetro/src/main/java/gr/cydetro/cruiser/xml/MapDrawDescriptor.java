/*
 * Holds a channel's painter schemes and clip views, and reads or writes them as the children of a
 * wrapper element whose tag name the caller passes in.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * How the map of a channel is drawn: its painter schemes and its clip views.
 */
public class MapDrawDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /** PainterSchemeDescriptors. */
    public ArrayList painterSchemeList = new ArrayList();
    /** ClipViewDescriptors. */
    public ArrayList clipViews = new ArrayList();

    public MapDrawDescriptor() {
    }

    void unmarshal(UnmarshallingContext ctx, String tag) throws JiBXException {
        ctx.parsePastStartTag(null, tag);
        // Both lists are cleared first, so reading into a reused instance replaces its contents
        // instead of appending to them.
        painterSchemeList.clear();
        clipViews.clear();
        // Schemes and clip views may be interleaved in any order; the loop ends at the first child
        // that is neither.
        while (true) {
            if (PainterSchemeDescriptor.isAtElement(ctx)) {
                painterSchemeList.add(PainterSchemeDescriptor.readElement(ctx));
            } else if (ClipViewDescriptor.isAtElement(ctx)) {
                clipViews.add(ClipViewDescriptor.readElement(ctx));
            } else {
                break;
            }
        }
        ctx.parsePastEndTag(null, tag);
    }

    void marshal(MarshallingContext ctx, String tag) throws JiBXException {
        ctx.startTag(0, tag);
        // All schemes are written before all clip views, so interleaved input comes back grouped.
        for (int i = 0; i < painterSchemeList.size(); i++) {
            ((PainterSchemeDescriptor) painterSchemeList.get(i)).writeElement(ctx);
        }
        for (int i = 0; i < clipViews.size(); i++) {
            ((ClipViewDescriptor) clipViews.get(i)).writeElement(ctx);
        }
        ctx.endTag(0, tag);
    }
}
