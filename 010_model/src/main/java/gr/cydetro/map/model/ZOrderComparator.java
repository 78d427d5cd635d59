package gr.cydetro.map.model;

import java.util.Comparator;

/** Ο ταξινομητής (Comparator) για μια λίστα επιπέδων με βάση τη θέση τους. */
final class ZOrderComparator implements Comparator<Layer> {

    final Region region;

    ZOrderComparator(Region region) {
        this.region = region;
    }

    @Override
    public int compare(Layer o1, Layer o2) {
        return o1.getZOrder() - o2.getZOrder();
    }
}
