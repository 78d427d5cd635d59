package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The browser action classes a channel registers.
 */
public class ChannelActionConfiguration implements Serializable {
    static final long serialVersionUID = 1L;

    public ArrayList actionClasses = new ArrayList();

    public ChannelActionConfiguration() {
    }

    public static ChannelActionConfiguration JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ChannelActionConfiguration();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        actionClasses = JiBX_MungeAdapter.JiBX_X___CruiserBinding_xml_unmarshal_1_29(actionClasses, ctx);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_MungeAdapter.JiBX_X___CruiserBinding_xml_marshal_1_30(actionClasses, ctx);
        ctx.popObject();
    }
}
