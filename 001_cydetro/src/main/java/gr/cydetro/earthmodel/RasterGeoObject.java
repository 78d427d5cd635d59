/*
 * Pairs a Raster with the Rectangle2D area it covers; the constructor stores both references as
 * given, without copies or checks.
 */
package gr.cydetro.earthmodel;

import java.awt.geom.Rectangle2D;
import java.awt.image.Raster;

public class RasterGeoObject {
    Raster raster;
    Rectangle2D bounds;

    public RasterGeoObject(Raster raster, Rectangle2D bounds) {
        this.raster = raster;
        this.bounds = bounds;
    }
}
