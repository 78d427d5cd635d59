/*
 * Runs WebClient against an HTTP server on the loopback address, started before each test and
 * stopped after it. Three handlers give the cases: /echo returns the POST body reversed, /fail
 * answers 500 with no body, and /text returns plain text that is not a message. The tests check
 * that a large body comes back whole and that every failure, including a refused connection,
 * becomes a CommunicationException.
 */
package gr.cydetro.net.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.cydetro.messaging.http.client.CommunicationException;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The web client against a small HTTP server on this machine that stands in
 * for the channel server.
 */
class WebClientTest {

	private HttpServer server;
	private String base;

	@BeforeEach
	void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which base then records.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers each POST with its body reversed
		server.createContext("/echo", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] reply = new byte[body.length];
			for (int i = 0; i < body.length; i++)
				reply[i] = body[body.length - 1 - i];
			boolean post = exchange.getRequestMethod().equals("POST");
			// A method other than POST gets 405 with the reversed body, so the client must post;
			// reversing shows the reply came from the server and kept its byte order.
			exchange.sendResponseHeaders(post ? 200 : 405, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.createContext("/fail", exchange -> {
			// A length of -1 sends the 500 status with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.createContext("/text", exchange -> {
			byte[] reply = "not a message".getBytes();
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterEach
	void stopServer() {
		server.stop(0);
	}

	@Test
	void postSendsTheBodyAndReturnsTheReply() {
		// The pattern repeats every 256 bytes, so a lost or shifted block shows up as a mismatch
		// in the position-by-position check.
		byte[] body = new byte[70000];
		for (int i = 0; i < body.length; i++)
			body[i] = (byte) i;
		byte[] reply = new WebClient().post(base + "/echo", body);
		assertEquals(body.length, reply.length);
		for (int i = 0; i < body.length; i++)
			assertEquals(body[body.length - 1 - i], reply[i]);
	}

	@Test
	void failedExchangesAreCommunicationExceptions() throws Exception {
		WebClient client = new WebClient();
		assertThrows(CommunicationException.class, () -> client.post(base + "/fail", new byte[] { 1 }));

		// a port below the ephemeral range, so that the connection can't be made to itself
		int closedPort = 1;
		assertThrows(CommunicationException.class, () -> client.post("http://127.0.0.1:" + closedPort + "/", new byte[] { 1 }));

		ArrayList<String> received = new ArrayList<String>();
		ArrayList listeners = new ArrayList();
		// The listener records each part it is given; the plain text reply is not a multipart
		// message, so the call must fail before any part reaches it.
		listeners.add((MultiPartResponseListener) e -> received.add(e.getPart().getDescription()));
		assertThrows(CommunicationException.class,
				() -> client.multiPartPost(client.createPostMethod(base + "/text", new byte[] { 1 }), listeners));
		assertTrue(received.isEmpty());
		// After three failures the same client still works: [1, 2] comes back reversed as [2, 1].
		assertArrayEquals(new byte[] { 2, 1 }, client.post(base + "/echo", new byte[] { 1, 2 }));
	}
}
