/*
 * Runnable that repaints the toolbar's preview component each time it runs, so a repaint can be
 * handed off as a task.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

final class RepaintRunnable implements Runnable {

    final EditorToolbar toolbar;

    RepaintRunnable(EditorToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void run() {
        toolbar.preview.repaint();
    }
}
