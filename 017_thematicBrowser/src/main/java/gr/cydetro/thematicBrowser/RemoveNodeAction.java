/*
 * Asks for confirmation and then removes one node from the thematic tree, refreshing the model at
 * the node's former parent.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

class RemoveNodeAction extends ThematicAction {
    private TBTreeNode node;
    public static final String SRC_VERSION_INFO = "".intern();
    private static final String[] messages = {"".intern(), "".intern(), "".intern()};

    RemoveNodeAction(TBTreeNode tBTreeNode) {
        super(messages[0]);
        this.node = tBTreeNode;
    }

    @Override // java.awt.event.ActionListener
    public void actionPerformed(ActionEvent actionEvent) {
        TBTreeModel modelFor = this.node.getBrowser().getTreeModel();
        if (modelFor == null) {
            // Without a tree model there is nothing to reload, so the action fails with a
            // RuntimeException instead of showing a dialog.
            throw new RuntimeException(messages[2]);
        }
        // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE. The result 0
        // means the first button, YES, was picked, and NO is the default button.
        if (JOptionPane.showOptionDialog(modelFor.tree.getOwnerComponent(), BundleMessages.getMessage(messages[1]), this.node.getName(), 0, 3, null, new Object[]{BundleMessages.YES, BundleMessages.NO}, BundleMessages.NO) == 0) {
            // The parent is captured before the node is detached, because the reload must target
            // the branch that lost the child.
            TreeNode parent = this.node.getParent();
            this.node.removeFromParent();
            modelFor.reload(parent);
        }
    }
}
