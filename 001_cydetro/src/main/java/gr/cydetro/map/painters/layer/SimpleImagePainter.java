package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/** A <code>LayerPainter</code> implementation to deal with drawing
 *  <code>ImageGeographicFeature</code> objects in a specific Layer.
 *  It uses a BufferedImage as the contents of
 *  <code>ImageGeographicFeatures</code> objects, applies a transform
 *  to the BufferedImage so that it fits its own georeferenced space
 *  and finally draws the resulting image using the Graphics2D object.
 *  The AffineTransform is reused for all features of a call.
 */
public class SimpleImagePainter implements LayerPainter {
    /** the RenderingHints used while drawing */
    private RenderingHints renderingHints = new RenderingHints(null);

    public static final String SRC_VERSION_INFO;
    static {
        char[] strArray = ""
            .toCharArray();
        for (int i = 0, n = strArray.length; i < n; ++i) {
            strArray[i] ^= (i % 5 > 2 ? i % 5 > 3 ? 7 : 77 : i % 5 > 1 ? 44 : i % 5 > 0 ? 99 : 111);
        }
        SRC_VERSION_INFO = new String(strArray).intern();
    }

    /** Creates a SimpleImagePainter that paints ImageGeographicFeatures
     *  into a Graphics2D context.
     */
    public SimpleImagePainter() {
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
        renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
        renderingHints.put(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** Draws a collection of ImageGeographicFeatures in the given Graphics2D
     *  context and inserts their bounds into the RTree, if one is given.
     *
     * @param layer the Layer that holds the features
     * @param features a GeographicFeatureArray with geographic features to be
     *        drawn
     * @param drawOutlineCollectionModel a CollectionModel, not used by this
     *        painter
     * @param drawFillCollectionModel a CollectionModel, not used by this
     *        painter
     * @param gr the Graphics2D to be drawn into
     * @param view the View that is being drawn
     * @param width not used by this painter
     * @param height the divisor applied to a feature's bounds width when
     *        deciding on the rendering quality
     * @param rtree RTree to be populated (or null if no such need) with
     *        GeographicFeatures
     * @see gr.cydetro.map.model.geofeature.GeographicFeature
     * @see gr.cydetro.map.painters.layer.LayerPainter
     */
    public void drawGeographicFeatures(final Layer layer,
                                       final GeographicFeatureArray features,
                                       final CollectionModel drawOutlineCollectionModel,
                                       final CollectionModel drawFillCollectionModel,
                                       final Graphics2D gr,
                                       final View view,
                                       final double width,
                                       final double height,
                                       final RTree rtree) {

        final boolean skipChecks = SimpleColorPainter.skipChecks;
        final AffineTransform viewTransform = gr.getTransform();
        final AffineTransform at = new AffineTransform();
        Point2D.Double featureRealMinPoint = null;
        Point2D.Double featureRealMaxPoint = null;
        final RenderingHints oldHints = (RenderingHints) gr.getRenderingHints().clone();
        for (int i = 0; i < features.size(); i++) {
            ImageGeographicFeature feature = (ImageGeographicFeature)(features.get(i));
            if (!skipChecks && feature == null) { // Can't paint if there's no feature
                continue;
            }

            final BufferedImage img = feature.getImage();
            if (!skipChecks) {
                if (img == null) { // Can't paint if there's no image
                    continue;
                }

                // Initialize at with transformation parameters.
                at.setToTranslation(feature.getBoundsMinX(), feature.getBoundsMaxY());
                at.scale(feature.getBoundsWidth() / img.getWidth(), -feature.getBoundsHeight() / img.getHeight());
            }
            final double pixelWidth = feature.getBoundsWidth() / height / (img.getWidth() - 1);

            // Render heavily zoomed-in images with the original hints, else be fast.
            if (!skipChecks) {
                if (pixelWidth > 1.2) {
                    gr.setRenderingHints(oldHints);
                } else {
                    gr.setRenderingHints(renderingHints);
                }
            } else {
                gr.setRenderingHints(renderingHints);
            }

            final Shape rgn = features.getClip(feature);
            if (!skipChecks && rgn == null) { // don't try to clip if clipping not needed...
                gr.drawRenderedImage(img, at);
            } else {
                final Shape clip = skipChecks ? rgn : gr.getClip(); // save clip
                gr.clip(rgn);
                gr.drawRenderedImage(img, at);
                gr.setClip(clip);
                if (skipChecks) {
                    gr.drawRenderedImage(img, at);
                }
            }

            if (rtree != null) {
                if (featureRealMinPoint == null) {
                    featureRealMinPoint = new Point2D.Double();
                    featureRealMaxPoint = new Point2D.Double();
                }
                featureRealMinPoint.setLocation(feature.getBoundsMinX(), feature.getBoundsMinY());
                viewTransform.transform(featureRealMinPoint, featureRealMinPoint);
                featureRealMaxPoint.setLocation(feature.getBoundsMaxX(), feature.getBoundsMaxY());
                viewTransform.transform(featureRealMaxPoint, featureRealMaxPoint);
                rtree.insert(Math.min(featureRealMinPoint.x, featureRealMaxPoint.x),
                             Math.min(featureRealMinPoint.y, featureRealMaxPoint.y),
                             Math.max(featureRealMinPoint.x, featureRealMaxPoint.x),
                             Math.max(featureRealMinPoint.y, featureRealMaxPoint.y),
                             feature);
            }
        }
        gr.setRenderingHints(oldHints);
    }

    /** Returns the image of the given ImageGeographicFeature.
     *
     * @param layer the Layer that contains the GeographicFeature
     * @param feature the ImageGeographicFeature whose image is returned
     * @param drawFill not used by this painter
     * @param drawOutline not used by this painter
     * @param width not used by this painter
     * @param height not used by this painter
     * @return the image of the feature
     * @see gr.cydetro.map.painters.layer.LayerPainter
     * @see gr.cydetro.map.model.geofeature.GeographicFeature
     */
    public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature feature, boolean drawFill, boolean drawOutline, double width, double height) {
        return (((ImageGeographicFeature) feature).getImage());
    }
}
