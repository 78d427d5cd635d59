/*
 * Carries update-query entries and a locale string to a target channel and maps them to XML
 * through JiBX. The locale is an attribute and the entries are repeated child elements. Each _3_0
 * method first runs the RequestMessage _2_0 step with this object on the context stack, so
 * superclass data come first. marshal and unmarshal use index 141, matching JiBX_getIndex.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.messaging.dbms.UpdateQueryDescriptor;
import gr.cydetro.messaging.message.RequestMessage;
import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class UpdateRecordsMessage extends RequestMessage implements IUnmarshallable, IMarshallable {

	/**
	 * Optional. Null means no locale attribute is written, and a missing attribute reads back as
	 * null.
	 */
	public String locale;
	/**
	 * Raw list filled from the index-27 unmarshaller. Entries must implement IMarshallable to be
	 * written.
	 */
	public ArrayList updateQueries = new ArrayList();

	public UpdateRecordsMessage() {
		super();
	}

	/**
	 * Keeps the caller's list and locale as given, with no copy, so later list changes show in the
	 * message. target must not be null, because its guid is passed to RequestMessage.
	 */
	public UpdateRecordsMessage(AbstractChannel target, ArrayList<UpdateQueryDescriptor> updateQueries, String locale) {
		super(target.getGuid());
		this.updateQueries = updateQueries;
		this.locale = locale;
	}

	public static UpdateRecordsMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new UpdateRecordsMessage();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		locale = ctx.attributeText(null, "locale", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		if (locale != null) {
			ctx.attribute(0, "locale", locale);
		}
		ctx.popObject();
	}

	/**
	 * Discards any existing entries and reads one object for each consecutive child element the
	 * index-27 unmarshaller reports present. Passing null asks the unmarshaller to create each
	 * object. No such element leaves an empty list.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
		updateQueries = new ArrayList();
		IUnmarshaller updateQueriesUnmarshaller = ctx.getUnmarshaller(27);
		while (updateQueriesUnmarshaller.isPresent(ctx)) {
			updateQueries.add(updateQueriesUnmarshaller.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
		// Entries go out in list order. A null or non-IMarshallable entry throws, and a null list
		// writes no entries.
		if (updateQueries != null) {
			for (int i = 0; i < updateQueries.size(); i++) {
				((IMarshallable) updateQueries.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(141).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(141, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 141;
	}
}
