package gr.cydetro.cruiser.skin.classic;

import javax.swing.Timer;

/**
 * A class to process the smooth scrolling of a TextScroller
 */
class ScrollTimer extends Timer {

    /*
    * The time in millisecs when the scroller started scrolling
    */
    private long startTime;
    /*
    * The TextScroller used
    */
    final TextScroller scroller;
    private static final long serialVersionUID = 1L;

    /**
     * Constructor connects the ScrollTimer with a TextScroller and instantiates
     * the listener.
     *
     * @param t the TextScroller to scroll
     */
    ScrollTimer(final TextScroller t) {
        super(20, null);
        this.scroller = t;
        this.addActionListener(new ScrollTimerListener(this));
    }

    /*-----------------------------------------------------------------------*/

    @Override
    public void restart() {
        scroller.scrolling = true;
        scroller.scrollOffset = 0;
        startTime = System.currentTimeMillis();
        super.restart();
    }

    /**
     * @return the time in millisecs when the scroller started scrolling
     */
    long getStartTime() {
        return startTime;
    }

}
