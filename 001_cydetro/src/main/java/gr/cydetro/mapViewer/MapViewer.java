package gr.cydetro.mapViewer;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.earthmodel.interaction.DefaultUserInteractionController;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.Viewmark;
import gr.cydetro.map.model.event.ViewSelectionListener;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.viewing.GestureManager;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.model.viewing.LayerViewingParametersProvider;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapBoard.ToolBar;
import gr.cydetro.mapBoard.ViewSource;
import gr.cydetro.mapBoard.animations.ZoomAnimation;
import gr.cydetro.mapBoard.tools.activate.ToolActivate;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.ToolEditGeographicFeature;
import gr.cydetro.mapBoard.tools.examine.ToolExamine;
import gr.cydetro.mapBoard.tools.meter.ToolMeter;
import gr.cydetro.mapBoard.tools.pan.ToolPan;
import gr.cydetro.mapBoard.tools.shape.ToolShape;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.Object3D;
import gr.cydetro.viewer3d.Viewer3D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageObserver;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The main map view of the program. It shows the map either on the 2-D {@link MapBoard} or in the 3-D viewer (the
 * terrain, or the globe), keeps both at the same place (centre, viewing height, rotation) and switches between them
 * with {@link #setMode(int)}. It also drives the tools of the board from the skin's buttons
 * ({@link #setToolMode(int)}), moves the camera, takes snapshots and tells its {@link MapViewerListener}s of every
 * change.
 * <p>
 * The 3-D part is optional: when it cannot be created (for example because the OpenGL libraries are missing) the
 * viewer stays in 2-D, {@link #getViewer3D()} returns null and {@link #setMode(int)} refuses the 3-D modes.
 * </p>
 */
public class MapViewer extends JPanel implements LayerViewingParametersProvider, ViewSource
{
	private static final long serialVersionUID = 1L;

	/**
	 * Obfuscation flag read by the view listener; kept at its value, 0.
	 */
	public static int MARK = 0;

	/** Mode of {@link #setMode(int)}: the 2-D map board. */
	public static final int MODE_2D = 0;
	/** Mode of {@link #setMode(int)}: the 3-D terrain. */
	public static final int MODE_3D_TERRAIN = 1;
	/** Mode of {@link #setMode(int)}: the 3-D globe. */
	public static final int MODE_3D_GLOBE = 2;

	/** Tool modes of {@link #setToolMode(int)}, the ids of the skin's map buttons. */
	public static final int TOOL_NONE = -1, TOOL_PAN = 1000, TOOL_METER = 1001, TOOL_CIRCLE = 1003, TOOL_FLAG = 1004,
		TOOL_ARROW = 1005, TOOL_RECTANGLE = 1006;

	/** Switch of {@link #setSwitchState(int, boolean)}: identify (the attribute tips). */
	public static final int SWITCH_IDENTIFY = 2000;

	/** Viewing angle (tilt, radians from the vertical) taken when the 3-D terrain is shown. */
	static final float TERRAIN_VIEWING_ANGLE = (float) (Math.PI / 4);

	/** Base scale (map units per pixel) of the elevation data requests. */
	static final double ELEVATION_BASE_SCALE = 1.0;

	/** Distance, in pixels of the screen, that a continuous pan covers in one step at full speed. */
	static final double PAN_STEP_PIXELS = 10;

	// ---- the 2-D view
	/** The 2-D map board. */
	MapBoard panel2D;
	/** The draw pane of the board. */
	DrawPane mapView;
	/** The 2-D renderer, shared with the 3-D view. */
	Renderer2D renderer2D;

	// ---- the 3-D view (null when it cannot be created)
	Viewer3D viewer3D;
	Terrain terrain;
	/** The object of the 2-D map in the 3-D viewer: the terrain. */
	Object3D mapObject3D;
	private DefaultUserInteractionController terrainController;
	private MapViewerViewSource viewSource3D;
	GlobeCurtain globeCurtain;

	/** 0 = 2-D, 1 = 3-D terrain, 2 = globe. */
	int viewMode = MODE_2D;

	// ---- the camera, in map units and radians
	double centerX, centerY, rotation, tilt, viewingHeight;
	/** The scale of the 2-D view, in units per pixel. */
	float scale;
	/** Tangent of half the field of view. */
	double halfFovTan = Math.tan(Math.PI / 6);

	/** Image drawn over the bottom of every snapshot, or null. */
	Image snapshotOverlay;
	/** The feature link whose data is awaited for a locate/fly/go. */
	GeographicFeatureLink pendingFeatureLink;
	/** Property listeners told of the property changes of the 2-D board; see addBoardPropertyChangeListener. */
	ArrayList<PropertyChangeListener> propertyListeners = new ArrayList<PropertyChangeListener>();

	// ---- the viewing angle animation (ViewingAngleAnimator)
	Vec3dInterpolator angleInterpolator;
	Timer angleTimer;
	int angleSteps;
	int angleStep;

	/** Held while the selection of the view is being set, so that the echo of the board is ignored. */
	final ReentrantLock selectionLock = new ReentrantLock();
	private boolean viewSelected = true;
	private boolean firedSelected = true;
	private boolean viewEnabled = true;
	private final CopyOnWriteArrayList<ViewSelectionListener> viewSelectionListeners =
		new CopyOnWriteArrayList<ViewSelectionListener>();

	private final MapViewerListenerList listeners = new MapViewerListenerList();
	private MapViewerInterceptionListener interceptionListener;

	private int toolMode = TOOL_NONE;
	private boolean identify;
	private boolean cameraFollowingGPS;
	private MapBoard overviewMapBoard;

	/** The region shown and its listener, which repaints the board when a layer is added to it. */
	private Region shownRegion;
	private final MapViewerRegionListener regionListener = new MapViewerRegionListener(this);

	private Color infoBackColor = new Color(255, 255, 225);
	private Font infoFont1 = new Font("Dialog", Font.BOLD, 12);
	private Font infoFont2 = new Font("Dialog", Font.PLAIN, 11);

	/** Continuous 3-D camera motion of moveCameraAnimated/zoomAnimated. */
	private Timer cameraMotionTimer;
	private float motionX, motionY, motionZoom = 1;

	/**
	 * Creates the map viewer in 2-D mode, with no map. The 3-D view is created too, if it can be.
	 */
	public MapViewer()
	{
		// The board is the first child; setMode swaps it with the 3-D viewer in the centre.
		super(new BorderLayout());
		panel2D = new MapBoard();
		panel2D.setToolBarVisible(false);
		panel2D.setStatusBarVisible(false);
		mapView = panel2D.getDrawPane();
		renderer2D = new Renderer2D(null);
		// The renderer must be set before create3D, which builds the terrain on it.
		mapView.setRenderer(renderer2D);
		add(panel2D, BorderLayout.CENTER);

		// These listeners keep the viewer in step with the board, so they are added before any map
		// is shown.
		mapView.getView().addViewListener(new MapViewerViewListener(this));
		mapView.addViewSelectionListener(new MapViewerSelectionListener(this));
		mapView.addPropertyChangeListener(new MapViewerPropertyListener(this));
		mapView.addMouseListener(new MessageHoverListener(this));
		addComponentListener(new ComponentResizeListener(this));

		create3D();
	}

	/**
	 * Creates the 3-D view. Any failure (no OpenGL libraries, no display) leaves the viewer without it.
	 */
	private void create3D()
	{
		try
		{
			Viewer3D viewer = new Viewer3D();
			Terrain t = new Terrain(renderer2D, this);
			DefaultUserInteractionController controller = new DefaultUserInteractionController(viewer, t);
			MapViewerViewSource source = new MapViewerViewSource(this, t, viewer);
			viewer.getActiveCamera().addCameraListener(new MapViewerCameraListener(this));
			viewer.getActiveCamera().addCameraListener(source);
			// The elevation request policy is installed only when the 3-D view can be made.
			renderer2D.getRequester().setRequestPolicy(Renderer2D.LAYER_ELEVATION,
				new ElevationDataRequestPolicy(ELEVATION_BASE_SCALE));
			// The fields are set only after every part has been built. The catch clears them all
			// again, because GlobeCurtain is built after the others are assigned. The viewer
			// therefore never keeps half a 3-D view.
			viewer3D = viewer;
			terrain = t;
			mapObject3D = t;
			terrainController = controller;
			viewSource3D = source;
			globeCurtain = new GlobeCurtain(this);
		}
		catch (Throwable e)
		{
			// LinkageError when the OpenGL natives are missing, HeadlessException without a display.
			System.err.println("The 3-D view is not available, the map viewer works in 2-D only: " + e);
			viewer3D = null;
			terrain = null;
			mapObject3D = null;
			terrainController = null;
			viewSource3D = null;
			globeCurtain = null;
		}
	}

	// ------------------------------------------------------------------ map

	/**
	 * Shows a map: on the 2-D board, in the 3-D view and on the overview board, if one is set.
	 *
	 * @param map the map, or null to show nothing
	 */
	public void showMap(Map map)
	{
		panel2D.showMap(map);
		// Showing a map may give the board another renderer, so it is read back here and handed on
		// to the terrain.
		renderer2D = mapView.getRenderer();
		Region region = mapView.getRegion();
		// The region listener moves to the new region, so only the shown region is watched.
		if (region != shownRegion)
		{
			if (shownRegion != null)
				shownRegion.removeRegionListener(regionListener);
			shownRegion = region;
			if (region != null)
				region.addRegionListener(regionListener);
		}
		if (terrain != null)
			terrain.setRenderer2D(renderer2D);
		if (globeCurtain != null)
			globeCurtain.setProjection(map == null ? null : map.getProjection());
		if (overviewMapBoard != null)
			overviewMapBoard.showMap(map);
		if (viewer3D != null)
			viewer3D.repaint();
	}

	public Map getMap()
	{
		return panel2D.getMap();
	}

	/**
	 * Sets the board that shows the whole map with the part seen in this viewer marked on it.
	 */
	public void setOverviewMapBoard(MapBoard overview)
	{
		this.overviewMapBoard = overview;
		if (overview != null)
		{
			overview.setToolBarVisible(false);
			overview.setStatusBarVisible(false);
			// The overview marks what the current view shows; setMode hands it the new source on
			// each switch.
			overview.getDrawPane().getAuxiliaryShapesPane().setExternalViewSource(getCurrentViewSource());
			if (getMap() != null)
				overview.showMap(getMap());
		}
	}

	public MapBoard getOverviewMapBoard()
	{
		return overviewMapBoard;
	}

	public MapBoard getMapBoard()
	{
		return panel2D;
	}

	public Renderer2D getRenderer2D()
	{
		return renderer2D;
	}

	/**
	 * Returns the 3-D viewer, or null when the 3-D view could not be created.
	 */
	public Viewer3D getViewer3D()
	{
		return viewer3D;
	}

	public Projection getProjection()
	{
		return mapView.getProjection();
	}

	public GestureManager getGestureManager()
	{
		return panel2D.getGestureManager();
	}

	public LayerViewingParameters getViewingParameters(Layer layer)
	{
		return mapView.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
	}

	public LayerViewingParameters getViewingParameters(String layerGUID)
	{
		return mapView.getClipViewHandler().getDefaultClipView().getViewingParameters(layerGUID);
	}

	/**
	 * Returns the pitch of the view: 0 in 2-D, the viewing angle in 3-D.
	 */
	public double getPitchAngle()
	{
		return viewMode == MODE_2D ? 0 : tilt;
	}

	/**
	 * Returns the scale, in map units per pixel: that of the board in 2-D, the one of the viewing height in 3-D.
	 */
	public double getScaleInUPP()
	{
		// With a zero width the board's scale is used instead, which avoids dividing by zero.
		if (viewMode == MODE_2D || getWidth() == 0)
			return mapView.getScaleInUPP();
		// E.g. height 1000, halfFovTan tan(30°) ≈ 0.577, width 800: 1000 × 2 × 0.577 / 800 ≈ 1.44
		// units per pixel.
		return viewingHeight * 2 * halfFovTan / getWidth();
	}

	// ------------------------------------------------------------------ modes

	/**
	 * Switches the view: 0 = 2-D, 1 = 3-D terrain, 2 = globe. The 3-D modes are refused when there is no 3-D view.
	 *
	 * @return true if the mode is the requested one afterwards
	 */
	public boolean setMode(int mode)
	{
		// An unknown mode throws; the current mode returns true with no change; a 3-D mode without
		// a 3-D viewer returns false with no change.
		if (mode < MODE_2D || mode > MODE_3D_GLOBE)
			throw new IllegalArgumentException("Unknown map viewer mode " + mode);
		if (mode == viewMode)
			return true;
		if (mode != MODE_2D && viewer3D == null)
			return false;
		int oldMode = viewMode;
		// Read before viewMode changes, because in 2-D the height is derived from the board's
		// scale.
		double height = getViewingHeight();
		// The globe is removed before any other switch, including one from the globe to the
		// terrain.
		if (oldMode == MODE_3D_GLOBE)
			globeCurtain.removeGlobe();
		if (mode == MODE_2D)
		{
			remove(viewer3D);
			viewer3D.removeObject3D(mapObject3D);
			add(panel2D, BorderLayout.CENTER);
			viewMode = MODE_2D;
			// A running tilt animation is stopped so its timer no longer tilts the camera once
			// back in 2-D.
			stopAngleAnimation();
			tilt = 0;
		}
		else
		{
			// Between the two 3-D modes the 3-D viewer stays in place; only the board is swapped
			// out.
			if (oldMode == MODE_2D)
			{
				remove(panel2D);
				add(viewer3D, BorderLayout.CENTER);
			}
			if (mode == MODE_3D_GLOBE)
				globeCurtain.showGlobe(height);
			else
			{
				viewMode = MODE_3D_TERRAIN;
				viewer3D.addObject3D(mapObject3D);
				viewer3D.installUserInteractionController(terrainController);
				// The camera is placed at the kept centre and height first; the tilt then animates
				// from the current value to π/4 (45°).
				placeCamera(centerX, centerY, height, rotation, tilt);
				animateViewingAngle(TERRAIN_VIEWING_ANGLE);
			}
		}
		// The overview follows the view now shown.
		if (overviewMapBoard != null)
			overviewMapBoard.getDrawPane().getAuxiliaryShapesPane().setExternalViewSource(getCurrentViewSource());
		// The selected tool is applied again, so the new view works with the same tool.
		applyToolMode();
		revalidate();
		repaint();
		listeners.modeChanged(new MapViewerEvent.Value(this, MapViewerEvent.MODE_CHANGED_EVENT, viewMode));
		return true;
	}

	public int getMode()
	{
		return viewMode;
	}

	public boolean is2D()
	{
		return viewMode == MODE_2D;
	}

	public boolean is3DTerrain()
	{
		return viewMode == MODE_3D_TERRAIN;
	}

	/**
	 * Selects the tool of a skin button; see the TOOL_ constants. A listener that returns true from
	 * toolModeToChange takes the change upon itself, and the tool mode is then left as it is.
	 */
	public void setToolMode(int mode)
	{
		if (listeners.toolModeToChange(mode))
			return;
		toolMode = mode;
		applyToolMode();
		listeners.toolModeChanged(mode);
	}

	public int getToolMode()
	{
		return toolMode;
	}

	/**
	 * Applies the tool mode to the view shown.
	 */
	private void applyToolMode()
	{
		ToolBar bar = panel2D.getToolBar();
		Component tool = null;
		switch (toolMode)
		{
			case TOOL_PAN: tool = bar.getToolOfClass(ToolPan.class); break;
			case TOOL_METER: tool = bar.getToolOfClass(ToolMeter.class); break;
			case TOOL_FLAG: tool = bar.getToolOfClass(ToolEditGeographicFeature.class); break;
			case TOOL_ARROW: tool = bar.getToolOfClass(ToolActivate.class); break;
			case TOOL_CIRCLE:
			case TOOL_RECTANGLE:
				tool = bar.getToolOfClass(ToolShape.class);
				// Circle and rectangle share one ToolShape; its shape mode is set before the
				// button is selected.
				if (tool != null)
					((ToolShape) tool).setMode(toolMode == TOOL_CIRCLE ? ToolShape.MODE_CIRCLE : ToolShape.MODE_RECT);
				break;
			default: break;
		}
		// TOOL_NONE, or any id not matched above, deselects every mutually exclusive tool.
		if (tool == null)
			bar.clearMutexToolSelection();
		else
			((AbstractButton) tool).setSelected(true);

		if (viewMode == MODE_3D_GLOBE)
			globeCurtain.setToolMode(toolMode);
		else if (viewMode == MODE_3D_TERRAIN)
		{
			// With TOOL_NONE on the terrain the controller is removed, so the mouse no longer
			// moves the camera.
			if (toolMode == TOOL_NONE)
				viewer3D.uninstallUserInteractionController();
			else
				viewer3D.installUserInteractionController(terrainController);
		}
	}

	/**
	 * Sets a switch of the skin; {@link #SWITCH_IDENTIFY} shows or hides the attribute tips.
	 */
	public void setSwitchState(int switchId, boolean pushed)
	{
		// Other switch ids are ignored and no event is fired.
		if (switchId != SWITCH_IDENTIFY)
			return;
		identify = pushed;
		Component examine = panel2D.getToolBar().getToolOfClass(ToolExamine.class);
		if (examine != null)
			((AbstractButton) examine).setSelected(pushed);
		if (globeCurtain != null && globeCurtain.getGlobeIdentifyModule() != null)
			globeCurtain.setIdentifyVisible(pushed);
		listeners.switchStateChanged(switchId, pushed);
	}

	public boolean getSwitchState(int switchId)
	{
		return switchId == SWITCH_IDENTIFY && identify;
	}

	/**
	 * 1 shows the coordinates of the mouse on the map, 2 hides them.
	 */
	public void setShowCoordinatesMode(int mode)
	{
		// Any mode other than 1 hides the coordinates.
		mapView.setShowCoordinates(mode == 1);
	}

	public void setHighQualityRenderingEnabled(boolean enabled)
	{
		mapView.setHighQualityRenderingEnabled(enabled);
		renderer2D.setHighQualityRenderingEnabled(enabled);
	}

	public boolean isCameraFollowingGPS()
	{
		return cameraFollowingGPS;
	}

	public void setCameraFollowingGPS(boolean follow)
	{
		cameraFollowingGPS = follow;
	}

	public void setInterceptionListener(MapViewerInterceptionListener l)
	{
		interceptionListener = l;
	}

	// ------------------------------------------------------------------ camera

	public double getViewingHeight()
	{
		if (viewMode == MODE_2D)
			return mapView.getWidth() * mapView.getScaleInUPP() / (2 * halfFovTan);
		return viewingHeight;
	}

	public float getViewingAngle()
	{
		return (float) tilt;
	}

	/**
	 * Sets the viewing angle (radians from the vertical); it only has an effect on the 3-D terrain.
	 */
	public void setViewingAngle(float angle)
	{
		// No event is fired when the angle is unchanged.
		if (tilt == angle)
			return;
		tilt = angle;
		// The angle is stored in every mode, but only the terrain moves the camera with it.
		if (viewMode == MODE_3D_TERRAIN)
			placeCamera(centerX, centerY, viewingHeight, rotation, tilt);
		listeners.viewingAngleChanged(new MapViewerEvent.Value(this, MapViewerEvent.VIEWING_ANGLE_CHANGED_EVENT, angle));
	}

	/**
	 * Turns the viewing angle to a value in 20 steps (ViewingAngleAnimator).
	 */
	void animateViewingAngle(float angle)
	{
		// The previous animation is stopped, so only one timer changes the tilt.
		stopAngleAnimation();
		angleInterpolator = new Vec3dInterpolator();
		angleInterpolator.setup(new Vec3d(tilt, 0, 0), new Vec3d(angle, 0, 0));
		angleSteps = 20;
		angleStep = 0;
		// 20 steps, one every 30 ms, take about 600 ms.
		angleTimer = new Timer(30, new ViewingAngleAnimator(this));
		angleTimer.start();
	}

	private void stopAngleAnimation()
	{
		if (angleTimer != null)
		{
			angleTimer.stop();
			angleTimer = null;
			angleInterpolator = null;
		}
	}

	/**
	 * Returns the rotation of the view around the vertical (radians).
	 */
	public float getViewingOrbit()
	{
		// In 2-D the board's angle is brought into [0, 2π) to match the 3-D rotation.
		return (float) (viewMode == MODE_2D ? normalizeAngle(this, mapView.getRotation()) : rotation);
	}

	public void setViewingOrbit(float orbit)
	{
		if (viewMode == MODE_2D)
			mapView.setRotation(orbit);
		else
		{
			// In 3-D the camera turns first; applyRotation then turns the board and tells the
			// listeners.
			rotation = normalizeAngle(this, orbit);
			placeCamera(centerX, centerY, viewingHeight, rotation, tilt);
			applyRotation(rotation);
		}
	}

	/**
	 * Turns the view to an angle (radians) with an animation in 2-D, at once in 3-D.
	 */
	public void rotateSmoothlyTo(double angle, ActionListener al)
	{
		if (viewMode == MODE_2D)
			mapView.rotateTo(angle, al);
		else
		{
			setViewingOrbit((float) angle);
			// In 3-D there is no animation, so the listener is called at once.
			if (al != null)
				al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "rotated"));
		}
	}

	/**
	 * Starts (or, with 0, 0, stops) moving the camera continuously; each value is a speed in [-1, 1] along the
	 * screen's x (right) and y (down).
	 */
	public void moveCameraAnimated(float x, float y)
	{
		if (viewMode == MODE_2D)
		{
			// Speed times 10 pixels, in map units; e.g. x = 1 at 2 units per pixel moves 20 units
			// per step.
			double px = x * PAN_STEP_PIXELS * mapView.getScaleInUPP();
			double py = y * PAN_STEP_PIXELS * mapView.getScaleInUPP();
			double sin = Math.sin(mapView.getRotation());
			double cos = Math.cos(mapView.getRotation());
			// the same turn of screen offsets into map offsets as the arrow keys of the draw pane
			mapView.panContinously(py * sin - px * cos, py * cos + px * sin);
		}
		else
		{
			motionX = x;
			motionY = y;
			updateCameraMotion();
		}
	}

	/**
	 * Starts (or, with 1, stops) zooming continuously by a factor per step.
	 */
	public void zoomAnimated(float factor)
	{
		if (viewMode == MODE_2D)
			mapView.setAnimation(factor == 1 ? null : new ZoomAnimation(mapView, factor));
		else
		{
			motionZoom = factor;
			updateCameraMotion();
		}
	}

	private void updateCameraMotion()
	{
		// The motion stops only when both speeds are 0 and the zoom is 1. The timer is stopped but
		// kept for reuse.
		boolean moving = motionX != 0 || motionY != 0 || motionZoom != 1;
		if (!moving)
		{
			if (cameraMotionTimer != null)
				cameraMotionTimer.stop();
			return;
		}
		if (cameraMotionTimer == null)
		{
			// One timer is made and reused by every later motion.
			cameraMotionTimer = new Timer(30, new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					stepCameraMotion();
				}
			});
		}
		if (!cameraMotionTimer.isRunning())
			cameraMotionTimer.start();
	}

	/**
	 * One step of the continuous 3-D motion: the camera moves over the ground in the direction it faces and
	 * up or down.
	 */
	private void stepCameraMotion()
	{
		// If the view went back to 2-D meanwhile, the timer stops itself.
		if (viewMode == MODE_2D || viewer3D == null)
		{
			cameraMotionTimer.stop();
			return;
		}
		// Each tick moves 2% of the viewing height at full speed; e.g. 20 units at height 1000.
		// The speeds are turned by the rotation into map axes.
		double step = viewingHeight * 0.02;
		double sin = Math.sin(rotation), cos = Math.cos(rotation);
		double x = centerX + (motionX * cos - motionY * sin) * step;
		double y = centerY + (motionX * sin + motionY * cos) * step;
		// A zoom of 0 leaves the height alone instead of dividing by zero. A factor of 2 halves
		// the height on each tick.
		double h = motionZoom == 0 ? viewingHeight : viewingHeight / motionZoom;
		placeCamera(x, y, h, rotation, tilt);
	}

	/**
	 * Places the camera of the 3-D view above (x, y) at a height, turned by rotation and tilted by tilt.
	 */
	private void placeCamera(double x, double y, double height, double rot, double tlt)
	{
		// Nothing is done without a 3-D viewer, or on the globe, whose camera is driven by the
		// globe curtain.
		if (viewer3D == null || viewMode == MODE_3D_GLOBE)
			return;
		Camera camera = viewer3D.getActiveCamera();
		// The map y is the scene's z; the height is the scene's y.
		camera.setPosition(new Vec3d(x, height, y));
		// Pitch is tilt − π/2, so tilt 0 (vertical) looks straight down. The yaw is the negated
		// rotation.
		camera.setOrientation((float) (tlt - Math.PI / 2), (float) -rot, 0f);
	}

	public void forceRepaint()
	{
		if (viewMode == MODE_2D)
			mapView.repaintAll();
		else
			viewer3D.repaint();
	}

	/**
	 * The centre moved (in either view): the other view and the listeners follow.
	 */
	void applyCenter(double x, double y)
	{
		// In 2-D the board is the source of the move, so it is not set back.
		if (viewMode != MODE_2D)
			mapView.setViewCenter(x, y);
		listeners.cameraMoved(new MapViewerEvent(this, MapViewerEvent.CAMERA_MOVED_EVENT));
	}

	/**
	 * The viewing height changed (in either view): the other view and the listeners follow.
	 */
	void applyViewingHeight(double height)
	{
		viewingHeight = height;
		// The board's scale is only set for a positive height and width, so it never becomes zero,
		// negative or infinite.
		if (viewMode != MODE_2D && mapView.getWidth() > 0 && height > 0)
			mapView.setScaleInUPP(height * 2 * halfFovTan / mapView.getWidth());
		listeners.viewingDistanceChanged(new MapViewerEvent.Value(this,
			MapViewerEvent.VIEWING_DISTANCE_CHANGED_EVENT, height));
	}

	/**
	 * The rotation changed (in either view): the other view and the listeners follow.
	 */
	void applyRotation(double rot)
	{
		if (viewMode != MODE_2D)
			mapView.setRotation(rot);
		listeners.viewingOrbitChanged(new MapViewerEvent.Value(this, MapViewerEvent.VIEWING_ORBIT_CHANGED_EVENT, rot));
	}

	/**
	 * The viewing angle changed in the 3-D view: the listeners follow.
	 */
	void applyTilt(double t)
	{
		listeners.viewingAngleChanged(new MapViewerEvent.Value(this, MapViewerEvent.VIEWING_ANGLE_CHANGED_EVENT, t));
	}

	/**
	 * Returns an angle in [0, 2 PI).
	 */
	static double normalizeAngle(MapViewer viewer, double angle)
	{
		// Java's % keeps the sign of the dividend, so negative angles are shifted up: −π/2 gives
		// 3π/2, and 5π gives π.
		double twoPi = 2 * Math.PI;
		angle %= twoPi;
		// adding 0.0 turns -0.0 into 0.0
		return angle < 0 ? angle + twoPi : angle + 0.0;
	}

	// ------------------------------------------------------------------ navigation

	/**
	 * Shows a visual effect at a feature, then calls the listener.
	 */
	public void locateGeographicFeature(GeographicFeature gf, ActionListener al)
	{
		// In 2-D, or without terrain, the board shows its own effect.
		if (viewMode == MODE_2D || terrain == null)
			mapView.locateGeographicFeature(gf, al);
		else
		{
			java.awt.geom.Point2D p = mapView.getPointInScreen(gf);
			new LocateEffectListener(this, true, p.getX(), p.getY(), al)
				.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "locate"));
		}
	}

	/**
	 * Locates the feature of a link, once its data has arrived.
	 */
	public void locateGeographicFeature(GeographicFeatureLink link, ActionListener al)
	{
		// The link is recorded before asking for its feature. The feature may come back now
		// (non-null) or later through the data listener; each new request replaces the recorded
		// link.
		pendingFeatureLink = link;
		GeographicFeature gf = link.getGeographicFeature(getMap(), new LocateFeatureDataListener(this, link, al));
		if (gf != null)
			locateGeographicFeature(gf, al);
	}

	/**
	 * Flies (with an animation) to a feature, optionally followed by the locate effect, then calls the listener.
	 */
	public void flyToGeographicFeature(GeographicFeature gf, boolean effect, ActionListener al)
	{
		// An interception listener that returns true takes over the flight, and nothing else is
		// done.
		if (interceptionListener != null && interceptionListener.flyToGeographicFeature(gf, effect, al))
			return;
		if (viewMode == MODE_2D || terrainController == null)
			mapView.leapToGeographicFeature(gf, effect, al);
		else
		{
			java.awt.geom.Point2D p = mapView.getPointInScreen(gf);
			Vec3d target = new Vec3d(p.getX(), terrain.groundHeight(p.getX(), p.getY()), p.getY());
			// The eye ends a quarter of the viewing height above the ground, but never less than
			// 1000 units.
			Vec3d eye = new Vec3d(p.getX(), target.y() + Math.max(viewingHeight / 4, 1000), p.getY());
			terrainController.flyTo(eye, target, effect ? new LocateFeatureAltListener(this, gf, al)
				: new ActionListenerChain(al));
		}
	}

	/**
	 * Flies to the feature of a link, once its data has arrived.
	 */
	public void flyToGeographicFeature(GeographicFeatureLink link, boolean effect, ActionListener al)
	{
		pendingFeatureLink = link;
		GeographicFeature gf = link.getGeographicFeature(getMap(), new FlyToFeatureDataListener(this, link, effect, al));
		if (gf != null)
			flyToGeographicFeature(gf, effect, al);
	}

	/**
	 * Goes at once to a feature, optionally followed by the locate effect, then calls the listener.
	 */
	public void goToGeographicFeature(GeographicFeature gf, boolean effect, ActionListener al)
	{
		if (interceptionListener != null && interceptionListener.goToGeographicFeature(gf, effect, al))
			return;
		// The feature's point is needed in both modes: as the board's centre in 2-D and as the
		// camera's place in 3-D.
		java.awt.geom.Point2D p = mapView.getPointInScreen(gf);
		if (viewMode == MODE_2D)
		{
			mapView.setViewCenter(p.getX(), p.getY());
			ActionListener after = effect ? new LocateActionListener(this, p.getX(), p.getY(), al)
				: new ActionListenerChain(al);
			after.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "goto"));
		}
		else
		{
			// In 3-D the camera keeps its height, rotation and tilt; only its place changes.
			placeCamera(p.getX(), p.getY(), viewingHeight, rotation, tilt);
			ActionListener after = effect ? new LocateFeatureListener(this, gf, al) : new ActionListenerChain(al);
			after.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "goto"));
		}
	}

	/**
	 * Goes to the feature of a link, once its data has arrived.
	 */
	public void goToGeographicFeature(GeographicFeatureLink link, boolean effect, ActionListener al)
	{
		pendingFeatureLink = link;
		GeographicFeature gf = link.getGeographicFeature(getMap(), new GoToFeatureDataListener(this, link, effect, al));
		if (gf != null)
			goToGeographicFeature(gf, effect, al);
	}

	// ------------------------------------------------------------------ snapshots

	/**
	 * Sets an image drawn over the bottom left of every snapshot, or null.
	 */
	public void setSnapshotOverlay(Image overlay)
	{
		snapshotOverlay = overlay;
	}

	/**
	 * Takes a picture of the map (the 2-D board, which is kept at the place of the 3-D view) and hands it to the
	 * observer, with the overlay drawn on it.
	 */
	public void takeSnapshot(ImageObserver observer)
	{
		Image image = mapView.takeSnapshot();
		new ImageCopyObserver(this, observer).imageUpdate(image, ImageObserver.ALLBITS, 0, 0, image.getWidth(null),
			image.getHeight(null));
		// The listeners are told with a null event.
		listeners.snapshotTaken(null);
	}

	/**
	 * Puts a picture of the map, with the string of the view, on the system clipboard, then hands it to the observer
	 * (may be null).
	 */
	public void takeSnapshotToClipboard(ImageObserver observer)
	{
		Image image = mapView.takeSnapshot();
		new ClipboardImageObserver(this, getViewString(null), observer).imageUpdate(image, ImageObserver.ALLBITS, 0,
			0, image.getWidth(null), image.getHeight(null));
		listeners.snapshotTaken(null);
	}

	/**
	 * Prints a picture of the map, fitted to the width of the page.
	 */
	public void printSnapshot()
	{
		takeSnapshot(new ImagePrinter(this));
	}

	/**
	 * Returns the string of the current view (a view mark), that brings one back to it.
	 *
	 * @param name the name of the view mark, or null
	 */
	public String getViewString(String name)
	{
		Region region = mapView.getRegion();
		View view = mapView.getView();
		double height = getViewingHeight();
		// The name defaults to "viewmark", and the region GUID is null when no region is shown.
		// The centre is the board's, which is kept at the place of the 3-D view.
		return new Viewmark(name == null ? "viewmark" : name, region == null ? null : region.getGUID(),
			view.getCenterX(), view.getCenterY(), height, getViewingOrbit(), tilt, 0).toString();
	}

	// ------------------------------------------------------------------ ViewSource

	private ViewSource getCurrentViewSource()
	{
		// The board is the source in 2-D and whenever there is no 3-D view.
		return viewMode == MODE_2D || viewSource3D == null ? mapView : viewSource3D;
	}

	public View getView()
	{
		return getCurrentViewSource().getView();
	}

	public void pan(double dx, double dy)
	{
		getCurrentViewSource().pan(dx, dy);
	}

	public void zoom(double factor)
	{
		getCurrentViewSource().zoom(factor);
	}

	public void rotate(double angle)
	{
		getCurrentViewSource().rotate(angle);
	}

	public void addViewSelectionListener(ViewSelectionListener l)
	{
		// Adding the same listener twice has no effect. The copy-on-write list lets listeners
		// remove themselves while they are being told.
		viewSelectionListeners.addIfAbsent(l);
	}

	public void removeViewSelectionListener(ViewSelectionListener l)
	{
		viewSelectionListeners.remove(l);
	}

	public boolean isViewSelected()
	{
		return viewSelected;
	}

	public void setViewSelected(boolean selected)
	{
		// The lock is held while the board's selection is set, so the board's echo of this change
		// can be told apart.
		selectionLock.lock();
		try
		{
			viewSelected = selected;
			mapView.setViewSelected(selected);
		}
		finally
		{
			selectionLock.unlock();
		}
		// Listeners are told after the lock is released, and only if the state changed.
		applySelection(this, selected);
	}

	public void setViewSelected(boolean selected, int modifiers)
	{
		setViewSelected(selected);
	}

	/**
	 * Tells the view selection listeners of the selection of the view, once for each change.
	 */
	static void applySelection(MapViewer viewer, boolean selected)
	{
		// firedSelected starts true, so a first call with true tells no one.
		if (viewer.firedSelected == selected)
			return;
		viewer.firedSelected = selected;
		EventObject e = new EventObject(viewer);
		for (ViewSelectionListener l : viewer.viewSelectionListeners)
		{
			if (selected)
				l.viewSelected(e);
			else
				l.viewDeselected(e);
		}
		if (viewer.viewer3D != null)
			viewer.viewer3D.repaint();
	}

	public boolean isViewEnabled()
	{
		return viewEnabled;
	}

	public void setViewEnabled(boolean enabled)
	{
		// An unchanged state fires no event.
		if (enabled == viewEnabled)
			return;
		viewEnabled = enabled;
		mapView.setViewEnabled(enabled);
		EventObject e = new EventObject(this);
		for (ViewSelectionListener l : viewSelectionListeners)
		{
			if (enabled)
				l.viewEnabled(e);
			else
				l.viewDisabled(e);
		}
	}

	// ------------------------------------------------------------------ listeners and style

	/**
	 * Adds a listener told of the property changes of the 2-D board's draw pane.
	 */
	public void addBoardPropertyChangeListener(PropertyChangeListener l)
	{
		propertyListeners.add(l);
	}

	public void removeBoardPropertyChangeListener(PropertyChangeListener l)
	{
		propertyListeners.remove(l);
	}

	public void addMapViewerListener(MapViewerListener l)
	{
		listeners.addIfAbsent(l);
	}

	public void removeMapViewerListener(MapViewerListener l)
	{
		listeners.remove(l);
	}

	/**
	 * Sets the locale of the viewer and of the tools of its board.
	 */
	@Override
	public void setLocale(Locale l)
	{
		super.setLocale(l);
		// The tools of the board take the same locale as the viewer.
		panel2D.setLocale(l);
	}

	public Color getInfoBackColor()
	{
		return infoBackColor;
	}

	public void setInfoBackColor(Color c)
	{
		infoBackColor = c;
		if (globeCurtain != null)
			globeCurtain.setInfoBackground(c);
	}

	public Font getInfoFont1()
	{
		return infoFont1;
	}

	public void setInfoFont1(Font f)
	{
		infoFont1 = f;
		if (globeCurtain != null)
			globeCurtain.setInfoFont1(f);
	}

	public Font getInfoFont2()
	{
		return infoFont2;
	}

	public void setInfoFont2(Font f)
	{
		infoFont2 = f;
		if (globeCurtain != null)
			globeCurtain.setInfoFont2(f);
	}
}
