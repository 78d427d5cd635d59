/*
 * Holds one inclusive run of integer IDs and turns an ID array into a list of such runs. The
 * pattern descriptors call toRanges to build their range lists. The JiBX methods read and write
 * each run as two XML attributes, start and end. contains tests a single ID, and toString prints
 * either one ID or start-end.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import java.util.ArrayList;
import java.util.Arrays;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A range of IDs, <code>start</code> to <code>end</code> inclusive.
 */
public class IntRangeDescriptor {

	public int start;

	public int end;

	public IntRangeDescriptor() {
	}

	public IntRangeDescriptor(int start, int end) {
		this.start = start;
		this.end = end;
	}

	/**
	 * Returns the runs of consecutive IDs of <code>ids</code> as ranges, in ascending order.
	 */
	public static ArrayList toRanges(int[] ids) {
		ArrayList ranges = new ArrayList();
		if (ids == null || ids.length == 0) {
			return ranges;
		}
		// Sorts a clone, so the caller's array keeps its own order.
		int[] sorted = (int[]) ids.clone();
		Arrays.sort(sorted);
		int start = sorted[0];
		int end = sorted[0];
		for (int i = 1; i < sorted.length; i++) {
			// An ID equal to end (a duplicate) or to end + 1 extends the current run. For example,
			// {5,3,4,4,9} sorts to 3,4,4,5,9: 4 extends 3 to 3-4, the second 4 changes nothing, 5
			// gives 3-5, and 9 starts a new run.
			if (sorted[i] <= end + 1) {
				end = Math.max(end, sorted[i]);
				continue;
			}
			ranges.add(new IntRangeDescriptor(start, end));
			start = end = sorted[i];
		}
		// The last run is still open when the loop ends, so it is added here; a null or empty
		// input has already returned an empty list.
		ranges.add(new IntRangeDescriptor(start, end));
		return ranges;
	}

	public boolean contains(int id) {
		return id >= start && id <= end;
	}

	public static IntRangeDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new IntRangeDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Both attributes are read as ints with no default value given.
		start = ctx.attributeInt(null, "start");
		end = ctx.attributeInt(null, "end");
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.attribute(0, "start", start);
		ctx.attribute(0, "end", end);
		ctx.popObject();
	}

	public String toString() {
		return start == end ? String.valueOf(start) : start + "-" + end;
	}
}
