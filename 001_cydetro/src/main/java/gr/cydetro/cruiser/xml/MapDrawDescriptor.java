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
        JiBX_X___CruiserBinding_xmlPainterSchemeDescriptor_access schemes = new JiBX_X___CruiserBinding_xmlPainterSchemeDescriptor_access();
        JiBX_X___CruiserBinding_xmlClipViewDescriptor_access views = new JiBX_X___CruiserBinding_xmlClipViewDescriptor_access();
        painterSchemeList.clear();
        clipViews.clear();
        while (true) {
            if (schemes.isPresent(ctx)) {
                painterSchemeList.add(schemes.unmarshal(null, ctx));
            } else if (views.isPresent(ctx)) {
                clipViews.add(views.unmarshal(null, ctx));
            } else {
                break;
            }
        }
        ctx.parsePastEndTag(null, tag);
    }

    void marshal(MarshallingContext ctx, String tag) throws JiBXException {
        ctx.startTag(0, tag);
        for (int i = 0; i < painterSchemeList.size(); i++) {
            new JiBX_X___CruiserBinding_xmlPainterSchemeDescriptor_access().marshal(painterSchemeList.get(i), ctx);
        }
        for (int i = 0; i < clipViews.size(); i++) {
            new JiBX_X___CruiserBinding_xmlClipViewDescriptor_access().marshal(clipViews.get(i), ctx);
        }
        ctx.endTag(0, tag);
    }
}
