/*
 * Exercises DataGrid over a DBTableModel of a three-city table. The tests cover sorting and text
 * export, edits that reach the table and the grid listeners, cut and paste around a removed row,
 * find, the single transfer listener that decides drops, and serialization of the grid's menu
 * items. Each test builds its own table from cities, so edits in one never show in another.
 */
package gr.cydetro.dataGrid;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.StringTableField;
import gr.cydetro.database.engine.Table;

import gr.cydetro.utils.transfer.DataExportedEvent;
import gr.cydetro.utils.transfer.DataImportAllowedEvent;
import gr.cydetro.utils.transfer.DataImportedEvent;
import gr.cydetro.utils.transfer.TransferHandlerListener;
import gr.cydetro.utils.transfer.TransferableCreatedEvent;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringWriter;
import java.util.TooManyListenersException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class DataGridTest
{
	private static Table cities()
	{
		// The rows are Volos 86000, Athens 660000 and Patra 170000, in that order, and the tests
		// rely on these row indexes.
		Table t = new Table("cities");
		t.addField("name", StringTableField.DATA_TYPE);
		t.addField("pop", IntegerTableField.DATA_TYPE);
		String[] names = { "Volos", "Athens", "Patra" };
		int[] pops = { 86000, 660000, 170000 };
		for(int i = 0; i < names.length; i++)
		{
			ArrayList row = new ArrayList();
			row.add(names[i]);
			row.add(Integer.valueOf(pops[i]));
			t.addRecord(row, false);
		}
		return t;
	}

	@Test
	void gridShowsSortsAndExportsTheTable() throws Exception
	{
		DataGrid grid = new DataGrid(new DBTableModel(cities()));
		assertEquals(3, grid.getJTable().getRowCount());
		assertEquals(2, grid.getColumnCount());
		assertNotNull(grid.getTablePopupMenu(0, 0));
		// Rows 0 to 2 end up ordered by pop from high to low: Athens, Patra, Volos.
		grid.sortOnField("pop", false, 0, 2, true);
		assertEquals("Athens", grid.getJTable().getValueAt(0, 0));
		assertEquals("Volos", grid.getJTable().getValueAt(2, 0));
		// Sorting column 0, the name, ascending gives Athens, Patra, Volos, the same order as
		// before, so the export lists the rows by name.
		grid.sortOnField(0, true, 0, 2, false);
		assertEquals("Athens", grid.getJTable().getValueAt(0, 0));
		assertEquals("Volos", grid.getJTable().getValueAt(2, 0));
		StringWriter out = new StringWriter();
		grid.exportToText(out);
		// The export is a header line of column names followed by one line per row, all
		// tab-separated, in the grid's sorted order.
		assertEquals("name\tpop\nAthens\t660000\nPatra\t170000\nVolos\t86000\n", out.toString());
	}

	@Test
	void editsReachTheTableAndTheListeners()
	{
		Table t = cities();
		DataGrid grid = new DataGrid(new DBTableModel(t));
		final ArrayList<Object> heard = new ArrayList<Object>();
		grid.addDataGridTableListener(new DataGridTableAdapter()
		{
			public void cellValueChanged(CellValueChangedEvent e) { heard.add(e.getColumnName() + "@" + e.getRowIndex() + "=" + e.getNewValue()); }
			public void recordRemoved(RecordRemovedEvent e) { heard.add("removed " + e.getRecordIndex()); }
		});
		// The string "1000" typed into row 1, pop, is stored in the table as the integer 1000 and
		// heard as pop@1=1000.
		grid.getJTable().setValueAt("1000", 1, 1);
		assertEquals(1000, t.getValueAt("pop", 1));
		grid.setActiveRow(0);
		grid.getJTable().changeSelection(0, 0, false, false);
		// Volos is cut from row 0 and pasted at row 2; the listener hears name@2=Volos before
		// name@0=null, so the cut cell is emptied when the paste happens, not at the cut.
		grid.cutCellContents();
		grid.pasteCellContents(2, 0);
		assertEquals("Volos", t.getValueAt("name", 2));
		assertNull(t.getValueAt("name", 0));
		// With editing off, cells cannot be edited and the paste action is disabled.
		grid.setEditable(false);
		assertFalse(grid.getJTable().isCellEditable(0, 0));
		assertFalse(grid.pasteAction.isEnabled());
		grid.setEditable(true);
		grid.setActiveRow(1);
		// Removing row 1 leaves two records and is heard as "removed 1".
		grid.removeActiveRow(false);
		assertEquals(2, t.getRecordCount());
		assertEquals("[pop@1=1000, name@2=Volos, name@0=null, removed 1]", heard.toString());
	}

	@Test
	void aCutCellKeepsWhatIsPastedBackAndOthersKeepTheirsAfterARemoval()
	{
		Table t = cities();
		DataGrid grid = new DataGrid(new DBTableModel(t));
		grid.setActiveRow(0);
		grid.getJTable().changeSelection(0, 0, false, false);
		// Cutting and pasting back onto the same cell leaves Volos where it was.
		grid.cutCellContents();
		grid.pasteCellContents(0, 0);
		assertEquals("Volos", t.getValueAt("name", 0));
		grid.setActiveRow(1);
		grid.getJTable().changeSelection(1, 0, false, false);
		// Athens is cut from row 1, then row 0 is removed and Athens moves to row 0; the cut cell
		// follows it, so the paste at row 0 lands on itself and keeps Athens, and Patra, now at
		// row 1, is not cleared.
		grid.cutCellContents();
		grid.setActiveRow(0);
		grid.removeActiveRow(false);
		grid.pasteCellContents(0, 0);
		assertEquals("Athens", t.getValueAt("name", 0));
		assertEquals("Patra", t.getValueAt("name", 1));
	}

	@Test
	void findMovesToTheNextMatchingCell()
	{
		DataGrid grid = new DataGrid(new DBTableModel(cities()));
		grid.setActiveRow(0);
		grid.getJTable().changeSelection(0, 0, false, false);
		// Starting from row 0 with false as the second argument, "patr" matches Patra at row 2 and
		// the active row moves there; a name not in the table gives null.
		assertNotNull(grid.find("patr", false));
		assertEquals(2, grid.getActiveRow());
		assertNull(grid.find("Larisa", false));
	}

	@Test
	void dropsOnTheGridAreDecidedByItsOneTransferListener() throws Exception
	{
		DataGrid grid = new DataGrid(new DBTableModel(cities()));
		final ArrayList<String> heard = new ArrayList<String>();
		TransferHandlerListener l = new TransferHandlerListener()
		{
			public Transferable transferableCreated(TransferableCreatedEvent e) { return new StringSelection("x"); }
			public boolean dataImportAllowed(DataImportAllowedEvent e) { heard.add("allowed?"); return false; }
			public boolean dataImported(DataImportedEvent e) { heard.add("imported"); return true; }
			public void dataExported(DataExportedEvent e) { }
		};
		// Only one transfer listener is allowed, so a second add throws TooManyListenersException.
		grid.addTransferHandlerListener(l);
		assertThrows(TooManyListenersException.class, () -> grid.addTransferHandlerListener(new TransferHandlerListener()
		{
			public Transferable transferableCreated(TransferableCreatedEvent e) { return null; }
			public boolean dataImportAllowed(DataImportAllowedEvent e) { return true; }
			public boolean dataImported(DataImportedEvent e) { return true; }
			public void dataExported(DataExportedEvent e) { }
		}));
		javax.swing.TransferHandler th = grid.getJTable().getTransferHandler();
		// canImport follows the listener's dataImportAllowed answer, false here, while importData
		// calls only dataImported and returns its true; heard shows each was asked once, in this
		// order.
		assertFalse(th.canImport(grid.getJTable(), new DataFlavor[] { DataFlavor.stringFlavor }));
		assertTrue(th.importData(grid.getJTable(), new StringSelection("y")));
		assertEquals("[allowed?, imported]", heard.toString());
	}

	/**
	 * The action's name, Currency, becomes the text of any menu item built from it.
	 */
	static class NamedAction extends AbstractAction
	{
		NamedAction() { super("Currency"); }
		public void actionPerformed(ActionEvent e) { }
	}

	@Test
	void menuItemsReadBackKeepTheirAction() throws Exception
	{
		// Both kinds of menu item go through Java serialization and must keep the text taken from
		// their action's name and an action of the same class.
		for(JMenuItem item : new JMenuItem[] { new GridCheckBoxMenuItem(new NamedAction()), new GridMenuItem(new NamedAction()) })
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try(ObjectOutputStream out = new ObjectOutputStream(bytes)) { out.writeObject(item); }
			JMenuItem read = (JMenuItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
			assertEquals("Currency", read.getText());
			assertTrue(read.getAction() instanceof NamedAction);
		}
	}
}
