/*
 * Binds the arguments of a follow call to XML through JiBX hooks: a channel guid attribute plus a
 * list of map objects read from repeated object child elements. The attribute methods handle only
 * the channel attribute, while the content methods walk the object elements. Each object element
 * is handed to MapObjectIdActionArgs to read or write its layer and id attributes. getAction
 * returns null.
 */
package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The arguments of an XML action call: keep the view of a channel on the given map objects.
 */
public class FollowActionArgs extends ActionArgs {
	/**
	 * Read from the channel attribute; it stays null when that attribute is absent, and
	 * marshalling then leaves the attribute out.
	 */
	public String channelGUID = null;
	/** The map objects to follow. */
	public java.util.ArrayList<MapObjectIdActionArgs> objects = new java.util.ArrayList<MapObjectIdActionArgs>();

	/**
	 * @return null: no action class performs these arguments in this build.
	 */
	public Class getAction() {
		return null;
	}

	public static FollowActionArgs JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new FollowActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		channelGUID = ctx.attributeText(null, "channel", channelGUID);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (channelGUID != null) {
			ctx.attribute(0, "channel", channelGUID);
		}
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Reads consecutive object elements and stops at the first element with another name or at
		// the parent's end. parsePastElement skips anything inside each element after its
		// attributes are read. The list is appended to and never cleared, so a second unmarshal on
		// the same instance adds duplicates.
		while (ctx.isAt(null, "object")) {
			MapObjectIdActionArgs object = new MapObjectIdActionArgs();
			ctx.parseToStartTag(null, "object");
			object.JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(ctx);
			ctx.parsePastElement(null, "object");
			objects.add(object);
		}
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Writes each entry in list order as an empty object element holding only its attributes;
		// an empty list writes no child elements.
		for (int i = 0; i < objects.size(); i++) {
			ctx.startTagAttributes(0, "object");
			objects.get(i).JiBX_X___CruiserBinding_xml_marshalAttr_1_0(ctx);
			ctx.closeStartEmpty();
		}
		ctx.popObject();
	}
}
