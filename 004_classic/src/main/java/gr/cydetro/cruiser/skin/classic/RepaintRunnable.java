package gr.cydetro.cruiser.skin.classic;

/**
 * Repaints the tabbed pane of the skin.
 */
final class RepaintRunnable implements Runnable {
    final ClassicSkin skin;

    /**
     * Constructor that initializes the skin member
     *
     * @param inSkin the new value for the skin member.
     */
    RepaintRunnable(final ClassicSkin inSkin) {
        skin = inSkin;
    }

    public void run() {
        skin.tabbedPane.repaint();
    }

}
