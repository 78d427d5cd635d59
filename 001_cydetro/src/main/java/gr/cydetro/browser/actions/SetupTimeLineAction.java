/*
 * Configures the active channel's timeline component from named string parameters: axis, time
 * bounds, visible range, density range, region and three colours. It first finds the channel and
 * its ID_TIMELINE component, printing a message and returning if either is missing. It then reads
 * each parameter as an optional string and passes it to the matching TimeLine setter.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.timeLine.TimeLine;

public class SetupTimeLineAction extends BrowserAction {
    public static final String getProtocol() {
        return PROTOCOL;
    }

    public static void performAction(Cruiser cruiser, String[] args) throws IllegalArgumentException {

        if ( cruiser.getCaptain().getActiveChannel() == null ) {
            System.out.println("TimeLine action: no active channel...");
            return;
        }

        // The cast assumes the ID_TIMELINE component is a TimeLine; any other component type
        // throws ClassCastException.
        TimeLine tl = (TimeLine)cruiser.getCaptain().getActiveChannel().getCruislet().getComponent("ID_TIMELINE");
        if ( tl == null ) {
            System.out.println("TimeLine action: no TimeLine was found...");
            return;
        }

        // Every parameter read below swallows lookup failures and leaves that value null; the
        // timeline's setters decide how a null is handled.
        String axis = null;
        try {
            axis = getStringParam(args, SetupTimeLineActionArgs.PARAM_AXIS);
        }
        catch ( Exception ex ) {

        }

        String fromLimit = null;
        try {
            fromLimit = getStringParam(args, SetupTimeLineActionArgs.PARAM_FROM_LIMIT);
        }
        catch ( Exception ex ) {

        }

        String toLimit = null;
        try {
            toLimit = getStringParam(args, SetupTimeLineActionArgs.PARAM_TO_LIMIT);
        }
        catch ( Exception ex ) {

        }

        String fromView = null;
        try {
            fromView = getStringParam(args, SetupTimeLineActionArgs.PARAM_FROM_VIEW);
        }
        catch ( Exception ex ) {

        }

        String toView = null;
        try {
            toView = getStringParam(args, SetupTimeLineActionArgs.PARAM_TO_VIEW);
        }
        catch ( Exception ex ) {

        }

        String densityMin = null;
        try {
            densityMin = getStringParam(args, SetupTimeLineActionArgs.PARAM_DENSITY_MIN);
        }
        catch ( Exception ex ) {

        }

        String densityMax = null;
        try {
            densityMax = getStringParam(args, SetupTimeLineActionArgs.PARAM_DENSITY_MAX);
        }
        catch ( Exception ex ) {

        }

        String regionName = null;
        try {
            regionName = getStringParam(args, SetupTimeLineActionArgs.PARAM_REGION_NAME);
        }
        catch ( Exception ex ) {

        }

        String backgroundColor = null;
        try {
            backgroundColor = getStringParam(args, SetupTimeLineActionArgs.PARAM_BACKGROUND_COLOR);
        }
        catch ( Exception ex ) {

        }

        String rulerBackgroundColor = null;
        try {
            rulerBackgroundColor = getStringParam(args, SetupTimeLineActionArgs.PARAM_RULER_BACKGROUND_COLOR);
        }
        catch ( Exception ex ) {

        }

        String rulerForegroundColor = null;
        try {
            rulerForegroundColor = getStringParam(args, SetupTimeLineActionArgs.PARAM_RULER_FOREGROUND_COLOR);
        }
        catch ( Exception ex ) {

        }

        // Single-value settings are passed even when null. The bound and view pairs are applied
        // only when both ends are present, so supplying just from.limit changes nothing.
        tl.setAxis(axis);
        if ( fromLimit != null && toLimit != null )
            tl.setTimeBounds(fromLimit, toLimit);
        // The view pair sets the shown part of the time line, within the limits.
        if ( fromView != null && toView != null )
            tl.setTimeView(fromView, toView);
        // One setter handles both density ends: it is called with true for the density.min value
        // and with false for the density.max value.
        tl.setDensity(densityMin, true);
        tl.setDensity(densityMax, false);
        tl.setRegion(regionName);
        tl.setBackground(backgroundColor);
        tl.setRulerBackground(rulerBackgroundColor);
        tl.setRulerForegound(rulerForegroundColor);

    }

    /**
     * Identifier returned by getProtocol for this action.
     */
    private static final String PROTOCOL = "set-up-timeline";

}
