/*
 * Checks the record-ID bookkeeping of RecordIDFieldIndex, the order and serialization of marked
 * tiles in TileCoverage, and two paths of EditableTableCachedRT after an edit: a commit with no
 * server, and the update message built from its change tracker. Both table tests start from
 * editedTable, which caches record 42, turns on edit mode and then changes its NAME.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.library.TableLibrary;
import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.messaging.dbms.CompositeConditionDescriptor;
import gr.cydetro.messaging.dbms.ConditionDescriptor;
import gr.cydetro.messaging.dbms.UpdateQueryDescriptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Cache bookkeeping: record IDs to cache rows, and the tiles of a layer that are cached.
 */
class CacheBookkeepingTest {

	@Test
	void removingARecordMovesTheLaterRowsUp() {
		RecordIDFieldIndex index = new RecordIDFieldIndex();
		// Records 70, 71 and 72 sit in rows 0, 1 and 2; removing 71 from row 1 moves 72 from row 2
		// up to row 1, leaving two rows and nothing at row 2.
		index.recordCached(70, 0);
		index.recordCached(71, 1);
		index.recordCached(72, 2);
		index.recordRemovedFromCache(71, 1);
		assertEquals(2, index.size());
		assertEquals(-1, index.getRecordIndex(71));
		assertEquals(1, index.getRecordIndex(72));
		assertEquals(72, index.getRecordID(1));
		assertEquals(-1, index.getRecordID(2));

		// A rename keeps the row: 72 becomes 90, still at row 1, and 72 is no longer known.
		index.recordIDChanged(72, 90);
		assertFalse(index.isRecordCached(72));
		assertEquals(1, index.getRecordIndex(90));
		assertEquals(90, index.getRecordID(1));
		// Renaming an ID that was never cached (5) adds nothing, so 6 is not cached afterwards.
		index.recordIDChanged(5, 6);
		assertFalse(index.isRecordCached(6));

		// caching a record again moves it to its new row
		index.recordCached(90, 4);
		// Caching 90 at row 4 frees its old row 1 rather than keeping the record in both rows.
		assertEquals(-1, index.getRecordID(1));
		assertEquals(90, index.getRecordID(4));
	}

	@Test
	void touchedTilesComeLastAndCoverageSurvivesStorage() throws Exception {
		TileCoverage coverage = new TileCoverage();
		// Tiles are marked as 11, 22, 33; touching 11 moves it behind the others, so iteration
		// gives 22 33 11.
		coverage.markTile(1, 1);
		coverage.markTile(2, 2);
		coverage.markTile(3, 3);
		coverage.touchTile(1, 1);
		coverage.touchTile(9, 9); // not marked: no effect
		Iterator<Key> it = coverage.markedTiles();
		StringBuilder order = new StringBuilder();
		while (it.hasNext()) {
			Key k = it.next();
			// Each key prints as its major then minor number, so tile (2,2) shows as 22.
			order.append(k.major).append(k.minor).append(' ');
		}
		assertEquals("22 33 11 ", order.toString());
		assertFalse(coverage.isTileMarked(9, 9));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The coverage goes through Java serialization into a new object, which must still hold
		// all three marks.
		out.writeObject(coverage);
		out.close();
		TileCoverage read = (TileCoverage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(read.isTileMarked(1, 1) && read.isTileMarked(3, 3));
		assertEquals(3, read.countMarked());
	}

	@Test
	void aCommitWithNoServerKeepsTheEdits() {
		EditableTableCachedRT table = editedTable();
		// exitEditMode(true) asks for a commit; with a new, empty TableLibrary it throws
		// IllegalStateException, and the table keeps its uncommitted change and stays in edit
		// mode.
		assertThrows(IllegalStateException.class, () -> table.exitEditMode(true));
		assertTrue(table.containsUncommitedChanges());
		assertTrue(table.isInEditMode());
	}

	@Test
	void anUpdateNamesTheRecordByItsKeyValue() throws Exception {
		// Only getGuid returns a value, the channel id "demo"; the other two overrides return
		// null.
		AbstractChannel channel = new AbstractChannel(null, null) {
			protected ChannelDescriptorInfoSection getInfo() {
				return null;
			}

			protected String getDefaultCruisletClassName() {
				return null;
			}

			public String getGuid() {
				return "demo";
			}
		};
		UpdateQueryDescriptor update = (UpdateQueryDescriptor) editedTable().changeTracker
				.constructUpdateRecordsMessage(channel).updateQueries.get(0);
		// The condition list of the composite WHERE is private, so it is read by reflection; its
		// first entry must name the key field ID with the value "42" as a string.
		Field conditions = CompositeConditionDescriptor.class.getDeclaredField("conditions");
		conditions.setAccessible(true);
		ConditionDescriptor key = (ConditionDescriptor) ((List) conditions.get(update.whereCondition)).get(0);
		assertEquals("ID", key.field);
		assertEquals("42", key.value);
	}

	/**
	 * Record 42 of an editable table in edit mode, its NAME changed.
	 */
	private static EditableTableCachedRT editedTable() {
		// ID (number 7) is named by the third argument as the key field, which the update test
		// reads back; NAME (number 9) is the field that gets edited.
		RemoteTableMetadata metadata = new RemoteTableMetadata("POI", new RemoteFieldMetadata[] {
				new RemoteFieldMetadata(7, "ID", "int"), new RemoteFieldMetadata(9, "NAME", "string") }, "ID", null, null);
		EditableTableCachedRT table = new EditableTableCachedRT(metadata, new TableLibrary(), null, null);
		HashMap values = new HashMap();
		values.put("NAME", "old");
		// The record is cached before edit mode is entered, with only NAME among its values; its
		// ID 42 is passed on its own.
		table.cacheRecord(42, values);
		table.setInEditMode();
		table.setValueAt("NAME", 42, "new");
		return table;
	}
}
