package gr.cydetro.thematicBrowser;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreePath;

/**
 * The tree of the thematic browser. A click on the check box of a node checks
 * or unchecks it; the right button opens the node's menu.
 */
public class TBTree extends JTree {

    /** Time a hint of a cut-off name is shown, in ms. */
    static final int HINT_DELAY = 2000;

    final ThematicBrowser browser;
    /** The node copied last. */
    TBTreeNode transferNode;
    /** The node that takes the next paste. */
    TBTreeNode pasteTarget;
    /** The nodes cut and not pasted yet. */
    ArrayList<TBTreeNode> cutNodes;
    /** The node whose menu was shown last. */
    TBTreeNode selectedNode;
    /** Whether the last hint window was closed. */
    boolean windowClosed = true;
    private JWindow hintWindow;
    private TreePath hintPath;

    TBTree(ThematicBrowser b) {
        super(new TBTreeModel(null));
        browser = b;
        setSelectionModel(new FilteredSelectionModel(this, b));
        setCellRenderer(new CheckBoxHolder(this));
        setRootVisible(false);
        setShowsRootHandles(true);
        // Editing is limited further, per node, by isPathEditable.
        setEditable(true);
        setTransferHandler(new TreeTransferHandler(this));
        // A count of 0 stops JTree from expanding on clicks; the mouse handler expands and
        // collapses on double clicks itself.
        setToggleClickCount(0);
        TreeMouseHandler handler = new TreeMouseHandler(this);
        addMouseListener(handler);
        addMouseMotionListener(handler);
    }

    /** The component that owns the dialogs of the tree. */
    Component getOwnerComponent() {
        return browser;
    }

    @Override
    public boolean isPathEditable(TreePath path) {
        // Both the tree and the node must allow editing; the cast assumes every row is a
        // TBTreeNode.
        return super.isPathEditable(path) && ((TBTreeNode) path.getLastPathComponent()).isEditable();
    }

    /**
     * Whether the point is on the check box of its row.
     */
    boolean isOnCheckBox(TreePath path, int x) {
        // The check box is taken to sit at the left edge of the row, as wide as its preferred
        // width. Example: bounds.x 40 and a width of 16 cover x 40 to 55.
        Rectangle bounds = getPathBounds(path);
        CheckBoxHolder holder = (CheckBoxHolder) getCellRenderer();
        return bounds != null && x >= bounds.x && x < bounds.x + holder.checkBox.getPreferredSize().width;
    }

    /** Shows the whole name of a row whose name is cut off by the viewport. */
    void showHint(TreePath path) {
        // Compared by identity: only the very same path object is skipped.
        if (path == hintPath) {
            return;
        }
        hideHint();
        Rectangle bounds = getPathBounds(path);
        Rectangle visible = getVisibleRect();
        // Only a row that runs past the right edge of the visible area gets a hint. Example: a row
        // from 10 to 210 in a view ending at 180 does.
        if (bounds == null || bounds.x + bounds.width <= visible.x + visible.width) {
            return;
        }
        hintPath = path;
        JLabel label = new JLabel(((TBTreeNode) path.getLastPathComponent()).getName());
        label.setBorder(new LineBorder(getForeground()));
        hintWindow = new JWindow(SwingUtilities.getWindowAncestor(this));
        hintWindow.getContentPane().add(label);
        hintWindow.pack();
        Point p = bounds.getLocation();
        // The bounds are in tree coordinates; the window is placed in screen coordinates, over the
        // row itself.
        SwingUtilities.convertPointToScreen(p, this);
        hintWindow.setLocation(p);
        // Marked open before it is shown, so hideHint will dispose it.
        windowClosed = false;
        hintWindow.setVisible(true);
        // Each hint gets its own one-shot timer of HINT_DELAY ms, bound to this window.
        Timer t = new Timer(HINT_DELAY, new CloseWindowListener(this, hintWindow));
        t.setRepeats(false);
        t.start();
    }

    void hideHint() {
        // Only a window still open is disposed; hintPath is reset either way, so the next move can
        // show a hint again.
        if (hintWindow != null && !windowClosed) {
            hintWindow.dispose();
            windowClosed = true;
        }
        hintPath = null;
    }

    /**
     * Checks nodes, opens menus and shows the hints of the tree.
     */
    static final class TreeMouseHandler extends MouseAdapter {
        final TBTree tree;

        TreeMouseHandler(TBTree t) {
            tree = t;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // Any press hides the hint first.
            tree.hideHint();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path == null) {
                return;
            }
            // Both the platform's popup trigger and a plain right button open the menu; it is
            // built by its own thread, off the EDT, and the wait cursor is set here.
            if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                tree.browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Thread t = new PopupMenuThread(tree, e.getX(), e.getY());
                t.setPriority(Thread.NORM_PRIORITY);
                t.start();
            } else if (tree.isOnCheckBox(path, e.getX()) && tree.browser.browsingEnabled) {
                TBTreeNode node = (TBTreeNode) path.getLastPathComponent();
                if (node.getProperty(TBTreeNode.PROPERTY_HAS_CHECK_CONTROL) != null) {
                    node.setChecked(!node.isChecked());
                    tree.repaint();
                }
            } else if (e.getClickCount() == 2) {
                if (tree.isExpanded(path)) {
                    tree.collapsePath(path);
                } else {
                    tree.expandPath(path);
                }
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Off all rows the hint is hidden; over a row it is shown only if the name is cut off.
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path == null) {
                tree.hideHint();
            } else {
                tree.showHint(path);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            tree.hideHint();
        }
    }
}
