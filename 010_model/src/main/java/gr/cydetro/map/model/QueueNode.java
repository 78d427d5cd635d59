package gr.cydetro.map.model;

/** Στοιχείο της ουράς. */
final class QueueNode {

    /** Το αποθηκευμένο αντικείμενο.*/
    public Object object;

    /** Το επόμενο στοιχείο στην ουρά.*/
    public QueueNode next;

    /** Η ουρά στην οποία ανήκει ο κόμβος . */
    final LayerQueue queue;

    /** Κατασκευάζει έναν κόμβο της ουράς. */
    public QueueNode(LayerQueue queue, Object object, QueueNode next) {
        this.queue = queue;
        this.object = object;
        this.next = next;
    }
}
