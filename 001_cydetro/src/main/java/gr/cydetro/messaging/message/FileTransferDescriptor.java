/*
 * Holds one file's transfer details and maps them to and from XML attributes through JiBX. The
 * binding runtime gets instances from the static factory, then fills or writes the six fields
 * through the attribute methods. unmarshal and marshal hand the whole object to the handler
 * registered at index 40, the same index LibraryFileTransferDescriptor uses to read its list of
 * these descriptors.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class FileTransferDescriptor implements IUnmarshallable, IMarshallable {

	public String pathToFile;
	public boolean askForTocData;
	public String fileContents;
	public int fileFound;
	public int id;
	public long ts;

	public FileTransferDescriptor() {
		super();
	}

	public static FileTransferDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new FileTransferDescriptor();
	}

	/**
	 * Each absent attribute falls back to a default: null for the two strings, false for
	 * askForTocData, 0 for fileFound and id, and 0L for ts.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		pathToFile = ctx.attributeText(null, "pathToFile", null);
		askForTocData = ctx.attributeBoolean(null, "askForTocData", false);
		fileContents = ctx.attributeText(null, "fileContents", null);
		fileFound = ctx.attributeInt(null, "fileFound", 0);
		id = ctx.attributeInt(null, "id", 0);
		ts = ctx.attributeLong(null, "ts", 0L);
		ctx.popObject();
	}

	/**
	 * Null strings are left out, so they read back as null, while the boolean, int and long fields
	 * are always written.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (pathToFile != null) {
			ctx.attribute(0, "pathToFile", pathToFile);
		}
		ctx.attribute(0, "askForTocData", askForTocData ? "true" : "false");
		if (fileContents != null) {
			ctx.attribute(0, "fileContents", fileContents);
		}
		ctx.attribute(0, "fileFound", fileFound);
		ctx.attribute(0, "id", id);
		ctx.attribute(0, "ts", Long.toString(ts));
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(40).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(40, getClass().getName()).marshal(this, ctx);
	}

	/**
	 * Must match the index passed to getUnmarshaller and getMarshaller above, or the runtime
	 * resolves the wrong handler.
	 */
	public int JiBX_getIndex() {
		return 40;
	}
}
