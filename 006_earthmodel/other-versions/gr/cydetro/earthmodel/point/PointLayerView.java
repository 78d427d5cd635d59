/*
 * Places the point features of one map layer on a 3D terrain and draws them as flat icon and label
 * quads through OpenGL. Each frame the renderer calls render, which fetches features in a square
 * around the camera, keeps one PointGeoObject per Point, lifts each onto the ground, tests it
 * against the view area and the frustum, and decides screen visibility with NV occlusion queries,
 * ARB occlusion queries or a depth-buffer read. drawPoints then paints the objects marked visible.
 * Icons and labels are drawn with Java2D into power-of-two RGBA images and uploaded as textures,
 * and the renderer's region marks keep them from overlapping. Layer, selection and loader
 * callbacks set flags that make the next render reload and re-test.
 */
package gr.cydetro.earthmodel.point;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.label.LabelPainter;
import gr.cydetro.map.painters.label.SimpleLabelPainter;
import gr.cydetro.map.painters.layer.LayerPainter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.color.ColorSpace;
import java.awt.font.FontRenderContext;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.swing.ImageIcon;

public class PointLayerView implements GeographicDataListener {
    /**
     * Supplies ground heights, the view area, the frustum test, the painter repositories and the
     * viewing parameters; copied from the renderer in the constructor.
     */
    Terrain terrain;
    HashMap<Long, Shape> shapeCache = new HashMap<Long, Shape>();
    /**
     * Label images keyed by drawable object, filled in drawPointObject so the label painter runs
     * once per object rather than once per frame.
     */
    HashMap<PointGeoObject, Image> imageCache = new HashMap<PointGeoObject, Image>();
    Font labelFont = new Font(lookupStrings[4], 0, 10);
    /**
     * RGBA model with four 8-bit byte components, alpha present and not premultiplied; its
     * interleaved rasters match the GL_RGBA / GL_UNSIGNED_BYTE layout passed to glTexImage2D.
     */
    ComponentColorModel colorModel = new ComponentColorModel(ColorSpace
            .getInstance(1000), new int[] { 8, 8, 8, 8 }, true, false, 3, 0);
    int pointSize = 24;
    /**
     * Display list of the unit textured quad built in prepareLayer; -1 until then. Every icon and
     * label is drawn by translating and scaling this one quad.
     */
    private int displayList = -1;
    /**
     * Scratch list of points that have left the loaded features, refilled on each dirty render.
     */
    private ArrayList<Point> pendingPoints = new ArrayList<Point>();
    private LayerViewingParameters viewingParameters;
    /**
     * Drawable object for each loaded Point. Entries are added in render, pruned when their point
     * leaves the features and cleared whenever the layer is hidden, so objects keep their label
     * slot between frames.
     */
    private HashMap<Point, PointGeoObject> pointObjects = new HashMap<Point, PointGeoObject>();
    /**
     * Label textures keyed by point id; the values hold GL texture names, so entries are released
     * with glDeleteTextures before they are dropped.
     */
    private HashMap<Integer, TextureEntry> textureCache = new HashMap<Integer, TextureEntry>();

    /**
     * The single GL texture of the current layer icon, shared by all points; rebuilt only when the
     * layer painter returns a different image instance.
     */
    private int iconTexture;

    /**
     * Set once prepareLayer has run; prepareLayer needs a current GL context, so it runs lazily
     * from render.
     */
    boolean initialized;
    /**
     * RGBA bytes of the last drawn icon or label, handed to glTexImage2D.
     */
    private byte[] pixelBytes;
    /**
     * The painter image that iconTexture was built from, compared by identity to avoid
     * re-uploading.
     */
    private BufferedImage lastIcon;
    private ArbitraryView arbitraryView;
    /**
     * Window x, y and depth written by gluProject, reused by every visibility test.
     */
    private double[] projectedCoords = new double[3];

    /**
     * One-element depth read target for sampleDepthVisibility; static, so shared by all layer
     * views.
     */
    private static float[] depthReadback;
    private static FloatBuffer depthReadbackBuffer;
    private static final Color transparentColor;
    /**
     * Reused power-of-two canvas into which each label is centered before upload.
     */
    private BufferedImage labelImage;
    private BufferedImage labelBuffer;
    /**
     * Side length, in world units, of the square around the camera inside which features are
     * requested; fixed in prepareLayer.
     */
    private float iconExtent;
    boolean layerEnabled;
    private String layerName;
    private ImageIcon icon;

    Layer layer;
    GeographicFeatureArray features = new GeographicFeatureArray(true);
    IntBaseArray indexArray = new IntBaseArray();
    LayerPainter layerPainter;
    LabelPainter labelPainter;
    /**
     * Static antialiased font context captured in the constructor and handed to the label painter;
     * each new view overwrites it.
     */
    static FontRenderContext fontContext;
    /**
     * True only when the layer has a database link that names a label field; otherwise no labels
     * are requested.
     */
    private boolean hasLabels = false;
    BufferedImage layerImage;

    PointDataRenderer renderer;
    /**
     * Result of one occlusion query; wrapped by occlusionResultBuffer so GL writes straight into
     * this array.
     */
    int[] occlusionResult = new int[1];
    IntBuffer occlusionResultBuffer = IntBuffer.wrap(this.occlusionResult);
    /**
     * When set, the next render discards textures and objects and forces a full refresh.
     */
    boolean wasVisible;
    /**
     * World units per screen pixel, computed in render from the camera height and compared with
     * the layer's scale range.
     */
    double pixelScale;
    private boolean visible;
    /**
     * Requests a feature reload on the next render even if the camera has not moved.
     */
    private boolean needsRefresh;
    /**
     * When true, render rebuilds the objects and re-runs the visibility tests; set by camera
     * motion, refresh requests and dataReady, cleared after the tests.
     */
    boolean dirty;
    private java.awt.geom.Ellipse2D.Double markerShape = new Ellipse2D.Double();
    /**
     * Both handlers are registered on the layer in the constructor and removed in dispose.
     */
    private CollectionListener selectionListener = new SelectionChangeHandler(this);
    private LayerAdapter layerListener = new LayerChangeHandler(this);
    /**
     * Screen rectangle of the label most recently placed by placeLabel, marked on the renderer
     * after the label is drawn.
     */
    private Rectangle labelBounds = new Rectangle();
    /**
     * Static flag, toggled at the end of render while Terrain.flowCounter is nonzero; while it is
     * true, render only updates pixelScale and clears the objects, so nothing is drawn that frame.
     */
    public static boolean rendering;
    private static String[] lookupStrings = new String[5];

    static {
        char[] values = "".toCharArray();
        int vlen = values.length,
                vx = 0;
        do {
            char val = values[vx];
            switch (vx % 5) {
                case 0:
                    values[vx] = (char) (val ^ 73);
                    break;
                case 1:
                    values[vx] = (char) (val ^ 62);
                    break;
                case 2:
                    values[vx] = (char) (val ^ 99);
                    break;
                case 3:
                    values[vx] = (char) (val ^ 56);
                    break;
                default:
                    values[vx] = (char) (val ^ 17);
                    break;
            }
            ++vx;
        } while (vx < vlen);
        lookupStrings[0] = new String(values).intern();
        char[] values1 = "".toCharArray();
        int vlen1 = values1.length,
                vx1 = 0;
        do {
            char val = values1[vx1];
            switch (vx1 % 5) {
                case 0:
                    values1[vx1] = (char) (val ^ 73);
                    break;
                case 1:
                    values1[vx1] = (char) (val ^ 62);
                    break;
                case 2:
                    values1[vx1] = (char) (val ^ 99);
                    break;
                case 3:
                    values1[vx1] = (char) (val ^ 56);
                    break;
                default:
                    values1[vx1] = (char) (val ^ 17);
                    break;
            }
            ++vx1;
        } while (vx1 < vlen1);
        lookupStrings[1] = new String(values1).intern();
        char[] values2 = "".toCharArray();
        int vlen2 = values2.length,
                vx2 = 0;
        do {
            char val = values2[vx2];
            switch (vx2 % 5) {
                case 0:
                    values2[vx2] = (char) (val ^ 73);
                    break;
                case 1:
                    values2[vx2] = (char) (val ^ 62);
                    break;
                case 2:
                    values2[vx2] = (char) (val ^ 99);
                    break;
                case 3:
                    values2[vx2] = (char) (val ^ 56);
                    break;
                default:
                    values2[vx2] = (char) (val ^ 17);
                    break;
            }
            ++vx2;
        } while (vx2 < vlen2);
        lookupStrings[2] = new String(values2).intern();
        char[] values3 = "".toCharArray();
        int vlen3 = values3.length,
                vx3 = 0;
        do {
            char val = values3[vx3];
            switch (vx3 % 5) {
                case 0:
                    values3[vx3] = (char) (val ^ 73);
                    break;
                case 1:
                    values3[vx3] = (char) (val ^ 62);
                    break;
                case 2:
                    values3[vx3] = (char) (val ^ 99);
                    break;
                case 3:
                    values3[vx3] = (char) (val ^ 56);
                    break;
                default:
                    values3[vx3] = (char) (val ^ 17);
                    break;
            }
            ++vx3;
        } while (vx3 < vlen3);
        lookupStrings[3] = new String(values3).intern();
        char[] values4 = "".toCharArray();
        int vlen4 = values4.length,
                vx4 = 0;
        do {
            char val = values4[vx4];
            switch (vx4 % 5) {
                case 0:
                    values4[vx4] = (char) (val ^ 73);
                    break;
                case 1:
                    values4[vx4] = (char) (val ^ 62);
                    break;
                case 2:
                    values4[vx4] = (char) (val ^ 99);
                    break;
                case 3:
                    values4[vx4] = (char) (val ^ 56);
                    break;
                default:
                    values4[vx4] = (char) (val ^ 17);
                    break;
            }
            ++vx4;
        } while (vx4 < vlen4);
        lookupStrings[4] = new String(values4).intern();
        // One-float buffer for the depth read in sampleDepthVisibility.
        depthReadback = new float[1];
        depthReadbackBuffer = FloatBuffer.wrap(depthReadback);
        // Alpha-zero black, so clearRect leaves every texel fully transparent before an icon or
        // label is drawn.
        transparentColor = new Color(0, 0, 0, 0);
    }

    /**
     * Registers selection and layer listeners and captures a font render context. GL resources are
     * not created here but on the first render.
     */
    public PointLayerView(PointDataRenderer renderer, Layer layer) {
        this.renderer = renderer;
        this.terrain = renderer.terrain;
        this.layer = layer;
        this.layerEnabled = true;
        this.layerName = layer.getName();
        layer.getSelectionModel().addCollectionListener(this.selectionListener);
        layer.addLayerListener(this.layerListener);
        // The small image exists only to obtain a FontRenderContext with text and shape
        // antialiasing on; it is disposed right away.
        BufferedImage temp = new BufferedImage(10, 10, 2);
        Graphics2D g = (Graphics2D) temp.getGraphics();
        g
                .setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        fontContext = g.getFontRenderContext();
        g.dispose();
        temp.flush();
        temp = null;
        g = null;
        // Both the link and its label field must be present; if either is null, hasLabels stays
        // false and drawPointObject never calls the label painter.
        if ((layer.getDatabaseLink() != null)
                && (layer.getDatabaseLink().getLabelField() != null))
            this.hasLabels = true;
    }

    /**
     * Runs once, from the first render that is not a skipped frame. It fetches painters and
     * viewing parameters, sizes the query square, resets the caches and compiles the unit-quad
     * display list.
     */
    private void prepareLayer(Camera camera, GL gl) {
        this.viewingParameters = this.renderer.terrain
                .getLayerViewingParametersProvider().getViewingParameters(
                        this.layer);
        double layerScale = this.layer.getVisibleFromScale();
        if (this.terrain.getLayerPainterRepository() != null) {
            this.layerPainter = this.terrain.getLayerPainterRepository()
                    .getPainter(this.layer);
        }

        if (this.terrain.getLabelPainterRepository() != null) {
            this.labelPainter = this.terrain.getLabelPainterRepository()
                    .getPainter(this.layer);
        }

        // Ground width seen at the layer's visible-from scale: scale × view width /
        // (2·tan(fovY/2·aspect)). With scale 10, width 800 and a tan term of 1, this gives 8000 /
        // 2 = 4000.
        double pixelExtent = (layerScale * camera.getViewWidth())
                / (2.0d * Math.tan(camera.fovY() / 2.0d
                * camera.aspectRatio()));
        // The query square is capped by the layer's larger bounding side; with pixelExtent 4000
        // and bounds 3000 × 1000, iconExtent is 3000.
        this.iconExtent = (float) Math.min(pixelExtent, Math.max(this.layer
                .getBounds().getWidth(), this.layer.getBounds().getHeight()));
        this.pointObjects.clear();
        this.lastIcon = null;
        this.textureCache.clear();

        // Compiles a quad from (0,0) to (1,1) whose texture coordinates match its corners;
        // glScaled(w,h) plus glTranslated(x,y) then gives a w × h textured rectangle with its
        // lower-left corner at (x,y).
        this.displayList = gl.glGenLists(1);
        gl.glNewList(this.displayList, GL.GL_COMPILE);
        gl.glBegin(GL.GL_TRIANGLE_STRIP);

        gl.glTexCoord2f(0, 1);
        gl.glVertex3d(0, 1, 0);
        gl.glTexCoord2f(1, 1);
        gl.glVertex3d(1, 1, 0);
        gl.glTexCoord2f(0, 0);
        gl.glVertex3d(0, 0, 0);
        gl.glTexCoord2f(1, 0);
        gl.glVertex3d(1, 0, 0);
        gl.glEnd();
        gl.glEndList();
    }

    /**
     * Per-frame update, in order: lazy setup, scale and visibility checks, dirty-flag merge,
     * feature reload, object rebuild, terrain placement and frustum test, then screen visibility.
     * drawPoints reads the visible flags and screen positions set here.
     */
    void render(Camera camera, GL gl, GLU glu, boolean positionChanged,
                boolean orientationChanged, double[] modelMatrix,
                double[] projectionMatrix, int[] viewport) {
        // Snapshot of the static flag, so the toggle at the end of this call affects only the next
        // call.
        boolean renderingFlag = rendering;
        // initialize layer
        if (!renderingFlag) {
            if (!this.initialized) {
                prepareLayer(camera, gl);
                this.initialized = true;
                this.needsRefresh = true;
            }
        }
        // determine scale range for layer visibility
        this.visible = this.viewingParameters.isVisible();
        // Same tan term as in prepareLayer; pixelScale = term × camera height / view width. With a
        // term of 1, height 1000 and width 500, that is 2 world units per pixel.
        double halfTanFov = 2.0d * Math.tan(camera.fovY() / 2.0d * camera
                .aspectRatio());
        double verticalExtent = halfTanFov * camera.position().y();
        this.pixelScale = verticalExtent / camera.getViewWidth();
        // On a skipped frame the objects are cleared, so drawPoints draws nothing.
        if (renderingFlag) {
            this.pointObjects.clear();
            return;
        }
        // check layer visibility
        if (!this.visible || !this.layer.isVisibleInScale(this.pixelScale)) {
            deleteTextures(gl);
            this.pointObjects.clear();
            return;
        }
        // map painting disabled?
        if (this.layerPainter == null)
            return;
        boolean dirty = this.wasVisible;
        if (dirty) {
            deleteTextures(gl);
            this.pointObjects.clear();
            this.wasVisible = false;
            this.needsRefresh = true;
            this.dirty = true;
        }
        // viewpoint changed?
        dirty = positionChanged;
        if (dirty) {
            this.dirty = true;
            dirty = this.dirty;
        } else
            dirty = orientationChanged;
        if (dirty)
            this.dirty = true;
        dirty = this.dirty;
        // refresh map data due to viewpoint change or requested by view
        if (dirty || this.needsRefresh) {
            // Square of side iconExtent centered on the camera's x and z, since world y is height
            // and world z is map y. A camera at x 5000, z 2000 with extent 3000 gives a square
            // from (3500, 500) to (6500, 3500).
            Rectangle2D.Double viewBounds = new Rectangle2D.Double(camera
                    .position().x()
                    - this.iconExtent / 2.0f, camera.position().z()
                    - this.iconExtent / 2.0f, this.iconExtent,
                    this.iconExtent);
            // With zero extent no query is made, the previous features stay and a message is
            // printed.
            if (viewBounds.getWidth() > 0 && viewBounds.getHeight() > 0) {
                RectangularView view = new RectangularView(viewBounds);
                this.features.clear();
                // This view is passed as the GeographicDataListener, so asynchronously loaded data
                // reaches dataReady.
                this.features.add(this.layer.getGeographicFeatures(view, this));
            } else
                System.out.println(lookupStrings[2]);
            // A refresh request becomes dirty, so the rebuild below runs in this same frame.
            if (this.needsRefresh) {
                this.needsRefresh = false;
                this.dirty = true;
            }
        }
        // With no features loaded, everything is dropped and a reload is requested for the next
        // frame.
        if (this.features.size() == 0) {
            deleteTextures(gl);
            this.pointObjects.clear();
            this.wasVisible = false;
            this.needsRefresh = true;
            this.dirty = true;
        }
        // create graphical objects for loaded points
        Vec3d cameraPos = camera.position();
        PointGeoObject obj = null;
        int count = this.features.size();
        // Only dirty frames rebuild and re-test; other frames reuse the last visible flags and
        // screen positions.
        if (this.dirty) {
            // collect points that are no longer loaded
            this.pendingPoints.clear();
            for (Iterator<PointGeoObject> it = this.pointObjects.values()
                    .iterator(); it.hasNext();) {
                Point point = it.next().point;
                if (!this.features.contains(point))
                    this.pendingPoints.add(point);
            }
            for (int i = 0; i < this.pendingPoints.size(); i++) {
                Point point = this.pendingPoints.get(i);
                this.pointObjects.remove(point);
                Image image = this.imageCache.get(point);
                if (image != null)
                    image.flush();
                image = null;
                this.imageCache.remove(point);
                // The dropped point's label texture is freed in GL and removed from the cache by
                // point id.
                Integer key = new Integer(point.getID());
                TextureEntry entry = this.textureCache.get(key);
                if (entry != null) {
                    gl.glDeleteTextures(1, new int[] { entry.textureId }, 0);
                    this.textureCache.remove(key);
                }
            }
            this.pointObjects.keySet().iterator();
            // iterate all loaded map items and request GL drawable objects
            // for them
            if (this.layer.isUserDefinedLayer()) {
                for (int i = 0; (i < count); i++) {
                    // get geographic feature
                    GeographicFeature feature = (GeographicFeature) this.features.get(i);
                    if (!(feature instanceof Point))
                        continue;
                    Point p = (Point) feature;
                    if (this.pointObjects.containsKey(p))
                        continue;
                    obj = new PointGeoObject(p, 0, 0, lookupStrings[3], 0);
                    this.pointObjects.put(p, obj);
                }
            } else if (this.layer.isPointLayer()) {
                for (int i = 0; (i < count); i++) {
                    // get geographic feature
                    Point p = (Point) this.features.get(i);
                    if (this.pointObjects.containsKey(p))
                        continue;
                    obj = new PointGeoObject(p, 0, 0, lookupStrings[3], 0);
                    this.pointObjects.put(p, obj);
                }
            }

            // Depth testing is on, so the query points and the depth read are compared against
            // terrain already in the depth buffer.
            gl.glEnable(GL.GL_DEPTH_TEST);
            Vec3d surfacePoint = new Vec3d();
            // sample elevation model to determine which geo-feature are visible
            ArrayList<PointGeoObject> pointObjects = new ArrayList<PointGeoObject>();
            for (Iterator<PointGeoObject> it = this.pointObjects.values()
                    .iterator(); it.hasNext();) {
                obj = it.next();
                if (obj == null)
                    continue;
                if (obj.point == null)
                    continue;
                Point p = obj.point;
                // get point id and look-up in layer
                int id = p.getID();
                // The object's point is refreshed from the layer by id, while the placement below
                // still uses p, the instance held before. Every object starts invisible, so only
                // points passing every test are drawn.
                obj.point = (Point) layer.getGeographicFeature(id);
                obj.visible = false;
                dirty = this.terrain.getViewArea().contains(p.getX(),
                        p.getY());
                if (!dirty)
                    continue;
                // place feature on the terrain surface and check the view frustum
                obj.position.set(p.getX(), this.terrain.groundHeight(p
                        .getX(), p.getY()), p.getY());
                surfacePoint.set(obj.position);
                surfacePoint.sub(cameraPos);
                // Moves the point 95% of the way from the camera to the ground point. With the
                // camera at (0,100,0) and the ground at (0,0,100), the offset is (0,-100,100) and
                // the result is (0,5,95), just in front of the surface as seen from the camera.
                obj.position.set(cameraPos.addScaled(0.95, surfacePoint));
                dirty = this.terrain.getViewInfo().isPointInFrustum(
                        obj.position, 0.0);
                // add feature for rendering
                if (dirty)
                    pointObjects.add(obj);
            }
            // Picks one visibility test by extension support: the NV occlusion query first, then
            // the ARB query, else reading the depth buffer.
            dirty = gl.isExtensionAvailable(lookupStrings[0]);
            if (dirty) {
                queryVisibilityNV(pointObjects, gl, glu, modelMatrix,
                        projectionMatrix, viewport);
            } else {
                dirty = gl.isExtensionAvailable(lookupStrings[1]);
                if (dirty)
                    queryVisibilityArb(pointObjects, gl, glu, modelMatrix,
                            projectionMatrix, viewport);
                else
                    sampleDepthVisibility(pointObjects, camera, gl, glu,
                            modelMatrix, projectionMatrix, viewport);
            }
            // clear dirty state
            this.dirty = false;
        }
        // While Terrain.flowCounter is nonzero, the static flag is set opposite to this frame's
        // snapshot, so renders alternate between full frames and skipped ones; the flag is shared
        // by all views.
        if (Terrain.flowCounter != 0) {
            rendering = !renderingFlag;
        }
    }

    /**
     * Draws every object marked visible by the last test. If the layer is hidden or out of scale,
     * the objects are dropped and a full refresh is requested instead.
     */
    void drawPoints(GL gl) {
        if (this.visible && this.layer.isVisibleInScale(this.pixelScale)) {
            int count = 0;
            for (Iterator<PointGeoObject> it = this.pointObjects.values()
                    .iterator(); it.hasNext();) {
                PointGeoObject obj = (PointGeoObject) it.next();
                if (!obj.visible)
                    continue;
                count++;
                drawPointObject(gl, obj);
            }
        } else {
            this.pointObjects.clear();
            this.wasVisible = false;
            this.needsRefresh = true;
            this.dirty = true;
        }
    }

    /**
     * Draws the icon, centered, into a square power-of-two RGBA image, uploads it as a clamped,
     * linear-filtered texture and returns its GL name, which is left bound.
     */
    private int createIconTexture(GL gl, ImageIcon icon) {
        int size = MathUtils.power2(MathUtils.log2(Math.max(icon
                .getIconWidth(), icon.getIconHeight())));
        WritableRaster imageSizeRaster = Raster.createInterleavedRaster(
                DataBuffer.TYPE_BYTE, size, size, 4, null);
        BufferedImage temp = new BufferedImage(this.colorModel,
                imageSizeRaster, false, null);
        int markerSize = 24;
        // render icon into temp image
        {
            Graphics2D g2D = (Graphics2D) temp.createGraphics();
            g2D.setBackground(transparentColor);
            g2D.clearRect(0, 0, temp.getWidth(), temp.getHeight());
            // Flips vertically so raster row 0 becomes the bottom row, matching GL's lower-left
            // texture origin and the quad's texture coordinates.
            g2D.translate(0, size);
            g2D.scale(1, -1);
            // The previous antialias hint is saved here and restored after drawing.
            Object obj = g2D
                    .getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            if (icon != null) {
                // Centers the icon; a 20 × 12 icon in a 32 × 32 image is drawn at (6, 10).
                int x = (size - icon.getIconWidth()) / 2;
                int y = (size - icon.getIconHeight()) / 2;
                g2D.drawImage(icon.getImage(), x, y, null);
            } else {
                g2D.setColor(Color.yellow);
                g2D.fillOval(4, 4, markerSize - 1, markerSize - 1);
                g2D.setColor(Color.red);
                g2D.drawOval(4, 4, markerSize, markerSize);
            }
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, obj);
            g2D.dispose();
            g2D = null;
            obj = null;
            // With four bands at the default offsets, each pixel is R, G, B, A bytes in row order,
            // the layout glTexImage2D reads.
            this.pixelBytes = ((DataBufferByte) temp.getData().getDataBuffer())
                    .getData();
            temp.flush();
            temp = null;
        }

        // create open gl texture for painted icon
        int[] texId = new int[1];
        gl.glGenTextures(1, texId, 0);
        int iconTexture = texId[0];
        // Rows are read with no padding between them.
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
        gl.glBindTexture(GL.GL_TEXTURE_2D, iconTexture);
        // REPLACE makes texels override the vertex color, so the glColor3f set in drawPointObject
        // does not tint icons.
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S,
                GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T,
                GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
                GL.GL_LINEAR);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
                GL.GL_LINEAR);
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, 4, size, size, 0,
                GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer
                .wrap(this.pixelBytes));
        gl.glBindTexture(GL.GL_TEXTURE_2D, iconTexture);
        return iconTexture;
    }

    /**
     * Draws a label image, centered, into the shared power-of-two canvas, uploads it, records it
     * in textureCache under the point id and returns the texture name.
     */
    private int createImageTexture(Point point, GL gl, BufferedImage image) {
        // Each side is rounded up to a power of two; if power2 returns 2 raised to its argument, a
        // 100 × 20 label becomes 128 × 32.
        int width = MathUtils.power2((int) Math.ceil(MathUtils.log2(image
                .getWidth())));
        int height = MathUtils.power2((int) Math.ceil(MathUtils.log2(image
                .getHeight())));
        // The canvas is reused when its size already fits; otherwise a fresh zeroed raster is
        // copied in with setData, or the canvas is replaced when its size differs.
        if ((width != image.getWidth()) || (height != image.getHeight())
                || (this.labelImage == null)) {
            WritableRaster imageSizeRaster = Raster.createInterleavedRaster(
                    DataBuffer.TYPE_BYTE, width, height, 4, null);
            if (this.labelImage != null) {
                if ((this.labelImage.getWidth() == imageSizeRaster.getWidth())
                        && (this.labelImage.getHeight() == imageSizeRaster
                        .getHeight())) {
                    this.labelImage.setData(imageSizeRaster);
                } else {
                    this.labelImage.flush();
                    this.labelImage = null;
                }
            }
            if (this.labelImage == null) {
                this.labelImage = new BufferedImage(this.colorModel,
                        imageSizeRaster, false, null);
            }
        }
        // render label into temp image
        {
            Graphics2D g2D = (Graphics2D) this.labelImage.createGraphics();
            g2D.setBackground(transparentColor);
            g2D.clearRect(0, 0, this.labelImage.getWidth(), this.labelImage
                    .getHeight());
            // Same vertical flip as the icon, so the label reads upright on the quad.
            g2D.translate(0.0, height);
            g2D.scale(1, -1);
            g2D.setColor(Color.yellow);
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2D.drawImage(image, null, this.labelImage.getWidth() / 2
                    - image.getWidth() / 2, this.labelImage.getHeight() / 2
                    - image.getHeight() / 2);
            // Reads the whole padded canvas, so the transparent margin around the label is part of
            // the texture.
            this.pixelBytes = ((DataBufferByte) this.labelImage.getData()
                    .getDataBuffer()).getData();
            g2D.dispose();
        }

        // create open gl texture for painted label
        int[] texId = new int[1];
        gl.glGenTextures(1, texId, 0);
        int iconTexture = texId[0];
        gl.glShadeModel(GL.GL_FLAT);
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
        gl.glBindTexture(GL.GL_TEXTURE_2D, iconTexture);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S,
                GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T,
                GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER,
                GL.GL_LINEAR);
        gl
                .glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER,
                        GL.GL_LINEAR);
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, 4, width, height, 0,
                GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, ByteBuffer
                .wrap(this.pixelBytes));
        gl.glBindTexture(GL.GL_TEXTURE_2D, iconTexture);
        // drawPointObject stores an entry under the same key right after this call, with the
        // label's own size, and that entry replaces this one.
        this.textureCache.put(new Integer(point.getID()),
                new TextureEntry(this, iconTexture, width, height));
        return iconTexture;
    }

    /**
     * Draws one object: icon at its screen position, then its label in a free slot. The point is
     * skipped when its icon area is already marked or when it has a label and no slot is free;
     * drawn areas are then marked so later points avoid them.
     */
    private void drawPointObject(GL gl, PointGeoObject obj) {
        // get feature screen coordinates
        int pixelX = (int) obj.screenX;
        int pixelY = (int) obj.screenY;
        // Falls back to a simple label painter when the repository gave none.
        if (this.labelPainter == null)
            this.labelPainter = new SimpleLabelPainter();
        // draw icon of the point geographic feature
        if (this.layerPainter != null) {
            // The painter is asked every draw, with the point's selection state. A new icon
            // texture is made only when it returns a different image instance, so returning the
            // same instance avoids a re-upload.
            this.layerImage = this.layerPainter.drawGeographicFeature(
                    this.layer, obj.point, this.layer.getSelectionModel()
                            .contains(obj.point), false, 0, 0);
            if ((this.layerImage != this.lastIcon) && (this.layerImage != null)) {
                this.icon = new ImageIcon(this.layerImage);
                this.lastIcon = this.layerImage;
                this.iconTexture = createIconTexture(gl, this.icon);
            }
        }
        int iconSize = 0;
        // No icon image yet means nothing is drawn for this point.
        if (this.icon == null)
            return;
        if (this.icon != null) {
            iconSize = MathUtils.power2(MathUtils.log2(Math.max(this.icon
                    .getIconWidth(), this.icon.getIconHeight())));
        }
        int width = this.icon.getIconWidth();
        int height = this.icon.getIconHeight();
        int ix = width / 2;
        int iy = height / 2;
        // skip the point if its icon area is already occupied
        if (renderer.isRegionMarked(pixelX - ix, pixelY - iy, width,
                height, 3))
            return;
        // obtain label image
        int labelWidth = 0;
        int labelHeight = 0;
        TextureEntry entry = null;
        Integer key = new Integer(obj.point.getID());
        boolean createLabel = false;
        // A cached texture gives the label size directly; otherwise the label image comes from
        // imageCache or is drawn now, and a null image means no label.
        if (!this.textureCache.containsKey(key)) {
            if (this.hasLabels) {
                if (!this.imageCache.containsKey(obj)) {
                    this.labelBuffer = this.labelPainter.drawLabel(this.layer, obj.point,
                            false, false, fontContext);
                    this.imageCache.put(obj, this.labelBuffer);
                } else {
                    this.labelBuffer = (BufferedImage) this.imageCache.get(obj);
                }
                if (this.labelBuffer != null) {
                    createLabel = true;
                    labelWidth = this.labelBuffer.getWidth();
                    labelHeight = this.labelBuffer.getHeight();
                }
            }
        } else {
            createLabel = true;
            entry = (TextureEntry) this.textureCache.get(key);
            labelWidth = entry.width;
            labelHeight = entry.height;
        }
        // create label texture
        int labelTexture = -1;
        if (createLabel) {
            // New label textures are uploaded only within 1.0E7 ns (10 ms) of
            // renderer.lastRenderTime; later in the frame the upload is deferred, labelTexture
            // stays -1 and only the slot is marked.
            if ((entry == null)
                    && ((System.nanoTime() - this.renderer.lastRenderTime) < 1.0E7)) {
                labelTexture = createImageTexture(obj.point, gl, this.labelBuffer);
                this.textureCache.put(new Integer(obj.point.getID()),
                        new TextureEntry(this, labelTexture, labelWidth,
                                labelHeight));
            } else if ((entry != null)) {
                labelTexture = entry.textureId;
            }
        }
        // Padded texture sizes are needed both to offset the label in placeLabel and to scale its
        // quad.
        int textWidth = MathUtils.power2((int) Math.ceil(MathUtils
                .log2(labelWidth)));
        int textHeight = MathUtils.power2((int) Math.ceil(MathUtils
                .log2(labelHeight)));
        // When the point has a label and no slot is free, the icon is skipped too, so a point
        // never shows without its label.
        if (createLabel
                && !placeLabel(obj, width, height, textWidth, textHeight,
                labelWidth, labelHeight))
            return;
        gl.glColor3f(0, 1, 0);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, this.iconTexture);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE,
                GL.GL_REPLACE);
        gl.glPointSize(1);
        gl.glPushMatrix();
        // The quad has the padded icon size and is centered on the pixel, because the icon sits
        // centered in its padded texture. A pixel (200,150) with iconSize 32 gives a quad from
        // (184,134).
        gl.glTranslated(pixelX - iconSize / 2, pixelY - iconSize / 2, 0);
        gl.glScaled(iconSize, iconSize, 0);
        gl.glCallList(this.displayList);
        gl.glPopMatrix();
        // Only the icon's real area is marked, matching the test above.
        renderer.markRegion(pixelX - ix, pixelY - iy, width, height);
        // render label image
        if (createLabel) {
            if (labelTexture != -1) {
                gl.glBindTexture(GL.GL_TEXTURE_2D, labelTexture);
                gl.glPushMatrix();
                // The label quad starts at the slot chosen by placeLabel and is scaled to the
                // padded texture size.
                gl.glTranslated(obj.labelX, obj.labelY, 0);
                gl.glScaled(textWidth, textHeight, 0);
                gl.glCallList(this.displayList);
                gl.glPopMatrix();
            }
            // The chosen slot is marked even when its texture was deferred, so other labels keep
            // clear of it.
            renderer.markRegion(this.labelBounds.x,
                    this.labelBounds.y, this.labelBounds.width,
                    this.labelBounds.height);
        }
    }

    /**
     * Frees every label texture in one GL call and empties the cache; the shared icon texture is
     * left untouched.
     */
    private void deleteTextures(GL gl) {
        Iterator<TextureEntry> it = this.textureCache.values().iterator();
        if (this.textureCache.size() > 0) {
            int[] texId = new int[this.textureCache.size()];
            for (int i = 0; i < texId.length; i++) {
                texId[i] = ((TextureEntry) it.next()).textureId;
            }
            gl.glDeleteTextures(texId.length, texId, 0);
        }
        this.textureCache.clear();

    }

    /**
     * Fallback test: projects each point, reads the stored depth at that pixel and accepts the
     * point unless the stored surface is clearly nearer. It also rejects points beyond 1.25 times
     * the layer's visible-from scale, then records screen positions.
     */
    private void sampleDepthVisibility(ArrayList<PointGeoObject> pointObjects,
                                       Camera camera, GL gl, GLU glu, double[] modelMatrix,
                                       double[] projectionMatrix, int[] viewport) {
        int n = pointObjects.size();
        PointGeoObject obj = null;
        Vec3d cameraPos = camera.position();
        double nearClip = camera.nearClip();
        double farClip = camera.farClip();
        // n·f/(f−n) converts a change in reciprocal eye distance into window depth under a
        // perspective projection.
        double dTolFrustNodes = (nearClip * farClip) / (farClip - nearClip);
        double dFov = Math.tan(camera.aspectRatio() * camera.fovY() / 2);
        double foh = 2.0d * Math.tan(camera.fovY() / 2.0d
                * camera.aspectRatio());
        int viewWidth = camera.getViewWidth();
        int viewHeight = camera.getViewWidth();
        double layerScale = this.layer.getVisibleFromScale();
        for (int i = 0; i < n; i++) {
            obj = (PointGeoObject) pointObjects.get(i);
            double dist = MathUtils.distance(obj.position, cameraPos);
            glu.gluProject(obj.position.x(), obj.position.y(), obj.position.z(), modelMatrix,
                    0, projectionMatrix, 0, viewport, 0, this.projectedCoords,
                    0);

            gl.glReadPixels((int) this.projectedCoords[0],
                    (int) this.projectedCoords[1], 1, 1, GL.GL_DEPTH_COMPONENT,
                    GL.GL_FLOAT, FloatBuffer.wrap(depthReadback));
            // in some cases there is a difference between geographic feature depth
            // and corresponding depth buffer component
            double dTolSDF = 20.0d * (2.0d * dist * dFov) / viewHeight;
            // 1/d − 1/(d+t) = t/(d(d+t)); times n·f/(f−n), this is roughly the window-depth change
            // for t units of extra distance, used as a negative allowance.
            double cpnentVal = dTolSDF / (dist * (dist + dTolSDF));
            double cpnentValTol = -(dTolFrustNodes * cpnentVal);
            double depth = depthReadback[0];
            double delta = depth - this.projectedCoords[2];
            // delta is negative when the stored surface is nearer than the point; only a gap
            // larger than the allowance rejects the point.
            if (delta < cpnentValTol) {
                continue;
            }
            // display only inside a percent of scale breakpoint
            if ((dist * foh / viewWidth) > (1.25d * layerScale))
                continue;
            obj.setScreenPosition(this.projectedCoords[0], this.projectedCoords[1]);
            obj.visible = true;
        }
    }

    /**
     * ARB occlusion test: color writes are off, each point is drawn as one GL point inside its own
     * query, and the result is read at once, so each query waits for the GPU. Any passing sample
     * makes the point visible and gives it a screen position.
     */
    private void queryVisibilityArb(ArrayList<PointGeoObject> pointObjects,
                                    GL gl, GLU glu, double[] modelMatrix, double[] projectionMatrix,
                                    int[] viewport) {
        PointGeoObject obj;
        gl.glColorMask(false, false, false, false);
        int n = pointObjects.size();
        int[] nvid = new int[n];
        gl.glGenQueriesARB(n, IntBuffer.wrap(nvid));
        for (int i = 0; i < n; i++) {
            obj = (PointGeoObject) pointObjects.get(i);
            gl.glBeginQueryARB(GL.GL_SAMPLES_PASSED_ARB, nvid[i]);
            gl.glBegin(GL.GL_POINTS);
            gl.glVertex3d(obj.position.x(), obj.position.y(), obj.position.z());
            gl.glEnd();
            gl.glEndQueryARB(GL.GL_SAMPLES_PASSED_ARB);
            gl.glGetQueryObjectuivARB(nvid[i],
                    GL.GL_QUERY_RESULT_ARB, this.occlusionResultBuffer);
            if (this.occlusionResult[0] > 0) {
                glu.gluProject(obj.position.x(), obj.position.y(), obj.position.z(),
                        modelMatrix, 0, projectionMatrix, 0, viewport, 0,
                        this.projectedCoords, 0);
                obj.setScreenPosition(this.projectedCoords[0], this.projectedCoords[1]);
                obj.visible = true;
                this.dirty = true;
            }
        }
        gl.glColorMask(true, true, true, true);
    }

    /**
     * Same test with the NV occlusion query and its pixel count; a zero count keeps the point
     * hidden.
     */
    private void queryVisibilityNV(ArrayList<PointGeoObject> pointObjects,
                                   GL gl, GLU glu, double[] modelMatrix, double[] projectionMatrix,
                                   int[] viewport) {
        PointGeoObject obj;
        gl.glColorMask(false, false, false, false);

        int n = pointObjects.size();

        int[] nvid = new int[n];
        gl.glGenOcclusionQueriesNV(n, IntBuffer.wrap(nvid));
        for (int i = 0; i < n; i++) {
            obj = (PointGeoObject) pointObjects.get(i);
            gl.glBeginOcclusionQueryNV(nvid[i]);
            gl.glBegin(GL.GL_POINTS);
            gl.glVertex3d(obj.position.x(), obj.position.y(), obj.position.z());
            gl.glEnd();
            gl.glEndOcclusionQueryNV();
            gl.glGetOcclusionQueryuivNV(nvid[i],
                    GL.GL_PIXEL_COUNT_NV, this.occlusionResultBuffer);
            if (this.occlusionResult[0] == 0) {
                obj.visible = false;
                continue;
            }
            glu.gluProject(obj.position.x(), obj.position.y(), obj.position.z(),
                    modelMatrix, 0, projectionMatrix, 0, viewport, 0,
                    this.projectedCoords, 0);
            obj.setScreenPosition(this.projectedCoords[0], this.projectedCoords[1]);
            obj.visible = true;
            this.dirty = true;
        }
        gl.glColorMask(true, true, true, true);
    }

    /**
     * Detaches the listeners, frees label textures and releases images and collections. It nulls
     * the layer, pointObjects and textureCache, so render and drawPoints must not be called
     * afterwards.
     */
    void dispose(GL gl) {
        this.layer.getSelectionModel().removeCollectionListener(
                this.selectionListener);
        this.layer.removeLayerListener(this.layerListener);
        deleteTextures(gl);
        this.pointObjects.clear();
        if (this.features != null)
            this.features.clear();
        this.pendingPoints.clear();
        this.pendingPoints = null;
        this.pointObjects.clear();
        this.pointObjects = null;
        this.textureCache = null;
        this.pixelBytes = null;
        this.arbitraryView = null;
        if (this.labelImage != null)
            this.labelImage.flush();
        if (this.labelBuffer != null) {
            this.labelBuffer.flush();
        }
        this.labelBuffer = null;
        this.labelImage = null;
        this.layer = null;
        if (this.layerImage != null)
            this.layerImage.flush();
        this.layerImage = null;
    }

    /**
     * Builds eight label slots around the icon: right, left, +y and −y of it, then the four
     * corners. It tries the object's last slot first so labels stay put between frames, then slot
     * 0, then scans all eight.
     */
    private boolean placeLabel(PointGeoObject obj, int iconWidth, int iconHeight,
                               int labelWidth, int labelHeight, int maskWidth, int maskHeight) {
        // get icon and label dimensions
        int x0 = (int) obj.screenX;
        int y0 = (int) obj.screenY;
        int xc = -1;
        int yc = -1;
        int[][] coords = new int[8][2];
        // labelWidth and labelHeight are padded texture sizes and the mask sizes are the real
        // label; mdx shifts the texture so the real label, centered inside it, meets the icon
        // edge. With texture 128 and label 100, mdx = 64 − 50 = 14, so slot 0's visible text
        // starts at x0 + iconWidth/2.
        int mdx = labelWidth / 2 - maskWidth / 2;
        int mdy = labelHeight / 2 - maskHeight / 2;
        // generate alternative label placement positions
        coords[0][0] = x0 + iconWidth / 2 - mdx;
        coords[0][1] = y0 - labelHeight / 2;
        coords[1][0] = x0 - iconWidth / 2 - labelWidth + mdx;
        coords[1][1] = y0 - labelHeight / 2;
        coords[2][0] = x0 - labelWidth / 2;
        coords[2][1] = y0 + iconHeight / 2 - mdy;
        coords[3][0] = x0 - labelWidth / 2;
        coords[3][1] = y0 - iconHeight / 2 - labelHeight + mdy;
        coords[4][0] = x0 + iconWidth / 2 - mdx;
        coords[4][1] = y0 + iconHeight / 2 - mdy;
        coords[5][0] = x0 + iconWidth / 2 - mdx;
        coords[5][1] = y0 - iconHeight / 2 - labelHeight + mdy;
        coords[6][0] = x0 - iconWidth / 2 - labelWidth + mdx;
        coords[6][1] = y0 + iconHeight / 2 - mdy;
        coords[7][0] = x0 - iconWidth / 2 - labelWidth + mdx;
        coords[7][1] = y0 - iconHeight / 2 - labelHeight + mdy;
        // get previous label position index
        int i = obj.labelPosition;
        // check positions on screen
        if (!this.renderer.isRegionMarked(coords[i][0], coords[i][1],
                maskWidth, maskHeight, 2)) {
            xc = coords[i][0];
            yc = coords[i][1];
            this.labelBounds.setRect(coords[i][0], coords[i][1],
                    maskWidth, maskHeight);
            obj.setLabelPosition(xc, yc);
            obj.labelPosition = i;
            return true;
        }

        i = 0;
        if (!this.renderer.isRegionMarked(coords[i][0], coords[i][1],
                maskWidth, maskHeight, 2)) {
            xc = coords[i][0];
            yc = coords[i][1];
            this.labelBounds.setRect(coords[i][0], coords[i][1],
                    maskWidth, maskHeight);
            obj.setLabelPosition(xc, yc);
            obj.labelPosition = i;
            return true;
        }

        // Scans every slot in index order.
        return tryCandidatePositions(obj, maskWidth, maskHeight, xc, yc, coords);
    }

    /**
     * Returns the first slot whose area is unmarked, recording it on the object; false means every
     * slot is taken and the caller skips the point.
     */
    private boolean tryCandidatePositions(PointGeoObject obj, int labelWidth, int labelHeight, int xc, int yc, int[][] coords) {
        for (int i = 0; i < 8; i++) {
            this.labelBounds.setRect(coords[i][0], coords[i][1],
                    labelWidth, labelHeight);
            if (!this.renderer.isRegionMarked(coords[i][0], coords[i][1],
                    labelWidth, labelHeight, 2)) {
                obj.setLabelPosition(coords[i][0], coords[i][1]);
                obj.labelPosition = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Partial loads are ignored; only dataReady triggers a refresh.
     */
    public void dataIncomplete(Object source, int pendingCount,
                               double availableCoverage, int missingCount, Shape missingCoverage) {
    }

    /**
     * Newly loaded data sets dirty and marks the terrain state changed, so the next frame rebuilds
     * objects from it.
     */
    public void dataReady(Object source, int pendingCount,
                          double availableCoverage, CollectionItemArray items, Shape coverage) {
        this.dirty = true;
        this.terrain.stateDirty();
    }

    /**
     * Reports of missing data are ignored.
     */
    public void dataDonotExist(Object source, int pendingCount,
                               double availableCoverage, int itemCount, Shape exclusion) {
    }
}
