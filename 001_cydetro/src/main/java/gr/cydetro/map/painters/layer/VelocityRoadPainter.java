/*
 * Colours road polylines by a speed computed from record values and draws them onto a Graphics2D,
 * optionally only inside a time window around a time-based field's period start. The three public
 * drawGeographicFeatures overloads all end in the eleven-argument one. That method sets up one
 * stroke, skips features outside the clip, draws highlighted and selected features in their own
 * colours and passes the rest to paintSequence. paintSequence reads time, length and class values
 * from database links, divides length by time and picks green, orange or red by class-dependent
 * thresholds. Every feature that passes the clip test is also entered into the given RTree in
 * device coordinates.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.database.engine.TimeBasedField;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.AbstractMultipartPointSequence;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.RefGeographicFeature;
import gr.cydetro.map.model.rtree.RTree;
import gr.cydetro.mapDBaseWrappers.CachedRORemoteTableModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The outline settings used below (outlined, outlineThickness, outlineStroke, referenceScale and
 * the three outline colours) are not declared in this class; it adds only the field names and the
 * time bounds.
 */
public class VelocityRoadPainter extends SimplePolyLinePainter implements LayerPainter2WithTime {

    /**
     * Stored and returned for LayerPainter2WithTime; nothing else in this class reads it.
     */
    private String timestampFieldName;
    /**
     * Field whose value is the divisor of the speed and whose period start drives the time-window
     * check; while it is null nothing is drawn.
     */
    private String timeFieldName;
    /**
     * Numerator of the speed; drawing is skipped entirely while this or classFieldName is null.
     */
    private String lengthFieldName;
    /**
     * Integer-valued field whose value chooses the threshold set in paintSequence.
     */
    private String classFieldName;

    /**
     * subtract that much from the start time of the time-based field. Default:
     * show always
     */
    protected long leftBoundTimeSubtract = Long.MAX_VALUE;

    /**
     * add that much to the start time of the time-based field; from then on
     * the feature is not painted. Default: show always
     */
    protected long rightBoundTimeAdd = Long.MAX_VALUE;

    /**
     * Built once at class load by decode and used only as text around the ID and layer in the
     * error line printed by paintSequence.
     */
    private static final String[] messageParts = {decode(""), decode("")};

    /**
     * XORs each character with a key chosen by its position modulo five, so the key sequence
     * repeats every five characters, and returns the interned result.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Draws with no particular time: Long.MIN_VALUE is passed as the current time and
     * referenceScale is passed in the overlay pixel scale position.
     */
    @Override
    public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geographicFeatures,
            CollectionModel selectedGeographicFeatures, CollectionModel highlightedGeographicFeatures,
            Graphics2D g2d, View view, double pixelScale, double referenceScale, RTree rtree) {
        drawGeographicFeatures(layer, geographicFeatures, referenceScale, selectedGeographicFeatures, highlightedGeographicFeatures, g2d, view, pixelScale, referenceScale, Long.MIN_VALUE, rtree);
    }

    /**
     * Colours and draws one feature, or leaves it undrawn when a value is missing, the feature
     * falls outside the time window, or any lookup throws. The time value comes from the feature's
     * own layer link when that link has the field, else from the leaf part's link; class and
     * length are tried on the own link first, then on the part link.
     */
    private void paintSequence(Graphics2D g2d, PointSequence geographicFeature, long palirmosTimeStampMillis) {
        if (geographicFeature == null) {
            return;
        }
        g2d.setPaint(normalOutlineColor);

        LayerDatabaseLink valueLink = null;
        LayerDatabaseLink tL = null;
        LayerDatabaseLink partLink = null;
        // tableId starts as the feature's own ID but, for a referenced feature, is replaced below
        // by the leaf part's ID, so the later class and length lookups on tL also use that part
        // ID.
        int tableId = geographicFeature.getID();
        int rgbId = -1;
        if (geographicFeature.getLayer() != null) {
            tL = geographicFeature.getLayer().getDatabaseLink();
        }

        Object valRGB = null;
        if (tL != null && tL.hasField(timeFieldName)) {
            valRGB = tL.getValueAt(timeFieldName, tableId);
            valueLink = tL;
            rgbId = tableId;
        }

        // a referenced feature takes its record from the first simple part
        if (geographicFeature instanceof RefGeographicFeature) {
            // Descends through part 0 at every level until it reaches a part that is not
            // multipart; only such a leaf sets tableId and partLink, and a null or empty part ends
            // the loop with the last values kept.
            PointSequence gf = geographicFeature;
            while (gf instanceof AbstractMultipartPointSequence && ((AbstractMultipartPointSequence) gf).getNumberOfParts() > 0) {
                gf = ((AbstractMultipartPointSequence) gf).getPart(0);
                if (gf != null && !(gf instanceof AbstractMultipartPointSequence)) {
                    tableId = gf.getID();
                    partLink = (gf.getLayer() != null) ? gf.getLayer().getDatabaseLink() : null;
                }
            }
            // The part link supplies the time value only if the feature's own link did not.
            if (partLink != null && valueLink == null && partLink.hasField(timeFieldName)) {
                valRGB = partLink.getValueAt(timeFieldName, tableId);
                valueLink = partLink;
                rgbId = tableId;
            }
        }

        if (valRGB != null) {
            try {
                // check if this feature is inside bound period
                boolean outOfPeriod = false;
                // The window is checked only when at least one bound differs from Long.MAX_VALUE,
                // and each bound is tested only if it is set. Example: start 1,000,000,
                // leftBoundTimeSubtract 60,000 and time 900,000 give 900,000 < 940,000, so the
                // feature is out of period; with rightBoundTimeAdd 50,000 it is also out from
                // 1,050,000 on.
                if (leftBoundTimeSubtract != Long.MAX_VALUE || rightBoundTimeAdd != Long.MAX_VALUE) {
                    // These casts require the link holding the time value to be a
                    // CachedRORemoteTableModel whose table is a TableCachedRLT and whose field is
                    // a TimeBasedField; otherwise a ClassCastException lands in the catch below
                    // and the feature is not drawn.
                    TableCachedRLT tc = (TableCachedRLT) ((CachedRORemoteTableModel) valueLink).getTable();
                    TimeBasedField tbf = (TimeBasedField) tc.getCacheBase().getTableField(timeFieldName);
                    // The record index is found from rgbId, the ID of whichever feature supplied
                    // the time value.
                    long start = tbf.getValuePeriodStartTime(tc.getDataMap().getRecordIndex(rgbId), palirmosTimeStampMillis);
                    outOfPeriod = leftBoundTimeSubtract != Long.MAX_VALUE
                            && palirmosTimeStampMillis < start - leftBoundTimeSubtract
                            || rightBoundTimeAdd != Long.MAX_VALUE
                            && palirmosTimeStampMillis >= start + rightBoundTimeAdd;
                }

                if (!outOfPeriod) {
                    Object classValue = null;
                    if (tL != null && tL.hasField(classFieldName)) {
                        classValue = tL.getValueAt(classFieldName, tableId);
                    }
                    Object lengthValue = null;
                    if (tL != null && tL.hasField(lengthFieldName)) {
                        lengthValue = tL.getValueAt(lengthFieldName, tableId);
                    }
                    if (partLink != null) {
                        if (classValue == null && partLink.hasField(classFieldName)) {
                            classValue = partLink.getValueAt(classFieldName, tableId);
                        }
                        if (lengthValue == null && partLink.hasField(lengthFieldName)) {
                            lengthValue = partLink.getValueAt(lengthFieldName, tableId);
                        }
                    }

                    // A missing class or length value leaves the feature undrawn.
                    if (classValue == null || valRGB == null || lengthValue == null) {
                        return;
                    }
                    // The class value must be an Integer and the length and time values Doubles;
                    // any other type throws ClassCastException, which is caught below.
                    int trafficClass = (Integer) classValue;
                    // Example: length 500 over time 20 gives 25, which for class 0 or 1 exceeds
                    // 22.2 and paints green; a speed of 15 would be orange and 10 red.
                    double velocity = (Double) lengthValue / (Double) valRGB;
                    // velocity thresholds depend on the class value
                    switch (trafficClass) {
                        case 0:
                        case 1:
                            if (velocity > 22.2) {
                                g2d.setPaint(Color.GREEN);
                            } else if (velocity > 11.1) {
                                g2d.setPaint(Color.ORANGE);
                            } else {
                                g2d.setPaint(Color.RED);
                            }
                            break;
                        case 2:
                        case 3:
                            if (velocity > 16.6) {
                                g2d.setPaint(Color.GREEN);
                            } else if (velocity > 8.33) {
                                g2d.setPaint(Color.ORANGE);
                            } else {
                                g2d.setPaint(Color.RED);
                            }
                            break;
                        case 4:
                        case 5:
                        case 6:
                            if (velocity > 8.3) {
                                g2d.setPaint(Color.GREEN);
                            } else if (velocity > 4.1) {
                                g2d.setPaint(Color.ORANGE);
                            } else {
                                g2d.setPaint(Color.RED);
                            }
                            break;
                        default:
                            if (velocity > 6.9) {
                                g2d.setPaint(Color.GREEN);
                            } else if (velocity > 4.1) {
                                g2d.setPaint(Color.ORANGE);
                            } else {
                                g2d.setPaint(Color.RED);
                            }
                    }

                    g2d.draw(geographicFeature);
                }
            } catch (Throwable e) {
                // Any Throwable from the lookups, casts or drawing is printed to standard output
                // with the feature ID and layer, and the feature is skipped so the caller's loop
                // carries on with the rest.
                System.out.println(messageParts[1] + geographicFeature.getID() + messageParts[0]
                        + geographicFeature.getLayer() + " " + e.getMessage());
            }
        }
    }

    /**
     * Draws at the given overlay pixel scale with no particular time, passing Long.MIN_VALUE on.
     */
    public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geographicFeatures, double overlayPixelScale,
            CollectionModel selectedGeographicFeatures, CollectionModel highlightedGeographicFeatures,
            Graphics2D g2d, View view, double pixelScale, double referenceScale, RTree rtree) {
        drawGeographicFeatures(layer, geographicFeatures, overlayPixelScale, selectedGeographicFeatures, highlightedGeographicFeatures, g2d, view, pixelScale, referenceScale, Long.MIN_VALUE, rtree);
    }

    /**
     * Main drawing path; it does nothing unless outlining is on with a positive thickness and the
     * time, class and length field names are all set.
     */
    public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geographicFeatures, double overlayPixelScale,
            CollectionModel selectedGeographicFeatures, CollectionModel highlightedGeographicFeatures,
            Graphics2D g2d, View view, double pixelScale, double referenceScale, long provideLayerCurrentTimeMS, RTree rtree) {

        if (!outlined || outlineThickness <= 0) {
            return;
        }

        if (timeFieldName == null) {
            return;
        }

        if (classFieldName != null && lengthFieldName != null) {

            Point2D leftBottom = null;
            Point2D topRight = null;

            AffineTransform ot = g2d.getTransform();
            // A colour counts only when its alpha exceeds 5. The highlighted check uses
            // highlightedOutlineColor's alpha and the selected check uses selectedOutlineColor's;
            // a null or near-transparent colour means features of that kind are not drawn in it.
            boolean selectionTransparent = highlightedOutlineColor != null && highlightedOutlineColor.getAlpha() > 5;
            boolean outlineTransparent = normalOutlineColor != null && normalOutlineColor.getAlpha() > 5;
            boolean pieceOfOutlineTransparent = selectedOutlineColor != null && selectedOutlineColor.getAlpha() > 5;

            Shape clip = g2d.getClip();
            // Without a clip, the view bounds serve as the visible area for the intersects test.
            Rectangle2D bounds = clip == null ? view.getBounds2D() : clip.getBounds2D();

            Stroke os = g2d.getStroke();
            Stroke pieceOfTrackStroke;
            // This painter's own referenceScale wins when it is positive, else the argument is
            // used. Example: outlineThickness 2 with own referenceScale 0 and argument 1.5 gives a
            // stroke 3 wide.
            double pixelScaleLinear = this.referenceScale > 0 ? this.referenceScale : referenceScale;

            float thickness = (float) (outlineThickness * pixelScaleLinear);
            // outlineStroke 1 gives dots, 2 gives dashes and any other value a solid line. With
            // thickness 3 the dotted pattern is 1 on, 9 off, and the dashed one 12 on, 9 off.
            switch (outlineStroke) {
                case 1:
                    // dotted
                    pieceOfTrackStroke = new BasicStroke((float) thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, new float[]{(float) thickness * 1.0f / 3f, (float) thickness * 3.0f}, 0.0f);
                    break;
                case 2:
                    // dashed
                    pieceOfTrackStroke = new BasicStroke((float) thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, new float[]{(float) 4f * thickness, (float) 3f * thickness}, 0.0f);
                    break;
                default:
                    pieceOfTrackStroke = new BasicStroke((float) thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
            }

            if (pieceOfTrackStroke != null) {
                g2d.setStroke(pieceOfTrackStroke);
            }

            // Every element is cast to IPolyLine, so a feature of another type throws
            // ClassCastException here, and this method does not catch it.
            for (int i = 0; i < geographicFeatures.size(); i++) {
                IPolyLine geographicFeature = (IPolyLine) geographicFeatures.get(i);
                if (!geographicFeature.intersects(bounds)) {
                    continue;
                }

                // Highlighting takes precedence over selection, and only features that are neither
                // go through paintSequence; when normalOutlineColor is null or near transparent,
                // those features are not drawn at all.
                if (highlightedGeographicFeatures != null && highlightedGeographicFeatures.contains(geographicFeature) && selectionTransparent) {
                    g2d.setPaint(highlightedOutlineColor);
                    g2d.draw(geographicFeature);
                } else if (selectedGeographicFeatures != null && selectedGeographicFeatures.contains(geographicFeature) && pieceOfOutlineTransparent) {
                    g2d.setPaint(selectedOutlineColor);
                    g2d.draw(geographicFeature);
                } else if (outlineTransparent) {
                    paintSequence(g2d, geographicFeature, provideLayerCurrentTimeMS);
                }

                // Bounds are taken in feature coordinates and mapped into device coordinates
                // through the transform saved before the loop. Min and max are taken again because
                // the transform may flip an axis. The two points are allocated once and reused for
                // every feature.
                if (rtree != null) {
                    if (leftBottom == null) {
                        leftBottom = new Point2D.Double();
                        topRight = new Point2D.Double();
                    }
                    leftBottom.setLocation(geographicFeature.getBoundsMinX(), geographicFeature.getBoundsMinY());
                    ot.transform(leftBottom, leftBottom);
                    topRight.setLocation(geographicFeature.getBoundsMaxX(), geographicFeature.getBoundsMaxY());
                    ot.transform(topRight, topRight);
                    rtree.insert(Math.min(leftBottom.getX(), topRight.getX()), Math.min(leftBottom.getY(), topRight.getY()),
                            Math.max(leftBottom.getX(), topRight.getX()), Math.max(leftBottom.getY(), topRight.getY()), geographicFeature);
                }

            }
            // Restores the stroke saved before the loop; the paint is left at whatever the last
            // draw set.
            g2d.setStroke(os);

        }
    }

    @Override
    public String getTimestampFieldName() {
        return timestampFieldName;
    }

    @Override
    public void setTimestampFieldName(String timestampFieldName) {
        this.timestampFieldName = timestampFieldName;
    }

    /**
     * @return the timeFieldName
     */
    public String getTimeFieldName() {
        return timeFieldName;
    }

    /**
     * @param timeFieldName the timeFieldName to set
     */
    public void setTimeFieldName(String timeFieldName) {
        // A null name makes the eleven-argument drawGeographicFeatures return before drawing
        // anything.
        this.timeFieldName = timeFieldName;
    }

    /**
     * @return the lengthFieldName
     */
    public String getLengthFieldName() {
        return lengthFieldName;
    }

    /**
     * @param lengthFieldName the lengthFieldName to set
     */
    public void setLengthFieldName(String lengthFieldName) {
        // As with classFieldName, null here skips drawing for the whole layer.
        this.lengthFieldName = lengthFieldName;
    }

    /**
     * @return the classFieldName
     */
    public String getClassFieldName() {
        return classFieldName;
    }

    /**
     * @param classFieldName the classFieldName to set
     */
    public void setClassFieldName(String classFieldName) {
        this.classFieldName = classFieldName;
    }

    /**
     * @return the leftBoundTimeSubtract
     */
    public long getLeftBoundTimeSubtract() {
        return leftBoundTimeSubtract;
    }

    /**
     * @param leftBoundTimeSubtract the leftBoundTimeSubtract to set
     */
    public void setLeftBoundTimeSubtract(long leftBoundTimeSubtract) {
        // Long.MAX_VALUE turns off the lower bound; with both bounds at that value no period
        // lookup is made.
        this.leftBoundTimeSubtract = leftBoundTimeSubtract;
    }

    /**
     * @return the rightBoundTimeAdd
     */
    public long getRightBoundTimeAdd() {
        return rightBoundTimeAdd;
    }

    /**
     * @param rightBoundTimeAdd the rightBoundTimeAdd to set
     */
    public void setRightBoundTimeAdd(long rightBoundTimeAdd) {
        // Features are hidden from start plus this value onward, so the end of the window is
        // exclusive.
        this.rightBoundTimeAdd = rightBoundTimeAdd;
    }

}
