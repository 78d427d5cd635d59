package gr.cydetro.mapBoard;

import gr.cydetro.infoService.Message;
import gr.cydetro.infoService.MessageConsumer;
import gr.cydetro.infoService.MessageProducer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.map.model.viewing.Animated;
import gr.cydetro.map.model.viewing.GestureListener;
import gr.cydetro.map.model.viewing.GestureManager;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.mapBoard.tools.activate.ToolActivate;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.ToolEditGeographicFeature;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.ToolEditPoint;
import gr.cydetro.mapBoard.tools.examine.ToolExamine;
import gr.cydetro.mapBoard.tools.meter.ToolMeter;
import gr.cydetro.mapBoard.tools.pan.ToolPan;
import gr.cydetro.mapBoard.tools.print.ToolPrint;
import gr.cydetro.mapBoard.tools.shape.ToolShape;
import gr.cydetro.mapBoard.tools.zoomIn.ToolZoomIn;
import gr.cydetro.mapBoard.tools.zoomOut.ToolZoomOut;
import gr.cydetro.mapBoard.tools.zoomToFullExtent.ToolZoomToFullExtent;
import gr.cydetro.utils.OutOfMemoryListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The 2-D map board: a {@link DrawPane} where the map is drawn, a {@link ToolBar} with the tools that act on it and
 * a status bar for the scale and the help messages of the tools. The messages are also handed on to the message
 * consumers added to the board (when the status bar is hidden, they show the help elsewhere). A map is put on the
 * board with {@link #showMap(Map)}.
 */
public class MapBoard extends JPanel implements MessageConsumer, MessageProducer, Animated {

    private static final long serialVersionUID = 1L;

    /**
     * How long, in milliseconds, a help message of a tool stays on the status bar.
     */
    public static int MESSAGE_DISPOSE_TIME = 5000;

    /**
     * The pane where the map is drawn.
     */
    DrawPane drawPane;

    /**
     * The tool bar of the board.
     */
    private ToolBar toolBar;

    /**
     * The status bar of the board.
     */
    private DefaultStatusBar statusBar;

    /**
     * The gestures (pan, zoom, rotate) of the board.
     */
    GestureManager gestureManager;

    /**
     * When set, the x axis (resp. the y axis) of the view stays fitted to the visible bounds and zooming changes only
     * the other axis.
     */
    protected boolean lock_ZOOM_X_AXIS, lock_ZOOM_Y_AXIS;

    /**
     * The map shown.
     */
    private Map map;

    /**
     * The region of the map shown; the layer listener is registered on its layers.
     */
    private Region region;

    /**
     * Dirties the pane when features are added or removed in a layer visible at the current scale.
     */
    private final MapBoardLayerAdapter layerAdapter = new MapBoardLayerAdapter(this);

    /**
     * The gesture listener of the renderer registered on the gesture manager.
     */
    private GestureListener rendererGestureListener;

    /**
     * The message shown on the status bar.
     */
    private Message currentMessage;

    /**
     * Copy-on-write, so consumers can be added or removed while a message is passed on.
     */
    private final CopyOnWriteArrayList<MessageConsumer> messageConsumers = new CopyOnWriteArrayList<MessageConsumer>();

    private final CopyOnWriteArrayList<OutOfMemoryListener> outOfMemoryListeners =
        new CopyOnWriteArrayList<OutOfMemoryListener>();

    /**
     * Creates a board with a horizontal tool bar.
     */
    public MapBoard() {
        this(JToolBar.HORIZONTAL);
    }

    /**
     * Creates a board.
     *
     * @param toolBarOrientation the orientation of the tool bar, <code>JToolBar.HORIZONTAL</code> or
     *                           <code>JToolBar.VERTICAL</code>
     */
    public MapBoard(int toolBarOrientation) {
        super(new BorderLayout());
        // Created before the draw pane and the tool bar, so gestureManager is already set when
        // they are given this board.
        gestureManager = new GestureManager(this);
        drawPane = new DrawPane(this);
        toolBar = new ToolBar(this, toolBarOrientation);
        statusBar = new DefaultStatusBar();

        add(drawPane, BorderLayout.CENTER);
        // A vertical tool bar goes on the left; any other value puts it on top.
        add(toolBar, toolBarOrientation == JToolBar.VERTICAL ? BorderLayout.WEST : BorderLayout.NORTH);
        add(statusBar, BorderLayout.SOUTH);

        Tool[] tools = {new ToolActivate(drawPane), new ToolPan(drawPane), new ToolShape(), new ToolZoomIn(),
            new ToolZoomOut(), new ToolZoomToFullExtent(), new ToolExamine(drawPane), new ToolMeter(drawPane),
            new ToolEditGeographicFeature(drawPane), new ToolEditPoint(), new ToolPrint()};
        // The comparator sets the order of the buttons, not the order of this array.
        Arrays.sort(tools, new ToolOrderComparator(this));
        for (Tool tool : tools) {
            toolBar.add((Component) tool);
            if (tool instanceof ToolExamine) {
                toolBar.toolExamine = (ToolExamine) tool;
            }
        }

        // The scale of the view is shown on the status bar.
        drawPane.getView().addViewListener(new ViewListener() {
            public void viewChanged(ViewEvent event) {
                // With no region shown there is no scale, as when no map is on the board.
                if (drawPane.getRegion() != null) {
                    // For example, a scale of 25000.4 is shown as "1:25000".
                    statusBar.setScale("1:" + Math.round(drawPane.getScale()));
                }
            }
        });
    }

    /**
     * Shows a map on the board, at its active region (the root region if none is active).
     *
     * @param map the map, or null to show nothing
     */
    public void showMap(Map map) {
        // This sets the active region on the map itself, not only on the board.
        if (map != null && map.getActiveRegion() == null) {
            map.setActiveRegion(map.getRoot());
        }
        showMap(map, map == null || map.getActiveRegion() == null ? null : map.getActiveRegion().getGUID());
    }

    /**
     * Shows a region of a map on the board.
     *
     * @param map        the map, or null to show nothing
     * @param regionGUID the GUID of the region of the map to show
     * @throws IllegalArgumentException if the map has no region with this GUID
     */
    public void showMap(Map map, String regionGUID) {
        // The region is checked before anything changes, so a bad GUID leaves the board as it was.
        Region newRegion = null;
        if (map != null) {
            newRegion = map.getRegion(regionGUID);
            if (newRegion == null) {
                throw new IllegalArgumentException("The map " + map + " has no region " + regionGUID);
            }
        }
        // The listener leaves the old region's layers, so only the region shown dirties the pane.
        if (region != null) {
            for (int i = region.getLayerCount() - 1; i > -1; i--) {
                region.getLayer(i).removeLayerListener(layerAdapter);
            }
        }
        this.map = map;
        this.region = newRegion;
        if (map != null) {
            // A null map keeps the old projection. Otherwise the projection is set before the
            // region, so the region is drawn in the map's projection.
            drawPane.setProjection(map.getProjection());
        }
        drawPane.setRegion(newRegion);
        if (newRegion != null) {
            for (int i = newRegion.getLayerCount() - 1; i > -1; i--) {
                newRegion.getLayer(i).addLayerListener(layerAdapter);
            }
        }
        // The renderer lowers its quality while a gesture goes on.
        Renderer2D renderer = drawPane.getRenderer();
        GestureListener gl = renderer == null ? null : renderer.getGestureListener();
        // The renderer's listener is swapped only when it differs, so the same listener is never
        // added twice.
        if (gl != rendererGestureListener) {
            if (rendererGestureListener != null) {
                gestureManager.removeGestureListener(rendererGestureListener);
            }
            rendererGestureListener = gl;
            if (gl != null) {
                gestureManager.addGestureListener(gl);
            }
        }
    }

    /**
     * Returns the map shown, or null.
     */
    public Map getMap() {
        return map;
    }

    public DrawPane getDrawPane() {
        return drawPane;
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public GestureManager getGestureManager() {
        return gestureManager;
    }

    /**
     * Shows or hides the tool bar.
     */
    public void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
        // revalidate lets the layout give the freed or taken space to the draw pane.
        revalidate();
    }

    /**
     * Shows or hides the status bar.
     */
    public void setStatusBarVisible(boolean visible) {
        statusBar.setVisible(visible);
        revalidate();
    }

    /**
     * Returns true if the x axis of the view is locked (only the y axis zooms).
     */
    public boolean isZoomXAxisLocked() {
        return lock_ZOOM_X_AXIS;
    }

    /**
     * Returns true if the y axis of the view is locked (only the x axis zooms).
     */
    public boolean isZoomYAxisLocked() {
        return lock_ZOOM_Y_AXIS;
    }

    /**
     * Sets the locale of the board and of its tools.
     */
    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        toolBar.setLocale(l);
    }

    /**
     * Shows the text of a message on the status bar. A message with a delay is cleared after that many
     * milliseconds; one without stays until it is replaced or invalidated.
     */
    public void displayMessage(Message message) {
        // A message with no text neither replaces the current one nor reaches the consumers.
        if (message == null || message.text == null) {
            return;
        }
        currentMessage = message;
        // Whole seconds, rounded up: a delay of 1500 ms gives 2 and 1 ms gives 1; 0 means the
        // message stays.
        statusBar.setMessage(message.text, message.delay > 0 ? (message.delay + 999) / 1000 : 0);
        for (MessageConsumer c : messageConsumers) {
            c.displayMessage(message);
        }
    }

    /**
     * Removes a message from the status bar, if it is the one shown: at once, or after its delay when it has one.
     */
    public void invalidateMessage(Message message) {
        if (message == null) {
            return;
        }
        // The consumers hear of every invalidated message, even one that is not shown here.
        for (MessageConsumer c : messageConsumers) {
            c.invalidateMessage(message);
        }
        if (message != currentMessage) {
            return;
        }
        currentMessage = null;
        // Set again with its delay in seconds, rounded up as in displayMessage, so that the status
        // bar clears it.
        if (message.delay > 0) {
            statusBar.setMessage(message.text, (message.delay + 999) / 1000);
        } else {
            statusBar.clearMessage();
        }
    }

    /**
     * Adds a consumer to which the messages shown on the board are handed on.
     */
    public void addMessageConsumer(MessageConsumer consumer) {
        // A consumer added twice still gets each message only once.
        messageConsumers.addIfAbsent(consumer);
    }

    public void removeMessageConsumer(MessageConsumer consumer) {
        messageConsumers.remove(consumer);
    }

    public void addOutOfMemoryListener(OutOfMemoryListener l) {
        outOfMemoryListeners.addIfAbsent(l);
    }

    public void removeOutOfMemoryListener(OutOfMemoryListener l) {
        outOfMemoryListeners.remove(l);
    }

    /**
     * Tells the listeners that the board ran out of memory while rendering.
     */
    public void fireOutOfMemoryListeners() {
        // Copy-on-write, so a listener may remove itself during the call.
        for (OutOfMemoryListener l : outOfMemoryListeners) {
            l.outOfMemory();
        }
    }

    /**
     * Returns the map board that holds a component, or null.
     */
    public static MapBoard getMapBoardParent(Component c) {
        if (c instanceof MapBoard) {
            return (MapBoard) c;
        }
        // Gives null for a null component or for one that is not inside a board.
        return (MapBoard) SwingUtilities.getAncestorOfClass(MapBoard.class, c);
    }
}
