package gr.cydetro.timeLine;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.UserLayer;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;
import gr.cydetro.time.TimeModel;
import gr.cydetro.time.TimeModelAdapter;
import gr.cydetro.time.TimeModelListener;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComponent;

/**
 * The map board of a {@link TimeLine}: one axis of its map (x by default) is time, one map unit being one day from
 * 1 January 1970 ({@link #getCoordinate(Calendar)}); the other axis holds the events of the time line. A needle marks
 * the current time of the time model (and, when periods are shown, the active period).
 * <p>
 * Until a map with a time region is shown, the board shows a time region of its own, spanning the time bounds, with
 * the user layer of the time line.
 * </p>
 */
public class TimeLineBoard extends MapBoard {

    private static final long serialVersionUID = 1L;

    /**
     * Milliseconds in a map unit (a day).
     */
    static final double MILLIS_PER_UNIT = 24 * 60 * 60 * 1000.0;

    /**
     * Height of the time region in map units (the axis that is not time).
     */
    static final double REGION_DEPTH = 100;

    /**
     * Pixels taken by one step of the time density (for example a month) when zoomed to it.
     */
    static final double PIXELS_PER_DENSITY_STEP = 60;

    private final TimeLine timeLine;

    /**
     * The GUID of the region of the shown map that is the time region.
     */
    String d;

    /**
     * Whether the era is shown for dates after Christ too.
     */
    boolean k;

    private final NeedlePane needle = new NeedlePane();

    private boolean timeAxisX = true;

    private Calendar minTime, maxTime;

    private int minDensity = Calendar.SECOND, maxDensity = Calendar.YEAR;

    private Region ownRegion;

    private Map ownMap;

    private UserLayer userLayer;

    /**
     * Remembers the user layer that becomes active on the time region as the layer of the time line.
     */
    MapBoardActionListener userLayerListener = new MapBoardActionListener() {
        public void mapBoardActionPerformed(MapBoardActionEvent e) {
            if (e.getID() == MapBoardActionEvent.EVENT_ACTIVE_USER_LAYER_CHANGED) {
                Layer l = getDrawPane().getActiveUserLayer();
                if (l instanceof UserLayer && getTimeRegion() != null) {
                    userLayer = (UserLayer) l;
                }
            }
        }
    };

    /**
     * Centres the view on the current time.
     */
    ActionListener actionCenterNeedle = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            TimeModel model = timeLine.getTimeModel();
            if (model == null || getDrawPane().getRegion() == null) {
                return;
            }
            // Milliseconds since 1970 become days, the map unit: 86,400,000 ms gives 1.0.
            double c = model.getCurrentTime() / MILLIS_PER_UNIT;
            DrawPane pane = getDrawPane();
            if (timeAxisX) {
                // Only the time axis moves; the other axis centre and the scale stay as they are.
                pane.flyTo(c, pane.getView().getCenterY(), pane.getScaleInUPP(), null);
            } else {
                pane.flyTo(pane.getView().getCenterX(), c, pane.getScaleInUPP(), null);
            }
        }
    };

    public TimeLineBoard(TimeLine timeLine) {
        super();
        this.timeLine = timeLine;
        setToolBarVisible(false);
        setStatusBarVisible(false);
        getDrawPane().setRenderer(new Renderer2D(null));
        getDrawPane().addPaintListener(needle);
        getDrawPane().addMapBoardActionListener(userLayerListener);
        // ownRegion and minTime are still null here, so setTimeAxisX only sets the zoom locks and
        // does not compute bounds.
        setTimeAxisX();
        // The default span of the own region is from 50 years before to 50 years after the moment
        // of construction.
        Calendar now = new GregorianCalendar();
        Calendar from = (Calendar) now.clone();
        from.add(Calendar.YEAR, -50);
        Calendar to = (Calendar) now.clone();
        to.add(Calendar.YEAR, 50);
        minTime = from;
        maxTime = to;
        ownRegion = new Region();
        ownRegion.setBounds(timeBounds());
        ownMap = new Map(ownRegion);
        ownMap.setActiveRegion(ownRegion);
        showMap(ownMap, ownRegion.getGUID());
    }

    /**
     * Shows a map; its region whose GUID was given to the time line is shown, else the board's own time region.
     */
    @Override
    public void showMap(Map map) {
        // With d unset, or with no region of that GUID in the map, the given map is not shown at
        // all.
        if (map != null && d != null && map.getRegion(d) != null) {
            showMap(map, d);
        } else {
            // a map without a time region: the board keeps to its own one
            showMap(ownMap, ownRegion.getGUID());
        }
    }

    /**
     * Returns the time region shown, or null when the board shows a map without one.
     */
    public Region getTimeRegion() {
        Region r = getDrawPane().getRegion();
        if (r == null) {
            return null;
        }
        // Any other region gives null, which stops needle painting, user layer installation and
        // the capture of active user layers.
        return r == ownRegion || r.getGUID().equals(d) ? r : null;
    }

    /**
     * Returns the needle of the current time.
     */
    public NeedlePane getNeedlePane() {
        return needle;
    }

    public UserLayer getUserLayer() {
        return userLayer;
    }

    /**
     * Puts a user layer on the time region and makes it the layer of the time line.
     */
    public void installUserLayer(UserLayer layer) {
        Region r = getTimeRegion();
        if (r == null) {
            return;
        }
        // The previous layer is removed only when a different one replaces it; installing the same
        // layer again keeps it.
        if (userLayer != null && userLayer != layer) {
            r.removeLayer(userLayer);
        }
        // Checked by GUID so the layer is never added to the region twice.
        if (r.getLayer(layer.getGUID()) == null) {
            r.addLayer(layer);
        }
        userLayer = layer;
        // The listener is off while the active layer is set, so the event that setActiveUserLayer
        // fires does not reach userLayerListener.
        getDrawPane().removeMapBoardActionListener(userLayerListener);
        getDrawPane().setActiveUserLayer(layer);
        getDrawPane().addMapBoardActionListener(userLayerListener);
        getDrawPane().repaintAll();
    }

    public boolean isTimeAxisX() {
        return timeAxisX;
    }

    /**
     * Puts time on the x axis: zooming stretches time, the y axis stays fitted to the view.
     */
    public void setTimeAxisX() {
        timeAxisX = true;
        // With time on x, y zoom is locked so the event axis stays fitted while time stretches.
        lock_ZOOM_X_AXIS = false;
        lock_ZOOM_Y_AXIS = true;
        // Null only while the constructor runs; the rectangle is rebuilt because its time side
        // moves from width to height.
        if (ownRegion != null) {
            ownRegion.setBounds(timeBounds());
        }
        getDrawPane().repaintAll();
    }

    /**
     * Puts time on the y axis.
     */
    public void setTimeAxisY() {
        timeAxisX = false;
        lock_ZOOM_X_AXIS = true;
        lock_ZOOM_Y_AXIS = false;
        if (ownRegion != null) {
            ownRegion.setBounds(timeBounds());
        }
        getDrawPane().repaintAll();
    }

    /**
     * Sets the time span of the board's own time region; a null bound keeps the current one.
     */
    public void setTimeBounds(Calendar min, Calendar max) {
        if (min != null) {
            minTime = min;
        }
        if (max != null) {
            maxTime = max;
        }
        if (ownRegion != null) {
            ownRegion.setBounds(timeBounds());
            // A region of a shown map keeps its own bounds and view; only the own region is zoomed
            // to full extent.
            if (getDrawPane().getRegion() == ownRegion) {
                getDrawPane().zoomToFullExtend();
            }
        }
    }

    private Rectangle2D timeBounds() {
        double a = getCoordinate(minTime), b = getCoordinate(maxTime);
        // lo and abs let min and max come in either order; equal bounds still give a span of 1
        // day.
        double lo = Math.min(a, b), len = Math.max(Math.abs(b - a), 1);
        return timeAxisX ? new Rectangle2D.Double(lo, 0, len, REGION_DEPTH)
            : new Rectangle2D.Double(0, lo, REGION_DEPTH, len);
    }

    /**
     * Limits zooming between two densities, Calendar fields such as Calendar.YEAR and Calendar.DAY_OF_YEAR: one step
     * of the finest (min) and of the coarsest (max) density take {@link #PIXELS_PER_DENSITY_STEP} pixels.
     */
    public void setTimeDensity(int min, int max) {
        minDensity = min;
        maxDensity = max;
        applyDensityLimits();
    }

    public void setMinTimeDensity(int density) {
        setTimeDensity(density, maxDensity);
    }

    public void setMaxTimeDensity(int density) {
        setTimeDensity(minDensity, density);
    }

    private void applyDensityLimits() {
        // The coarsest density gives the largest days per pixel. With the defaults, YEAR gives
        // 365.25 / 60 ≈ 6.09 and SECOND gives about 1.93e-7; min and max put them in order
        // whichever field is finer.
        double from = densityScale(maxDensity), to = densityScale(minDensity);
        getDrawPane().setScaleLimits(Math.max(from, to), Math.min(from, to));
    }

    /**
     * Zooms so that one step of a density (a Calendar field) takes {@link #PIXELS_PER_DENSITY_STEP} pixels.
     */
    public void zoomToDensity(int density) {
        getDrawPane().setScaleInUPP(densityScale(density));
    }

    /**
     * Returns the scale (days per pixel) at which one step of the Calendar field takes
     * {@link #PIXELS_PER_DENSITY_STEP} pixels.
     */
    static double densityScale(int field) {
        double days;
        switch (field) {
            case Calendar.YEAR: days = 365.25; break;
            case Calendar.MONTH: days = 365.25 / 12; break;
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_MONTH: days = 1; break;
            case Calendar.HOUR:
            case Calendar.HOUR_OF_DAY: days = 1 / 24.0; break;
            case Calendar.MINUTE: days = 1 / (24.0 * 60); break;
            case Calendar.SECOND: days = 1 / (24.0 * 60 * 60); break;
            // setTimeDensity stores both fields before this throws, so the unknown field stays
            // set.
            default: throw new IllegalArgumentException("Unknown time density " + field);
        }
        // For MONTH: 30.4375 days / 60 px ≈ 0.507 days per pixel.
        return days / PIXELS_PER_DENSITY_STEP;
    }

    /**
     * Returns the map coordinate of a time: days from 1 January 1970.
     */
    public static double getCoordinate(Calendar c) {
        // Milliseconds are in UTC, so the time zone of the Calendar does not move the coordinate.
        // Example: 2 January 1970 00:00 UTC gives 1.0.
        return c.getTimeInMillis() / MILLIS_PER_UNIT;
    }

    /**
     * The needle of the current time, painted over the board; in period mode the active period is shaded too.
     */
    public class NeedlePane implements PaintListener {

        private int mode = TimeLine.MODE_SHOW_MOMENT;

        private boolean tipEnabled = true;

        private final TimeModelListener timeModelListener = new TimeModelAdapter() {
            public void timeChanged(TimeModel model, long now, boolean fromEvent, boolean oob) {
                getDrawPane().repaint();
            }

            public void modeChanged(TimeModel model, int m) {
                setMode(m);
            }

            public void activePeriodChanged(TimeModel model, long from, long through, boolean clamped) {
                // Only a requested zoom over a period of positive length changes the view; other
                // changes just repaint.
                if (model.getActivePeriod().isZoomRequested() && through > from) {
                    Calendar a = new GregorianCalendar();
                    a.setTimeInMillis(from);
                    Calendar b = new GregorianCalendar();
                    b.setTimeInMillis(through);
                    timeLine.zoomToTimeRange(a, b, null);
                }
                getDrawPane().repaint();
            }
        };

        /**
         * Sets whether the needle shows the current time as text.
         */
        public void a(boolean enabled) {
            tipEnabled = enabled;
            getDrawPane().repaint();
        }

        /**
         * Returns whether the needle shows the current time as text.
         */
        public boolean a() {
            return tipEnabled;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
            getDrawPane().repaint();
        }

        public TimeModelListener getTimeModelListener() {
            return timeModelListener;
        }

        public void paintStarted(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans) {
        }

        public void paintEnded(JComponent comp, Graphics2D g, AffineTransform posTrans, AffineTransform invPosTrans) {
            TimeModel model = timeLine.getTimeModel();
            // Nothing is painted before a transform exists or while a map without a time region is
            // shown.
            if (model == null || posTrans == null || getTimeRegion() == null) {
                return;
            }
            int w = comp.getWidth(), h = comp.getHeight();
            // The mode is tested as bit flags, so a moment and a period can be shown together.
            if ((mode & TimeLine.MODE_SHOW_PERIOD) != 0) {
                double s = screenOf(model.getActivePeriod().getStartTime() / MILLIS_PER_UNIT, posTrans);
                double e = screenOf(model.getActivePeriod().getEndTime() / MILLIS_PER_UNIT, posTrans);
                // Alpha 40 of 255 keeps the events under the band visible.
                g.setColor(new Color(255, 0, 0, 40));
                // min and abs keep the band's size positive when end precedes start, or when the y
                // transform runs downwards.
                Rectangle2D band = timeAxisX ? new Rectangle2D.Double(Math.min(s, e), 0, Math.abs(e - s), h)
                    : new Rectangle2D.Double(0, Math.min(s, e), w, Math.abs(e - s));
                g.fill(band);
            }
            double c = screenOf(model.getCurrentTime() / MILLIS_PER_UNIT, posTrans);
            g.setColor(Color.RED);
            g.setStroke(new BasicStroke(2));
            g.draw(timeAxisX ? new Line2D.Double(c, 0, c, h) : new Line2D.Double(0, c, w, c));
            if (tipEnabled) {
                // Formatted in the default locale and time zone.
                String text = java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(model.getCurrentTime()));
                if (timeAxisX) {
                    g.drawString(text, (float) c + 4, 12);
                } else {
                    g.drawString(text, 4, (float) c - 4);
                }
            }
        }

        /**
         * Screen position, along the time axis, of a time coordinate.
         */
        private double screenOf(double coordinate, AffineTransform posTrans) {
            // Only the time component is read, so the other coordinate is just the visible centre.
            Rectangle2D b = getDrawPane().getVisibleBounds();
            Point2D p = timeAxisX ? new Point2D.Double(coordinate, b.getCenterY())
                : new Point2D.Double(b.getCenterX(), coordinate);
            // The point is transformed in place.
            posTrans.transform(p, p);
            return timeAxisX ? p.getX() : p.getY();
        }
    }
}
