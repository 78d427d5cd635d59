/*
 * Carries a list of delete-query entries addressed to a target channel and maps it to and from XML
 * through JiBX. Each _3_0 method first runs the RequestMessage _2_0 step, so superclass data come
 * before this class's own, and does so with this object pushed on the context stack. marshal and
 * unmarshal use index 105, matching JiBX_getIndex.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.messaging.dbms.DeleteQueryDescriptor;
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

public class DeleteQueryMessage extends RequestMessage implements IUnmarshallable, IMarshallable {

	/**
	 * Raw list, so it can hold whatever the index-2 unmarshaller returns. For marshalling, every
	 * entry must implement IMarshallable.
	 */
	public ArrayList deleteQueries = new ArrayList();

	public DeleteQueryMessage() {
		super();
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up in the message. target
	 * must not be null, because getGuid is called on it to get the value passed to RequestMessage.
	 */
	public DeleteQueryMessage(AbstractChannel target, ArrayList<DeleteQueryDescriptor> deleteQueries) {
		super(target.getGuid());
		this.deleteQueries = deleteQueries;
	}

	public static DeleteQueryMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new DeleteQueryMessage();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		ctx.popObject();
	}

	/**
	 * Replaces deleteQueries with a new list and adds one object for each consecutive child
	 * element the index-2 unmarshaller reports present. Passing null lets the unmarshaller create
	 * each object. If no such element is present, the list ends up empty and any earlier entries
	 * are dropped.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
		deleteQueries = new ArrayList();
		IUnmarshaller deleteQueriesUnmarshaller = ctx.getUnmarshaller(2);
		while (deleteQueriesUnmarshaller.isPresent(ctx)) {
			deleteQueries.add(deleteQueriesUnmarshaller.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
		// A null list writes no entries. Otherwise entries go out in list order, and a null or
		// non-IMarshallable entry throws.
		if (deleteQueries != null) {
			for (int i = 0; i < deleteQueries.size(); i++) {
				((IMarshallable) deleteQueries.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(105).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(105, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 105;
	}
}
