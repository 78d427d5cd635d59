/*
 * Moves a tree node one place earlier among its siblings, then reloads the parent in the browser's
 * tree model to show the new order.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

//------------------------------------------------------------------------------
class MoveUpAction extends ThematicAction {
//------------------------------------------------------------------------------
    
    private static String actionKey = "".intern();
    private TBTreeNode node;
    
    public static final String SRC_VERSION_INFO = "".intern();
    
    public MoveUpAction(TBTreeNode n) {
        super(actionKey);  // BrowserAction(String)
        node = n;
    }
    
    public void actionPerformed(ActionEvent e) {
        TBTreeNode parent = (TBTreeNode) node.getParent();
        if (parent == null) {
            return;
        } // end if
        int index = parent.getIndex(node);
        // The first child has no earlier slot, so it stays put.
        if (index <= 0) {
            return;
        } // end if
        // After removal, inserting at index-1 puts the node before its former previous sibling;
        // for example, index 3 becomes 2.
        parent.remove(index);
        parent.insert(node, index - 1);
        node.getBrowser().getTreeModel().reload(parent);
    } // end method actionPerformed(ActionEvent)
} // end class MoveUpAction
