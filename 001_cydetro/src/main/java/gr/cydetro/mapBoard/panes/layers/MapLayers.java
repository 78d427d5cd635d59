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
 * This is a component for drawing the active layers of the map.
 **/
public class MapLayers extends PaintPropagatorPanel implements LayeredComponent {
	/**
	 *	Creates and initializes an instance of <code>MapLayers</code>
	 *	for the pane provided.
	 **/
	public MapLayers(DrawPane pane) {
		super(null, pane);
		setBackground(pane.getBackground());
		setOpaque(true);
		setDoubleBuffered(false);

		Preferences p = Preferences.systemNodeForPackage(MapLayers.class);
		int i = 0;
		String s;
		// Reads "paint0", "paint1", ... in order and stops at the first missing key, so a gap ends
		// the list; with no keys paintOnly stays null.
		while ((s= p.get("paint"+(i++), null) ) != null) {
			if (paintOnly == null)
				paintOnly = new HashSet<String>();
			paintOnly.add(s);
		}
	}

	/**
		Repaints the out-of-date regions of the map.
		@param dirtyRegions The list of views (not necessarily independent)
			that should be repainted.
		@param clean The new view's rectangle (cleaned up to prevent
			antialias artefacting).
		@param position The transform used to shift the previously
			rendered image into place.
		@param inversePosition The inverse of <code>position</code>.
		@param view The (cleaned up) view that is now in place.
	*/
	public void dirtyMapRepainting(final ArrayList<View> dirtyRegions, final RectangularView clean, final AffineTransform position, final AffineTransform inversePosition, final View view, final double rotation, final double scale) {
		if (pane.getRegion() == null || getWidth() <= 0 || getHeight() <= 0)
			return;

		// The whole view is redrawn when there is no earlier rendering to shift, no dirty list, no
		// clean rectangle, or a single dirty region that covers the visible bounds.
		if (lastRenderedView == null || dirtyRegions == null || (dirtyRegions.size() == 1 && dirtyRegions.get(0).contains((Shape)pane.getVisibleBounds())) || currentImage == null || clean == null) {
			drawWhole(position, view, rotation, scale);
		} else {
			// The back buffer is recreated whenever the component size changes, and is filled with
			// the pane background so areas left undrawn show no stale pixels.
			if (backBuffer == null || backBuffer.getWidth() != getWidth() || backBuffer.getHeight() != getHeight()) {
				if (backBuffer != null)
					backBuffer.flush();
				backBuffer = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());

				Graphics2D bbg2 = backBuffer.createGraphics();
				bbg2.setColor(pane.getBackground());
				bbg2.fillRect(0, 0, getWidth(), getHeight());
				bbg2.dispose();

				currentImage.setAccelerationPriority(1.0f);
			}

			// Shift the previous rendering into place, then redraw only the dirty regions
			Graphics2D bbg2 = backBuffer.createGraphics();
			// Moves the last rendered rectangle by the same transform as the view, so the old
			// image lands where its content now belongs.
			lastRenderedView.transform(position);
			bbg2.drawImage(currentImage, (int)Math.round(lastRenderedView.getMinimumX()), (int)Math.round(lastRenderedView.getMinimumY()), null);
			bbg2.dispose();

			for (int i=0; i<dirtyRegions.size(); i++) {
				// Each dirty region is cloned because drawPatch may transform the view it is
				// given.
				drawPatch((View)dirtyRegions.get(i).clone(), position, rotation, scale);
			}
		}

		// The buffers are swapped so paint shows the new rendering and the old image becomes the
		// next back buffer.
		BufferedImage tmp = currentImage;
		currentImage = backBuffer;
		backBuffer = tmp;

		// A detached copy is kept so later changes to the live view neither move it nor notify its
		// listeners.
		lastRenderedView = (RectangularView)view.clone();
		lastRenderedView.removeAllViewListeners();
	}

	/**
		Renders the whole view, or releases the back buffer when
		there are no layers.
	*/
	private void drawWhole(final AffineTransform position, final View view, final double rotation, final double scale) {
		// With no layers the back buffer is released, so after the swap currentImage is null and
		// paint draws nothing.
		if (pane.getRegion().getLayerCount() == 0) {
			if (backBuffer != null) {
				backBuffer.flush();
				backBuffer = null;
			}
		} else {
			if (backBuffer == null || backBuffer.getWidth() != getWidth() || backBuffer.getHeight() != getHeight()) {
				if (backBuffer != null)
					backBuffer.flush();
				backBuffer = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());

				Graphics2D bbg2 = backBuffer.createGraphics();
				bbg2.setColor(pane.getBackground());
				bbg2.fillRect(0, 0, getWidth(), getHeight());
				bbg2.dispose();

				backBuffer.setAccelerationPriority(1.0f);
			}
			drawPatch(view, position, rotation, scale);
		}
	}

	/**
		Redraws a (rectangular) region/portion of the current view.
	*/
	private void drawPatch(final View patchView, final AffineTransform position, final double rotation, final double scale) {
		// A patch equal to the pane's view fills the whole component; any other patch is drawn
		// only into its transformed bounds.
		if (((Object)patchView).equals(pane.getView())) {
			if (pane.isAnimating()) {
				pane.getRenderer().renderFast(
					45, pane.getRegion(), patchView, pane.getProjection(), scale, rotation, backBuffer, 0, 0, getWidth(), getHeight(),
					2147483375, pane.getRenderingHints()
				);
			} else {
				pane.getRenderer().render(
					pane.getRegion(), patchView, pane.getProjection(), scale, rotation, backBuffer, 0, 0, getWidth(), getHeight(),
					2147483375, pane.getRenderingHints()
				);
			}
		} else {
			View v = (View)patchView.clone();
			// The patch is mapped through the position transform and rounded to whole pixels
			// before its bounds are taken.
			v.transform(position);
			if (v instanceof RectangularView)
				((RectangularView)v).round();
			Rectangle b = v.getBounds();
			// A patch that is empty in either dimension has nothing to render.
			if (b.width == 0)
				return;
			if (b.height == 0)
				return;


			if (pane.isAnimating()) {
				pane.getRenderer().renderFast(
					22, pane.getRegion(), patchView, pane.getProjection(), scale, rotation, backBuffer, b.x, b.y, b.width, b.height,
					2147483375, pane.getRenderingHints()
				);
			} else {
				pane.getRenderer().render(
					pane.getRegion(), patchView, pane.getProjection(), scale, rotation, backBuffer, b.x, b.y, b.width, b.height,
					2147483375, pane.getRenderingHints()
				);
			}
		}
	}

	/**
		Returns this {@link LayeredComponent LayeredComponent}'s Z-order.
	*/
	public int getZOrder() {
		return Z_ORDER;
	}

	/**
		Receives a mouse event and takes appropriate actions.
		@param ev The event parameters regarding the event.
		@param p The <code>DrawPane</code> descedant that generated
			the event.
		@return Whether the event should be consumed by this guy (and
			not passed down to lower {@link LayeredComponent LayeredComponent}s)
	*/
	public boolean mouseEvent(MouseEvent ev, DrawPane p) {
		return false;
	}

	public Image takeSnapshot() {
		BufferedImage bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(getWidth(), getHeight());
		Graphics2D g2 = bi.createGraphics();
		paint(g2);
		return bi;
	}

	/**
		Clears all data.
	*/
	public void clearAll() {
		if (currentImage != null)
			currentImage.flush();
		currentImage = null;
		if (backBuffer != null)
			backBuffer.flush();
		backBuffer = null;
	}

	/**
		Frees up any resources used.
	*/
	public void disposeResources() {
		if (currentImage != null) {
			currentImage.flush();
			currentImage = null;
		}
		if (backBuffer != null) {
			backBuffer.flush();
			backBuffer = null;
		}
	}

	@Override
	public void paint(Graphics g) {
		// Nothing is drawn before the first rendering, before the pane has a position transform,
		// or while the renderer is inactive.
		if (pane.getPositionTransform() == null || currentImage == null || !pane.getRenderer().isActive()) {
			return;
		}

		Graphics2D g2 = (Graphics2D)g;
		// The image is already rendered, so copying it needs only the low-quality hints.
		g2.setRenderingHints(pane.getRenderer().getLowQualityRenderingHints());
		g2.drawImage(currentImage, 0, 0, null);

		firePaintListenerEvent(g2);
		return;
	}

	/**
		The Z-order of this component.
	*/
	private int Z_ORDER = 100;

	/**
		The map's contents as rasters: the image currently shown
		and the buffer the next rendering is drawn into.
	*/
	private BufferedImage currentImage, backBuffer;

	/**
		This view specifies the exact region that is rendered
		onscreen (possibly out-of-date).
	*/
	private RectangularView lastRenderedView;

	/**
		Values read from the "paint" preference keys.
	*/
	private HashSet<String> paintOnly;

	/** Provides version info. */
	static final public String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/layers/MapLayers.java,v 1.9 2008/07/23 15:04:39 devuser Exp $";
}
