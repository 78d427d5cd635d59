package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The arguments of an XML action call: show a file of a channel library in the browser. The library path attributes come from FileLibraryPathActionArgs.
 */
public class BrowseLocalFileLibraryPathActionArgs extends FileLibraryPathActionArgs {

	/**
	 * @return null: no action class performs these arguments in this build.
	 */
	public Class getAction() {
		return null;
	}

	/**
	 * Creates an empty instance for the binding before its attributes are read.
	 */
	public static BrowseLocalFileLibraryPathActionArgs JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new BrowseLocalFileLibraryPathActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Only the inherited channel, lib and path attributes are read; this kind adds none of its
		// own.
		JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);

		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Writes only those inherited attributes that are not null.
		JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);

		ctx.popObject();
	}
}
