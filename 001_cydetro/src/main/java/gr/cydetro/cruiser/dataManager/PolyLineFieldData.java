/*
 * Holds a column of PolyLine geometries in the inherited features array and moves it to and from
 * XML through JiBX. The geometries are carried as the element's text content rather than as an
 * attribute: the attribute steps do nothing beyond running the inherited _1_0 step, and the
 * content steps convert the whole array with JiBXHelper. marshal and unmarshal fetch their handler
 * under the index that JiBX_getIndex also returns.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.utils.JiBXHelper;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A column of PolyLine geometries of a remote result; the geometries are the text content of its element.
 */
public class PolyLineFieldData extends GeometryFieldData implements IUnmarshallable, IMarshallable {

	public PolyLineFieldData() {
		super();
	}

	public PolyLineFieldData(String header, ObjectBaseArray features) {
		super(header);
		// Replaces the empty array the superclass field initializer created; the caller's array is
		// stored without copying.
		this.features = features;
	}

	public static PolyLineFieldData JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new PolyLineFieldData();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		String text = ctx.parseContentText();
		// With empty content the column becomes a new empty array and the parser is not called.
		features = text.length() == 0 ? new ObjectBaseArray() : JiBXHelper.stringToPolyLineBaseArray(text);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		try {
			ctx.writeContent(JiBXHelper.polyLineBaseArrayToString(features));
		} catch (java.io.IOException e) {
			// An IOException from writeContent is rethrown as a JiBXException carrying it as the
			// cause, matching the declared exception.
			throw new JiBXException(e.getMessage(), e);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(92).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(92, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 92;
	}
}
