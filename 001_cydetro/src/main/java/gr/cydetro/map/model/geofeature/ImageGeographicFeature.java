/*
 * Models a map feature whose geometry is an axis-aligned box plus an attached image, exposed
 * through the java.awt.Shape-style methods required by ShapedSpatialCollectionItem. The abstract
 * class implements containment, intersection, path iteration, distance and translation using only
 * the four bound getters and the two bound setters. The nested Double, Float, Integer and Short
 * subclasses each store those four bounds in their own primitive type and convert on every set and
 * get. As a result, precision and rounding depend on which subclass is built, while all geometric
 * queries read the stored bounds afterwards.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Geographic Feature of image type.
 */
public abstract class ImageGeographicFeature extends AbstractGeographicFeature implements gr.cydetro.map.model.collection.ShapedSpatialCollectionItem {
    /**
     * Holds the image reference that was passed in; it stays null when the no-argument constructor
     * is used and setImage is never called.
     */
    private java.awt.image.BufferedImage image;
    
    /**
     * This is default hidden constructor which can be called only by inheritance.
     */
    protected ImageGeographicFeature() {
        // The id field belongs to the superclass; the no-argument path leaves it at zero and the
        // image null.
        id = 0;
    }
    
    /**
     * This constructor can be called only by inheritance.
     */
    protected ImageGeographicFeature(int id, java.awt.image.BufferedImage image) {
        this.id = id;
        this.image = image;
    }
    
    @Override
    public double calculateMinimumDistance(double px, double py) {
        // Measures to the centre of the box rather than to its nearest edge, so a point on the
        // border of a 10 by 10 box at the origin gets 5, not 0.
        double cx = (this.getBoundsMinX() + this.getBoundsMaxX()) / 2f;
        double cy = (this.getBoundsMinY() + this.getBoundsMaxY()) / 2f;
        
        return java.awt.geom.Point2D.distance(px, py, cx, cy);
    }
    
    /**
     * Overrides the current feature image with the passed one.
     */
    public void setImage(java.awt.image.BufferedImage img) {
        this.image = img;
    }
    
    /**
     * Returns the current image of this feature.
     */
    public java.awt.image.BufferedImage getImage() {
        return this.image;
    }
    
    @Override
    public java.awt.Rectangle getBounds() {
        // The int casts truncate each value toward zero, so bounds 1.7 to 4.2 give x 1 and width
        // (int)2.5 = 2, which can be narrower than getBounds2D.
        return new java.awt.Rectangle((int)this.getBoundsMinX(), (int)this.getBoundsMinY(), (int)(this.getBoundsMaxX()-this.getBoundsMinX()), (int)(this.getBoundsMaxY()-this.getBoundsMinY()));
    }
    
    @Override
    public java.awt.geom.Rectangle2D getBounds2D() {
        return new java.awt.geom.Rectangle2D.Double(this.getBoundsMinX(), this.getBoundsMinY(),this.getBoundsMaxX()-this.getBoundsMinX(),this.getBoundsMaxY()-this.getBoundsMinY());
    }
    
    @Override
    public boolean contains(double x, double y) {
        // Every edge is inclusive, so with bounds 0 to 10 the point (10, 5) is inside; a NaN
        // coordinate makes every comparison false and is reported as inside.
        return !(this.getBoundsMinX() > x || this.getBoundsMinY() > y || this.getBoundsMaxX() < x || this.getBoundsMaxY() < y);
    }
    
    @Override
    public boolean contains(java.awt.geom.Point2D p) {
        return this.contains(p.getX(), p.getY());
    }
    
    @Override
    public boolean intersects(java.awt.geom.Rectangle2D r) {
        return this.intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
    
    @Override
    public boolean intersects(double x, double y, double w, double h) {
        // Builds a fresh rectangle from the current bounds each call; Rectangle2D.intersects
        // returns false when either rectangle has zero or negative width or height.
        return this.getBounds2D().intersects(x, y, w, h);
    }
    
    @Override
    public boolean contains(double x, double y, double w, double h) {
        // Inclusive on all sides, so a rectangle exactly equal to the bounds is contained.
        return this.getBoundsMinX() <= x && this.getBoundsMinY() <= y && this.getBoundsMaxX() >= x+w && this.getBoundsMaxY() >= y+h;
    }
    
    @Override
    public boolean contains(java.awt.geom.Rectangle2D r) {
        return this.contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
    
    @Override
    public PathIterator getPathIterator(AffineTransform tranform) {
        // The outline is always the bounding rectangle, whatever the image looks like.
        return this.getBounds2D().getPathIterator(tranform);
    }
    
     @Override
    public PathIterator getPathIterator(AffineTransform tranform, double flatness) {
        // The rectangle path has only straight segments, so the flattening iterator passes them
        // through unchanged and flatness has no visible effect.
        return new FlatteningPathIterator(this.getBounds2D().getPathIterator(tranform),flatness);
    }


     
     /**
      * Calculates the distance of the specified point from the feature. If the distance is zero, it means that the point is inside.
      */
     public double calculateDistance(Point2D point) {
         // Goes through contains(Point2D), so the zero result covers points on the edges as well.
         if(this.contains(point)) {
             return 0;
         }
         else {
             // The centre is computed as min plus half the width, which is the same value
             // calculateMinimumDistance gets from (min + max) / 2; outside points therefore return
             // their distance to the centre.
             double deltaX = point.getX()-(this.getBoundsMinX()+(this.getBoundsMaxX()-this.getBoundsMinX())/2f);
             double deltaY = point.getY()-(this.getBoundsMinY()+(this.getBoundsMaxY()-this.getBoundsMinY())/2f);
            
             return Math.sqrt(Math.pow(deltaX, 2)+Math.pow(deltaY, 2));
         }
     }
     
     /**
      * Translates the current feature by the given deltaX and deltaY.
      */
     @Override
     public void translate(double deltaX, double deltaY) {
         // All getters are evaluated before setBounds runs, so the width and height passed are the
         // pre-move ones and the box keeps its size; the new values then pass through the subclass
         // setters and their rounding.
         this.setBounds(this.getBoundsMinX()+deltaX, this.getBoundsMinY()+deltaY, this.getBoundsWidth(), this.getBoundsHeight());
     }
    
    /**
     * Returns true if this feature is georeferenced, otherwise false.
     */
    public boolean isReferenced() {
        // Returns false here; a subclass would have to override it to report georeferencing.
        return false;
    }
    
    /**
     * Standard implementation of ImageGeographicFeature.
     */
    public static class Double extends ImageGeographicFeature {
        // Members
        private double boundsMinX;
        private double boundsMinY;
        private double boundsMaxX;
        private double boundsMaxY;
        
        // Constructors
        /**
         * Empty default constructor.
         */
        public Double() {
            super();
        }
        
        /**
         * Constructor.
         */
        public Double(int id, java.awt.image.BufferedImage image, double boundsMinX, double boundsMinY, double boundsMaxX, double boundsMaxY) {
            // Bounds are set only after the superclass constructor has stored id and image; min
            // and max are stored as given, with no check that min is not greater than max.
            super(id, image);
            this.setBoundMin(boundsMinX, boundsMinY);
            this.setBoundMax(boundsMaxX, boundsMaxY);
        }
        
        /**
         * Constructor.
         */
        public Double(int id, java.awt.image.BufferedImage image, java.awt.geom.Rectangle2D rect) {
            // Uses getMaxX and getMaxY, so a rectangle at (2, 3) of size 4 by 5 becomes bounds 2,
            // 3, 6, 8.
            this(id, image, rect.getX(), rect.getY(), rect.getMaxX(), rect.getMaxY());
        }
        
        // Methods
        @Override
        public void setBoundMin(double boundsMinX, double boundsMinY) {
            // Stored without conversion, so this subclass keeps full double precision.
            this.boundsMinX = boundsMinX;
            this.boundsMinY = boundsMinY;
        }
        
        @Override
        public void setBoundMax(double boundsMaxX, double boundsMaxY) {
            this.boundsMaxX = boundsMaxX;
            this.boundsMaxY = boundsMaxY;
        }
        
        @Override
        public double getBoundsMinX() {
            return this.boundsMinX;
        }
        
        @Override
        public double getBoundsMinY() {
            return this.boundsMinY;
        }
        
        @Override
        public double getBoundsMaxX() {
            return this.boundsMaxX;
        }
        
        @Override
        public double getBoundsMaxY() {
            return this.boundsMaxY;
        }
        
        @Override
        public double getBoundsWidth() {
            // Width and height are derived from the stored bounds on each call, so they follow any
            // later setBoundMin or setBoundMax.
            return this.boundsMaxX - this.boundsMinX;
        }
        
        @Override
        public double getBoundsHeight() {
            return this.boundsMaxY - this.boundsMinY;
        }
    }
    
    /**
     * Standard implementation of ImageGeographicFeature.
     */
    public static class Float extends ImageGeographicFeature {
        // Members
        private float boundsMinX;
        private float boundsMinY;
        private float boundsMaxX;
        private float boundsMaxY;
        
        // Constructors
        /**
         * Empty default constructor.
         */
        public Float() {
            super();
        }
        
        /**
         * Constructor.
         */
        public Float(int id, java.awt.image.BufferedImage image, float boundsMinX, float boundsMinY, float boundsMaxX, float boundsMaxY) {
            super(id, image);
            this.setBoundMin(boundsMinX, boundsMinY);
            this.setBoundMax(boundsMaxX, boundsMaxY);
        }
        
        /**
         * Constructor.
         */
        public Float(int id, java.awt.image.BufferedImage image, java.awt.geom.Rectangle2D rect) {
            // Each value is narrowed to float before the float constructor runs, so large or
            // finely divided coordinates lose precision here.
            this(id, image, (float)rect.getX(), (float)rect.getY(), (float)rect.getMaxX(), (float)rect.getMaxY());
        }
        
        // Methods
        @Override
        public void setBoundMin(double boundsMinX, double boundsMinY) {
            // The double arguments are narrowed to float, and the getters widen them back, so a
            // set followed by a get can return a slightly different double.
            this.boundsMinX = (float)boundsMinX;
            this.boundsMinY = (float)boundsMinY;
        }
        
        @Override
        public void setBoundMax(double boundsMaxX, double boundsMaxY) {
            this.boundsMaxX = (float)boundsMaxX;
            this.boundsMaxY = (float)boundsMaxY;
        }
        
        @Override
        public double getBoundsMinX() {
            return this.boundsMinX;
        }
        
        @Override
        public double getBoundsMinY() {
            return this.boundsMinY;
        }
        
        @Override
        public double getBoundsMaxX() {
            return this.boundsMaxX;
        }
        
        @Override
        public double getBoundsMaxY() {
            return this.boundsMaxY;
        }
        
        @Override
        public double getBoundsWidth() {
            // The subtraction is done in float before widening to double.
            return this.boundsMaxX - this.boundsMinX;
        }
        
        @Override
        public double getBoundsHeight() {
            return this.boundsMaxY - this.boundsMinY;
        }
    }
    
    /**
     * Standard implementation of ImageGeographicFeature using integer values.
     */
    public static class Integer extends ImageGeographicFeature {
        // Members
        private int boundsMinX;
        private int boundsMinY;
        private int boundsMaxX;
        private int boundsMaxY;
        
        // Constructors
        /**
         * Empty default constructor.
         */
        public Integer() {
            super();
        }
        
        /**
         * Constructor.
         */
        public Integer(int id, java.awt.image.BufferedImage image, int boundsMinX, int boundsMinY, int boundsMaxX, int boundsMaxY) {
            super(id, image);
            this.setBoundMin(boundsMinX, boundsMinY);
            this.setBoundMax(boundsMaxX, boundsMaxY);
        }
        
        /**
         * Constructor.
         */
        public Integer(int id, java.awt.image.BufferedImage image, java.awt.geom.Rectangle2D rect) {
            // Math.round rounds half up, so a rectangle at x 2.5 with max x 4.4 gives bounds 3 and
            // 4.
            this(id, image, (int)Math.round(rect.getX()), (int)Math.round(rect.getY()), (int)Math.round(rect.getMaxX()), (int)Math.round(rect.getMaxY()));
        }
        
        // Methods
        @Override
        public void setBoundMin(double boundsMinX, double boundsMinY) {
            // Math.round returns a long that the int cast truncates; halves round toward positive
            // infinity, so 2.5 becomes 3 and -2.5 becomes -2.
            this.boundsMinX = (int)Math.round(boundsMinX);
            this.boundsMinY = (int)Math.round(boundsMinY);
        }
        
        @Override
        public void setBoundMax(double boundsMaxX, double boundsMaxY) {
            this.boundsMaxX = (int)Math.round(boundsMaxX);
            this.boundsMaxY = (int)Math.round(boundsMaxY);
        }
        
        @Override
        public double getBoundsMinX() {
            return this.boundsMinX;
        }
        
        @Override
        public double getBoundsMinY() {
            return this.boundsMinY;
        }
        
        @Override
        public double getBoundsMaxX() {
            return this.boundsMaxX;
        }
        
        @Override
        public double getBoundsMaxY() {
            return this.boundsMaxY;
        }
        
        @Override
        public double getBoundsWidth() {
            // The difference is computed in int and only then widened to double.
            return this.boundsMaxX - this.boundsMinX;
        }
        
        @Override
        public double getBoundsHeight() {
            return this.boundsMaxY - this.boundsMinY;
        }
    }
    
    
    /**
     * Standard implementation of ImageGeographicFeature using short values.
     */
    public static class Short extends ImageGeographicFeature {
        // Members
        private short boundsMinX;
        private short boundsMinY;
        private short boundsMaxX;
        private short boundsMaxY;
        
        // Constructors
        /**
         * Empty default constructor.
         */
        public Short() {
            super();
        }
        
        /**
         * Constructor.
         */
        public Short(int id, java.awt.image.BufferedImage image, short boundsMinX, short boundsMinY, short boundsMaxX, short boundsMaxY) {
            super(id, image);
            this.setBoundMin(boundsMinX, boundsMinY);
            this.setBoundMax(boundsMaxX, boundsMaxY);
        }
        
        /**
         * Constructor.
         */
        public Short(int id, java.awt.image.BufferedImage image, java.awt.geom.Rectangle2D rect) {
            // Each coordinate is rounded, cast to int, then narrowed to short, which keeps only
            // the low 16 bits.
            this(id, image, (short)(int)Math.round(rect.getX()), (short)(int)Math.round(rect.getY()), (short)(int)Math.round(rect.getMaxX()), (short)(int)Math.round(rect.getMaxY()));
        }
        
        // Methods
        @Override
        public void setBoundMin(double boundsMinX, double boundsMinY) {
            // Values outside the short range wrap during narrowing, for example 40000 is stored as
            // -25536.
            this.boundsMinX = (short)(int)Math.round(boundsMinX);
            this.boundsMinY = (short)(int)Math.round(boundsMinY);
        }
        
        @Override
        public void setBoundMax(double boundsMaxX, double boundsMaxY) {
            this.boundsMaxX = (short)(int)Math.round(boundsMaxX);
            this.boundsMaxY = (short)(int)Math.round(boundsMaxY);
        }
        
        @Override
        public double getBoundsMinX() {
            return this.boundsMinX;
        }
        
        @Override
        public double getBoundsMinY() {
            return this.boundsMinY;
        }
        
        @Override
        public double getBoundsMaxX() {
            return this.boundsMaxX;
        }
        
        @Override
        public double getBoundsMaxY() {
            return this.boundsMaxY;
        }
        
        @Override
        public double getBoundsWidth() {
            // Java promotes both shorts to int before subtracting, so the width itself cannot wrap
            // even when the two bounds are far apart.
            return this.boundsMaxX - this.boundsMinX;
        }
        
        @Override
        public double getBoundsHeight() {
            return this.boundsMaxY - this.boundsMinY;
        }
    }
    
    public static final String SRC_VERSION_INFO;    
    static {
        // XOR-decodes the version string with a five-character key
        char[] b = "".toCharArray();
        for (int i = 0, limit = b.length; i < limit; ++i)
            b[i] ^= new char[] {35, 124, 72, 91, 125}[i % 5];
        SRC_VERSION_INFO = new String(b).intern();
    }
}
