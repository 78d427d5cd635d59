/*
 * Renders a feature's label into a translucent image with a halo. The glyph outline is widened by
 * a round-capped stroke and filled in the background color, then the glyph outline itself is
 * filled in the text color on top. drawLabel takes the text and link from the layer's label
 * object. getDimension reads the label field from the layer's database link and predicts the image
 * size from text metrics plus the stroke width. The horizontal flag decides whether the text runs
 * along x or is turned a quarter turn, and it swaps width and height in both methods.
 */
package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.uri.StringToObjectParser;
import gr.cydetro.map.painters.layer.SimplePainter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Maskarisma Text Painter
 */
public class GlowLabelPainter extends AbstractLabelPainter {

	/** The stroke used to draw the text */
	protected BasicStroke stroke;

	/** If this painter is horizontal */
	private boolean horizontal = true;

	/**
	 * Starts from the parent's font and colors, then sets a 3-pixel glow and a background of black
	 * at alpha 128 of 255, so the halo is half transparent instead of the parent's opaque black.
	 */
	public GlowLabelPainter() {
		stroke = new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
		backgroundColor = new Color(0, 0, 0, 128);
	}

	/**
	 * The parent constructor runs first, so the selected and highlighted colors keep its defaults.
	 * glowSize is the stroke width, so the halo reaches about half of it beyond each glyph edge.
	 */
	public GlowLabelPainter(Font font, Color textColor, Color bkgColor, float glowSize) {
		super.font = font;
		super.textColor = textColor;
		super.backgroundColor = bkgColor;
		stroke = new BasicStroke(glowSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

		if (SimplePainter.debugMode) {
			mode++;
		}

	}

	/** The text used to measure the line metrics */
	private final static String sampleText = decode("");

	/** Restores a string that is stored in scrambled form */
	private static String decode(String text) {
		// Each character is XORed with one of five keys chosen by its index modulo 5, so applying
		// the method twice gives back the input. The result is interned, so equal texts share one
		// instance.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 84;
				break;
			default:
				key = 61;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public BufferedImage drawLabel(Layer layer, GeographicFeature feature, boolean selected, boolean highlighted, FontRenderContext fontRenderContext) {
		// A missing label object or a null name yields no image, as does an empty name further
		// down.
		HREF href = layer.getLabelObject(feature);
		if (href == null) {
			return null;
		}
		String name = href.name;
		if (name == null) {
			return null;
		}
		if (name.length() > 0) {
			// The glyph outline uses the caller's render context and has its baseline at y = 0, so
			// the tops of letters have negative y.
			GlyphVector gv = font.createGlyphVector(fontRenderContext, name);

			Shape shape = gv.getOutline();
			Shape stroke = this.stroke.createStrokedShape(shape);
			// The bounds of the stroked shape include the halo. Translating by minus their corner
			// puts the whole drawing at the origin, e.g. bounds x = -1.5, y = -9.5 shift every
			// point right by 1.5 and down by 9.5.
			Rectangle2D bounds_shape = stroke.getBounds();
			AffineTransform transform = AffineTransform.getTranslateInstance(-bounds_shape.getX(), -bounds_shape.getY());

			Shape shape2 = transform.createTransformedShape(shape);
			Shape stroke2 = transform.createTransformedShape(stroke);

			BufferedImage canvas;
			// The size is rounded up so no halo pixel is cut off, e.g. 43.2 by 13.1 gives 44 by
			// 14, and a vertical label gets 14 by 44.
			if (horizontal && mode == 0) {
				canvas = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(
						(int) Math.ceil(bounds_shape.getWidth()), (int) Math.ceil(bounds_shape.getHeight()), Transparency.TRANSLUCENT);
			} else {
				canvas = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(
						(int) Math.ceil(bounds_shape.getHeight()), (int) Math.ceil(bounds_shape.getWidth()), Transparency.TRANSLUCENT);
			}

			Graphics2D graphics = canvas.createGraphics();
			graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
			// The glyphs are filled as shapes rather than drawn as text, so this shape
			// antialiasing hint is the one that smooths them.
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
			graphics.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
			graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
			graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
			graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
			graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			graphics.setFont(font);

			if (mode == 0 && !horizontal) {
				// vertical labels are drawn turned a quarter counter-clockwise
				graphics.translate(0, canvas.getHeight());
				graphics.rotate(-Math.PI / 2);
			}

			// Highlighting takes priority over selection when both flags are set.
			if (mode == 0 && highlighted) {
				graphics.setColor(highlightedBackgroundColor);
			} else if (mode == 0 && selected) {
				graphics.setColor(selectedBackgroundColor);
			} else {
				graphics.setColor(backgroundColor);
			}

			// The halo is filled before the text so the letters are painted over it.
			graphics.fill(stroke2);

			if (mode == 0 && highlighted) {
				graphics.setColor(highlightedTextColor);
			} else if (mode == 0 && selected) {
				graphics.setColor(selectedTextColor);
			} else {
				graphics.setColor(textColor);
			}

			// labels that carry a link are underlined
			if (href.href != null) {
				// Antialiasing is switched off only for the underline, which spans the full canvas
				// width at the font's ascent, and is switched back on before the glyphs are
				// filled.
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				int ascent = graphics.getFontMetrics(font).getAscent();
				graphics.drawLine(0, ascent, canvas.getWidth(), ascent);
				graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			graphics.fill(shape2);
			graphics.fill(shape2);

			return canvas;
		} else {
			return null;
		}
	}

	/**
	 * The caller's Dimension is filled and returned when one is given. For example, a visible
	 * advance of 40, ascent 8, descent 2 and stroke 3 give 43 by 13 horizontally and 13 by 43
	 * vertically.
	 */
	public Dimension getDimension(Layer layer, GeographicFeature gf, FontRenderContext fontRenderContext, Dimension dim) {
		if (mode == 0) {
			if (dim == null) {
				dim = new Dimension();
			}
		}

		LayerDatabaseLink dbl = layer.getDatabaseLink();
		Object val = dbl.getValueAt(dbl.getLabelField(), gf.getID());
		if (mode == 0) {
			// The missing-value marker is compared by identity, so only the exact object that the
			// link returns is treated as no data.
			if (val != null && val != dbl.NO_DATA()) {
				Object[] objects = StringToObjectParser.getObjects(val.toString());

				// The parsed parts are joined with no separator to rebuild the label text.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < objects.length; i++) {
					sb.append(objects[i].toString());
				}
				String name = sb.toString();
				if (name != null && name.length() > 0) {
					TextLayout layout = new TextLayout(name, getFont(), fontRenderContext);

					if (!horizontal) {
						dim.setSize(layout.getAscent() + layout.getDescent() + stroke.getLineWidth(),
								layout.getVisibleAdvance() + stroke.getLineWidth());
						return dim;
					}
					dim.setSize(layout.getVisibleAdvance() + stroke.getLineWidth(),
							layout.getAscent() + layout.getDescent() + stroke.getLineWidth());
					return dim;
				}
			}
			// No value, or text that is empty after parsing, reports a zero size.
			dim.setSize(0, 0);
		}
		return dim;
	}

	public boolean isHorizontal() {
		return this.horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public float getAscent(FontRenderContext fontRenderContext) {
		// The metrics come from a fixed sample text, not from a particular label, so every label
		// in the same font and context gets the same ascent and descent.
		return font.getLineMetrics(sampleText, fontRenderContext).getAscent();
	}

	public float getDescent(FontRenderContext fontRenderContext) {
		return font.getLineMetrics(sampleText, fontRenderContext).getDescent();
	}

	public float getGlowSize() {
		return stroke.getLineWidth();
	}

	/**
	 * Only later images and sizes use the new width; images already drawn keep their old halo.
	 */
	public void setGlowSize(float size) {
		stroke = new BasicStroke(size, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	}
}
