/*
 * Exercises MessageUtilities: the compress and decompress pair, how codec failures are reported,
 * which class names count as message types, and how the server reads a request body.
 */
package gr.cydetro.messaging.message.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.message.ACKMessage;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Random;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

class MessageUtilitiesTest {

	@Test
	void compressedBytesComeBackUnchanged() {
		byte[] data = new byte[20000];
		// A fixed seed gives the same bytes on every run, and random bytes compress poorly, so the
		// test also covers data that does not shrink.
		new Random(1).nextBytes(data);
		assertArrayEquals(data, MessageUtilities.decompress(MessageUtilities.compress(data)));
		assertArrayEquals(new byte[0], MessageUtilities.decompress(MessageUtilities.compress(new byte[0])));
	}

	@Test
	void codecFailuresAreCommunicationExceptions() {
		// no binding for a plain object
		assertThrows(CommunicationException.class, () -> MessageUtilities.toCompressedXML(new Object()));
		// not gzip data
		assertThrows(CommunicationException.class, () -> MessageUtilities.fromCompressedXML(new byte[] { 1, 2, 3 }));
		// Called directly, decompress reports bad input as CompressionException, while the
		// XML-level calls above report CommunicationException.
		assertThrows(CompressionException.class, () -> MessageUtilities.decompress(new byte[] { 1, 2, 3 }));
	}

	@Test
	void onlyMessageClassesAreTakenAsMessageTypes() throws Exception {
		// The argument ends the way a reply's XML does after the quoted class name, and String is
		// rejected even though the class exists, because it is not a message class.
		assertEquals(ACKMessage.class, MessageUtilities.getMessageType(ACKMessage.class.getName() + "\"/>"));
		assertThrows(ClassNotFoundException.class, () -> MessageUtilities.getMessageType("java.lang.String\"/>"));
	}

	@Test
	void serverReadsTheWholeRequestBody() throws Exception {
		byte[] body = new byte[5000];
		new Random(2).nextBytes(body);
		ByteArrayInputStream in = new ByteArrayInputStream(body);
		// Only read() is overridden, so getMessageData must read the body one byte at a time until
		// the stream returns -1.
		ServletInputStream stream = new ServletInputStream() {
			public int read() {
				return in.read();
			}
		};
		// The proxy answers only getInputStream and throws on any other call, so the test fails if
		// getMessageData needs more from the request.
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
					if (method.getName().equals("getInputStream"))
						return stream;
					throw new UnsupportedOperationException(method.getName());
				});
		assertArrayEquals(body, MessageUtilities.getMessageData(request));
	}
}
