/*
 * Plays a one-second text pop in the middle of the draw pane. buildOutline turns a string into a
 * glyph outline in the pane's font, and startPop starts a 10 ms timer. Each tick grows the text's
 * scale through a sine filter and repaints the area the text covers. When the second is over, stop
 * fires the listener handed to startPop and repaints the whole pane.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.GlyphVector;

import javax.swing.Timer;

class TextPopTimer extends Timer implements Overlay {
    private DrawPane pane;

    /**
     * Holds -1 while no pop is running.
     */
    private float scale;

    private int centerX;

    private int centerY;

    private long startTime;

    private AlphaFilter fadeFilter;

    private ActionListener listener;

    private Shape outline;

    private Rectangle bounds;

    private static final Color outlineColor = new Color(0, 0, 0, 48);

    private static final Color fillColor = new Color(255, 255, 255, 208);

    public static final String SRC_VERSION_INFO = decode("");

    private static String[] strings = new String[] {decode(""), decode("")};

    TextPopTimer(DrawPane pane) {
        super(10, null);
        addActionListener(new TextPopActionListener(this));
        this.pane = pane;
        fadeFilter = new SinFilter();
        scale = -1;
    }

    // XOR-decodes an embedded string.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Must run before startPop, because advance and paintCurrentStep use the outline and its
     * bounds. Nothing is built when the pane gives no graphics, and a null text leaves the
     * previous outline in place.
     */
    void buildOutline(String text) {
        if (text == null) {
            return;
        }

        Graphics2D graphics = (Graphics2D) pane.getGraphics();

        if (graphics != null) {
            GlyphVector glyphVector = pane.getFont().createGlyphVector
                    (graphics.getFontRenderContext(), text);
            outline = glyphVector.getOutline();
            bounds = outline.getBounds();
            graphics.dispose();
        }
    }

    /**
     * A running pop is stopped first, which notifies the previous listener before the new one
     * replaces it.
     */
    void startPop(int width, int height, ActionListener listener) {
        if (isRunning()) {
            stop();
        }

        centerX = width / 2;
        centerY = height / 2;
        scale = 1.0f;
        startTime = -1;
        this.listener = listener;
        super.start();
    }

    @Override
    public void start() {
        throw new RuntimeException(strings[1]);
    }

    final void advance() {
        // The start time is taken at the first tick.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        }

        long currentTime = System.currentTimeMillis();

        // Progress over one second, capped at 1.
        float progress = Math.min(1.0f, (currentTime - startTime) / 1000.0f);
        scale = 1.0f + 5 * fadeFilter.filter(progress);

        // The repaint area is six times the text's bounds plus 30 pixels, which matches the scale
        // when the filter returns 1. The area reaches further above the centre than below it,
        // because glyphs sit mostly above the baseline.
        int width = (int) (30 + 6 * bounds.getWidth());
        int height = (int) (30 + 6 * bounds.getHeight());
        pane.repaint(5, centerX - (width / 2),
                centerY - (3 * height / 4), width, height);

        // Progress is capped at exactly 1, so the pop ends on the first tick at or after one
        // second.
        if (progress == 1) {
            stop();
        }
    }

    @Override
    public void stop() {
        scale = -1;
        super.stop();
        // The listener is kept after it fires, so each further stop call notifies it again.
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(
                    pane, ActionEvent.ACTION_PERFORMED, strings[0]
            ));
        }

        pane.repaint();
    }

    public void paintCurrentStep(Graphics graphics) {
        Graphics2D g2d = (Graphics2D) graphics.create();
        // Translating by the scaled half width and quarter height centres the scaled text
        // horizontally on the centre point, measured from the outline's origin.
        g2d.translate(centerX - scale * (bounds.getWidth() / 2),
                centerY - scale * (bounds.getHeight() / 4));

        g2d.scale(scale, scale);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setColor(fillColor);
        g2d.fill(outline);
        g2d.setColor(outlineColor);
        g2d.draw(outline);
        g2d.dispose();
    }

}
