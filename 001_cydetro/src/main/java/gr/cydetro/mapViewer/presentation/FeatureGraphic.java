package gr.cydetro.mapViewer.presentation;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * The graphic of one geographic feature on a {@link PresentationPanel}: an image drawn over the bounds of the
 * component, which the panel places over the feature.
 */
public class FeatureGraphic extends JComponent
{
	private static final long serialVersionUID = 1L;

	private final GeographicFeature feature;
	private Image image;

	public FeatureGraphic(GeographicFeature feature, Image image)
	{
		this.feature = feature;
		this.image = image;
		// The component is not opaque, so Swing paints what lies beneath, and transparent parts of
		// the image show it.
		setOpaque(false);
	}

	public GeographicFeature getGeographicFeature()
	{
		return feature;
	}

	public void setImage(Image image)
	{
		this.image = image;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// A null image draws nothing; otherwise the image is stretched to the bounds the panel
		// sets, so its aspect follows them.
		if (image != null)
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
