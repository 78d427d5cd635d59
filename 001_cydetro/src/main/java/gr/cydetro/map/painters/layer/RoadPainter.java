/*
 * Paints a layer of road polylines in two passes over the same features: first a wide outline
 * stroke, then a thinner inner stroke drawn on top in the fill colors, giving a cased road look.
 * Each feature's color is chosen by state, highlighted before selected before normal. Features
 * outside the clip are remembered in the first pass and skipped in the second, and very large ones
 * are drawn only part by part where parts meet the view. When an RTree is given, the first pass
 * also inserts the device-space bounds of each feature that meets the clip.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

/**
 * A painter for road shape file with a lot of features, dotted/dash lines.
 * It re-implements the master class's drawGeographicFeatures method
 * with an additional inner line in different thickness.
 */
public class RoadPainter extends SimpleColorPainter {

    /**
     * Message for the exception thrown by setInnerStrokeType.
     */
    private static final String errorMessage = "";
    public static final String SRC_VERSION_INFO = "";

    //small line in middle
    private int innerThickness;

    /** Stroke type of the inner thinner line */
    private int innerStrokeType = 0;


    /**
     * Defaults give an outline of thickness 4 with an inner line of 2, a dark red casing around a
     * pale yellow center; highlighted colors use alpha 128, so they are half-transparent yet still
     * above the alpha-5 cutoff that decides whether a state is drawn.
     */
    public RoadPainter()
    {
        //these are only defaults
        setOutlineThickness(4);
        setInnerThickness(2);
        setNormalOutlineColor(new Color(192,0,0));
        setNormalFillColor(new Color(255,255,192));

        setSelectedOutlineColor(new Color(255,64,64));
        setSelectedFillColor(new Color(255,255,64));

        setHighlightedOutlineColor(new Color(255, 0, 0, 128));
        setHighlightedFillColor(new Color(255, 255, 64, 128));
    }

    @Override
    public void drawGeographicFeatures(Layer layer, GeographicFeatureArray geoFeatures, CollectionModel selected, CollectionModel highlighted, Graphics2D g, View view, double zoomFactor, double meterInPixel, RTree rtree) {
        // Nothing can show when both thicknesses are zero or negative, so return before touching
        // the Graphics2D state.
        if((outlineThickness <= 0) && (innerThickness <= 0))
            return;


        //RTree stuff
        Point2D.Double minPoint = null, maxPoint = null;
        // Used only to map feature bounds into device space for the RTree, with the transform in
        // force when the method was called.
        AffineTransform afTransform = g.getTransform();


        //fcf -> fillColorFlag, etc...
        boolean fcf, hcf, ncf, scf, dcf, pcf;


        // Each flag is true when its color is non-null with alpha above 5, so a nearly invisible
        // color counts as off; dcf is highlighted fill, pcf highlighted outline, fcf normal fill,
        // hcf normal outline, ncf selected fill, scf selected outline.
        dcf = (highlightedFillColor == null) ? false : (highlightedFillColor.getAlpha() > 5);
        pcf = (highlightedOutlineColor == null) ? false : (highlightedOutlineColor.getAlpha() > 5);
        fcf = (normalFillColor == null) ? false : (normalFillColor.getAlpha() > 5);
        hcf = (normalOutlineColor == null) ? false : (normalOutlineColor.getAlpha() > 5);
        ncf = (selectedFillColor == null) ? false : (selectedFillColor.getAlpha() > 5);
        scf = (selectedOutlineColor == null) ? false : (selectedOutlineColor.getAlpha() > 5);



        //set stroke
        Stroke oldStroke = g.getStroke();

        Stroke stroke = null;
        // Width is thickness times referenceScale when that is positive, otherwise times
        // meterInPixel; e.g. thickness 4 and meterInPixel 0.5 give w = 2.
        float w = (float) (outlineThickness * (referenceScale > 0.0 ? referenceScale : meterInPixel));

        // Style 1 is dotted, w/3 on and 3w off (for w = 2, about 0.67 on and 6 off); style 2 is
        // dashed, 4w on and 2w off (8 on, 4 off); any other value gives a solid line, all with
        // round caps and joins.
        switch(outlineStroke)
        {
            case 1:
                stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, new float[]{w / 3.0f, w * 3}, 0.0f);
                break;
            case 2:
                stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, new float[]{4 * w, 2 * w}, 0.0f);
                break;
            default:
                stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }

        if(stroke != null)
            g.setStroke(stroke);

        //decides what part of the geometry should be drawn
        Rectangle2D bounds;
        // Visibility is tested against the clip when one is set, so only features meeting the
        // clipped area are drawn; without a clip the whole view bounds is used.
        if(g.getClip() == null)
            bounds = view.getBounds2D();
        else
            bounds = g.getClip().getBounds2D();

        // Records features that failed the bounds test in the outline pass so the inner pass skips
        // them without testing again.
        HashSet<IPolyLine> tooFarAway = new HashSet<IPolyLine>();
        // A feature wider than three view widths or taller than three view heights is treated as
        // very large; e.g. for a view 800 wide, anything over 2400 wide.
        double dx = 3.0*view.getWidth(), dy = 3.0*view.getHeight();

        IPolyLine polyline;
        boolean t;
        double width;
        double height;
        int nb;
        CollectionModel hp;
        for(int i=0; i<geoFeatures.size(); i++) {

            polyline = (IPolyLine) geoFeatures.get(i);

            t = polyline.intersects(bounds);

            //lines outside the visible area are neither drawn nor indexed
            if(t == false) {
                tooFarAway.add(polyline);
                continue;
            }

            width = polyline.getBoundsWidth();
            height = polyline.getBoundsHeight();


            //we will try not to flood the screen with very big polygons
            //we will prefer the part of the road that can be seen, so we will avoid filling it completely
            if((width <= dx) && (height <= dy)) {

                // Priority is highlighted, then selected, then normal; a feature in both
                // collections gets the highlighted outline, and a state whose flag is off falls
                // through to the next.
                hp = highlighted;
                if((hp != null) && (pcf == true) && (highlighted.contains(polyline) == true))
                {
                    g.setPaint(highlightedOutlineColor);
                    g.draw(polyline);

                } else {
                    hp = selected;
                    if((hp != null) && (scf == true) && (selected.contains(polyline) == true)) {
                        g.setPaint(selectedOutlineColor);
                        g.draw(polyline);
                    } else if(hcf) {
                        g.setPaint(normalOutlineColor);
                        g.draw(polyline);
                    }
                }
            }
            else
            {
                //we draw part of the geometry
                //same code as before
                hp = highlighted;
                // For a very large feature only the paint is set here, and nb decides how many
                // parts to draw; nb = 0 when no state applies, so the part loop draws nothing.
                if((hp != null) && (pcf == true) && (highlighted.contains(polyline) == true))
                {
                    g.setPaint(highlightedOutlineColor);
                    nb = polyline.getNumberOfParts();
                } else {
                    hp = selected;
                    if((hp != null) && (scf == true) && (selected.contains(polyline) == true)) {
                        g.setPaint(selectedOutlineColor);
                        nb = polyline.getNumberOfParts();
                    } else if(hcf == true) {
                        g.setPaint(normalOutlineColor);
                        nb = polyline.getNumberOfParts();
                    }else {
                        nb = 0;
                    }
                }


                // Parts are walked from last to first and each is drawn only if it meets the view,
                // so off-screen stretches of a long road are not stroked.
                for(int j=(nb - 1); j>=0; j--) {

                    if(view.intersects(polyline.getPart(j)))
                        g.draw(polyline.getPart(j));
                }

            }//end else

            // Every feature meeting the bounds is indexed, even when no color applied and nothing
            // was drawn.
            if(rtree != null){
                // The two points are allocated on the first indexed feature and reused for every
                // later one.
                if(minPoint == null){
                    minPoint = new Point2D.Double();
                    maxPoint = new Point2D.Double();
                }

                minPoint.setLocation(polyline.getBoundsMinX(), polyline.getBoundsMinY());
                afTransform.transform(minPoint, minPoint);

                maxPoint.setLocation(polyline.getBoundsMaxX(), polyline.getBoundsMaxY());
                afTransform.transform(maxPoint, maxPoint);

                // Corners are re-ordered with min and max because the transform may flip an axis,
                // e.g. a y-up map drawn on a y-down screen puts the transformed min corner below
                // the max corner.
                rtree.insert(Math.min(minPoint.x, maxPoint.x), Math.min(minPoint.y, maxPoint.y), Math.max(minPoint.x, maxPoint.x), Math.max(minPoint.y, maxPoint.y), polyline);
            }
        }


        //second line with a small thickness in the middle of road
        //set stroke
        stroke = null;
        // Inner width follows the same scale rule as the outline; with the defaults, thickness 2
        // against 4 makes the center half as wide as the casing.
        w = (float) (innerThickness * (referenceScale > 0.0 ? referenceScale : meterInPixel));

        // Same three styles as the outline, chosen by innerStrokeType, which setInnerStrokeType
        // keeps within 0 to 2.
        switch(innerStrokeType)
        {
            case 1:
                stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, new float[]{w / 3.0f, w * 3}, 0.0f);
                break;
            case 2:
                stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0.0f, new float[]{4 * w, 2 * w}, 0.0f);
                break;
            default:
                stroke = new BasicStroke(w, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
        }

        if(stroke != null)
            g.setStroke(stroke);

        //loop
        for(int i=0; i<geoFeatures.size(); i++) {

            polyline = (IPolyLine) geoFeatures.get(i);

            // Because this pass runs after every outline has been drawn, inner lines sit on top of
            // all casings, including neighbouring roads' casings at junctions.
            if(tooFarAway.contains(polyline))
                continue;

            width = polyline.getBoundsWidth();
            height = polyline.getBoundsHeight();


            //we will try not to flood the screen with very big polygons
            //we will prefer the part of the road that can be seen, so we will avoid filling it completely
            if((width <= dx) && (height <= dy)) {

                // Same priority as the outline pass but using the fill colors and their flags, so
                // a selected feature gets a selected casing with a normal center when
                // selectedFillColor is off but selectedOutlineColor is on.
                hp = highlighted;
                if((hp != null) && (dcf == true) && (highlighted.contains(polyline) == true))
                {
                    g.setPaint(highlightedFillColor);
                    g.draw(polyline);
                } else {
                    hp = selected;
                    if((hp != null) && (ncf == true) && (selected.contains(polyline) == true)) {
                        g.setPaint(selectedFillColor);
                        g.draw(polyline);
                    } else if(fcf == true) {
                        g.setPaint(normalFillColor);
                        g.draw(polyline);
                    }
                }

            } else {
                //we draw part of the geometry
                //same code as before
                hp = highlighted;
                // Large features again draw only the parts meeting the view, and nb = 0 draws
                // nothing.
                if((hp != null) && (dcf == true) && (highlighted.contains(polyline) == true))
                {
                    g.setPaint(highlightedFillColor);
                    nb = polyline.getNumberOfParts();
                } else {
                    hp = selected;
                    if((hp != null) && (ncf == true) && (selected.contains(polyline) == true)) {
                        g.setPaint(selectedFillColor);
                        nb = polyline.getNumberOfParts();
                    } else if(fcf == true) {
                        g.setPaint(normalFillColor);
                        nb = polyline.getNumberOfParts();
                    }else {
                        nb = 0;
                    }
                }

                for(int j = (nb - 1); j>=0; j--) {

                    if(view.intersects(polyline.getPart(j))) {
                        g.draw(polyline.getPart(j));
                    }
                }

            }
        }




        // Restores the stroke saved before the outline pass.
        g.setStroke(oldStroke);
    }//end of method drawGeographicFeatures()
    /*-------------------------------------------------------*/
    /*----------------- getters and setters -----------------*/
    /*-------------------------------------------------------*/

    public int getInnerStrokeType() {
        return innerStrokeType;
    }

    /**
     * Accepts only the three styles the switches know, 0 solid, 1 dotted and 2 dashed; any other
     * value throws IllegalArgumentException and leaves the current style unchanged.
     */
    public void setInnerStrokeType(int innerStrokeType) {
        if(innerStrokeType >= 0 && innerStrokeType <= 2)
            this.innerStrokeType = innerStrokeType;
        else
            throw new IllegalArgumentException(errorMessage);
    }

    public int getInnerThickness() {
        return innerThickness;
    }

    /**
     * Stored without a range check; the early return in drawGeographicFeatures skips drawing only
     * when this and the outline thickness are both zero or less.
     */
    public void setInnerThickness(int innerThickness) {
        this.innerThickness = innerThickness;
    }

}//end of class
