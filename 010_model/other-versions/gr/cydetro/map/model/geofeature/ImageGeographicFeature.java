/*
 * Models a map feature drawn as an image whose footprint is an axis-aligned bounding box, and
 * answers Shape-style queries (containment, intersection, path iteration) and distance queries
 * from that box alone. The abstract base reads the box only through getBoundsMinX, MinY, MaxX,
 * MaxY, width and height, so the four nested subclasses can store the same box as short, int,
 * float or double. Short and Integer round each coordinate to the nearest whole number when it is
 * set, Float narrows it to float, and Double keeps it as given. The image is only held and
 * returned; no query reads its pixels.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public abstract class ImageGeographicFeature extends AbstractGeographicFeature {
    private BufferedImage image;

    /**
     * Starts with id 0 and no image; the subclass box fields keep their Java default of zero until
     * setBoundMin and setBoundMax are called.
     */
    protected ImageGeographicFeature() {
        id = 0;
    }

    protected ImageGeographicFeature(int id, BufferedImage image) {
        this.id = id;
        this.image = image;
    }
    
    @Override
    public double calculateMinimumDistance(double x, double y) {
        // Measures to the box centre, not to its nearest edge. For a box from (0,0) to (10,4), the
        // centre is (5,2), so the point (13,6) gives sqrt(64+16), about 8.94. The sums are
        // doubles, so the float literal still gives double division.
        return Point2D.distance(x, y, (this.getBoundsMinX() + this.getBoundsMaxX()) / 2.0f, (this.getBoundsMinY() + this.getBoundsMaxY()) / 2.0f);
    }

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    public BufferedImage getImage() {
        return image;
    }

    @Override
    public Rectangle getBounds() {
        // Each int cast truncates toward zero, so a minX of 2.7 becomes x 2, and a width of 3.9
        // becomes 3.
        return new Rectangle((int) this.getBoundsMinX(), (int) this.getBoundsMinY(), (int) (this.getBoundsMaxX() - this.getBoundsMinX()), (int) (this.getBoundsMaxY() - this.getBoundsMinY()));
    }

    @Override
    public Rectangle2D getBounds2D() {
        return new Rectangle2D.Double(this.getBoundsMinX(), this.getBoundsMinY(), this.getBoundsMaxX() - this.getBoundsMinX(), this.getBoundsMaxY() - this.getBoundsMinY());
    }

    public boolean contains(double x, double y) {
        // Edges are inclusive: for a box from 0 to 10 in x, both x=0 and x=10 count as inside, and
        // only values strictly beyond either bound are outside.
        return !((this.getBoundsMinX() > x) || // Top Left x
                (this.getBoundsMinY() > y) || // Top Left y
                (this.getBoundsMaxX() < x) || // Top Right x
                (this.getBoundsMaxY() < y)); // Bottom Right y        
    }

    @Override
    public boolean contains(Point2D point) {
        return this.contains(point.getX(), point.getY());
    }

    @Override
    public boolean intersects(Rectangle2D rect) {
        return this.intersects(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public boolean intersects(double x, double y, double width, double height) {
        // Uses Rectangle2D.intersects, which returns false when either rectangle has zero or
        // negative width or height, so a degenerate box never intersects anything.
        return this.getBounds2D().intersects(x, y, width, height);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        // Needs the whole query rectangle inside, with edges allowed to touch. For a box from 0 to
        // 10, a rectangle at x 2 with width 8 reaches 10 and passes, but width 8.1 fails.
        return ((getBoundsMinX() <= x)
                && (getBoundsMinY() <= y)
                && (getBoundsMaxX() >= x + w)
                && (getBoundsMaxY() >= y + h));
    }

    @Override
    public boolean contains(Rectangle2D rect) {
        return this.contains(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    @Override
    public java.awt.geom.PathIterator getPathIterator(java.awt.geom.AffineTransform affine) {
        // The outline is just the bounding box, transformed by affine, which Rectangle2D accepts
        // as null for no transform.
        return this.getBounds2D().getPathIterator(affine);
    }

    @Override
    public java.awt.geom.PathIterator getPathIterator(java.awt.geom.AffineTransform affine, double flatness) {
        // The box has only straight segments, so flattening yields the same outline.
        // FlatteningPathIterator rejects a negative flatness with IllegalArgumentException.
        return new java.awt.geom.FlatteningPathIterator(this.getBounds2D().getPathIterator(affine), flatness);
    }
    
    @Override
    public double calculateDistance(Point2D point) {
        // Any point inside or on the edge of the box, as decided by contains(double, double), gets
        // distance 0.
        if (this.contains(point)) {
            return 0;
        }
        // Outside points are measured to the centre. For a box from (0,0) to (10,4), xc is
        // 0+10/2=5 and yc is 0+4/2=2.
        double xc = this.getBoundsMinX() + (this.getBoundsMaxX() - this.getBoundsMinX()) / 2;
        double yc = this.getBoundsMinY() + (this.getBoundsMaxY() - this.getBoundsMinY()) / 2;
            
        return Math.sqrt(java.lang.Math.pow(point.getX() - xc, 2) + java.lang.Math.pow(point.getY() - yc, 2));
    }

    @Override
    public void translate(double cx, double cy) {
        // Moves the min corner by (cx, cy) and passes the current width and height, so the box
        // keeps its size. The stored values then go through the subclass rounding or narrowing
        // again.
        this.setBounds(this.getBoundsMinX() + cx, this.getBoundsMinY() + cy, this.getBoundsWidth(), this.getBoundsHeight());
    }  
    
    public static class Short extends ImageGeographicFeature {
        /**
         * The a corner is always stored as the minimum and the b corner as the maximum, with no
         * swapping. The queries above assume minX <= maxX and minY <= maxY.
         */
        private short minX, minY, maxX, maxY; // bounding box
        
        public Short() {
            super();
        }
        
        public Short(int id, BufferedImage image, short ax, short ay, short bx, short by) {
            super(id, image);
            this.setBoundMin(ax, ay);
            this.setBoundMax(bx, by);
        }
        
        public Short(int id, BufferedImage image, Rectangle2D feature) {
            // Rounds the rectangle's x, y, maxX and maxY separately, so the stored width can
            // differ from the source. For x 0.4 and width 1.2, min becomes 0 and max becomes
            // round(1.6)=2, a width of 2.
            this(id, image, (short) java.lang.Math.round(feature.getX()), (short) java.lang.Math.round(feature.getY()),
                    (short) java.lang.Math.round(feature.getMaxX()), (short) java.lang.Math.round(feature.getMaxY()));
        }
        
        public void setBoundMin(double x, double y) {
            // Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2, before the
            // result is cast to short.
            minX = (short) java.lang.Math.round(x);
            minY = (short) java.lang.Math.round(y);
        }
        
        public void setBoundMax(double x, double y) {
            maxX = (short) java.lang.Math.round(x);
            maxY = (short) java.lang.Math.round(y);        
        }
                
        public double getBoundsMinX() {
            return minX;
        }
        
        public double getBoundsMinY() {
            return minY;
        }
        
        public double getBoundsMaxX() {
            return maxX;
        }
        
        public double getBoundsMaxY() {
            return maxY;
        }

        public double getBoundsWidth() {
            // The short fields are promoted to int before subtracting, then widened to double.
            return maxX - minX;
        }
        
        public double getBoundsHeight() {
            return maxY - minY;
        }        
    }
    
    public static class Integer extends ImageGeographicFeature {
        private int minX, minY, maxX, maxY; // bounding box
        
        public Integer() {
            super();
        }
        
        public Integer(int id, BufferedImage image, int ax, int ay, int bx, int by) {
            super(id, image);
            this.setBoundMin(ax, ay);
            this.setBoundMax(bx, by);
        }
        
        public Integer(int id, BufferedImage image, Rectangle2D feature) {
            // Same as the short case, but the rounded long is cast to int.
            this(id, image, (int) java.lang.Math.round(feature.getX()), (int) java.lang.Math.round(feature.getY()),
                    (int) java.lang.Math.round(feature.getMaxX()), (int) java.lang.Math.round(feature.getMaxY()));
        }
        
        public void setBoundMin(double x, double y) {
            minX = (int) java.lang.Math.round(x);
            minY = (int) java.lang.Math.round(y);
        }
        
        public void setBoundMax(double x, double y) {
            maxX = (int) java.lang.Math.round(x);
            maxY = (int) java.lang.Math.round(y);        
        }
                
        public double getBoundsMinX() {
            return minX;
        }
        
        public double getBoundsMinY() {
            return minY;
        }
        
        public double getBoundsMaxX() {
            return maxX;
        }
        
        public double getBoundsMaxY() {
            return maxY;
        }

        public double getBoundsWidth() {
            return maxX - minX;
        }
        
        public double getBoundsHeight() {
            return maxY - minY;
        }        
    }
    
    public static class Float extends ImageGeographicFeature {
        private float minX, minY, maxX, maxY; // bounding box
        
        public Float() {
            super();
        }
        
        public Float(int id, BufferedImage image, float ax, float ay, float bx, float by) {
            super(id, image);
            this.setBoundMin(ax, ay);
            this.setBoundMax(bx, by);
        }
        
        public Float(int id, BufferedImage image, Rectangle2D feature) {
            // The double coordinates are narrowed to float, so large or finely fractional values
            // can lose precision before they are stored.
            this(id, image, (float) feature.getX(), (float) feature.getY(), (float) feature.getMaxX(), (float) feature.getMaxY());
        }
        
        public void setBoundMin(double x, double y) {
            minX = (float) x;
            minY = (float) y;
        }
        
        public void setBoundMax(double x, double y) {
            maxX = (float) x;
            maxY = (float) y;    
        }
        
        public double getBoundsMinX() {
            return minX;
        }
        
        public double getBoundsMinY() {
            return minY;
        }
        
        public double getBoundsMaxX() {
            return maxX;
        }
        
        public double getBoundsMaxY() {
            return maxY;
        }

        public double getBoundsWidth() {
            // The subtraction is done in float precision, then widened to double.
            return maxX - minX;
        }
        
        public double getBoundsHeight() {
            return maxY - minY;
        }   
    }
    
    public static class Double extends ImageGeographicFeature {
        private double minX, minY, maxX, maxY; // bounding box
        
        public Double() {
            super();
        }
        
        public Double(int id, BufferedImage image, double ax, double ay, double bx, double by) {
            super(id, image);
            this.setBoundMin(ax, ay);
            this.setBoundMax(bx, by);
        }
        
        public Double(int id, BufferedImage image, Rectangle2D feature) {
            // Stores the rectangle's corners exactly, with no rounding.
            this(id, image, feature.getX(), feature.getY(), feature.getMaxX(), feature.getMaxY());
        }
        
        public void setBoundMin(double x, double y) {
            minX = x;
            minY = y;
        }
        
        public void setBoundMax(double x, double y) {
            maxX = x;
            maxY = y;    
        }
        
        public double getBoundsMinX() {
            return minX;
        }
        
        public double getBoundsMinY() {
            return minY;
        }
        
        public double getBoundsMaxX() {
            return maxX;
        }
        
        public double getBoundsMaxY() {
            return maxY;
        }

        public double getBoundsWidth() {
            return maxX - minX;
        }
        
        public double getBoundsHeight() {
            return maxY - minY;
        }   
    }
    public static final String SRC_VERSION_INFO = "".intern();
}
