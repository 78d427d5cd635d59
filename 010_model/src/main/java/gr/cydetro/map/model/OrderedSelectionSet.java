package gr.cydetro.map.model;

import java.util.ArrayList;
import java.util.HashSet;

/** Σύνολο που διατηρεί επιπλέον τη σειρά εισαγωγής των στοιχείων του. */
@SuppressWarnings("serial")
class OrderedSelectionSet extends HashSet<Object> {

    private ArrayList<Object> items = new ArrayList<Object>();

    /** Το μοντέλο επιλογής που χρησιμοποιεί τη συλλογή. */
    final DefaultLayerSelectionModel2 selectionModel;

    /** Δημιουργεί μια κενή συλλογή. */
    public OrderedSelectionSet(DefaultLayerSelectionModel2 model) {
        super();
        selectionModel = model;
    }

    @Override
    public boolean add(Object object) {
        boolean result = super.add(object);

        if (result) {
            items.add(object);
        }

        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean result = super.remove(object);

        if (result) {
            items.remove(object);
        }

        return result;
    }

    /**
     * Αποκτά το στοιχείο στη συλλογή που βρίσκεται στο αντίστοιχο σημείο.
     */
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public void clear() {
        super.clear();
        items.clear();
    }
}
