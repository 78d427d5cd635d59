/*
 * Moves the active channel's timeline to show a date range and places its needle. The string form
 * collects from, to and at into SetTimeRangeActionArgs. The typed form rewrites the escaped marker
 * strings to AD or BC and parses each date by trying GotoTimeAction.DATE_FORMATS in order. It then
 * sets the needle, starts the zoom and blocks until the timeline's completion listener fires. The
 * static finish flag is the state shared between the zoom call and that wait.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.timeLine.TimeLine;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

public class SetTimeRangeAction extends BrowserAction {

    public static final String getProtocol() {
        return PROTOCOL;
    }

    public static void performAction(Cruiser cruiser, String[] args) throws IllegalArgumentException {

            // Each parameter that is missing or fails to read is left null instead of aborting,
            // and the typed form decides which values are required.
            String from = null;
            try {
                from = getStringParam(args, SetTimeRangeActionArgs.PARAM_FROM);
            }
            catch ( Exception ex ) {

            }

            String to = null;
            try {
                to = getStringParam(args, SetTimeRangeActionArgs.PARAM_TO);
            }
            catch ( Exception ex ) {

            }

            String at = null;
            try {
                at = getStringParam(args, SetTimeRangeActionArgs.PARAM_AT);
            }
            catch ( Exception ex ) {

            }


            SetTimeRangeActionArgs a = new SetTimeRangeActionArgs();
            a.from = from;
            a.to = to;
            a.at = at;
            performAction(cruiser,a);

    }

    public static void performAction(Cruiser cruiser, ActionArgs args) throws IllegalArgumentException {
        if ( !(args instanceof SetTimeRangeActionArgs) )
            throw new IllegalArgumentException("Only GotoTimeActionArgs are accepted.");
        SetTimeRangeActionArgs a = (SetTimeRangeActionArgs)args;

        // from and to are required; at is optional and only moves the needle.
        if ( (a.from == null) || (a.to == null) ) {
            System.out.println(SetTimeRangeAction.class+": Unable to parse given dates " + a.from + " " + a.to);
            return;
        }

        // Both case variants of each escaped marker are rewritten to AD or BC, so the shared date
        // formats tried next see only those forms.
        a.from = a.from.replace("\u03bc.\u03c7.", "AD");
        a.to   =   a.to.replace("\u03bc.\u03c7.", "AD");
        a.from = a.from.replace("\u03c0.\u03c7.", "BC");
        a.to   =   a.to.replace("\u03c0.\u03c7.", "BC");

        a.from = a.from.replace("\u03bc.\u03a7.", "AD");
        a.to   =   a.to.replace("\u03bc.\u03a7.", "AD");
        a.from = a.from.replace("\u03c0.\u03a7.", "BC");
        a.to   =   a.to.replace("\u03c0.\u03a7.", "BC");

        if ( a.at != null ) {
            a.at   =   a.at.replace("\u03bc.\u03c7.", "AD");
            a.at   =   a.at.replace("\u03c0.\u03c7.", "BC");
            a.at   =   a.at.replace("\u03bc.\u03a7.", "AD");
            a.at   =   a.at.replace("\u03c0.\u03a7.", "BC");
        }

        Date from = null;
        // Stops at the first format that parses without an exception; if every format fails, the
        // date stays null.
        for (int i = 0; (i < GotoTimeAction.DATE_FORMATS.length) && (from == null); i++) {
            try { from = GotoTimeAction.DATE_FORMATS[i].parse(a.from); }
            catch (Exception e) {}
        }

        Date to = null;
        for (int i = 0; (i < GotoTimeAction.DATE_FORMATS.length) && (to == null); i++) {
            try { to = GotoTimeAction.DATE_FORMATS[i].parse(a.to); }
            catch (Exception e) {}
        }

        Date at = null;
        if ( a.at != null ) {
            for (int i = 0; (i < GotoTimeAction.DATE_FORMATS.length) && (at == null); i++) {
                try { at = GotoTimeAction.DATE_FORMATS[i].parse(a.at); }
                catch (Exception e) {}
            }
        }

        if ( (from == null) || (to == null) ) {
            System.out.println(SetTimeRangeAction.class+": Unable to parse given dates " + a.from + " " + a.to);
            return;
        }

        final AbstractChannel channel = cruiser.getCaptain().getChannelRepository().getActiveChannel();
        if (null == channel)
            return;

        // A channel without an ID_TIMELINE component gets an audible beep instead of a printed
        // message.
        TimeLine timeline = ((TimeLine) channel.getCruislet().getComponent("ID_TIMELINE"));
        if (null == timeline) {
            java.awt.Toolkit.getDefaultToolkit().beep();
            return;
        }

        GregorianCalendar cf = new GregorianCalendar();
        cf.setTime(from);
        GregorianCalendar ct = new GregorianCalendar();
        ct.setTime(to);

        // Without at, the needle goes to the midpoint of the range: from at 1000 ms and to at 3000
        // ms give 2000 ms.
        GregorianCalendar needlePos = new GregorianCalendar();
        if ( at != null ) {
            needlePos.setTimeInMillis(at.getTime());
        } else {
            needlePos.setTimeInMillis((ct.getTimeInMillis() + cf.getTimeInMillis())/2);
        }

        timeline.setTime(needlePos);

        // Reset before starting the zoom so that a flag left true by an earlier call does not end
        // the wait at once.
        finish = false;
        ActionListener finishal = new ActionListener(){
            public void actionPerformed(ActionEvent e){
                finish = true;
            }
        };

        timeline.zoomToTimeRange(cf, ct, finishal);
        // wait until the timeline reports that the zoom has completed
        while ( finish == false ) {
            // Polls every 100 ms on the calling thread. An interrupt is printed and the loop
            // continues, so the method returns only after the listener has run.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) { e.printStackTrace(); }
        }

    }

    /**
     * Static, so every call shares it; it is set false before each zoom and true by the listener.
     */
    private static boolean finish = false;

    private static final String PROTOCOL = "set-time-range";

}
