/*
 * Defines the abstract node type of the thematic browser's Swing tree. Each node carries a random
 * unique ID, a localizable name key, an icon, a visibility flag, a checked state, a string-keyed
 * property map, a growable action array with separator positions, and listener lists. Hidden
 * children are filtered out of getChildCount and getChildAt, while getRawChildAt and
 * getRawChildCount still see every child. Checking a node spreads the state to children and
 * parent, and node properties can make siblings mutually exclusive, keep one checked, or apply a
 * layer painter scheme on the browser's GeoChannel. Display updates go through the browser's
 * TBTreeModel on the event dispatch thread, and many methods branch on the static
 * ThematicBrowser.controlFlag; the comments below follow the path taken when it is 0.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.RandomGUID;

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

/**
 * Subclasses supply editability, removability, drop and paste handling, and whether children are
 * kept sorted; the base class manages state, tree structure and propagation.
 */
public abstract class TBTreeNode extends DefaultMutableTreeNode implements ThematicRenderable
{   
    /**
     * Shared default comparator returned by getComparator, which decides the sorted insertion
     * point in add and the order in resortChildren.
     */
    static Comparator<TBTreeNode> nodeComparator;
    static Comparator<Object> objectComparator;
    static Collator collator;

    /**
     * Random GUID string created in the constructor; hashCode and equals depend on it alone, and
     * clone keeps it, so a clone equals its source.
     */
    private String uniqueID;
    /**
     * Starts true in the constructor; a node set false is skipped by its parent's getChildCount
     * and getChildAt, so the JTree does not show it.
     */
    private boolean visible;
    /**
     * Raw key that getName resolves through the channel's localized resources; toString and the
     * info label use the key itself.
     */
    private String nameKey;
    private Icon icon;
    
    /**
     * Starts true; isChecked reports false only when this is false and the check-control property
     * is present.
     */
    private boolean checked = true;
    /**
     * Cached browser; getBrowser fills it lazily from the root node.
     */
    private ThematicBrowser browser;
    
    /**
     * These names are keys into the properties map and are read with getBooleanProperty or
     * getProperty; their values are set once in the static block.
     */
    public static String PROPERTY_HAS_CHECK_CONTROL;
    public static String PROPERTY_LAYER_PAINTER_SCHEME_NAME;
    public static String PROPERTY_SHOWS_CONTENTS;
    public static String PROPERTY_INITIAL_CHECK_VALUE;
    public static String PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING;
    public static String PROPERTY_FORCE_ONE_CHILD_CHECKED;
    
    /**
     * Stays null until the first addAction or insertAction; each addition copies the entries into
     * a new array one longer.
     */
    protected Action[] actions;
    /**
     * Each entry is the action count at the moment addActionSeparator ran, so it is the index of
     * the first action after that separator; insertAction's backward scan stops at the first entry
     * below the insertion index, so it expects the entries in ascending order.
     */
    private int[] actionSeparatorIndices;
    /**
     * Created by the first setProperty or setBooleanProperty; until then the getters return null
     * or false.
     */
    private HashMap<String, Object> properties;
    /**
     * Created on the first add; duplicates are skipped, and every listener is told the new state
     * at the end of setCheckedImpl.
     */
    private ArrayList<NodeStatusListener> nodeStatusListeners;
    private ArrayList<PropertyChangeListener> propertyChangeListeners;
    public static boolean defaultFlag;
    
    /**
     * Two message fragments built at class load; insertAction puts the rejected index between the
     * second and the first.
     */
    private static final String[] messageParts = { decryptString(xorChars("")),
        decryptString(xorChars("")) };

    /**
     * Runs once at class load, so the comparators and property-name constants exist before any
     * node is constructed or any property is read.
     */
    static
    {
        nodeComparator = new NodeComparator();
        objectComparator = new ObjectComparator();
        PROPERTY_HAS_CHECK_CONTROL = decryptString(xorChars(""));
        PROPERTY_LAYER_PAINTER_SCHEME_NAME = decryptString(xorChars(""));
        PROPERTY_SHOWS_CONTENTS = decryptString(xorChars(""));
        PROPERTY_INITIAL_CHECK_VALUE = decryptString(xorChars(""));
        PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING = decryptString(xorChars(""));
        PROPERTY_FORCE_ONE_CHILD_CHECKED = decryptString(xorChars(""));
    }
    
    TBTreeNode()
    {
        visible = true;
        // Each node gets a fresh ID here, so two separately built nodes with the same name are
        // still unequal.
        uniqueID = new RandomGUID(false).toString();
    }
    
    /**
     * The node has no parent yet, so getBrowser resolves from the node itself, finds no browser,
     * and the refresh steps in setName and setIcon end early.
     */
    TBTreeNode(String nameKey, Icon icon)
    {
        this();
        setName(nameKey);
        setIcon(icon);
    }
    
    public String getUniqueID()
    {
        return uniqueID;
    }
    
    @Override
    public int hashCode()
    {
        return uniqueID.hashCode();
    }
    
    /**
     * With controlFlag 0, two nodes are equal only when both are TBTreeNode instances with the
     * same uniqueID, which makes a clone equal to its original.
     */
    @Override
    public boolean equals(Object other)
    {
        boolean equal = other instanceof TBTreeNode;
        
        if (ThematicBrowser.controlFlag == 0)
        {
            if (!equal)
            {
                return false;
            }
            
            equal = uniqueID.equals(((TBTreeNode) other).uniqueID);
        }
        
        return equal;
    }
    
    /**
     * Ignores null, creates the list on first use and adds the listener only if contains finds no
     * equal listener already there; it is synchronized on the node.
     */
    public synchronized void addNodeStatusListener(NodeStatusListener nl)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if (nl == null)
        {
            return;
        }
        
        if(controlFlag == 0)
        {
            if (nodeStatusListeners == null)
            {
                nodeStatusListeners = new ArrayList<NodeStatusListener>();
            }
        }
        
        boolean contains = nodeStatusListeners.contains(nl);
        
        if(controlFlag == 0 && !contains)
        {
            nodeStatusListeners.add(nl);
        }
    }
    
    /**
     * Does nothing while no listener list has been created.
     */
    public synchronized void removeNodeStatusListener(NodeStatusListener nl)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if (nodeStatusListeners == null)
            {
                return;
            }
        }
        
        nodeStatusListeners.remove(nl);
    }
    
    /**
     * Same pattern as the node status listeners: null is ignored, the list is created lazily and
     * duplicates are skipped.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener pl)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if (pl == null)
        {
            return;
        }
        
        if(controlFlag == 0)
        {
            if (propertyChangeListeners == null)
            {
                propertyChangeListeners = new ArrayList<PropertyChangeListener>();
            }
        }
        
        boolean contains = propertyChangeListeners.contains(pl);
        
        if(controlFlag == 0 && !contains)
        {
            propertyChangeListeners.add(pl);
        }
    }
    
    /**
     * Does nothing while no property listener list has been created.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener pl)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if (propertyChangeListeners == null)
            {
                return;
            }
        }
        
        propertyChangeListeners.remove(pl);
    }

    /**
     * Stores the value, then delivers one PropertyChangeEvent to each registered listener in
     * registration order on the calling thread.
     */
    public void setProperty(String name, Object value)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        Object oldValue;
        
        if(controlFlag == 0)
        {
            if (properties == null)
            {
                properties = new HashMap<String, Object>();
            }
        }
        
        // The old value is read before the put so the event reports what was replaced, or null
        // when the name was new.
        oldValue = properties.get(name);

        properties.put(name, value);
        
        if(propertyChangeListeners != null)
        {
            // The event is built and delivered even when the new value equals the old one.
            PropertyChangeEvent event = new PropertyChangeEvent(this,
                name, oldValue, value);
            
            for (int i = 0, size = propertyChangeListeners.size(); i < size; i++)
            {
                propertyChangeListeners.get(i).propertyChange(event);
            }
        }
    }
    
    /**
     * Returns null both when no property was ever set and when this name is absent.
     */
    public Object getProperty(String name)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if (properties == null)
            {
                return null;
            }
        }
        
        return properties.get(name);
    }
    
    /**
     * Stores the shared Boolean.TRUE or Boolean.FALSE instance and fires the same kind of event as
     * setProperty.
     */
    public void setBooleanProperty(String name, boolean value)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        Object oldValue;
        Boolean booleanValue;
        
        if(controlFlag == 0)
        {
            if (properties == null)
            {
                properties = new HashMap<String, Object>();
            }
        }
        
        oldValue = properties.get(name);
        
        booleanValue = value ? Boolean.TRUE : Boolean.FALSE;
        
        properties.put(name, booleanValue);
        
        if(propertyChangeListeners != null)
        {
            PropertyChangeEvent event = new PropertyChangeEvent(this,
                name, oldValue, booleanValue);
            
            for (int i = 0, size = propertyChangeListeners.size(); i < size; i++)
            {
                propertyChangeListeners.get(i).propertyChange(event);
            }
        }
    }
    
    /**
     * Missing map or missing name both give false; a non-Boolean value stored under the name makes
     * the cast throw ClassCastException.
     */
    public boolean getBooleanProperty(String name)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        Boolean value;
        
        if(controlFlag == 0)
        {
            if (properties == null)
            {
                return false;
            }
        }
        
        value = (Boolean) properties.get(name);
        
        if(controlFlag == 0)
        {
            if(value == null)
            {
                return false;
            }
        }
        
        return value;
    }

    /**
     * The parent is captured before super detaches this node, because afterwards getParent is
     * null; a node with no parent therefore fails on parent.getBrowser.
     */
    @Override
    public void removeFromParent()
    {
        TBTreeNode parent = (TBTreeNode) getParent();
        
        super.removeFromParent();
        
        // Reloading the parent makes the JTree drop the removed row.
        parent.getBrowser().getTreeModel().reload(parent);
    }
    
    /**
     * After inserting, if this node has mutual-exclusive checking and the new child is checked,
     * every other visible position is unchecked; for a checked child inserted at index 1 among
     * three children, positions 0 and 2 are unchecked.
     */
    @Override
    public void insert(MutableTreeNode child, int index)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        super.insert(child, index);
        
        if(controlFlag == 0)
        {
            if (getBooleanProperty(PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING)
                && ((TBTreeNode) child).isChecked())
            {
                for (int i = getChildCount() - 1; i >= 0; i--)
                {
                    if (i != index)
                    {
                        ((TBTreeNode) getChildAt(i)).setCheckedImpl(false, true, false);
                    }
                }
            }
        }
    }

    /**
     * For a sorted node, a linear scan inserts the child before the first existing child that
     * compares greater; with children A and C, adding B compares B against A (not less) and then C
     * (less), so B lands at index 1.
     */
    @Override
    public void add(MutableTreeNode child)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if(isSorted() && children != null)
            {
                for (int i = 0; i < children.size(); i++)
                {
                    // A result of 0 does not count as less, so a new child goes after existing
                    // children that compare equal.
                    if(getComparator().compare(
                        (TBTreeNode) child, (TBTreeNode) children.get(i)) < 0)
                    {
                        insert(child, i);
                        return;
                    }
                }
            }
        }
        
        // Reached when the node is unsorted, has no children yet, or the new child compares
        // greater than or equal to all of them.
        insert(child, getChildCount());
    }

    /**
     * Removes every raw slot holding this exact object, hidden or not, scanning backwards so a
     * removal does not shift the slots still to visit.
     */
    @Override
    public void remove(MutableTreeNode aChild)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        for (int i = getRawChildCount() - 1; i >= 0; i--)
        {
            if(controlFlag == 0)
            {
                if(getRawChildAt(i) == aChild)
                {
                    children.removeElementAt(i);
                }
            }
            else
            {
                children.removeElementAt(i);
            }
        }
    }

    /**
     * Walks the raw children backwards so hidden ones go too, and calls removeFromParent on each
     * so the model reloads this node after every removal.
     */
    @Override
    public void removeAllChildren()
    {
        for(int i = getRawChildCount() - 1; i >= 0; i--)
        {
            ((TBTreeNode) getRawChildAt(i)).removeFromParent();
        }
    }
    
    /**
     * Orders by localized display name; any non-node argument yields 1.
     */
    public int compareTo(Object o)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if(o instanceof TBTreeNode)
            {
                return getName().compareTo(((TBTreeNode) o).getName());
            }
        }
        
        return 1;
    }
    
    /**
     * Falls back to the raw key when no browser is reachable, the browser has no channel, or the
     * channel returns null for the key.
     */
    public String getName()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if(browser == null)
            {
                getBrowser();
            }
            
            if(browser == null)
            {
                return nameKey;
            }
        }
        
        if(controlFlag == 0)
        {
            if(browser.getChannel() == null)
            {
                return nameKey;
            }
        }
        
        // The lookup uses the browser's locale, so the same key can give different names per
        // browser.
        String localizedName = browser.getChannel().
            getLocalizedResource(nameKey, browser.getLocale());
        
        if(controlFlag == 0)
        {
            if(localizedName == null)
            {
                return nameKey;
            }
        }
        
        return localizedName;
    }
    
    public String getNameKey()
    {
        return nameKey;
    }
    
    /**
     * Sets the name key, which getName() looks up as a localized resource.
     */
    public void setName(String nameKey)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if(nameKey == null || nameKey.equals(this.nameKey))
            {
                if(nameKey == this.nameKey)
                {
                    return;
                }
            }
        }
        
        this.nameKey = nameKey;
        
        if(controlFlag == 0)
        {
            // Tree model updates must run on the event dispatch thread, so from any other thread
            // the refresh is queued with invokeLater and happens after this method returns.
            if (SwingUtilities.isEventDispatchThread())
            {
                refreshDisplay();
            }
            else
            {
                SwingUtilities.invokeLater(new NodeUpdateTask(this));
            }
        }
    }
    
    /**
     * Must be called by the event dispatch thread only.
     */
    final void refreshDisplay()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if (browser == null)
            {
                getBrowser();
            }
            
            if (getParent() != null)
            {
                // The re-sort happens before the browser check, but resortChildren itself returns
                // when no browser is found.
                if(((TBTreeNode) getParent()).isSorted())
                {
                    ((TBTreeNode) getParent()).resortChildren();
                }
            }
            
            if(browser == null)
            {
                return;
            }
        }
        
        // Reloading the parent rather than this node lets the JTree pick up both the changed row
        // and any new sibling order.
        TBTreeNode parent = (TBTreeNode)
            ((controlFlag == 0) ? (getParent()) : this);
        
        TBTreeModel treeModel = browser.getTreeModel();
        
        if(controlFlag == 0)
        {
            if(parent != null)
            {
                treeModel.reload(parent);
                treeModel.nodeChanged(parent);
                
                if(controlFlag != 0)
                {
                    treeModel.reload(this);
                    treeModel.nodeChanged(this);
                }
            }
            else
            {
                treeModel.reload(this);
                treeModel.nodeChanged(this);
            }
        }
        else
        {
            treeModel.nodeChanged(this);
        }
        
        TBTreeNode selectedNode = browser.getSelectedNode();
        
        if(controlFlag == 0)
        {
            // Only the selected node's text is mirrored in the info label, so a rename of another
            // node leaves the label alone.
            if(selectedNode != this)
            {
                return;
            }
            
            selectedNode = this;
        }
           
        // now update the info label text
        selectedNode.browser.infoLabel.setText(nameKey);
    }
    
    /**
     * @return whether the user is allowed to edit <b>this</b> node.
     */
    abstract boolean isEditable();
    
    /**
     * Overridable by subclasses; nonOverrideGetIcon gives the stored icon regardless of such
     * overrides.
     */
    public Icon getIcon()
    {
        return icon;
    }
    
    /**
     * Returns the icon set on this node, bypassing any override of getIcon().
     */
    protected final Icon nonOverrideGetIcon()
    {
        return icon;
    }
    
    /**
     * The icon is stored first, so it takes effect on the next repaint even when no browser is
     * found to reload this node.
     */
    public void setIcon(Icon icon)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        this.icon = icon;
        
        if(controlFlag == 0)
        {
            if(browser == null)
            {
                getBrowser();
            }
            
            if(browser == null)
            {
                return;
            }
        }
        
        browser.getTreeModel().reload(this);
    }
    
    public boolean isVisible()
    {
        return visible;
    }
    
    /**
     * Does nothing when the value is unchanged; off the event dispatch thread it blocks the caller
     * in invokeAndWait until the update has run, and an interruption or a failure inside the task
     * is only printed.
     */
    public void setVisible(boolean enable)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if (visible == enable)
            {
                return;
            }
        }
        
        if (SwingUtilities.isEventDispatchThread())
        {
            updateVisibility(enable);
        }
        else
        {
            try
            {
                VisibilityUpdateTask task = new VisibilityUpdateTask(this, enable);
                SwingUtilities.invokeAndWait(task);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sets the flag, then, unless the parent sits directly under the model's local data node,
     * reloads the parent and recomputes the parent's own visibility, which can climb further up
     * through setVisible.
     */
    private void updateVisibility(boolean enable)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        visible = enable;
        
        if(controlFlag == 0)
        {
            if(browser == null)
            {
                getBrowser();
            }
        }
        
        if(browser == null)
        {
            return;
        }
        
        TBTreeNode parent = (TBTreeNode) getParent();
        
        if(controlFlag == 0)
        {
            if(parent != null)
            {
                if(parent.getParent() != browser.getTreeModel().getLocalDataNode())
                {
                    browser.getTreeModel().reload(parent);
                    
                    // For example, a parent with two raw children, one already hidden: hiding the
                    // other leaves a visible count of 0 and a raw count of 2, so the parent is
                    // hidden too.
                    if(parent.getChildCount() == 0)
                    {
                        if(parent.getRawChildCount() > 0)
                        {
                            // every child is hidden, so the parent is hidden too
                            parent.setVisible(false);
                            
                            return;
                        }
                    }
                    
                    // If any child is visible the parent is shown again; a parent with no raw
                    // children at all changes neither way.
                    if(parent.getChildCount() > 0)
                    {
                        parent.setVisible(true);
                    }
                    
                    return;
                }
            }
        }
        
        // Reached with no parent, or with a parent directly under the local data node; only this
        // node is reloaded then.
        browser.getTreeModel().reload(this);
    }
    
    /**
     * Maps a visible index to a raw child; with children A visible, B hidden and C visible, i
     * equal to 1 passes A (visible 0), skips B, and returns C (visible 1).
     */
    @Override
    public TreeNode getChildAt(int i)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            // The bound is checked against the raw size, and when fewer than i+1 children are
            // visible the loop ends and the raw child at i is returned.
            if(children == null || i < 0
                || i >= children.size())
            {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
        
        int visibleInd = -1;
        int realInd = -1;
        
        for (int j = 0, size = children.size(); j < size; j++)
        {
            TBTreeNode v;
            if(controlFlag == 0)
            {
                v = (TBTreeNode) children.elementAt(j);
            }
            else
            {
                return super.getChildAt(i);
            }
            
            if(v.isVisible())
            {
                visibleInd++;
            }

            realInd++;

            if(visibleInd == i)
            {
                return (TreeNode) children.elementAt(realInd);
            }
        }
        
        return super.getChildAt(i);
    }
    
    /**
     * Counts only visible children, which is the count the JTree and the propagation loops in this
     * class use.
     */
    @Override
    public int getChildCount()
    {
        int countVisible = 0;
        
        if(children != null)
        {
            for (int i = 0, size = children.size(); i < size; i++)
            {
                if(((TBTreeNode) children.elementAt(i)).isVisible())
                {
                    countVisible++;
                }
            }
        }
        
        return countVisible;
    }
    
    /**
     * These bypass the visibility filter and are used where hidden children must be included, such
     * as removal and the parent-hiding check.
     */
    TreeNode getRawChildAt(int i)
    {
        return super.getChildAt(i);
    }
    
    int getRawChildCount()
    {
        return super.getChildCount();
    }
    
    public Action[] getActions()
    {
        return actions;
    }
    
    /**
     * The first call creates a one-element array; later calls append at the end, so separator
     * indices stay valid; the same action is returned to the caller.
     */
    public Action addAction(Action action)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        Action[] temp = actions;
        if(controlFlag == 0)
        {
            if(actions == null)
            {
                actions = new Action[] { action };
                
                return action;
            }
            
            temp = new Action[actions.length + 1];
        }
        
        System.arraycopy(actions, 0, temp, 0, actions.length);
        
        temp[temp.length - 1] = action;
        
        actions = temp;
        
        return action;
    }
    
    /**
     * Rebuilds the array keeping only actions whose class is neither actionType nor a subclass of
     * it; removing every action leaves an empty array, not null.
     */
    public void removeAction(Class<?> actionType)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(actions == null)
        {
            return;
        }
        
        ArrayList<Action> temp = new ArrayList<Action>();
        
        for (int i = 0; i < actions.length; i++)
        {
            boolean assignable = actionType.isAssignableFrom(actions[i].getClass());
            
            if (controlFlag == 0 && !assignable)
            {
                temp.add(actions[i]);
            }
        }
        
        actions = temp.toArray(new Action[temp.size()]);
    }
    
    /**
     * Accepts indices from 0 to the current length (only 0 when there are no actions) and throws
     * IndexOutOfBoundsException otherwise.
     */
    public Action insertAction(int index, Action action)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if((actions == null && index != 0)
                || (actions != null && index > actions.length))
            {
                throw new IndexOutOfBoundsException(messageParts[1] + index +
                    messageParts[0]);
            }
        }
        
        Action[] temp = actions;
        if(controlFlag == 0)
        {
            if(actions == null)
            {
                actions = new Action[0];
            }
            
            temp = new Action[actions.length + 1];
        }
        
        // The two copies leave the slot at index free: the actions before it stay put and the rest
        // shift one place to the right.
        System.arraycopy(actions, 0, temp, 0, index);
        System.arraycopy(actions, index, temp, index + 1, actions.length - index);
        temp[index] = action;
        actions = temp;
        
        if(controlFlag == 0)
        {
            if(actionSeparatorIndices == null)
            {
                return action;
            }
            
            // separators at or after the insertion point move one place down
            for (int i = actionSeparatorIndices.length - 1; i >= 0; i--)
            {
                if (actionSeparatorIndices[i] >= index)
                {
                    actionSeparatorIndices[i] = actionSeparatorIndices[i] + 1;
                }
                else
                {
                    break;
                }
            }
        }
        
        return action;
    }
    
    /**
     * Appends an entry equal to the current action count, or 0 when there are none, so the
     * separator falls before the next action added; after two actions the new entry is 2.
     */
    public void addActionSeparator()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        int[] temp = actionSeparatorIndices;
        
        if(controlFlag == 0)
        {
            if (actionSeparatorIndices == null)
            {
                actionSeparatorIndices = new int[1];
            }
            else 
            {
                temp = new int[actionSeparatorIndices.length + 1];
                
                System.arraycopy(actionSeparatorIndices, 0, temp, 0, actionSeparatorIndices.length);
                
                actionSeparatorIndices = temp;
            }
        }
        else
        {
            System.arraycopy(actionSeparatorIndices, 0, temp, 0, actionSeparatorIndices.length);
            
            actionSeparatorIndices = temp;
        }
        
        if(controlFlag == 0)
        {
            if (actions != null)
            {
                actionSeparatorIndices[actionSeparatorIndices.length - 1] = actions.length;
            }
            else
            {
                actionSeparatorIndices[actionSeparatorIndices.length - 1] = 0;
            }
        }
        else
        {
            actionSeparatorIndices[actionSeparatorIndices.length - 1] = 0;
        }
    }
    
    /**
     * Returns an empty array when no separator was added; otherwise the node's own array is
     * returned, so changes by the caller affect the node.
     */
    public int[] getActionSeparatorIndices()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if (actionSeparatorIndices == null)
            {
                return new int[0];
            }
        }
        
        return actionSeparatorIndices;
    }
    
    /**
     * Clears both arrays together so no separator index is left pointing into a removed action
     * list.
     */
    public void clearActions()
    {
        actions = null;
        actionSeparatorIndices = null;
    }
    
    @Override
    public String toString()
    {
        return nameKey;
    }
    
    /**
     * With controlFlag 0, a node without the check-control property reports true whatever its
     * stored flag, so it never blocks a parent's any-child-checked test.
     */
    public boolean isChecked()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        boolean result = checked;
        
        if(controlFlag == 0)
        {
            if(!checked && getProperty(PROPERTY_HAS_CHECK_CONTROL) != null)
            {
                return false;
            }
            
            result = true;
        }
        
        return result;
    }
    
    /**
     * Full update: siblings and children are adjusted, the parent is re-evaluated, and painter and
     * listeners are notified.
     */
    public void setChecked(boolean checked)
    {
        setCheckedImpl(checked, true, true);
    }
    
    /**
     * The second argument pushes the state down to children and the third re-evaluates the parent;
     * the steps run in this order: sibling rules, children, parent, painter scheme, listeners.
     */
    protected void setCheckedImpl(boolean checked, boolean updateParents,
        boolean firePainter)
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            // Returning when the state is unchanged is what ends the mutual recursion between
            // parent and child updates, and it also means no listener is notified for a no-op
            // call.
            if(this.checked == checked)
            {
                return;
            }

            this.checked = checked;
        }
        
        TBTreeNode parent = (TBTreeNode)
            ((controlFlag == 0) ? (getParent()) : this);
            
        if(controlFlag == 0)
        {
            if(parent != null)
            {
                // In a mutually exclusive parent, checking this node unchecks every other checked
                // visible sibling without sending those changes back up to the parent.
                if (parent.getBooleanProperty(PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING)
                    && checked)
                {
                    for (int i = parent.getChildCount() - 1; i >= 0; i--)
                    {
                        TBTreeNode sibling = (TBTreeNode) parent.getChildAt(i);

                        if (sibling == this)
                        {
                            continue;
                        }

                        if (sibling.isChecked())
                        {
                            sibling.setCheckedImpl(false, true, false);
                        }
                    }
                }

                // In a parent that must keep one child checked, unchecking this node is undone
                // when no other visible sibling is checked.
                if (parent.getBooleanProperty(PROPERTY_FORCE_ONE_CHILD_CHECKED)
                    && !checked)
                {
                    boolean foundChecked = false;

                    for (int i = parent.getChildCount() - 1; i >= 0 && !foundChecked; i--)
                    {
                        TBTreeNode sibling = (TBTreeNode) parent.getChildAt(i);

                        if (sibling != this)
                        {
                            foundChecked = sibling.isChecked();
                        }
                    }

                    // no other sibling is checked, so this one stays checked
                    if (!foundChecked)
                    {
                        this.checked = true;
                    }
                }
            }
        }
        
        if(controlFlag == 0)
        {
            if (updateParents)
            {
                // A mutually exclusive node passes the new state only to children that are
                // currently checked; for example, unchecking it with children A checked and B
                // unchecked unchecks A and leaves B alone.
                if (getBooleanProperty(PROPERTY_MUTUAL_EXCLUSIVE_CHILDREN_CHECKING))
                {
                    for (int i = getChildCount() - 1; i >= 0; i--)
                    {
                        TBTreeNode child = (TBTreeNode) getChildAt(i);
                        
                        if (child.isChecked())
                        {
                            child.setCheckedImpl(checked, true, false);
                        }
                    }
                }
                else
                {
                    // Otherwise every visible child takes the same state and, through its own
                    // call, passes it to its children.
                    for (int i = getChildCount() - 1; i >= 0; i--)
                    {
                        ((TBTreeNode) getChildAt(i)).setCheckedImpl(checked,
                            true, false);
                    }
                }
            }
        }

        if(controlFlag == 0)
        {
            if (firePainter && parent != null)
            {
                // Checking a child checks the parent, and that call climbs further up without
                // pushing the state back down to the parent's other children.
                if(checked)
                {
                    parent.setCheckedImpl(true, false, true);
                }
                else
                {
                    // When unchecking, the parent is unchecked only if no visible child, this node
                    // included, still reports checked.
                    boolean anyChecked = false;

                    for (int i = parent.getChildCount() - 1; i >= 0 && !anyChecked; i--)
                    {
                        anyChecked = ((TBTreeNode) parent.getChildAt(i)).isChecked();
                    }
                    
                    if (!anyChecked)
                    {
                        parent.setCheckedImpl(false, false, true);
                    }
                }
            }
        }
        
        boolean hasPainterScheme = false;
        
        if(controlFlag == 0)
        {
            // The painter scheme applies only when the property is present, its value trimmed is
            // not empty, a browser with a channel is reachable, and the node is being checked.
            hasPainterScheme = properties != null && properties.containsKey(PROPERTY_LAYER_PAINTER_SCHEME_NAME);
        }
        
        if(hasPainterScheme)
        {
            String paintScheme = (String) getProperty(PROPERTY_LAYER_PAINTER_SCHEME_NAME);
            
            if(paintScheme == null)
            {
                paintScheme = "";
            }
            
            if(paintScheme.trim().length() > 0)
            {
                if(browser == null)
                {
                    getBrowser();
                }

                if(browser != null
                    && browser.getChannel() != null)
                {
                    if(checked)
                    {
                        ((GeoChannel) browser.getChannel()).applyLayerPainterScheme(paintScheme);
                    }
                }
            }
        }
        
        // Listeners hear the requested state after all propagation, so the children and parents
        // changed above have already notified their own listeners.
        if(nodeStatusListeners != null)
        {   
            for (int i = 0, size = nodeStatusListeners.size(); i < size; i++)
            {
                nodeStatusListeners.get(i).checkingStatusChanged(checked);
            }
        }
    }
    
    /**
     * Other nodes find a browser through getBrowser only when it has been set on their root.
     */
    void setBrowser(ThematicBrowser browser)
    {
        this.browser = browser;
    }
    
    /**
     * Returns the browser, taking it from the root node when it is not set yet.
     */
    ThematicBrowser getBrowser()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if(browser == null)
            {
                // Once cached, the browser is not looked up again, even if the node later moves
                // under a different root.
                TBTreeNode root = (TBTreeNode) getRoot();
                
                browser = root.browser;
            }
        }
        
        return browser;
    }
    
    boolean isDraggable()
    {
        return false;
    }
    
    DataFlavor getDataFlavor()
    {
        return null;
    }

    public Iterator<TBTreeNode> breadthFirstIterator()
    {
        return new BreadthFirstIterator(this);
    }

    public Iterator<TBTreeNode> breadthFirstIteratorBypass()
    {
        return new BreadthFirstBypassIterator(this);
    }
    
    abstract boolean isRemovable();
    
    public abstract int acceptDrop(DataFlavor[] flavor);
    
    public abstract boolean paste(Transferable block);
    
    public abstract boolean isSorted();
    
    /**
     * Overridable per node; add and resortChildren both use whichever comparator is returned.
     */
    public Comparator<TBTreeNode> getComparator()
    {
        return nodeComparator;
    }
    
    /**
     * Remembers which direct children are selected, sorts the raw children vector in place (hidden
     * ones included), reloads this node, then removes the recorded paths and selects the same
     * nodes through freshly built paths.
     */
    private void resortChildren()
    {
        int controlFlag = ThematicBrowser.controlFlag;
        
        ThematicBrowser browser = getBrowser();
        
        if(controlFlag == 0)
        {
            if(browser == null)
            {
                return;
            }
        }
        
        TreeSelectionModel selectionModel = browser.getTree().getSelectionModel();
        
        //save selection paths so as to restore selection
        ArrayList<TreePath> selected = new ArrayList<TreePath>();
        ArrayList<TBTreeNode> selectedNodes = new ArrayList<TBTreeNode>();
        
        for (int i = children.size() - 1; i >= 0; i--)
        {
            TreePath checkPath = new TreePath(((DefaultMutableTreeNode)
                children.get(i)).getPath());
            
            boolean isSelected = selectionModel.isPathSelected(checkPath);
            
            if(controlFlag == 0 && isSelected)
            {
                selected.add(checkPath);
                selectedNodes.add((TBTreeNode) children.get(i));
            }
        }
        
        // Sorting acts on the children vector directly, so no insert or remove runs and the check
        // rules are not reapplied.
        Collections.sort(children, getComparator());
        
        int[] newLocations = new int[children.size()];
        
        for(int i = 0; i < newLocations.length; i++)
        {
            newLocations[i] = i;
        }
        
        getBrowser().getTreeModel().reload(this);
        
        if(controlFlag == 0)
        {
            if (selectedNodes.size() > 0)
            {
                // the old paths are stale after sorting, select the nodes again
                for (int i = selected.size() - 1; i >= 0; i--)
                {
                    selectionModel.removeSelectionPath(selected.get(i));
                }
                
                for (int i = selectedNodes.size() - 1; i >= 0; i--)
                {
                    selectionModel.addSelectionPath(new TreePath(selectedNodes.get(i).getPath()));
                }
            }
        }
    }
    
    /**
     * if one of this nodes' actions is a paste action, updates
     * its status based on clipboard contents
     */
    void updatePasteAction()
    {
        // Reads the system clipboard once for each paste action found, with the tree as the
        // requestor, and enables the action only when the contents are present and the tree's
        // transfer handler can import one of their flavors.
        int controlFlag = ThematicBrowser.controlFlag;
        
        if(controlFlag == 0)
        {
            if(actions == null)
            {
                return;
            }
        }

        TBTree tree = getBrowser().getTree();

        for (int i = 0; i < actions.length; i++)
        {
            if (actions[i] instanceof PasteAction)
            {
                boolean canPaste = false;
                Transferable transferable =
                    Toolkit.getDefaultToolkit().getSystemClipboard().
                    getContents(tree);
                
                if (transferable != null)
                {
                    canPaste = tree.getTransferHandler().canImport(tree,
                        transferable.getTransferDataFlavors());
                }

                actions[i].setEnabled(canPaste);
            }
        }
    }
    
    /**
     * Copies only visible children, since it iterates with getChildCount and getChildAt, so hidden
     * branches are left out of the copy; each child clone goes in through insert, which reapplies
     * the mutual-exclusive check rule.
     */
    public TBTreeNode cloneSubTree()
    {
        TBTreeNode clone = (TBTreeNode) clone();
        
        for (int i = 0, size = getChildCount(); i < size; i++)
        {
            TBTreeNode child = (TBTreeNode) getChildAt(i);
            
            clone.insert(child.cloneSubTree(), i);
        }
        
        return clone;
    }
    
    /**
     * DefaultMutableTreeNode.clone returns a node with no parent or children, and the other fields
     * are copied shallowly, so the clone shares the properties map, actions array and listener
     * lists with the original.
     */
    @Override
    public Object clone()
    {   
        TBTreeNode clone = (TBTreeNode) super.clone();
        
        // Keeping the ID makes the clone equal to its source and gives both the same hash code.
        clone.uniqueID = uniqueID;
        
        return clone;
    }
    
    /**
     * Walks this node's subtree in breadth-first order and returns the first node whose ID
     * matches, or null when none does.
     */
    public TBTreeNode getChild(String uniqueID)
    {
        TBTreeNode child;
        
        BreadthFirstIterator iterator = new BreadthFirstIterator(this);
        
        while(iterator.hasNext())
        {
            child = iterator.next();
            
            if(child.uniqueID.equals(uniqueID))
            {
                return child;
            }
        }
        
        return null;
    }
    
    /**
     * Lets the visibility task apply a visibility change on the event dispatch thread.
     */
    static void applyVisibility(TBTreeNode node, boolean visible)
    {
        node.updateVisibility(visible);
    }
    
    // constant strings are stored masked and unmasked when the class loads
    private static char[] xorChars(String s)
    {
        char[] chars = s.toCharArray();
        
        // Only a one-character input has its character XORed with the fixed mask; empty and longer
        // inputs are returned unchanged.
        if (chars.length == 1)
        {
            chars[0] ^= 0x7d;
        }
        
        return chars;
    }
    
    /**
     * XORs each character in place with one of five fixed keys chosen by its position mod 5
     * (positions 1 and 6 share a key), then interns the result so that equal constants share one
     * String instance.
     */
    private static String decryptString(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            
            switch (i % 5)
            {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 39;
                    break;
                default:
                    key = 125;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
}
