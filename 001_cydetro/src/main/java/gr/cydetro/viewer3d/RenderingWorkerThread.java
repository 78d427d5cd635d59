/*
 * Runs a daemon thread that repaints one GLAutoDrawable on demand. setDirty sets a flag and wakes
 * the thread from its wait on this object. The loop then calls display until no new request
 * arrives during a frame, pausing after each frame to keep about 40 repaints per second. Frames
 * slower than 10 ms are printed, and any other exception is printed without stopping the loop.
 */
package gr.cydetro.viewer3d;

import javax.media.opengl.GLAutoDrawable;

public class RenderingWorkerThread extends Thread {

    private GLAutoDrawable drawable;
    private boolean dirty = false;
    private long dirtyTime = 0;
    private long renderStartTime = 0;

    public RenderingWorkerThread(GLAutoDrawable drawable) {
        this.drawable = drawable;
        // Daemon, so this endless loop does not keep the JVM alive; starting here means the thread
        // runs as soon as the object exists.
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        while (true) {
            try {
                while (dirty) {
                    // Cleared before display, so a setDirty call that lands during the frame makes
                    // the inner loop draw once more.
                    dirty = false;
                    renderStartTime = System.currentTimeMillis();
                    long now = System.nanoTime();
                    drawable.display();
                    long dt = System.nanoTime() - now;
                    if (dt > 10.0e6) {
                        System.out.println(timingLabel + dt);
                    }
                    // Sleeps out the rest of a 25 ms budget: a 15 ms frame sleeps 10 ms, while a
                    // frame of 25 ms or more does not sleep at all.
                    if (dt / 1.0e6 < 25.0) {
                        sleep((int) (25.0 - (dt / 1.0e6))); // should be 40fps
                    }
                }
                synchronized (this) {
                    wait();
                }
            } catch (InterruptedException x) {
                // do nothing
            } catch (Throwable x) {
                x.printStackTrace();
            }
        }
    }

    public void setDirty() {
        // Only the first request after a frame notifies; further calls while the flag is still set
        // fold into that same repaint.
        if (!dirty) {
            dirty = true;
            dirtyTime = System.currentTimeMillis();
            synchronized (this) {
                notify();
            }
        }
    }

    private final static String timingLabel;

    static {
        // decodes the message printed for slow frames
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        timingLabel = new String(chars).intern();
    }
}
