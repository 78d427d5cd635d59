/*
 * Draws the tick marks and date labels of the time axis of the time line's board, repainting
 * whenever the board's view changes. Each paint maps the visible map bounds (days) to epoch
 * milliseconds, picks from STEPS the finest step whose approximate pixel length fits a sample
 * label, rounds the first visible time down to a step boundary with truncate, and then walks
 * forward with Calendar.add, placing each tick through the pane's position transform.
 */
package gr.cydetro.timeLine;

import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComponent;

/**
 * The time ruler of a {@link TimeLine}: ticks and dates along the time axis of its board, in the foreground colour
 * on the background colour. The step of the ticks (a year, a month, a day, an hour or a minute) is the finest one
 * that leaves enough room for a label.
 */
public class TimeRuler extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * The steps of the ticks, finest first: Calendar field, amount, pattern of the label.
     */
    private static final Object[][] STEPS = {
        {Calendar.MINUTE, 1, "HH:mm"}, {Calendar.MINUTE, 15, "HH:mm"}, {Calendar.HOUR_OF_DAY, 1, "HH:mm"},
        {Calendar.HOUR_OF_DAY, 6, "d MMM HH:mm"}, {Calendar.DAY_OF_MONTH, 1, "d MMM"}, {Calendar.MONTH, 1, "MMM yyyy"},
        {Calendar.YEAR, 1, "yyyy"}, {Calendar.YEAR, 10, "yyyy"}, {Calendar.YEAR, 100, "yyyy"},
        {Calendar.YEAR, 1000, "yyyy G"}};

    private final TimeLine timeLine;

    TimeRuler(TimeLine timeLine) {
        this.timeLine = timeLine;
        setOpaque(true);
        // The board must already exist when the ruler is built, because the ruler listens to its
        // view so that any pan or zoom repaints the ticks.
        timeLine.getTimeLineBoard().getDrawPane().getView().addViewListener(new ViewListener() {
            public void viewChanged(ViewEvent event) {
                repaint();
            }
        });
    }

    @Override
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        // Eight pixels above the font height leave room for the 4-pixel tick over the label.
        return new Dimension(100, fm.getHeight() + 8);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        TimeLineBoard board = timeLine.getTimeLineBoard();
        DrawPane pane = board.getDrawPane();
        AffineTransform pos = pane.getPositionTransform();
        // Before the pane has a transform or a region there is nothing to map, so only the
        // background is painted.
        if (pos == null || pane.getRegion() == null) {
            return;
        }
        boolean axisX = board.isTimeAxisX();
        Rectangle2D visible = pane.getVisibleBounds();
        // Map units are days, so multiplying by MILLIS_PER_UNIT gives epoch milliseconds.
        double from = (axisX ? visible.getMinX() : visible.getMinY()) * TimeLineBoard.MILLIS_PER_UNIT;
        double to = (axisX ? visible.getMaxX() : visible.getMaxY()) * TimeLineBoard.MILLIS_PER_UNIT;
        int length = axisX ? pane.getWidth() : pane.getHeight();
        if (length <= 0 || to <= from) {
            return;
        }
        FontMetrics fm = g.getFontMetrics(getFont());
        double pixelsPerMilli = length / (to - from);
        // The coarsest step is the fallback when no step is wide enough. For example, 30 visible
        // days over 600 pixels give a day 20 pixels and a month about 609; with a label needing
        // about 78 pixels, the month step is chosen.
        Object[] step = STEPS[STEPS.length - 1];
        for (Object[] s : STEPS) {
            if (stepMillis(s) * pixelsPerMilli >= fm.stringWidth("00 MMM 0000") + 8) {
                step = s;
                break;
            }
        }
        int field = (Integer) step[0], amount = (Integer) step[1];
        SimpleDateFormat format = new SimpleDateFormat((String) step[2], getLocale());
        Calendar c = new GregorianCalendar();
        c.setTimeInMillis((long) from);
        // Rounding down can put the first tick before the visible start, so its label may begin
        // off the left or top edge.
        truncate(c, field, amount);
        g.setColor(getForeground());
        g.setFont(getFont());
        Point2D.Double pt = new Point2D.Double();
        // The guard caps a paint at 1000 ticks.
        for (int guard = 0; c.getTimeInMillis() <= to && guard < 1000; guard++) {
            double coordinate = c.getTimeInMillis() / TimeLineBoard.MILLIS_PER_UNIT;
            // Only the time component of the transformed point is used; the other axis is set to
            // the visible centre so the point lies inside the view.
            pt.setLocation(axisX ? coordinate : visible.getCenterX(), axisX ? visible.getCenterY() : coordinate);
            pos.transform(pt, pt);
            int at = (int) Math.round(axisX ? pt.x : pt.y);
            String label = format.format(c.getTime());
            if (axisX) {
                g.drawLine(at, 0, at, 4);
                g.drawString(label, at + 2, 4 + fm.getAscent());
            } else {
                g.drawLine(0, at, 4, at);
                g.drawString(label, 6, at + fm.getAscent() / 2);
            }
            // Calendar.add keeps ticks on real boundaries even though stepMillis only approximates
            // month and year lengths.
            c.add(field, amount);
        }
    }

    /**
     * Approximate length of a step, in milliseconds.
     */
    private static double stepMillis(Object[] step) {
        int field = (Integer) step[0], amount = (Integer) step[1];
        double unit;
        switch (field) {
            case Calendar.MINUTE: unit = 60000.0; break;
            case Calendar.HOUR_OF_DAY: unit = 3600000.0; break;
            case Calendar.DAY_OF_MONTH: unit = 86400000.0; break;
            case Calendar.MONTH: unit = 86400000.0 * 30.44; break;
            // Year steps land here, at 365.25 days a year.
            default: unit = 86400000.0 * 365.25; break;
        }
        return unit * amount;
    }

    /**
     * Moves a date back to the start of its step.
     */
    private static void truncate(Calendar c, int field, int amount) {
        int[] finer = {Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY,
            Calendar.DAY_OF_MONTH, Calendar.MONTH};
        for (int f : finer) {
            if (f == field) {
                break;
            }
            // Every field finer than the step field is reset to its minimum; coarser fields are
            // left as they are.
            c.set(f, c.getActualMinimum(f));
        }
        // Rounds the field down to a multiple of amount: 10:37 with a 15-minute step becomes
        // 10:30, and 1987 with a 10-year step becomes 1980.
        c.set(field, c.get(field) - c.get(field) % amount);
    }
}
