package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

/**
 * A LayerPainter for lines with variable thickness based on an attribute and with normal, selected and highlighted states for the outline colours.
*/
public class VariableThicknessPolyLinePainter extends SimpleColorPainter{

    // The name of the attribute.
    private String fieldName;
    // The max and min values of the attribute, as clipping values. An item with a value of maxValue or larger will be drawn with the maximum thickness; similarly for minValue and minimum thickness.
    private double maxValue;
    private double minValue;

    private int maxOutlineThickness;

    public VariableThicknessPolyLinePainter() {
	super();

	setNormalOutlineColor(new Color(0, 128, 0));
	setSelectedOutlineColor(new Color(0, 192, 192));
	setHighlightedOutlineColor(new Color(0, 255, 0));
    }

    /**
     * Draws the given GeographicFeatureArray, using the properties of the given Layer.
     *
     * @param layer the Layer to draw.
     * @param features the current geographic features of this Layer, to draw.
     * @param selected the collection of the selected geographic features, to use with the layer; can be null.
     * @param highlighted the collection of the highlighted geographic features, to use with the layer; can be null.
     * @param g2D the Graphics2D to draw with.
     * @param view the current view.
     * @param level the current level of detail.
     * @param zoom the current zoom ratio.
     * @param qTree the spatial index of this layer.
     */
    @Override
    public void drawGeographicFeatures(Layer layer, GeographicFeatureArray features, CollectionModel selected, CollectionModel highlighted,
				       Graphics2D g2D, View view, double level, double zoom, RTree qTree) {

	// Don't draw, if it's not an outlined painter.
	if (!isOutlined()) return;

	// Don't draw, if the outline thickness is not positive.
	if (getOutlineThickness() <= 0) return;

	boolean isHighlightedOnScreen = ((getHighlightedOutlineColor() != null) && (getHighlightedOutlineColor().getAlpha() > 5));
	boolean isNormalStateAllowed = ((getNormalOutlineColor() != null) && (getNormalOutlineColor().getAlpha() > 5));
	boolean isSelectedOnScreen = ((getSelectedOutlineColor() != null) && (getSelectedOutlineColor().getAlpha() > 5));

	// Keep the initial Stroke, to restore after we finish.
	Stroke initStroke = g2D.getStroke();
	int outlineSteps = getOutlineThickness();
	int outlineStepRange = getMaxOutlineThickness() - outlineSteps;

	BasicStroke s;
	PolyLine p;

	Rectangle2D visibleArea;
	if (g2D.getClip() == null) {
	    visibleArea = view.getBounds2D();
	}
	else {
	    visibleArea = g2D.getClip().getBounds2D();
	}

	// Draw the collection's geographic features on the given Graphics in the given View.
	for (int i = 0; i < features.size(); i++) {
	    p = (PolyLine) features.get(i);
	    if (!p.intersects(visibleArea)) continue;

	    // See if the attribute value is applicable and compute the variable thickness.
	    float thickness = outlineSteps;
	    if (layer != null) {
		float alpha = normalizeValue(p, layer.getDatabaseLink());
		thickness = Math.round(outlineSteps + alpha * outlineStepRange);
	    }
	    // A feature with zero thickness is not drawn at all.
	    if (thickness == 0) continue;

	    thickness = (float) (thickness * zoom);
	    s = null;
	    switch (getOutlineStrokeType()) {
		// Draw the outlines with a dotted line.
	    case 1:
		s = new BasicStroke(thickness,
				    BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
				    0,
				    new float[] { thickness/3f, thickness*3f },
				    0.0f);
		break;

		// Draw the outlines with a dashed line.
	    case 2:
		s = new BasicStroke(thickness,
				    BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND,
				    0,
				    new float[] { thickness*4f, thickness*2f },
				    0.0f);
		break;

		// Draw the outlines with a solid line.
	    default:
		s = new BasicStroke(thickness,
								BasicStroke.CAP_ROUND,
								BasicStroke.JOIN_ROUND);
	    }
	    // Draw the outline with the computed Stroke.
	    if (s != null) g2D.setStroke(s);

	    // Find out whether this geographic feature is highlighted, selected or in normal state and draw its outline.
	    boolean isOutlineDrawn = false;
	    if (isHighlightedOnScreen && (highlighted != null) && highlighted.contains(p)) {
		g2D.setPaint(getHighlightedOutlineColor());
		g2D.draw(p);
		isOutlineDrawn = true;
	    }
	    else if (isSelectedOnScreen && (selected != null) && selected.contains(p)) {
		g2D.setPaint(getSelectedOutlineColor());
		g2D.draw(p);
		isOutlineDrawn = true;
	    }

	    if (isNormalStateAllowed && !isOutlineDrawn) {
		g2D.setPaint(getNormalOutlineColor());
		g2D.draw(p);
	    }
	}

	// Restore the initial Stroke settings.
	g2D.setStroke(initStroke);
    }

    // Compute the place of the given PolyLine, based on its value of the given attribute, between the min (0) and max (1) value.
    private float normalizeValue(PolyLine p, LayerDatabaseLink link) {
	// Parse the value of the attribute, for the current shape if it's available.
	double value = 0;
	try {
	    value = ((Number)link.getValueAt(fieldName, p.getID())).doubleValue();
	} catch (Exception e) {}

	if (value >= maxValue) {
	    return 1.0f;
	}
	else if (value <= minValue) {
	    return 0.0f;
	}
	else {
	    return (float)((value - minValue) / (maxValue - minValue));
	}
    }

    public String getFieldName() {
	return fieldName;
    }

    public void setFieldName(String n) {
	fieldName = n;
    }

    public double getMaxValue() {
	return maxValue;
    }

    public void setMaxValue(double v) {
	maxValue = v;
    }

    public double getMinValue() {
	return minValue;
    }

    public void setMinValue(double v) {
	minValue = v;
    }

    public int getMaxOutlineThickness() {
	return maxOutlineThickness;
    }

    public void setMaxOutlineThickness(int v) {
	maxOutlineThickness = v;
    }

    // Decodes a string by XOR with a repeating five-value key.
    private static String decode(String str) {
	char[] chars = str.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int k;
	    switch (i % 5) {
	    case 0:
		k = 110;
		break;
	    case 1:
		k = 39;
		break;
	    case 2:
		k = 21;
		break;
	    case 3:
		k = 20;
		break;
	    default:
		k = 12;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ k);
	}
	return new String(chars).intern();
    }

    public static final String SRC_VERSION_INFO = decode("");

}
