package gr.cydetro.mapBoard.panes.layers;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;
import gr.cydetro.mapBoard.panes.PaintPropagatorPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.prefs.Preferences;

/**
 * Implements the image buffers of an external map layer, as well as a scratch
 * buffer for rendering operations.
 */
public class MapLayers extends PaintPropagatorPanel implements LayeredComponent
{
	private BufferedImage layerImage;

	private BufferedImage scratchImage;

	private RectangularView mapView;

	private int zOrder;
	private HashSet<String> preferenceKeys;

	public static final String SRC_VERSION_INFO;

	public static boolean disabled = false;

	private static String[] messages;

	// The strings are stored XOR-masked and decoded when the class is loaded.
	static
	{
		SRC_VERSION_INFO = decode("");
		messages = new String[] { decode(""), decode(""), decode("") };
	}

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 72;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 118;
					break;
				default:
					mask = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Create a new map layer component.
	 * 
	 * @param pd
	 *            map pane to get bounding box and render from.
	 */
	public MapLayers(DrawPane pd)
	{
		super(null, pd);
		zOrder = 100;
		setBackground(pane.getBackground());
		setOpaque(true);
		setDoubleBuffered(false);
		Preferences prefs = Preferences.systemNodeForPackage(MapLayers.class);
		String k;
		int i = 0;
		while ((k = prefs.get(messages[0] + i++, null)) != null)
		{
			if (preferenceKeys == null)
				preferenceKeys = new HashSet<String>();
			preferenceKeys.add(k);
		}
	}

	/**
	 * This method is responsible for painting all external map layers. When a
	 * previous image and view exist and the dirty views do not cover the whole
	 * region, the previous image is moved into the scratch buffer and only the
	 * dirty views are rendered again; otherwise the whole view is rendered.
	 * The buffers are swapped afterwards.
	 * 
	 * @param dirty
	 *            collection of dirty spatial views, to repaint.
	 * @param newMapView
	 *            new viewing window; if <code>null</code>, the whole view is
	 *            rendered again.
	 * @param translateToScreen
	 *            general geographic coordinates to screen transform, that needs
	 *            to be used to transform clipping bounds passed to renderers.
	 * @param normalToScreen
	 *            not used by this implementation.
	 * @param clip
	 *            current viewing window, remembered for the next call.
	 * @param scaleFactor
	 *            current map scale factor, to consider by painting operations.
	 * @param meridian
	 *            current map meridian, in longitude degrees, to consider by
	 *            painting operations.
	 */
	public void dirtyMapRepainting(ArrayList dirty, RectangularView newMapView, AffineTransform translateToScreen, AffineTransform normalToScreen, View clip, double scaleFactor, double meridian)
	{
		if (!disabled && pane.getRegion() == null)
			return;
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		if (mapView == null || dirty == null || (dirty.size() == 1 && ((View) dirty.get(0)).contains((Shape) pane.getRegion().getBounds())) || layerImage == null || newMapView == null)
		{
			renderLayers(translateToScreen, clip, scaleFactor, meridian);
		} else
		{
			if (scratchImage == null || scratchImage.getWidth() != getWidth() || scratchImage.getHeight() != getHeight())
			{
				if (scratchImage != null)
					scratchImage.flush();
				scratchImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());
				Graphics2D g2 = scratchImage.createGraphics();
				g2.setColor(pane.getBackground());
				g2.fillRect(0, 0, getWidth(), getHeight());
				g2.dispose();
				layerImage.setAccelerationPriority((float) 1.0);
			}
			Graphics2D g2 = scratchImage.createGraphics();
			mapView.transform(translateToScreen);
			g2.drawImage(layerImage, (int) Math.round(mapView.getMinimumX()), (int) Math.round(mapView.getMinimumY()), null);
			g2.dispose();
			for (int i = 0; i < dirty.size(); i++)
			{
				View v = (View) dirty.get(i);
				renderView((View) v.clone(), translateToScreen, scaleFactor, meridian);
			}
		}
		BufferedImage tempg = layerImage;
		layerImage = scratchImage;
		scratchImage = tempg;
		mapView = (RectangularView) clip.clone();
		mapView.removeAllViewListeners();
	}

	/**
	 * Called in order to render into the scratch image shadow buffer, the
	 * whole collection of spatial views of the current viewing window. If the
	 * region has no layers, the scratch image is released instead.
	 * 
	 * @param translateToScreen
	 *            general geographic coordinates to screen transform, that needs
	 *            to be used to transform clipping bounds passed to renderers.
	 * @param clip
	 *            current viewing window bounding box.
	 * @param scaleFactor
	 *            current map scale factor, to consider by painting operations.
	 * @param meridian
	 *            current map meridian, in longitude degrees, to consider by
	 *            painting operations.
	 */
	private void renderLayers(AffineTransform translateToScreen, View clip, double scaleFactor, double meridian)
	{
		if (pane.getRegion().getLayerCount() == 0)
		{
			if (scratchImage != null)
			{
				scratchImage.flush();
				scratchImage = null;
			}
		} else
		{
			if (scratchImage == null || scratchImage.getWidth() != getWidth() || scratchImage.getHeight() != getHeight())
			{
				if (scratchImage != null)
					scratchImage.flush();
				scratchImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());
				Graphics2D g2 = scratchImage.createGraphics();
				g2.setColor(pane.getBackground());
				g2.fillRect(0, 0, getWidth(), getHeight());
				g2.dispose();
				scratchImage.setAccelerationPriority((float) 1.0);
			}
			renderView(clip, translateToScreen, scaleFactor, meridian);
		}
	}

	private void renderView(View dirtyView, AffineTransform translateToScreen, double scaleFactor, double meridian)
	{
		if (((Object) dirtyView).equals(pane.getView()))
		{
			if (pane.isAnimating())
			{
				pane.getRenderer().renderFast(45, dirtyView, pane.getProjection(), meridian, scaleFactor, scratchImage, 0, 0, getWidth(), getHeight(), 2147483375, pane.getRenderingHints());
			} else
			{
				pane.getRenderer().render(dirtyView, pane.getProjection(), meridian, scaleFactor, scratchImage, 0, 0, getWidth(), getHeight(), 2147483375, pane.getRenderingHints());
			}
		} else
		{
			View dv = (View) dirtyView.clone();
			dv.transform(translateToScreen);
			if (dv instanceof RectangularView)
				((RectangularView) dv).round();
			Rectangle bounds = dv.getBounds();
			if (bounds.width == 0)
			{
				System.out.println(messages[1]);
				bounds.width = 1;
			}
			if (bounds.height == 0)
			{
				System.out.println(messages[2]);
				bounds.height = 1;
			}
			if (pane.isAnimating())
			{
				pane.getRenderer().renderFast(22, dirtyView, pane.getProjection(), meridian, scaleFactor, scratchImage, bounds.x, bounds.y, bounds.width, bounds.height, 2147483375, pane.getRenderingHints());
			} else
			{
				pane.getRenderer().render(dirtyView, pane.getProjection(), meridian, scaleFactor, scratchImage, bounds.x, bounds.y, bounds.width, bounds.height, 2147483375, pane.getRenderingHints());
			}
		}
	}

	/**
	 * The Z-Order of this map layer component.
	 */
	@Override
	public int getZOrder()
	{
		return zOrder;
	}

	@Override
	public boolean mouseEvent(MouseEvent ev, DrawPane pm)
	{
		return false;
	}

	/**
	 * Take a snapshot of current rendered map.
	 */
	@Override
	public Image takeSnapshot()
	{
		BufferedImage image = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());
		paint(image.createGraphics());
		return image;
	}

	/**
	 * Called to clear all layer image buffers (flushes the internal buffered
	 * images).
	 */
	public void clearAll()
	{
		if (layerImage != null)
			layerImage.flush();
		layerImage = null;
		if (scratchImage != null)
			scratchImage.flush();
		scratchImage = null;
	}

	/**
	 * The <code>disposeResources</code> method is called to dispose all layer
	 * image buffers.
	 */
	@Override
	public void disposeResources()
	{
		if (layerImage != null)
		{
			layerImage.flush();
			layerImage = null;
		}
		if (scratchImage != null)
		{
			scratchImage.flush();
			scratchImage = null;
		}
	}

	/**
	 * Paints the layer image, if a position transform is set, the image exists
	 * and the renderer is active, then notifies the paint listeners.
	 */
	@Override
	public void paint(Graphics g)
	{
		if (pane.getPositionTransform() == null || layerImage == null || !pane.getRenderer().isActive())
			return;
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHints(pane.getRenderer().getLowQualityRenderingHints());
		g2.drawImage(layerImage, 0, 0, null);
		firePaintListenerEvent(g2);
	}
}
