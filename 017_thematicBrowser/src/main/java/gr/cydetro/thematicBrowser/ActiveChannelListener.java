/*
 * Keeps the browser's listeners attached to the map viewer only while the browser's own channel is
 * the active one. Each activation event first queues a ChannelChangeTask on the Swing event
 * thread. It then either adds seven browser listeners to the draw pane, map viewer and gesture
 * manager and marks the view selected, or removes those same seven. Both branches use the same
 * listener fields of the browser, so removal detaches exactly what activation attached.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapViewer.MapViewer;

import javax.swing.SwingUtilities;

/**
 * Listen whenever a channel is activated.
 * Registers the browser's listeners on the map viewer of its
 * channel when that channel becomes active, and removes them otherwise.
 */
final class ActiveChannelListener extends ChannelRepositoryAdapter {

    /**
     * The browser whose channel is compared with the active one and whose listener fields are
     * added or removed.
     */
    final ThematicBrowser browser;

    //
    // CONSTRUCTION
    //

    ActiveChannelListener(ThematicBrowser browser) {
        super();
        this.browser = browser;
    }

    //
    // OUTER GEAR
    //

    @Override
    public void activeChannelChanged(ChannelActivationEvent e) {
        // When this method runs on the event dispatch thread, the queued task runs only after this
        // method returns, and so after the registration below.
        SwingUtilities.invokeLater(new ChannelChangeTask(this));

        AbstractChannel activeChannel = e.getActiveChannel();
        // This is an identity comparison, so only the browser's own channel object adds the
        // listeners. Any other channel, and a null active channel, take the removal branch.
        if (activeChannel == browser.channel) {
            MapViewer mv = browser.channel.getCruiser().getCaptain().getMapViewer();
            DrawPane dp = mv.getMapBoard().getDrawPane();
            dp.addMapBoardActionListener(browser.mapBoardActionListener);
            dp.addMapBoardSelectionShapeListener(browser.selectionShapeListener);
            mv.addViewSelectionListener(browser.viewSelectionListener);
            mv.addPropertyChangeListener(browser.propertyChangeListener);
            mv.setViewSelected(true);
            browser.channel.getCruiser().getCaptain().getMapViewer().getGestureManager().addGestureListener(browser.gestureListener);
            browser.channel.getCruiser().getCaptain().getMapViewer().addMapViewerListener(browser.mapViewerListener);
            browser.channel.getCruiser().getCaptain().getMapViewer().getGestureManager().addGestureListener(browser.gestureHandler);
        } else {
            // The viewer is reached through the browser's own channel, not the newly active one,
            // so the listeners are removed from the same viewer they were added to.
            MapViewer mv = browser.channel.getCruiser().getCaptain().getMapViewer();
            DrawPane dp = mv.getMapBoard().getDrawPane();
            dp.removeMapBoardActionListener(browser.mapBoardActionListener);
            dp.removeMapBoardSelectionShapeListener(browser.selectionShapeListener);
            mv.removeViewSelectionListener(browser.viewSelectionListener);
            mv.removePropertyChangeListener(browser.propertyChangeListener);
            browser.channel.getCruiser().getCaptain().getMapViewer().getGestureManager().removeGestureListener(browser.gestureListener);
            browser.channel.getCruiser().getCaptain().getMapViewer().removeMapViewerListener(browser.mapViewerListener);
            browser.channel.getCruiser().getCaptain().getMapViewer().getGestureManager().removeGestureListener(browser.gestureHandler);
        }
    }
}
