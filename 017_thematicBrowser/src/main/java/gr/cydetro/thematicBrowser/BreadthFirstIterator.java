package gr.cydetro.thematicBrowser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterates over the visible nodes of a subtree, the root first, then level by level.
 */
class BreadthFirstIterator implements Iterator {
    protected List nodes = new ArrayList();
    private int next;

    BreadthFirstIterator(TBTreeNode root) {
        addNodes(root);
    }

    /**
     * Collects the nodes of the subtree; only visible children are followed.
     */
    protected void addNodes(TBTreeNode root) {
        // The list doubles as the queue. Nodes appended while looping are reached by the same
        // index, so each level follows the previous one.
        nodes.add(root);
        for (int i = 0; i < nodes.size(); i++) {
            TBTreeNode node = (TBTreeNode) nodes.get(i);
            for (int c = 0, n = node.getChildCount(); c < n; c++) {
                nodes.add(node.getChildAt(c));
            }
        }
    }

    public boolean hasNext() {
        return next < nodes.size();
    }

    /**
     * Walks a snapshot taken at construction. Later changes to the tree are not seen.
     */
    public Object next() {
        if (next >= nodes.size()) {
            throw new NoSuchElementException();
        }
        return nodes.get(next++);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
