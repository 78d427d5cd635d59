/*
 * Writes a Table through a MemoryMappedTableDataSource opened "rw", saves it, then opens the same
 * file "r" and reads the values back through a fresh Table. In both tests the data source is
 * wrapped in a Table before loadTable is called. The second test checks that loadTable's result
 * depends on whether the file was opened for writing after its last save.
 */
package gr.cydetro.database.engine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MemoryMappedTableDataSourceTest
{
	@TempDir
	Path dir;

	@Test
	void tableWrittenToItsFileIsReadBack() throws Exception
	{
		File file = dir.resolve("cities.tbl").toFile();
		// Fields and records are added through the Table, which writes them into its data source.
		Table t = new Table(new MemoryMappedTableDataSource(file, "rw"));
		t.addField("id", IntegerTableField.DATA_TYPE);
		t.addField("area", DoubleTableField.DATA_TYPE);
		t.addField("photo", ByteArrayTableField.DATA_TYPE);
		RecordEntryStructure res = t.getRecordEntryStructure();
		int[] ids = { 7, 8, 9 };
		for(int i = 0; i < ids.length; i++)
		{
			// Each record follows the same order: startRecordEntry, one setValue per field, then
			// commitNewRecord.
			res.startRecordEntry();
			res.setValue("id", ids[i]);
			// The area is id × 1.5, so row 1 gets 8 × 1.5 = 12.0, which is checked after
			// reloading.
			res.setValue("area", ids[i] * 1.5);
			// Row 1 gets a null photo, which must come back as null.
			res.setValue("photo", i == 1 ? null : new byte[] { (byte) i, 42 });
			res.commitNewRecord();
		}
		// Row 2's id changes from 9 to 19 after the records are written.
		t.setValueAt("id", 2, Integer.valueOf(19));
		t.setValueAt("photo", 0, new byte[] { 1, 2, 3, 4, 5 }); // longer: moves to the end of the file
		t.addField("scratch", LongTableField.DATA_TYPE);
		t.removeField("scratch"); // its source leaves the file
		((MemoryMappedTableDataSource) t.getDataSource()).saveTable(true);

		try(RandomAccessFile raf = new RandomAccessFile(file, "r"))
		{
			// The file starts with an int greater than 7, followed by STORAGE_FORMAT.
			assertTrue(raf.readInt() > 7);
			assertEquals(MemoryMappedTableDataSource.STORAGE_FORMAT, raf.readInt());
		}

		MemoryMappedTableDataSource ds = new MemoryMappedTableDataSource(file, "r");
		Table back = new Table(ds);
		assertTrue(ds.loadTable());
		assertEquals(3, back.getRecordCount());
		// Three fields remain because "scratch" was removed before saving.
		assertEquals(3, back.getFieldCount());
		assertEquals(7, back.getValueAt("id", 0));
		assertEquals(19, back.getValueAt("id", 2));
		assertEquals(12.0, ((Number) back.getValueAt("area", 1)).doubleValue(), 1e-9);
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, (byte[]) back.getValueAt("photo", 0));
		assertNull(back.getValueAt("photo", 1));
	}

	@Test
	void fileOpenedForWritingIsMarkedUnsavedUntilSaved() throws Exception
	{
		File file = dir.resolve("t.tbl").toFile();
		Table t = new Table(new MemoryMappedTableDataSource(file, "rw"));
		t.addField("id", IntegerTableField.DATA_TYPE);
		((MemoryMappedTableDataSource) t.getDataSource()).saveTable(true);

		MemoryMappedTableDataSource ds = new MemoryMappedTableDataSource(file, "rw");
		new Table(ds);
		// The file was saved after its only earlier "rw" opening, so loading succeeds.
		assertTrue(ds.loadTable());
		MemoryMappedTableDataSource again = new MemoryMappedTableDataSource(file, "r");
		new Table(again);
		// The "rw" opening above was never followed by a save, so this load reports false.
		assertFalse(again.loadTable());
	}
}
