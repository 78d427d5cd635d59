/*
 * Draws a feature's label as glyph outlines placed one by one along a line, each rotated to the
 * local slope. Polylines and line strings are used as the path directly; any other geometry gets a
 * centre line through 20 horizontal slices of its area. The path is transformed, simplified, and
 * then walked with followLine, shrinking the font when the text is too long; the glyph path is
 * filled over a stroked halo and returned. If more than half the glyphs would come out upside
 * down, the path is reversed and the text is redrawn once. The two paintLabel entries differ only
 * in where the text is anchored.
 */
package gr.cydetro.map.painters.label;

import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.tools.PolyLineSimplifier;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Font, stroke and all colours come from the GlowLabelPainter fields.
 */
public class TextAlongPathLabelPainter extends GlowLabelPainter implements LabelPainter2 {

    /**
     * Tolerance given to PolyLineSimplifier; it is applied after the transform, so it is measured
     * in transformed coordinates.
     */
    private float simplicationFactor = 200f;

    /**
     * Centres the text on the path, or moves it to the point nearest the view centre when that
     * middle falls outside the view.
     */
    public Shape paintLabel(PointSequence geom, Graphics2D g2d, AffineTransform transform,
            View view, double xText, double yText, boolean selected, boolean highlighted) {
        return drawTextAlongPath(geom, g2d, transform, view, 0, 0, xText, yText, selected, highlighted);
    }

    /**
     * With no view, text that fits starts at the path point closest to (boundsX, boundsY).
     */
    public Shape paintLabel(PointSequence geom, Graphics2D g2d, AffineTransform transform,
            double boundsX, double boundsY, double xText, double yText, boolean selected, boolean highlighted) {
        return drawTextAlongPath(geom, g2d, transform, null, boundsX, boundsY, xText, yText, selected, highlighted);
    }

    private Shape drawTextAlongPath(PointSequence geom, Graphics2D g2d, AffineTransform transform,
            View view, double boundsX, double boundsY, double xText, double yText,
            boolean selected, boolean highlighted) {
        // Only a GeographicFeature has a layer to look the label up from; otherwise, and for a
        // missing or empty label, nothing is drawn and null is returned.
        if (!(geom instanceof GeographicFeature)) {
            return null;
        }
        HREF labelObject = ((GeographicFeature) geom).getLayer().getLabelObject(geom);

        if (labelObject == null) {
            return null;
        }
        String text = labelObject.name;

        if (text == null) {
            return null;
        }

        if (text.length() == 0) {
            return null;
        }
        LineString path = null;

        if (geom instanceof IPolyLine) {
            IPolyLine geomi = (IPolyLine) geom;
            // A single part is used as is; several parts are appended in order into one line
            // string so the text can run across part boundaries.
            if (geomi.getNumberOfParts() == 1) {
                path = (LineString) geomi.getPart(0);
            } else {
                path = new LineString();
                for (int i = 0, NParts = geomi.getNumberOfParts(); i < NParts; i++) {
                    path.appendLineString((LineString)geomi.getPart(i));
                }
            }
        } else if (geom instanceof LineString) {
            path = (LineString)geom;
        } else { // treat the geometry as a polygon - follow the centres of horizontal slices
            // The bounds are cut into 20 equal bands, so a height of 100 gives bands of 5; each
            // band's intersection with the area supplies a centre point, giving a path from top to
            // bottom.
            DblBaseArray xypoints = new DblBaseArray(2 * geom.getNumberOfPoints());
            Area a = new Area(geom);
            Rectangle2D bounds = a.getBounds2D();
            Rectangle2D rect = new Rectangle2D.Double();

            double x = bounds.getX(), y = bounds.getY(), w = bounds.getWidth();
            int n = 20;
            double h = bounds.getHeight() / n;
            for (int i = 0; i < n; i++) {
                rect.setRect(x, y + i * h, w, h);
                Area b = new Area(rect);
                b.intersect(a);
                rect = b.getBounds2D();
                xypoints.add(rect.getCenterX());
                xypoints.add(rect.getCenterY());
            }
            path = new LineString();
            path.appendPoint(xypoints.toArray());
        }

        // A copy of the transform, or identity, is passed on only as scratch: every glyph resets
        // it with setToTranslation.
        if (transform != null) {
            path = (LineString) path.createTransformedShape(transform);
        }

        path = (LineString) PolyLineSimplifier.simplify(path, simplicationFactor);

        return drawGlyphsAlongPath(path, text, g2d,
                transform == null ? new AffineTransform() : new AffineTransform(transform), view,
                boundsX, boundsY, xText, yText, selected, highlighted, false);
    }

    private Shape drawGlyphsAlongPath(LineString path, String text, Graphics2D g2d,
            AffineTransform gatt, View view, double boundsX, double boundsY,
            double xText, double yText, boolean selected, final boolean highlighted, boolean reversed) {
        // Spaces glyphs 5% wider than their advances; applied both to the total length and to each
        // step.
        float GAP_FACTOR = 1.05f;
        GlyphVector glyphVector = font.createGlyphVector(g2d.getFontRenderContext(), text);
        Rectangle2D glyphBounds = glyphVector.getVisualBounds();

        // glyphHeight is taken from the visual bounds and used to offset every glyph vertically.
        double stringLength = g2d.getFontMetrics(font).stringWidth(text) * GAP_FACTOR,
                glyphHeight = glyphBounds.getHeight();

        GeneralPath tpath = new GeneralPath();

        double advance = 0, lastX_in = 0, lastY_in = 0, prev_hpi = 0;
        int gindex = 0;
        int n = glyphVector.getNumGlyphs();
        int index = 0;
        // Index of the last segment start; placement stops once followLine moves past it.
        int maxi = path.getNumberOfPoints() - 2;
        if (n == 0) {
            return tpath;
        }
        double[] xy_in = new double[3];
        double lineLength = path.getLength();
        if (stringLength > lineLength) {
            // Workout a scale factor
            float newSize = (float) Math.max(6.0,
                    font.getSize2D() * lineLength / stringLength - 1.0);

            // recreate the glyphs with the scaled size
            Font newFont = font.deriveFont(newSize);

            glyphVector = newFont.createGlyphVector(g2d.getFontRenderContext(), text);
            glyphBounds = glyphVector.getVisualBounds();
            stringLength = glyphBounds.getWidth() * GAP_FACTOR;
            glyphHeight = glyphBounds.getHeight();
        }
        // if the string is small enough, align the text in the middle of the line
        if (stringLength < lineLength) {

            // With a view, the start lies (lineLength minus stringLength) over 2 along the path,
            // e.g. 40 for a 200 line and 120 text; text still too long after shrinking starts at
            // the first point.
            if (view == null) {
                Point2D.Double pt = new Point2D.Double();
                index = path.getClosestPoint(boundsX, boundsY, pt);
                lastX_in = xy_in[0] = pt.x;
                lastY_in = xy_in[1] = pt.y;
            } else {
                index = path.followLine(0, path.getPointX(0), path.getPointY(0),
                        (lineLength - stringLength) / 2, true, xy_in);
                if (!view.contains(xy_in[0], xy_in[1])) {
                    Point2D.Double pt = new Point2D.Double();
                    index = path.getClosestPoint(view.getCenterX(), view.getCenterY(), pt);
                    xy_in[0] = pt.x;
                    xy_in[1] = pt.y;
                }
                lastX_in = xy_in[0];
                lastY_in = xy_in[1];
            }
        } else {
            lastX_in = path.getPointX(0);
            lastY_in = path.getPointY(0);
        }
        tpath.moveTo((float) lastX_in, (float) lastY_in);
        // the first glyph and glyphs after a space may turn freely
        boolean afterWhitespace = true;
        // Counts glyphs whose angle lies strictly between 90 and 270 degrees, i.e. drawn upside
        // down.
        int revcount = 0;
        // The first step has advance 0, so the first glyph sits on the start point; later steps
        // walk the previous glyph's scaled advance.
        for (int count = 0; count < n && index <= maxi; ++count) {
            // Find the position of the next glyph along the path
            index = path.followLine(index, lastX_in, lastY_in, (advance), true, xy_in);
            double x_out = xy_in[0];
            double y_out = xy_in[1];
            // When followLine's third reported value misses the requested advance by more than 1,
            // placement stops and the remaining glyphs are left out.
            if (Math.abs(xy_in[2] - advance) > 1) {
                break;
            }

            // Counting happens only on the first pass, so the reversed redraw cannot trigger
            // another reversal.
            double hpi = path.getSlope(index);
            // count the glyphs that would be drawn upside down
            if (!reversed) {
                if (hpi > Math.PI / 2) {
                    if (hpi < 3 * Math.PI / 2) {
                        ++revcount;
                    }
                }
            }

            // Wraps the turn into minus pi to pi: previous 6.2 and current 0.1 give 6.1, corrected
            // to about -0.18.
            double diff = prev_hpi - hpi;
            if (diff > Math.PI) {
                diff -= 2 * Math.PI;
            } else if (diff < -Math.PI) {
                diff += 2 * Math.PI;
            }
            // limit the turn between neighbouring glyphs of a word
            if (!afterWhitespace) {
                double absabs = Math.abs(diff);
                // Inside a word, turns between 36 and 90 degrees are clamped to 36 degrees from
                // the previous angle; turns above 90 degrees and turns after whitespace are kept.
                if (absabs > Math.PI / 5 && absabs < Math.PI / 2) {
                    if (diff > 0) {
                        hpi = prev_hpi - Math.PI / 5;
                    } else {
                        hpi = prev_hpi + Math.PI / 5;
                    }
                }
            }
            // The point half a glyph height below the glyph's baseline is mapped onto the path
            // point, and the outline is rotated by hpi about it.
            Shape s = glyphVector.getGlyphOutline(gindex);
            Point2D gp = glyphVector.getGlyphPosition(gindex);
            final float tx = (float) gp.getX();
            final float ty = (float) (gp.getY() + glyphHeight / 2);
            gatt.setToTranslation(x_out, y_out);
            gatt.rotate(hpi);
            gatt.translate(-tx, -ty);
            s = gatt.createTransformedShape(s);
            tpath.append(s, false);
            prev_hpi = hpi;
            lastX_in = x_out;
            lastY_in = y_out;
            // The character at the same index as the glyph decides whether the next glyph may turn
            // freely.
            advance = glyphVector.getGlyphMetrics(gindex).getAdvance() * GAP_FACTOR;
            char currentChar = text.charAt(gindex);
            afterWhitespace = Character.isWhitespace(currentChar);
            ++gindex;
        }

        // Nine characters with five upside-down glyphs exceed 9/2 = 4, so the text is redrawn on
        // the reversed path.
        if (revcount > text.length() / 2) {
            // reverse the line and re-draw it
            return drawGlyphsAlongPath(path.createReverse(), text, g2d, gatt,
                    view, boundsX, boundsY, xText, yText, selected, highlighted, true);
        }

        // The stroked outline of the glyphs is filled first in the background colour as a halo;
        // the glyphs themselves are filled on top of it.
        Shape fillLabel = stroke.createStrokedShape(tpath);

        if (highlighted) {
            g2d.setColor(highlightedBackgroundColor);
        } else if (selected) {
            g2d.setColor(selectedBackgroundColor);
        } else {
            g2d.setColor(backgroundColor);
        }
        g2d.fill(fillLabel);

        if (highlighted) {
            g2d.setColor(highlightedTextColor);
        } else if (selected) {
            g2d.setColor(selectedTextColor);
        } else {
            g2d.setColor(textColor);
        }
        g2d.fill(tpath);
        g2d.fill(tpath);
        return tpath;
    }

    public float getSimplicationFactor() {
        return simplicationFactor;
    }

    public void setSimplicationFactor(float simplicationFactor) {
        this.simplicationFactor = simplicationFactor;
    }

    /**
     * Reports horizontal whatever direction the path takes.
     */
    @Override
    public boolean isHorizontal() {
        return true;
    }
}
