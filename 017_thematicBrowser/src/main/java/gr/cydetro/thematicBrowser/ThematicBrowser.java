package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.infoService.Message;
import gr.cydetro.infoService.MessageConsumer;
import gr.cydetro.infoService.MessageProducer;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.CyclicSourceDefinitionException;
import gr.cydetro.map.model.collection.DynamicCollection;
import gr.cydetro.map.model.collection.Filter;
import gr.cydetro.map.model.collection.SpatialFilter;
import gr.cydetro.map.model.collection.TableFilter;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.viewing.GestureListener;
import gr.cydetro.mapBoard.editing.EditShape;
import gr.cydetro.mapBoard.event.MapBoardSelectionShapeListener;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.mapViewer.MapViewerListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The thematic browser of a channel: the tree of its layers, groups and
 * viewmarks, the contents of the selected nodes, a free-text search and the
 * buttons that act on the selected layer. It follows the map of the channel
 * while the channel is active.
 */
public class ThematicBrowser extends JPanel implements MessageProducer, MessageConsumer {

    /** Steers the decompiled code; stays 0. */
    static int mode = 0;
    /** Steers the older generation of files; stays 0. */
    static int controlFlag = 0;

    /** Name of the file of the channel's local data, in the channel's folder. */
    static final String LOCAL_DATA_FILE = "thematicBrowser.dat";

    final AbstractChannel channel;
    final AbstractChannel context;

    final TBTree tree;
    final JTextField contentsField;
    final JScrollPane component;
    final ContentPanel contentPanel;
    final NonOptimizedPanel panel;
    final DividerSplitPane splitPane;
    final ContentsList contentsList;
    final JScrollPane contentsScroll;
    final FindPanel findPanel;
    final BrowserPanel browserPanel;
    final ControlPanel controlPanel;

    JDialog dialog;
    final Action dialogAction;
    float pendingDividerLocation = -1;
    boolean browsingEnabled = true;
    boolean toggled = true;
    private boolean modified;

    final MapEventHandler mapBoardActionListener;
    final MapBoardSelectionShapeListener selectionShapeListener;
    final ViewSelectionHandler viewSelectionListener;
    final PropertyChangeListener propertyChangeListener;
    final GestureListener gestureListener;
    final GestureListener gestureHandler;
    final MapViewerListener mapViewerListener;
    final RefreshTimer updateTimer;

    /** The sources of the selected nodes. */
    final DynamicCollection selectionCollection = new DynamicCollection();
    /** The selection, filtered by the shapes selected on the map. */
    final DynamicCollection filteredCollection = new DynamicCollection();
    /** The filtered selection, limited to the map's view while the view is selected. */
    final DynamicCollection mapView = new DynamicCollection();
    /** The filter of the map's view. */
    SpatialFilter spatialFilter;
    /** The selection shapes drawn on the map and the source that keeps their filters. */
    final ArrayList<EditShape> shapes = new ArrayList<EditShape>();
    final ShapeSource shapeSource;
    boolean updatePending;

    /** The collection shown in the contents list. */
    private DynamicCollection shownCollection;
    /** The node whose filter limits the working collection, or null. */
    private CollectionNode filteredNode;

    private final ArrayList<MessageConsumer> messageConsumers = new ArrayList<MessageConsumer>();
    private BrowserFileChooser fileChooser;

    public ThematicBrowser(GeoChannel ch) {
        super(new BorderLayout());
        channel = ch;
        // Channel and context are the same channel.
        context = ch;

        try {
            // Chains the collections: mapView draws on filteredCollection, which draws on
            // selectionCollection; the contents start at the end of the chain.
            filteredCollection.addSource(selectionCollection);
            mapView.addSource(filteredCollection);
        } catch (CyclicSourceDefinitionException ex) {
            ex.printStackTrace();
        }
        shownCollection = mapView;

        tree = new TBTree(this);
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        component = new JScrollPane(tree);
        tree.addMouseListener(new MessageHoverListener(this));
        contentPanel = new ContentPanel(this);
        // The content panel sits in the row header, to the left of the tree's rows.
        component.setRowHeaderView(contentPanel);

        contentsField = new JTextField();
        contentsField.setEditable(false);
        contentsList = new ContentsList(this);
        contentsScroll = new JScrollPane(contentsList);
        contentsList.addMouseListener(new MessageTipListener(this));
        JPanel contentsPanel = new JPanel(new BorderLayout());
        contentsPanel.add(contentsField, BorderLayout.NORTH);
        contentsPanel.add(contentsScroll, BorderLayout.CENTER);

        splitPane = new DividerSplitPane(this, JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(component);
        splitPane.setBottomComponent(contentsPanel);
        // The tree gets 60% of any space gained or lost on resize.
        splitPane.setResizeWeight(0.6);
        splitPane.setDividerLocation(0.6);

        panel = new NonOptimizedPanel(this);
        panel.setLayout(new BorderLayout());
        panel.add(splitPane, BorderLayout.CENTER);

        findPanel = new FindPanel(this);
        controlPanel = new ControlPanel(this);
        browserPanel = new BrowserPanel(this);

        JPanel north = new JPanel(new BorderLayout());
        north.add(findPanel, BorderLayout.CENTER);
        north.add(controlPanel, BorderLayout.EAST);
        add(north, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);

        dialogAction = new DialogAction(this);

        mapBoardActionListener = new MapEventHandler(this);
        selectionShapeListener = new SelectionShapeHandler(this);
        viewSelectionListener = new ViewSelectionHandler(this);
        propertyChangeListener = new LayerChangeListener(this);
        gestureListener = new GestureRefreshListener(this, true);
        gestureHandler = new GestureRefreshListener(this, false);
        mapViewerListener = new ViewChangeListener(this);
        updateTimer = new RefreshTimer(this);
        shapeSource = new ShapeSource(this);
        MapViewer mapViewer = getMapViewer();
        // The view filter exists only if a map viewer with a view is there now; otherwise
        // spatialFilter stays null until access$5 sets one.
        if (mapViewer != null && mapViewer.getView() != null) {
            spatialFilter = new ViewIntersectionFilter(mapViewer.getView());
        }
        selectionCollection.addCollectionListener(new ShapesChangeListener(this));

        // Without a cruiser or captain no channel repository listener is added.
        if (ch.getCruiser() != null && ch.getCruiser().getCaptain() != null) {
            ch.getCruiser().getCaptain().getChannelRepository()
                    .addChannelRepositoryListener(new ActiveChannelListener(this));
        }
    }

    //
    // channel and context
    //

    public AbstractChannel getChannel() {
        return channel;
    }

    AbstractChannel getContext() {
        return context;
    }

    /** The channel, which holds the files attached to user features. */
    AbstractChannel getCruiserSystem() {
        return channel;
    }

    /** The channel whose map the browser follows. */
    AbstractChannel getMapPanel() {
        return channel;
    }

    //
    // tree
    //

    public TBTree getTree() {
        return tree;
    }

    public TBTreeModel getTreeModel() {
        return (TBTreeModel) tree.getModel();
    }

    /**
     * Shows the given tree; its root refers back to this browser.
     */
    public void setModel(TBTreeModel model) {
        // A null model is ignored and the current tree stays.
        if (model == null) {
            return;
        }
        // Off the EDT the call is queued and returns at once; the model is set later, on the EDT.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new TreeModelSetter(this, model));
            return;
        }
        TBTreeNode root = (TBTreeNode) model.getRoot();
        // The root gets the browser before the nodes are resolved below.
        root.setBrowser(this);
        model.tree = tree;
        model.owner = this;
        // The local data file is set only with a map viewer and a channel folder; otherwise
        // location stays as it was (null for a new model).
        if (getMapViewer() != null && channel.getFolder() != null) {
            model.location = new File(channel.getFolder(), LOCAL_DATA_FILE);
        }
        tree.setModel(model);
        model.addTreeModelListener(new NewNodeListener(model));
        for (Iterator it = root.breadthFirstIteratorBypass(); it.hasNext();) {
            Object node = it.next();
            if (node instanceof ThematicLayer) {
                // resolves the layer and applies the initial check state
                ((ThematicLayer) node).getLayer();
            }
        }
        // Reloaded after the layers are resolved, so the tree shows the states just applied.
        model.reload();
        contentPanel.refresh();
        checkSelectionsOnTree();
    }

    /**
     * Returns the node of the given layer, hidden ones included, or null.
     */
    public TBTreeNode getTreeNodeFor(Layer layer) {
        // A null layer or model gives null.
        if (layer == null || getTreeModel() == null) {
            return null;
        }
        TBTreeNode root = (TBTreeNode) getTreeModel().getRoot();
        for (Iterator it = root.breadthFirstIteratorBypass(); it.hasNext();) {
            Object node = it.next();
            if (node instanceof ThematicLayer) {
                Layer l = ((ThematicLayer) node).getLayer();
                // Matched by identity, then by equal GUID, so another Layer object with the same
                // GUID also matches; a null GUID matches only by identity. The first match in
                // breadth-first order wins, so a shallower node goes before a deeper one.
                if (l == layer || (l != null && l.getGUID() != null && l.getGUID().equals(layer.getGUID()))) {
                    return (TBTreeNode) node;
                }
            }
        }
        return null;
    }

    TBTreeNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        // With several rows selected this is the first selected path.
        return path == null ? null : (TBTreeNode) path.getLastPathComponent();
    }

    /**
     * Selects the node; an already selected node (the selection model toggles
     * selected paths) only gets its contents shown anew.
     */
    void selectNode(TBTreeNode node) {
        TreePath path = new TreePath(node.getPath());
        if (tree.isPathSelected(path)) {
            checkSelectionsOnTree();
        } else {
            tree.setSelectionPath(path);
        }
        tree.scrollPathToVisible(path);
    }

    /** Checks the given layer. */
    void selectLayer(ThematicLayer layer) {
        selectLayer(layer, false);
    }

    /**
     * Checks the given layer; when only is true every other layer is unchecked.
     */
    void selectLayer(ThematicLayer layer, boolean only) {
        // The others are unchecked first, then the layer is checked, so this layer ends up checked
        // even if it was checked before.
        if (only) {
            TBTreeNode root = (TBTreeNode) getTreeModel().getRoot();
            for (Iterator it = root.breadthFirstIterator(); it.hasNext();) {
                Object node = it.next();
                if (node instanceof ThematicLayer && node != layer) {
                    ((ThematicLayer) node).setChecked(false);
                }
            }
        }
        layer.setChecked(true);
        tree.repaint();
    }

    void refreshTBTree(TBTreeNode node) {
        getTreeModel().reload(node);
        checkSelectionsOnTree();
    }

    /**
     * Shows the contents of the selected nodes: their sources become the
     * sources of the selection collection.
     */
    void checkSelectionsOnTree() {
        ArrayList<TBTreeNode> nodes = new ArrayList<TBTreeNode>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                nodes.add((TBTreeNode) paths[i].getLastPathComponent());
            }
        }
        // Each selected node gives at most one source; a node of none of the three kinds gives
        // none but still counts as selected.
        ArrayList<CollectionModel> sources = new ArrayList<CollectionModel>();
        for (TBTreeNode node : nodes) {
            CollectionModel source = null;
            if (node instanceof CollectionSource) {
                source = ((CollectionSource) node).getSource();
            } else if (node instanceof FeaturemarkGroup) {
                source = ((FeaturemarkGroup) node).items;
            } else if (node instanceof ViewmarkGroup) {
                source = ((ViewmarkGroup) node).items;
            }
            // A source reached through two nodes is added once.
            if (source != null && !containsSame(sources.toArray(), source)) {
                sources.add(source);
            }
        }
        // sources are told apart by identity: arrays of equal contents are still other sources
        CollectionModel[] old = selectionCollection.getSources();
        // Stale sources are removed first, then new ones added; sources in both lists are neither
        // removed nor added again.
        for (int i = 0; old != null && i < old.length; i++) {
            if (!containsSame(sources.toArray(), old[i])) {
                selectionCollection.removeSource(old[i]);
            }
        }
        for (CollectionModel source : sources) {
            if (!containsSame(selectionCollection.getSources(), source)) {
                try {
                    selectionCollection.addSource(source);
                } catch (CyclicSourceDefinitionException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Unlike sources, filters are compared with equals, through contains.
        ArrayList<TableFilter> filters = new ArrayList<TableFilter>();
        for (TBTreeNode node : nodes) {
            if (node instanceof FilterHolder) {
                Filter f = ((FilterHolder) node).getFilter();
                if (f instanceof TableFilter) {
                    filters.add((TableFilter) f);
                }
            }
        }
        // Walks backwards so that removing a filter does not shift the indices still to visit.
        for (int i = selectionCollection.getTableFilterCount() - 1; i >= 0; i--) {
            TableFilter f = selectionCollection.getTableFilter(i);
            if (!filters.contains(f)) {
                selectionCollection.removeTableFilter(f);
            }
        }
        for (TableFilter f : filters) {
            if (!selectionCollection.hasFilter(f)) {
                selectionCollection.addTableFilter(f);
            }
        }
        // With nothing selected the shown collection stays as it was, so search results keep
        // showing.
        if (!nodes.isEmpty()) {
            shownCollection = mapView;
        }
        // The contents are not shown here but when the refresh timer fires, through showContents.
        updateTimer.restart(shownCollection, nodes);
    }

    /**
     * An identity test; a null array contains nothing.
     */
    private static boolean containsSame(Object[] array, Object o) {
        for (int i = 0; array != null && i < array.length; i++) {
            if (array[i] == o) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the given collection in the contents list, after the refresh timer fired.
     */
    void showContents(CollectionModel model, ArrayList<TBTreeNode> nodes) {
        // A dirty collection is recalculated, on the calling thread, before it is shown.
        if (model instanceof DynamicCollection && ((DynamicCollection) model).isDirty()) {
            ((DynamicCollection) model).recalculate();
        }
        contentsList.getListModel().setCollectionModel(model);
        // The field names the node only for a single selection; none or several clear it.
        if (nodes != null && nodes.size() == 1) {
            contentsField.setText(nodes.get(0).getName());
        } else {
            contentsField.setText("");
        }
        if (model instanceof DynamicCollection) {
            findPanel.updateForCollection((DynamicCollection) model);
        }
        // Showing contents always enables browsing again.
        setBrowsingEnabled(true);
    }

    /** Recalculates the contents after the map or the shapes changed. */
    void refresh() {
        updateTimer.restart(shownCollection, selectedNodes());
    }

    /** Recalculates the contents after the map's view changed. */
    void refreshView() {
        // The view filter is told it changed before the refresh, so mapView is worked out again
        // for the new view; without a filter only the refresh runs.
        if (spatialFilter != null) {
            mapView.filterChanged(spatialFilter);
        }
        refresh();
    }

    private ArrayList<TBTreeNode> selectedNodes() {
        ArrayList<TBTreeNode> nodes = new ArrayList<TBTreeNode>();
        TreePath[] paths = tree.getSelectionPaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            nodes.add((TBTreeNode) paths[i].getLastPathComponent());
        }
        return nodes;
    }

    /**
     * Sets the filter of the map's view; null removes it (the view was deselected).
     */
    static void access$5(ThematicBrowser browser, SpatialFilter filter) {
        // A null filter removes the current one from mapView, but spatialFilter still holds it, so
        // refreshView keeps notifying it.
        if (filter == null) {
            browser.mapView.removeSpatialFilter(browser.spatialFilter);
        } else {
            browser.spatialFilter = filter;
            browser.mapView.addSpatialFilter(filter);
        }
        browser.refresh();
    }

    /** The selection shape was deselected: its filter no longer applies. */
    void deselectShape(EditShape shape) {
        // Walks backwards because filters are removed on the way; every filter of the shape goes,
        // compared by identity.
        for (int i = filteredCollection.getSpatialFilterCount() - 1; i >= 0; i--) {
            SpatialFilter f = filteredCollection.getSpatialFilter(i);
            if (f.getView() == shape) {
                filteredCollection.removeSpatialFilter(f);
            }
        }
        refresh();
    }

    /** The selection shape was thrown away. */
    void discardShape(EditShape shape) {
        // The shape is dropped first, then its filters; deselectShape does the refresh.
        shapes.remove(shape);
        updatePending = true;
        deselectShape(shape);
    }

    //
    // working collection and filters
    //

    /**
     * The collection the browser works on: the one of the filtered node while
     * a filter applies, else the one shown in the contents list.
     */
    public DynamicCollection getWorkingCollection() {
        // A filtered node without a collection falls back to the shown collection, while
        // isWorkingCollectionActive still returns true.
        if (filteredNode != null && filteredNode.getCollection() != null) {
            return filteredNode.getCollection();
        }
        return shownCollection;
    }

    /** Shows the given collection (e.g. the results of a search) instead of the selection. */
    void setWorkingCollection(DynamicCollection dc) {
        // null goes back to the view-limited selection; the empty node list clears the contents
        // field when shown.
        shownCollection = dc == null ? mapView : dc;
        updateTimer.restart(shownCollection, new ArrayList<TBTreeNode>());
    }

    /** Whether a filter limits the working collection. */
    boolean isWorkingCollectionActive() {
        return filteredNode != null;
    }

    void applyFilter(CollectionNode node) {
        // Only repaints; the list keeps the collection it shows.
        filteredNode = node;
        contentsList.repaint();
    }

    /**
     * Removes the filter of the filtered node.
     *
     * @param repaint repaint the contents afterwards
     * @return whether there was a filter to remove
     */
    boolean removeFilter(boolean repaint) {
        if (filteredNode == null) {
            return false;
        }
        filteredNode = null;
        if (repaint) {
            contentsList.repaint();
        }
        return true;
    }

    CollectionNode getFilteredNode() {
        return filteredNode;
    }

    /**
     * Adds to the list the nodes whose contents are sources of the collection.
     */
    ArrayList<TBTreeNode> collectNodes(DynamicCollection collection, ArrayList<TBTreeNode> list) {
        TBTreeNode root = (TBTreeNode) getTreeModel().getRoot();
        for (Iterator it = root.breadthFirstIteratorBypass(); it.hasNext();) {
            TBTreeNode node = (TBTreeNode) it.next();
            CollectionModel source = node instanceof CollectionSource ? ((CollectionSource) node).getSource() : null;
            // Nodes already in the list are skipped, so the caller's entries are kept and none is
            // added twice.
            if (source != null && collection.hasSource(source) && !list.contains(node)) {
                list.add(node);
            }
        }
        return list;
    }

    /** A collection shown by the browser changed. */
    void updateColls(DynamicCollection collection) {
        // Only the collection the list shows is set on it again; every collection updates the find
        // panel.
        if (collection == contentsList.getListModel().getCollectionModel()) {
            contentsList.getListModel().setCollectionModel(collection);
        }
        findPanel.updateForCollection(collection);
    }

    ContentsList getContentsList() {
        return contentsList;
    }

    /** The transfer handler of the contents list (copy, paste and drag of its items). */
    ContentsTransferHandler getContentsComponentTransferHandler() {
        return (ContentsTransferHandler) contentsList.getTransferHandler();
    }

    /**
     * Whether all items are shown rather than only those of the working
     * collection: while a filter applies the contents show the whole domain
     * and set the working items apart.
     */
    boolean isShowAllEnabled() {
        return isWorkingCollectionActive();
    }

    /** The feature selected first in the contents list (a link's feature resolved in the map), or null. */
    GeographicFeature getGeographicFeature() {
        Object item = contentsList.getSelectedValue();
        if (item instanceof GeographicFeatureLink) {
            return ((GeographicFeatureLink) item).getGeographicFeature(contentsList.getMap());
        }
        return item instanceof GeographicFeature ? (GeographicFeature) item : null;
    }

    Comparator getComparator() {
        return TBTreeNode.objectComparator;
    }

    //
    // user interaction
    //

    BrowserFileChooser getFileChooser() {
        // Created on first use and reused afterwards.
        if (fileChooser == null) {
            fileChooser = new BrowserFileChooser();
        }
        return fileChooser;
    }

    /**
     * Asks for a name; returns null when cancelled.
     */
    String promptForName(TBTreeNode node, String prompt) {
        // The node's name is the dialog's title, not a preset answer; null, not an empty text,
        // means cancelled.
        return (String) JOptionPane.showInputDialog(this, prompt, node == null ? null : node.getName(),
                JOptionPane.QUESTION_MESSAGE, null, null, null);
    }

    /**
     * Replaces the local data of the tree with the groups read from the stream.
     */
    void loadLocalData(InputStream in) {
        TBTreeModel model = getTreeModel();
        FeaturemarkGroup local = model.getLocalDataNode();
        // The children and the items are both cleared first, so the stream replaces the local data
        // rather than adding to it.
        local.removeAllChildren();
        local.items.clear();
        local.load(in, true);
        model.reload(local);
        setModified(true);
    }

    /** Saves a viewmark of the given view in the viewmarks group. */
    public void addView(String viewString) {
        ViewmarkGroup group = getTreeModel().getViewmarkGroup();
        ContentsPane pane = new ContentsPane(this, viewString);
        group.addItem(pane);
        getTreeModel().reload(group);
        // Selecting the group shows the new viewmark; an already selected group only gets its
        // contents shown anew.
        selectNode(group);
        setModified(true);
    }

    void setBrowsingEnabled(boolean enabled) {
        browsingEnabled = enabled;
        contentsList.setEnabled(enabled);
        tree.repaint();
    }

    void setControlsEnabled(boolean enabled) {
        browserPanel.setControlsEnabled(enabled);
        tree.setEnabled(enabled);
    }

    boolean isToggled() {
        return toggled;
    }

    /** Shows or hides the contents below the tree. */
    void setToggled(boolean state) {
        toggled = state;
        splitPane.getBottomComponent().setVisible(state);
        // Revalidates so the split pane lays out again with the contents shown or hidden.
        splitPane.revalidate();
        controlPanel.repaint();
    }

    boolean isModified() {
        return modified;
    }

    void setModified(boolean state) {
        modified = state;
    }

    /** Shows the dialog of the browser's options. */
    void showDialog() {
        // dialog is null until DialogAction has run; only that action sets it.
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        // The messages switch first, so the panels and the reloaded tree read the new texts.
        // findPanel is null until the constructor has built the panels; before that only the
        // messages switch.
        BundleMessages.setLocale(l);
        if (findPanel != null) {
            findPanel.setLocale(l);
            browserPanel.setLocale(l);
            if (getTreeModel() != null) {
                getTreeModel().reload();
            }
        }
    }

    //
    // messages
    //

    public void addMessageConsumer(MessageConsumer consumer) {
        synchronized (messageConsumers) {
            // null and duplicates are ignored.
            if (consumer != null && !messageConsumers.contains(consumer)) {
                messageConsumers.add(consumer);
            }
        }
    }

    public void removeMessageConsumer(MessageConsumer consumer) {
        synchronized (messageConsumers) {
            messageConsumers.remove(consumer);
        }
    }

    public void displayMessage(Message message) {
        // The consumers are copied under the lock and called outside it, so a consumer may add or
        // remove consumers while it is called.
        for (MessageConsumer c : consumers()) {
            c.displayMessage(message);
        }
    }

    public void invalidateMessage(Message message) {
        for (MessageConsumer c : consumers()) {
            c.invalidateMessage(message);
        }
    }

    private MessageConsumer[] consumers() {
        synchronized (messageConsumers) {
            return messageConsumers.toArray(new MessageConsumer[messageConsumers.size()]);
        }
    }

    MapViewer getMapViewer() {
        // null without a cruiser or captain; callers must allow for it.
        if (channel.getCruiser() == null || channel.getCruiser().getCaptain() == null) {
            return null;
        }
        return channel.getCruiser().getCaptain().getMapViewer();
    }

    /**
     * Creates the options dialog on first use and shows it.
     */
    static final class DialogAction extends AbstractAction {
        final ThematicBrowser browser;

        DialogAction(ThematicBrowser b) {
            browser = b;
        }

        public void actionPerformed(ActionEvent e) {
            Component owner = SwingUtilities.getWindowAncestor(browser);
            // Every use builds a new dialog; adding the browser panel moves it out of any earlier
            // dialog. An owner that is not a Frame gives a dialog with no owner.
            browser.dialog = new JDialog(owner instanceof java.awt.Frame ? (java.awt.Frame) owner : null);
            browser.dialog.getContentPane().add(browser.browserPanel);
            browser.dialog.pack();
            browser.showDialog();
        }
    }
}
