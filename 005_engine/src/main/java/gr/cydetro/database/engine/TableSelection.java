/*
 * Keeps one selected flag per table record in a BitSet, indexed by record position. While the
 * selection is disabled, every mutator returns without acting. When enabled, each mutator updates
 * the bits, calls table.setModified, and fires fireSelectedRecordSetChanged with the earlier
 * selection. Removals pass code 0 with the removed rows, additions pass code 1 with the added
 * rows, and replace and invert pass code 2 with only the old rows. insertRecord and removeRecord
 * keep the bits in step with record positions, and load and toStorage persist the bits and the
 * enabled flag.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.util.ArrayList;
import java.util.BitSet;

class TableSelection {

	static final long serialVersionUID = 12L;

	public static final int FORMAT_VERSION = 2;

	/**
	 * Bit i set means record i is selected; bits at or beyond table.numRecords are ignored by
	 * every scan.
	 */
	private BitSet selectedRows = new BitSet();

	Table table = null;
	
	private boolean enabled = false;

	public TableSelection(Table t) {
		table = t;
	}
	
	/**
	 * The BitSet reference is shared rather than copied, so a change made through either selection
	 * is seen by both.
	 */
	public TableSelection(Table t, TableSelection orig) {
		table = t;
		this.selectedRows = orig.selectedRows;
		this.enabled = orig.enabled;
	}

	void setEnabled(boolean value) {
		// Calling with the current value does nothing; enabling writes false into each bit below
		// the record count, and disabling clears all bits.
		if (this.enabled == value)
			return;
		this.enabled = value;
		if (value) {
		// initialize selection...
			int m = table.getRecordCount();
			for (int i=0;i<m;i++)
				selectedRows.set(i, false);
		}
		else
			selectedRows.clear();
	}
	
	boolean isEnabled() {
		return this.enabled;
	}
	
	RecordSet getSelectedRecords() {
		RecordSet ret = new RecordSet();
		// Only indexes below table.numRecords are scanned, so stale bits past the end never appear
		// in the result.
		for (int i=0;i<table.numRecords;i++) {
			if (selectedRows.get(i))
				ret.add(i);
		}
		return ret;
	}

	RecordSet getUnselectedRecords() {
		RecordSet ret = new RecordSet();
		for (int i=0;i<table.numRecords;i++) {
			if (!selectedRows.get(i))
				ret.add(i);
		}
		return ret;
	}
	
	int countSelected() {
		int m = 0;
		for (int i=0;i<table.numRecords;i++) {
			if (selectedRows.get(i))
				m++;
		}
		return m;
	}

	// define a selection
	void replaceSelection(RecordSet v) {
		if (!enabled)
			return;

		replaceSelection(v.toArray());
	}

	// define a selection
	void replaceSelection(IntBaseArray v) {
		if (!enabled)
			return;

		replaceSelection(v.toArray());
	}

	// define a selection
	void replaceSelection(int[] v) {
		if (!enabled) {
			return;
		}

		// Every currently selected bit is recorded and cleared before the new indexes are set, so
		// duplicates in v are harmless. The event fires even when the new selection equals the old
		// one. A negative index makes BitSet.set throw IndexOutOfBoundsException.
		IntBaseArray oldSelection = new IntBaseArray();
		for (int i=0;i<table.numRecords;i++)
			if (selectedRows.get(i)) {
				oldSelection.add(i);
				selectedRows.set(i, false);
			}
		for (int i=0;i<v.length;i++)
			selectedRows.set(v[i], true);
			
		table.setModified();
		table.fireSelectedRecordSetChanged(2, null, oldSelection, null, null);
	}
	
	// define a selection
	void replaceSelection(int v) {
		if (!enabled)
			return;

		IntBaseArray oldSelection = new IntBaseArray();
		for (int i=0;i<table.numRecords;i++)
			if (selectedRows.get(i)) {
				oldSelection.add(i);
				selectedRows.set(i, false);
			}
		selectedRows.set(v, true);

		table.setModified();
		table.fireSelectedRecordSetChanged(2, null, oldSelection, null, null);
	}

	// add to the selection
	void addSelection(RecordSet v) {
		// This overload has no enabled check of its own and relies on the array overload.
		addSelection(v.toArray());
	}
	
	// add to the selection
	void addSelection(ArrayList v) {
		if (!enabled)
			return;

		int[] arr = new int[v.size()];
		for (int i=0;i<arr.length;i++)
			arr[i] = ((Integer) v.get(i)).intValue();
		addSelection(arr);
	}

	// add to the selection
	void addSelection(int[] v) {
		if (!enabled)
			return;

		IntBaseArray oldSelection = new IntBaseArray();
		for (int i=0;i<table.numRecords;i++) {
			if (selectedRows.get(i)) {
				oldSelection.add(i);
			}
		}
		// The event fires only if some index was not already selected. For example, with {2}
		// selected, v = {2, 5} reports new rows {5}, while v = {2} changes nothing and fires
		// nothing.
		boolean newSelectionChanged = false;
		IntBaseArray newSelection = new IntBaseArray();
		for (int i=0;i<v.length;i++) {
			if (!selectedRows.get(v[i])) {
				newSelectionChanged = true;
				selectedRows.set(v[i]);
				newSelection.add(v[i]);
			}
		}
							
		if (newSelectionChanged) {
			table.setModified();
			table.fireSelectedRecordSetChanged(1, null, oldSelection, newSelection, null);
		}
	}
	
	// add to the selection
	void addSelection(int v) {
		if (!enabled)
			return;

		// An already selected row returns early, so no event fires.
		if (selectedRows.get(v))
			return;

		IntBaseArray oldSelection = new IntBaseArray();
		for (int i=0;i<table.numRecords;i++)
			if (selectedRows.get(i)) {
				oldSelection.add(i);
			}
		selectedRows.set(v);
		IntBaseArray newSelection = new IntBaseArray(1);
		newSelection.add(v);
			
		table.setModified();
		table.fireSelectedRecordSetChanged(1, null, oldSelection, newSelection, null);
	}

	void removeSelection(RecordSet v) {
		removeSelection(v.toArray());
	}

	void removeSelection(ArrayList v) {
		if (!enabled)
			return;

		int[] arr = new int[v.size()];
		for (int i=0;i<arr.length;i++)
			arr[i] = ((Integer) v.get(i)).intValue();
		removeSelection(arr);
	}

	void removeSelection(int[] v) {
		if (!enabled)
			return;

		boolean rslt = false;
		// The old selection is captured before any bit is cleared, so the event sees the state
		// before the change.
		RecordSet oldSelection = getSelectedRecords();
		IntBaseArray removedSelection = new IntBaseArray(v.length);
		for (int i=0;i<v.length;i++) {
			if (selectedRows.get(v[i])) {
				rslt = true;
				selectedRows.set(v[i], false);
				removedSelection.add(v[i]);
			}
		}
		// The event fires only if at least one given index was actually selected.
		if (rslt) {
			table.setModified();
			table.fireSelectedRecordSetChanged(0, null, oldSelection, null, removedSelection);
		}
	}

	void removeSelection(int v) {
		if (!enabled)
			return;

		if (!selectedRows.get(v))
			return;
		RecordSet oldSelection = getSelectedRecords();
		selectedRows.set(v, false);
		IntBaseArray removedSelection = new IntBaseArray(1);
		removedSelection.add(v);
			
		table.setModified();
		table.fireSelectedRecordSetChanged(0, null, oldSelection, null, removedSelection);
	}

	void clearSelection() {
		if (!enabled)
			return;

		RecordSet oldSelection = getSelectedRecords();
		selectedRows.clear();
		table.setModified();
		// The whole old selection is passed as the removed rows as well.
		table.fireSelectedRecordSetChanged(0, null, oldSelection, null, oldSelection);
	}

	void selectAll() {
		if (!enabled)
			return;

		RecordSet oldSelection = getSelectedRecords();
		IntBaseArray newSelection = new IntBaseArray();
		// Only rows that were unselected are reported as new, and the event fires even when
		// nothing changed.
		for (int i=0;i<table.numRecords;i++)
			if (!selectedRows.get(i)) {
				selectedRows.set(i);
				newSelection.add(i);
			}
			
		table.setModified();
		table.fireSelectedRecordSetChanged(1, null, oldSelection, newSelection, null);
	}

	void invertSelection() {
		if (!enabled)
			return;

		IntBaseArray oldSelection = new IntBaseArray();
		for (int i=0;i<table.numRecords;i++) {
			if (selectedRows.get(i))
				oldSelection.add(i);
			// Each bit is flipped after its old state is recorded. For example, with 4 records and
			// {1} selected, the result is {0, 2, 3}.
			selectedRows.flip(i);
		}
			
		table.setModified();
		table.fireSelectedRecordSetChanged(2, null, oldSelection, null, null);
	}
	
	void removeRecord(int index) {
		if (!enabled)
			return;

		// Flags from index + 1 through numRecords - 1 each move down one place. For example, with
		// {0, 3} selected, removing 1 moves the flag of 3 to 2.
		for (int i=index;i<table.numRecords-1;i++) {
			selectedRows.set(i, selectedRows.get(i + 1));
		}
	}
	
	void insertRecord(int index) {
		// shift from the end so that each flag is moved before it is overwritten
		for (int i=table.numRecords-2;i>=index;i--) {
			selectedRows.set(i + 1, selectedRows.get(i));
		}
		selectedRows.set(index, false);
	}
	
	boolean isSelected(int index) {
		// A disabled selection reports nothing as selected, and any exception from the lookup,
		// such as a negative index, also yields false.
		if (!enabled)
			return false;
		try {
			return selectedRows.get(index);
		}
		catch (Exception e) {
			return false;
		}
	}
	
	///////////////////////////////////////////////////////
	// LOADING DATA
	void load(StorageStructure s) {
		// The enabled flag is read first, with the current value passed along with the key.
		enabled = s.get(keys[2], this.enabled);
		// In data version 1, only the record set under keys[0] becomes the selection, and all
		// other bits are cleared first.
		if (s.getDataVersionID() == 1) {
			// supports old format
			RecordSet relevance = (RecordSet) s.get(keys[0]);
			RecordSet mark = (RecordSet) s.get(keys[1]);
			this.selectedRows.clear();
			if (relevance != null) {
				for (int i=0;i<relevance.size();i++) {
					this.selectedRows.set(relevance.get(i));
				}
			}
		}
		else {
			// Later versions store the BitSet itself, which replaces the field object outright.
			this.selectedRows = (BitSet) s.get(keys[3]);
		}
	}

	StorageStructure toStorage() {
		// Writes the same keys[3] and keys[2] entries that load reads for versions other than 1.
		PrimitiveHashMap s = new PrimitiveHashMap(2);
		
		s.put(keys[3], selectedRows);
		s.put(keys[2], enabled);

		return s;
	}

	/**
	 * The keys are decoded once, during class initialisation. Index 0 and 1 are read only by
	 * version 1 loading, index 2 holds the enabled flag, and index 3 holds the bits.
	 */
	private static String[] keys = cryptKeys(new String[]{
		/* 0 */		"", 
		/* 1 */		"",
		/* 2 */		"",
		/* 3 */		""
	} );

	// decodes the storage keys in place
	private static String[] cryptKeys(String[] encoded) {
		// Each character is XORed with one of five masks chosen by its position modulo 5. Applying
		// the same pass twice restores the input. The array is changed in place, and each result
		// is interned.
		for (int k=0;k<encoded.length;k++) {
			char[] chars = encoded[k].toCharArray();
			for (int i=0;i<chars.length;i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 66;
						break;
					case 1:
						mask = 34;
						break;
					case 2:
						mask = 92;
						break;
					case 3:
						mask = 9;
						break;
					default:
						mask = 27;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			encoded[k] = new String(chars).intern();
		}
		return encoded;
	}
}
