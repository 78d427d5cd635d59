/*
 * Groups the file transfers of one library within a channel for XML binding with JiBX. The two
 * GUIDs travel as attributes. fileTransfers travels as a sequence of child elements; each is read
 * with the unmarshaller at index 40, the one FileTransferDescriptor's own unmarshal uses, and
 * written by the element's own marshal. The object itself dispatches through binding index 43.
 */
package gr.cydetro.messaging.message;

import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class LibraryFileTransferDescriptor implements IUnmarshallable, IMarshallable {

	public String channelGUID;
	public String libraryGUID;
	/**
	 * Starts empty, so a fresh instance marshals with no child elements.
	 */
	public ArrayList fileTransfers = new ArrayList();

	public LibraryFileTransferDescriptor() {
		super();
	}

	public static LibraryFileTransferDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new LibraryFileTransferDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		channelGUID = ctx.attributeText(null, "channelGUID", null);
		libraryGUID = ctx.attributeText(null, "libraryGUID", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (channelGUID != null) {
			ctx.attribute(0, "channelGUID", channelGUID);
		}
		if (libraryGUID != null) {
			ctx.attribute(0, "libraryGUID", libraryGUID);
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Replaces any existing list, so entries held before unmarshalling are dropped. Reading
		// stops at the first element that the index-40 unmarshaller does not report as present.
		fileTransfers = new ArrayList();
		IUnmarshaller fileTransfersUnmarshaller = ctx.getUnmarshaller(40);
		while (fileTransfersUnmarshaller.isPresent(ctx)) {
			fileTransfers.add(fileTransfersUnmarshaller.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null list writes nothing; each entry must implement IMarshallable or the cast throws
		// ClassCastException.
		if (fileTransfers != null) {
			for (int i = 0; i < fileTransfers.size(); i++) {
				((IMarshallable) fileTransfers.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(43).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(43, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 43;
	}
}
