/*
 * Reduces a table's data pattern to the set of its cached record IDs, stored as sorted, merged
 * ranges, and moves that set to and from XML with JiBX. IDs are collected in a TIntHashSet so that
 * duplicates collapse before IntRangeDescriptor.toRanges sorts and merges them. The XML form has
 * no attributes of its own. Its content is a sequence of range elements, one for each
 * IntRangeDescriptor.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import gnu.trove.TIntHashSet;

import gr.cydetro.cruiser.dataManager.TableRecordDataPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.CompactDBEngineTableDataPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.datapattern.RangeArrayUtils;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Which records of a table are cached, as ranges of record IDs (sent to the server).
 */
public class TableRecordDataPatternDescriptor {

	/**
	 * Static switch of the decompiled code; stays false.
	 */
	public static boolean flowGuard = false;

	/**
	 * The cached record IDs (IntRangeDescriptor).
	 */
	public ArrayList ranges = new ArrayList();

	public TableRecordDataPatternDescriptor() {
	}

	/**
	 * Describes the records that <code>pattern</code> knows as cached.
	 */
	public TableRecordDataPatternDescriptor(TableRecordDataPattern pattern) {
		int[] ids = pattern.getRecordIDs();
		TIntHashSet cached = new TIntHashSet();
		for (int i = 0; i < ids.length; i++) {
			// Only records whose status is CACHED count.
			if (pattern.getCachedStatus(ids[i]) == TableRecordDataPattern.CACHED) {
				cached.add(ids[i]);
			}
		}
		ranges = IntRangeDescriptor.toRanges(cached.toArray());
	}

	/**
	 * Describes the records of which at least one cell is cached.
	 */
	public TableRecordDataPatternDescriptor(CompactDBEngineTableDataPattern pattern) {
		// A record counts once any cached field covers it, so the ID sets of all fields are
		// unioned; the set drops the overlaps between fields.
		TIntHashSet cached = new TIntHashSet();
		int[] fields = pattern.getCachedFieldIDs();
		for (int f = 0; f < fields.length; f++) {
			// Each field's range array becomes plain IDs before it is added to the set.
			cached.addAll(RangeArrayUtils.toIntArray(pattern.toRangeArray(fields[f])));
		}
		ranges = IntRangeDescriptor.toRanges(cached.toArray());
	}

	public boolean contains(int recID) {
		// Tests each range in turn and returns true on the first match; with no ranges it returns
		// false, and the order of the ranges does not matter.
		for (int i = 0; i < ranges.size(); i++) {
			if (((IntRangeDescriptor) ranges.get(i)).contains(recID)) {
				return true;
			}
		}
		return false;
	}

	public static TableRecordDataPatternDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new TableRecordDataPatternDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		// No attributes are bound, so this step only pushes the object onto the context stack and
		// pops it off again.
		ctx.pushObject(this);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	/**
	 * Reads the range elements.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// The list is replaced, so ranges from the default or from an earlier fill are dropped.
		ranges = new ArrayList();
		JiBX_X___ClientMessagging_bindings_xmlIntRangeDescriptor_access range = new JiBX_X___ClientMessagging_bindings_xmlIntRangeDescriptor_access();
		// Each range element that is present adds one IntRangeDescriptor, in document order, and
		// the loop stops at the first non-range element. The ranges are kept as read, with their
		// order and any overlaps.
		while (range.isPresent(ctx)) {
			ranges.add(range.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xmlIntRangeDescriptor_access range = new JiBX_X___ClientMessagging_bindings_xmlIntRangeDescriptor_access();
		// Writes one element for each range, in list order; an empty list writes no range
		// elements.
		for (int i = 0; i < ranges.size(); i++) {
			range.marshal(ranges.get(i), ctx);
		}
		ctx.popObject();
	}
}
