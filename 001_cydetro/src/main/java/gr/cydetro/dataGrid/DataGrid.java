/*
 * Shows a database Table as an editable Swing grid: a DataGridJTable over a DBTableModel sits in a
 * scroll pane, with a RowBar as its row header. setTableModel leads to setTable, which rebuilds
 * the visual order (recOrder) and then the column controllers, so buildColumns must run after the
 * model has fired its structure change. Every edit of records or fields goes first to the Table,
 * then through tableChanged, which resets recOrder, clamps activeRow and refires the model, and
 * then to the registered listeners. The methods share activeRow (a visual row), recOrder,
 * colSelectionStatus and the cut state (clipboardText, cutCells, rowPastePending). Keyboard
 * actions are bound once in createActions.
 */
package gr.cydetro.dataGrid;

import gnu.trove.TIntArrayList;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.BooleanTableField;
import gr.cydetro.database.engine.CellAddress;
import gr.cydetro.database.engine.CurrencyField;
import gr.cydetro.database.engine.DateTableField;
import gr.cydetro.database.engine.DoubleTableField;
import gr.cydetro.database.engine.FloatTableField;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.LongTableField;
import gr.cydetro.database.engine.RecordVisualIndexModel;
import gr.cydetro.database.engine.SearchableTableField;
import gr.cydetro.database.engine.ShortTableField;
import gr.cydetro.database.engine.StringTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.TimeTableField;
import gr.cydetro.dataGrid.action.GridAddFieldAction;
import gr.cydetro.dataGrid.action.GridAddRecordAction;
import gr.cydetro.dataGrid.action.GridCopyAction;
import gr.cydetro.dataGrid.action.GridCutAction;
import gr.cydetro.dataGrid.action.GridDescriptionAction;
import gr.cydetro.dataGrid.action.GridEscapeAction;
import gr.cydetro.dataGrid.action.GridExportToTextFileAction;
import gr.cydetro.dataGrid.action.GridF2Action;
import gr.cydetro.dataGrid.action.GridFieldSelectAllAction;
import gr.cydetro.dataGrid.action.GridHomeAction;
import gr.cydetro.dataGrid.action.GridPageDownAction;
import gr.cydetro.dataGrid.action.GridPageUpAction;
import gr.cydetro.dataGrid.action.GridFieldCurrencyAction;
import gr.cydetro.dataGrid.action.GridFieldPropertiesAction;
import gr.cydetro.dataGrid.action.GridFieldSortAscendingAction;
import gr.cydetro.dataGrid.action.GridFieldSortDescendingAction;
import gr.cydetro.dataGrid.action.GridFindAction;
import gr.cydetro.dataGrid.action.GridFindNextAction;
import gr.cydetro.dataGrid.action.GridFindPrevAction;
import gr.cydetro.dataGrid.action.GridInfoAction;
import gr.cydetro.dataGrid.action.GridPasteAction;
import gr.cydetro.dataGrid.action.GridPreferencesAction;
import gr.cydetro.dataGrid.action.GridPromoteSelRecsAction;
import gr.cydetro.dataGrid.action.GridRemoveFieldAction;
import gr.cydetro.dataGrid.action.GridRemoveRecordAction;
import gr.cydetro.dataGrid.action.GridRemoveSelRecordAction;
import gr.cydetro.dataGrid.action.GridSortAction;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;
import gr.cydetro.utils.transfer.TransferHandlerListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * The data grid: a Swing table editor of a database Table. Rows are records in a visual order that
 * sorting changes, columns are fields; a bar on the left marks the active row. Records are selected
 * in the table's selected subset; columns in {@link #colSelectionStatus}. The actions (cut, copy,
 * paste, find, add and remove of records and fields, sorting, currency, preferences, export) work
 * on the active row and the selected columns.
 */
public class DataGrid extends JPanel {

    private static final long serialVersionUID = 1234L;

    /** Texts of the grid, keyed by the action names (and "GridChooser") */
    public static ResourceBundle bundle;
    static {
        // When the bundle can't be found, an empty one takes its place, so bundle is never null
        // and text() still has a bundle to query.
        try {
            bundle = ResourceBundle.getBundle("gr.cydetro.dataGrid.DataGridBundle");
        } catch (MissingResourceException e) {
            // An empty bundle has no keys, so every getString throws MissingResourceException and
            // text() falls back to the key itself.
            bundle = new ListResourceBundle() {
                protected Object[][] getContents() {
                    return new Object[0][];
                }
            };
        }
    }

    /** Text of a key, the key itself when the bundle lacks it */
    static String text(String key) {
        // If the key is missing, the key is shown as the text, for example text("Copy") gives
        // "Copy".
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** A column controller: the field shown in a table column, with its renderer and editor */
    public abstract static class Column {
        /**
         * These fields are set by each subclass's constructor; recordState and applyState read
         * tableColumn, so it has to be set before they are called.
         */
        DataGrid dbTable;
        TableColumn tableColumn;
        AbstractTableField tableField;
        TableCellEditor editor;
        JComponent editorComponent;

        public AbstractTableField getTableField() {
            return tableField;
        }

        public PrimitiveHashMap recordState() {
            // The only state saved is the column's current width, under the key "width".
            PrimitiveHashMap map = new PrimitiveHashMap(1);
            map.put("width", tableColumn.getWidth());
            return map;
        }

        public void applyState(StorageStructure state) {
            // The current preferred width is passed as the second argument of the lookup, and only
            // the preferred width changes; the JTable applies it when it next lays out.
            tableColumn.setPreferredWidth(state.get("width", tableColumn.getPreferredWidth()));
        }
    }

    /** Column controller of the fields that have no controller class of their own */
    static class PlainColumn extends Column {
        PlainColumn(DataGrid grid, TableColumn tableColumn, AbstractTableField field) {
            this.dbTable = grid;
            this.tableColumn = tableColumn;
            this.tableField = field;
            DBCellRenderer renderer = new DBCellRenderer(grid);
            Class t = field.getDataType();
            // Numeric types are right aligned and all others left aligned: for Integer,
            // Number.isAssignableFrom gives true, so RIGHT; for String it gives false, so LEFT.
            renderer.setHorizontalAlignment(Number.class.isAssignableFrom(t) ? JLabel.RIGHT : JLabel.LEFT);
            tableColumn.setCellRenderer(renderer);
            // Boolean fields are edited with a check box. Every other type gets a text editor,
            // with the value handed to the field as a String.
            if (t == BooleanTableField.DATA_TYPE) {
                JCheckBox box = new JCheckBox();
                editorComponent = box;
                editor = new DefaultCellEditor(box);
            } else {
                JTextField tf = new TextCellEditor();
                editorComponent = tf;
                editor = new DefaultCellEditor(tf) {
                    private static final long serialVersionUID = 1234L;
                    // Text that is blank or only whitespace becomes null, so clearing a cell
                    // writes null rather than "". Any other text passes through untrimmed: " a "
                    // stays " a ".
                    public Object getCellEditorValue() {
                        String s = (String) super.getCellEditorValue();
                        return s == null || s.trim().length() == 0 ? null : s;
                    }
                };
            }
            tableColumn.setCellEditor(editor);
        }
    }

    /** The bar left of the rows; it marks the active row */
    public class RowBar extends JComponent {
        private static final long serialVersionUID = 1234L;
        /**
         * Visual row marked by the triangle; -1 marks none.
         */
        int markedRow = -1;

        /** As tall as the table: the scroll pane scrolls it with the rows */
        public Dimension getPreferredSize() {
            // rowBar is built by a field initializer before the constructor sets jTable, so the
            // height falls back to 10 until the table exists. The width is always 14 pixels.
            return new Dimension(14, jTable == null ? 10 : jTable.getPreferredSize().height);
        }

        /** The row the bar marks from now on */
        public void resetActiveRow(int row) {
            markedRow = row;
        }

        /** Draws the marker of the active row (and clears the bar first when asked) */
        public void drawActiveRow(Graphics g, boolean clear) {
            // Returns at once when called without a graphics context, for example when
            // getGraphics() gave null.
            if (g == null) {
                return;
            }
            if (clear) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            // A row that is -1 or past the table's end draws nothing beyond the optional clear.
            if (markedRow < 0 || markedRow >= jTable.getRowCount()) {
                return;
            }
            // The marker follows the cell rectangle of column 0 in that row, so it lines up with
            // the row even when the rows are scrolled.
            Rectangle r = jTable.getCellRect(markedRow, 0, true);
            g.setColor(Color.darkGray);
            int cy = r.y + r.height / 2;
            // Triangle pointing right, 8 pixels tall and centred on the row. For a row at y=32
            // with height 16, cy=40 and the points are (3,36), (11,40), (3,44) on the
            // 14-pixel-wide bar.
            g.fillPolygon(new int[] { 3, getWidth() - 3, 3 }, new int[] { cy - 4, cy, cy + 4 }, 3);
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Each paint copies activeRow, so the bar always shows the grid's current active row,
            // whatever resetActiveRow set earlier.
            markedRow = activeRow;
            drawActiveRow(g, true);
        }
    }

    /** Hides the tool tip shown over the grid */
    public class TipManager {
        public void resetTip() {
            // Turning the shared manager off and back on drops the tip now on screen and leaves
            // tips working afterwards.
            ToolTipManager m = ToolTipManager.sharedInstance();
            m.setEnabled(false);
            m.setEnabled(true);
        }
    }

    DataGridJTable jTable;
    JScrollPane scrollPane;
    DBTableModel tableModel;
    /** The table shown */
    Table table;
    /** The grid set that holds this grid, if any */
    DataGridSet gridSet;
    /** Column controllers, in model column order */
    ArrayList<Column> tableColumns = new ArrayList<Column>();
    /** Visual row to record */
    RecordVisualIndexModel recOrder;
    RowBar rowBar = new RowBar();
    TipManager tipManager = new TipManager();
    SearchManager searchManager = new SearchManager(this);

    /**
     * Visual row, not record index; map it through recOrder to reach the record. -1 when there is
     * none.
     */
    int activeRow = -1;
    /** Selection state of each model column (Boolean) */
    ArrayList colSelectionStatus = new ArrayList();
    int mousePressedAtRow = -1;
    int mousePressedAtRowBck = -1;
    int mousePressedAtColumn = -1;
    int lastShiftClick = -1;
    int firstShiftUpDownKey = -1;
    int dropAtRow = -1;
    int dropAtColumn = -1;
    /** When false, the next selection change is not passed on to the selection listeners */
    boolean iterateEvent = true;
    boolean recordSelectionChangeAllowed = true;
    GridPopupMenu tablePopup;
    boolean tablePopupEnabled = true;
    FileDialog iconFileDialog;
    Color floatColor = new Color(0, 0, 128);
    Color doubleColor = new Color(0, 64, 0);
    /** The visual row cut last while a paste has not taken it yet, -1 when none */
    public int rowPastePending = -1;

    /**
     * DBTableModel.isCellEditable reads this flag directly, so setting it to false makes every
     * cell read-only.
     */
    boolean editable = true;
    boolean simultaneousFieldRecordActivation = false;
    boolean tableHeaderExpansionChangeAllowed = true;
    boolean tableUserCollection = false;
    String idField;
    CollectionModel collectionModel;

    /** Text of the cells copied or cut last */
    String clipboardText;
    /** Cells (record, field) cut last; emptied once pasted */
    ArrayList cutCells = new ArrayList();

    ArrayList dataGridTableListeners = new ArrayList();
    ArrayList editableListeners = new ArrayList();
    ArrayList propertiesListeners = new ArrayList();
    ArrayList popupMenuListeners = new ArrayList();
    TransferHandlerListener transferHandlerListener;

    public AbstractAction cutAction;
    public AbstractAction copyAction;
    public AbstractAction pasteAction;
    public AbstractAction findAction;
    public AbstractAction findNextAction;
    public AbstractAction findPrevAction;
    public AbstractAction addRecordAction;
    public AbstractAction addFieldAction;
    public AbstractAction promoteSelRecsAction;
    public AbstractAction removeRecordAction;
    public AbstractAction removeSelRecordAction;
    public AbstractAction gridSortAction;
    public AbstractAction tableInfoAction;
    public AbstractAction tableDescriptionAction;
    public AbstractAction tablePreferencesAction;
    public AbstractAction fieldPropertiesAction;
    public AbstractAction removeFieldAction;
    public AbstractAction fieldSortAscAction;
    public AbstractAction fieldSortDescAction;
    public AbstractAction numericFieldCurrencyAction;

    /**
     * Order matters: jTable must exist before createActions binds keys to its input map, and the
     * closing setTableModel with an empty Table leaves table, recOrder and the columns non-null
     * for every later caller.
     */
    public DataGrid() {
        super(new BorderLayout());
        jTable = new DataGridJTable(this);
        // With auto resize off, columns keep the widths buildColumns sets, and the scroll pane
        // scrolls sideways instead of squeezing them.
        jTable.setAutoResizeMode(DataGridJTable.AUTO_RESIZE_OFF);
        jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTable.setRowSelectionAllowed(true);
        // Column selection starts off because simultaneousFieldRecordActivation starts false.
        // Changing the flag later does not call this again.
        jTable.setColumnSelectionAllowed(simultaneousFieldRecordActivation);
        jTable.setTransferHandler(new MyTransferHandler(this));
        scrollPane = new JScrollPane(jTable);
        // As the row header, the bar scrolls vertically together with the rows.
        scrollPane.setRowHeaderView(rowBar);
        add(scrollPane, BorderLayout.CENTER);
        createActions();
        setTableModel(new DBTableModel(new Table()));
    }

    public DataGrid(DBTableModel model) {
        // The default empty model is built first, then replaced by the given one.
        this();
        setTableModel(model);
    }

    private void createActions() {
        cutAction = new GridCutAction(this, "Cut");
        copyAction = new GridCopyAction(this, "Copy");
        pasteAction = new GridPasteAction(this, "Paste");
        findAction = new GridFindAction(this, "Find");
        findNextAction = new GridFindNextAction(this, "FindNext");
        findPrevAction = new GridFindPrevAction(this, "FindPrevious");
        addRecordAction = new GridAddRecordAction(this, "AddRecord");
        addFieldAction = new GridAddFieldAction(this, "AddField");
        promoteSelRecsAction = new GridPromoteSelRecsAction(this, "PromoteSelectedRecords");
        removeRecordAction = new GridRemoveRecordAction(this, "RemoveRecord");
        removeSelRecordAction = new GridRemoveSelRecordAction(this, "RemoveSelectedRecords");
        gridSortAction = new GridSortAction(this, "Sort");
        tableInfoAction = new GridInfoAction(this, "TableInfo");
        tableDescriptionAction = new GridDescriptionAction(this, "TableDescription");
        tablePreferencesAction = new GridPreferencesAction(this, "TablePreferences");
        fieldPropertiesAction = new GridFieldPropertiesAction(this, "FieldProperties");
        removeFieldAction = new GridRemoveFieldAction(this, "RemoveField");
        fieldSortAscAction = new GridFieldSortAscendingAction(this, "SortAscending");
        fieldSortDescAction = new GridFieldSortDescendingAction(this, "SortDescending");
        numericFieldCurrencyAction = new GridFieldCurrencyAction(this, "Currency");
        // Find next and previous start disabled.
        findNextAction.setEnabled(false);
        findPrevAction.setEnabled(false);
        // keyboard: the actions with an accelerator, and the moving and editing keys
        javax.swing.Action[] keyed = { cutAction, copyAction, pasteAction, findAction, findNextAction, findPrevAction,
                addRecordAction, addFieldAction, promoteSelRecsAction, removeRecordAction, removeSelRecordAction,
                gridSortAction, tableInfoAction, tableDescriptionAction, tablePreferencesAction, fieldPropertiesAction,
                removeFieldAction, fieldSortAscAction, fieldSortDescAction, numericFieldCurrencyAction,
                new GridEscapeAction(this, "Escape"), new GridF2Action(this, "F2"), new GridHomeAction(this, "Home"),
                new GridPageUpAction(this, "PageUp"), new GridPageDownAction(this, "PageDown"),
                new GridFieldSelectAllAction(this, "SelectAllFields"), new GridExportToTextFileAction(this, "ExportToTextFile") };
        // Only actions whose ACCELERATOR_KEY is a KeyStroke get bound.
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the keys work while focus is in the table or in
        // a child of it, such as an open cell editor.
        for (int i = 0; i < keyed.length; i++) {
            Object key = keyed[i].getValue(javax.swing.Action.ACCELERATOR_KEY);
            if (key instanceof javax.swing.KeyStroke) {
                jTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put((javax.swing.KeyStroke) key, keyed[i]);
                // The action object itself is the action-map key, which ties the input-map entry
                // to the right action without needing separate names.
                jTable.getActionMap().put(keyed[i], keyed[i]);
            }
        }
    }

    // ------------------------------------------------------------------ model and table
    public DataGridJTable getJTable() {
        return jTable;
    }

    public Table getTable() {
        return table;
    }

    public JComponent getVerticalRowBar() {
        return rowBar;
    }

    public int getColumnCount() {
        return jTable.getColumnCount();
    }

    /** Shows the model (and its table) in the grid */
    public void setTableModel(DBTableModel model) {
        tableModel = model;
        // The grid is linked before setModel, so the model's first row and editability queries can
        // see the grid. Until setTable creates recOrder, record() maps each row to itself.
        model.grid = this;
        jTable.setModel(model);
        // A model without a table is shown as is; table, recOrder and the columns keep their old
        // values.
        if (model.getTable() != null) {
            setTable(model.getTable());
        }
    }

    /** Shows the table in the grid; the visual order starts as the record order */
    public void setTable(Table t) {
        // Any open editor is cancelled first, so it can't commit its value into the new table at
        // the old coordinates.
        cancelCellEditing();
        table = t;
        // Keeps the model in step when setTable is called directly rather than through
        // setTableModel.
        if (tableModel.getTable() != t) {
            tableModel.table = t;
        }
        // A fresh visual-order model replaces any sorting done on the previous table.
        recOrder = new RecordVisualIndexModel(t);
        activeRow = t.getRecordCount() > 0 ? 0 : -1;
        // Cut cells hold (record, field) indexes of the old table, which mean nothing in the new
        // one.
        cutCells.clear();
        // The structure change must fire before buildColumns: by default a JTable recreates its
        // TableColumns from the model on that event, and buildColumns reads those new columns.
        tableModel.fireTableStructureChanged();
        buildColumns();
        rowBar.resetActiveRow(activeRow);
        rowBar.revalidate();
        rowBar.repaint();
    }

    /** Creates the column controllers for the table columns of the JTable */
    void buildColumns() {
        // Both lists are rebuilt in the new column order. Right after a structure change, view
        // column i shows model column i, so the index into tableColumns is also the model index
        // that setCurrencyColumn uses.
        tableColumns.clear();
        colSelectionStatus.clear();
        for (int i = 0; i < jTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tc = jTable.getColumnModel().getColumn(i);
            AbstractTableField f = table.getTableField(tc.getModelIndex());
            Column c;
            // Float, Short and String fields get their own controllers, and any other field gets a
            // PlainColumn.
            if (f instanceof FloatTableField) {
                c = new FloatColumn(this, tc, (FloatTableField) f);
            } else if (f instanceof ShortTableField) {
                c = new ShortColumn(this, tc, (ShortTableField) f);
            } else if (f instanceof StringTableField) {
                c = new ParsableStringColumn(this, tc, (StringTableField) f);
            } else {
                c = new PlainColumn(this, tc, f);
            }
            tc.setHeaderRenderer(new HeaderRenderer(this));
            // The width is 8 pixels per character of the name plus 20, clamped to 60..200. "id"
            // gives 36, so 60; a 10-character name gives 100; 25 characters give 220, so 200.
            tc.setPreferredWidth(Math.max(60, Math.min(200, 8 * f.getName().length() + 20)));
            tableColumns.add(c);
            colSelectionStatus.add(Boolean.FALSE);
        }
    }

    /** Re-reads the table after records or fields changed */
    void tableChanged(boolean structure) {
        // The visual order is reset before the model fires, so the repaint that follows maps rows
        // through the reset order.
        recOrder.reset();
        // Keeps the active row inside the table after removals. With 5 records and activeRow 7 it
        // becomes 4; with an empty table it becomes -1.
        if (activeRow >= table.getRecordCount()) {
            activeRow = table.getRecordCount() - 1;
        }
        // Field changes need the columns rebuilt, while record changes only need the data
        // refreshed.
        if (structure) {
            tableModel.fireTableStructureChanged();
            buildColumns();
        } else {
            tableModel.fireTableDataChanged();
        }
        rowBar.resetActiveRow(activeRow);
        rowBar.revalidate();
        rowBar.repaint();
        // Lets the grid set update its actions for the changed table.
        if (gridSet != null) {
            gridSet.adjustActionStatus();
        }
    }

    public CollectionModel getCollectionModel() {
        return collectionModel;
    }

    public void setCollectionModel(CollectionModel cm) {
        collectionModel = cm;
        // Only a DynamicCollectionTableModel receives the collection model; any other model just
        // keeps the field.
        if (tableModel instanceof DynamicCollectionTableModel) {
            ((DynamicCollectionTableModel) tableModel).setCollectionModel(cm);
        }
    }

    /** The field holding the record ids; it is not editable in the grid */
    public void setIdField(String name) {
        idField = name;
    }

    public String getIdField() {
        return idField;
    }

    /** Allows or forbids the editing of the table; the editing actions hear of it */
    public void setEditable(boolean b) {
        // The open editor is dropped without committing, so a value typed before editing was
        // turned off is not written afterwards.
        cancelCellEditing();
        editable = b;
        EditableEvent e = new EditableEvent(this, b);
        // Listeners hear of the new value right after the flag changes, and the repaint then shows
        // the new state.
        for (int i = 0; i < editableListeners.size(); i++) {
            ((EditableListener) editableListeners.get(i)).editableEventReceived(e);
        }
        jTable.repaint();
    }

    public boolean isEditable() {
        return editable;
    }

    /** A user collection: its records may be removed from the grid even when it is not editable */
    public void setTableUserCollection(boolean b) {
        tableUserCollection = b;
    }

    public void setTableHeaderExpansionChangeAllowed(boolean b) {
        tableHeaderExpansionChangeAllowed = b;
    }

    public boolean isSimultaneousFieldRecordActivation() {
        return simultaneousFieldRecordActivation;
    }

    public AbstractAction getAddFieldAction() {
        return addFieldAction;
    }

    // ------------------------------------------------------------------ listeners and events
    public void addDataGridTableListener(DataGridTableListener l) {
        dataGridTableListeners.add(l);
    }

    public void removeDataGridTableListener(DataGridTableListener l) {
        dataGridTableListeners.remove(l);
    }

    public void addEditableListener(EditableListener l) {
        editableListeners.add(l);
    }

    public void addDataGridPropertiesChangeListener(DataGridPropertiesChangeListener l) {
        propertiesListeners.add(l);
    }

    public void addDataGridPopupMenuListener(DataGridPopupMenuListener l) {
        popupMenuListeners.add(l);
    }

    /** The grid takes one transfer handler listener; it decides on drag and drop of records */
    public void addTransferHandlerListener(TransferHandlerListener l) throws TooManyListenersException {
        // Adding the same listener again is allowed. A different one throws, and the one already
        // stored is kept.
        if (transferHandlerListener != null && transferHandlerListener != l) {
            throw new TooManyListenersException();
        }
        transferHandlerListener = l;
    }

    void fireCellValueChanged(String field, int record, Object newValue) {
        // The event carries the record index (from the table), not the visual row, together with
        // the value read back from the field.
        CellValueChangedEvent e = new CellValueChangedEvent(this, field, record, newValue);
        for (int i = 0; i < dataGridTableListeners.size(); i++) {
            ((DataGridTableListener) dataGridTableListeners.get(i)).cellValueChanged(e);
        }
    }

    public void fireColumnsPropertiesChangedEvent() {
        ColumnsPropertiesChangedEvent e = new ColumnsPropertiesChangedEvent(this);
        for (int i = 0; i < propertiesListeners.size(); i++) {
            ((DataGridPropertiesChangeListener) propertiesListeners.get(i)).columnsPropertiesChanged(e);
        }
    }

    public void firePopupMenuEvent(GridPopupMenu oldMenu, GridPopupMenu newMenu) {
        DataGridPopupMenuEvent e = new DataGridPopupMenuEvent(this, oldMenu, newMenu);
        for (int i = 0; i < popupMenuListeners.size(); i++) {
            ((DataGridPopupMenuListener) popupMenuListeners.get(i)).popupCalled(e);
        }
    }

    void showError(Exception e) {
        // With no display, or while the grid is not on screen, the error is not shown at all.
        if (!GraphicsEnvironment.isHeadless() && isShowing()) {
            // An exception with no message shows its toString, so the class name at least appears.
            JOptionPane.showMessageDialog(this, e.getMessage() == null ? e.toString() : e.getMessage(),
                    text("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    // ------------------------------------------------------------------ rows, cells, editing
    public int getActiveRow() {
        return activeRow;
    }

    /** Makes the visual row the active one and shows it */
    public void setActiveRow(int row) {
        // A row past the end is clamped to the last row, or to -1 for an empty table. A row below
        // zero is stored as given and marks no row.
        if (row >= jTable.getRowCount()) {
            row = jTable.getRowCount() - 1;
        }
        int old = activeRow;
        activeRow = row;
        rowBar.resetActiveRow(row);
        if (row >= 0) {
            // The view scrolls to the cell in the selected column; -1 (no selection) becomes
            // column 0.
            jTable.scrollRectToVisible(jTable.getCellRect(row, Math.max(0, jTable.getSelectedColumn()), true));
            // The new active row is redrawn through the model so its cells repaint.
            tableModel.fireTableRowsUpdated(row, row);
        }
        // The previous active row is also redrawn if it is still in range and is not the new one.
        if (old >= 0 && old < jTable.getRowCount() && old != row) {
            tableModel.fireTableRowsUpdated(old, old);
        }
        rowBar.repaint();
    }

    /** Repaints the visual rows of the list (Integer) */
    public void refreshRows(ArrayList rows) {
        for (int i = 0; i < rows.size(); i++) {
            // The list must hold Integer visual rows. Rows out of range are skipped rather than
            // fired.
            int r = ((Integer) rows.get(i)).intValue();
            if (r >= 0 && r < jTable.getRowCount()) {
                tableModel.fireTableRowsUpdated(r, r);
            }
        }
    }

    public void home() {
        setActiveRow(jTable.getRowCount() > 0 ? 0 : -1);
    }

    private int rowsPerPage() {
        int h = scrollPane.getViewport().getExtentSize().height;
        // Rows that fit in the visible height, at least 1: a 400-pixel viewport with 16-pixel rows
        // gives 25. The inner max keeps a zero row height from dividing by zero.
        return Math.max(1, h / Math.max(1, jTable.getRowHeight()));
    }

    public void pageUp() {
        if (jTable.getRowCount() > 0) {
            // With 25 rows per page, row 30 goes to 5. With no active row (-1), max gives row 0.
            setActiveRow(Math.max(0, activeRow - rowsPerPage()));
        }
    }

    public void pageDown() {
        if (jTable.getRowCount() > 0) {
            // With 25 rows per page and 100 rows, row 90 goes to 99. From -1 it goes to row 24.
            setActiveRow(Math.min(jTable.getRowCount() - 1, activeRow + rowsPerPage()));
        }
    }

    public boolean isEditing() {
        return jTable.isEditing();
    }

    public void editCellAt(int row, int column) {
        jTable.editCellAt(row, column);
        // Focus moves into the editor so that typing goes straight to it.
        if (jTable.getEditorComponent() != null) {
            jTable.getEditorComponent().requestFocusInWindow();
        }
    }

    /** Edits the cell of the active row in the selected column */
    public void startCellEditing() {
        int column = jTable.getSelectedColumn();
        // Needs an active row and a selected column, and the model must allow editing that cell,
        // which covers the editable flag, calculated, byte-array, non-editable and id fields.
        if (activeRow >= 0 && column >= 0 && jTable.isCellEditable(activeRow, column)) {
            editCellAt(activeRow, column);
        }
    }

    public void stopCellEditing() {
        TableCellEditor e = jTable.getCellEditor();
        // If the editor refuses to stop (for example on a value it rejects), the edit is
        // cancelled, so in either case no editor stays open.
        if (e != null && !e.stopCellEditing()) {
            e.cancelCellEditing();
        }
    }

    public void cancelCellEditing() {
        // Calls made before the table component exists do nothing.
        if (jTable == null) {
            return;
        }
        TableCellEditor e = jTable.getCellEditor();
        if (e != null) {
            e.cancelCellEditing();
        }
    }

    /** Drops a record entry that was started but not committed */
    public void cancelRecordAddition() {
        // Only a pending record addition is cancelled; without one, nothing happens.
        if (table != null && table.getRecordEntryStructure().isRecordAdditionPending()) {
            table.getRecordEntryStructure().cancelRecordAddition();
        }
    }

    // ------------------------------------------------------------------ columns
    /** Repaints the header so that it shows the column selection */
    public void updateColumnHeaderSelection() {
        jTable.getTableHeader().repaint();
    }

    public void selectAllColumns() {
        // Every column is marked selected both in colSelectionStatus and in the JTable's column
        // selection, and the header is repainted to show it.
        for (int i = 0; i < colSelectionStatus.size(); i++) {
            colSelectionStatus.set(i, Boolean.TRUE);
        }
        if (jTable.getColumnCount() > 0) {
            jTable.getColumnModel().getSelectionModel().setSelectionInterval(0, jTable.getColumnCount() - 1);
        }
        updateColumnHeaderSelection();
    }

    /** Model column of a view column */
    private int model(int viewColumn) {
        return jTable.convertColumnIndexToModel(viewColumn);
    }

    /**
     * Removes the fields of the view columns from the table.
     * @param confirm ask the user first
     */
    public void removeColumns(int[] viewColumns, boolean confirm) {
        // Returns quietly for an empty list or when the table forbids data changes.
        if (viewColumns == null || viewColumns.length == 0 || !table.isDataChangeAllowed()) {
            return;
        }
        if (confirm && !confirm(text("RemoveField"))) {
            return;
        }
        cancelCellEditing();
        cutCells.clear();
        // Names are collected first and the fields removed afterwards: removing by index inside
        // the first loop would shift the model indexes of the later columns. Fields that aren't
        // removable are skipped without a message.
        ArrayList names = new ArrayList();
        for (int i = 0; i < viewColumns.length; i++) {
            AbstractTableField f = table.getTableField(model(viewColumns[i]));
            if (f.getMetadata().isRemovable()) {
                names.add(f.getName());
            }
        }
        for (int i = 0; i < names.size(); i++) {
            table.removeField((String) names.get(i));
        }
        // Structure changed, so the columns and their controllers are rebuilt.
        tableChanged(true);
    }

    /** Adds a field to the table */
    public AbstractTableField addField(String name, Class type) {
        cancelCellEditing();
        // table.addField may throw; showAddFieldDialog catches the exception and shows it.
        AbstractTableField f = table.addField(name, type);
        tableChanged(true);
        return f;
    }

    /** Shows the currency of a numeric column, or hides it when it is shown */
    public void setCurrencyColumn(int viewColumn) {
        if (viewColumn < 0) {
            return;
        }
        // The controller is looked up by model index, which matches tableColumns as buildColumns
        // fills it.
        Column c = tableColumns.get(model(viewColumn));
        // Only numeric column controllers over currency fields can toggle. For any other column
        // the call does nothing.
        if (!(c instanceof NumericColumn) || !(c.tableField instanceof CurrencyField)) {
            return;
        }
        NumericColumn n = (NumericColumn) c;
        // Acts as a toggle, with -1 meaning no currency shown: the first call shows the field's
        // own currency, the next call sets -1 again.
        n.setCurrency(n.getCurrency() == -1 ? ((CurrencyField) c.tableField).getCurrency() : -1);
        fireColumnsPropertiesChangedEvent();
    }

    /**
     * Sorts the rows on a field.
     * @param from first visual row of the sorted range
     * @param to last visual row of the sorted range
     * @param keepActiveRecord the active row follows its record
     */
    public void sortOnField(String fieldName, boolean ascending, int from, int to, boolean keepActiveRecord) {
        // An empty table or a range with from > to leaves the order unchanged.
        if (table.getRecordCount() == 0 || from > to) {
            return;
        }
        AbstractTableField f = table.getTableField(fieldName);
        // Only searchable fields supply a comparator, so other fields can't be sorted.
        if (!(f instanceof SearchableTableField)) {
            return;
        }
        cancelCellEditing();
        // The active row's record is remembered before the order changes, so the active row can
        // follow it.
        int activeRecord = activeRow >= 0 ? recOrder.getRecIndex(activeRow) : -1;
        // order[i] is the record at visual row i, a copy that can be rewritten slot by slot.
        IntBaseArray order = new IntBaseArray(recOrder.size());
        for (int i = 0; i < recOrder.size(); i++) {
            order.add(recOrder.getRecIndex(i));
        }
        // order the records of the range by the field values
        IntBaseArray byValue = f.getOrder(((SearchableTableField) f).getComparatorFor(ascending ? "<" : ">"));
        // The set of records now at visual rows from..to.
        IntBaseArray range = new IntBaseArray();
        for (int i = from; i <= to; i++) {
            range.add(order.get(i));
        }
        // The records of the range are written back into slots from..to in value order, so rows
        // outside the range keep their place. With order [4,2,7,1], range rows 1..2 hold {2,7}; if
        // byValue is [1,7,4,2], slots 1 and 2 become 7 and 2, giving [4,7,2,1].
        int k = from;
        for (int i = 0; i < byValue.size(); i++) {
            if (range.contains(byValue.get(i))) {
                order.set(k++, byValue.get(i));
            }
        }
        recOrder.setOrder(order);
        tableModel.fireTableDataChanged();
        // The active row moves to the new visual row of its record. Otherwise only the bar is
        // repainted, and the active row index stays where it was.
        if (keepActiveRecord && activeRecord != -1) {
            setActiveRow(recOrder.getVisualRecIndex(activeRecord));
        } else {
            rowBar.repaint();
        }
    }

    /** Sorts on the field of a view column */
    public void sortOnField(int viewColumn, boolean ascending, int from, int to, boolean keepActiveRecord) {
        if (viewColumn < 0) {
            return;
        }
        sortOnField(table.getTableField(model(viewColumn)).getName(), ascending, from, to, keepActiveRecord);
    }

    // ------------------------------------------------------------------ records
    /** Appends an empty record and makes it the active row */
    public int addRecord() {
        cancelCellEditing();
        // One null per field, so the new record starts empty in every column.
        ArrayList values = new ArrayList();
        for (int i = 0; i < table.getFieldCount(); i++) {
            values.add(null);
        }
        int record = table.addRecord(values, true);
        // tableChanged runs first so that recOrder covers the new record before its visual row is
        // looked up.
        tableChanged(false);
        setActiveRow(recOrder.getVisualRecIndex(record));
        return record;
    }

    /**
     * Removes the record of the active row.
     * @param confirm ask the user first
     */
    public void removeActiveRow(boolean confirm) {
        // Removal is allowed when data changes are allowed or the grid shows a user collection.
        if (activeRow < 0 || !(table.isDataChangeAllowed() || tableUserCollection)) {
            return;
        }
        if (confirm && !confirm(text("RemoveRecord"))) {
            return;
        }
        cancelCellEditing();
        // The record index is taken before removal, for use in the event.
        int record = recOrder.getRecIndex(activeRow);
        // Cut cells are dropped because the removal shifts the record indexes they refer to.
        cutCells.clear();
        table.removeRecord(record);
        tableChanged(false);
        // Listeners hear of the removal only after the grid has refreshed, and receive the record
        // index rather than the visual row.
        RecordRemovedEvent e = new RecordRemovedEvent(this, record);
        for (int i = 0; i < dataGridTableListeners.size(); i++) {
            ((DataGridTableListener) dataGridTableListeners.get(i)).recordRemoved(e);
        }
    }

    /** Removes the selected records */
    public void removeSelectedRecords(boolean confirm) {
        // The selection is copied, so the removals below can't change the list being walked.
        IntBaseArray selected = (IntBaseArray) table.getSelectedSubset().clone();
        if (selected.size() == 0 || !(table.isDataChangeAllowed() || tableUserCollection)) {
            return;
        }
        if (confirm && !confirm(text("RemoveSelectedRecords"))) {
            return;
        }
        cancelCellEditing();
        // After sorting ascending, records are removed from the highest index down, so the lower
        // indexes still point to the same records. For {2,5,9}, 9 goes first, then 5, then 2; ids
        // ends up in that order.
        selected.sort();
        cutCells.clear();
        TIntArrayList ids = new TIntArrayList();
        for (int i = selected.size() - 1; i >= 0; i--) {
            ids.add(selected.get(i));
            table.removeRecord(selected.get(i));
        }
        tableChanged(false);
        SelectedRecordsRemovedEvent e = new SelectedRecordsRemovedEvent(this, ids);
        for (int i = 0; i < dataGridTableListeners.size(); i++) {
            ((DataGridTableListener) dataGridTableListeners.get(i)).selectedRecordsRemoved(e);
        }
    }

    /** Moves the selected records to the top of the visual order, keeping their order */
    public void moveSelectedRecordsToStart() {
        // A stable split in visual order: selected records first, then the others, each group
        // keeping its relative order. Visual [3,1,4,0] with {1,0} selected becomes [1,0,3,4].
        IntBaseArray first = new IntBaseArray();
        IntBaseArray rest = new IntBaseArray();
        for (int i = 0; i < recOrder.size(); i++) {
            int r = recOrder.getRecIndex(i);
            if (table.isRecordSelected(r)) {
                first.add(r);
            } else {
                rest.add(r);
            }
        }
        for (int i = 0; i < rest.size(); i++) {
            first.add(rest.get(i));
        }
        recOrder.setOrder(first);
        tableModel.fireTableDataChanged();
        // When any record is selected, the active row goes to the top. Otherwise the active row
        // index is kept.
        setActiveRow(table.getSelectedSubset().size() > 0 ? 0 : activeRow);
    }

    /** Selects all records, or inverts or clears the selection */
    void selectRecords(int how) {
        // how is 0 to select all, 1 to invert, 2 to clear. The unselected records are collected
        // before the subset changes.
        if (!recordSelectionChangeAllowed) {
            return;
        }
        IntBaseArray selected = table.getSelectedSubset();
        IntBaseArray others = new IntBaseArray();
        for (int r = 0; r < table.getRecordCount(); r++) {
            if (!table.isRecordSelected(r)) {
                others.add(r);
            }
        }
        // For 0, nothing is removed and the unselected records are added, so all are selected. For
        // 1, the selected ones are removed and the rest added, which inverts. For 2, the selected
        // ones are removed and nothing is added.
        if (how != 0) {
            table.removeFromSelectedSubset(selected.toArray());
        }
        if (how != 2) {
            table.addToSelectedSubset(others.toArray());
        }
        jTable.repaint();
    }

    public void selectAllRecords() {
        selectRecords(0);
    }

    public void invertRecordSelection() {
        selectRecords(1);
    }

    public void clearRecordSelection() {
        selectRecords(2);
    }

    // ------------------------------------------------------------------ clipboard
    /** Text of the cells of the active row in the selected columns, tab separated */
    String selectedCellsText(boolean cut) {
        // Gives null when there is no active row or no selected column; the callers pass that null
        // on as "nothing copied".
        if (activeRow < 0) {
            return null;
        }
        int[] columns = jTable.getSelectedColumns();
        if (columns.length == 0) {
            return null;
        }
        // Only the active row's record is read, whatever rows are selected.
        int record = recOrder.getRecIndex(activeRow);
        StringBuilder sb = new StringBuilder();
        if (cut) {
            // A cut replaces the previous cut list. A copy leaves it as it is.
            cutCells.clear();
        }
        for (int i = 0; i < columns.length; i++) {
            AbstractTableField f = table.getTableField(model(columns[i]));
            Object v = f.getCellObject(record);
            if (i > 0) {
                sb.append('\t');
            }
            // A null cell gives an empty string, so the tab positions stay aligned.
            sb.append(v == null ? "" : f.getCellAsString(record, null));
            if (cut) {
                // Each cut cell is stored as {record, model column}, so it still points to the
                // same cell after columns move in the view.
                cutCells.add(new int[] { record, model(columns[i]) });
            }
        }
        return sb.toString();
    }

    /** Copies the selected cells of the active row */
    public void copyCellContents() {
        clipboardText = selectedCellsText(false);
        // Copying ends any pending cut, so a later paste does not empty the cells cut earlier.
        rowPastePending = -1;
        toSystemClipboard(clipboardText);
    }

    /** Cuts the selected cells of the active row: they are emptied when the text is pasted */
    public void cutCellContents() {
        clipboardText = selectedCellsText(true);
        // The cut is pending only if there was text to cut, and it remembers the visual row it
        // came from.
        rowPastePending = clipboardText != null ? activeRow : -1;
        toSystemClipboard(clipboardText);
    }

    /**
     * Null text or a system without a display leaves the system clipboard as it was.
     */
    private void toSystemClipboard(String s) {
        if (s == null || GraphicsEnvironment.isHeadless()) {
            return;
        }
        try {
            // setContents throws IllegalStateException when the clipboard is unavailable. The
            // grid's own clipboardText still holds the text.
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
        } catch (IllegalStateException e) {
            // the clipboard is busy: the grid keeps its own copy
        }
    }

    private String fromSystemClipboard() {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        try {
            // Any failure, including content that is not text, gives null, and the paste then does
            // nothing.
            return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pastes the copied text into the cells that start at the visual row and view column; tab
     * separated values go to the following columns.
     */
    public void pasteCellContents(int row, int viewColumn) {
        // The grid's own text takes priority whenever it exists or a cut is pending. The system
        // clipboard is read only when the grid has copied nothing.
        String text = rowPastePending != -1 || clipboardText != null ? clipboardText : fromSystemClipboard();
        // Also returns when the grid is not editable or the target cell is invalid.
        if (text == null || row < 0 || viewColumn < 0 || !editable) {
            return;
        }
        // Any open editor commits first, so its value is not written over the pasted one
        // afterwards.
        stopCellEditing();
        // The -1 limit keeps trailing empty fields: "a\t\t" gives ["a","",""], and each empty part
        // writes null.
        String[] parts = text.split("\t", -1);
        int record = recOrder.getRecIndex(row);
        // Values past the last view column are dropped. Part i goes to view column viewColumn+i.
        for (int i = 0; i < parts.length && viewColumn + i < jTable.getColumnCount(); i++) {
            // A locked column still uses up its part: parts a,b pasted at column 2 with column 3
            // locked put a in column 2 and drop b.
            if (!jTable.isCellEditable(row, viewColumn + i)) {
                continue;
            }
            AbstractTableField f = table.getTableField(model(viewColumn + i));
            try {
                f.setCell(record, parts[i].length() == 0 ? null : parts[i]);
                fireCellValueChanged(f.getName(), record, f.getCellObject(record));
                int column = model(viewColumn + i);
                // A pasted cell leaves the cut list, so pasting back over a cut cell keeps the
                // pasted value instead of having it emptied.
                cutCells.removeIf(c -> ((int[]) c)[0] == record && ((int[]) c)[1] == column);
            } catch (RuntimeException e) {
                // A value the field rejects shows an error, and the remaining parts are still
                // pasted.
                showError(e);
            }
        }
        // Whatever cut cells remain are emptied now, which completes the cut once its text has
        // been pasted.
        copeWithCutItems();
        tableModel.fireTableRowsUpdated(row, row);
    }

    /** Empties the cells of the last cut once their text was pasted */
    public void copeWithCutItems() {
        // Runs only while a cut is pending. After a copy, or a second paste, it does nothing.
        if (rowPastePending == -1) {
            return;
        }
        for (int i = 0; i < cutCells.size(); i++) {
            int[] c = (int[]) cutCells.get(i);
            // Pairs outside the current record or field counts are skipped rather than written.
            if (c[0] < table.getRecordCount() && c[1] < table.getFieldCount()) {
                AbstractTableField f = table.getTableField(c[1]);
                f.setCell(c[0], null);
                fireCellValueChanged(f.getName(), c[0], null);
            }
        }
        // Clearing the list and the pending row keeps a second paste from emptying cells again.
        // clipboardText stays, so later pastes only copy it.
        cutCells.clear();
        rowPastePending = -1;
        tableModel.fireTableDataChanged();
    }

    // ------------------------------------------------------------------ find
    public void showFindDialog() {
        // The dialog starts with the current token. Cancel gives null and nothing is searched.
        String token = JOptionPane.showInputDialog(this, text("Find"), searchManager.getToken());
        if (token == null) {
            return;
        }
        searchManager.setToken(token);
        findNext();
    }

    /** Finds the text of the search token; a found cell becomes the active one */
    public CellAddress find(String token, boolean upwards) {
        searchManager.setToken(token);
        searchManager.upwards = upwards;
        // The search starts at the selected column (0 when none) and the active row (0 when none);
        // the last argument tells the manager there was no active row.
        int column = Math.max(0, jTable.getSelectedColumn());
        CellAddress c = searchManager.find(Math.max(0, activeRow), column, activeRow < 0);
        // The returned indexes are used directly as the view row and column to select, and the row
        // becomes the active one.
        if (c != null && c.recordIndex >= 0 && c.fieldIndex >= 0) {
            jTable.changeSelection(c.recordIndex, c.fieldIndex, false, false);
            setActiveRow(c.recordIndex);
        }
        return c;
    }

    public void findNext() {
        if (searchManager.getToken() != null) {
            find(searchManager.getToken(), false);
        }
    }

    public void findPrevious() {
        if (searchManager.getToken() != null) {
            find(searchManager.getToken(), true);
        }
    }

    // ------------------------------------------------------------------ menus and dialogs
    /** The popup menu of the cells */
    public GridPopupMenu getTablePopupMenu(int row, int column) {
        // One menu is created on first request and reused for every cell.
        if (tablePopup == null) {
            tablePopup = new GridPopupMenu(this);
        }
        return tablePopup;
    }

    public void closeDatabasePopupMenu() {
        if (tablePopup != null && tablePopup.isVisible()) {
            tablePopup.setVisible(false);
        }
    }

    /** A list of the grids of the grid set; choosing one makes it the active grid */
    public JComponent getGridChooser() {
        // A grid outside a set gets an empty list.
        final ArrayList grids = gridSet == null ? new ArrayList() : gridSet.grids;
        String[] titles = new String[grids.size()];
        for (int i = 0; i < titles.length; i++) {
            Table t = ((DataGrid) grids.get(i)).table;
            // A grid whose table has no title is listed by its 1-based position, for example "2".
            titles[i] = t == null || t.getTitle() == null ? String.valueOf(i + 1) : t.getTitle();
        }
        final JList list = new JList(titles);
        // indexOf gives -1 when this grid is not in the set, and the list then starts with nothing
        // selected.
        list.setSelectedIndex(grids.indexOf(this));
        list.addListSelectionListener(e -> {
            // Adjusting events from a drag are ignored; only the final choice activates a grid.
            if (!e.getValueIsAdjusting() && list.getSelectedIndex() >= 0 && gridSet != null) {
                gridSet.setActiveGrid((DataGrid) grids.get(list.getSelectedIndex()));
            }
        });
        return list;
    }

    private boolean confirm(String question) {
        // Without a display the question counts as answered yes, so confirmed removals go ahead
        // without asking.
        if (GraphicsEnvironment.isHeadless()) {
            return true;
        }
        return JOptionPane.showConfirmDialog(this, question, text("Confirm"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** Shows the name, type and flags of the field of a view column; mode 1 lets the user rename it */
    public void showColumnPropertiesDialog(int viewColumn, int mode) {
        if (viewColumn < 0) {
            return;
        }
        AbstractTableField f = table.getTableField(model(viewColumn));
        // For example "pop (Integer), key, indexed", with the formula appended for a calculated
        // field.
        String info = f.getName() + " (" + f.getDataTypeName() + ")" + (f.isKey() ? ", key" : "")
                + (f.isIndexed() ? ", indexed" : "") + (f.isCalculated() ? ", " + f.getFormula() : "");
        // Renaming needs mode 1 and an editable grid; otherwise the text is only shown.
        if (mode == 1 && editable) {
            String name = JOptionPane.showInputDialog(this, info, f.getFieldLocalizedName());
            if (name != null && name.trim().length() > 0) {
                // Only the localized name and this column's header change. getName, which the
                // sorting and removal code use, keeps its value.
                f.setFieldLocalizedName(name.trim());
                jTable.getColumnModel().getColumn(viewColumn).setHeaderValue(name.trim());
                jTable.getTableHeader().repaint();
                fireColumnsPropertiesChangedEvent();
            }
        } else {
            JOptionPane.showMessageDialog(this, info, text("FieldProperties"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** Text of the table information: title, records, fields and selected records */
    String informationText() {
        // For example "Cities\nRecords: 120\nFields: 5\nSelectedRecords: 3", with the labels taken
        // from the bundle or its keys. A null title gives an empty first line.
        return (table.getTitle() == null ? "" : table.getTitle()) + "\n" + text("Records") + ": " + table.getRecordCount()
                + "\n" + text("Fields") + ": " + table.getFieldCount() + "\n" + text("SelectedRecords") + ": "
                + table.getSelectedSubset().size();
    }

    public void showInformationDialog() {
        JOptionPane.showMessageDialog(this, informationText(), text("TableInfo"), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows the description kept in the table metadata */
    public void showDescriptionDialog() {
        // The text is the metadata attribute "description". A missing one shows an empty message.
        Object d = table.getMetadata().getAttribute("description");
        JOptionPane.showMessageDialog(this, d == null ? "" : d.toString(), text("TableDescription"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /** Asks for a field and a direction and sorts the rows on it */
    public void showSortDialog() {
        // A table without fields offers nothing to sort on.
        if (table.getFieldCount() == 0) {
            return;
        }
        String[] names = new String[table.getFieldCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = table.getTableField(i).getName();
        }
        JComboBox fields = new JComboBox(names);
        JComboBox direction = new JComboBox(new String[] { text("SortAscending"), text("SortDescending") });
        JPanel p = new JPanel();
        p.add(fields);
        p.add(direction);
        if (JOptionPane.showConfirmDialog(this, p, text("Sort"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // Index 0 of the direction box is ascending. The whole table is sorted, and the active
            // row follows its record.
            sortOnField((String) fields.getSelectedItem(), direction.getSelectedIndex() == 0, 0,
                    table.getRecordCount() - 1, true);
        }
    }

    /** Asks for the name and type of a new field and adds it */
    public void showAddFieldDialog() {
        // Nine field types are offered, and each one is listed by its class's simple name.
        Class[] types = { StringTableField.DATA_TYPE, IntegerTableField.DATA_TYPE, LongTableField.DATA_TYPE,
                ShortTableField.DATA_TYPE, FloatTableField.DATA_TYPE, DoubleTableField.DATA_TYPE,
                BooleanTableField.DATA_TYPE, DateTableField.DATA_TYPE, TimeTableField.DATA_TYPE };
        String[] typeNames = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            typeNames[i] = types[i].getSimpleName();
        }
        JTextField name = new JTextField(12);
        JComboBox type = new JComboBox(typeNames);
        JPanel p = new JPanel();
        p.add(name);
        p.add(type);
        // A blank name is ignored even when OK is pressed.
        if (JOptionPane.showConfirmDialog(this, p, text("AddField"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
                && name.getText().trim().length() > 0) {
            try {
                addField(name.getText().trim(), types[type.getSelectedIndex()]);
            } catch (RuntimeException e) {
                showError(e);
            }
        }
    }

    /**
     * The preferences of the grid: simultaneous field/record activation, the popup menu, and
     * whether the header grows with its text.
     */
    public void showTablePreferencesDialog(boolean activation, boolean popup, boolean header, DataGridSet set) {
        // Each check box starts from this grid's own setting.
        JCheckBox a = new JCheckBox(text("SimultaneousFieldRecordActivation"), simultaneousFieldRecordActivation);
        JCheckBox m = new JCheckBox(text("PopupMenu"), tablePopupEnabled);
        JCheckBox h = new JCheckBox(text("HeaderExpansion"), tableHeaderExpansionChangeAllowed);
        JPanel p = new JPanel(new java.awt.GridLayout(0, 1));
        // Only the options the caller asks for are shown and applied; the other flags keep their
        // values.
        if (activation) {
            p.add(a);
        }
        if (popup) {
            p.add(m);
        }
        if (header) {
            p.add(h);
        }
        if (JOptionPane.showConfirmDialog(this, p, text("TablePreferences"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        // Without a set only this grid changes; with one, every grid of the set gets the same
        // values.
        ArrayList targets = new ArrayList();
        if (set == null) {
            targets.add(this);
        } else {
            targets.addAll(set.grids);
        }
        for (int i = 0; i < targets.size(); i++) {
            DataGrid g = (DataGrid) targets.get(i);
            if (activation) {
                g.simultaneousFieldRecordActivation = a.isSelected();
            }
            if (popup) {
                g.tablePopupEnabled = m.isSelected();
            }
            if (header) {
                g.tableHeaderExpansionChangeAllowed = h.isSelected();
            }
        }
    }

    // ------------------------------------------------------------------ export
    /** Writes the grid as text: a line of field names, then a line per row, tab separated */
    public void exportToText(Writer out) throws IOException {
        // Columns are written in view order, with the names the JTable shows, and rows in visual
        // order. Each cell is read through the model column of its view column.
        int columns = jTable.getColumnCount();
        for (int c = 0; c < columns; c++) {
            out.write((c > 0 ? "\t" : "") + jTable.getColumnName(c));
        }
        out.write('\n');
        for (int r = 0; r < jTable.getRowCount(); r++) {
            int record = recOrder.getRecIndex(r);
            for (int c = 0; c < columns; c++) {
                AbstractTableField f = table.getTableField(model(c));
                out.write((c > 0 ? "\t" : "") + f.getCellAsString(record, null));
            }
            out.write('\n');
        }
        // The writer is flushed but not closed; closing it is left to the caller.
        out.flush();
    }

    /** Asks for a file and exports the grid to it as text */
    public void exportDataGridToTextFile() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        // try-with-resources closes the file even when the export fails. FileWriter uses the
        // platform's default encoding.
        try (Writer w = new FileWriter(file)) {
            exportToText(w);
        } catch (IOException e) {
            // A failed write is reported in a dialog rather than thrown.
            showError(e);
        }
    }
}
