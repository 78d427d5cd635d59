package gr.cydetro.cruiser.xml;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Binding helpers for a list of strings, each string one element.
 */
public class JiBX_MungeAdapter {
    private static final String ITEM = "item";

    public static ArrayList JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
        return new ArrayList();
    }

    /**
     * Reads the string elements at the current position into the list (a new one if it is null).
     */
    public static ArrayList JiBX_X___CruiserBinding_xml_unmarshal_1_29(ArrayList list, UnmarshallingContext ctx) throws JiBXException {
        // Items are appended, so a non-empty list passed in keeps its earlier entries.
        if (list == null) {
            list = new ArrayList();
        }
        while (ctx.isAt(null, ITEM)) {
            list.add(ctx.parseElementText(null, ITEM));
        }
        return list;
    }

    public static void JiBX_X___CruiserBinding_xml_marshal_1_30(ArrayList list, MarshallingContext ctx) throws JiBXException {
        // A null list writes nothing, which reads back as an empty list.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            // String.valueOf turns a null item into the text "null", which reads back as that
            // string.
            ctx.element(0, ITEM, String.valueOf(list.get(i)));
        }
    }
}
