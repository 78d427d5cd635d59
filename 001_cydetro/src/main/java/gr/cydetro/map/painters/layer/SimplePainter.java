package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A <code>LayerPainter</code> implementation to define
 *  common characteristics shared by subclasses.
 *  Try to extend one of the subclasses for simple implementations or even
 *  SimpleGenericPainter to ignore the concept of geographic feature type
 *  as long as possible.
 */
public abstract class SimplePainter implements LayerPainter, Externalizable {
    /** a reusable Point2D for interim calculations */
    private Point2D.Double tempPoint = new Point2D.Double();
    /** flag indicating if an object should be filled when drawn */
    protected boolean filled = true;
    /** flag indicating if an object's outline should be drawn */
    protected boolean outlined = true;
    /** the outline's thickness (width) */
    protected int outlineThickness = 1;
    /** the scale for which outlineThickness is valid, or 0 */
    protected double referenceScale = 0;
    /** the type of outline to be used */
    protected int outlineStroke = SimplePainter.STRAIGHT_LINE;
    /** the RenderingHints.VALUE_ANTIALIAS style to be used (by default) */
    private Object antialiasing = RenderingHints.VALUE_ANTIALIAS_ON;
    /** a straight line */
    public final static int STRAIGHT_LINE = 0;
    /** a dotted line */
    public final static int DOTTED_LINE = 1;
    /** a dashed line */
    public final static int DASHED_LINE = 2;

    private static final long serialVersionUID = 20030518;

    public static final String SRC_VERSION_INFO;

    public static boolean debugMode;

    /** messages of the IllegalArgumentExceptions thrown by the setters */
    private static final String[] messages;

    static {
        char[] strArray = ""
            .toCharArray();
        for (int i = 0, n = strArray.length; i < n; ++i) {
            strArray[i] ^= (i % 5 > 2 ? i % 5 > 3 ? 127 : 6 : i % 5 > 1 ? 101 : i % 5 > 0 ? 23 : 123);
        }
        SRC_VERSION_INFO = new String(strArray).intern();

        String[] strings = new String[2];
        strArray = "".toCharArray();
        for (int i = 0, n = strArray.length; i < n; ++i) {
            strArray[i] ^= (i % 5 > 2 ? i % 5 > 3 ? 127 : 6 : i % 5 > 1 ? 101 : i % 5 > 0 ? 23 : 123);
        }
        strings[0] = new String(strArray).intern();

        strArray = ""
            .toCharArray();
        for (int i = 0, n = strArray.length; i < n; ++i) {
            strArray[i] ^= (i % 5 > 2 ? i % 5 > 3 ? 127 : 6 : i % 5 > 1 ? 101 : i % 5 > 0 ? 23 : 123);
        }
        strings[1] = new String(strArray).intern();
        messages = strings;
    }

    /** Creates a new filled and outlined instance with a 1-pixel thick
     *  straight outline, no reference scale and antialiasing on. It will
     *  be up to subclasses to use the filled and outlined parameters.
     */
    public SimplePainter() {
    }

    /** Tells whether drawn objects should be filled at drawn-time.
     *
     * @return if drawn objects should be filled
     */
    public boolean isFilled() { return filled; }
    /** Sets whether drawn objects should be filled at drawn-time.
     *
     * @param filled whether drawn objects should be filled
     */
    public void setFilled(boolean filled) { this.filled = filled; }

    /** Tells whether drawn objects should be outlined at drawn-time.
     *  Subclasses that use the outline parameters and outlineColor need
     *  to honor this flag to function properly.
     *
     * @return if drawn objects should be outlined
     */
    public boolean isOutlined() { return outlined; }
    /** Sets whether drawn objects should be outlined at drawn-time.
     *  Subclasses that use the outline parameters and outlineColor need
     *  to honor this flag to function properly.
     *
     * @param outlined whether drawn objects should be outlined
     */
    public void setOutlined(boolean outlined) { this.outlined = outlined; }


    /** Returns the outline's thickness (width).
     *
     * @return the outline's thickness
     */
    public int getOutlineThickness() { return outlineThickness; }
    /** Sets the outline's thickness (width).
     *
     * @param outlineThickness the outline's thickness
     */
    public void setOutlineThickness(int outlineThickness) {this.outlineThickness = outlineThickness; }

    /** Returns the scale at which outlineThickness is valid, or 0.
     *  See also <code>getOutlineThickness()</code>.
     *
     * @return the scale for which outlineThickness is valid or 0
     */
    public double getThicknessReferenceScale() { return referenceScale; }
    /** Sets the scale at which outlineThickness is valid, or 0.
     *  See also <code>setOutlineThickness(int)</code>.
     *
     * @param referenceScale the scale for which outlineThickness is valid
     *        or 0
     */
    public void setThicknessReferenceScale(double referenceScale) { this.referenceScale = referenceScale; }


    /** Returns the outline's stroke, can be one of the following:
     *  SimplePainter.STRAIGHT_LINE, SimplePainter.DOTTED_LINE, or
     *  SimplePainter.DASHED_LINE
     *
     * @return the outline's stroke
     */
    public int getOutlineStrokeType() { return outlineStroke; }
    /** Sets the outline's stroke, can be one of the following:
     *  SimplePainter.STRAIGHT_LINE, SimplePainter.DOTTED_LINE, or
     *  SimplePainter.DASHED_LINE
     *
     * @param outlineStroke the outline's stroke
     */
    public void setOutlineStrokeType(int outlineStroke) {
        if ((SimpleColorPainter.skipChecks || outlineStroke >= 0) && outlineStroke <= 2) {
            this.outlineStroke = outlineStroke;
        } else throw new IllegalArgumentException(messages[0]);
    }

    /** Gets the type of antialiasing used (on, off, default).
     *
     * @return the type of antialiasing applied to drawn objects
     */
    public Object getAntialiasing() {return antialiasing; }

    /** Sets the type of antialiasing to be used (on, off, default).
     *
     * @param antialiasing the type of antialiasing to be applied to
     *        drawn objects
     */
    public void setAntialiasing(Object antialiasing) {
        if (!SimpleColorPainter.skipChecks
                && (antialiasing.equals(RenderingHints.VALUE_ANTIALIAS_ON)
                    || antialiasing.equals(RenderingHints.VALUE_ANTIALIAS_OFF)
                    || antialiasing.equals(RenderingHints.VALUE_ANTIALIAS_DEFAULT))) {
            this.antialiasing = antialiasing;
        } else {
            throw new IllegalArgumentException(messages[1]);
        }
    }

    /** Returns an image of the given GeographicFeature; this
     *  implementation returns null.
     *
     * @param layer the Layer that is to contain the GeographicFeature
     * @param feature the GeographicFeature to be drawn
     * @param drawFill not used by this implementation
     * @param drawOutline not used by this implementation
     * @param width not used by this implementation
     * @param height not used by this implementation
     * @return null
     * @see gr.cydetro.map.painters.layer.LayerPainter
     * @see gr.cydetro.map.model.geofeature.GeographicFeature
     */
    public BufferedImage drawGeographicFeature(final Layer layer, final GeographicFeature feature, boolean drawFill, boolean drawOutline, final double width, final double height) {
        return null;
    }

    /** Gets the clip bounds of the Graphics2D in real world coordinates.
     *  If the Graphics2D has no clip or the transform can't be inverted,
     *  the View bounds are returned instead.
     *
     * @param gr the target Graphics2D
     * @param tx the AffineTransform whose inverse maps the clip bounds to
     *        real world coordinates
     * @param vw the View object being drawn
     * @return the real world coordinates (in a Rectangle2D) of the
     *         boundaries (in pixels) of the Graphics2D object
     */
    protected Rectangle2D getGraphicsClipRealBounds(final Graphics2D gr,
                                         final AffineTransform tx,
                                         final View vw) {
        Rectangle2D clip = gr.getClipBounds();
        if (!SimpleColorPainter.skipChecks) {
            if (clip != null) {
                clip = new Rectangle2D.Double(clip.getX(), clip.getY(), clip.getWidth(), clip.getHeight());
                try {
                    transformRect(tx.createInverse(), clip);
                } catch (NoninvertibleTransformException e) {
                    clip = vw.getBounds2D();
                }
            } else clip = vw.getBounds2D();
        }
        return(clip);
    }

    /** Transforms a Rectangle2D in place: its top-left and bottom-right
     *  points are transformed by the given AffineTransform and the
     *  rectangle is set to the bounds of the two resulting points.
     *
     * @param tx AffineTransform to apply to the Rect
     * @param rect Rectangle2D to be transformed
     * @return the transformed Rectangle2D
     */
    protected Rectangle2D transformRect(final AffineTransform tx, final Rectangle2D rect) {
        tempPoint.setLocation(rect.getX(), rect.getY());
        tx.transform(tempPoint, tempPoint);
        final double x0 = tempPoint.getX();
        final double y0 = tempPoint.getY();
        tempPoint.setLocation(rect.getX() + rect.getWidth(),
                              rect.getY() + rect.getHeight());
        tx.transform(tempPoint, tempPoint);
        rect.setRect(Math.min(x0, tempPoint.getX()), Math.min(y0, tempPoint.getY()),
                     Math.abs(tempPoint.getX() - x0), Math.abs(tempPoint.getY() - y0));
        return (rect);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
