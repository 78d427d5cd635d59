/*
 * Keeps an ordered, growable array of PaintListener objects and, when firePaintListenerEvent is
 * called, passes each one a fresh copy of the given Graphics2D together with the DrawPane's
 * position transform and its inverse. addPaintListener appends listeners and ignores any already
 * present, while removePaintListener closes the gap left by a removed one. Every constructor
 * stores the DrawPane, which may be null.
 */
package gr.cydetro.mapBoard.panes;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.PaintListener;
import gr.cydetro.mapBoard.PaintPropagator;

import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class PaintPropagatorPanel extends JPanel implements PaintPropagator {

    public DrawPane pane;
    /**
     * Slots 0 to listenerCount-1 hold the listeners in the order they were added. The array is
     * created lazily with 10 slots and grows by 10 at a time.
     */
    private PaintListener[] listeners;
    /**
     * The number of PaintListeners
     */
    private int listenerCount = 0;

    public static final String SRC_VERSION_INFO = unmask("");
    public static boolean bypassFlag = false;

    public PaintPropagatorPanel(LayoutManager layout, boolean isDoubleBuffered, DrawPane pane) {
        super(layout, isDoubleBuffered);
        this.pane = pane;
    }

    public PaintPropagatorPanel(LayoutManager layout, DrawPane pane) {
        super(layout);
        this.pane = pane;
    }

    public PaintPropagatorPanel(boolean isDoubleBuffered, DrawPane pane) {
        super(isDoubleBuffered);
        this.pane = pane;
    }

    public PaintPropagatorPanel(DrawPane pane) {
        this.pane = pane;
    }

    /**
     * Removes the XOR mask from a stored string.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            // Each character is XORed with one of five keys picked by its index mod 5, so indexes
            // 0 and 5 share a key. Applying the same XOR twice returns the input.
            switch (i % 5) {
            case 0:
                key = 13;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 34;
                break;
            default:
                key = 10;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Adds a paint listener to this panes internal list.
     *
     * @param listener the listener to add
     */
    @Override
	public void addPaintListener(PaintListener listener) {
        boolean bypass = bypassFlag;

        if (!bypass && listeners == null) {
            listeners = new PaintListener[10];
        }

        PaintListener[] temp;
        temp = listeners;

        if (bypass) {
            DrawPane.bypassCount++;
        }

        // Matching is by identity (==), so adding a listener that is already present is a no-op.
        // The scan covers the whole array, including empty null slots.
        for (int i = temp.length - 1; i > -1; i--) {
            if (temp[i] == listener) {
                return;
            }
        }

        // When the array is full it grows by 10. For example, adding an 11th listener copies the
        // 10 existing entries into a new 20-slot array.
        if (listenerCount == listeners.length) {
            temp = new PaintListener[listeners.length + 10];
            System.arraycopy(listeners, 0, temp, 0, listeners.length);
            listeners = temp;
        }

        listeners[listenerCount++] = listener;
    }

    /**
     * Removes the given PaintListener from this pane.
     *
     * @param listener the listener to remove.
     */
    @Override
	public void removePaintListener(PaintListener listener) {
        if (listeners == null) {
            return;
        }

        for (int i = listeners.length - 1; i > -1; i--) {
            if (listeners[i] == listener) {
                // Shifts the entries after slot i one place left to close the gap left by the
                // removed listener.
                System.arraycopy(listeners, i + 1, listeners, i, listeners.length - i - 1);
                // clear the slot freed by the shift so no stale copy remains
                listeners[listeners.length - 1] = null;
                listenerCount--;
            }
        }
    }

    protected void firePaintListenerEvent(Graphics2D g) {
        if (listenerCount > 0) {
            for (int i = 0; i < listenerCount; i++) {
                // Each listener draws on its own copy, so any transform, clip or paint it sets
                // does not affect the next listener or the caller. The copy is disposed right
                // after use.
                Graphics2D copy = (Graphics2D) g.create();
                listeners[i].paintEnded(
                        this,
                        copy,
                        pane == null ? null : pane.getPositionTransform(),
                        pane == null ? null : pane.getInversePositionTransform());
                copy.dispose();
            }
        }
    }
}
