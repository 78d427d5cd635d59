package gr.cydetro.earthmodel;

import gnu.trove.TDoubleObjectHashMap;
import gr.cydetro.earthmodel.interaction.DefaultAnimator;
import gr.cydetro.earthmodel.point.PointDataRenderer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.viewing.LayerViewingParametersProvider;
import gr.cydetro.map.painters.label.LabelPainterRepository;
import gr.cydetro.map.painters.layer.LayerPainterRepository;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.utils.JobScheduler;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.GLHandle;
import gr.cydetro.viewer3d.Object3D;
import gr.cydetro.viewer3d.ViewInfo;

import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.swing.Timer;

/**
 * The 3-D terrain of a map: a level-of-detail pyramid of square tiles around the point the camera looks
 * at. Ground coordinates are those of the map's projection, x to the east and the map's y along the 3-D
 * z axis; heights are along y. Tiles of level L are <code>tileSize(0) / 2^L</code> wide; the finest
 * tiles lie around the detail point and coarser ones fill the rest of the view.
 */
public class Terrain extends Object3D {

	/** Id of the terrain's data requests. */
	static long dataSource = 3;
	static int threadCounter = 0;
	public static int toggleFlag = 0;

	/** The finest level of the pyramid. */
	static final int MAX_LEVEL = 22;
	/** Screen pixels between two mesh vertices that the level is chosen for. */
	static final double PIXELS_PER_CELL = 8;

	// the map and its data
	Renderer2D tileLoader;
	Map model;
	private final LayerViewingParametersProvider parametersProvider;
	private final LayerPainterRepository layerPainters = new LayerPainterRepository();
	private final LabelPainterRepository labelPainters = new LabelPainterRepository();
	double originX, originY, baseSize;

	// the pyramid
	Camera camera;
	Vec3d viewPoint = new Vec3d(), detailPoint = new Vec3d();
	double pixelSize;
	boolean forceUpdate = true, orbiting, tilesLoaded, needsUpdate, tilesChanged;
	TileKey currentKey, lastView;
	Collection<TileKey> visibleKeys = new TreeSet<TileKey>(new TileKeyComparator());
	/**
	 * render and getTileAt rely on this map iterating the tiles grouped by level, finest first.
	 */
	final TreeMap<TileKey, SquareTile> tiles = new TreeMap<TileKey, SquareTile>(new TileKeyComparator());
	ArrayList<TileKey> removedKeys;
	final ArrayList<SquareTile> removedTiles = new ArrayList<SquareTile>();
	Area coveredArea = new Area();
	/**
	 * 17 x 17 vertices, because one quadrant of a tile has GRID_SIZE / 2 = 16 cells per side.
	 */
	final Mesh mesh = new Mesh(SquareTile.GRID_SIZE / 2 + 1, SquareTile.GRID_SIZE / 2 + 1);

	// data requests
	final Object requestContext = this;
	/**
	 * Keyed by request scale (altitudeFor). Each entry holds the union of the bounds of the tiles
	 * of that scale.
	 */
	final TDoubleObjectHashMap<Area> vertexAreas = new TDoubleObjectHashMap<Area>();
	final TDoubleObjectHashMap<Area> imageAreas = new TDoubleObjectHashMap<Area>();
	BatchedDataRequestManager requestManager;
	private final DataCancelManager cancelManager;
	final ElevationDataRegistry elevationSource = new ElevationDataRegistry();
	final JobScheduler executor;
	Thread lastThread;

	// parts
	PointDataRenderer pointLayers;
	LayerManager layerModel;
	TextureRegistry textureCache = new TextureRegistry();
	private final EventHandler eventHandler = new EventHandler(this);
	private final InfoBox infoBox = new InfoBox(this);
	private final SkyBox skyBox = new SkyBox();
	final Gestures gestures = new Gestures();
	private DefaultAnimator animator;
	GLAutoDrawable view;
	private ViewInfo viewInfo;
	private Vec3d pinpoint;

	// timers
	final RenderStopTimer stopTimer = new RenderStopTimer(this);
	final Timer refreshTimer = new Timer(500, new TerrainRenderListener(this));
	/**
	 * Fires once (see the constructor), so each restart() postpones it until 100 ms after the
	 * latest change.
	 */
	private final Timer updateTimer = new Timer(100, new TerrainViewListener(this));
	long lastChangeTime;
	private final TerrainLayerAdapter regionListener = new TerrainLayerAdapter(this);

	/** The gesture that the terrain's event handler offers mouse events to first: dragging the info box. */
	final class Gestures {
		boolean active;

		boolean consume(MouseEvent e) {
			return infoBox.handleEvent(e);
		}
	}

	public Terrain(Renderer2D renderer, LayerViewingParametersProvider provider) {
		this.parametersProvider = provider;
		cancelManager = new DataCancelManager(this);
		executor = new JobScheduler(2, 2, 10, TimeUnit.SECONDS, new TerrainThreadFactory(this));
		refreshTimer.setRepeats(false);
		updateTimer.setRepeats(false);
		setRenderer2D(renderer);
	}

	/**
	 * Shows the map of the given renderer (none while it has no map or no active region): the tiles of
	 * the previous map are dropped and the pyramid is laid over the new map's bounds.
	 */
	public void setRenderer2D(Renderer2D renderer) {
		// Tiles are cancelled so that their running requests stop. They are kept in removedTiles
		// so that render frees their textures where the GL context is current.
		synchronized (tiles) {
			for (SquareTile t : tiles.values()) {
				t.cancel();
				removedTiles.add(t);
			}
			tiles.clear();
		}
		// The listener must leave the old region before model is replaced.
		if (model != null && model.getActiveRegion() != null)
			model.getActiveRegion().removeRegionListener(regionListener);
		elevationSource.dispose();
		currentKey = lastView = null;
		tileLoader = renderer;
		model = renderer == null ? null : renderer.getMap();
		requestManager = renderer == null ? null : new BatchedDataRequestManager(this, renderer.getRequester());
		Rectangle2D bounds = model == null ? null : model.getBounds();
		// The larger side, so that the single level-0 tile covers the whole bounds. It is 0
		// without bounds, which makes collectVisibleKeys return nothing.
		baseSize = bounds == null ? 0 : Math.max(bounds.getWidth(), bounds.getHeight());
		originX = bounds == null ? 0 : bounds.getMinX();
		originY = bounds == null ? 0 : bounds.getMinY();
		pointLayers = null;
		layerModel = null;
		if (model == null || model.getActiveRegion() == null)
			return;
		pointLayers = new PointDataRenderer(this);
		layerModel = new LayerManager(this);
		Layer[] layers = model.getActiveRegion().getLayers();
		for (int i = 0; i < layers.length; i++)
			layerModel.setLayerViewingParameters(layers[i], parametersProvider.getViewingParameters(layers[i]));
		model.getActiveRegion().addRegionListener(regionListener);
		updateTerrain();
	}

	// -- geometry of the pyramid

	/** Width of the tiles of a level. */
	double tileSize(int level) {
		// Example: baseSize 4096000 gives 4000 at level 10.
		return baseSize / (1L << level);
	}

	/** The level whose mesh cells are PIXELS_PER_CELL pixels wide when a pixel covers <code>size</code> units. */
	public int levelForPixelSize(double size) {
		// Example: baseSize 100000 and 10 units per pixel give 100000 / (32 * 10 * 8) = 39.06
		// tiles, log2 5.29, level 5.
		double cells = baseSize / (SquareTile.GRID_SIZE * size * PIXELS_PER_CELL);
		// Up to one tile, including when baseSize is 0, gives level 0. This keeps the logarithm
		// away from zero and negative values.
		int level = cells <= 1 ? 0 : (int) Math.round(Math.log(cells) / Math.log(2));
		return Math.min(MAX_LEVEL, level);
	}

	/** The request scale (map units per image pixel) of the tiles of a level. */
	public double altitudeFor(int level) {
		// Example: a 4000-unit tile gives 15.625 units per pixel. Tiles of one level give equal
		// values, which key vertexAreas and imageAreas.
		return tileSize(level) / TileRequest.IMAGE_SIZE;
	}

	/** The key of the tile of the given level under a ground point (x, ?, z). */
	public TileKey tileKeyAt(int level, Vec3d p) {
		double size = tileSize(level);
		// floor, not a cast, so that points west or south of the origin get negative indices,
		// which collectVisibleKeys drops.
		return new TileKey(level, (int) Math.floor((p.x() - originX) / size), (int) Math.floor((p.z() - originY) / size));
	}

	/**
	 * The tiles to show for a detail point: at each level from <code>level</code> up to 0 the 3 x 3 tiles
	 * around the point, where they lie on the map.
	 */
	static Collection<TileKey> collectVisibleKeys(Terrain terrain, int level, Vec3d point) {
		TreeSet<TileKey> keys = new TreeSet<TileKey>(new TileKeyComparator());
		// Starting at -1 when baseSize is 0 skips every level.
		for (int l = terrain.baseSize > 0 ? level : -1; l >= 0; l--) {
			TileKey centre = terrain.tileKeyAt(l, point);
			// There are 2^l tiles per side at level l; the test below keeps only keys that lie on
			// the map.
			long count = 1L << l;
			for (int c = centre.column - 1; c <= centre.column + 1; c++)
				for (int r = centre.row - 1; r <= centre.row + 1; r++)
					if (c >= 0 && r >= 0 && c < count && r < count)
						keys.add(new TileKey(l, c, r));
		}
		return keys;
	}

	/** Creates the tiles of the keys that have none yet and records the areas the tiles ask data for. */
	static void buildTiles(Terrain terrain, Collection<TileKey> keys) {
		synchronized (terrain.tiles) {
			for (TileKey key : keys)
				if (!terrain.tiles.containsKey(key))
					terrain.tiles.put(key, new SquareTile(terrain, key));
			// Rebuilt from every tile held, not only the new ones.
			terrain.vertexAreas.clear();
			terrain.imageAreas.clear();
			for (SquareTile tile : terrain.tiles.values()) {
				double scale = terrain.altitudeFor(tile.key.level);
				addArea(terrain.vertexAreas, scale, tile.bounds);
				addArea(terrain.imageAreas, scale, tile.bounds);
			}
		}
		terrain.forceUpdate = false;
	}

	private static void addArea(TDoubleObjectHashMap<Area> areas, double scale, Shape s) {
		Area a = areas.get(scale);
		if (a == null)
			areas.put(scale, a = new Area());
		a.add(new Area(s));
	}

	/** The finest tile holding the ground point, or null. */
	public SquareTile getTileAt(double x, double z) {
		// Returns the first tile in map order whose bounds contain the point.
		synchronized (tiles) {
			for (SquareTile tile : tiles.values())
				if (tile.bounds.contains(x, z))
					return tile;
		}
		return null;
	}

	public SquareTile getTileAt(Point2D.Double p) {
		return getTileAt(p.x, p.y);
	}

	/** The height of the ground at (x, z), 0 where no elevation data arrived. */
	public double groundHeight(double x, double z) {
		return elevationSource.getHeight(new Point2D.Double(x, z));
	}

	/**
	 * The ground point the camera looks at: where its view ray meets the ground, no farther than ten
	 * times its height; the point below it when it looks up.
	 */
	public Vec3d getMaxDetailPoint() {
		if (camera == null)
			return null;
		Vec3d eye = camera.position();
		Vec3d dir = camera.viewDirection();
		// At least 1, so the distances below stay positive when the eye is at or under the ground.
		double height = Math.max(1, eye.y() - groundHeight(eye.x(), eye.z()));
		// Only a ray pointing down meets the ground. Example: height 100 and dir.y -0.5 give t =
		// 200; dir.y -0.05 gives 2000, capped at 1000.
		double t = dir.y() < -1e-6 ? Math.min(height / -dir.y(), 10 * height) : 0;
		Vec3d p = eye.plus(dir.times(t));
		// The ray is traced to the flat level of the ground under the eye, so the height is taken
		// again at the point found.
		p.setY(groundHeight(p.x(), p.z()));
		return p;
	}

	public Vec3d[] getFrustumIntersectionPoints(Camera camera, Plane plane) {
		return FrustumIntersector.getFrustumPlaneIntersectionPoints(camera, plane);
	}

	/** The ground area seen by the camera, as the footprint of its frustum on the ground plane. */
	public Shape getViewArea() {
		java.awt.geom.Path2D.Double area = new java.awt.geom.Path2D.Double();
		Vec3d[] points = camera == null ? null : getFrustumIntersectionPoints(camera, new Plane());
		if (points == null || points.length == 0)
			return area;
		// The x and z of the intersection points become plane x and y, in the order they are
		// returned.
		area.moveTo(points[0].x(), points[0].z());
		for (int i = 1; i < points.length; i++)
			area.lineTo(points[i].x(), points[i].z());
		area.closePath();
		return area;
	}

	public ViewInfo getViewInfo() {
		// render replaces this with a fresh ViewInfo every frame.
		if (viewInfo == null && camera != null)
			viewInfo = new ViewInfo(camera);
		return viewInfo;
	}

	// -- the map

	public Map getMap() {
		return model;
	}

	public Projection getProjection() {
		return model == null ? null : model.getProjection();
	}

	public LayerViewingParametersProvider getLayerViewingParametersProvider() {
		return parametersProvider;
	}

	public LayerPainterRepository getLayerPainterRepository() {
		return layerPainters;
	}

	public LabelPainterRepository getLabelPainterRepository() {
		return labelPainters;
	}

	// -- state and events

	/** Something changed: the tiles are worked out again shortly and the scene redrawn. */
	public void stateDirty() {
		lastChangeTime = System.nanoTime();
		// Runs only with a camera to work the tiles out for. restart postpones the update while
		// changes keep coming.
		if (camera != null)
			updateTimer.restart();
		if (!stopTimer.isRunning())
			stopTimer.start();
		cancelManager.cancelStaleRequests();
		renderStateChanged();
	}

	/** The layers or their parameters changed: every tile is worked out again. */
	public void updateTerrain() {
		forceUpdate = true;
		// Without a layer manager there is no map to update; forceUpdate stays set for the next
		// one.
		if (layerModel != null)
			stateDirty();
	}

	/** Turns the camera to the given pitch and yaw (radians), orbiting the detail point. */
	public void rotate(double pitch, double yaw) {
		if (camera == null)
			return;
		Vec3d centre = detailPoint;
		// The eye keeps its distance from the detail point. A camera at the origin with the new
		// angles gives the view direction, and the eye is put that distance back along it.
		double distance = camera.position().minus(centre).length();
		Camera c = new Camera();
		c.setupCamera(new Vec3d(), new Vec3d(pitch, yaw, camera.getRollAngle()));
		camera.setupCamera(centre.minus(c.viewDirection().times(distance)),
				new Vec3d(pitch, yaw, camera.getRollAngle()));
		stateDirty();
	}

	public void setAnimator(DefaultAnimator animator) {
		this.animator = animator;
	}

	public boolean handleEvent(InputEvent e, DefaultAnimator animator) {
		return eventHandler.handleEvent(e, animator);
	}

	/** Marks a ground position (x, height, z) until the next call. */
	public void pinpointPosition(Vec3d position) {
		pinpoint = position;
		renderStateChanged();
	}

	// -- Object3D

	@Override
	public void initialize(GLHandle handle) {
		view = handle.getGLAutoDrawable();
		if (pointLayers != null)
			pointLayers.initialize();
		stateDirty();
	}

	@Override
	public int render(GLHandle handle) {
		camera = handle.getCamera();
		eventHandler.camera = camera;
		viewPoint = camera.position();
		viewInfo = new ViewInfo(camera);
		GL gl = handle.getGL();
		skyBox.draw(gl, viewPoint.x(), viewPoint.z(), camera.farClip() / 2);
		gl.glEnable(GL.GL_DEPTH_TEST);
		// Tiles dropped by other threads free their textures here, where the GL context is
		// current.
		synchronized (removedTiles) {
			for (SquareTile t : removedTiles)
				t.dispose();
			removedTiles.clear();
		}
		// finest tiles first; each level hides the parts of the coarser ones it covers
		coveredArea = new Area();
		Area levelArea = new Area();
		int level = -1;
		synchronized (tiles) {
			for (SquareTile tile : tiles.values()) {
				if (tile.key.level != level) {
					coveredArea.add(levelArea);
					levelArea = new Area();
					level = tile.key.level;
				}
				// Culled by a box over the tile's bounds, using the fixed height range of
				// corners().
				if (viewInfo.isBoxInFrustum(corners(tile.bounds)))
					tile.render(gl);
				// Added even when culled, so culling does not change what counts as covered.
				levelArea.add(new Area(tile.bounds));
			}
		}
		gl.glDisable(GL.GL_TEXTURE_2D);
		if (pointLayers != null)
			pointLayers.render(camera, gl, handle.getGLU());
		if (pinpoint != null) {
			gl.glPointSize(9);
			gl.glColor3f(1, 0, 0);
			gl.glBegin(GL.GL_POINTS);
			gl.glVertex3d(pinpoint.x(), pinpoint.y(), pinpoint.z());
			gl.glEnd();
		}
		gestures.active = infoBox.isVisible();
		// Requests gathered during the frame are sent at its end.
		if (requestManager != null)
			requestManager.executeRequests();
		lastView = currentKey;
		tilesChanged = false;
		return 0;
	}

	private static Vec3d[] corners(Rectangle2D.Double b) {
		double low = -500, high = 9000;
		return new Vec3d[] { new Vec3d(b.x, low, b.y), new Vec3d(b.getMaxX(), low, b.y),
				new Vec3d(b.getMaxX(), low, b.getMaxY()), new Vec3d(b.x, low, b.getMaxY()),
				new Vec3d(b.x, high, b.y), new Vec3d(b.getMaxX(), high, b.y),
				new Vec3d(b.getMaxX(), high, b.getMaxY()), new Vec3d(b.x, high, b.getMaxY()) };
	}

	@Override
	public void dispose() {
		updateTimer.stop();
		refreshTimer.stop();
		stopTimer.stop();
		synchronized (tiles) {
			for (SquareTile t : tiles.values()) {
				t.cancel();
				t.dispose();
			}
			tiles.clear();
		}
		elevationSource.dispose();
		executor.shutDown(JobScheduler.SHUTDOWN_IMMEDIATELY, 1000);
	}
}
