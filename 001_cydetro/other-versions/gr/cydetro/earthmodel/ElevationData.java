package gr.cydetro.earthmodel;

import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.Vec3d;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.DataBufferShort;
import java.awt.image.WritableRaster;

/**
 * This class represents elevation information of a single terrain node
 */
public class ElevationData {

	TerrainTile tile;
	Rectangle2D bounds;
	int columns, rows;
	private WritableRaster raster;
	private float cellWidth, cellHeight;
	private float minX, maxY;
	private double width, height;
	private short heights[];

	public ElevationData(TerrainTile te, WritableRaster raster_, Rectangle2D dc,
			int columns, int rows) {

		tile = te;
		bounds = dc;
		this.columns = columns;
		this.rows = rows;

		raster = raster_;

		cellWidth = (float) dc.getWidth() / columns;
		cellHeight = (float) dc.getHeight() / rows;

		minX = (float) dc.getMinX();
		maxY = (float) dc.getMaxY();
		width = dc.getWidth();
		height = dc.getHeight();

		heights = ((DataBufferShort) raster.getDataBuffer()).getData();

	}

	public float getHeightAt(double x, double y, boolean noInterpolation) {

		float rtVal;
		
		try {
			int x1 = (int) ((x - minX) / width * columns);
			int z1 = (int) ((maxY - y) / height * rows);
			
			// clamp the cell indices to the bounds of the data
			
			if (z1 < 0)	z1 = 0;
			if (x1 < 0) x1 = 0;

			int x2 = x1 + 1, z2 = z1 + 1;
			if (x2 >= columns) { 
				x2 = columns - 1;
				x1 = x2 - 1;
			}

			if (z2 >= rows) {
				z2 = rows - 1;
				z1 = z2 - 1;
			}

			// return the stored sample of the top left cell corner as is
			if (noInterpolation)
				return heights[z1 * columns + x1];

			boolean split = true;

			// both triangles share the top right - bottom left diagonal; if the
			// point is farther from the top left corner than from the bottom
			// right one, the third corner is the bottom right one, otherwise the
			// top left one

			if (Point2D.distanceSq((float) x, (float) y, minX + x1
					* cellWidth, maxY - z1 * cellHeight) > Point2D
					.distanceSq((float) x, (float) y, minX + x2 * cellWidth,
							maxY - z2 * cellHeight))
				split = false;

			Vec3d c = new Vec3d(minX + x2 * cellWidth,
					heights[z1 * columns + x2], maxY - z1 * cellHeight);
			Vec3d a = new Vec3d(minX + x1 * cellWidth,
					heights[z2 * columns + x1], maxY - z2 * cellHeight);

			Vec3d b = (split ? new Vec3d(minX + x1 * cellWidth,
					heights[z1 * columns + x1], maxY - z1 * cellHeight)
					: new Vec3d(minX + x2 * cellWidth, heights[z2 * columns
							+ x2], maxY - z2 * cellHeight));

			a.sub(b);
			c.sub(b);
			Plane p = new Plane(a.cross(c), b);

			b.set((float) x, 0, (float) y);

			p.intersectRay(b, Vec3d.Y_AXIS);

			rtVal = (float) b.y();

		} catch (Exception e) {
			e.printStackTrace();
			rtVal = 0;
		}

		return rtVal;
	}

	/**
	 * Samples the elevation on a grid of pixelWidth x pixelHeight points,
	 * starting at topLeftCoords and advancing by longPerPixel and latPerPixel,
	 * interpolating within the triangles of the height grid.
	 * 
	 * @return the sampled heights, row by row
	 */
	public float[] getDataForArea(Point2D.Double topLeftCoords,
			double longPerPixel, double latPerPixel, int pixelWidth,
			int pixelHeight) {

		float rtVal[] = new float[pixelWidth * pixelHeight];

		Plane plane = new Plane();
		Vec3d b = new Vec3d();
		Vec3d a = new Vec3d();
		Vec3d c = new Vec3d();

		int xdiff = 0, ydiff = 0;

		for (int y = 0; y < pixelHeight; y++) {

			double zCurrent = topLeftCoords.y + y * latPerPixel;

			for (int x = 0; x < pixelWidth; x++) {

				try {

					double xCurrent = topLeftCoords.x + x * longPerPixel;

					int x1 = (int) ((xCurrent - minX) / width * columns);
					int z1 = (int) ((maxY - zCurrent) / height * rows);

					// clamp the cell indices to the bounds of the data

					if (z1 < 0)
						z1 = 0;

					if (x1 < 0)
						x1 = 0;

					int x2 = x1 + 1, z2 = z1 + 1;
					if (x2 >= columns) {
						x2 = columns - 1;
						x1 = x2 - 1;
					}
					if (z2 >= rows) {
						z2 = rows - 1;
						z1 = z2 - 1;
					}

					boolean split = true;

					// both triangles share the top right - bottom left
					// diagonal; if the point is farther from the top left
					// corner than from the bottom right one, the third corner
					// is the bottom right one, otherwise the top left one

					if (Point2D.distanceSq((float) xCurrent,
							(float) zCurrent, minX + x1 * cellWidth, maxY
									- z1 * cellHeight) > Point2D
							.distanceSq((float) xCurrent, (float) zCurrent,
									minX + x2 * cellWidth, maxY - z2
											* cellHeight))
						split = false;

					c.set(minX + x2 * cellWidth, heights[z1 * columns + x2],
							maxY - z1 * cellHeight);
					a.set(minX + x1 * cellWidth, heights[z2 * columns + x1],
							maxY - z2 * cellHeight);

					b.set(
							(split ? (minX + x1 * cellWidth) : (minX + x2
									* cellWidth)),
							(split ? heights[z1 * columns + x1]
									: heights[z2 * columns + x2]), (split ? (maxY - z1
									* cellHeight)
									: (maxY - z2 * cellHeight)));

					if (c.y() != b.y() || a.y() != b.y()) {
						xdiff++;

						a.sub(b);
						c.sub(b);
						plane.setNormal(a.cross(c));
						plane.setPoint(b);

					} else {
						// flat triangle, no interpolation needed
						rtVal[y * pixelWidth + x] = (float) b.y();
						continue;
					}

					b.set((float) xCurrent, 0, (float) zCurrent);

					plane.intersectRay(b, Vec3d.Y_AXIS);

					rtVal[y * pixelWidth + x] = (float) b.y();

				} catch (Exception e) {
					e.printStackTrace();
					rtVal[y * pixelWidth + x] = 0;
				}

			}

		}

		return rtVal;
	}
}
