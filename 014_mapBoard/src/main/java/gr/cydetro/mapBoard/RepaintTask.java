/*
 * Runnable that repaints the whole draw pane synchronously over its current width and height.
 */
package gr.cydetro.mapBoard;

final class RepaintTask implements Runnable {

    RepaintTask(DrawPane drawPane) {
        this.drawPane = drawPane;
    }

    @Override
    public void run() {
        drawPane.paintImmediately(0, 0, drawPane.getWidth(), drawPane.getHeight());
    }
    private final DrawPane drawPane;
}
