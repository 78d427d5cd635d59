/*
 * Shows each table in its own DataGrid tab under a StandardToolBar, and runs the set's actions on
 * whichever grid is active. Both the tab change listener and addTable go through setActiveGrid,
 * which records the active grid and calls adjustActionStatus, so the enabled state of each action
 * follows the active grid's table. Each GridSetAction calls perform on the active grid and then
 * recomputes those states. New and Open create grids, Save writes the active grid's Table with
 * Java object serialization, and Open reads such a file back into a new tab.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.Table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * An editor of several tables: one DataGrid per table in tabs, and a tool bar whose actions work on
 * the active grid.
 */
public class DataGridSet extends JPanel {

    private static final long serialVersionUID = 1234L;

    /** Texts of the tool bar */
    public static ResourceBundle infoBundle = new InfoBundle();

    /** An action of the grid set: it works on the active grid and has an icon for its disabled state */
    public abstract class GridSetAction extends AbstractAction {
        private static final long serialVersionUID = 1234L;
        Icon disabledIcon;

        GridSetAction(String name) {
            super(name);
        }

        public Icon getDisabledIcon() {
            return disabledIcon;
        }

        public void setDisabledIcon(Icon icon) {
            disabledIcon = icon;
        }

        public void actionPerformed(ActionEvent e) {
            // New and Open may run with no active grid, because their perform ignores the grid
            // argument and creates a grid instead; every other action dereferences the grid it is
            // given, so it runs only when one is active.
            if (activeGrid != null || this == newDBAction || this == openDBAction) {
                perform(activeGrid);
                // States are recomputed after every action because it may change the record count,
                // the selection, the search state or the active grid.
                adjustActionStatus();
            }
        }

        abstract void perform(DataGrid grid);
    }

    /** The grids, one per table */
    ArrayList grids = new ArrayList();
    DataGrid activeGrid;
    JTabbedPane tabs = new JTabbedPane();
    StandardToolBar toolBar;

    public GridSetAction newDBAction = new GridSetAction("New") {
        // The new table is named from the count of grids before it is added: with two grids open,
        // it is named "3".
        void perform(DataGrid g) { addTable(new Table(String.valueOf(grids.size() + 1))); }
    };
    public GridSetAction openDBAction = new GridSetAction("Open") {
        void perform(DataGrid g) { openTable(); }
    };
    public GridSetAction saveDBAction = new GridSetAction("Save") {
        void perform(DataGrid g) { saveTable(); }
    };
    public GridSetAction cutAction = new GridSetAction("Cut") {
        void perform(DataGrid g) { g.cutCellContents(); }
    };
    public GridSetAction copyAction = new GridSetAction("Copy") {
        void perform(DataGrid g) { g.copyCellContents(); }
    };
    public GridSetAction pasteAction = new GridSetAction("Paste") {
        void perform(DataGrid g) { g.pasteCellContents(g.getActiveRow(), g.getJTable().getSelectedColumn()); }
    };
    public GridSetAction sortAscAction = new GridSetAction("SortAscending") {
        // Sorts the whole table, from record 0 to recordCount - 1 (0 to 4 for five records), on
        // the selected column; the action is enabled only when records exist and a column is
        // selected.
        void perform(DataGrid g) { g.sortOnField(g.getJTable().getSelectedColumn(), true, 0, g.getTable().getRecordCount() - 1, true); }
    };
    public GridSetAction sortDescAction = new GridSetAction("SortDescending") {
        void perform(DataGrid g) { g.sortOnField(g.getJTable().getSelectedColumn(), false, 0, g.getTable().getRecordCount() - 1, true); }
    };
    public GridSetAction findAction = new GridSetAction("Find") {
        void perform(DataGrid g) { g.showFindDialog(); }
    };
    public GridSetAction findNextAction = new GridSetAction("FindNext") {
        void perform(DataGrid g) { g.findNext(); }
    };
    public GridSetAction findPrevAction = new GridSetAction("FindPrevious") {
        void perform(DataGrid g) { g.findPrevious(); }
    };
    public GridSetAction addRecordAction = new GridSetAction("AddRecord") {
        void perform(DataGrid g) { g.addRecord(); }
    };
    public GridSetAction removeRecordAction = new GridSetAction("RemoveRecord") {
        void perform(DataGrid g) { g.removeActiveRow(true); }
    };
    public GridSetAction removeSelRecordAction = new GridSetAction("RemoveSelectedRecords") {
        void perform(DataGrid g) { g.removeSelectedRecords(true); }
    };
    public GridSetAction addFieldAction = new GridSetAction("AddField") {
        void perform(DataGrid g) { g.showAddFieldDialog(); }
    };
    public GridSetAction removeFieldAction = new GridSetAction("RemoveField") {
        void perform(DataGrid g) { g.removeColumns(g.getJTable().getSelectedColumns(), true); }
    };
    public GridSetAction fieldPropertiesAction = new GridSetAction("FieldProperties") {
        void perform(DataGrid g) { g.showColumnPropertiesDialog(g.getJTable().getSelectedColumn(), 1); }
    };
    public GridSetAction promoteSelRecsAction = new GridSetAction("PromoteSelectedRecords") {
        void perform(DataGrid g) { g.moveSelectedRecordsToStart(); }
    };
    public GridSetAction selectAllRecsAction = new GridSetAction("SelectAllRecords") {
        void perform(DataGrid g) { g.selectAllRecords(); }
    };
    public GridSetAction invertRecAction = new GridSetAction("InvertRecordSelection") {
        void perform(DataGrid g) { g.invertRecordSelection(); }
    };
    public GridSetAction clearRecSelectionAction = new GridSetAction("ClearRecordSelection") {
        void perform(DataGrid g) { g.clearRecordSelection(); }
    };

    public DataGridSet() {
        super(new BorderLayout());
        // Field initializers have already run by this point, so every action exists when the tool
        // bar receives this set.
        toolBar = new StandardToolBar(this);
        add(toolBar, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        tabs.addChangeListener(e -> {
            // A selected index of -1 means that no tab exists, so no grid is active.
            int i = tabs.getSelectedIndex();
            setActiveGrid(i < 0 ? null : (DataGrid) grids.get(i));
        });
        // With no active grid, this disables every action it manages; New and Open are never
        // touched here, so they stay enabled.
        adjustActionStatus();
    }

    /** Shows the table in a new grid, which becomes the active one */
    public DataGrid addTable(Table table) {
        DataGrid g = new DataGrid();
        g.gridSet = this;
        g.setTable(table);
        grids.add(g);
        // An untitled table is labelled with the grid count, so the third untitled table gets the
        // tab "3".
        tabs.addTab(table.getTitle() == null ? String.valueOf(grids.size()) : table.getTitle(), g);
        tabs.setSelectedComponent(g);
        // Called even though selecting the tab may already fire the change listener, so that the
        // grid is active and the states are refreshed in either case.
        setActiveGrid(g);
        return g;
    }

    public DataGrid getActiveGrid() {
        return activeGrid;
    }

    public void setActiveGrid(DataGrid g) {
        activeGrid = g;
        // The check avoids selecting an already selected tab again; for null, the tab selection is
        // left as it is.
        if (g != null && tabs.getSelectedComponent() != g) {
            tabs.setSelectedComponent(g);
        }
        adjustActionStatus();
    }

    /** Enables the actions that fit the state of the active grid */
    public void adjustActionStatus() {
        DataGrid g = activeGrid;
        // Every later flag requires has, so when no grid or table is present they are all false
        // without any further calls.
        boolean has = g != null && g.getTable() != null;
        boolean edit = has && g.editable && g.getTable().isDataChangeAllowed();
        boolean records = has && g.getTable().getRecordCount() > 0;
        boolean fields = has && g.getTable().getFieldCount() > 0;
        boolean column = has && g.getJTable().getSelectedColumn() >= 0;
        // Records that are selected in the table itself, not cells in the JTable, enable removal,
        // promotion and clearing of the selection.
        boolean selection = has && g.getTable().getSelectedSubset().size() > 0;
        // Find next and previous depend on the grid's search manager, which a find run through the
        // dialog can enable.
        boolean token = has && g.searchManager.isEnabled();
        saveDBAction.setEnabled(has);
        cutAction.setEnabled(edit && records && column);
        copyAction.setEnabled(records && column);
        pasteAction.setEnabled(edit && records && column);
        sortAscAction.setEnabled(records && column);
        sortDescAction.setEnabled(records && column);
        findAction.setEnabled(records);
        findNextAction.setEnabled(token);
        findPrevAction.setEnabled(token);
        addRecordAction.setEnabled(edit && fields);
        // Removing a record also needs an active row; a value of -1 means there is none.
        removeRecordAction.setEnabled(edit && records && g.getActiveRow() >= 0);
        removeSelRecordAction.setEnabled(edit && selection);
        addFieldAction.setEnabled(edit);
        removeFieldAction.setEnabled(edit && column);
        fieldPropertiesAction.setEnabled(column);
        promoteSelRecsAction.setEnabled(selection);
        selectAllRecsAction.setEnabled(records);
        invertRecAction.setEnabled(records);
        clearRecSelectionAction.setEnabled(selection);
    }

    /** Opens a table saved by {@link #saveTable()} */
    void openTable() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(chooser.getSelectedFile()))) {
            // The file must hold a serialized Table, and it opens in a new tab that becomes
            // active, in the same way as New.
            addTable((Table) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            // Errors are reported through the active grid, so with no grid open a failed read is
            // not shown.
            if (activeGrid != null) {
                activeGrid.showError(e);
            }
        }
    }

    /** Saves the table of the active grid to a file */
    void saveTable() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // activeGrid is non-null here, because actionPerformed runs Save only when a grid is
            // active.
            out.writeObject(activeGrid.getTable());
        } catch (IOException e) {
            activeGrid.showError(e);
        }
    }
}
