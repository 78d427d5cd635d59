/*
 * Renders a feature's label text into a translucent image just large enough for it, and computes
 * the size such an image would have. drawLabel takes the text from the layer's label object, lays
 * it out with a TextLayout, optionally fills a background, draws the text (rotated a quarter turn
 * when not horizontal) and underlines it when the label carries an href. getDimension gets the
 * same kind of size from the layer's database label field instead. Both read the shared opaque and
 * horizontal flags and the font and colour fields inherited from the superclass.
 */
package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.uri.StringToObjectParser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

public class SimpleLabelPainter extends AbstractLabelPainter {

    /**
     * When true, drawLabel fills the whole image with the background colour for the current state;
     * when false only the glyph pixels are painted and the rest stays transparent.
     */
    private boolean opaque = false;
    /**
     * When false, image width and height are swapped and the text is rotated so it reads from the
     * bottom edge upward.
     */
    private boolean horizontal = true;

    public SimpleLabelPainter() {

    }

    /**
     * Only the normal colours are set here; the selected and highlighted colours keep whatever the
     * superclass holds.
     */
    public SimpleLabelPainter(Font font, Color textColor, Color backgroundColor, boolean opaque) {
        this.font = font;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.opaque = opaque;
    }

    /**
     * Returns null when the layer gives no label object, or its name is null or empty; otherwise a
     * fresh image the caller owns.
     */
    public BufferedImage drawLabel(Layer layer, GeographicFeature feature,
            boolean selected, boolean highlighted, FontRenderContext frc) {
        HREF labelObject = layer.getLabelObject(feature);
        if (labelObject == null) {
            return null;
        }
        String labelString = labelObject.name;
        if (labelString == null) {
            return null;
        }

        if (labelString.length() > 0) {
            TextLayout tl = new TextLayout(labelString, font, frc);
            BufferedImage bi;
            if (horizontal) {
                // Size is the visible advance (trailing spaces excluded) by ascent plus descent,
                // each rounded up: advance 41.3, ascent 11.2, descent 2.9 gives a 42 by 15 image.
                bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().
                        createCompatibleImage((int) Math.ceil(tl.getVisibleAdvance()), (int) Math.ceil(tl.getAscent() + tl.getDescent()),
                                Transparency.TRANSLUCENT);
            } else {
                bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().
                        createCompatibleImage((int) Math.ceil(tl.getAscent() + tl.getDescent()), (int) Math.ceil(tl.getVisibleAdvance()),
                                Transparency.TRANSLUCENT);
            }
            // Speed-oriented hints with antialiasing off are used for the background fill;
            // antialiasing is switched on again just before the text is drawn.
            Graphics2D g = bi.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                    RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                    RenderingHints.VALUE_COLOR_RENDER_SPEED);
            g.setRenderingHint(RenderingHints.KEY_DITHERING,
                    RenderingHints.VALUE_DITHER_DISABLE);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                    RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_SPEED);
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                    RenderingHints.VALUE_STROKE_PURE);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

            g.setFont(font);

            // Highlighted wins over selected, which wins over the plain background colour.
            if (opaque) {
                if (highlighted) {
                    g.setColor(highlightedBackgroundColor);
                } else if (selected) {
                    g.setColor(selectedBackgroundColor);
                } else {
                    g.setColor(backgroundColor);
                }
                g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            }
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            if (highlighted) {
                g.setColor(highlightedTextColor);
            } else if (selected) {
                g.setColor(selectedTextColor);
            } else {
                g.setColor(textColor);
            }

            if (!horizontal) {
                // Translating to the bottom-left corner and rotating by minus 90 degrees makes the
                // text advance up the image, with glyph tops toward the left edge.
                g.translate(0, bi.getHeight());
                g.rotate(-Math.PI / 2);
            }

            // Drawing at y equal to the ascent puts the top of the tallest glyph on the top edge
            // and leaves exactly the descent below the baseline.
            tl.draw(g, 0, tl.getAscent());

            if (labelObject.href == null) {
                return bi;
            }

            //underline hypertext
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            // The underline runs along the baseline (the font ascent) from 0 to the image width,
            // in the same possibly rotated coordinates as the text.
            FontMetrics fontMetrics = g.getFontMetrics(font);
            int baseline_y = fontMetrics.getAscent();
            g.drawLine(0, baseline_y, bi.getWidth(), baseline_y);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            return bi;
        }
        return null;
    }

    /**
     * Fills and returns the passed Dimension, or a new one when it is null; empty text yields 0 by
     * 0.
     */
    public Dimension getDimension(Layer layer, GeographicFeature feature,
            FontRenderContext frc, Dimension dimension) {
        if (dimension == null) {
            dimension = new Dimension();
        }
        LayerDatabaseLink databaseLink = layer.getDatabaseLink();
        Object labelObject = databaseLink.getValueAt(databaseLink.getLabelField(), feature.getID());
        String labelString = null;
        // A missing value or the link's NO_DATA sentinel becomes empty text, so the size is 0 by
        // 0.
        if (labelObject == null || labelObject == databaseLink.NO_DATA()) {
            labelString = "";
        } else {
            // The parsed parts are joined with no separator, so parts "A" and "12" give "A12".
            Object[] parameters = StringToObjectParser.getObjects(labelObject.toString());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < parameters.length; i++) {
                sb.append(parameters[i].toString());
            }
            labelString = sb.toString();
        }

        if ((labelString != null) && (labelString.length() > 0)) {

            // Same sizing rule as drawLabel: visible advance by ascent plus descent, swapped when
            // vertical.
            TextLayout tl = new TextLayout(labelString, getFont(), frc);

            if (horizontal) {
                dimension.setSize(tl.getVisibleAdvance(), tl.getAscent() + tl.getDescent());
            } else {
                dimension.setSize(tl.getAscent() + tl.getDescent(), tl.getVisibleAdvance());
            }

        } else {
            dimension.setSize(0, 0);
        }
        return dimension;
    }

    public float getAscent(FontRenderContext frc) {
        // Metrics of the empty string depend only on the font and render context, not on any label
        // text.
        LineMetrics lm = font.getLineMetrics("", frc);
        return lm.getAscent();
    }

    public float getDescent(FontRenderContext frc) {
        LineMetrics lm = font.getLineMetrics("", frc);
        return lm.getDescent();
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
