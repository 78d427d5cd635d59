package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Color;

/**
 * A base class for all color painters that paint geographic features using an interpolation for coloring their fill or outline color. The interpolation works as follows: If the feature's value
 * describing field has value equal or less than minValue feature is drawn using the corresponding start color (for example the normalOutlineStartColor). If the value has value equal or greater
 * than maxValue feature is drawn using the corresponding end color (for example the normalOutlineEndColor). If the value has any value in between then the color of the feature is calculated using
 * to the value's closest.
 */
public abstract class GradualColorPainter extends SimpleColorPainter {
	private String fieldName;
	private double maxValue;
	private double minValue;
	private Color normalFillEndColor;
	private Color normalOutlineEndColor;
	private Color selectedFillEndColor;
	private Color selectedOutlineEndColor;
	private Color highlightedFillEndColor;
	private Color highlightedOutlineEndColor;
	
	/**
	 * Constructs a GradualColorPainter that performs an interpolation for coloring its features using their corresponding values
	 * retrieved from the field with name fieldName.
	 * 
	 * @param fieldName the name of the field from which to retrieve the value of the GradualColorPainter's interpolation.
	 * @param minValue the minimum value
	 * @param maxValue the maximum value
	 */
	public GradualColorPainter(String fieldName, double minValue, double maxValue) {
		this();
		this.fieldName = fieldName;
		this.maxValue = maxValue;
		this.minValue = minValue;
	}

	public GradualColorPainter() {
	}
	
	/**
	 * Returns a value in range [0-1] based on the feature's corresponding interpolation value, minValue and maxValue. 
	 * */
	protected float getPercentage(GeographicFeature feature, LayerDatabaseLink link) {
		double value = 0;
		
		try {
			value = ((Number)link.getValueAt(fieldName, feature.getID())).doubleValue();
		} catch (Exception e) {
		}

		if (value >= maxValue)
			return 1f;
		if (value <= minValue)
			return 0f;

		return (float)((value - minValue) / (maxValue - minValue));
	}

	/**
	 * Returns the name of the field that defines the value upon which the GradualColorPainter bases its geographic feature coloring.
	 * @return the name of the field.
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Sets the name of the field that defines the value upon which the GradualColorPainter bases its geographic feature coloring.
	 * @param fieldName the name of the field.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	

	/**
	 * Returns the maximum value needed for the GradualColorPainter to use an interpolation for extracting the coloring of its geographic features.
	 * @return the maximum value.
	 */
	public double getMaxValue() {
		return maxValue;
	}

	/**
	 * Sets the maximum value needed for the GradualColorPainter to use an interpolation for extracting the coloring of its geographic features.
	 * @param maxValue the maximum value.
	 */
	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * Returns the minimum value needed for the GradualColorPainter to use an interpolation for extracting the coloring of its geographic features.
	 * @return the minimum value.
	 */
	public double getMinValue() {
		return minValue;
	}

	/**
	 * Sets the minimum value needed for the GradualColorPainter to use an interpolation for extracting the coloring of its geographic features.
	 * @param minValue the minimum value.
	 */
	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	/**
	 * Specifies the fill end color that will be used by the GradualColorPainter to perform color interpolation for geographic fill feature coloring.
	 * @param normalFillEndColor the fill ending color of the interpolation for a geographic feature to have normal rendering fill.
	 */
	public void setNormalFillEndColor(Color normalFillEndColor) {
		this.normalFillEndColor = normalFillEndColor;
	}

	/**
	 * Returns the fill end color that will be used by the GradualColorPainter to perform color interpolation for geographic feature fill coloring .
	 * @return the fill ending color of the interpolation for a geographic feature to have normal rendering fill.
	 */
	public Color getNormalFillEndColor() {
		return normalFillEndColor;
	}

	/**
	 * Specifies the selected fill end color that will be used by the GradualColorPainter to perform color interpolation for geographic feature selected fill coloring .
	 * @param selectedFillEndColor the fill ending color of the interpolation for a geographic feature to have selected fill.
	 */
	public void setSelectedFillEndColor(Color selectedFillEndColor) {
		this.selectedFillEndColor = selectedFillEndColor;
	}

	/**
	 * Returns the selected fill end color that will be used by the GradualColorPainter to perform color interpolation for geographic feature selected fill coloring .
	 * @return the fill ending color of the interpolation for a geographic feature to have selected fill.
	 */
	public Color getSelectedFillEndColor() {
		return selectedFillEndColor;
	}

	/**
	 * Specifies the highlighted fill end color that will be used by the GradualColorPainter to perform color interpolation for geographic feature highlighted fill coloring .
	 * @param highlightedFillEndColor the fill ending color of the interpolation for a geographic feature to have highlighted fill.
	 */
	public void setHighlightedFillEndColor(Color highlightedFillEndColor) {
		this.highlightedFillEndColor = highlightedFillEndColor;
	}

	/**
	 * Returns the highlighted fill end color that will be used by the GradualColorPainter to perform color interpolation for geographic feature highlighted fill coloring .
	 * @return the fill ending color of the interpolation for a geographic feature to have highlighted fill.
	 */
	public Color getHighlightedFillEndColor() {
		return highlightedFillEndColor;
	}

	/**
	 * Specifies the normal outline ending color that will be used by the GradualColorPainter to perform color interpolation for geographic feature normal outline coloring .
	 * @param normalOutlineEndColor the outline ending color of the interpolation for a geographic feature to have normal outline.
	 */
	public void setNormalOutlineEndColor(Color normalOutlineEndColor) {
		this.normalOutlineEndColor = normalOutlineEndColor;
	}

	/**
	 * Returns the normal outline ending color that will be used by the GradualColorPainter to perform color interpolation for geographic feature normal outline coloring .
	 * @return the outline ending color of the interpolation for a geographic feature to have normal outline.
	 */
	public Color getNormalOutlineEndColor() {
		return normalOutlineEndColor;
	}

	/**
	 * Specifies the selected outline ending color that will be used by the GradualColorPainter to perform color interpolation for geographic feature selected outline coloring .
	 * @param selectedOutlineEndColor the outline ending color of the interpolation for a geographic feature to have selected outline.
	 */
	public void setSelectedOutlineEndColor(Color selectedOutlineEndColor) {
		this.selectedOutlineEndColor = selectedOutlineEndColor;
	}

	/**
	 * Returns the selected outline ending color that will be used by the GradualColorPainter to perform color interpolation for geographic feature selected outline coloring .
	 * @return the outline ending color of the interpolation for a geographic feature to have selected outline.
	 */
	public Color getSelectedOutlineEndColor() {
		return selectedOutlineEndColor;
	}

	/**
	 * Specifies the highlighted outline ending color that will be used by the GradualColorPainter to perform color interpolation for geographic feature highlighted outline coloring .
	 * @param highlightedOutlineEndColor the outline ending color of the interpolation for a geographic feature to have highlighted outline.
	 */
	public void setHighlightedOutlineEndColor(Color highlightedOutlineEndColor) {
		this.highlightedOutlineEndColor = highlightedOutlineEndColor;
	}

	/**
	 * Returns the highlighted outline ending color that will be used by the GradualColorPainter to perform color interpolation for geographic feature highlighted outline coloring .
	 * @return the outline ending color of the interpolation for a geographic feature to have highlighted outline.
	 */
	public Color getHighlightedOutlineEndColor() {
		return highlightedOutlineEndColor;
	}
}
