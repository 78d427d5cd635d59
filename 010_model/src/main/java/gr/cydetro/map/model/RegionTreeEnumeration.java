package gr.cydetro.map.model;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

final class RegionTreeEnumeration implements Enumeration {

    /** Η ουρά προς επεξεργασία. */
    protected LayerQueue queue;

    /** Δημιουργεί έναν αριθμητή με αρχικό ένα στοιχείο. */
    public RegionTreeEnumeration(Region region) {
        Vector<Region> nodeList = new Vector<Region>(1);
        nodeList.add(region);
        queue = new LayerQueue(this);
        queue.enqueue(nodeList.elements());
    }

    /** Ελέγχει αν υπάρχουν περισσότερα στοιχεία στον αριθμητή. */
    @Override
    public boolean hasMoreElements() {
        return !queue.isEmpty()
                && ((Enumeration) (queue.firstObject())).hasMoreElements();
    }

    /** Επιστρέφει το επόμενο στοιχείο του αριθμητή. */
    @Override
    public Object nextElement() {
        Enumeration enumer = (Enumeration) queue.firstObject();
        TreeNode node = (TreeNode) enumer.nextElement();

        Enumeration children = node.children();

        if (!enumer.hasMoreElements()) {
            queue.dequeue();
        }

        if (children.hasMoreElements()) {
            queue.enqueue(children);
        }
        return node;
    }
}
