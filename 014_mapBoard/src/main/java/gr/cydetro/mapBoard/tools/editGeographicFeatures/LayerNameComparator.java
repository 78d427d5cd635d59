package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;

import java.util.Comparator;

/**
 * A Comparator that compares Layers by their Name ignoring
 * case. After comparing two layer it returns compareToIgnoreCase
 * on their names.
 */
final class LayerNameComparator implements Comparator<Layer> {
    final EditorToolbar toolbar;
    
    LayerNameComparator(EditorToolbar toolbar){
        this.toolbar = toolbar;
    }
    
    @Override
    public int compare(Layer o1, Layer o2) {
        final String s1 = (o1 == null ? null : o1.getName());
        final String s2 = (o2 == null ? null : o2.getName());
        if (s1 == null) {
            return 1;
        }
        if (s2 == null) {
            return -1;
        }
        return s1.compareToIgnoreCase(s2);
    }
}
