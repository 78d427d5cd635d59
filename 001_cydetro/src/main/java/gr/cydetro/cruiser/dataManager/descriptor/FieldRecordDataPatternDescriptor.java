/*
 * Builds the set of records whose value of one field is cached, as sorted and merged ranges of
 * record IDs. It can start from either of two pattern kinds. Both constructors reduce their source
 * to an int array of record IDs and pass it to IntRangeDescriptor.toRanges. The no-argument
 * constructor leaves fieldName null and the range list empty.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import gr.cydetro.cruiser.dataManager.FieldRecordDataPattern;
import gr.cydetro.cruiser.dataManager.TableRecordDataPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.CompactDBEngineTableDataPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.datapattern.RangeArrayUtils;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;

import java.util.ArrayList;

/**
 * Which records have their value of one field cached, as ranges of record IDs.
 */
public class FieldRecordDataPatternDescriptor {

	public String fieldName = null;

	/**
	 * The record IDs (IntRangeDescriptor).
	 */
	public ArrayList ranges = new ArrayList();

	public FieldRecordDataPatternDescriptor() {
	}

	public FieldRecordDataPatternDescriptor(FieldRecordDataPattern pattern) {
		fieldName = pattern.getFieldName();
		int[] ids = pattern.getRecordIDs();
		gnu.trove.TIntArrayList cached = new gnu.trove.TIntArrayList();
		for (int i = 0; i < ids.length; i++) {
			// Only IDs whose status is CACHED are kept; a record with any other status is left out
			// of the ranges.
			if (pattern.getCachedStatus(ids[i]) == TableRecordDataPattern.CACHED) {
				cached.add(ids[i]);
			}
		}
		ranges = IntRangeDescriptor.toRanges(cached.toNativeArray());
	}

	public FieldRecordDataPatternDescriptor(CompactDBEngineTableDataPattern pattern, int fieldID) {
		RemoteFieldMetadata field = pattern.getRemoteTable().getMetadata().getFieldMetadataByID(fieldID);
		// An ID that matches no field leaves fieldName null, but the ranges for that ID are still
		// built.
		fieldName = field == null ? null : field.name;
		// The pattern's range array goes through RangeArrayUtils.toIntArray to become an int
		// array, which toRanges then groups again as IntRangeDescriptor runs.
		ranges = IntRangeDescriptor.toRanges(RangeArrayUtils.toIntArray(pattern.toRangeArray(fieldID)));
	}
}
