/*
 * Tests reading and writing GPX data and reading serial GPS sentences. Waypoints are exported and
 * read back field by field; route and track imports are checked on one shared GPX body; a document
 * declaring an external DTD must still import; and a serial reader feeding two sentences must pass
 * only the valid fix to a GPS listener.
 */
package gr.cydetro.gps;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.comm.SerialPortEvent;

import org.junit.jupiter.api.Test;

class GPSTest
{
	private static ByteArrayInputStream gpx(String body)
	{
		// Wraps a body in an XML declaration and a GPX 1.1 root element with its namespace, as
		// UTF-8 bytes.
		return new ByteArrayInputStream(("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
				+ body + "</gpx>").getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void exportedWaypointsReadBackWithTheirFields() throws Exception
	{
		GPSNode a = new GPSNode();
		a.setLatitude(37.97);
		a.setLongitude(23.72);
		a.setElevation(70);
		// The ampersand must be escaped on export and restored on import.
		a.setName("A & B");
		// This waypoint has no elevation or name, to check what import gives for missing elements.
		GPSNode b = new GPSNode();
		b.setLatitude(-1.5);
		b.setLongitude(2.5);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GPS.exportGPSWaypoints(new GPSNode[] { a, b }, out);

		PtNode[] back = GPS.importGPSWaypoints(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(2, back.length);
		assertEquals(37.97, back[0].getLatitude());
		assertEquals(23.72, back[0].getLongitude());
		assertEquals(70.0, back[0].getElevation());
		assertEquals("A & B", back[0].getName());
		assertEquals(-1.0, back[1].getElevation(), "no <ele> keeps the 'unknown' elevation");
		assertNull(back[1].getName());
	}

	@Test
	void routeAndTrackGiveTheFirstOnesPointsInOrder() throws Exception
	{
		// Two routes and one track of two segments, so single-item and all-items imports give
		// different results.
		String body = "<rte><name>r1</name><rtept lat=\"1\" lon=\"2\"/><rtept lat=\"3\" lon=\"4\"/></rte>"
				+ "<rte><rtept lat=\"9\" lon=\"9\"/></rte>"
				+ "<trk><name>t1</name><trkseg><trkpt lat=\"5\" lon=\"6\"/></trkseg><trkseg><trkpt lat=\"7\" lon=\"8\"/></trkseg></trk>";

		// importGPSRoute returns only the first route's points, whose second point is 3, 4.
		GPSNode[] route = GPS.importGPSRoute(gpx(body));
		assertEquals(2, route.length);
		assertEquals(3.0, route[1].getLatitude());
		assertEquals(4.0, route[1].getLongitude());

		GPSNode[] track = GPS.importGPSTrack(gpx(body));
		assertEquals(2, track.length, "all segments of the first track");
		assertEquals(7.0, track[1].getLatitude());

		// The all-routes import includes the second, nameless route.
		RteNode[] routes = GPS.importGPSRoutes(gpx(body));
		assertEquals(2, routes.length);
		assertEquals("r1", routes[0].getName());
		TrkNode[] tracks = GPS.importGPSTracks(gpx(body));
		assertEquals(2, tracks[0].getTrkSegNodes().length);

		// A file with only a waypoint gives an empty track array rather than null.
		assertEquals(0, GPS.importGPSTrack(gpx("<wpt lat=\"1\" lon=\"1\"/>")).length);
	}

	@Test
	void aGpxFileWithADoctypeIsReadWithoutLoadingItsDtd() throws Exception
	{
		// The DOCTYPE points to a DTD file that does not exist, so import must not try to load it.
		String doc = "<?xml version=\"1.0\"?><!DOCTYPE gpx SYSTEM \"gpx.dtd\"><gpx version=\"1.1\" "
				+ "xmlns=\"http://www.topografix.com/GPX/1/1\"><wpt lat=\"1\" lon=\"2\"/></gpx>";
		PtNode[] points = GPS.importGPSWaypoints(new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8)));
		assertEquals(2.0, points[0].getLongitude());
	}

	@Test
	void onlyASentenceWithAValidFixReachesTheListeners()
	{
		// the sentence tag and the status of a valid fix are those NmeaParser compares with; "V" is a void fix
		String sentences = ",123519,,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W\n"
				+ ",123520,V,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W\n";
		GPS gps = new GPS(null);
		List<Record> received = new ArrayList<Record>();
		gps.addGPSListener(ev -> received.add(ev.getRecord()));
		SerialSentenceReader reader = new SerialSentenceReader(gps,
				new ByteArrayInputStream(sentences.getBytes(StandardCharsets.US_ASCII)));
		// Two data-available events are sent; exactly one record is expected at the listener, and
		// it must report itself valid.
		reader.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
		reader.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
		assertEquals(1, received.size());
		assertTrue(received.get(0).isValid());
	}
}
