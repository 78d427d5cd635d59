/*
 * Base tree node for a thematic browser's Swing tree: it hides invisible children from the tree
 * model, keeps children in comparator order when the subclass reports itself sorted, and spreads
 * check-box state up and down the hierarchy. getChildAt and getChildCount see only visible
 * children, while getRawChildAt and getRawChildCount see all of them. The browser reference is
 * copied lazily from the root, and every model reload goes through it. Check changes run through
 * setCheckedImpl, which applies the parent's mutual-exclusion and force-one rules, recurses into
 * children and parent, may apply a layer painter scheme, and notifies NodeStatusListeners.
 * Properties sit in a lazily created map whose updates fire PropertyChangeEvents.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.GeoChannel;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class TBTreeNode extends DefaultMutableTreeNode implements ThematicRenderable {
    /**
     * Default ordering returned by getComparator, used both by sorted insertion in add and by
     * sortChildren; assigned once in the static initializer.
     */
    static Comparator<TBTreeNode> nodeComparator;
    static Comparator<Object> objectComparator;
    static Collator collator;
    /**
     * A hidden node is skipped by its parent's getChildCount and getChildAt, so the tree model
     * never reports it.
     */
    private boolean visible;
    /**
     * Raw name: getName uses it as the lookup key for a localized resource, while toString returns
     * it unchanged.
     */
    private String nameKey;
    private Icon icon;
    /**
     * Raw flag; isChecked reports false only when this is false and the node also has the
     * check-control property.
     */
    private boolean checked = true;
    /**
     * Cached by getBrowser from the root on first use; stays null until the root itself has a
     * browser.
     */
    private ThematicBrowser browser;

    /**
     * Property keys for getProperty and getBooleanProperty, filled in by the static initializer
     * when the class loads.
     */
    public static String PROPERTY_HAS_CHECK_CONTROL;
    public static String PROPERTY_LAYER_PAINTER_SCHEME_NAME;
    public static String PROPERTY_SHOWS_CONTENTS;
    public static String PROPERTY_INITIAL_CHECK_VALUE;
    public static String PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING;
    public static String PROPERTY_FORCE_ONE_CHILD_CHECKED;

    /**
     * Popup menu actions, replaced by a copy one element longer on each add or insert.
     */
    protected Action[] actions;
    /**
     * Each entry is the index in actions before which a separator sits; entries stay ascending
     * because addActionSeparator appends the current action count and insertAction shifts the
     * trailing ones.
     */
    private int[] separatorIndices;

    private HashMap<String,Object> properties;

    private ArrayList<NodeStatusListener> nodeStatusListeners;
    private ArrayList<PropertyChangeListener> propertyChangeListeners;

    /**
     * The name and icon stay null and the node starts visible and checked.
     */
    TBTreeNode() {
        visible = true;
    }

    /**
     * During construction the node usually has no parent and no browser, so the refresh and reload
     * triggered by the two setters find nothing to update.
     */
    TBTreeNode(String name, Icon icon) {
        this();
        setName(name);
        setIcon(icon);
    }

    /**
     * Null and duplicate listeners are ignored; the list is created on the first add.
     */
    public synchronized void addNodeStatusListener(NodeStatusListener l){
        if(l==null) return;
        if(nodeStatusListeners==null) nodeStatusListeners = new ArrayList<>();
        if(!nodeStatusListeners.contains(l)) nodeStatusListeners.add(l);
    }

    public synchronized void removeNodeStatusListener(NodeStatusListener l){
        if(nodeStatusListeners!=null) nodeStatusListeners.remove(l);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l){
        if(l==null) return;
        if(propertyChangeListeners==null) propertyChangeListeners = new ArrayList<>();
        if(!propertyChangeListeners.contains(l)) propertyChangeListeners.add(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l){
        if(propertyChangeListeners!=null) propertyChangeListeners.remove(l);
    }

    /**
     * Stores the value and fires an event to each listener even when the old and new values are
     * equal. The listener count is read before the loop, so a listener added by a callback is not
     * called for this event.
     */
    public void setProperty(String key, Object val){
        if(properties==null) properties = new HashMap<>();
        Object oldVal=properties.get(key);
        properties.put(key, val);
        if(propertyChangeListeners!=null){
            PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldVal, val);
            int s=propertyChangeListeners.size();
            for (int i=0; i<s; i++)
                propertyChangeListeners.get(i).propertyChange(e);
        }
    }

    public Object getProperty(String key){
        if(properties!=null) return properties.get(key);
        else return null;
    }

    /**
     * Stores the shared Boolean.TRUE or Boolean.FALSE instance, so getBooleanProperty can read it
     * back with a cast.
     */
    public void setBooleanProperty(String key, boolean val){
        if(properties==null) properties = new HashMap<>();
        Object oldVal=properties.get(key);
        Boolean val_ = val? Boolean.TRUE: Boolean.FALSE;
        properties.put(key, val_);
        if(propertyChangeListeners!=null){
            PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldVal, val_);
            int s=propertyChangeListeners.size();
            for (int i=0; i<s; i++)
                propertyChangeListeners.get(i).propertyChange(e);
        }
    }

    /**
     * A missing map or missing key gives false. A non-Boolean value stored under the key through
     * setProperty makes the cast throw ClassCastException.
     */
    public boolean getBooleanProperty(String key){
        if(properties!=null){
            Boolean val=(Boolean)properties.get(key);
            if(val!=null) return val.booleanValue();
        }
        return false;
    }

    @Override
    public void removeFromParent() {
        // The parent must be read before the base call detaches the node. A node without a parent
        // would make the reload call throw NullPointerException.
        TBTreeNode parent=(TBTreeNode)getParent();
        super.removeFromParent();
        parent.getBrowser().getTreeModel().reload(parent);
    }

    @Override
	public void insert(MutableTreeNode newChild, int childIndex) {
        // When the new child arrives checked under a mutually exclusive parent, every other child
        // is unchecked. processParent is false, so this parent keeps its own state, while the
        // siblings' own children are still updated.
        super.insert(newChild, childIndex);
        if(getBooleanProperty(PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING)){
            if(((TBTreeNode)newChild).isChecked()){
                for (int i = getChildCount() -1; i >=0; i--) {
                    if(i==childIndex) continue;
                    else
                        ((TBTreeNode)getChildAt(i)).setCheckedImpl(false, true, false);
                }
            }
        }
    }

    @Override
	public void add(MutableTreeNode newChild) {
        // Linear search for the first child that compares greater, so a child equal to existing
        // ones lands after them. Example: children B, D and new child C: B gives a result of 0 or
        // more, D gives a negative one, so C goes to index 1.
        if(isSorted()){
            if(this.children!=null){
                for (int i = 0; i < this.children.size(); i++) {
                    // insert the new node before the first child that compares greater

                    if(getComparator().compare(newChild, children.get(i))< 0){
                        insert(newChild, i);
                        return;
                    }
                }
                // the new node is not less than any child, insert it last
            }
        }
        // Reached when the node is unsorted, has no children yet, or the new child sorts last.
        insert(newChild, getChildCount());
    }

    @Override
	public void remove(MutableTreeNode aChild) {
        // Removes every entry identical to the child. The scan runs from the end so that a removal
        // never shifts an index still to be checked. super.removeFromParent also reaches this
        // method.
        int n=getRawChildCount();
        for (int i = n-1; i >=0; i--) {
            if(getRawChildAt(i)==aChild)
                children.removeElementAt(i);
        }
    }

    @Override
	public void removeAllChildren() {
        // Each child detaches through its own removeFromParent, so the tree model is reloaded once
        // per child.
        for (int i = getRawChildCount()-1; i >=0; i--) {
            ((TBTreeNode)getRawChildAt(i)).removeFromParent();
        }
    }

    public int compareTo(Object o) {
        // Compares by localized name. Any object that is not a node ranks below this one, because
        // the result is 1.
        if(o instanceof TBTreeNode)
            return getName().compareTo( ( (TBTreeNode) o).getName());
        else
            return 1;
    }

    public String getName() {
        // Looks up the key in the channel's resources for the browser locale. It falls back to the
        // raw key when there is no browser, no channel, or no resource for the key.
        if(browser==null) getBrowser();
        if(browser!=null && browser.getChannel()!=null){
            String name=browser.getChannel().getLocalizedResource(nameKey,browser.getLocale());
            if(name==null)
                return nameKey;
            else
                return name;
        }else{
            return nameKey;
        }
    }

    public String getNameKey(){
        return nameKey;
    }

    public void setName(String name) {
        if (name != null && !name.equals(nameKey) || name != nameKey) {
            nameKey = name;
            // Refreshing touches the tree model, so it runs on the event dispatch thread: directly
            // when already there, otherwise queued with invokeLater so the caller does not wait.
            if(SwingUtilities.isEventDispatchThread())
                refreshNode();
            else
                SwingUtilities.invokeLater(new RefreshNodeTask(this));
        }
    }

    final void refreshNode() {
        if(browser==null) getBrowser();
        // A new name can change this node's place among its siblings, so a sorted parent re-sorts
        // its children first.
        if(this.getParent()!=null && ( (TBTreeNode)this.getParent()).isSorted()
            )
        ( (TBTreeNode)this.getParent()).sortChildren();
        if(browser!=null){
            TBTreeNode parent = (TBTreeNode)getParent();
            TBTreeModel t=browser.getTreeModel();
            // A root node has no parent, so it reloads itself instead.
            if(parent!=null){
                t.reload(parent);
                t.nodeChanged(parent);
            }else{
                t.reload(this);
                t.nodeChanged(this);
            }
            // if this is the selected node, update contents text field
            if(browser.getSelectedNode()==this)
                browser.contentsField.setText(nameKey);
        }
    }

    abstract boolean isEditable();

    public Icon getIcon() {
        return icon;
    }

    /**
     * method for non-overriding methods so that renderer won't bail out
     * @return Icon
     */
    protected final Icon nonOverrideGetIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        // In a constructor the browser is usually still null, so no reload happens there.
        this.icon = icon;
        if(browser==null) getBrowser();
        if(browser!=null) browser.getTreeModel().reload(this);
    }

    // visibility semantics:
    // if a folder has at least one visible child, it becomes visible
    // if a folder has no more visible children, it becomes invisible
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean state) {
        // Nothing happens when the state is unchanged. Off the event dispatch thread, the call
        // blocks in invokeAndWait until the change is applied. An interruption or a failure inside
        // the task is printed and swallowed, so the state may be left unchanged.
        if(visible!=state){
            // updating tree nodes takes place in the EDT
            if(SwingUtilities.isEventDispatchThread()){
                applyVisible(state);
            }else{
                try {
                    SwingUtilities.invokeAndWait(new SetVisibleTask(this, state));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Lets SetVisibleTask apply the visibility on the EDT. */
    static void applyVisibility(TBTreeNode node, boolean state){
        node.applyVisible(state);
    }

    private void applyVisible(boolean state){
        // The field changes before the reload, so the reloaded parent already counts this node
        // with its new visibility.
        visible=state;
        if(browser==null) getBrowser();
        if(browser!=null){
            TBTreeNode parent = (TBTreeNode)getParent();
            // if the parent folder is not directly below the LocalData folder, then reload from
            // level of parent
            if(parent!=null && parent.getParent()!=
               browser.getTreeModel().getLocalDataNode()){
                // Reloads the parent and then updates the parent's own visibility, which can climb
                // further through parent.setVisible. Example: a folder with two raw children that
                // are both hidden has getChildCount 0 and getRawChildCount 2, so it hides itself.
                // An empty folder, with a raw count of 0, keeps its visibility.
                browser.getTreeModel().reload(parent);

                // if no more visible children, make invisible!
                if(parent.getChildCount()==0 && parent.getRawChildCount() > 0)
                    parent.setVisible(false);
                // make sure the folder becomes visible when one of its
                // children is visible
                else if (parent.getChildCount() > 0)
                    parent.setVisible(true);
            }else{ // reload from the level of this node
                // Reached when there is no parent, or when the parent sits directly below the
                // LocalData node; such top folders are never hidden or shown because of their
                // children.
                browser.getTreeModel().reload(this);
            }
        }
    }

    @Override
	public TreeNode getChildAt(int index) {
        // Bounds are checked against the raw child count, not the visible one.
        if(children==null || ( index<0 || index >=children.size() ) ){
            throw new ArrayIndexOutOfBoundsException();
        }else {
            int numRawChildren = children.size();
            int visibleChildIndex = -1;
            int rawChildIndex = -1;
            // Maps a visible index to a raw one; rawChildIndex always equals i. Example: raw [A
            // visible, B hidden, C visible] with index 1: after A the visible count is 0, after B
            // still 0, after C it is 1, so C is returned.
            for (int i=0; i< numRawChildren; i++){
                if(((TBTreeNode)children.elementAt(i)).isVisible())
                    visibleChildIndex++;
                rawChildIndex++;
                if(visibleChildIndex==index)
                    return (TreeNode)children.elementAt(rawChildIndex);
            }
            // Reached when the index is below the raw count but at or above the visible count; it
            // then returns the raw child at that index.
            return super.getChildAt(index);
        }
    }

    @Override
	public int getChildCount() {
        // Only visible children count, so a JTree built on this model shows only those.
        if(children==null)
            return 0;
        else{
            int count=0;
            int max = children.size();
            for (int i=0; i < max; i++) {
                if(((TBTreeNode)children.elementAt(i)).isVisible())
                    count++;
            }
            return count;
        }
    }

    /**
     * Both raw accessors bypass the visibility filter by calling the base class directly.
     */
    TreeNode getRawChildAt(int index){
        return super.getChildAt(index);
    }
    
    int getRawChildCount(){
        return super.getChildCount();
    }


    public Action[] getActions() {
        return actions;
    }

    /**
     * Returns its argument so that callers can keep the reference.
     */
    public Action addAction(Action a) {
        if (actions == null) {
            actions = new Action[1];
            actions[0] = a;
        }
        else {
            Action[] actions_ = new Action[actions.length + 1];
            System.arraycopy(actions, 0, actions_, 0, actions.length);
            actions_[actions_.length - 1] = a;
            actions = actions_;
        }
        return a;
    }

    public Action insertAction(int pos, Action a){

        // Valid positions run from 0 to the current length inclusive; with no actions yet, only 0
        // is valid.
        if( (actions==null && pos!=0) ||
            ( actions!=null && pos>actions.length) ){
            throw new IndexOutOfBoundsException(messages[0]+pos+messages[1]);
        }

        if (actions == null)
            actions = new Action[0];

        Action[] actions_ = new Action[actions.length + 1];
        System.arraycopy(actions, 0, actions_, 0, pos);
        System.arraycopy(actions, pos, actions_, pos+1, actions.length-pos);
        actions_[pos] =a;
        actions = actions_;

        // Separators at or after pos move back by one. The walk runs from the end and stops at the
        // first smaller entry, relying on the ascending order. Example: separators [1, 3] and an
        // insert at 1 give [2, 4].
        if (separatorIndices != null) {
            for (int i = separatorIndices.length - 1; i >= 0; i--){
                if(separatorIndices[i] >= pos)
                    separatorIndices[i] += 1;
                else break;
            }
        }

        return a;
    }

    public void addActionSeparator() {
        if (separatorIndices == null)
            separatorIndices = new int[1];
        else {
            int[] newSepIndices = new int[separatorIndices.length + 1];
            System.arraycopy(separatorIndices, 0, newSepIndices, 0,
                             separatorIndices.length);
            separatorIndices = newSepIndices;
        }
        // the separator follows the actions added so far
        if (actions != null)
            separatorIndices[separatorIndices.length - 1] = actions.length;
        else
            separatorIndices[separatorIndices.length - 1] = 0;
    }

    public int[] getActionSeparatorIndices() {
        // Returns an empty array instead of null. Otherwise it returns the internal array itself,
        // so a caller that writes to it changes the node.
        if (separatorIndices == null)
            return new int[0];
        return separatorIndices;
    }

    public void clearActions() {
        actions = null;
        separatorIndices = null;
    }

    @Override
	public String toString() {
        return nameKey;
    }


    public boolean isChecked() {
        // only nodes with a check control can be unchecked
        if (!checked && getProperty(PROPERTY_HAS_CHECK_CONTROL) != null)
            return false;

        return true;
    }

    public void setChecked(boolean checked_) {
        // Propagates the new state both to the children and to the parent.
        setCheckedImpl(checked_, true, true);
    }

    /**
     * help method to allow for differentiation among double- and single-check
     * nodes
     * @param checked boolean
     * @param processChildren boolean propagate the new state to the children
     * @param processParent boolean propagate the new state to the parent
     */
    protected void setCheckedImpl(boolean checked,
                                  boolean processChildren,
                                  boolean processParent) {
        // This early return also ends the recursion: a parent reached from below, or a child
        // reached from above, stops as soon as its flag already matches.
        if (this.checked == checked) // no need to process
            return;
        this.checked = checked;

        TBTreeNode parent = (TBTreeNode) getParent();

        if (parent != null) {
            // Checking a child under a mutually exclusive parent unchecks each checked visible
            // sibling, without climbing back to the parent.
            if (parent.getBooleanProperty(
                    PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING) &&
                checked) {
                for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                    TBTreeNode sibling = (TBTreeNode) parent.getChildAt(i);
                    if (sibling != this && sibling.isChecked())
                        sibling.setCheckedImpl(false, true, false);
                }
            }

            // When the unchecked node was the parent's only checked visible child, its flag is set
            // back to true. The loop stops at the first checked sibling it finds.
            if (parent.getBooleanProperty(PROPERTY_FORCE_ONE_CHILD_CHECKED) &&
                !checked) {
                // keep this node checked if no other node is checked
                boolean otherChecked = false;
                for (int i = parent.getChildCount() - 1;
                     i >= 0 && !otherChecked; i--) {
                    TBTreeNode sibling = (TBTreeNode) parent.getChildAt(i);
                    if (sibling != this)
                        otherChecked = sibling.isChecked();
                }

                if (!otherChecked)
                    this.checked = true;
            }
        }

        if (processChildren) {
            // With mutual exclusion on this node, only children that are currently checked take
            // the new state, so unchecked alternatives stay unchecked. Otherwise every visible
            // child takes it. Hidden children are skipped in both branches.
            if (getBooleanProperty(
                PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING)) {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    TBTreeNode child = (TBTreeNode) getChildAt(i);
                    if (child.isChecked())
                        child.setCheckedImpl(checked, true, false);
                }
            }
            else {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    TBTreeNode child = (TBTreeNode) getChildAt(i);
                    child.setCheckedImpl(checked, true, false);
                }
            }
        }

        if (processParent && parent != null) {
            // Checking always climbs to the parent. Unchecking climbs only when no visible sibling
            // is still checked. Example: siblings X and Y are both checked and X is unchecked; Y
            // keeps the parent checked.
            if (checked) {
                // a checked child makes its parent checked
                parent.setCheckedImpl(true, false, true);
            }
            else {
                // uncheck the parent if none of its children is checked
                boolean anyChecked = false;
                for (int i = parent.getChildCount() - 1;
                     i >= 0 && !anyChecked; i--) {
                    anyChecked = ((TBTreeNode) parent.getChildAt(i)).isChecked();
                }
                if (!anyChecked)
                    parent.setCheckedImpl(false, false, true);
            }
        }

        // The scheme is applied only on a check, and only when the property holds a non-blank
        // String. The channel is cast to GeoChannel, so a channel of another type throws
        // ClassCastException here.
        if(properties != null && properties.containsKey(PROPERTY_LAYER_PAINTER_SCHEME_NAME)){
            Object scheme = getProperty(PROPERTY_LAYER_PAINTER_SCHEME_NAME);
            String layerPainterSchemeName =
                scheme instanceof String ? (String) scheme : null;
            if (layerPainterSchemeName != null &&
                layerPainterSchemeName.trim().length() > 0) {
                if(browser==null) getBrowser();
                if(browser != null) {
                    if(browser.getChannel() != null && checked)
                        ((GeoChannel) browser.getChannel()).applyLayerPainterScheme(
                            layerPainterSchemeName);
                }
            }
        }

        // Each listener receives the value passed in, and the count is read once before the loop.
        if (nodeStatusListeners != null) {
            int numListeners = nodeStatusListeners.size();
            for (int i = 0; i < numListeners; i++) {
                (nodeStatusListeners.get(i)).checkingStatusChanged(checked);
            }
        }
    }

    void setBrowser(ThematicBrowser b) {
        // Normally called on the root; other nodes copy the root's browser through getBrowser.
        browser = b;
    }

    ThematicBrowser getBrowser() {
        // The root must hold a reference to the browser, otherwise concrete
        // implementations can't work.
        if(browser==null)
            browser = ((TBTreeNode)getRoot()).browser;
        return browser;
    }

    boolean isDropTarget() {
        // Subclasses that accept pasted nodes override this, and allowsCopy follows it.
        return false;
    }

    DataFlavor getDataFlavor() {
        return null;
    }

    /**
     * Return an iterator that traverses the subtree rooted at
     * this node in breadth-first order.
     *
     * @return an iterator
     */
    public Iterator breadthFirstIterator() {
        return new BreadthFirstIterator(this);
    }

    public Iterator breadthFirstIteratorBypass() {
        return new AllNodesCollector(this);
    }


    abstract boolean isDraggable();

    public abstract int acceptDrop(DataFlavor[] flavors);
    public abstract boolean paste(Transferable t);
    
    public abstract boolean isSorted();

    public Comparator getComparator(){
        // Subclasses may return another comparator; add and sortChildren both use whatever this
        // returns.
        return nodeComparator;
    }

    private void sortChildren(){

        if(getBrowser()==null) return;

        // the order of nodes is changed, so the selection must be restored afterwards
        TreeSelectionModel selectionModel = browser.getTree().getSelectionModel();

        ArrayList<TreePath> affectedPaths = new ArrayList<>();
        ArrayList<TBTreeNode> affectedNodes = new ArrayList<>();

        // The selected child paths are saved before sorting so that they can be selected again
        // after the reload.
        TreePath tp = null;
        int i = children.size() - 1;
        while(i >= 0){
            tp = new TreePath(((DefaultMutableTreeNode)children.get(i)).getPath());
            if(selectionModel.isPathSelected(tp)){
                affectedPaths.add(tp); // save as many selection paths as possible
                affectedNodes.add( (TBTreeNode) children.get(i)); // save corresponding nodes
            }
            i--;
        }

        // Sorts the raw children vector, so hidden children are placed too.
        Collections.sort(children, getComparator() );

        int[] childInd = new int[children.size()];
        for (int j=0; j<childInd.length;j++)
            childInd[j] = j;

        // fire an event that the ordering has changed
        getBrowser().getTreeModel().reload(this);


        // The saved paths are removed and then added again through the saved nodes, whose paths
        // are rebuilt after the reload.
        if(affectedNodes.size() >0){
            // remove as many selections as possible
            for (int j = affectedPaths.size() -1; j>=0; j--) {
                tp = affectedPaths.get(j);
                selectionModel.removeSelectionPath(tp);
            }
            // add selections after sorting
            for (int j = affectedNodes.size() -1; j>=0; j--) {
                DefaultMutableTreeNode treeNode = affectedNodes.get(j);
                selectionModel.addSelectionPath(new TreePath(
                    treeNode.getPath()));
            }
        }
    }

    /**
     * Brings the enabled state of the node's actions up to date before its popup menu is shown.
     */
    void updateActions(){
        updatePasteActions();
    }

    /**
     * A node that takes pasted nodes also lets its children be copied.
     */
    boolean allowsCopy(){
        return isDropTarget();
    }

    /**
     * The browser that shows this node.
     */
    ThematicBrowser getContainer(){
        return getBrowser();
    }

    /**
     * Where the help messages about this node are shown.
     */
    gr.cydetro.infoService.MessageConsumer getMessageDisplay(){
        return getBrowser();
    }

    void updatePasteActions(){
        // Requires a browser. Each PasteNodeAction is enabled only when the clipboard holds
        // content whose flavors the tree's transfer handler can import. The clipboard is read
        // again for each such action.
        if(actions!=null){
            TBTree tree = getBrowser().getTree();
            Transferable t;
            for (int i = 0; i < actions.length; i++) {
                if(actions[i] instanceof PasteNodeAction){
                    t=Toolkit.getDefaultToolkit().getSystemClipboard().getContents(tree);
                    // if there are transferable data from clipboard check whether the drop target can accept them
                    actions[i].setEnabled( t!=null &&
                                           tree.getTransferHandler().
                                           canImport(tree,
                                                     t.getTransferDataFlavors()) );
                }
            }
        }
    }





    public static final String SRC_VERSION_INFO = decryptChars(toXorChars(""));
    public static boolean verbose;

    /**
     * Text placed before and after the bad position in the IndexOutOfBoundsException thrown by
     * insertAction.
     */
    private static String[] messages = {
    	decryptChars(toXorChars("")),
    	decryptChars(toXorChars("")),
    };

    static {
        // Runs once when the class loads, before any node can read the comparators or the property
        // keys.
        nodeComparator = new NodeComparator();
        objectComparator = new ObjectComparator();
        PROPERTY_HAS_CHECK_CONTROL = decryptChars(toXorChars(""));
        PROPERTY_LAYER_PAINTER_SCHEME_NAME = decryptChars(toXorChars(""));
        PROPERTY_SHOWS_CONTENTS = decryptChars(toXorChars(""));
        PROPERTY_INITIAL_CHECK_VALUE = decryptChars(toXorChars(""));
        PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING = decryptChars(toXorChars(""));
        PROPERTY_FORCE_ONE_CHILD_CHECKED = decryptChars(toXorChars(""));
    }

    /**
     * Only a one-character input is changed, with its character XORed with 19; empty and longer
     * inputs come back unchanged.
     */
    private static char[] toXorChars(String text) {
  		char[] xcs = text.toCharArray();
  		if (xcs.length >= 2 || xcs.length == 0) {
  			return xcs;
  		}
  		xcs[0] ^= 19;
  		return xcs;
  	}

    /**
     * Changes the array in place: each character is XORed with a key chosen by its index modulo 5,
     * which is 113, 37, 24, 99 or 19 for remainders 0 to 4. For example, index 6 gives remainder 1
     * and key 37. The result is interned, so equal keys share one String instance.
     */
    private static String decryptChars(char[] cs) {
  		for (int i = 0, n = cs.length; i < n; i++) {
  			switch (i % 5) {
  			case 1:
  				cs[i] ^= 37;
  				break;
  			case 2:
  				cs[i] ^= 24;
  				break;
  			case 3:
  				cs[i] ^= 99;
  				break;
  			case 0:
  				cs[i] ^= 113;
  				break;
  			default:
  				cs[i] ^= 19;
  			}
  		}
  		return new String(cs).intern();
  	}
}
