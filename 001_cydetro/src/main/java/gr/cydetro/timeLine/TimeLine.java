/*
 * A Swing panel that pairs a time-line board with a ruler and drives a TimeModel: callers move the
 * current time, set the active period and zoom the view, and each request is turned into TimeModel
 * or board calls, with values converted between Calendar and milliseconds. The board's needle pane
 * owns the display mode and listens to whichever model is installed, so setTimeModel moves that
 * listener between models. setProperties applies a Properties set in a fixed order, with mode
 * first, because setPeriod needs period mode. getState and setState carry the board's user layer
 * as a zip archive stored under one key of a PrimitiveHashMap.
 */
package gr.cydetro.timeLine;

import gr.cydetro.database.engine.Table;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.UserLayer;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.tools.TalentCompressedVectorFormatReader;
import gr.cydetro.time.TimeModel;
import gr.cydetro.time.TimeModelPeriod;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Lays the board and ruler out in a BorderLayout and forwards most settings to the board, its
 * needle pane and its draw pane.
 */
public class TimeLine extends JPanel {

    /**
     * Field initializers run only after the JPanel constructor returns, so board is still null
     * during that constructor; the setBackground and getBackground overrides test for this.
     */
    private TimeLineBoard board = new TimeLineBoard(this);

    /**
     * Starts yellow on red; the constructor sets these colours before the ruler is added.
     */
    private TimeRuler timeRuler = new TimeRuler(this);

    /**
     * Replaced only through setTimeModel, so that the needle pane's listener is always attached to
     * the model held here.
     */
    private TimeModel timeModel;

    String region;

    String label;

    /**
     * viewStart and viewEnd are set by setProperties, and only when both the start and the end
     * strings parse.
     */
    Calendar viewStart;

    Calendar viewEnd;

    /**
     * If set, causes time view to change its model for time periods.
     */
    public static final int MODE_SHOW_PERIOD = 2;

    /**
     * If set, causes time view to change its model for time moments.
     */
    public static final int MODE_SHOW_MOMENT = 1;

    /**
     * Pattern used by every date-parsing method in this class; it is public and not final, so it
     * can be reassigned before properties are parsed.
     */
    public static String PROPERTIES_DATE_FORMAT = decodeString(decodeChars(""));

    /**
     * Builds the board and ruler, then installs a model whose bounds span the whole long range,
     * with its current time at the moment of construction.
     */
    public TimeLine() {
        super(new BorderLayout());
        timeRuler.setBackground(Color.YELLOW);
        timeRuler.setForeground(Color.RED);
        add(board, strings[5]);
        add(timeRuler, strings[4]);
        // setTimeModel also registers the needle listener and may copy these extreme bounds to the
        // board, depending on the draw pane's region.
        setTimeModel(new TimeModel(Long.MIN_VALUE, Long.MAX_VALUE, System.currentTimeMillis()));
        timeModel.getActivePeriod().setShiftPolicy(0);
        timeModel.getActivePeriod().setTimeDrivenExpansionEnabled(true);
        // The panel starts in moment mode, so setPeriod throws until period mode is set.
        setMode(MODE_SHOW_MOMENT);
    }

    public void initialize(Map map, String of) {
        // Hands the map and the string straight to the board, which performs all the work.
        board.showMap(map, of);
    }

    public TimeLineBoard getTimeLineBoard() {
        return board;
    }

    public void setTipEnabled(boolean status) {
        board.getNeedlePane().a(status);
    }

    public boolean isTipEnabled() {
        return board.getNeedlePane().a();
    }

    public TimeModel getTimeModel() {
        return timeModel;
    }

    /**
     * Detaches the needle pane's listener from the old model, after setting that model's mode to
     * 1, so the old model no longer drives the display. Passing null leaves the panel with no
     * model and no listener.
     */
    public void setTimeModel(TimeModel model) {
        if (timeModel != null) {
            timeModel.setMode(1);
            timeModel.removeTimeModelListener(board.getNeedlePane().getTimeModelListener());
        }
        timeModel = model;
        if (timeModel == null) {
            return;
        }
        // Only when the draw pane's region GUID equals a fixed string from the table are the board
        // bounds reset to the new model's start and end times.
        if (board.getDrawPane().getRegion().getGUID().equals(strings[23])) {
            Calendar min = new GregorianCalendar();
            min.setTimeInMillis(model.getStartTime());
            Calendar max = new GregorianCalendar();
            max.setTimeInMillis(model.getEndTime());
            setTimeBounds(min, max);
        }
        // The listener is attached last, so it is never registered with a model that has been
        // discarded.
        timeModel.addTimeModelListener(board.getNeedlePane().getTimeModelListener());
    }

    public void setTime(Calendar newTime) {
        setTime(newTime.getTimeInMillis());
    }

    /**
     * Moves the model's current time to newTime. If the model refuses because the time lies
     * outside the active period, the period is recentred on newTime and the move is tried again.
     * An equal time returns at once without printing anything.
     */
    public void setTime(long newTime) {
        long oldTimeTimeInLong = timeModel.getCurrentTime();
        int cmp = oldTimeTimeInLong < newTime ? -1 : (oldTimeTimeInLong == newTime) ? 0 : 1;
        boolean dirty = false;
        if (cmp == 0) {
            return;
        }
        // Prints the active period's start and end and the target time to standard output before
        // each attempt.
        System.out.println(new StringBuilder(strings[2]).append(new Date(timeModel.getActivePeriod().getStartTime())).toString());
        System.out.println(new StringBuilder(strings[1]).append(new Date(timeModel.getActivePeriod().getEndTime())).toString());
        System.out.println(new StringBuilder(strings[3]).append(new Date(newTime)).toString());
        // A false result sends the code into the recentring branch below.
        dirty = timeModel.setCurrentTime(newTime);
        if (dirty == false) {
            // center the active period on the new time, clipped to the model bounds
            long old1 = timeModel.getStartTime();
            long old2 = timeModel.getEndTime();
            TimeModelPeriod period = timeModel.getActivePeriod();
            // Example: with an active period of 1000..3000, diff is 2000; for newTime 10000 this
            // gives s = 9001 and e = 10999, and model bounds of 0..10500 then clip e to 10500.
            long diff = period.getEndTime() - period.getStartTime();
            long s = newTime - (diff / 2 - 1);
            long e = newTime + (diff / 2 - 1);
            cmp = s < e ? -1 : (s == e) ? 0 : 1;
            // diff / 2 - 1 is negative when diff is 0 or 1, which makes s greater than e; s is
            // then pulled down to e, giving an empty period at newTime - 1.
            if (cmp > 0) {
                s = e;
            }
            cmp = s < old1 ? -1 : (s == old1) ? 0 : 1;
            if (cmp < 0) {
                s = old1;
            }
            cmp = e < old2 ? -1 : (e == old2) ? 0 : 1;
            if (cmp > 0) {
                e = old2;
            }
            timeModel.getActivePeriod().setStartTime(s);
            timeModel.getActivePeriod().setEndTime(e);
            dirty = timeModel.setCurrentTime(newTime);
        }
        // A second refusal is only reported as a printed stack trace; no exception reaches the
        // caller.
        if (dirty == false) {
            new Throwable(strings[0]).fillInStackTrace().printStackTrace();
        }
    }

    public Calendar getTime() {
        // Returns a new calendar in the default time zone on each call, so callers may change it
        // freely.
        Calendar rtn = new GregorianCalendar();
        rtn.setTimeInMillis(timeModel.getCurrentTime());
        return rtn;
    }

    public long getTimeInMillis() {
        return timeModel.getCurrentTime();
    }

    public void setPeriod(Calendar min, Calendar max) {
        setPeriod(min, max, false);
    }

    /**
     * Mode is a bit mask, and only the MODE_SHOW_PERIOD bit is tested. Without it a
     * RuntimeException is thrown; with it, both instants and the zoom flag go to the active
     * period's setDuration.
     */
    public void setPeriod(Calendar min, Calendar max, boolean zoom) {
        if ((getMode() & MODE_SHOW_PERIOD) != MODE_SHOW_PERIOD) {
            throw new RuntimeException(strings[46]);
        }
        TimeModelPeriod period = timeModel.getActivePeriod();
        period.setDuration(min.getTimeInMillis(), max.getTimeInMillis(), zoom);
    }

    /**
     * In moment mode both bound getters return the current time, so the period collapses to a
     * single instant.
     */
    public Calendar getPeriodMinBound() {
        if ((getMode() & MODE_SHOW_PERIOD) != MODE_SHOW_PERIOD) {
            return getTime();
        }
        Calendar rtn = new GregorianCalendar();
        rtn.setTimeInMillis(timeModel.getActivePeriod().getStartTime());
        return rtn;
    }

    public Calendar getPeriodMaxBound() {
        if ((getMode() & MODE_SHOW_PERIOD) != MODE_SHOW_PERIOD) {
            return getTime();
        }
        Calendar rtn = new GregorianCalendar();
        rtn.setTimeInMillis(timeModel.getActivePeriod().getEndTime());
        return rtn;
    }

    public void zoomToDensity(int density) {
        board.zoomToDensity(density);
    }

    public void setTimeDensity(int min, int max) {
        board.setTimeDensity(min, max);
    }

    /**
     * Get the time view's mode of appearance.
     *
     * @return
     *         The time view's mode of appearance.
     */
    public int getMode() {
        return board.getNeedlePane().getMode();
    }

    /**
     * Set the time view's mode of appearance.
     *
     * @param mode
     *             The mode of appearance. See MODE constants.
     */
    public void setMode(int mode) {
        board.getNeedlePane().setMode(mode);
    }

    /**
     * Flies the draw pane so that min..max fills the panel's width along the time axis, while the
     * other axis keeps its centre. Example: coordinates 100 and 700 on a 300-pixel-wide panel give
     * centre 400 and scale 2 units per pixel. A max earlier than min prints a trace and does
     * nothing.
     */
    public void zoomToTimeRange(Calendar min, Calendar max, ActionListener actionListener) {
        if (max.before(min)) {
            new Throwable(strings[26]).fillInStackTrace().printStackTrace();
            return;
        }
        double coo1 = TimeLineBoard.getCoordinate(min);
        double coo2 = TimeLineBoard.getCoordinate(max);
        double scale = (coo2 - coo1) / getWidth();
        // The board decides whether time runs along X or Y, and the time coordinate goes into that
        // slot of flyTo.
        if (board.isTimeAxisX())
            board.getDrawPane().flyTo((coo2 + coo1) / 2, board.getDrawPane().getView().getCenterY(), scale, actionListener);
        else
            board.getDrawPane().flyTo(board.getDrawPane().getView().getCenterX(), (coo2 + coo1) / 2, scale, actionListener);
    }

    public TimeRuler getTimeRuler() {
        return timeRuler;
    }

    public void setAxis(String axis) {
        // A null axis leaves the current orientation unchanged.
        if (axis == null) {
            return;
        }
        if (axis.equalsIgnoreCase(""))
            board.setTimeAxisX();
        else if (axis.equalsIgnoreCase(""))
            board.setTimeAxisY();
        else
            System.err.println(strings[21]);
    }

    /**
     * Parses both strings with PROPERTIES_DATE_FORMAT and passes the results to the board; a null
     * string passes a null bound.
     */
    public void setTimeBounds(String minimum, String maximum) {
        MySimpleDateFormat format = new MySimpleDateFormat(PROPERTIES_DATE_FORMAT);
        Calendar min = null;
        Calendar max = null;
        if (minimum != null) {
            try {
                // The calendar is created before parsing, so a string that fails to parse leaves
                // this bound at the current time after the error message is printed, not at null.
                min = new GregorianCalendar();
                min.setTime(format.parse(minimum));
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[11]).append(minimum).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        if (maximum != null) {
            try {
                max = new GregorianCalendar();
                max.setTime(format.parse(maximum));
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[12]).append(maximum).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        setTimeBounds(min, max);
    }

    public void setTimeBounds(Calendar minimum, Calendar maximum) {
        board.setTimeBounds(minimum, maximum);
    }

    public void setTimeView(String minimum, String maximum) {
        // Unlike setTimeBounds, the view parser is a plain SimpleDateFormat fixed to the English
        // locale. A failed parse again leaves the freshly made calendar holding the current time.
        SimpleDateFormat format = new SimpleDateFormat(PROPERTIES_DATE_FORMAT, Locale.ENGLISH);
        Calendar min = null;
        Calendar max = null;
        if (minimum != null) {
            try {
                min = new GregorianCalendar();
                min.setTime(format.parse(minimum));
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[25]).append(minimum).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        if (maximum != null) {
            try {
                max = new GregorianCalendar();
                max.setTime(format.parse(maximum));
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[24]).append(maximum).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        setTimeView(min, max);
    }

    /**
     * Zooms only when both calendars are present; a missing min or max leaves the view unchanged.
     */
    public void setTimeView(Calendar min, Calendar max) {
        if (min == null) {
            return;
        }
        if (max != null) {
            zoomToTimeRange(min, max, null);
        }
    }

    /**
     * Maps a density name from the string table to a fixed number (1, 2, 6, 10, 12 or 13),
     * compared ignoring case. Unknown names print a message and change nothing, and null is
     * ignored. is_minimum chooses whether the board's minimum or maximum density is set.
     */
    public void setDensity(String density, boolean is_minimum) {
        if (density == null) {
            return;
        }
        int m = -1;
        if (density.equalsIgnoreCase(strings[15])) {
            m = 1;
        } else if (density.equalsIgnoreCase(strings[20])) {
            m = 2;
        } else if (density.equalsIgnoreCase(strings[19])) {
            m = 6;
        } else if (density.equalsIgnoreCase(strings[16])) {
            m = 10;
        } else if (density.equalsIgnoreCase(strings[14])) {
            m = 12;
        } else if (density.equalsIgnoreCase(strings[17])) {
            m = 13;
        } else {
            System.err.println(new StringBuilder(strings[18]).append(density).toString());
        }
        if (m == -1) {
            return;
        }
        if (is_minimum) {
            board.setMinTimeDensity(m);
        } else {
            board.setMaxTimeDensity(m);
        }
    }

    /**
     * A non-null region is written directly onto the board; null keeps the previous value.
     */
    public void setRegion(String region) {
        if (region != null) {
            board.d = region;
        }
    }

    /**
     * Expects three space-separated integers from 0 to 255, such as "255 128 0"; tokens after the
     * third are ignored. Fewer tokens or non-numbers raise an exception that is caught and
     * printed, and out-of-range values print a message and leave the colour alone.
     */
    public void setBackground(String colorSpec) {
        if (colorSpec != null) {
            StringTokenizer tok = new StringTokenizer(colorSpec, " ", false);
            try {
                int red = Integer.parseInt(tok.nextToken());
                int green = Integer.parseInt(tok.nextToken());
                int blue = Integer.parseInt(tok.nextToken());
                if ((red < 0) || (red > 255) || (green < 0) || (green > 255) || (blue < 0) || (blue > 255)) {
                    System.err.println(strings[7]);
                } else {
                    // Goes to the Color override below, which colours the board's draw pane, not
                    // this panel.
                    setBackground(new Color(red, green, blue));
                }
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[8]).append(colorSpec).append(strings[6]).toString());
            }
        }
    }

    /**
     * Parses the colour by the same rules as setBackground(String), but applies it to the ruler's
     * background.
     */
    public void setRulerBackground(String colorSpec) {
        if (colorSpec != null) {
            StringTokenizer tok = new StringTokenizer(colorSpec, " ", false);
            try {
                int red = Integer.parseInt(tok.nextToken());
                int green = Integer.parseInt(tok.nextToken());
                int blue = Integer.parseInt(tok.nextToken());
                if ((red < 0) || (red > 255) || (green < 0) || (green > 255) || (blue < 0) || (blue > 255)) {
                    System.err.println(strings[7]);
                } else {
                    setRulerBackground(new Color(red, green, blue));
                }
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[22]).append(colorSpec).append(strings[6]).toString());
            }
        }
    }

    public void setRulerBackground(Color clr) {
        this.timeRuler.setBackground(clr);
    }

    /**
     * Parses the colour by the same rules as setBackground(String), but applies it to the ruler's
     * foreground.
     */
    public void setRulerForegound(String colorSpec) {
        if (colorSpec != null) {
            StringTokenizer tok = new StringTokenizer(colorSpec, " ", false);
            try {
                int red = Integer.parseInt(tok.nextToken());
                int green = Integer.parseInt(tok.nextToken());
                int blue = Integer.parseInt(tok.nextToken());
                if ((red < 0) || (red > 255) || (green < 0) || (green > 255) || (blue < 0) || (blue > 255)) {
                    System.err.println(strings[7]);
                } else {
                    setRulerForegound(new Color(red, green, blue));
                }
            } catch (Throwable t) {
                System.err.println(new StringBuilder(strings[57]).append(colorSpec).append(strings[6]).toString());
            }
        }
    }

    public void setRulerForegound(Color clr) {
        this.timeRuler.setForeground(clr);
    }

    /**
     * Stand-alone launcher. It loads a properties file, if one exists in the directory named by a
     * system property, and shows the panel with its toolbar in a frame. An I/O error is printed
     * and the frame still opens with the defaults.
     */
    public static void main(String[] args) {
        File propsFile = new File(System.getProperty(strings[10]), strings[9]);
        TimeLine v = new TimeLine();
        if (propsFile.exists()) {
            try {
                FileInputStream settingsStream = new FileInputStream(propsFile);
                Properties properties = new Properties();
                properties.load(settingsStream);
                v.setProperties(properties);
                // The stream is closed only after the properties have been applied.
                settingsStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        v.getTimeLineBoard().setToolBarVisible(true);
        JFrame f = new JFrame();
        f.setContentPane(v);
        f.pack();
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setLocation(600, 0);
        f.setVisible(true);
    }

    /**
     * Applies the settings stored in the given properties.
     *
     * @param properties
     */
    public void setProperties(Properties properties) {
        // A mode value that is missing or not numeric silently keeps moment mode.
        String azi = properties.getProperty(strings[31]);
        int mode = MODE_SHOW_MOMENT;
        if (azi != null) {
            try {
                mode = Integer.parseInt(azi);
            } catch (Throwable t) {
            }
        }
        // Mode is applied before anything else because the setPeriod call at the end throws unless
        // the period bit is set.
        setMode(mode);
        setAxis(properties.getProperty(strings[38]));
        SimpleDateFormat format = new SimpleDateFormat(PROPERTIES_DATE_FORMAT, Locale.ENGLISH);
        Calendar start = null;
        String startS = properties.getProperty(strings[44]);
        if (startS != null) {
            try {
                Date date = format.parse(startS);
                if (date != null) {
                    start = new GregorianCalendar();
                    start.setTime(date);
                }
            } catch (Exception t) {
                System.err.println(new StringBuilder(strings[35]).append(startS).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        Calendar end = null;
        String endS = properties.getProperty(strings[33]);
        if (endS != null) {
            try {
                Date date = format.parse(endS);
                if (date != null) {
                    end = new GregorianCalendar();
                    end.setTime(date);
                }
            } catch (Exception t) {
                System.err.println(new StringBuilder(strings[37]).append(endS).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        // The view range is stored only as a pair; one valid date alone is dropped.
        if ((start != null) && (end != null)) {
            viewStart = start;
            viewEnd = end;
        }
        region = properties.getProperty(strings[41]);
        label = properties.getProperty(strings[43]);
        setDensity(properties.getProperty(strings[36]), true);
        setDensity(properties.getProperty(strings[29]), false);
        setRegion(properties.getProperty(strings[32]));
        setBackground(properties.getProperty(strings[30]));
        setRulerBackground(properties.getProperty(strings[42]));
        setRulerForegound(properties.getProperty(strings[40]));
        // end is reused here to hold the current-time property, which is applied through setTime
        // and may recentre the active period.
        end = null;
        endS = properties.getProperty(strings[34]);
        if (endS != null) {
            try {
                Date date = format.parse(endS);
                if (date != null) {
                    end = new GregorianCalendar();
                    end.setTime(date);
                    setTime(end);
                }
            } catch (Exception t) {
                System.err.println(new StringBuilder(strings[37]).append(endS).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
            }
        }
        String boundsStart = properties.getProperty(strings[28]);
        String boundsEnd = properties.getProperty(strings[45]);
        // A period is applied only when both bounds are present; one missing key ends the method
        // silently.
        if ((boundsStart == null) || (boundsEnd == null)) {
            return;
        }
        try {
            Date date1 = format.parse(boundsStart);
            Date date2 = format.parse(boundsEnd);
            if ((date1 == null) || (date2 == null)) {
                return;
            }
            Calendar start1 = new GregorianCalendar();
            start1.setTime(date1);
            Calendar end1 = new GregorianCalendar();
            end1.setTime(date2);
            // In moment mode the RuntimeException from setPeriod lands in the catch below, which
            // prints it along with the bounds and format.
            setPeriod(start1, end1);
        } catch (Exception t) {
            t.printStackTrace();
            System.err.println(new StringBuilder(strings[39]).append(boundsStart).append(strings[27]).append(boundsEnd).append(strings[13]).append(PROPERTIES_DATE_FORMAT).append("").toString());
        }
    }

    public void centerViewToTimeLine() {
        // Fires the board's centre-needle action directly, with a null event.
        board.actionCenterNeedle.actionPerformed(null);
    }

    public void moveNeedleTo(Calendar cal) {
        // Installs a MoveNeedleToAnimation on the draw pane, replacing whatever animation was set
        // before.
        board.getDrawPane().setAnimation(new MoveNeedleToAnimation(this, cal));
    }

    @Override
    public void setBackground(Color bg) {
        // the board is not yet created while the panel itself is being constructed
        if (board == null) {
            return;
        }
        board.getDrawPane().setBackground(bg);
    }

    @Override
    public Color getBackground() {
        // During the JPanel constructor board is null, so the component's own background is
        // reported instead.
        if (board != null) {
            return board.getBackground();
        }
        return super.getBackground();
    }

    /**
     * The board gets the locale too, and a repaint shows the change.
     */
    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        board.setLocale(l);
        this.repaint();
    }

    /**
     * Stores the flag on the board and repaints, so the next paint reflects the change.
     */
    public void setShowEraOnAD(boolean state) {
        board.k = state;
        this.repaint();
    }

    public boolean isShowingEraOnAD() {
        return board.k;
    }

    /**
     * Message texts, property keys, zip entry names and a charset name, all addressed by index
     * throughout the class. Each is built at class initialization by decodeChars and then
     * decodeString.
     */
    private static final String[] strings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    /**
     * Writes the layer as a zip archive whose entries come in this order: format byte 4, a
     * parameter map, the database fields, the features, the name and the GUID. loadLayer depends
     * on this order. A null stream does nothing, and I/O errors are printed, not thrown.
     */
    private void saveLayer(OutputStream out, Layer al) {
        if (out == null) {
            return;
        }
        try {
            ZipOutputStream zipStream = new ZipOutputStream(out);
            // format version of the saved layer
            byte versionID = 4;
            ZipEntry versionEntry = new ZipEntry(strings[48]);
            zipStream.putNextEntry(versionEntry);
            zipStream.write((int) versionID);
            zipStream.flush();
            zipStream.closeEntry();
            ZipEntry varsEntry = new ZipEntry(strings[52]);
            PrimitiveHashMap parameters = new PrimitiveHashMap(3);
            // Only whether a label field exists is stored, not the field itself; the loader clears
            // the label field when this flag is false.
            parameters.put(strings[53], al.getDatabaseLink().getLabelField() != null);
            parameters.put(strings[55], al.getVisibleFromScale());
            parameters.put(strings[47], al.getVisibleToScale());
            zipStream.putNextEntry(varsEntry);
            // The ObjectOutputStream is not closed, because closing it would also close the zip
            // stream that still has entries to write.
            new ObjectOutputStream(zipStream).writeObject(parameters);
            zipStream.flush();
            zipStream.closeEntry();
            ZipEntry fieldsEntry = new ZipEntry(strings[49]);
            zipStream.putNextEntry(fieldsEntry);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ((EditableLayerDatabaseLink) al.getDatabaseLink()).saveAll(bytes);
            zipStream.write(bytes.toByteArray());
            zipStream.flush();
            zipStream.closeEntry();
            ZipEntry shapeEntry = new ZipEntry(strings[50]);
            zipStream.putNextEntry(shapeEntry);
            GeographicFeatureArray geographicFeatures = al.getGeographicFeatures();
            ByteArrayOutputStream coll = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(coll);
            // All features go into one object stream, one writeObject each, so the loader reads
            // objects until the stream ends.
            for (int i = 0, train = geographicFeatures.size(); i < train; i++) {
                oo.writeObject(geographicFeatures.getGeographicFeature(i));
            }
            oo.close();
            zipStream.write(coll.toByteArray());
            zipStream.flush();
            zipStream.closeEntry();
            ZipEntry nameEntry = new ZipEntry(strings[51]);
            zipStream.putNextEntry(nameEntry);
            // A null name is written as an empty byte array in the same charset, so a name entry
            // is always present.
            if (al.getName() == null) {
                zipStream.write("".getBytes(strings[56]));
            } else {
                zipStream.write(al.getName().getBytes(strings[56]));
            }
            zipStream.flush();
            zipStream.closeEntry();
            ZipEntry guidEntry = new ZipEntry(strings[54]);
            zipStream.putNextEntry(guidEntry);
            // The GUID uses the platform default charset, matching the way loadLayer decodes it.
            zipStream.write(al.getGUID().getBytes());
            zipStream.flush();
            zipStream.closeEntry();
            zipStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a UserLayer from an archive written by saveLayer. Entry names are matched ignoring
     * case, and the state built by earlier entries is used by later ones. Any failure, including a
     * name or GUID entry that arrives before the feature entry, prints a trace and returns null.
     */
    private UserLayer loadLayer(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            // Defaults cover archives without a version or parameter entry: version 1, all scales
            // visible and a label kept.
            int version = 1;
            ZipInputStream zipStream = new ZipInputStream(in);
            TalentTableDatabaseLink dbLink = null;
            UserLayer al = null;
            double vfs = Double.MAX_VALUE;
            double vts = Double.MIN_VALUE;
            boolean hasLabel = true;
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                String nn = entry.getName();
                if (strings[48].equalsIgnoreCase(nn)) {
                    // A single byte is read; an empty version entry yields -1, which falls into
                    // both older-format branches.
                    version = zipStream.read();
                } else if (strings[52].equalsIgnoreCase(nn)) {
                    PrimitiveHashMap parameters = (PrimitiveHashMap) new ObjectInputStream(zipStream).readObject();
                    vfs = parameters.getDouble(strings[55]);
                    vts = parameters.getDouble(strings[47]);
                    hasLabel = parameters.getBoolean(strings[53]);
                } else if (strings[49].equalsIgnoreCase(nn)) {
                    // Archives below version 4 store the fields as an externalized Table, while
                    // newer ones are restored through the link itself.
                    if (version < 4) {
                        ObjectInputStream ooo = new ObjectInputStream(zipStream);
                        Table table = new Table();
                        table.readExternal(ooo);
                        dbLink = new TalentTableDatabaseLink(table);
                    } else {
                        dbLink = new TalentTableDatabaseLink();
                        dbLink.restore(zipStream);
                    }
                } else if (strings[50].equalsIgnoreCase(nn)) {
                    GeographicFeatureArray geographicFeatures;
                    // Below version 3 features are in the compressed vector format; from version 3
                    // on they are serialized objects.
                    if (version < 3) {
                        geographicFeatures = TalentCompressedVectorFormatReader.readStream(zipStream);
                    } else {
                        geographicFeatures = new GeographicFeatureArray();
                        ObjectInputStream oo = new ObjectInputStream(zipStream);
                        try {
                            while (true) {
                                geographicFeatures.add((CollectionItem) oo.readObject());
                            }
                        } catch (Throwable t) {
                            // reading stops at the end of the feature stream
                        }
                    }
                    // The layer is created here, from the link read earlier and the scale range
                    // from the parameter entry, so both must come before this entry.
                    al = new UserLayer(geographicFeatures, dbLink);
                    al.setVisibleInScaleRange(vfs, vts);
                    if (hasLabel == false) {
                        ((EditableLayerDatabaseLink) al.getDatabaseLink()).setLabelField(null);
                    }
                } else if (strings[51].equalsIgnoreCase(nn)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    int data;
                    while ((data = zipStream.read()) != -1) {
                        bytes.write(data);
                    }
                    // The name is decoded with the same charset entry from the table that
                    // saveLayer used.
                    al.setName(new String(bytes.toByteArray(), strings[56]));
                } else if (strings[54].equalsIgnoreCase(nn)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    int data;
                    while ((data = zipStream.read()) != -1) {
                        bytes.write(data);
                    }
                    al.setGUID(new String(bytes.toByteArray()));
                }
            }
            zipStream.close();
            return al;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the state of the time line, holding the user layer if there is one.
     */
    public StorageStructure getState() {
        // The map holds a single key, present only when the board has a user layer; without one an
        // empty map is returned.
        PrimitiveHashMap properties = new PrimitiveHashMap(1);
        // save user layer
        UserLayer al = board.getUserLayer();
        if (al != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            saveLayer(out, al);
            properties.put(strings[58], out.toByteArray());
        }
        return properties;
    }

    /**
     * Restores a state previously returned by {@link #getState()}.
     */
    public void setState(StorageStructure properties) {
        // restore user layer
        byte[] data = (byte[]) properties.get(strings[58]);
        if (data == null) {
            return;
        }
        // The board's user-layer listener is taken off the draw pane before the layer is rebuilt
        // and installed.
        board.getDrawPane().removeMapBoardActionListener(board.userLayerListener);
        UserLayer al = loadLayer(new ByteArrayInputStream(data));
        if (al != null) {
            // A layer that loaded is still dropped when the board has no time region.
            if (board.getTimeRegion() == null) {
                return;
            }
            board.installUserLayer(al);
        }
    }

    /**
     * toCharArray returns a new array, which decodeString then changes in place. Only a
     * one-character string is altered, by XOR with '-'; longer strings pass through unchanged.
     */
    private static char[] decodeChars(final String encodedChars) {
        char[] chars = encodedChars.toCharArray();
        // A blank (empty) string has no first character to flip.
        if (chars.length == 1) {
            chars[0] ^= '-';
        }
        return chars;
    }

    /**
     * XORs each character with one of five constants chosen by its position modulo 5, so the key
     * repeats every five characters. Interning makes equal results share one String instance.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            char leadChar = (char) (chars[i] ^ (char) (
                    (i % 5 == 0) ? 57 :
                            (i % 5 == 1) ? 90 :
                                    (i % 5 == 2) ? 31 :
                                            (i % 5 == 3) ? 117 :
                                                    45));
            chars[i] = leadChar;
        }
        return new String(chars).intern();
    }

    public static int guard;
}
