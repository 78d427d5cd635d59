package unnamed;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * List helpers of the ClientMessagging binding: each pair reads and writes the
 * items of one kind of list as consecutive child elements.
 */
public class JiBX_MungeAdapter {

	/** Mapping index of messaging.message.fms.alert.IndicationDTO. */
	private static final int INDICATION_DTO = 95;
	/** Mapping index of cruiser.dataManager.descriptor.FieldRecordDataPatternDescriptor. */
	private static final int FIELD_RECORD_DATA_PATTERN = 107;

	/**
	 * A fresh empty list for the unmarshal helpers to fill.
	 */
	public static ArrayList JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new ArrayList();
	}

	/** Reads the IndicationDTO list of an IndicationQueryResponse. */
	public static ArrayList JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_53(ArrayList list, UnmarshallingContext ctx) throws JiBXException {
		return unmarshalList(list, INDICATION_DTO, ctx);
	}

	public static void JiBX_X___ClientMessagging_bindings_xml_marshal_1_53(ArrayList list, MarshallingContext ctx) throws JiBXException {
		marshalList(list, ctx);
	}

	/** Reads the FieldRecordDataPatternDescriptor list of a TableDataPatternDescriptor. */
	public static ArrayList JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_2(ArrayList list, UnmarshallingContext ctx) throws JiBXException {
		return unmarshalList(list, FIELD_RECORD_DATA_PATTERN, ctx);
	}

	public static void JiBX_X___ClientMessagging_bindings_xml_marshal_1_2(ArrayList list, MarshallingContext ctx) throws JiBXException {
		marshalList(list, ctx);
	}

	private static ArrayList unmarshalList(ArrayList list, int index, UnmarshallingContext ctx) throws JiBXException {
		// Reads items while the next element is one this mapping recognises. The first other
		// element ends the list, and none at all gives an empty list.
		IUnmarshaller unmarshaller = ctx.getUnmarshaller(index);
		while (unmarshaller.isPresent(ctx))
			list.add(unmarshaller.unmarshal(null, ctx));
		return list;
	}

	private static void marshalList(ArrayList list, MarshallingContext ctx) throws JiBXException {
		// A null list writes no elements.
		if (list == null)
			return;
		for (int i = 0; i < list.size(); i++)
			((IMarshallable) list.get(i)).marshal(ctx);
	}
}
