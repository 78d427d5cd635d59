/*
 * Sets the map draw pane's scale limits from a from/to pair and rebuilds the active channel's clip
 * views. The string form reads the two parameters into SetMapZoomRangeActionArgs and passes them
 * to the typed form. The typed form parses the integers, applies the limits and removes every clip
 * view from the handler. It re-adds the channel's descriptor clip views only when the upper value
 * is 1 or lower.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.xml.ClipViewDescriptor;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.map.rendering.ClipViewHandler;
import gr.cydetro.mapBoard.MapBoard;

import java.util.ArrayList;

public class SetMapZoomRangeAction extends BrowserAction {


    public static void performAction(Cruiser cruiser, String[] args) throws IllegalArgumentException {

        // A missing or unreadable parameter is swallowed and left null, and the typed overload
        // then falls back to its defaults.
        String from = null;
        try {
            from = getStringParam(args, SetMapZoomRangeActionArgs.PARAM_FROM);
        }
        catch ( Exception ex ) {

        }

        String to = null;
        try {
            to = getStringParam(args, SetMapZoomRangeActionArgs.PARAM_TO);
        }
        catch ( Exception ex ) {

        }

        SetMapZoomRangeActionArgs actionArgs = new SetMapZoomRangeActionArgs();
        actionArgs.from = from;
        actionArgs.to = to;
        performAction(cruiser, actionArgs);
    }


    public static void performAction(Cruiser cruiser, ActionArgs args) throws IllegalArgumentException {

        if (! (args instanceof SetMapZoomRangeActionArgs)) {
            throw new IllegalArgumentException("Only SetMapZoomRangeActionArgs are accepted.");
        }

        SetMapZoomRangeActionArgs actionArgs = (SetMapZoomRangeActionArgs) args;

        // Null or unparsable values keep these defaults, so with no parameters the limits become
        // Integer.MAX_VALUE and 1.
        int from = Integer.MAX_VALUE;
        int to = 1;
        try {
            from = Integer.parseInt(actionArgs.from);
        } catch (Exception ex) {}

        try {
            to = Integer.parseInt(actionArgs.to);
        } catch (Exception ex) {}

        MapBoard mapBoard = cruiser.getCaptain().getMapViewer().getMapBoard();
        mapBoard.getDrawPane().setScaleLimits(from, to);

        AbstractChannel ab = cruiser.getCaptain().getActiveChannel();
        if (null == ab) {
            return;
        }

        GeoChannelDescriptor channelDescriptor = (GeoChannelDescriptor)ab.getChannelDescriptor();
        ArrayList clipviews = (ArrayList) channelDescriptor.mapDrawDescriptor.clipViews;
        // Returning here leaves the handler's current clip views in place, because removal happens
        // only after this check.
        if (null == clipviews) {
            return;
        }

        // remove existing
        ClipViewHandler clipViewHandler = mapBoard.getDrawPane().getClipViewHandler();

        // Walks from the last index down so that each removal does not shift the indices still to
        // be visited.
        for (int i = clipViewHandler.getNumberOfClipViews() - 1; i >= 0 ; i--) {
            clipViewHandler.removeClipView(clipViewHandler.getClipView(i));
        }

        // Example: to=5 returns with no clip views, while an absent to, or to=1, reaches the loop
        // and re-adds one clip view per descriptor.
        if (to > 1) {
            return;
        }

        for ( int c = 0 ; c < clipviews.size() ; c++ ) {
            ClipViewDescriptor cvd = (ClipViewDescriptor) clipviews.get(c);
            clipViewHandler.addClipView(cvd.createClipView(mapBoard));
        }

    }


    public final static String getProtocol() {
        return PROTOCOL;
    }
    private final static String PROTOCOL = "set-map-zoom-range";

}
