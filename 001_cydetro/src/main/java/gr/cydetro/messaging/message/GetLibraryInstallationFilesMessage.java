/*
 * Requests the installation files of one library version and, once filled from XML, carries their
 * paths and total size. JiBX binds it on top of RequestMessage. The attribute methods first handle
 * the parent's attributes, then libraryGUID, version and totalSize. The content methods first
 * handle the parent's content, then a run of filePath elements. The constructor sets only the
 * request fields, so filePaths and totalSize come from unmarshalling. Binding index 42 ties
 * unmarshal, marshal and JiBX_getIndex together.
 */
package gr.cydetro.messaging.message;

import gr.cydetro.cruiser.system.AbstractChannel;
import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class GetLibraryInstallationFilesMessage extends RequestMessage implements IUnmarshallable, IMarshallable {

	public String libraryGUID;
	public String version;
	public long totalSize;
	public String[] filePaths;

	public GetLibraryInstallationFilesMessage() {
		super();
	}

	/**
	 * owner supplies the GUID passed to the parent constructor, so a null owner throws
	 * NullPointerException before any field is set.
	 */
	public GetLibraryInstallationFilesMessage(String libraryGUID, String version, AbstractChannel owner) {
		super(owner.getGuid());
		this.libraryGUID = libraryGUID;
		this.version = version;
	}

	public String[] getFilePaths() {
		return filePaths;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public static GetLibraryInstallationFilesMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new GetLibraryInstallationFilesMessage();
	}

	/**
	 * A missing libraryGUID or version reads as null, and a missing totalSize reads as 0.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		libraryGUID = ctx.attributeText(null, "libraryGUID", null);
		version = ctx.attributeText(null, "version", null);
		totalSize = ctx.attributeLong(null, "totalSize", 0L);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		if (libraryGUID != null) {
			ctx.attribute(0, "libraryGUID", libraryGUID);
		}
		if (version != null) {
			ctx.attribute(0, "version", version);
		}
		ctx.attribute(0, "totalSize", Long.toString(totalSize));
		ctx.popObject();
	}

	/**
	 * Consecutive filePath elements are collected in document order. Two such elements give an
	 * array of length 2, and none gives an empty array rather than null.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(ctx);
		ArrayList filePathsList = new ArrayList();
		while (ctx.isAt(null, "filePath")) {
			filePathsList.add(ctx.parseElementText(null, "filePath"));
		}
		filePaths = (String[]) filePathsList.toArray(new String[filePathsList.size()]);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(ctx);
		// A null array writes no elements, so after a round trip it reads back as an empty array.
		if (filePaths != null) {
			for (int i = 0; i < filePaths.length; i++) {
				ctx.element(0, "filePath", filePaths[i]);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(42).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(42, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 42;
	}
}
