package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionModel;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Refresh thematic browser content.
 */
class RefreshTimer extends Timer {

    final ThematicBrowser browser;

    private Object lock = new Object();

    private boolean suspended = false;

    private boolean pending = false;

    private CollectionModel model;

    private ArrayList<TBTreeNode> nodes;

    //
    // CONSTRUCTION
    //

    /**
     * Creates a non-repeating timer with a delay of 50 ms for the given browser.
     *
     * @see RefreshTimer#restart(gr.cydetro.map.model.collection.CollectionModel, java.util.ArrayList)
     * @see Timer
     */
    public RefreshTimer(ThematicBrowser browser) {
        super(50, null);
        this.browser = browser;
        this.addActionListener(new RefreshTimerListener(this));
        this.setRepeats(false);
    }

    //
    // INNER GEAR
    //

    /**
     * Suspends the timer.
     */
    void suspend() {
        synchronized (this.lock) {
            this.suspended = true;
        }
    }
    
    /**
     * Resumes the timer.
     */
    void resume() {
        synchronized (this.lock) {
            this.suspended = false;
            if (this.pending && model != null) {
                this.start();
            }
        }
    }

    /**
     * Reset the timer. If thematic browsing is on, turn it off.
     * 
     * @param model
     * @param nodes
     */
    synchronized void restart(CollectionModel model, ArrayList<TBTreeNode> nodes) {
        this.stop();
        this.model = model;
        this.nodes = nodes;

        // Check thematic browsing
        if (browser.browsingEnabled) {
            // If in event dispatch thread unset
            // browsing directly, else
            // use <code>invokeLater</code> to do this.
            if (SwingUtilities.isEventDispatchThread()) {
                this.browser.setBrowsingEnabled(false);
            } else {
                SwingUtilities.invokeLater(new BrowsingDisableTask(this));
            }
        }

        this.start();
    }

    /**
     * Start counting! Commence delay for refresh.
     * While suspended, the start is only marked as pending.
     */
    @Override
    public void start() {
        synchronized (this.lock) {
            if (this.suspended) {
                this.pending = true;
                return;
            }

            this.pending = false;
            if (SwingUtilities.isEventDispatchThread()) {
                super.start();
            } else {
                EventQueue.invokeLater(new TimerStartTask(this));
            }
        }
    }

    static CollectionModel _access$0(RefreshTimer timer) {
        return timer.model;
    }

    static ArrayList<TBTreeNode> _access$1(RefreshTimer timer) {
        return timer.nodes;
    }
}
