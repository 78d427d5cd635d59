package gr.cydetro.map.model;

import java.util.NoSuchElementException;

/**
 * Ουρά που χρησιμοποιείται για την προσπέλαση κατά πλάτος των κόμβων
 * ενός χαρτογραφικού τμήματος.
 */
final class LayerQueue {

    /** Ο αριθμητής της ουράς. */
    final RegionTreeEnumeration enumeration;

    /** Η κεφαλή της ουράς. */
    QueueNode head;

    /** Η ουρά της ουράς. */
    QueueNode tail;

    /** Δημιουργεί μια άδεια ουρά. */
    LayerQueue(RegionTreeEnumeration enumer) {
        enumeration = enumer;
    }

    /** Εισάγει ένα στοιχείο στο τέλος της ουράς. */
    public void enqueue(Object object) {
        if (head == null) {
            tail = head = new QueueNode(this, object, null);
        } else {
            tail.next = new QueueNode(this, object, null);
            tail = tail.next;
        }
    }

    /** Επιστρέφει και αφαιρεί το πρώτο στοιχείο της ουράς. */
    public Object dequeue() {
        if (head != null) {
            Object returnValue = head.object;

            QueueNode returnNode = head;

            head = head.next;
            if (head == null) {
                tail = null;
            } else {
                returnNode.next = null;
            }

            return returnValue;
        }
        throw new NoSuchElementException(exceptionMessage);
    }

    /** Επιστρέφει χωρίς να αφαιρέσει το πρώτο στοιχείο της ουράς. */
    public Object firstObject() {
        if (head != null) {
            return head.object;
        }
        throw new NoSuchElementException(exceptionMessage);
    }

    /** Επαληθεύει αν η ουρά έχει στοιχεία. */
    public boolean isEmpty() {
        return head == null;
    }

    private static String exceptionMessage =
        "".intern();
}
