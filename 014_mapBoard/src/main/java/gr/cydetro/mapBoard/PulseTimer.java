/*
 * Draws a pulse at a point of the draw pane: a circle grows to half its maximum radius, shrinks to
 * nothing, grows to the full radius and shrinks away again. Each 20 ms tick calls advance through
 * its listener. Advance moves the radius, repaints the area around the centre and re-estimates the
 * step so that the pulse takes about 1200 ms. The pane draws the circle through paintCurrentStep,
 * and stop leaves nothing to draw.
 */
package gr.cydetro.mapBoard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Timer;

class PulseTimer extends Timer implements Overlay {
    private DrawPane pane;

    private int maxRadius;

    /**
     * Negative after stop or once the last phase ends, which tells paintCurrentStep to draw
     * nothing.
     */
    private float currentRadius;

    private int centerX;

    private int centerY;

    private int phase = 0;

    private long lastTime;

    private long startTime;

    /**
     * The share of the whole pulse that is done, from 0 to about 1, with each phase filling a
     * quarter. It measures how far the animation runs from the 1200 ms schedule.
     */
    private float progress;

    /**
     * The number of frames expected for the whole path of the pulse, which sets the radius step of
     * each tick.
     */
    private int frameDelay;

    static final Color lightColor = new Color(255, 255, 255, 212);

    static final Color shadowColor = new Color(0, 0, 0, 32);

    public static final String SRC_VERSION_INFO = decode("");

    private static String unsupportedMessage = decode("");

    public PulseTimer(DrawPane pane) {
        super(20, null);
        addActionListener(new PulseActionListener(this));
        this.pane = pane;
    }

    // XOR-decodes an embedded string.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 33;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Any running pulse is stopped first. The maximum radius is a tenth of the smaller dimension:
     * for 800 by 600 it is 60, and the first phase peaks at 30. With the initial 60 frames, each
     * tick moves the radius by 3.
     */
    public void start(int centerX, int centerY,
                      int width, int height) {
        if (isRunning()) {
            stop();
        }

        this.centerX = centerX;
        this.centerY = centerY;
        phase = 0;
        progress = 0;
        maxRadius = (int) (Math.min(width, height) * 0.1);
        currentRadius = 0;
        startTime = -1;
        lastTime = -1;
        frameDelay = 60;
        super.start();
    }

    /**
     * Starting without a centre and a size is refused, so callers must use the four-argument
     * start.
     */
    @Override
    public void start() {
        throw new RuntimeException(unsupportedMessage);
    }

    final void advance() {
        // The start time is taken at the first tick.
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
            lastTime = startTime;
        }

        // Each phase covers about three radii spread over the frames still expected.
        float deltaRadius = 3.0f * maxRadius / frameDelay;

        if (phase == 0) {
            // Grow up to half of the maximum radius.
            int vortexLevel = (int) (maxRadius * 0.5f);
            currentRadius += deltaRadius;

            if (currentRadius > vortexLevel) {
                currentRadius = vortexLevel;
                phase = 1;
            }

            // First quarter of the progress.
            progress = currentRadius / vortexLevel / 4;
        } else if (phase == 1) {
            // Shrink back to zero.
            int vortexLevel = (int) (maxRadius * 0.5f);
            currentRadius -= deltaRadius;

            if (currentRadius <= 0) {
                currentRadius = 0;
                phase = 2;
            }

            // Second quarter of the progress.
            progress = ((vortexLevel - currentRadius) / vortexLevel + 1) / 4;
        } else if (phase == 2) {
            // Grow up to the maximum radius.
            currentRadius += deltaRadius;

            if (currentRadius > maxRadius) {
                currentRadius = maxRadius;
                phase = 3;
            }

            // Third quarter of the progress.
            progress = (currentRadius / maxRadius + 2) / 4;
        } else if (phase == 3) {
            // Shrink until the circle disappears, then stop.
            currentRadius -= deltaRadius;

            if (currentRadius < 0) {
                currentRadius = -1;
                stop();
            }

            // Last quarter of the progress.
            progress = ((maxRadius - currentRadius) / maxRadius + 3) / 4;
        }

        // Repaints a square around the centre with a 2 pixel margin, large enough for the biggest
        // circle and its stroke.
        pane.repaint(centerX - maxRadius - 2, centerY - maxRadius - 2,
                2 * maxRadius + 5, 2 * maxRadius + 5);

        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastTime;

        // Estimate how many frames of the last frame's length fit into the rest
        // of the 1200 ms animation, at least 3.
        frameDelay = (int) Math.max(3.0f, (1200.0f - (currentTime - (startTime + Math.round(1200.0f * progress)))) / diff);
        lastTime = currentTime;
    }

    @Override
    public void stop() {
        // Clearing the radius first makes the repaint that follows erase the circle.
        currentRadius = -1;
        super.stop();
        pane.repaint(10);
    }

    public void paintCurrentStep(Graphics graphics) {
        if (currentRadius > 0) {
            Graphics2D g2d = (Graphics2D) graphics.create();
            // A translucent dark disc is filled, then an antialiased light ring is drawn over it
            // with a stroke a tenth of the radius wide. This is done on a copy of the graphics, so
            // the caller's settings are untouched.
            g2d.setStroke(new BasicStroke(currentRadius / 10));
            g2d.setColor(shadowColor);
            g2d.fillOval(Math.round(centerX - currentRadius),
                    Math.round(centerY - currentRadius),
                    Math.round(currentRadius * 2),
                    Math.round(currentRadius * 2));
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(lightColor);
            g2d.drawOval(Math.round(centerX - currentRadius),
                    Math.round(centerY - currentRadius),
                    Math.round(currentRadius * 2),
                    Math.round(currentRadius * 2));
            g2d.dispose();
        }
    }
}
