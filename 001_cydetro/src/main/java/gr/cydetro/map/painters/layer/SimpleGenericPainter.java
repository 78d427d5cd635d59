package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Externalizable;

/** <p>A <code>LayerPainter</code> implementation that makes use of the three
 *     point, line and polygon painters to draw a Layer's GeographicFeatures
 *     by not calculating style itself but relying on the subpainters for it.</p>
 */
public class SimpleGenericPainter extends SimpleColorPainter
                                  implements LayerPainter, Externalizable {

    /** the painter to be used to point features */
    protected SimplePointPainter pointPainter;
    /** the painter to be used to polyline features */
    protected SimplePolyLinePainter polyLinePainter;
    /** the painter to be used to polygon features */
    protected SimplePolygonPainter polygonPainter;


    /** creates a new instance with default colors.
     */
    public SimpleGenericPainter() {
        super();
        pointPainter = new SimplePointPainter();
        polyLinePainter = new SimplePolyLinePainter();
        polygonPainter = new SimplePolygonPainter();

        setNormalOutlineColor(new Color(128, 128, 128));
        setNormalFillColor(new Color(255, 255, 192));
        setSelectedOutlineColor(new Color(255, 64, 64));
        setSelectedFillColor(new Color(255, 255, 64));
        setHighlightedOutlineColor(new Color(255, 0, 0, 128));
        setHighlightedFillColor(new Color(255, 255, 64, 128));
    }

    /** Draws a collection of GeographicFeatures in the given Graphics2D
     *  context, using the point, polyline and polygon sub-painters in turn
     *  to perform the actual drawing and to populate the RTree.
     *
     * @param layer the Layer that holds the features and defines general
     *        style
     * @param features a GeographicFeatureArray with geographic features to be
     *        drawn
     * @param highlightedCollectionModel the first CollectionModel passed on
     *        to the sub-painters
     * @param selectedCollectionModel the second CollectionModel passed on
     *        to the sub-painters
     * @param gr the Graphics2D to be drawn into
     * @param view the View that is being drawn
     * @param width passed on to the sub-painters
     * @param height passed on to the sub-painters
     * @param rtree the RTree to be populated (or null if no such need) with
     *        GeographicFeatures
     * @see gr.cydetro.map.model.geofeature.GeographicFeature
     * @see gr.cydetro.map.painters.layer.LayerPainter
     */
    public void drawGeographicFeatures(Layer layer,
                                       GeographicFeatureArray features,
                                       CollectionModel highlightedCollectionModel,
                                       CollectionModel selectedCollectionModel,
                                       Graphics2D gr,
                                       View view,
                                       double width,
                                       double height,
                                       RTree rtree) {

        pointPainter.drawGeographicFeatures(layer, features, highlightedCollectionModel,
                                            selectedCollectionModel, gr, view,
                                            width, height, rtree);

        polyLinePainter.drawGeographicFeatures(layer, features, highlightedCollectionModel,
                                               selectedCollectionModel, gr, view,
                                               width, height, rtree);

        polygonPainter.drawGeographicFeatures(layer, features, highlightedCollectionModel,
                                              selectedCollectionModel, gr, view,
                                              width, height, rtree);
    }


    // =================== "Delegation" methods ===========================
    /** @inheritDoc */
    @Override
    public void setHighlightedFillColor(Color highlightedFillColor) {
        super.setHighlightedFillColor(highlightedFillColor);
        pointPainter.setHighlightedFillColor(highlightedFillColor);
        polyLinePainter.setHighlightedFillColor(highlightedFillColor);
        polygonPainter.setHighlightedFillColor(highlightedFillColor);
    }

    /** @inheritDoc */
    @Override
    public void setHighlightedOutlineColor(Color highlightedOutlineColor) {
        super.setHighlightedOutlineColor(highlightedOutlineColor);
        pointPainter.setHighlightedOutlineColor(highlightedOutlineColor);
        polyLinePainter.setHighlightedOutlineColor(highlightedOutlineColor);
        polygonPainter.setHighlightedOutlineColor(highlightedOutlineColor);
    }

    /** @inheritDoc */
    @Override
    public void setNormalFillColor(Color fillColor) {
        super.setNormalFillColor(fillColor);
        pointPainter.setNormalFillColor(fillColor);
        polyLinePainter.setNormalFillColor(fillColor);
        polygonPainter.setNormalFillColor(fillColor);
    }

    /** @inheritDoc */
    @Override
    public void setNormalOutlineColor(Color outlineColor) {
        super.setNormalOutlineColor(outlineColor);
        pointPainter.setNormalOutlineColor(outlineColor);
        polyLinePainter.setNormalOutlineColor(outlineColor);
        polygonPainter.setNormalOutlineColor(outlineColor);
    }

    /** @inheritDoc */
    @Override
    public void setSelectedFillColor(Color selectedFillColor) {
        super.setSelectedFillColor(selectedFillColor);
        pointPainter.setSelectedFillColor(selectedFillColor);
        polyLinePainter.setSelectedFillColor(selectedFillColor);
        polygonPainter.setSelectedFillColor(selectedFillColor);
    }

    /** @inheritDoc */
    @Override
    public void setSelectedOutlineColor(Color selectedOutlineColor) {
        super.setSelectedOutlineColor(selectedOutlineColor);
        pointPainter.setSelectedOutlineColor(selectedOutlineColor);
        polyLinePainter.setSelectedOutlineColor(selectedOutlineColor);
        polygonPainter.setSelectedOutlineColor(selectedOutlineColor);
    }

    /** @inheritDoc */
    @Override
    public void setFilled(boolean filled) {
        super.setFilled(filled);
        pointPainter.setFilled(filled);
        polyLinePainter.setFilled(filled);
        polygonPainter.setFilled(filled);
    }

    /** @inheritDoc */
    @Override
    public void setOutlined(boolean outlined) {
        super.setOutlined(outlined);
        pointPainter.setOutlined(outlined);
        polyLinePainter.setOutlined(outlined);
        polygonPainter.setOutlined(outlined);
    }

    /** @inheritDoc */
    @Override
    public void setOutlineStrokeType(int outlineStroke) {
        super.setOutlineStrokeType(outlineStroke);
        pointPainter.setOutlineStrokeType(outlineStroke);
        polyLinePainter.setOutlineStrokeType(outlineStroke);
        polygonPainter.setOutlineStrokeType(outlineStroke);
    }

    /** @inheritDoc */
    @Override
    public void setOutlineThickness(int thickness) {
        super.setOutlineThickness(thickness);
        pointPainter.setOutlineThickness(thickness);
        polyLinePainter.setOutlineThickness(thickness);
        polygonPainter.setOutlineThickness(thickness);
    }

    /** @inheritDoc */
    @Override
    public void setThicknessReferenceScale(double referenceScale) {
        super.setThicknessReferenceScale(referenceScale);
        pointPainter.setThicknessReferenceScale(referenceScale);
        polyLinePainter.setThicknessReferenceScale(referenceScale);
        polygonPainter.setThicknessReferenceScale(referenceScale);
    }

    /** @see gr.cydetro.map.painters.layer.SimplePointPainter#setCircleRadius(int) */
    public void setCircleRadius(int circleRadius) { pointPainter.setCircleRadius(circleRadius); }

    /** @see gr.cydetro.map.painters.layer.SimplePointPainter#getCircleRadius() */
    public int getCircleRadius() { return pointPainter.getCircleRadius(); }
}
