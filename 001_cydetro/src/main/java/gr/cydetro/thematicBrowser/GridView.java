/*
 * Shows either a collection model or a cached remote table in a data grid, below a header that
 * holds a collapse toggle and a title label. Building the grid first builds a TableView. For a
 * collection model with a database link, it takes the linked table's inspectable fields plus the
 * ID field, and only the records whose ID matches a collection item. For other collection models
 * it builds an in-memory table of ID and name. The recIDField found while building is then used to
 * turn grid row indices into item IDs. Selection changes in the grid flow back to the collection's
 * selection model through myTableModelListener, and cell edits and deletions flow to the
 * EditableTableCachedRT through MyDataGridTableAdapter when isEditable allows. The adapter sets
 * selRecordsRemovedFromUser after a bulk deletion, and the listener reads it on the next selection
 * event and then clears it.
 */
package gr.cydetro.thematicBrowser;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.dbEngine.EditableTableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.dataGrid.DataGridTableAdapter;
import gr.cydetro.dataGrid.DynamicCollectionTableModel;
import gr.cydetro.dataGrid.SelectedRecordsRemovedEvent;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.FieldDataIterator;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.RecordEntryStructure;
import gr.cydetro.database.engine.SearchableTableField;
import gr.cydetro.database.engine.StringTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.TableView;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.exception.InvalidFieldIndexException;
import gr.cydetro.database.engine.exception.InvalidRecordIndexException;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.HasName;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.CollectionModelWithDatabaseLink;
import gr.cydetro.map.model.collection.ComplexCollectionModel;
import gr.cydetro.map.model.collection.DynamicCollection;
import gr.cydetro.map.model.collection.SelectionCollection;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapDBaseWrappers.ROTableModel;
import gr.cydetro.tableModel.event.ActiveRecordChangedEvent;
import gr.cydetro.tableModel.event.CellValueChangedEvent;
import gr.cydetro.tableModel.event.ColumnAddedEvent;
import gr.cydetro.tableModel.event.ColumnRemovedEvent;
import gr.cydetro.tableModel.event.ColumnRenamedEvent;
import gr.cydetro.tableModel.event.ColumnReplacedEvent;
import gr.cydetro.tableModel.event.ColumnTypeChangedEvent;
import gr.cydetro.tableModel.event.RecordRemovedEvent;
import gr.cydetro.tableModel.event.RowOrderChangedEvent;
import gr.cydetro.tableModel.event.SelectedRecordSetChangedEvent;
import gr.cydetro.tableModel.event.TableModelListener;
import gr.cydetro.tableModel.event.TableRenamedEvent;
import gr.cydetro.utils.transfer.DataExportedEvent;
import gr.cydetro.utils.transfer.DataImportAllowedEvent;
import gr.cydetro.utils.transfer.DataImportedEvent;
import gr.cydetro.utils.transfer.TransferHandlerListener;
import gr.cydetro.utils.transfer.TransferableCreatedEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class GridView extends JPanel {

	/**
	 * Name of the integer ID column in the in-memory table built for collection models that have
	 * no database link; the column is looked up again by this name after its view is created.
	 */
	private static final String DEFAULT_REC_ID_FIELD_NAME = "recno";

	private static final long serialVersionUID = 1234L;

	/**
	 * Loaded once for the class with the default locale; its "Name" entry is both the header of
	 * the name column and the key used to find that column's index later.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("gr.cydetro.thematicBrowser.GridViewBundle", Locale.getDefault());

	private JLabel jLabel = null;

	private ArrowToggleButton arrowToggleButton = null;

	private JPanel jPanel = null;

	private DataGrid dataGrid = null;

	private AbstractRemoteTable remoteTable;

	private CollectionModel cm;

	private DynamicCollection dc;

	/**
	 * ID column of the shown view, set by whichever view-building method ran last; every row-to-ID
	 * conversion reads its values, and initialize and setCollectionModel dereference it right
	 * after building the view.
	 */
	SearchableTableField recIDField = null;

	/**
	 * Indices into the base table of the fields and records that createTableView should include;
	 * the collection-model path resets both before each build.
	 */
	IntBaseArray fieldIndices = new IntBaseArray();

	IntBaseArray recordIndices = new IntBaseArray();

	protected ThematicBrowser tb;

	/**
	 * ID of the last record removed through the grid, -1 until a removal happens; it is written by
	 * the adapter and is not reset afterwards.
	 */
	protected int recordRemovedFromUser = -1;

	/**
	 * IDs from the last bulk deletion; while non-null, the next selection event removes these IDs
	 * from the selection model instead of reading the removed rows, and then sets this back to
	 * null.
	 */
	protected TIntArrayList selRecordsRemovedFromUser;

	private boolean inEditMode;

	private boolean tableIsEditable;

	/**
	 * Editing of tables that are not user collections is allowed only while this stays 0; see
	 * checkUserPermissions.
	 */
	private int userID = 0;

	/**
	 * True when the link is a TalentTableDatabaseLink; it forces edit mode on and stops
	 * MyDataGridTableAdapter from being registered, so edits are not forwarded to a remote table.
	 */
	protected boolean tableIsUserCollection;

	protected Table table = null;

	protected TableView tableView = null;

	/**
	 * True only while the deletion loop in selectedRecordsRemoved runs.
	 */
	protected boolean modifyingTable;

	/**
	 * Collection-model mode; tb and dc must be stored before initialize, because the record filter
	 * and the transfer listener read them.
	 */
	public GridView(ThematicBrowser tb, CollectionModel cm, DynamicCollection dc) {
		super();
		this.tb = tb;
		this.dc = dc;
		this.cm = cm;
		initialize();
	}

	/**
	 * Remote-table mode; with no browser and no collection model, no drag-and-drop listener and no
	 * selection sync are installed.
	 */
	public GridView(AbstractRemoteTable remoteTable) {
		super();
		dc = null;
		cm = null;
		this.remoteTable = remoteTable;
		initialize();
	}

	/**
	 * Order matters: the header comes first, then the grid is built for whichever source is
	 * non-null. Editability is applied only after view building has set tableIsEditable. Listeners
	 * are attached, and finally the grid is added and sized. One of cm or remoteTable must be
	 * non-null, or dataGrid is still null when setEditable is reached.
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(getJPanel(), BorderLayout.NORTH);
		this.setOpaque(true);
		this.setBackground(Color.yellow);
		if (cm != null) {
			tableView = getTableViewFromCollectionModel(cm);
			DynamicCollectionTableModel tableModel = new DynamicCollectionTableModel(cm, tableView);
			dataGrid = new DataGrid(tableModel);
			// Reruns resizeDataGrid whenever the inner JTable changes size, so the preferred size
			// follows changes to row count and column width.
			dataGrid.getJTable().addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					resizeDataGrid();
				}
			});
			try {
				dataGrid.addTransferHandlerListener(thl);
			} catch (TooManyListenersException e) {
				e.printStackTrace();
			}
			//Initialize data grid
			for (int i = 0; i < cm.size(); i++) {
				System.out.println(cm.get(i).getID());
			}
			dataGrid.setCollectionModel(cm);
			dataGrid.setTable(tableView);
			// recIDField was set as a side effect of getTableViewFromCollectionModel above; hiding
			// the ID column also depends on it.
			dataGrid.setIdField(recIDField.getName());
			dataGrid.setTableUserCollection(tableIsUserCollection);
			setIDFieldVisible(false);
			// Selection and highlight are pushed from the model into the grid only here and in
			// setCollectionModel, once the view exists.
			updateSelectedRecords();
			updateTitle();
		} else if (remoteTable != null) {
			dataGrid = new DataGrid();
			Table table = null;
			TableView tableView = null;
			fieldIndices = new IntBaseArray();
			recordIndices = new IntBaseArray();
			// Fills the fieldIndices and recordIndices fields and sets the table, recIDField and
			// tableIsEditable fields; the result goes to the local variable, so the tableView
			// field stays null in this mode.
			tableView = getTableViewFromRemoteTable(remoteTable);
			dataGrid.setTable(tableView);
			dataGrid.setIdField(recIDField.getName());
			setIDFieldVisible(false);
		}
		dataGrid.setEditable(isEditable());
		// Cell edits and deletions reach the remote table only for tables that are not user
		// collections.
		if (!tableIsUserCollection) {
			dataGrid.addDataGridTableListener(new MyDataGridTableAdapter());
		}
		// Only collection-model mode sends grid selection back to a model.
		if (cm != null) {
			dataGrid.getTable().addTableModelListener(myTableModelListener);
		}
		dataGrid.setTableHeaderExpansionChangeAllowed(false);
		this.add(getDataGrid(), BorderLayout.CENTER);
		resizeDataGrid();
	}

	/**
	 * Rebuilds the view for a new model on the existing grid and pushes the model's selection into
	 * it; it adds myTableModelListener to the new table but does not register the transfer or
	 * adapter listeners again.
	 */
	public void setCollectionModel(CollectionModel cm) {
		this.cm = cm;
		tableView = getTableViewFromCollectionModel(cm);
		DynamicCollectionTableModel tableModel = new DynamicCollectionTableModel(cm, tableView);
		dataGrid.setTableModel(tableModel);
		dataGrid.setCollectionModel(cm);
		dataGrid.setTable(tableView);
		dataGrid.setIdField(recIDField.getName());
		dataGrid.setTableUserCollection(tableIsUserCollection);
		setIDFieldVisible(false);
		if (cm != null) {
			dataGrid.getTable().addTableModelListener(myTableModelListener);
		}
		updateSelectedRecords();
		updateTitle();
	}

	/**
	 * Shows every field the remote table names and every record that has a value in the ID field.
	 * The table is editable only when remoteTable is an EditableTableCachedRT, and it must be a
	 * TableCachedRT for the cache to be read. If view creation fails, recIDField falls back to the
	 * base table's ID field and the tableView field keeps its earlier value.
	 */
	private TableView getTableViewFromRemoteTable(AbstractRemoteTable remoteTable) {

		this.setTableIsEditable(remoteTable instanceof EditableTableCachedRT);
		table = ((TableCachedRT) remoteTable).getCacheBase();
		if (table == null) {
			System.out.println("TABLE is NULL");
			return null;
		}
		for (String fieldName : remoteTable.getFieldNames()) {
			fieldIndices.add(table.getFieldIndex(fieldName));
		}
		// The ID field must be an IntegerTableField, or this cast fails; iterating it yields the
		// index of each record that has an ID.
		IntegerTableField idField = (IntegerTableField) table.getTableField(remoteTable.getRecordIDField());

		FieldDataIterator it = idField.iterator();
		while (it.hasMoreElements()) {
			recordIndices.add(it.getIndex());
			it.advance();
		}
		try {
			tableView = table.createTableView(fieldIndices, recordIndices);
			recIDField = (SearchableTableField) tableView.getTableField(remoteTable.getRecordIDField());
		} catch (InvalidRecordIndexException e1) {
			e1.printStackTrace();
			recIDField = (SearchableTableField) table.getTableField(remoteTable.getRecordIDField());
		} catch (InvalidFieldIndexException e1) {
			e1.printStackTrace();
			recIDField = (SearchableTableField) table.getTableField(remoteTable.getRecordIDField());
		}
		return tableView;
	}

	/**
	 * Handles two kinds of model. A database-linked model is read either through a
	 * TalentTableDatabaseLink, which makes it an editable user collection, or through an
	 * ROTableModel wrapping a cached remote table. Any other model must be a CollectionItemArray
	 * whose source is a ComplexCollectionModel. If the linked table is null, null is returned and
	 * recIDField is left as it was.
	 */
	@SuppressWarnings("unchecked")
	private TableView getTableViewFromCollectionModel(CollectionModel cm) {
		if (cm == null) {
			return null;
		}
		Table table = null;
		TableView tableView = null;
		fieldIndices = new IntBaseArray();
		recordIndices = new IntBaseArray();
		if (cm instanceof CollectionModelWithDatabaseLink) {
			LayerDatabaseLink dbLink = ((CollectionModelWithDatabaseLink) cm).getDatabaseLink();
			if (dbLink instanceof TalentTableDatabaseLink) {
				TalentTableDatabaseLink tableDBLink = (TalentTableDatabaseLink) dbLink;
				table = tableDBLink.getTable();
				this.setTableIsEditable(true);
				tableIsUserCollection = true;
			} else {
				ROTableModel tableDBLink = (ROTableModel) dbLink;
				this.setTableIsEditable(tableDBLink.getTable() instanceof EditableTableCachedRT);
				remoteTable = (AbstractRemoteTable) tableDBLink.getTable();
				table = ((TableCachedRT) tableDBLink.getTable()).getCacheBase();
			}

			if (table == null) {
				System.err.println("TABLE is NULL");
				return null;
			}
			// Only inspectable fields found in the table are shown, each relabelled with its
			// alias; a name whose index is -1 is skipped.
			for (String fieldName : dbLink.getInspectableFieldNames()) {
				AbstractTableField field = table.getTableField(fieldName);
				System.out.println("fieldname Localized=" + fieldName + "field alias name = " + dbLink.getFieldNameAlias(fieldName));
				if (table.getFieldIndex(fieldName) != -1) {
					field.setFieldLocalizedName(dbLink.getFieldNameAlias(fieldName));
					fieldIndices.add(table.getFieldIndex(fieldName));
				}
			}
			// The ID column is appended last so rows can be mapped back to items even when it is
			// not inspectable; setIDFieldVisible(false) hides it afterwards.
			int idFieldIndex = table.getFieldIndex(dbLink.getIDField());
			if (idFieldIndex != -1) {
				fieldIndices.add(idFieldIndex);
			}
			for (int i = 0; i < cm.size(); i++) {
				CollectionItem cItem = cm.get(i);
				if (cItem == null) {
					continue;
				}
				// All items pass when there is no browser or no dynamic collection, or when
				// show-all is on; otherwise only items that dc contains pass. For example, items
				// with IDs 5, 7 and 9, with dc holding 5 and 9 and show-all off, add the record
				// indices of 5 and 9 in model order; an ID with no record is dropped.
				if (tb == null || dc == null || tb.isShowAllEnabled() || dc.contains(cItem)) {
					int recIndex = findFirst((IntegerTableField) table.getTableField(dbLink.getIDField()), cItem.getID());
					if (recIndex != -1) {
						recordIndices.add(recIndex);
					}
				}
			}
			// If createTableView throws, the local tableView is still null, so null is returned
			// with recIDField pointing at the base table's ID field.
			try {
				tableView = table.createTableView(fieldIndices, recordIndices);
				recIDField = (SearchableTableField) tableView.getTableField(dbLink.getIDField());
				return tableView;
			} catch (InvalidRecordIndexException e1) {
				e1.printStackTrace();
				recIDField = (SearchableTableField) table.getTableField(dbLink.getIDField());
				return tableView;
			} catch (InvalidFieldIndexException e1) {
				e1.printStackTrace();
				recIDField = (SearchableTableField) table.getTableField(dbLink.getIDField());
				return tableView;
			}
		} else {
			//CollectionModel does not have a reference to a database
			CollectionModelTableCreationResult res = createArbitraryCollectionModelTable((ComplexCollectionModel) ((CollectionItemArray) cm).getSource());
			tableView = res.tableView;
			recIDField = res.recIDField;
			return tableView;
		}

	}

	/**
	 * Turns each selected item's ID into a record index by searching recIDField, then makes the
	 * first highlighted item the active record before applying the selection set. When the
	 * highlight model is null it returns before the selection is applied.
	 */
	private void updateSelectedRecords() {
		System.out.println("cm = " + cm);
		System.out.println("cm.getSelModel==" + cm.getSelectionModel());
		if (cm == null) {
			return;
		}
		if (cm.getSelectionModel() == null) {
			return;
		}

		//Update jtable selection model
		IntBaseArray selIndices = new IntBaseArray();
		for (int i = 0; i < cm.getSelectionModel().size(); i++) {
			CollectionItem cItem = cm.getSelectionModel().get(i);
			if (cItem == null) {
				continue;
			}
			int recIndex = findFirst((IntegerTableField) recIDField, cItem.getID());
			if (recIndex != -1) {
				selIndices.add(recIndex);
			}
		}
		//Set active record
		if (cm.getHighlightModel() == null) {
			return;
		}
		CollectionItem cItem = cm.getHighlightModel().size() > 0 ? cm.getHighlightModel().get(0) : null;
		if (cItem != null) {
			int recIndex = findFirst((IntegerTableField) recIDField, cItem.getID());
			if (recIndex != -1) {
				dataGrid.getTable().setActiveRecord(recIndex);
			}
		}
		dataGrid.getTable().setSelectedSubset(selIndices);
	}

	/**
	 * A Layer's own name is preferred as the title; any other model uses the grid table's title.
	 */
	private void updateTitle() {
		if (cm instanceof Layer) {
			Layer layer = (Layer) cm;
			setTableTitle(layer.getName());
		} else {
			setTableTitle(dataGrid.getTable().getTitle());
		}
	}

	/**
	 * Does nothing when there is no grid or the view has no column named like recIDField, for
	 * example when the linked ID field was not found in the table.
	 */
	public void setIDFieldVisible(boolean b) {
		if (dataGrid == null || dataGrid.getTable().getTableField(recIDField.getName()) == null) {
			return;
		}
		dataGrid.getTable().setFieldHidden(recIDField.getName(), !b);
	}

	public void setTableTitle(String title) {
		getJLabel().setText(title);
	}

	public String getTableTitle() {
		return getJLabel().getText();
	}

	/**
	 * Passes the flag to the remote table's exitEditMode. It stops early when the table is not
	 * editable, or when no remote table is set, which is the case for user collections.
	 */
	public void commitChanges(boolean commitChanges) {
		if (!isTableEditable()) {
			return;
		}
		EditableTableCachedRT editableRT = (EditableTableCachedRT) remoteTable;
		if (editableRT == null) {
			System.err.println("editableRT = " + editableRT);
			return;
		}
		editableRT.exitEditMode(commitChanges);
	}

	private void setTableIsEditable(boolean b) {
		tableIsEditable = b;
	}

	public boolean isTableEditable() {
		return tableIsEditable;
	}

	/**
	 * All three must hold: the table kind allows edits, the user passes checkUserPermissions, and
	 * edit mode is on.
	 */
	public boolean isEditable() {
		boolean b = isTableEditable() && checkUserPermissions() && isInEditMode();
		return b;
	}

	/**
	 * User collections are always allowed; other tables are allowed only while userID is 0.
	 */
	protected boolean checkUserPermissions() {
		if (!tableIsUserCollection && this.getUserID() != 0) {
			return false;
		}
		return true;
	}

	/**
	 * @return the userID
	 */
	protected int getUserID() {
		return userID;
	}

	/**
	 * @param userID the userID to set
	 */
	protected void setUserID(int userID) {
		// Re-evaluates editability at once; dataGrid must already exist.
		this.userID = userID;
		if (dataGrid.getTable() != null) {
			dataGrid.setEditable(isEditable());
		}
	}

	public void setInEditMode(boolean inEditMode) {
		// User collections are kept in edit mode whatever the argument; the add-field action
		// follows the same editable flag.
		this.inEditMode = tableIsUserCollection || inEditMode;
		if (dataGrid.getTable() != null) {
			boolean b = isEditable();
			System.out.println("is grid " + this.getTableTitle() + " editable?  " + b);
			dataGrid.setEditable(b);
			dataGrid.getAddFieldAction().setEnabled(b);
		}
	}

	public boolean isInEditMode() {
		return inEditMode;
	}

	private int findFirst(IntegerTableField field, int i) {
		// Indexing is switched on at first use and stays on; find returns the set of record
		// indices holding the value.
		if (!field.isIndexed()) {
			field.setIndexed(true);
		}
		TIntHashSet set = field.find(i);
		if (set != null && set.size() > 0) {
			// Takes one element of the hash set, so when the ID appears more than once the pick is
			// not order-defined; -1 when there is no match.
			return set.iterator().next();
		} else {
			return -1;
		}
	}

	public JLabel getJLabel() {
		// Created on first call with the look-and-feel list selection colours; it shows "Table
		// name" until updateTitle sets the real title.
		if (jLabel == null) {
			try {
				jLabel = new JLabel();
				jLabel.setHorizontalAlignment(SwingConstants.CENTER);
				jLabel.setText("Table name");
				jLabel.setOpaque(true);
				jLabel.setBackground(UIManager.getColor("List.selectionBackground"));
				jLabel.setForeground(UIManager.getColor("List.selectionForeground"));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return jLabel;
	}

	public ArrowToggleButton getArrowToggleButton() {
		// The action supplies both arrow icons; the button starts with the hide icon and
		// ShowAction swaps them on each toggle.
		if (arrowToggleButton == null) {
			try {
				arrowToggleButton = new ArrowToggleButton();
				arrowToggleButton.setOpaque(true);
				arrowToggleButton.setBackground(UIManager.getColor("List.selectionBackground").brighter());
				arrowToggleButton.setAction(new ShowAction("", new ImageIcon(GridView.class.getResource("icons/arrow_hide.png")),
						new ImageIcon(GridView.class.getResource("icons/arrow_show.png")), "Hides or shows the table"));
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return arrowToggleButton;
	}

	/**
	 * Selected means the grid is hidden and the show arrow is displayed. In both states the
	 * header's preferred width is set to the grid's preferred width, so the header keeps its width
	 * while the grid is collapsed. The parent must be a JComponent for the revalidate and repaint
	 * calls.
	 */
	class ShowAction extends AbstractAction {

		private static final long serialVersionUID = 1234L;

		Icon showIcon = null;

		Icon hideIcon = null;

		public final Dimension zeroDim = new Dimension(0, 0);

		public ShowAction(String text, ImageIcon hideIcon, ImageIcon showIcon, String desc) {
			super(text, hideIcon);
			this.hideIcon = hideIcon;
			this.showIcon = showIcon;
			putValue(SHORT_DESCRIPTION, desc);
		}

		public void actionPerformed(ActionEvent e) {
			JToggleButton button = (JToggleButton) e.getSource();
			if (button.isSelected()) {
				button.setIcon(showIcon);
				dataGrid.setVisible(false);
				getJPanel().setPreferredSize(new Dimension(dataGrid.getPreferredSize().width, getJPanel().getHeight()));
			} else {
				button.setIcon(hideIcon);
				dataGrid.setVisible(true);
				getJPanel().setPreferredSize(new Dimension(dataGrid.getPreferredSize().width, getJPanel().getHeight()));
			}
			((JComponent) GridView.this.getParent()).revalidate();
			((JComponent) GridView.this.getParent()).repaint();
		}
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		// Created once: the toggle on the west, the title label in the centre.
		if (jPanel == null) {
			try {
				jPanel = new JPanel();
				jPanel.setLayout(new BorderLayout());
				jPanel.add(getArrowToggleButton(), BorderLayout.WEST);
				jPanel.add(getJLabel(), BorderLayout.CENTER);
				jPanel.setBorder(BorderFactory.createEtchedBorder());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return jPanel;
	}

	/**
	 * @return gr.cydetro.dataGrid.DataGrid
	 */
	public DataGrid getDataGrid() {
		return dataGrid;
	}

	private Dimension newDim = new Dimension();

	/**
	 * Preferred height is rows times row height plus row margin plus header height. Preferred
	 * width is the row bar width plus all column widths plus 10. For example, 20 rows of 16 px
	 * with margin 1 and a 20 px header give 341; a 30 px row bar and columns of 100 and 80 give
	 * 220. The same newDim object is passed every time.
	 */
	private void resizeDataGrid() {
		JTable jTable = getDataGrid().getJTable();
		JTableHeader header = jTable.getTableHeader();
		int finalHeight = jTable.getRowCount() * jTable.getRowHeight() + jTable.getRowMargin() + header.getHeight();
		TableColumnModel colModel = jTable.getColumnModel();
		int finalWidth = getDataGrid().getVerticalRowBar().getWidth();
		for (int i = 0; i < getDataGrid().getColumnCount(); i++) {
			finalWidth += colModel.getColumn(i).getWidth();
		}
		newDim.setSize(finalWidth + 10, finalHeight);
		getDataGrid().setPreferredSize(newDim);
		revalidate();
		repaint();
	}

	/**
	 * @return the cm
	 */
	public CollectionModel getCollectionModel() {
		return cm;
	}

	/**
	 * @return the dc
	 */
	public DynamicCollection getDynamicCollection() {
		return dc;
	}

	/**
	 * @param dc
	 *            the dc to set
	 */
	public void setDynamicCollection(DynamicCollection dc) {
		// Only stored; the record filter uses it on the next view build, for example in
		// setCollectionModel.
		this.dc = dc;
	}

	/**
	 * Builds an in-memory table with an ID column and a name column. HasName items give their own
	 * name. GeographicFeatureLink items are resolved on the browser's map, which needs tb, and
	 * keep an empty name when unresolved. Other items are skipped with a message. If the view
	 * cannot be created, an empty TableView and the base table's ID field are returned.
	 */
	private CollectionModelTableCreationResult createArbitraryCollectionModelTable(ComplexCollectionModel cm) {
		Table table = new Table();
		SearchableTableField recIDField = (SearchableTableField) table.addField(
				DEFAULT_REC_ID_FIELD_NAME, IntegerTableField.DATA_TYPE);
		AbstractTableField nameField = table.addField(bundle.getString("Name"), StringTableField.DATA_TYPE);
		RecordEntryStructure recordEntry = (RecordEntryStructure) table.getRecordEntryStructure();
		if (cm != null) {
			for (int j = 0; j < cm.size(); j++) {
				CollectionItem item = cm.get(j);
				if (item instanceof HasName) {
					recordEntry.startRecordEntry();
					recordEntry.setValue(recIDField, item.getID());
					String name = ((HasName) item).getName();
					recordEntry.setValue(nameField, name);
					recordEntry.commitNewRecord();
				} else if (item instanceof GeographicFeatureLink) {
					GeographicFeature gf = ((GeographicFeatureLink) item).getGeographicFeature(((GeoChannel) tb.getChannel()).getMap());
					recordEntry.startRecordEntry();
					recordEntry.setValue(recIDField, item.getID());
					if (gf != null) {
						String name = gf.getLayer().getName(gf);
						recordEntry.setValue(nameField, name);
					}
					recordEntry.commitNewRecord();
				} else {
					System.out
							.println("createTableForCollectionModelWithoutDBLink(): Could not add collection item " + cm.getGUID() + " to table cause it does not implement the HasName i/f");
				}
			}
		}
		// Hidden in the base table as well as later in the view.
		table.setFieldHidden(recIDField.getName(), true);
		IntBaseArray fields = new IntBaseArray();
		fields.add(table.getFieldIndex(DEFAULT_REC_ID_FIELD_NAME));
		fields.add(table.getFieldIndex(bundle.getString("Name")));
		IntBaseArray records = new IntBaseArray();
		// Iterating the ID field yields the index of every committed record, so the view covers
		// all rows added above.
		FieldDataIterator it = ((IntegerTableField) recIDField).iterator();
		while (it.hasMoreElements()) {
			records.add(it.getIndex());
			it.advance();
		}
		TableView tableView = new TableView();
		try {
			tableView = table.createTableView(fields, records);
			recIDField = (SearchableTableField) tableView.getTableField(DEFAULT_REC_ID_FIELD_NAME);
		} catch (InvalidRecordIndexException e1) {
			e1.printStackTrace();
		} catch (InvalidFieldIndexException e1) {
			e1.printStackTrace();
		}
		return new CollectionModelTableCreationResult(tableView, recIDField);
	}

	/**
	 * Carries the built view and its ID column back to getTableViewFromCollectionModel.
	 */
	static class CollectionModelTableCreationResult {
		TableView tableView = null;

		SearchableTableField recIDField = null;

		CollectionModelTableCreationResult(TableView tableView, SearchableTableField recIDField) {
			this.tableView = tableView;
			this.recIDField = recIDField;
		}
	}

	/**
	 * Only selection changes are acted on; the other callbacks are empty.
	 */
	TableModelListener myTableModelListener = new TableModelListener() {

		public void activeRecordChanged(ActiveRecordChangedEvent arg0) {
		}

		public void selectedRecordSetChanged(SelectedRecordSetChangedEvent e) {
			//recIDField can be null
			if (recIDField == null) {
				return;
			}

			// Each added row index becomes an ID through recIDField; for example, row 3 holding 42
			// adds 42 to selModel. If the item is a geographic feature or resolves to one, that
			// feature is also added to its own layer's selection.
			IntBaseArray newSelRecs = e.getRecordsAddedToSelection();
			if (newSelRecs != null) {
				SelectionCollection selModel = null;
				if (cm instanceof Layer) {
					selModel = ((Layer) cm).getSelectionModel();
				} else {
					selModel = dataGrid.getCollectionModel().getSelectionModel();
				}

				for (int i = 0; i < newSelRecs.size(); i++) {
					int recIndex = newSelRecs.get(i);
					int recno = ((Number) dataGrid.getTable().getValueAt(recIDField.getName(), recIndex)).intValue();
					CollectionItem cItem = dataGrid.getCollectionModel().getByID(recno);
					if (cItem instanceof GeographicFeature) {
						GeographicFeature gf = (GeographicFeature) cItem;
						gf.getLayer().getSelectionModel().addToSelection(gf);
					} else if (cItem instanceof GeographicFeatureLink) {
						GeographicFeature gf = ((GeographicFeatureLink) cItem).getGeographicFeature(((GeoChannel) tb.getChannel()).getMap());
						if (gf != null) {
							gf.getLayer().getSelectionModel().addToSelection(gf);
						}
					}
					System.out.println("Adding recno=" + recno);
					selModel.addToSelection(recno);
				}
			}
			SelectionCollection selModel = null;
			if (cm instanceof Layer) {
				selModel = ((Layer) cm).getSelectionModel();
			} else {
				selModel = dataGrid.getCollectionModel().getSelectionModel();
			}
			// After a bulk deletion the removed rows no longer exist, so the IDs the adapter
			// stored are used instead of reading row values.
			if (selRecordsRemovedFromUser != null) {
				for (int i = 0; i < selRecordsRemovedFromUser.size(); i++) {
					int recId = selRecordsRemovedFromUser.get(i);
					selModel.removeFromSelection(recId);
				}
			} else {
				IntBaseArray newUnSelRecs = e.getRecordsRemovedFromSelection();
				if (newUnSelRecs != null) {
					for (int i = 0; i < newUnSelRecs.size(); i++) {
						int recIndex = newUnSelRecs.get(i);
						int recId = ((Number) dataGrid.getTable().getValueAt(recIDField.getName(), recIndex)).intValue();
						selModel.removeFromSelection(recId);
					}
				}
			}
			// Cleared on every event, so the stored IDs are used only once.
			selRecordsRemovedFromUser = null;
		}

		public void cellValueChanged(CellValueChangedEvent arg0) {
		}

		public void recordRemoved(RecordRemovedEvent arg0) {
		}

		public void columnAdded(ColumnAddedEvent arg0) {
		}

		public void columnRemoved(ColumnRemovedEvent arg0) {
		}

		public void columnRenamed(ColumnRenamedEvent arg0) {
		}

		public void columnReplaced(ColumnReplacedEvent arg0) {
		}

		public void columnTypeChanged(ColumnTypeChangedEvent arg0) {
		}

		public void rowOrderChanged(RowOrderChangedEvent arg0) {
		}

		public void tableRenamed(TableRenamedEvent arg0) {
		}

	};

	class MyDataGridTableAdapter extends DataGridTableAdapter {
		/**
		 * Cell edits are sent to the remote table only when isEditable holds; the row's ID is read
		 * from recIDField before that check.
		 */
		public void cellValueChanged(gr.cydetro.dataGrid.CellValueChangedEvent event) {
			if (dataGrid.getTable() == null) {
				System.out.println("Datagrid table is NULL. Returning");
				return;
			}
			System.out.println("NEW VALUE=" + event.getNewValue());
			int recordID = ((Number) dataGrid.getTable().getValueAt(recIDField.getName(), event.getRowIndex())).intValue();
			if (isEditable()) {
				EditableTableCachedRT editableRT = (EditableTableCachedRT) remoteTable;
				editableRT.setInEditMode();
				try {
					editableRT.setValueAt(event.getColumnName(), recordID, event.getNewValue());
				} catch (InvalidDataFormatException e) {
					// A value that the remote table rejects as badly formatted is dropped without
					// further action.
					return;
				}
			}
		}

		/**
		 * The ID must be read before removeRecord, while the row still exists. The ID is then
		 * removed from the highlight model and from the selection of cm, which must be a Layer
		 * here.
		 */
		public void recordRemoved(gr.cydetro.dataGrid.RecordRemovedEvent event) {
			if (isEditable()) {
				EditableTableCachedRT editableRT = (EditableTableCachedRT) remoteTable;
				editableRT.setInEditMode();
				System.out.println("Event record index = " + event.getRecordIndex());
				int recordID = ((Number) dataGrid.getTable().getValueAt(recIDField.getName(), event.getRecordIndex())).intValue();
				System.out.println("record removed from user = " + recordRemovedFromUser);
				recordRemovedFromUser = recordID;
				System.out.println("recIDField name = " + recIDField.getName());
				System.out.println("Remove RECORD recID = " + recordID);
				System.out.flush();
				editableRT.removeRecord(recordID);
				//Highlight (selection should be empty) 
				if (cm != null) {
					dataGrid.getCollectionModel().getHighlightModel().removeFromSelection(recordID);
					SelectionCollection selModel = ((Layer) cm).getSelectionModel();
					selModel.removeFromSelection(recordID);
				}
			}
		}

		/**
		 * Removes each ID from the remote table, and, when cm is set, from the layer selection and
		 * the highlight model. It then stores the ID list so the next selection event can clear
		 * these IDs.
		 */
		public void selectedRecordsRemoved(SelectedRecordsRemovedEvent event) {
			System.out.println("MyDataGridTableAdapter.selectedRecordsRemoved()");
			if (isEditable()) {
				EditableTableCachedRT editableRT = (EditableTableCachedRT) remoteTable;
				editableRT.setInEditMode();
				int recId = 0;
				modifyingTable = true;
				System.out.println("Instance=" + GridView.this.hashCode() + " Thread=" + Thread.currentThread() + "modifyingTable==" + modifyingTable);
				System.out.println("whats the number==" + event.getRecordIDs().size());
				System.out.flush();

				for (int i = 0; i < event.getRecordIDs().size(); i++) {
					recId = event.getRecordIDs().get(i);
					System.out.println("Selected records, remove RECORD recID = " + recId);
					System.out.flush();

					recordRemovedFromUser = recId;
					editableRT.removeRecord(recId);
					//Highlight (selection should be empty) 
					if (cm != null) {
						SelectionCollection selModel = ((Layer)cm).getSelectionModel();
						selModel.removeFromSelection(recId);
						dataGrid.getCollectionModel().getHighlightModel().removeFromSelection(recId);
					}
				}
				
				selRecordsRemovedFromUser = event.getRecordIDs();
				modifyingTable = false;
				System.out.println("After FOR  Thread=" + Thread.currentThread() + "modifyingTable==" + modifyingTable);
			}
		}

	}

	/**
	 * Registered with the grid only in collection-model mode, where tb is set.
	 */
	private DataGridTransferHandlerListener thl = new DataGridTransferHandlerListener();

	/**
	 * Hands drag and drop to the browser's contents transfer handler, with tb as the component;
	 * import checks and imports return false on any exception, and print a stack trace for
	 * anything other than IllegalArgumentException.
	 */
	class DataGridTransferHandlerListener implements TransferHandlerListener {

		public void dataExported(DataExportedEvent e) {
			tb.getContentsComponentTransferHandler().exportDone(tb, e.getData(), e.getAction());
		}

		public boolean dataImportAllowed(DataImportAllowedEvent e) {
			try {
				return tb.getContentsComponentTransferHandler().canImport(tb, e.getFlavors());
			} catch (IllegalArgumentException iae) {
				return false;
			} catch (Throwable t) {
				t.printStackTrace();
				return false;
			}
		}

		public boolean dataImported(DataImportedEvent e) {
			try {
				return tb.getContentsComponentTransferHandler().importData(tb, e.getTransferable());
			} catch (IllegalArgumentException iae) {
				return false;
			} catch (Throwable t) {
				t.printStackTrace();
				return false;
			}
		}

		public Transferable transferableCreated(TransferableCreatedEvent e) {
			return tb.getContentsComponentTransferHandler().createTransferable(tb);
		}

	}
}
