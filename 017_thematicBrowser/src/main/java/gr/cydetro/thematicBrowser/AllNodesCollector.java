/*
 * Replaces the node-gathering step of BreadthFirstIterator with a recursive walk over raw
 * children, so each node lands in the list after all of its descendants.
 */
package gr.cydetro.thematicBrowser;

class AllNodesCollector extends BreadthFirstIterator {
    public AllNodesCollector(TBTreeNode root) {
        super(root);
    }

    @Override
    protected void addNodes(TBTreeNode node) {
        for (int i = 0, l = node.getRawChildCount(); i < l; i++) {
            addNodes((TBTreeNode)node.getRawChildAt(i));
        }
        nodes.add(node);
    }
}
