package gr.cydetro.earthmodel;

import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.Vec3d;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.DataBufferShort;
import java.awt.image.WritableRaster;

public class ElevationData {

	private float originX;

	private float originY;

	private float cellWidth;

	private float cellHeight;

	int columns;

	int rows;

	Rectangle2D bounds;

	private double regionWidth;

	private double regionHeight;

	private short[] elevations;

	// The tile key for this data
	TileKey tileKey;

	// The raster for this data
	private WritableRaster raster;

	public ElevationData(TileKey key, WritableRaster raster, Rectangle2D bounds, int columns, int rows) {
		this.tileKey = key;
		this.bounds = bounds;
		this.columns = columns;
		this.rows = rows;
		this.raster = raster;

		this.cellWidth = (float) bounds.getWidth() / columns;
		this.cellHeight = (float) bounds.getHeight() / rows;
		this.originX = (float) bounds.getMinX();
		this.originY = (float) bounds.getMaxY();
		this.regionWidth = bounds.getWidth();
		this.regionHeight = bounds.getHeight();
		this.elevations = ((DataBufferShort) raster.getDataBuffer()).getData();
	}

	public float[] getDataForArea(Point2D.Double pointA, double stepX, double stepY, int numX, int numY) {

		float[] data = new float[numX * numY];

		Plane plane = new Plane();

		Vec3d AA = new Vec3d();
		Vec3d BB = new Vec3d();
		Vec3d CC = new Vec3d();

		int oneFour = 0;

		for (int y = 0; y < numY; y++) {
			double fy = pointA.y + y * stepY;
			for (int x = 0; x < numX; x++) {
				try {
					double my = (this.originY - fy) / regionHeight * rows;

					double fx = pointA.x + x * stepX;
					double mx = (fx - originX) / regionWidth * columns;

					// Pick lower case point to avoid
					// "index is out of range"
					// exception when the tile edge is
					// reached
					if (mx < 0)
						mx = 0;
					if (my < 0)
						my = 0;

					int floorMx = (int) mx;
					int floorMy = (int) my;
					int ceilMx = floorMx + 1;
					int ceilMy = floorMy + 1;

					if (ceilMx >= columns) {
						ceilMx = columns - 1;
						floorMx = ceilMx - 1;
					}

					if (ceilMy >= rows) {
						ceilMy = rows - 1;
						floorMy = ceilMy - 1;
					}

					boolean oneTwo = true;
					// We have 4 heights for each grid pixel:
					// +-----+
					// | 11 | <-- y = 0 --> floorMy
					// | 22 | <-- y = 1 --> ceilMy
					// +-----+
					// floor ceil
					// if oneTwo == 1, take 12, else take 21
					oneTwo = Point2D.distanceSq((float) fx, (float) fy, originX + floorMx * cellWidth,
							originY - floorMy * cellHeight) <= Point2D.distanceSq((float) fx, (float) fy,
							originX + ceilMx * cellWidth, originY - ceilMy * cellHeight);

					// Set the AA and BB points
					AA.set(originX + ceilMx * cellWidth, elevations[floorMy * columns + ceilMx],
							originY - floorMy * cellHeight);
					BB.set(originX + floorMx * cellWidth, elevations[ceilMy * columns + floorMx],
							originY - ceilMy * cellHeight);

					// To be used for triangulation
					if (oneTwo) {
						CC.set(originX + floorMx * cellWidth, elevations[floorMy * columns + floorMx],
								originY - floorMy * cellHeight);
					} else {
						CC.set(originX + ceilMx * cellWidth, elevations[ceilMy * columns + ceilMx],
								originY - ceilMy * cellHeight);
					}

					// All three points at the same height: the plane is flat
					if (AA.y() == CC.y() && AA.y() == BB.y()) {
						data[y * numX + x] = (float) CC.y();
						continue;
					}

					oneFour++;

					// Make AA and BB relative to CC
					BB.sub(CC);
					AA.sub(CC);

					// Calculate the normal to the plane
					plane.setNormal(BB.cross(AA));

					// Set the plane point to one of the 2
					// points
					plane.setPoint(CC);

					CC.set((float) fx, 0, (float) fy);

					plane.intersectRay(CC, Vec3d.Y_AXIS);

					data[y * numX + x] = (float) CC.y();
				} catch (Exception e) {
					e.printStackTrace();
					data[y * numX + x] = (float) 0;
				}
			}
		}
		return data;
	}

	public float getHeightAt(double lat, double lng, boolean useNearest) {
		float data = 0;

		try {

			double mx = ((lat - originX) / regionWidth) * columns;
			double my = (((this.originY - lng) / regionHeight) * rows);

			if (my < 0)
				my = 0;

			if (mx < 0)
				mx = 0;

			int floorMX = (int) mx;
			int floorMY = (int) my;
			int ceilMX = floorMX + 1;
			int ceilMY = floorMY + 1;

			if (ceilMX >= columns) {
				ceilMX = columns - 1;
				floorMX = ceilMX - 1;
			}

			if (ceilMY >= rows) {
				ceilMY = rows - 1;
				floorMY = ceilMY - 1;
			}

			if (useNearest) {
				data = elevations[floorMY * columns + floorMX];
			} else {
				// We have 4 heights for each grid pixel:
				// +-----+
				// | 11 | <-- y = 0 --> floorMy
				// | 22 | <-- y = 1 --> ceilMy
				// +-----+
				// floor ceil
				// if oneTwo == 1, take 12, else take 21
				boolean oneTwo = Point2D.distanceSq((float) lat, (float) lng, originX + floorMX * cellWidth, originY - floorMY * cellHeight) <= Point2D.distanceSq((float) lat, (float) lng, originX + ceilMX * cellWidth, originY - ceilMY * cellHeight);

				Vec3d AA = new Vec3d();
				Vec3d BB = new Vec3d();
				Vec3d CC = new Vec3d();

				// Set the AA and BB points
				AA.set(originX + ceilMX * cellWidth, elevations[floorMY * columns + ceilMX], originY - floorMY * cellHeight);
				BB.set(originX + floorMX * cellWidth, elevations[ceilMY * columns + floorMX], originY - ceilMY * cellHeight);

				// To be used for triangulation
				if (oneTwo) {
					CC.set(originX + floorMX * cellWidth, elevations[floorMY * columns + floorMX], originY - floorMY * cellHeight);
				} else {
					CC.set(originX + ceilMX * cellWidth, elevations[ceilMY * columns + ceilMX], originY - ceilMY * cellHeight);
				}

				// Make AA and BB relative to CC
				BB.sub(CC);
				AA.sub(CC);

				// Calculate the normal to the plane
				Plane plane = new Plane(BB.cross(AA), CC);

				CC.set((float) lat, 0, (float) lng);

				plane.intersectRay(CC, Vec3d.Y_AXIS);
				data = (float) CC.y();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
