/*
 * Carries a list of indications as a message and maps it to and from XML through the JiBX runtime.
 * unmarshal and marshal look up the binding code registered at index 140, which drives the
 * attribute and content hooks below. The content hooks hand the list to a shared adapter that
 * reads or writes its items. Each hook pushes this object on the context's object stack before
 * delegating and pops it afterwards.
 */
package gr.cydetro.messaging.message.fms.alert;

import gr.cydetro.messaging.message.BaseMessage;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

import unnamed.JiBX_MungeAdapter;

public class IndicationQueryResponse extends BaseMessage implements IUnmarshallable, IMarshallable {
	ArrayList indicationList = null;

	/**
	 * Both constants are built once in the static block below; marshal passes ELEMENT_NAME to the
	 * marshaller lookup.
	 */
	public static final String JiBX_bindingList; private static final String ELEMENT_NAME;

	static {

		// Scratch variables shared by the two decoding blocks; each block resets chars, length,
		// index and decoded before its loop.
		char[] chars;
		int mass;
		int index;
		int length;
		boolean decoded;

		// Decodes the XOR-masked constants; strings shorter than two characters
		// get their first character decoded before the length check.
		{
			chars = "".toCharArray();
			length = chars.length;
			index = 0;
			// For zero characters the loop exits on its first bound check; for two or more it
			// checks the bound first and then clears the flag, so every character is still XORed
			// exactly once.
			decoded = length != 1;

			while (true) {
				if (!decoded) {
					// The mask repeats every five characters: character 7 gives 7 % 5 = 2 and is
					// XORed with 46, the same as character 2.
					switch (index % 5) {
					case 0:
						mass = 66;
						break;
					case 1:
						mass = 64;
						break;
					case 2:
						mass = 46;
						break;
					case 3:
						mass = 3;
						break;
					default:
						mass = 113;
					}

					chars[index] = (char) (chars[index] ^ mass);
					++index;
					decoded = true;
					continue;
				}

				if (length <= index) {
					break;
				}

				decoded = false;
			}

			ELEMENT_NAME = new String(chars).intern();
		}

		{
			chars = "".toCharArray();
			length = chars.length;
			index = 0;
			decoded = length != 1;

			while (true) {
				if (!decoded) {
					switch (index % 5) {
					case 0:
						mass = 66;
						break;
					case 1:
						mass = 64;
						break;
					case 2:
						mass = 46;
						break;
					case 3:
						mass = 3;
						break;
					default:
						mass = 113;
					}

					chars[index] = (char) (chars[index] ^ mass);
					++index;
					decoded = true;
					continue;
				}

				if (length <= index) {
					break;
				}

				decoded = false;
			}

			JiBX_bindingList = new String(chars).intern();
		}
	}

	/**
	 * Package-private no-argument constructor, reached through the static factory below;
	 * indicationList stays null until content is unmarshalled.
	 */
	IndicationQueryResponse(){
		super();
	}
	
	/**
	 * Keeps the caller's list reference as is, so later changes to that list show up in this
	 * message.
	 */
	public IndicationQueryResponse(ArrayList indicationList) {
		super();
		this.indicationList = indicationList;
	}

	/**
	 * @return the indicationList
	 */
	public ArrayList getIndicationList() {
		return indicationList;
	}

	public static IndicationQueryResponse JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx)
			throws JiBXException {
		return new IndicationQueryResponse();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx)
			throws JiBXException {
		// Pushing this object makes it the context's current object while the superclass's
		// attribute hook runs; the matching pop restores the stack for the caller.
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(UnmarshallingContext ctx)
			throws JiBXException {
		ctx.pushObject(this);
		// A fresh list is built and filled by the adapter, then replaces indicationList, so any
		// list held before is dropped rather than appended to.
		ArrayList newContainer = JiBX_MungeAdapter.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(ctx);
		JiBX_MungeAdapter.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_53(newContainer, ctx);
		indicationList = newContainer;
		
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// Index 140 is the same value JiBX_getIndex returns; changing one without the other would
		// look up a different mapping.
		ctx.getUnmarshaller(140).unmarshal(this, ctx);
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx)
			throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_MungeAdapter.JiBX_X___ClientMessagging_bindings_xml_marshal_1_53(indicationList, (MarshallingContext)ctx);
		ctx.popObject();
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(140, ELEMENT_NAME).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 140;
	}
}
