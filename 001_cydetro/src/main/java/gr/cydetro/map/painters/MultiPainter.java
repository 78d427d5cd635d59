package gr.cydetro.map.painters;

import java.util.ArrayList;

/**
 * A painter made of other painters, each used in its own range of zoom (scale). The ranges are
 * given when the painter is built from its bean description.
 */
public abstract class MultiPainter {

	private static class Range {
		final Object painter;
		final double from;
		final double to;

		Range(Object painter, double from, double to) {
			this.painter = painter;
			// Ends given in reverse are swapped, so (10, 2) covers 2 to 10.
			this.from = Math.min(from, to);
			this.to = Math.max(from, to);
		}
	}

	private final ArrayList<Range> ranges = new ArrayList<Range>();

	/** Uses the painter for the zooms from <code>fromZoom</code> to <code>toZoom</code>. */
	public synchronized void addPainter(Object painter, double fromZoom, double toZoom) {
		ranges.add(new Range(painter, fromZoom, toZoom));
	}

	public synchronized void removePainter(Object painter) {
		// Going backwards keeps the indices valid while removing; every range of the painter is
		// removed.
		for (int i = ranges.size() - 1; i >= 0; i--)
			if (ranges.get(i).painter == painter)
				ranges.remove(i);
	}

	/** @return the first painter whose range holds the zoom, or null */
	public synchronized Object getPainter_(double zoom) {
		// Both ends are inclusive. Where ranges overlap, the one added first wins.
		for (Range r : ranges)
			if (zoom >= r.from && zoom <= r.to)
				return r.painter;
		return null;
	}
}
