/*
 * Connects a GPS receiver to listeners and converts between GPX XML and node objects. Records
 * reach recordReceived, which wraps each in a GPSEvent for every registered listener. The static
 * importers parse a stream into a DOM, walk child elements through children and text, and fill
 * nodes through readPoint. The exporter builds a GPX 1.1 document in memory and writes it to the
 * given stream.
 */
package gr.cydetro.gps;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The GPS receiver: NMEA sentences read from the receiver's serial stream become
 * GPSEvents for the GPSListeners, and GPX files are read into and written from nodes.
 */
public class GPS
{
	static int controlFlag = 0;

	/**
	 * Namespace of every element the exporter creates; the importers ignore namespaces because
	 * children matches by local name.
	 */
	private static final String GPX_NS = "http://www.topografix.com/GPX/1/1";

	/**
	 * Copy-on-write list: recordReceived iterates a snapshot, so a listener may add or remove
	 * listeners while an event is being delivered without breaking the loop.
	 */
	private final List<GPSListener> listeners = new CopyOnWriteArrayList<GPSListener>();
	private final SerialSentenceReader reader;

	/** Reads the NMEA sentences of the receiver from the input stream of its serial port. */
	public GPS(InputStream portInput)
	{
		reader = new SerialSentenceReader(this, portInput);
	}

	public void addGPSListener(GPSListener l)
	{
		listeners.add(l);
	}

	public void removeGPSListener(GPSListener l)
	{
		listeners.remove(l);
	}

	void recordReceived(Record rec)
	{
		GPSEvent ev = new GPSEvent(this, rec);
		// Listeners run one after another on the caller's thread; an exception from one stops
		// delivery to the rest and propagates to the caller.
		for (GPSListener l : listeners)
			l.gpsSentenceParsed(ev);
	}

	// GPX import

	public static PtNode[] importGPSWaypoints(InputStream in) throws IOException, SAXException
	{
		List<PtNode> points = new ArrayList<PtNode>();
		// Only wpt elements directly under the root are read; points inside routes or tracks are
		// left out.
		for (Element wpt : children(parse(in), "wpt"))
			points.add(readPoint(wpt, new PtNode()));
		return points.toArray(new PtNode[points.size()]);
	}

	public static RteNode[] importGPSRoutes(InputStream in) throws IOException, SAXException
	{
		List<RteNode> routes = new ArrayList<RteNode>();
		for (Element rte : children(parse(in), "rte"))
		{
			RteNode route = new RteNode();
			route.setName(text(rte, "name"));
			route.setComment(text(rte, "cmt"));
			route.setDescription(text(rte, "desc"));
			// Route points are read as PtNodes in document order; a route with no rtept gets an
			// empty array.
			route.setPtNodes(readPoints(children(rte, "rtept")));
			routes.add(route);
		}
		return routes.toArray(new RteNode[routes.size()]);
	}

	public static TrkNode[] importGPSTracks(InputStream in) throws IOException, SAXException
	{
		List<TrkNode> tracks = new ArrayList<TrkNode>();
		for (Element trk : children(parse(in), "trk"))
		{
			TrkNode track = new TrkNode();
			track.setName(text(trk, "name"));
			track.setComment(text(trk, "cmt"));
			track.setDescription(text(trk, "desc"));
			List<Element> segs = children(trk, "trkseg");
			// One TrkSegNode per trkseg keeps the segment breaks, unlike importGPSTrack, which
			// joins them.
			TrkSegNode[] segments = new TrkSegNode[segs.size()];
			for (int i = 0; i < segments.length; i++)
			{
				segments[i] = new TrkSegNode();
				segments[i].setPtNodes(readPoints(children(segs.get(i), "trkpt")));
			}
			track.setTrkSegNodes(segments);
			tracks.add(track);
		}
		return tracks.toArray(new TrkNode[tracks.size()]);
	}

	/** The points of the first route of a GPX stream (none when it has no route). */
	public static GPSNode[] importGPSRoute(InputStream in) throws IOException, SAXException
	{
		List<GPSNode> nodes = new ArrayList<GPSNode>();
		// Only the first rte element counts; any later routes in the stream are ignored.
		List<Element> routes = children(parse(in), "rte");
		if (!routes.isEmpty())
			for (Element pt : children(routes.get(0), "rtept"))
				nodes.add(readNode(pt));
		return nodes.toArray(new GPSNode[nodes.size()]);
	}

	/** The points of the first track of a GPX stream, all its segments in order (none when it has no track). */
	public static GPSNode[] importGPSTrack(InputStream in) throws IOException, SAXException
	{
		List<GPSNode> nodes = new ArrayList<GPSNode>();
		List<Element> tracks = children(parse(in), "trk");
		// Segments are joined: a first track with segments of 3 and 2 points yields 5 nodes in
		// that order, with no mark where the second segment begins.
		if (!tracks.isEmpty())
			for (Element seg : children(tracks.get(0), "trkseg"))
				for (Element pt : children(seg, "trkpt"))
					nodes.add(readNode(pt));
		return nodes.toArray(new GPSNode[nodes.size()]);
	}

	// GPX export

	public static void exportGPSWaypoints(GPSNode[] nodes, OutputStream out) throws IOException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element gpx = doc.createElementNS(GPX_NS, "gpx");
			gpx.setAttribute("version", "1.1");
			gpx.setAttribute("creator", GPS.class.getName());
			doc.appendChild(gpx);
			for (GPSNode node : nodes)
			{
				Element wpt = doc.createElementNS(GPX_NS, "wpt");
				wpt.setAttribute("lat", Double.toString(node.getLatitude()));
				wpt.setAttribute("lon", Double.toString(node.getLongitude()));
				// -1.0 marks an unknown elevation, so such a node gets no ele element; any other
				// value, 0.0 included, is written.
				if (node.getElevation() != -1.0D)
					append(wpt, "ele", Double.toString(node.getElevation()));
				// append skips null values, so absent fields produce no empty elements.
				append(wpt, "time", node.getDatetime());
				append(wpt, "name", node.getName());
				append(wpt, "cmt", node.getComment());
				append(wpt, "desc", node.getDescription());
				append(wpt, "sym", node.getSymbol());
				gpx.appendChild(wpt);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(out));
			// The stream is flushed but not closed; the caller still owns it.
			out.flush();
		}
		catch (ParserConfigurationException e)
		{
			// Both configuration and transform errors are wrapped, so callers handle a single
			// IOException type.
			throw new IOException(e);
		}
		catch (TransformerException e)
		{
			throw new IOException(e);
		}
	}

	// helpers

	private static Element parse(InputStream in) throws IOException, SAXException
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// External entities and the external DTD are not loaded, so parsing reads only what
			// the stream holds.
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setNamespaceAware(true);
			return f.newDocumentBuilder().parse(in).getDocumentElement();
		}
		catch (ParserConfigurationException e)
		{
			throw new IOException(e);
		}
	}

	private static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		// Only direct child elements are scanned, not deeper descendants; text and comment nodes
		// are skipped, and getNodeName is the fallback when a node has no local name.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && name.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName()))
				list.add((Element) n);
		return list;
	}

	private static String text(Element parent, String name)
	{
		List<Element> list = children(parent, name);
		// Returns the trimmed text of the first matching child, or null when there is none, so
		// callers can tell absent from empty.
		return list.isEmpty() ? null : list.get(0).getTextContent().trim();
	}

	private static PtNode[] readPoints(List<Element> elements)
	{
		PtNode[] points = new PtNode[elements.size()];
		for (int i = 0; i < points.length; i++)
			points[i] = readPoint(elements.get(i), new PtNode());
		return points;
	}

	private static PtNode readPoint(Element e, PtNode p)
	{
		p.setLatitude(Double.parseDouble(e.getAttribute("lat")));
		p.setLongitude(Double.parseDouble(e.getAttribute("lon")));
		// Elevation is set only when an ele child exists; otherwise the PtNode keeps the value it
		// had on creation.
		String ele = text(e, "ele");
		if (ele != null)
			p.setElevation(Double.parseDouble(ele));
		p.setDatetime(text(e, "time"));
		p.setName(text(e, "name"));
		p.setComment(text(e, "cmt"));
		p.setDescription(text(e, "desc"));
		p.setSymbol(text(e, "sym"));
		return p;
	}

	private static GPSNode readNode(Element e)
	{
		// Reads through a PtNode and copies every field into a GPSNode, so the route and track
		// importers share the parsing in readPoint.
		PtNode p = readPoint(e, new PtNode());
		GPSNode n = new GPSNode();
		n.setLatitude(p.getLatitude());
		n.setLongitude(p.getLongitude());
		n.setElevation(p.getElevation());
		n.setDatetime(p.getDatetime());
		n.setName(p.getName());
		n.setComment(p.getComment());
		n.setDescription(p.getDescription());
		n.setSymbol(p.getSymbol());
		return n;
	}

	private static void append(Element parent, String name, String value)
	{
		if (value == null)
			return;
		Element e = parent.getOwnerDocument().createElementNS(GPX_NS, name);
		e.setTextContent(value);
		parent.appendChild(e);
	}
}
