/*
 * Sets the time bounds of the timeline board that belongs to the active channel's cruislet, or
 * clears its default clip view when either date is missing. The string form copies from and to
 * into args, and the ActionArgs form looks up the ID_TIMELINE component. It beeps when there is no
 * active channel or timeline. Dates are normalised to AD/BC and parsed with
 * GotoTimeAction.DATE_FORMATS.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.map.rendering.ClipView;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.timeLine.TimeLine;
import gr.cydetro.timeLine.TimeLineBoard;

import java.awt.Toolkit;
import java.util.Date;
import java.util.GregorianCalendar;

public class SetDefaultClipViewOnTimeLineAction extends BrowserAction {
	private static final String PROTOCOL = "set-clipview-timeline";

	public static void performAction(Cruiser cruiser, String[] args) 
	throws IllegalArgumentException {
		String from = null;
		try {from	= getStringParam(args, "from");}	catch(Exception ex) {}
		String to = null;
		try {to	= getStringParam(args, "to");}	catch(Exception ex) {} 
		
		SetDefaultClipViewOnTimeLineActionArgs clipArgs = new SetDefaultClipViewOnTimeLineActionArgs();
		clipArgs.from = from;
		clipArgs.to = to;
		performAction(cruiser, clipArgs);
	}
	

	public static void performAction(Cruiser cruiser, ActionArgs args) 
	throws IllegalArgumentException {
		if (!( args instanceof SetDefaultClipViewOnTimeLineActionArgs)) 
			throw new IllegalArgumentException("Only SetDefaultClipViewOnTimeLineActionArgs are accepted.");
		SetDefaultClipViewOnTimeLineActionArgs actionArgs = (SetDefaultClipViewOnTimeLineActionArgs) args;
		// Find the ID_TIMELINE component of the active channel's cruislet
    AbstractChannel channel = cruiser.getCaptain().getChannelRepository().getActiveChannel();
    TimeLine timeline = null;
    if (channel!=null) {
	    timeline = (TimeLine) channel.getCruislet().getComponent("ID_TIMELINE");
    }
		if(timeline==null) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		TimeLineBoard tlb = timeline.getTimeLineBoard();
    DrawPane dp = tlb.getDrawPane();
    ClipView cv = dp.getClipViewHandler().getDefaultClipView();
    // Clearing affects only the clip view; the time bounds stay as they were.
    if (actionArgs.from==null || actionArgs.to==null) {
    	cv.setView(null);
    } else {
    	// Replace Greek era abbreviations with AD/BC
    	actionArgs.from = actionArgs.from.replace("μ.χ.", "AD");
    	actionArgs.to = actionArgs.to.replace("μ.χ.", "AD");
    	actionArgs.from = actionArgs.from.replace("π.χ.", "BC");
    	actionArgs.to = actionArgs.to.replace("π.χ.", "BC");
    	// The capital-letter variants are handled separately because String.replace is
    	// case-sensitive.
    	actionArgs.from = actionArgs.from.replace("μ.Χ.", "AD");
    	actionArgs.to = actionArgs.to.replace("μ.Χ.", "AD");
    	actionArgs.from = actionArgs.from.replace("π.Χ.", "BC");
    	actionArgs.to = actionArgs.to.replace("π.Χ.", "BC");
    	
    	Date from=null;
    	// Formats are tried in array order and the first that parses wins; if none parses, the
    	// date stays null.
    	for(int i=0;i<GotoTimeAction.DATE_FORMATS.length && from==null;i++) {
    		try {
    			from = GotoTimeAction.DATE_FORMATS[i].parse(actionArgs.from);
    		} catch(Exception ex) {}
    	}
    	Date to=null;
    	for(int i=0;i<GotoTimeAction.DATE_FORMATS.length && to==null;i++) {
    		try {
    			to = GotoTimeAction.DATE_FORMATS[i].parse(actionArgs.to);
    		} catch(Exception ex) {}
    	}
    	// Both dates must parse; otherwise a message is printed, a beep sounds and the bounds are
    	// left unchanged.
    	if (from!=null && to!=null) {
    		// set the time bounds
    		GregorianCalendar cf = new GregorianCalendar();
    		cf.setTime(from);
    		GregorianCalendar ct = new GregorianCalendar();
    		ct.setTime(to);
    		tlb.setTimeBounds(cf, ct);
    	} else {
				System.out.println("Cannot parse dates in SetDefaultClipViewOnTimeLineAction");
				Toolkit.getDefaultToolkit().beep();
    	}
    }
	}

	public final static String getProtocol() { 
		return PROTOCOL;
	}
	public static final int getScope() {
		return 0;
	}
}
