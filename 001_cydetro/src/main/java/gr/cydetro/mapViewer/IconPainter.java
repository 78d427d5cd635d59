package gr.cydetro.mapViewer;

import gr.cydetro.avatar.painter.SimpleIconPainter;

import javax.swing.ImageIcon;

/**
 * The 2-D painter of the GPS position: the icon of the {@link GPSEntity}, centred on its position and turned by its
 * heading.
 */
class IconPainter extends SimpleIconPainter
{
	/**
	 * The GPS entity painted.
	 */
	final GPSEntity entity;

	/**
	 * The icon goes to SimpleIconPainter; this class itself only keeps the entity.
	 */
	IconPainter(GPSEntity entity, ImageIcon icon)
	{
		super(icon);
		this.entity = entity;
	}
}
