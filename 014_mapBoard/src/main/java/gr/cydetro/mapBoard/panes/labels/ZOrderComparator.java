/*
 * Orders layers ascending by z-order; the MapLabels reference is stored but compare never uses it.
 */
package gr.cydetro.mapBoard.panes.labels;

import gr.cydetro.map.model.Layer;

import java.util.Comparator;

final class ZOrderComparator implements Comparator<Layer> {
    final MapLabels labels;
        ZOrderComparator(MapLabels al) {
            labels = al;
        }

        public int compare(Layer layer, Layer layer1) {
           return(layer.getZOrder() - layer1.getZOrder());
        }
    }
