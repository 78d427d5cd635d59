/*
 * Renders the point features of one map layer as textured markers, with optional text labels, over
 * a 3D terrain view. Each frame, render refreshes a map of PointGeoObject entries for points
 * inside a square around the camera. It then marks which ones can be seen, using an NV occlusion
 * query, an ARB occlusion query or a depth-buffer read, in that order of preference; drawObjects
 * then draws only the marked entries. Layer and selection listeners, and dataReady, raise flags
 * that make the next render redo these tests. The first render call builds the unit-quad display
 * list and fetches the viewing parameters that later calls rely on, and dispose frees listeners
 * and GL textures and nulls most fields, after which the view is unusable.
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
import gr.cydetro.map.model.loader.event.GeographicDataAdapter;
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
import java.awt.Transparency;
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

public class PointLayerView extends GeographicDataAdapter
{
    /**
     * Taken from the renderer; supplies the painter repositories, view area, ground height and
     * frustum test used below.
     */
    Terrain terrain;
    HashMap<Long, Shape> shapesById = new HashMap<Long, Shape>();
    /**
     * Label bitmaps from labelPainter, cached per geo object so drawLabel runs once per object
     * rather than every frame.
     */
    HashMap<PointGeoObject, Image> labelImages = new HashMap<PointGeoObject, Image>();
    /**
     * The face name comes from the static string table; size 10 plain.
     */
    Font labelFont = new Font(strings[4], Font.PLAIN, 10);
    /**
     * Eight bits for each of R, G, B and A, alpha not premultiplied, byte storage; with a
     * four-band interleaved byte raster the backing array is laid out as RGBA bytes, which is what
     * the GL_RGBA / GL_UNSIGNED_BYTE uploads expect.
     */
    ComponentColorModel colorModel = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
        new int[] { 8, 8, 8, 8 },
        true,
        false,
        Transparency.TRANSLUCENT,
        DataBuffer.TYPE_BYTE);
    int markerSize = 24;
    /**
     * Stays -1 until the first render call builds the shared unit quad.
     */
    private int displayList = -1;
    /**
     * Scratch list reused by render to hold points being evicted, so the map is not changed while
     * its values are iterated.
     */
    private ArrayList<Point> candidatePoints = new ArrayList<Point>();
    /**
     * Null until buildDisplayList runs; render reads its visibility flag every frame.
     */
    private LayerViewingParameters viewingParameters;
    /**
     * Per-point screen state; an entry lives as long as its point stays in the queried features,
     * so placement choices carry over between frames.
     */
    private HashMap<Point, PointGeoObject> geoObjectsByPoint = new HashMap<Point, PointGeoObject>();
    /**
     * Label textures keyed by point ID; deleteTextures frees every texture listed here in one GL
     * call.
     */
    private HashMap<Integer, TextureEntry> textureCache =
        new HashMap<Integer, TextureEntry>();
    /**
     * Texture of the most recent layer painter image; all points share it until the painter
     * returns a different image object.
     */
    private int iconTexture;
    boolean initialized;
    private byte[] pixelData;
    /**
     * Painter image last turned into iconTexture, compared by identity in drawObject; reset in
     * buildDisplayList.
     */
    private BufferedImage lastImage;
    private ArbitraryView arbitraryView;
    /**
     * Output of gluProject: window x, window y and window depth.
     */
    private double winCoords[] = new double[3];
    /**
     * Static, so one single-float depth read buffer is shared by every instance.
     */
    private static float[] depthPixel = new float[1];
    private static FloatBuffer depthBuffer = FloatBuffer.wrap(depthPixel);
    /**
     * Fully clear colour used as clearRect background so texture padding carries alpha 0.
     */
    private static final Color transparent = new Color(0, 0, 0, 0);
    /**
     * Backing image for label textures, kept between calls and reused when its size matches.
     */
    private BufferedImage textureImage;
    private BufferedImage labelImage;
    /**
     * Side length of the square query area centred on the camera, set once in buildDisplayList.
     */
    private float pixelRadius;
    boolean dirty;
    private String layerName;
    private ImageIcon icon;
    Layer layer;
    GeographicFeatureArray features = new GeographicFeatureArray(true);
    IntBaseArray indexArray = new IntBaseArray();
    LayerPainter layerPainter;
    LabelPainter labelPainter;
    /**
     * Static, so the context from the most recently constructed view is the one used by every
     * view.
     */
    static FontRenderContext fontContext;
    /**
     * True only when the layer has a database link with a label field; labels are drawn only then.
     */
    private boolean hasLabelField = false;
    BufferedImage layerImage;
    PointDataRenderer renderer;
    /**
     * The IntBuffer below wraps this array, so occlusion query results written to the buffer are
     * read back as queryResult[0].
     */
    int[] queryResult = new int[1];
    IntBuffer queryBuffer = IntBuffer.wrap(queryResult);
    /**
     * When true at the start of render, every texture and geo object is dropped and a fresh
     * feature query is forced.
     */
    boolean needsRebuild;
    /**
     * World units per pixel computed from the camera height in render; drawObjects checks it again
     * against the layer's visible scale.
     */
    double scaleFactor;
    private boolean visible;
    /**
     * Forces a new feature query on the next render; set on first initialisation and whenever the
     * query comes back empty.
     */
    private boolean needsRefresh;
    /**
     * When false, render returns before the visibility pass and the previous screen positions are
     * reused; every pass clears it.
     */
    boolean dirtyFlag;
    private Ellipse2D.Double markerShape = new Ellipse2D.Double();
    /**
     * Registered on the layer's selection model in the constructor and removed in dispose.
     */
    private CollectionListener collectionListener = new CollectionChangeListener(this);

    //----------------------------------------------------------------------

    private LayerAdapter layerListener = new LayerDataListener(this);
    /**
     * Rectangle of the last label placement tried; drawObject marks it on the renderer after
     * drawing.
     */
    private Rectangle hitBox = new Rectangle();

    //----------------------------------------------------------------------
    public static boolean debugMode;


    /**
     * Filled once by the static block below; index 4 is the font face, 1 is printed, 2 is passed
     * to each new PointGeoObject, and 0 and 3 are passed to isExtensionAvailable.
     */
    private static final String[] strings;
    static {
        // Each entry is built by XOR-ing every character with a five-value key chosen by its index
        // modulo 5, then interned.
        String[] s = new String[5];
        char[] C = "".toCharArray();
        for (int i = 0, I = C.length; i < I; i++)
            C[i] ^= (char) (i % 5 == 0 ? 0x3 : (i % 5 == 1 ? 0x74 : (i % 5 == 2 ? 0x60 : (i % 5 == 3 ? 0x6b : 0x65))));
        s[0] = new String(C).intern();
        C = "".toCharArray();
        for (int i = 0, I = C.length; i < I; i++)
            C[i] ^= (char) (i % 5 == 0 ? 0x3 : (i % 5 == 1 ? 0x74 : (i % 5 == 2 ? 0x60 : (i % 5 == 3 ? 0x6b : 0x65))));
        s[1] = new String(C).intern();
        C = "".toCharArray();
        for (int i = 0, I = C.length; i < I; i++)
            C[i] ^= (char) (i % 5 == 0 ? 0x3 : (i % 5 == 1 ? 0x74 : (i % 5 == 2 ? 0x60 : (i % 5 == 3 ? 0x6b : 0x65))));
        s[2] = new String(C).intern();
        C = "".toCharArray();
        for (int i = 0, I = C.length; i < I; i++)
            C[i] ^= (char) (i % 5 == 0 ? 0x3 : (i % 5 == 1 ? 0x74 : (i % 5 == 2 ? 0x60 : (i % 5 == 3 ? 0x6b : 0x65))));
        s[3] = new String(C).intern();
        C = "".toCharArray();
        for (int i = 0, I = C.length; i < I; i++)
            C[i] ^= (char) (i % 5 == 0 ? 0x3 : (i % 5 == 1 ? 0x74 : (i % 5 == 2 ? 0x60 : (i % 5 == 3 ? 0x6b : 0x65))));
        s[4] = new String(C).intern();
        strings = s;
    }

    //----------------------------------------------------------------------
    /** creates a view for point features */
    public PointLayerView(PointDataRenderer pc, Layer l)
    {
        // The renderer is kept for region marking, its terrain and its lastRenderTime.
        renderer = pc;
        terrain = pc.terrain;
        this.layer = l;
        dirty = true;
        layerName = l.getName();

        // Both listeners stay attached until dispose is called, so a view that is dropped without
        // dispose keeps receiving events.
        l.getSelectionModel().addCollectionListener(collectionListener);

        l.addLayerListener(layerListener);

        // obtain an antialiased font render context
        BufferedImage im = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) im.getGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // A throwaway 10x10 image is needed only to obtain a Graphics2D carrying the antialiasing
        // hints; it is disposed and flushed right away.
        fontContext = g.getFontRenderContext();
        g.dispose();
        im.flush();
        im = null;

        // Labels are enabled only when both the database link and its label field are non-null.
        if (l.getDatabaseLink() != null)
        {
            if (l.getDatabaseLink().getLabelField() != null)
                hasLabelField = true;
        }
    }

    //----------------------------------------------------------------------
    private void buildDisplayList(Camera camera, GL gl)
    {
        // Runs only once, on the first render; the layer painter is looked up only here, and
        // render returns early every frame while it is null.
        viewingParameters =
            renderer.terrain.getLayerViewingParametersProvider().getViewingParameters(layer);

        double layerScale = layer.getVisibleFromScale();

        if (terrain.getLayerPainterRepository() != null)
            layerPainter = terrain.getLayerPainterRepository().getPainter(layer);

        if (terrain.getLabelPainterRepository() != null)
            labelPainter = terrain.getLabelPainterRepository().getPainter(layer);

        // Half the layer scale times the view width over the tangent of half the horizontal angle;
        // for example layerScale 10, view width 800 and a tangent of 1 give 4000.
        double scale = 0.5 * layerScale * camera.getViewWidth() /
            Math.tan(camera.fovY() / 2. * camera.aspectRatio());

        // The query square is capped at the larger side of the layer bounds; with scale 4000 and
        // bounds 3000 by 2000 it becomes 3000.
        pixelRadius = (float) Math.min(scale,
            Math.max(this.layer.getBounds().getWidth(),
                this.layer.getBounds().getHeight()));

        // Cached objects and the last painter image are reset so nothing from before
        // initialisation is reused.
        geoObjectsByPoint.clear();
        lastImage = null;
        textureCache.clear();

        // Unit quad from (0,0) to (1,1) whose texture coordinates match its vertices; callers
        // translate and scale it to pixel size, and the strip order makes two triangles that cover
        // the square.
        displayList = gl.glGenLists(1);
        gl.glNewList(displayList, GL.GL_COMPILE);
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

    //----------------------------------------------------------------------
    void render(Camera camera, GL gl, GLU glu, boolean axisChanged, boolean stateChanged,
        double[] projectionMatrix, double[] modelViewMatrix, int[] viewport)
    {
        // The first call builds the display list and forces a feature query.
        if (!initialized)
        {
            buildDisplayList(camera, gl);
            initialized = true;
            needsRefresh = true;
        }

        visible = viewingParameters.isVisible();

        // Twice the tangent of half the horizontal view angle is the view width per unit of
        // distance, so camera height times this over the pixel width is world units per pixel;
        // height 1000, factor 2 and width 800 give 2.5.
        double known = 2. * Math.tan(camera.fovY() / 2. * camera.aspectRatio());

        scaleFactor = camera.position().y() * known / camera.getViewWidth();

        if (visible && layer.isVisibleInScale(scaleFactor))
        {
            if (layerPainter == null)
                return;

            // A rebuild drops all textures and objects and forces both a new query and a new
            // visibility pass.
            if (needsRebuild)
            {
                deleteTextures(gl);
                geoObjectsByPoint.clear();
                needsRebuild = false;
                needsRefresh = true;
                dirtyFlag = true;
            }
            // Any axis or state change of the view invalidates the stored screen positions.
            if (axisChanged)
                dirtyFlag = true;
            else if (stateChanged)
                dirtyFlag = true;

            // The layer is queried only when something changed; otherwise features keeps the
            // result of the last query.
            boolean coverArea = dirtyFlag || needsRefresh;
            if (coverArea)
            {
                // Square of side pixelRadius centred on the camera, using camera x and z because
                // map y is stored as world z.
                Rectangle2D.Double featureArea =
                    new Rectangle2D.Double(camera.position().x() - pixelRadius / 2.F,
                        camera.position().z() - pixelRadius / 2.F,
                        pixelRadius,
                        pixelRadius);

                // check if there is any visible area
                if (featureArea.getWidth() > 0. && featureArea.getHeight() > 0.)
                {
                    RectangularView view = new RectangularView(featureArea);
                    features.clear();
                    features.add(layer.getGeographicFeatures(view, this));
                }
                else
                    System.out.println(strings[1]);

                // coverage tested
                if (needsRefresh)
                {
                    needsRefresh = false;
                    dirtyFlag = true;
                }
            }

            // An empty result drops every cached object and texture and requests a new query next
            // frame; the pass below still runs and finds nothing.
            if (features.size() == 0)
            {
                deleteTextures(gl);
                geoObjectsByPoint.clear();
                needsRebuild = false;
                needsRefresh = true;
                dirtyFlag = true;
            }

            Vec3d camPos = camera.position();
            int featureCount = features.size();

            // With nothing changed, the visible flags and screen positions from the last pass stay
            // in effect.
            if (!dirtyFlag)
                return;

            // 1) remove point features that are no longer in the view area
            Iterator<PointGeoObject> it = geoObjectsByPoint.values().iterator();
            // Points are collected first and removed afterwards because removing from the map
            // during iteration of its values would throw ConcurrentModificationException.
            candidatePoints.clear();
            while (it.hasNext())
            {
                PointGeoObject pgo = (PointGeoObject) it.next();
                Point p = pgo.point;
                if (!features.contains(p))
                    candidatePoints.add(p);
            }
            for (int i = 0; i < candidatePoints.size(); i++)
            {
                Point p = (Point) candidatePoints.get(i);
                geoObjectsByPoint.remove(p);
                Image im = (Image) labelImages.get(p);
                if (im != null)
                    im.flush();
                labelImages.remove(p);

                // remove cached texture
                Integer id = new Integer(p.getID());
                TextureEntry tex = (TextureEntry) textureCache.get(id);
                if (tex != null)
                {
                    gl.glDeleteTextures(1, new int[] { tex.textureId }, 0);
                    textureCache.remove(id);
                }
            }

            // 2) add any point features newly entered into the view area
            if (layer.isUserDefinedLayer())
            {
                // User-defined layers can hold mixed feature types, so only Point instances get an
                // entry.
                for (int i = 0; i < featureCount; i++)
                {
                    GeographicFeature feature = (GeographicFeature) features.get(i);
                    if (feature instanceof Point)
                    {
                        Point p = (Point) feature;
                        if (!geoObjectsByPoint.containsKey(p))
                        {
                            PointGeoObject pgo = new PointGeoObject(p,
                                0.0F,
                                0.0F,
                                strings[2],
                                0.0F);
                            geoObjectsByPoint.put(p, pgo);
                        }
                    }
                }
            }
            else if (layer.isPointLayer())
            {
                // A point layer is expected to hold only Point features; the cast fails on
                // anything else.
                for (int i = 0; i < featureCount; i++)
                {
                    Point p = (Point) features.get(i);

                    if (!geoObjectsByPoint.containsKey(p))
                    {
                        PointGeoObject pgo = new PointGeoObject(p,
                            0.0F,
                            0.0F,
                            strings[2],
                            0.0F);
                        geoObjectsByPoint.put(p, pgo);
                    }
                }
            }

            // Depth testing is switched on for the occlusion tests below and is left on
            // afterwards.
            gl.glEnable(GL.GL_DEPTH_TEST);

            Vec3d v = new Vec3d();
            ArrayList<PointGeoObject> list =
                new ArrayList<PointGeoObject>();

            Iterator<PointGeoObject> iterator =
                geoObjectsByPoint.values().iterator();
            while (iterator.hasNext())
            {
                PointGeoObject pgo = (PointGeoObject) iterator.next();

                if (pgo == null || pgo.point == null)
                    continue;

                Point point = pgo.point;

                // The stored point is refreshed from the layer by ID, while the view-area test and
                // position below use the point held before the refresh.
                pgo.point = (Point) layer.getGeographicFeature(point.getID());

                // Cleared first so any object culled below is not drawn by drawObjects.
                pgo.visible = false;

                boolean isVisible =
                    terrain.getViewArea().contains(point.getX(), point.getY());

                if (!isVisible)
                    continue;

                // Map x becomes world x, ground height at the point becomes world y, and map y
                // becomes world z.
                pgo.position.set(point.getX(),
                    terrain.groundHeight(point.getX(), point.getY()),
                    point.getY());
                // The marker is moved to 95% of the way from the camera to the ground point; at a
                // distance of 1000 it ends 50 units above the ground along the view ray, keeping
                // it from being hidden by the terrain it lies on.
                v.set(pgo.position);
                v.sub(camPos);
                pgo.position.set(camPos.addScaled(0.95, v));
                // Frustum test with zero margin; only objects passing it go to the occlusion
                // tests.
                isVisible = terrain.getViewInfo().isPointInFrustum(pgo.position, 0.0);

                if (isVisible)
                {
                    list.add(pgo);
                }
            }

            // See if the extension is available
            if (gl.isExtensionAvailable(strings[0]))
            {
                // The NV path returns here, so the ARB and depth-read paths run only when that
                // extension is not reported.
                queryNvOcclusion(list,
                    gl,
                    glu,
                    projectionMatrix,
                    modelViewMatrix,
                    viewport);
                // This overwrites the dirtyFlag set inside the query method, so the next frame
                // reuses these results unless something else marks the view dirty.
                dirtyFlag = false;
                return;
            }

            boolean occQuerySupported = gl.isExtensionAvailable(strings[3]);

            if (occQuerySupported)
            {
                queryOcclusionArb(list, gl, glu, projectionMatrix, modelViewMatrix, viewport);
            }
            else
            {
                updateDepthVisibility(list, camera, gl, glu, projectionMatrix, modelViewMatrix, viewport);
            }
            dirtyFlag = false;
            return;
        }

        // Hidden or out of scale: free the label textures and forget every object, so showing the
        // layer again rebuilds them.
        deleteTextures(gl);
        geoObjectsByPoint.clear();
    }

    //----------------------------------------------------------------------
    void drawObjects(GL gl)
    {
        // Only objects marked visible by the last visibility pass are drawn.
        if (visible && layer.isVisibleInScale(scaleFactor))
        {
            Iterator<PointGeoObject> it = geoObjectsByPoint.values().iterator();
            int visibleObjectCount = 0;
            while (it.hasNext())
            {
                PointGeoObject pgo = it.next();

                if (pgo.visible)
                    visibleObjectCount++;
                else
                    continue;

                drawObject(gl, pgo);
            }
            return;
        }

        // When hidden, the objects are dropped and a new query and pass are requested; textures
        // are freed only by render.
        geoObjectsByPoint.clear();
        needsRebuild = false;
        needsRefresh = true;
        dirtyFlag = true;
    }

    //----------------------------------------------------------------------
    /**
     * creates textures out of the icon images
     */
    private int createIconTexture(GL gl, ImageIcon icon)
    {
        // Square texture whose side is derived from the larger icon side through MathUtils.log2
        // and power2.
        int power2oftwo = MathUtils.power2(MathUtils.log2(Math.max(icon.getIconWidth(),
            icon.getIconHeight())));
        // Null location places the raster at the origin; four bands give one byte each for R, G, B
        // and A.
        WritableRaster wraster =
            Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE,
                power2oftwo,
                power2oftwo,
                4,
                null);
        BufferedImage back = new BufferedImage(colorModel, wraster, false, null);

        int dotSize = 24, dotX = 4, dotY = 4;

        Graphics2D g2d = back.createGraphics();
        g2d.setBackground(transparent);

        // Clearing with the transparent colour sets alpha 0 everywhere, so the padding around the
        // icon stays see-through.
        g2d.clearRect(0, 0, back.getWidth(), back.getHeight());

        // Flipping vertically puts image row 0 at the bottom, matching GL texture rows and the
        // quad's texture coordinate (0,0) at vertex (0,0).
        g2d.translate(0, power2oftwo);
        g2d.scale(1, -1);

        Object backupHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        if (icon != null)
        {

            // The icon is centred in the square, with half the spare space on each side.
            int xpad = (power2oftwo - icon.getIconWidth()) / 2;
            int ypad = (power2oftwo - icon.getIconHeight()) / 2;

            g2d.drawImage(icon.getImage(), xpad, ypad, null);
        }
        else
        {
            g2d.setColor(Color.yellow);
            g2d.fillOval(dotX, dotY, dotSize - 1, dotSize - 1);
            g2d.setColor(Color.red);
            g2d.drawOval(dotX, dotY, dotSize, dotSize);
        }
        // Restores the antialiasing hint that was in force before.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, backupHint);

        // BufferedImage.getData returns a copy of the raster, so these bytes are a snapshot of the
        // drawn icon in RGBA order.
        pixelData = ((DataBufferByte) back.getData().getDataBuffer()).getData();

        g2d.dispose();
        back.flush();
        back = null;

        // Creates a new OpenGL texture
        int[] texArray = new int[1];
        gl.glGenTextures(1, texArray, 0);
        int texture = texArray[0];

        // Rows are tightly packed bytes, so GL must not assume padded rows.
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);

        // Associates a texture ID with the following commands
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);

        // In REPLACE mode the texture colour and alpha replace the fragment colour, so the
        // glColor3f set in drawObject does not tint the marker.
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);

        // Edge-clamping texture parameters
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);

        // Four components per texel, read from the RGBA bytes copied above.
        gl.glTexImage2D(GL.GL_TEXTURE_2D,
            0,
            4,
            power2oftwo,
            power2oftwo,
            0,
            GL.GL_RGBA,
            GL.GL_UNSIGNED_BYTE,
            ByteBuffer.wrap(pixelData));

        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);

        return texture;
    }

    //----------------------------------------------------------------------
    /**
     * creates a texture out of a label image
     */
    private int createLabelTexture(Point p,
        GL gl,
        BufferedImage label)
    {
        // Width and height are each rounded up to a power of two on their own, so a label can map
        // to a non-square texture.
        int power2 =
            MathUtils.power2((int) Math.ceil(MathUtils.log2(label.getWidth())));
        int power21 =
            MathUtils.power2((int) Math.ceil(MathUtils.log2(label.getHeight())));

        BufferedImage back;

        // The existing textureImage is reused without a new raster when the label's own sides
        // already equal the rounded sizes.
        if (power2 == label.getWidth() &&
            power21 == label.getHeight() && textureImage != null)
        {
            // use existing texture image
            back = textureImage;
        }
        else
        {
            WritableRaster wraster;
            wraster =
                Raster.createInterleavedRaster(DataBuffer.TYPE_BYTE, power2, power21, 4, null);

            // A textureImage of the same size gets the new blank raster's pixels; any other size
            // is flushed and replaced by an image backed by that raster.
            if (textureImage != null)
            {
                if (textureImage.getWidth() == wraster.getWidth())
                {
                    if (textureImage.getHeight() == wraster.getHeight())
                        textureImage.setData(wraster);
                    else
                    {
                        textureImage.flush();
                        textureImage = null;
                    }
                }
                else
                {
                    textureImage.flush();
                    textureImage = null;
                }
            }

            if (textureImage == null)
                textureImage =
                    new BufferedImage(colorModel, wraster, false, null);

            back = textureImage;
        }

        Graphics2D g2d = back.createGraphics();
        g2d.setBackground(transparent);

        // Cleared to alpha 0 so the padding around the label is see-through.
        g2d.clearRect(0, 0, textureImage.getWidth(), textureImage.getHeight());

        // Same vertical flip as createIconTexture, so the label is upright on the quad.
        g2d.translate(0.0, power21);
        g2d.scale(1, -1);

        g2d.setColor(Color.yellow);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        // The label is centred in the padded texture; placeObject relies on this when it offsets
        // placements by xgap and ygap.
        g2d.drawImage(label,
            null,
            textureImage.getWidth() / 2 - label.getWidth() / 2,
            textureImage.getHeight() / 2 - label.getHeight() / 2);

        // Snapshot copy of the drawn texture bytes for upload.
        pixelData = ((DataBufferByte) textureImage.getData().getDataBuffer()).getData();

        // generate texture
        int[] texArray = new int[1];
        gl.glGenTextures(1, texArray, 0);
        int texture = texArray[0];

        gl.glShadeModel(GL.GL_FLAT);
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);

        // Associates a texture ID with the following commands
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);

        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);

        // Edge-clamping texture parameters
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);

        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);

        gl.glTexImage2D(GL.GL_TEXTURE_2D,
            0,
            4,
            power2,
            power21,
            0,
            GL.GL_RGBA,
            GL.GL_UNSIGNED_BYTE,
            ByteBuffer.wrap(pixelData));

        gl.glBindTexture(GL.GL_TEXTURE_2D, texture);

        g2d.dispose();

        // Cached under the point ID with the padded texture size.
        textureCache.put(new Integer(p.getID()),
            new TextureEntry(this, texture, power2, power21));

        return texture;
    }

    //----------------------------------------------------------------------
    /**
     * draws the point and its label
     */
    private void drawObject(GL gl, PointGeoObject pgo)
    {
        // The recorded screen position, truncated to whole pixels.
        int x = (int) pgo.x, y = (int) pgo.y;

        if (labelPainter == null)
            labelPainter = new SimpleLabelPainter();

        if (layerPainter != null)
        {
            // The painter draws the point with its selection state; a new icon texture is built
            // only when it returns a different image object than last time, so a painter that
            // returns one shared image gives every point the same texture.
            layerImage = layerPainter.drawGeographicFeature(layer,
                pgo.point,
                layer.getSelectionModel().contains(pgo.point),
                false,
                0.0,
                0.0);

            if (layerImage != lastImage)
            {
                if (layerImage != null)
                {
                    icon = new ImageIcon(layerImage);
                    lastImage = layerImage; // image processed, store
                    iconTexture = createIconTexture(gl, icon);
                }
            }
        }

        // Nothing is drawn until some painter image has produced an icon.
        if (icon == null)
            return;

        // draw icon image
        int dotScale = icon != null ? MathUtils.power2(MathUtils.log2(Math.max(icon.getIconWidth(),
            icon.getIconHeight())))
            : 0;

        int icwidth = icon.getIconWidth(), icheight = icon.getIconHeight();
        int xpad = icwidth / 2, ypad = icheight / 2;

        boolean screenPos;

        // The whole point is skipped when its icon rectangle overlaps a region already marked on
        // the renderer, which keeps later markers from covering earlier ones.
        screenPos = renderer.isRegionMarked(x - xpad,
            y - ypad,
            icwidth,
            icheight,
            3);

        if (screenPos)
            return;

        // whether a label is drawn next to the icon
        boolean obrun = true;

        // Label lookup order: an existing label texture first, then a cached or newly drawn label
        // image, and no label when neither exists.
        Integer id = new Integer(pgo.point.getID());

        int width = 0, height = 0;
        TextureEntry cbtexture = null;
        if (textureCache.containsKey(id))
        {
            cbtexture = (TextureEntry) textureCache.get(id);
            width = cbtexture.width;
            height = cbtexture.height;
        }
        else if (this.hasLabelField)
        {
            if (!labelImages.containsKey(pgo))
            {
                this.labelImage = labelPainter.drawLabel(layer,
                    pgo.point,
                    false,
                    false,
                    fontContext);

                labelImages.put(pgo, labelImage);
            }
            else
                labelImage = (BufferedImage) labelImages.get(pgo);

            if (labelImage != null)
            {
                width = labelImage.getWidth();
                height = labelImage.getHeight();
            }
            else
                obrun = false;
        }
        else
            obrun = false;

        int labelTexture = -1;
        if (obrun)
        {
            if (cbtexture == null)
            {
                // New label textures are made only while less than 10 ms (10e6 ns) have passed
                // since renderer.lastRenderTime, which spreads texture creation over frames; a
                // point that misses the window keeps labelTexture at -1 and draws only its icon
                // this time.
                if (System.nanoTime() - renderer.lastRenderTime < 10e6)
                {
                    textureCache.put(new Integer(pgo.point.getID()),
                        new TextureEntry(this,
                            labelTexture = createLabelTexture(pgo.point,
                                gl,
                                labelImage),
                            width,
                            height));
                }
            }
            if (cbtexture != null)
                labelTexture = cbtexture.textureId;
        }

        // Padded texture sizes; the label quad is scaled to these so the texture maps one texel
        // per pixel.
        int wreq = MathUtils.power2((int) Math.ceil(MathUtils.log2(width)));
        int hreq = MathUtils.power2((int) Math.ceil(MathUtils.log2(height)));

        // When no free spot is found for the label, neither the icon nor the label is drawn.
        if (obrun && !placeObject(pgo, icwidth, icheight, wreq, hreq, width, height))
            return;

        gl.glColor3f(0, 1, 0);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, (int) iconTexture);

        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);

        gl.glPointSize(1);

        gl.glPushMatrix();
        // Shifting by half of dotScale centres the scaled unit quad on the point.
        gl.glTranslated(x - dotScale / 2, y - dotScale / 2, 0);
        gl.glScaled(dotScale, dotScale, 0);
        gl.glCallList(displayList);
        gl.glPopMatrix();

        // The icon area is marked so later points overlapping it are skipped.
        renderer.markRegion(x - xpad, y - ypad, icwidth, icheight);

        if (!obrun)
            return;

        if (labelTexture != -1)
        {
            gl.glBindTexture(GL.GL_TEXTURE_2D, labelTexture);

            gl.glPushMatrix();
            // Label quad at the corner chosen by placeObject through setScreenPosition.
            gl.glTranslated(pgo.screenX, pgo.screenY, 0);
            gl.glScaled(wreq, hreq, 0);
            gl.glCallList(displayList);
            gl.glPopMatrix();
        }

        // The chosen label rectangle is marked even when no texture exists yet, so the spot stays
        // reserved.
        renderer.markRegion(hitBox.x, hitBox.y, hitBox.width, hitBox.height);
    }

    //----------------------------------------------------------------------
    /**
     * deletes allocated textures
     * 
     * @param gl
     */
    private void deleteTextures(GL gl)
    {
        // All cached IDs are gathered into one array for a single delete call; an empty cache
        // makes no GL call, and the map is cleared in every case.
        Iterator<TextureEntry> iterator = textureCache.values().iterator();

        if (textureCache.size() > 0)
        {
            int[] textures = new int[textureCache.size()];
            for (int i = 0; i < textures.length; i++)
                textures[i] = ((TextureEntry) iterator.next()).textureId;
            gl.glDeleteTextures(textures.length, textures, 0);
        }

        textureCache.clear();
    }

    //----------------------------------------------------------------------
    /**
     * marks as visible the objects whose projected depth is not hidden in the depth
     * buffer and whose on-screen size stays within the layer's visible scale
     */
    private void updateDepthVisibility(ArrayList<PointGeoObject> list,
        Camera camera,
        GL gl,
        GLU glu,
        double[] projectionMatrix,
        double[] modelViewMatrix,
        int[] viewport)
    {
        int count = list.size();

        Vec3d camPos = camera.position();

        // For a perspective depth buffer, window depth varies as a constant minus
        // near*far/(far-near) divided by distance; near 1 and far 1001 give 1.001.
        double near = camera.nearClip(), far = camera.farClip();
        double ln = near * far / (far - near);

        // Tangent of half the horizontal view angle; the next value is the view width per unit of
        // distance.
        double nearPlaneWidthFrac = Math.tan(camera.aspectRatio() * camera.fovY() / 2.);
        double worldScaleFactor = 2. * Math.tan(camera.fovY() / 2. * camera.aspectRatio());
        int viewWidth = camera.getViewWidth();
        int vpw = camera.getViewWidth();

        double layerScale = layer.getVisibleFromScale();

        for (int i = 0; i < count; i++)
        {
            PointGeoObject pgo = (PointGeoObject) list.get(i);

            double distance = MathUtils.distance(pgo.position, camPos);

            // screen coordinates
            glu.gluProject(pgo.position.x(), pgo.position.y(), pgo.position.z(),
                projectionMatrix,
                0,
                modelViewMatrix,
                0,
                viewport,
                0,
                winCoords,
                0);

            // One depth value is read at the truncated window position, from whatever the depth
            // buffer holds there at this point in the frame.
            gl.glReadPixels((int) winCoords[0], (int) winCoords[1], 1, 1, GL.GL_DEPTH_COMPONENT,
                GL.GL_FLOAT, FloatBuffer.wrap(depthPixel));

            // World size of 20 pixels at this distance; distance 1000, tangent 0.5 and width 800
            // give 25.
            double pixelSize = 20. * (2. * distance * nearPlaneWidthFrac) / vpw;

            // Window-depth difference between the distance and that distance plus pixelSize,
            // negated to make a tolerance; with 1.001, 25 and 1000 it is about -2.44e-5.
            double worldDepth = -(ln * (pixelSize / (distance * (distance + pixelSize))));

            // The point counts as unhidden when the stored depth lies no more than about 20
            // pixels' worth of distance in front of it.
            if (depthPixel[0] - winCoords[2] >= worldDepth)
            {
                // World units per pixel at the point's distance; with distance 1000, factor 1 and
                // width 800 it is 1.25, accepted when the layer scale is at least 1.
                double width = distance * worldScaleFactor / viewWidth;
                double maximumLayerScale = 1.25 * layerScale;
                if (width <= maximumLayerScale)
                {
                    // render only objects that are smaller than scale, approx.
                    pgo.setCoordinates(winCoords[0], winCoords[1]);
                    pgo.visible = true;

                }
            }
        }

    }

    //----------------------------------------------------------------------
    private void queryOcclusionArb(ArrayList<PointGeoObject> list,
        GL gl,
        GLU glu,
        double[] projectionMatrix,
        double[] modelViewMatrix,
        int[] viewport)
    {
        // Colour writes are turned off so the test points leave no visible trace; depth writes are
        // left as they are.
        gl.glColorMask(false, false, false, false);

        int count = list.size();
        int[] queries = new int[count];
        // One query object per candidate.
        gl.glGenQueriesARB(count, IntBuffer.wrap(queries));

        for (int i = 0; i < count; i++)
        {
            PointGeoObject pgo = (PointGeoObject) list.get(i);

            gl.glBeginQueryARB(GL.GL_SAMPLES_PASSED_ARB, queries[i]);

            gl.glBegin(GL.GL_POINTS);
            gl.glVertex3d(pgo.position.x(), pgo.position.y(), pgo.position.z());
            gl.glEnd();

            gl.glEndQueryARB(GL.GL_SAMPLES_PASSED_ARB);
            // GL_QUERY_RESULT_ARB waits until the sample count is available, so each point is
            // settled before the next is drawn.
            gl.glGetQueryObjectuivARB(queries[i], GL.GL_QUERY_RESULT_ARB,
                queryBuffer);

            // Any passing sample makes the point visible, and its window position is recorded.
            if (queryResult[0] > 0)
            {
                // obtain screen coordinates
                glu.gluProject(pgo.position.x(), pgo.position.y(), pgo.position.z(),
                    projectionMatrix,
                    0,
                    modelViewMatrix,
                    0,
                    viewport,
                    0,
                    winCoords,
                    0);

                pgo.setCoordinates(winCoords[0], winCoords[1]);
                pgo.visible = true;
                dirtyFlag = true;
            }
        }

        // Turn writing to the frame buffer back on.
        gl.glColorMask(true, true, true, true);
    }

    //----------------------------------------------------------------------
    private void queryNvOcclusion(ArrayList<PointGeoObject> list,
        GL gl,
        GLU glu,
        double[] projectionMatrix,
        double[] modelViewMatrix,
        int[] viewport)
    {
        // Colour writes are turned off while the test points are drawn.
        gl.glColorMask(false, false, false, false);

        int count = list.size();
        int[] queries = new int[count];
        IntBuffer intBuffer = IntBuffer.wrap(queries);
        // One NV occlusion query per candidate.
        gl.glGenOcclusionQueriesNV(count, intBuffer);

        for (int i = 0; i < count; i++)
        {
            PointGeoObject pgo = (PointGeoObject) list.get(i);

            // draw with a query..
            gl.glBeginOcclusionQueryNV(queries[i]);

            gl.glBegin(GL.GL_POINTS);
            gl.glVertex3d(pgo.position.x(), pgo.position.y(), pgo.position.z());
            gl.glEnd();

            gl.glEndOcclusionQueryNV();

            // retrieve query results
            gl.glGetOcclusionQueryuivNV(queries[i], GL.GL_PIXEL_COUNT_NV,
                queryBuffer);

            // A non-zero pixel count makes the point visible; zero marks it hidden.
            if (queryResult[0] != 0)
            {
                glu.gluProject(pgo.position.x(), pgo.position.y(), pgo.position.z(),
                    projectionMatrix,
                    0,
                    modelViewMatrix,
                    0,
                    viewport,
                    0,
                    winCoords,
                    0);

                pgo.setCoordinates(winCoords[0], winCoords[1]);
                pgo.visible = true;
                dirtyFlag = true;
            }
            else
                pgo.visible = false;
        }

        // Turn writing to the frame buffer back on.
        gl.glColorMask(true, true, true, true);
    }

    //----------------------------------------------------------------------
    void dispose(GL gl)
    {
        // Listeners are removed first so no callback reaches the view while it is being torn down.
        layer.getSelectionModel().removeCollectionListener(collectionListener);

        layer.removeLayerListener(layerListener);

        // Textures are deleted through gl, so a GL context must be current when dispose runs.
        deleteTextures(gl);

        geoObjectsByPoint.clear();

        if (features != null)
            features.clear();
        candidatePoints.clear();
        candidatePoints = null;
        geoObjectsByPoint.clear();
        geoObjectsByPoint = null;
        // Most fields are nulled, so render or drawObjects after dispose would fail.
        textureCache = null;
        pixelData = null;
        arbitraryView = null;

        if (textureImage != null)
            textureImage.flush();
        if (labelImage != null)
            labelImage.flush();
        labelImage = null;
        textureImage = null;

        layer = null;

        if (layerImage != null)
            layerImage.flush();
        layerImage = null;
    }

    //----------------------------------------------------------------------
    private boolean placeObject(PointGeoObject pgo,
        int icwidth,
        int icheight,
        int wreq,
        int hreq,
        int width,
        int height)
    {
        boolean screenPos = false;

        int x = (int) pgo.x, y = (int) pgo.y;

        // Eight candidate label corners around the icon: 0 right and 1 left, 2 and 3 beyond the
        // top and bottom edge on the y axis, then the four diagonal corners 4 to 7.
        int[][] placements = new int[8][2];

        // Half the padding between the padded texture and the label; wreq 64 and width 50 give
        // xgap 7, so the label's pixels start right at the icon's edge.
        int xgap = wreq / 2 - width / 2, ygap = hreq / 2 - height / 2;

        // position tags
        placements[0][0] = x + icwidth / 2 - xgap;
        placements[0][1] = y - hreq / 2;

        placements[1][0] = x - icwidth / 2 - wreq + xgap;
        placements[1][1] = y - hreq / 2;

        placements[2][0] = x - wreq / 2;
        placements[2][1] = y + icheight / 2 - ygap;

        placements[3][0] = x - wreq / 2;
        placements[3][1] = y - icheight / 2 - hreq + ygap;

        placements[4][0] = x + icwidth / 2 - xgap;
        placements[4][1] = y + icheight / 2 - ygap;

        placements[5][0] = x + icwidth / 2 - xgap;
        placements[5][1] = y - icheight / 2 - hreq + ygap;

        placements[6][0] = x - icwidth / 2 - wreq + xgap;
        placements[6][1] = y + icheight / 2 - ygap;

        placements[7][0] = x - icwidth / 2 - wreq + xgap;
        placements[7][1] = y - icheight / 2 - hreq + ygap;

        // try the previously used placement first
        int index = pgo.variant;

        screenPos = renderer.isRegionMarked(placements[index][0],
            placements[index][1],
            width,
            height,
            2);

        if (!screenPos)
        {
            int placeX = placements[index][0], placeY = placements[index][1];
            hitBox.setRect(placements[index][0], placements[index][1], width, height);
            pgo.setScreenPosition(placeX, placeY);
            pgo.variant = index;
            return true;
        }

        // Then the right-hand spot, then every spot in order.
        index = 0;

        screenPos = renderer.isRegionMarked(placements[index][0],
            placements[index][1],
            width,
            height,
            2);

        if (!screenPos)
        {
            int placeX = placements[index][0], placeY = placements[index][1];
            hitBox.setRect(placements[index][0], placements[index][1], width, height);
            pgo.setScreenPosition(placeX, placeY);
            pgo.variant = index;
            return true;
        }

        return tryCandidatePositions(pgo, width, height, -1, -1, placements);
    }

    //----------------------------------------------------------------------
    private boolean tryCandidatePositions(PointGeoObject pgo,
        int width,
        int height,
        int start,
        int end,
        int[][] placements)
    {
        // The first of the eight placements whose rectangle is not marked wins; hitBox follows
        // each attempt so drawObject marks the chosen one.
        int i = 0;
        for (; i < 8; i++)
        {
            hitBox.setRect(placements[i][0], placements[i][1], width, height);

            boolean screenPos = renderer.isRegionMarked(placements[i][0],
                placements[i][1],
                width,
                height,
                2);

            if (!screenPos)
                break;
        }

        // When all eight are taken, false tells drawObject to skip this point.
        if (i < 8)
        {
            pgo.setScreenPosition(placements[i][0], placements[i][1]);
            pgo.variant = i;
            return true;
        }
        else
            return false;
    }

    //----------------------------------------------------------------------
    public void dataIncomplete(Object layer, int count, double ratio,
        int dataSerialId, Shape boundingShape)
    {
    }

    //----------------------------------------------------------------------
    public void dataReady(Object layer, int count, double ratio,
        CollectionItemArray data, Shape boundingShape)
    {
        // New data marks the view dirty and asks the terrain to redraw, so the next render repeats
        // the visibility pass.
        dirtyFlag = true;
        terrain.stateDirty();
    }

    //----------------------------------------------------------------------
    public void dataDonotExist(Object layer, int count, double ratio,
        int dataSerialId, Shape boundingShape)
    {
    }
}
