/*
 * Holds one point feature with its map coordinates, label and size, plus a screen position and
 * visible flag that are set after construction.
 */
package gr.cydetro.earthmodel.point;

import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.math.linalg.Vec3d;

/**
 * A point feature with its label, size and screen position.
 *
 */
public class PointGeoObject {
	
	double x, y;
	
	/**
	 * A random value from 0 to 7, chosen once when the object is created.
	 */
	int variant = (int)(Math.random() * 8.0);

	int screenX, screenY;
	Vec3d position = new Vec3d();
	String label;
	Point point;
	boolean visible;

	float size;

	public PointGeoObject(Point point, float x, float y, String label, float size) {
            this.point = point;
            // The float arguments are widened to double, and setCoordinates can replace them
            // later.
            this.x = x;
            this.y = y;
            this.label = label;
            this.size = size;
	}

	void setCoordinates(double newX, double newY) {
            x = newX;
            y = newY;
	}

	void setScreenPosition(int screenX, int screenY) {
            this.screenX = screenX;
            this.screenY = screenY;
	}
}
