/*
 * Carries insert-query entries and a locale string to a target channel and maps them to XML
 * through JiBX. The locale travels as an attribute and the entries as repeated child elements.
 * Each _3_0 method first runs the RequestMessage _2_0 step, so superclass data come before this
 * class's own. marshal and unmarshal use index 131, matching JiBX_getIndex.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.messaging.dbms.InsertQueryDescriptor;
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

public class InsertRecordsMessage extends RequestMessage implements IUnmarshallable, IMarshallable {

	/**
	 * May be null. A null locale is written as no attribute, and an absent attribute is read back
	 * as null.
	 */
	public String locale;
	/**
	 * Raw list filled by the index-7 unmarshaller. For marshalling, every entry must implement
	 * IMarshallable.
	 */
	public ArrayList insertQueries = new ArrayList();

	public InsertRecordsMessage() {
		super();
	}

	/**
	 * Stores the given list reference and locale as they are, with no copy. target supplies the
	 * guid passed to RequestMessage and must not be null.
	 */
	public InsertRecordsMessage(AbstractChannel target, ArrayList<InsertQueryDescriptor> insertQueries, String locale) {
		super(target.getGuid());
		this.insertQueries = insertQueries;
		this.locale = locale;
	}

	public static InsertRecordsMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new InsertRecordsMessage();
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
	 * Starts a fresh list, then adds one object for each consecutive child element the index-7
	 * unmarshaller reports present, with null telling it to create each object. If no matching
	 * element is present, the list is empty and prior contents are gone.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
		insertQueries = new ArrayList();
		IUnmarshaller insertQueriesUnmarshaller = ctx.getUnmarshaller(7);
		while (insertQueriesUnmarshaller.isPresent(ctx)) {
			insertQueries.add(insertQueriesUnmarshaller.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
		// Entries are written in list order. Each must implement IMarshallable, or the cast throws
		// ClassCastException; a null entry throws NullPointerException.
		if (insertQueries != null) {
			for (int i = 0; i < insertQueries.size(); i++) {
				((IMarshallable) insertQueries.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(131).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(131, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 131;
	}
}
