package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.IPolyLine;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A line layer painter that also paints "arrows" on a line every given number
 * of pixels.
 */
public class ArrowSpreadLinePainter extends SimpleColorPainter
{
	/** Create the painter */
	public ArrowSpreadLinePainter()
	{
		setNormalOutlineColor(new Color(0, 128, 0));
		setSelectedOutlineColor(new Color(0, 192, 192));
		setHighlightedOutlineColor(new Color(0, 255, 0));
	}

	/** Paint the line layer */
	public void drawGeographicFeatures(Layer layer, GeographicFeatureArray gfArray,
		CollectionModel selectedGeographicFeatures, CollectionModel highlightedGeographicFeatures, Graphics2D g,
		View view, double scale, double pixelWidth, RTree spatialIndex)
	{
		// Only if outline display is enabled and thickness is non-zero
		if (!outlined || (!SimpleColorPainter.skipChecks && outlineThickness <= 0))
			return;

		// Set flags
		Point2D.Double rectMin = null, rectMax = null;

		AffineTransform viewTransform = g.getTransform();
		boolean selectionVisible = !SimpleColorPainter.skipChecks
			&& (highlightedOutlineColor != null && highlightedOutlineColor.getAlpha() > 5); 
		boolean normalVisible = !SimpleColorPainter.skipChecks
			&& (normalOutlineColor != null && normalOutlineColor.getAlpha() > 5);
		boolean selectedVisible = !SimpleColorPainter.skipChecks
			&& (selectedOutlineColor != null && selectedOutlineColor.getAlpha() > 5);

		// Create the stroke to draw the outline
		Stroke originalStroke = g.getStroke();

		double rw = SimpleColorPainter.skipChecks
			? referenceScale
			: (referenceScale > 0 ? referenceScale : pixelWidth);
		float width = (float) (outlineThickness * rw);
		BasicStroke lineStroke;

		switch (outlineStroke)
		{
			case 1: /* Dashed */
				float strokeSize12 = width * 3;

				lineStroke = new BasicStroke(width, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND, 0, new float[] { width / 3.0f, strokeSize12 }, 0);
				break;

			case 2: /* Long Dash */
				float strokeSize2 = width * 4;

				lineStroke = new BasicStroke(width, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND, 0, new float[] { strokeSize2, width * 3 }, 0);
				break;

			default: /* Solid */
				lineStroke = new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
				break;
		}

		if (lineStroke != null)
			g.setStroke(lineStroke);

		// Get the clipping rect
		Shape clip = g.getClip();
		Rectangle2D clipRect = SimpleColorPainter.skipChecks
			? view.getBounds2D()
			: (clip == null ? view.getBounds2D() : g.getClip().getBounds2D());

		// Draw features
		double[] arrowPos = new double[3];
		int n = gfArray.size();

		for (int i = 0; i < n; i++)
		{
			IPolyLine polyline = (IPolyLine) gfArray.get(i);

			// Don't draw it if it is not inside the clipping rectangle
			if (!SimpleColorPainter.skipChecks && !polyline.intersects(clipRect))
				continue;

			// Paint the outline
			if (!SimpleColorPainter.skipChecks)
			{
				if (highlightedGeographicFeatures != null
					&& highlightedGeographicFeatures.contains(polyline) && selectionVisible)
				{
					g.setPaint(highlightedOutlineColor);
					g.draw(polyline);
				}
				else
				{
					boolean paintSelected = selectedGeographicFeatures != null
						&& selectedGeographicFeatures.contains(polyline);

					if (paintSelected && selectedVisible)
					{
						g.setPaint(selectedOutlineColor);
						g.draw(polyline);
					}
					else if (normalVisible)
					{
						g.setPaint(normalOutlineColor);
						g.draw(polyline);
					}
				}
			}
			else if (highlightedGeographicFeatures.contains(polyline))
			{
				g.setPaint(normalOutlineColor);
				g.draw(polyline);
			}

			drawArrows(g, pixelWidth, polyline, arrowPos, width);

			// Insert it in the rtree
			if (spatialIndex != null)
			{
				if (!SimpleColorPainter.skipChecks)
				{
					if (rectMin == null)
					{
						rectMin = new Point2D.Double();
						rectMax = new Point2D.Double();
					}

					rectMin.setLocation(polyline.getBoundsMinX(), polyline.getBoundsMinY());

					viewTransform.transform(rectMin, rectMin);
					rectMax.setLocation(polyline.getBoundsMaxX(), polyline.getBoundsMaxY());
					viewTransform.transform(rectMax, rectMax);
				}

				spatialIndex.insert(Math.min(rectMin.x, rectMax.x), Math.min(rectMin.y, rectMax.y),
					Math.max(rectMin.x, rectMax.x), Math.max(rectMin.y, rectMax.y), polyline);
			}
		}

		// Set the original stroke
		g.setStroke(originalStroke);
	}

	private void drawArrows(Graphics2D g, double pixelWidth, IPolyLine polyline, double[] pos,
		double stroke)
	{
		if (polyline.getNumberOfPoints() == 0)
			return;

		GeneralPath arrowPath = new GeneralPath();
		int partIndex, segIndex;
		double oldX, oldY;
		double arrowWidth = arrowSizeMultiplier * stroke;
		double spreadLength = unitsPerArrow > 0 ? unitsPerArrow	: (pixelsPerArrow * pixelWidth);
		double direction;
		final double arrowAngleSpread = Math.PI / 4.0;
		int numberOfParts = polyline.getNumberOfParts();

		// Paint each polyline's part separately
		for (partIndex = 0; partIndex < numberOfParts; partIndex++)
		{
			segIndex = 0;
			LineString part = (LineString) polyline.getPart(partIndex);
			int nSegs = part.getNumberOfSegments();

			// Get first point
			pos[0] = part.getPointX(0);
			pos[1] = part.getPointY(0);
			pos[2] = 0;

			while (true)
			{
				// Continue navigation the line string
				segIndex = walkSegments(part, segIndex, pos[0], pos[1], spreadLength, true, pos);

				// Have we reached the end of this part?
				if (segIndex < 0 || segIndex == nSegs)
					break;

				// Were we at a right distance?
				if (Math.abs(pos[2] - spreadLength) <= 0.001)
				{
					// If we were at a right distance draw arrow
					oldX = pos[0];
					oldY = pos[1];
					direction = part.getSlope(segIndex);

					double cosA = Math.cos(direction);
					double sinA = Math.sin(direction);
					arrowPath.reset();
					arrowPath.moveTo((float) (oldX + arrowWidth * cosA), (float) (oldY + arrowWidth
						* sinA));
					arrowPath.lineTo((float) (oldX
						- (arrowWidth * Math.cos(direction - arrowAngleSpread))), (float) (oldY
						- (arrowWidth * Math.sin(direction - arrowAngleSpread))));
					arrowPath.lineTo((float) (oldX
						- (arrowWidth * Math.cos(direction + arrowAngleSpread))), (float) (oldY
						- (arrowWidth * Math.sin(direction + arrowAngleSpread))));
					arrowPath.closePath();
					g.fill(arrowPath);
				}
				else
					break;

				if (segIndex >= nSegs)
					break;
			}
		}
	}

	private int walkSegments(LineString l, int segIndex, double startX, double startY, double len,
		boolean forward, double[] pos)
	{
		int numSegs = l.getNumberOfSegments();
		int direction = forward ? 1 : -1;
		// Walking forward reads each segment's end point, walking backward its start point
		int pointOffset = forward ? 1 : 0;
		double distance = 0;
		double newX;
		double newY;
		double nx = startX;
		double ny = startY;
		double d, dRest, directionAngle;

		directionAngle = l.getSlope(segIndex);
		
		// Step over the segments
		while (segIndex < numSegs)
		{
			// Do a sanity check
			if (segIndex < 0)
				break;

			if (distance >= len)
				break;

			// Step to the next point
			nx = l.getPointX(segIndex + pointOffset);
			ny = l.getPointY(segIndex + pointOffset);
			newX = startX;
			newY = startY;

			// Get added distance
			d = Point2D.distance(newX, newY, nx, ny);

			// Is it a segment we'll reach?
			if (d + distance > len)
			{
				// It's not we'll have to stop somewhere inside the segment
				dRest = len - distance;       // Get the rest
				distance = len;               // All the distance done

				// Go where the remaining distance takes us
				if (forward)
				{
					nx = startX + (dRest * Math.cos(directionAngle));
					ny = startY + (dRest * Math.sin(directionAngle));
				}
				else
				{
					nx = startX + (dRest * Math.cos(directionAngle + Math.PI));
					ny = startY + (dRest * Math.sin(directionAngle + Math.PI));
				}

				break;
			}

			// If not continue with next segment
			segIndex += direction;

			if (segIndex >= 0 && segIndex < numSegs)
				directionAngle = l.getSlope(segIndex);

			startX = nx;               // Start from the endpoint of the segment
			startY = ny;               // Start from the endpoint of the segment
			distance += d;             // Increase distance done
		}

		// Calculate what we got
		if (pos != null && pos.length >= 3)
		{
			pos[0] = nx;
			pos[1] = ny;
			pos[2] = distance;
		}

		// Return with the segment we got to
		return segIndex < numSegs ? segIndex : numSegs - 1;
	}

	/** Get the value (in units) for the distance between two arrows */
	public double getUnitsPerArrow()
	{
		return unitsPerArrow;
	}

	/** Set the value (in units) for the distance between two arrows */
	public void setUnitsPerArrow(double unitsPerArrow)
	{
		this.unitsPerArrow = unitsPerArrow;
	}

	/** Get the value (in pixels) for the distance between two arrows */
	public double getPixelsPerArrow()
	{
		return pixelsPerArrow;
	}

	/** Set the value (in pixels) for the distance between two arrows */
	public void setPixelsPerArrow(double distance)
	{
		if (!SimpleColorPainter.skipChecks)
		{
			if (distance <= 0)
				throw new IllegalArgumentException(messages[0]);
	
			pixelsPerArrow = distance;
		}
	}

	/** Get the size multiplier */
	public float getArrowSizeMultiplier()
	{
		return arrowSizeMultiplier;
	}

	/** Set the arrow multiplier */
	public void setArrowSizeMultiplier(float arrowSizeMultiplier)
	{
		if (!SimpleColorPainter.skipChecks)
		{
			if (arrowSizeMultiplier <= 1.0f)
				throw new IllegalArgumentException(messages[1]);
	
			this.arrowSizeMultiplier = arrowSizeMultiplier;
		}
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
					key = 31;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 104;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	// The Members
	private double unitsPerArrow = 0;
	private double pixelsPerArrow = 50;
	private float arrowSizeMultiplier = 1.75f;

	private static final String[] messages = new String[]
	{
			decode(""),
			decode("")
	};
}
