package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.painters.TypedMultiPainter;

import java.awt.Dimension;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

/**
 * <p>
 * A label painter that can paint different type of objects, each one with its own painter, based on its type.
 */
public class TypedMultiLabelPainter extends TypedMultiPainter implements LabelPainter
{
	/** Find the painter to be used based on record type */
	public LabelPainter findPainter(Layer layer, GeographicFeature f)
	{
		Object type = layer.getDatabaseLink().getValueAt(typeFieldName, f.getID());

		if (type == null)
			return null;

		return getPainter(type.toString());
	}

	/** Draw a label on the graphics */
	@Override
	public BufferedImage drawLabel(Layer layer, GeographicFeature f, boolean use_gid, boolean treatLongAsIntegerID, FontRenderContext frc)
	{
		LabelPainter labelPainter = findPainter(layer, f);

		if (labelPainter == null)
			return null;

		return labelPainter.drawLabel(layer, f, use_gid, treatLongAsIntegerID, frc);
	}

	/** Get the dimensions of the string */
	@Override
	public Dimension getDimension(Layer layer, GeographicFeature f, FontRenderContext frc, Dimension d)
	{
		LabelPainter labelPainter = findPainter(layer, f);

		if (labelPainter == null)
			return null;

		return labelPainter.getDimension(layer, f, frc, d);
	}

	/** Get the ascent of the string */
	@Override
	public float getAscent(FontRenderContext frc)
	{
		return 0;
	}

	/** Get the descent of the string */
	@Override
	public float getDescent(FontRenderContext frc)
	{
		return 0;
	}

	/** The non-standard getPainter method */
	@Override
	public LabelPainter getPainter(Object key)
	{
		return (LabelPainter) super.getPainter_(key);
	}

	/** Decode a string stored in encoded form */
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 89;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 112;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	public static final String SRC_VERSION_INFO = decode("");
}
