package gr.cydetro.map.model.geofeature;

/**
 * A polyline whose parts are referenced lines (see {@link RefLineString}). Its own byte form
 * starts with '.'.
 */
public class RefPolyLine extends RefPointSequenceCollection implements IPolyLine {

	protected static final long serialVersionUID = 18052003L;

	public RefPolyLine(RefPointSequence[] parts) {
		super(parts);
	}

	public RefPolyLine(int id, RefPointSequence[] parts) {
		super(id, parts);
	}

	public RefPolyLine(String wkt) {
		super(wkt);
	}

	public RefPolyLine(byte[] bytes, int start) {
		super(bytes, start);
	}

	@Override
	protected byte getByteID() {
		return (byte) '.';
	}

	/** Appends parts. */
	public void addPart(PointSequence[] newParts) {
		PointSequence[] p = new PointSequence[parts.length + newParts.length];
		System.arraycopy(parts, 0, p, 0, parts.length);
		System.arraycopy(newParts, 0, p, parts.length, newParts.length);
		parts = p;
		init();
		refreshBounds();
	}

	public void removePart(int index) {
		// The index must be in range; the array shrinks by one and the later parts shift down.
		PointSequence[] p = new PointSequence[parts.length - 1];
		System.arraycopy(parts, 0, p, 0, index);
		System.arraycopy(parts, index + 1, p, index, parts.length - index - 1);
		parts = p;
		refreshBounds();
	}

	/**
	 * @param index the index of a physical part (a part of one of the referenced lines, counted
	 *            over all of them)
	 * @return true if the line walks that part backwards
	 */
	public boolean isPhysicalPartReversed(int index) {
		for (int j = 0; j < parts.length; j++) {
			// A referenced line counts as many physical parts as it has parts. For example, with
			// parts [line of 2, other, line of 3], index 3 is the line of 3's part 0.
			if (parts[j] instanceof RefLineString) {
				RefLineString rls = (RefLineString) parts[j];
				int n = rls.getNumberOfParts();
				if (index < n)
					return rls.isPartReversed(index);
				index -= n;
			} else {
				// Any other part counts as a single physical part that is never reversed.
				if (index == 0)
					return false;
				index--;
			}
		}
		// An index beyond all physical parts reads as not reversed.
		return false;
	}
}
