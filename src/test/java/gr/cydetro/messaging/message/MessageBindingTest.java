/*
 * Round-trips messages through their JiBX binding methods: the fields are written into a wrapper
 * element with write, then read into a fresh object with read and compared. Attribute hooks must
 * run while a start tag is still open and content hooks between the tags, so the two helpers take
 * them as separate arguments. A reply must also carry its class name in the XML, and a list of
 * empty id groups must keep its length.
 */
package gr.cydetro.messaging.message;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.cydetro.messaging.dbms.ConditionDescriptor;
import gr.cydetro.messaging.message.dbms.UpdateRecordsResponse;
import gr.cydetro.utils.JiBXHelper;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.junit.jupiter.api.Test;

/**
 * The binding hooks of the messages: what they write is read back the same.
 * Each message is wrapped in an element of the test, as its marshaller does.
 */
class MessageBindingTest {

	/**
	 * Lets method references to binding methods that throw JiBXException be passed as arguments.
	 */
	interface Hook<C> {
		void run(C ctx) throws JiBXException;
	}

	/**
	 * The namespace table has two URIs, the empty one at index 0, which the wrapper uses, and the
	 * XML namespace at index 1. The attribute hook runs before closeStartContent, so it can only
	 * add attributes to the wrapper, while the content hook writes child elements. endDocument is
	 * called before the output is read.
	 */
	private static String write(Hook<MarshallingContext> attributes, Hook<MarshallingContext> content) throws JiBXException {
		MarshallingContext ctx = new MarshallingContext(new String[0], new String[0],
				new String[] { "", "http://www.w3.org/XML/1998/namespace" }, null);
		StringWriter out = new StringWriter();
		ctx.setOutput(out);
		ctx.startTagAttributes(0, "m");
		attributes.run(ctx);
		ctx.closeStartContent();
		content.run(ctx);
		ctx.endTag(0, "m");
		ctx.endDocument();
		return out.toString();
	}

	/**
	 * Mirrors write: the attribute hook runs with the parser on the start tag, and the content
	 * hook runs after it has moved past that tag.
	 */
	private static void read(String xml, Hook<UnmarshallingContext> attributes, Hook<UnmarshallingContext> content) throws JiBXException {
		UnmarshallingContext ctx = new UnmarshallingContext();
		ctx.setDocument(new StringReader(xml));
		ctx.parseToStartTag(null, "m");
		attributes.run(ctx);
		ctx.parsePastStartTag(null, "m");
		content.run(ctx);
		ctx.parsePastEndTag(null, "m");
	}

	@Test
	void fileTransferDescriptorKeepsEveryField() throws JiBXException {
		FileTransferDescriptor sent = new FileTransferDescriptor();
		// The ampersand needs escaping in an attribute, so this checks that the text comes back as
		// it was sent.
		sent.pathToFile = "tiles/a&b.png";
		sent.askForTocData = true;
		sent.fileContents = "iVBORw0KGgo=";
		sent.fileFound = 1;
		sent.id = 42;
		sent.ts = 1234567890123L;
		// Every field of this message is written as an attribute, so the content hook does
		// nothing.
		String xml = write(sent::JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0, c -> {});

		FileTransferDescriptor got = new FileTransferDescriptor();
		read(xml, got::JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0, c -> {});
		assertEquals(sent.pathToFile, got.pathToFile);
		assertTrue(got.askForTocData);
		assertEquals(sent.fileContents, got.fileContents);
		assertEquals(1, got.fileFound);
		assertEquals(42, got.id);
		assertEquals(1234567890123L, got.ts);
	}

	@Test
	void replyNamesItsClassAndKeepsTheServerError() throws JiBXException {
		ErrorMessage sent = new ErrorMessage();
		sent.id = 7;
		sent.stackTrace = "java.io.FileNotFoundException: x";
		String xml = write(sent::JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0, c -> {});
		// MessageUtilities.getMessageType takes the class of a reply from its XML
		assertTrue(xml.contains("\"" + ErrorMessage.class.getName() + "\""), xml);

		ErrorMessage got = new ErrorMessage();
		read(xml, got::JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0, c -> {});
		assertEquals(7, got.getId());
		assertEquals(sent.stackTrace, got.getStackTrace());
	}

	@Test
	void updateResponseKeepsOneGroupPerUpdateEvenWhenEmpty() throws JiBXException {
		UpdateRecordsResponse sent = new UpdateRecordsResponse();
		// The middle group is empty; if it were dropped, the group for the third update would move
		// to index 1.
		sent.updatedRecIdsByEachUpdate.add(new int[] { 3, 5 });
		sent.updatedRecIdsByEachUpdate.add(new int[0]);
		sent.updatedRecIdsByEachUpdate.add(new int[] { 8 });
		UpdateRecordsResponse got = roundTrip(sent);
		assertEquals(3, got.getUpdatedRecIdsByEachUpdate().size());
		assertArrayEquals(new int[] { 3, 5 }, got.getUpdatedRecIdsByEachUpdate().get(0));
		assertArrayEquals(new int[0], got.getUpdatedRecIdsByEachUpdate().get(1));
		assertArrayEquals(new int[] { 8 }, got.getUpdatedRecIdsByEachUpdate().get(2));

		UpdateRecordsResponse single = new UpdateRecordsResponse();
		single.updatedRecIdsByEachUpdate.add(new int[0]);
		// One empty group and no groups at all must read back as sizes 1 and 0.
		assertEquals(1, roundTrip(single).getUpdatedRecIdsByEachUpdate().size());
		assertEquals(0, roundTrip(new UpdateRecordsResponse()).getUpdatedRecIdsByEachUpdate().size());
	}

	private static UpdateRecordsResponse roundTrip(UpdateRecordsResponse sent) throws JiBXException {
		String xml = write(sent::JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0, c -> {});
		UpdateRecordsResponse got = new UpdateRecordsResponse();
		read(xml, got::JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0, c -> {});
		return got;
	}

	@Test
	void conditionLeavesOutMissingParts() throws JiBXException {
		// The value is null; after the round trip the field must be null again and not an empty
		// string.
		ConditionDescriptor sent = new ConditionDescriptor("name", "<>", null);
		String xml = write(c -> {}, sent::JiBX_X___ClientMessagging_bindings_xml_marshal_1_0);
		ConditionDescriptor got = new ConditionDescriptor();
		read(xml, c -> {}, got::JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0);
		assertEquals("name", got.field);
		assertEquals("<>", got.operator);
		assertNull(got.value);
	}

	@Test
	void anEmptyListIsWrittenAsEmptyText() {
		assertEquals("", JiBXHelper.stringFromIterator(new ArrayList<String>().iterator()));
	}
}
