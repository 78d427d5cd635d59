/*
 * Holds one point's reference as its layer view plus an index, row and column; only the layer view
 * is fixed.
 */
package gr.cydetro.earthmodel.point;

class PointKey {
    final PointLayerView layerView;
    int index;
    int row;
    int column;

    PointKey(PointLayerView view, int index, int row, int column) {
        this.layerView = view;
        this.index = index;
        this.row = row;
        this.column = column;
    }
}
