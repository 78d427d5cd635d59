package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Arguments that name a file in a library of a channel.
 */
public abstract class FileLibraryPathActionArgs extends ActionArgs {

	/** The guid of the channel that holds the library. */
	public String channelGUID = null;

	/** The guid of the file library. */
	public String libGUID = null;

	/** The path of the file in the library. */
	public String path = null;

	/**
	 * Subclasses call this first from their own attribute readers and then read their own
	 * attributes; an absent attribute keeps null.
	 */
	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		channelGUID = ctx.attributeText(null, "channel", channelGUID);
		libGUID = ctx.attributeText(null, "lib", libGUID);
		path = ctx.attributeText(null, "path", path);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Each null field is left out of the output, matching the null default used when reading.
		if (channelGUID != null) {
			ctx.attribute(0, "channel", channelGUID);
		}
		if (libGUID != null) {
			ctx.attribute(0, "lib", libGUID);
		}
		if (path != null) {
			ctx.attribute(0, "path", path);
		}
		ctx.popObject();
	}
}
