package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

public class GradualColorPolyLinePainter extends GradualColorPainter {

	public GradualColorPolyLinePainter() {
		super();
		applyDefaultColors();
	}

	public GradualColorPolyLinePainter(String nominalAttributeName, double minPercentageValue, double maxPercentageValue) {
		super(nominalAttributeName, minPercentageValue, maxPercentageValue);
		applyDefaultColors();
	}

	private void applyDefaultColors() {
		setNormalOutlineColor(new Color(0, 192, 0));
		setSelectedOutlineColor(new Color(0, 192, 192));
		setHighlightedOutlineColor(new Color(0, 255, 0));
		setNormalOutlineEndColor(new Color(0, 192, 0));
		setSelectedOutlineEndColor(new Color(0, 192, 192));
		setHighlightedOutlineEndColor(new Color(0, 255, 0));
	}

	/**
	 * Draw all provided geographic features on the specified graphics context.
	 * 
	 * @param layer
	 *            Layer which contains this geographic feature.
	 * @param features
	 *            Array containing the geographic features to draw.
	 * @param highlightedFeatures
	 *            A set containing the features to be highlighted. Only
	 *            implementing painters will deal with this request.
	 * @param selectedFeatures
	 *            a set containing the features to be selected
	 * @param graphics
	 *            Graphics context on which the geographic feature is to be drawn
	 * @param view
	 *            Information about current view
	 * @param scale
	 *            Current scale
	 * @param zoom
	 *            Current zoom   
	 * @param spatialIndex
	 *            the RTree spatial index to update in each graphic feature to draw   
	 * @see gr.cydetro.map.model.geofeature.GeographicFeature
	 */
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray features, CollectionModel selectedFeatures,
			CollectionModel highlightedFeatures, Graphics2D graphics, View view, double scale, double zoom,
			RTree spatialIndex) {
		float percentageDifference;
		boolean drawHighlighted;
		boolean drawNormalFeature;
		boolean drawSelectedFeatures;
		Color olutlineColor;
		IPolyLine polyLine;
		// if no line drawing is needed, just return
		if (!isOutlined() || getOutlineThickness() <= 0) {
			return;
		}

		olutlineColor = getHighlightedOutlineColor();
		drawHighlighted = (olutlineColor != null)
				&& (getHighlightedOutlineColor().getAlpha() > 5);
		olutlineColor = getNormalOutlineColor();
		drawNormalFeature = (olutlineColor != null)
				&& (getNormalOutlineColor().getAlpha() > 5);
		olutlineColor = getSelectedOutlineColor();
		drawSelectedFeatures = (olutlineColor != null)
				&& (getSelectedOutlineColor().getAlpha() > 5);
		// store the stroke state of Graphics
		Stroke oldStroke = graphics.getStroke();
		// set the current line stroke
		Stroke currentStroke = null;
		if (getOutlineThickness() > 1) {
			float floatThinkness = (float) (getOutlineThickness() * zoom);
			switch (getOutlineStrokeType()) {
			case 1:
				currentStroke = new BasicStroke(floatThinkness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0,
						new float[] { floatThinkness / 3f, 3 * floatThinkness }, 0);
				break;
			case 2:
				currentStroke = new BasicStroke(floatThinkness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0,
						new float[] { 4 * floatThinkness, 2 * floatThinkness }, 0);
				break;
			default:
				currentStroke = new BasicStroke(floatThinkness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

			}
		}
		// set the gradual stroke to Graphics
		if (currentStroke != null) {
			graphics.setStroke(currentStroke);
		}
		// cache the colors for use in loop over all features that are to be drawn; a color that is not drawn is
		// never read, and a missing end color keeps its start color
		Color highlightedColor = drawHighlighted ? getHighlightedOutlineColor() : Color.BLACK;
		Color selectedColor = drawSelectedFeatures ? getSelectedOutlineColor() : Color.BLACK;
		Color normalColor = drawNormalFeature ? getNormalOutlineColor() : Color.BLACK;
		Color highlightedEndColor = (getHighlightedOutlineEndColor() != null) ? getHighlightedOutlineEndColor() : highlightedColor;
		Color selectedEndColor = (getSelectedOutlineEndColor() != null) ? getSelectedOutlineEndColor() : selectedColor;
		Color normalEndColor = (getNormalOutlineEndColor() != null) ? getNormalOutlineEndColor() : normalColor;

		// cache alpha value for use in loop over all features that are to be drawn
		int alpha1 = highlightedColor.getAlpha();
		int selectedAlpha2 = selectedColor.getAlpha();
		int alpha3 = normalColor.getAlpha();

		// cache r,g,b values for use in loop over the features that are to be drawn
		int red1 = highlightedColor.getRed();
		int gree1 = highlightedColor.getGreen();
		int blue1 = highlightedColor.getBlue();
		int red2 = selectedColor.getRed();
		int gree2 = selectedColor.getGreen();
		int blue2 = selectedColor.getBlue();
		int red3 = normalColor.getRed();
		int gree3 = normalColor.getGreen();
		int blue3 = normalColor.getBlue();

		// cache r,g,b values for use in loop over the features that are to be drawn
		int ered1 = highlightedEndColor.getRed();
		int egree1 = highlightedEndColor.getGreen();
		int eblue1 = highlightedEndColor.getBlue();
		int ered2 = selectedEndColor.getRed();
		int egree2 = selectedEndColor.getGreen();
		int eblue2 = selectedEndColor.getBlue();
		int ered3 = normalEndColor.getRed();
		int egree3 = normalEndColor.getGreen();
		int eblue3 = normalEndColor.getBlue();

		// draw each visible line with a color interpolated by its percentage
		for (int i = 0, size = features.size(); i < size; i++) {
			polyLine = (IPolyLine) features.get(i);
			if (!view.intersects(polyLine.getBoundsMinX(), polyLine.getBoundsMinY(), polyLine.getBoundsMaxX()
					- polyLine.getBoundsMinX(), polyLine.getBoundsMaxY() - polyLine.getBoundsMinY())) {
				continue;
			}
			percentageDifference = (layer != null) ? getPercentage(polyLine, layer.getDatabaseLink()) : 0f;
			if (drawHighlighted
					&& (highlightedFeatures != null && highlightedFeatures.contains(polyLine))) {
				graphics.setPaint(new Color((int) (red1 * (1 - percentageDifference) + ered1 * percentageDifference),
						(int) (gree1 * (1 - percentageDifference) + egree1 * percentageDifference), (int) (blue1
								* (1 - percentageDifference) + eblue1 * percentageDifference), alpha1));
				graphics.draw(polyLine);
			} else if (drawSelectedFeatures
					&& (selectedFeatures != null && selectedFeatures.contains(polyLine))) {
				graphics.setPaint(new Color((int) (red2 * (1 - percentageDifference) + ered2 * percentageDifference),
						(int) (gree2 * (1 - percentageDifference) + egree2 * percentageDifference), (int) (blue2
								* (1 - percentageDifference) + eblue2 * percentageDifference), selectedAlpha2));
				graphics.draw(polyLine);
			} else if (drawNormalFeature) {
				graphics.setPaint(new Color((int) (red3 * (1 - percentageDifference) + ered3 * percentageDifference),
						(int) (gree3 * (1 - percentageDifference) + egree3 * percentageDifference), (int) (blue3
								* (1 - percentageDifference) + eblue3 * percentageDifference), alpha3));
				graphics.draw(polyLine);
			}
		}
		// we've finished drawing the polyLine. restore normal styling for next painter
		graphics.setStroke(oldStroke);
	}

	@Override
	public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature feature, boolean selected,
			boolean highlighted, double pixelWidth, double pixelHeight) {
		return null;
	}

}
