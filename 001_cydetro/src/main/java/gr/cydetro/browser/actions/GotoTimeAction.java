/*
 * Sets the active channel's timeline to a date taken from a link parameter and then centres the
 * view on it. The String[] entry point reads the optional date parameter and passes it to the
 * ActionArgs overload. That overload maps Greek era abbreviations to AD/BC, tries the patterns in
 * DATE_FORMATS in turn and applies the first date that parses.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.timeLine.TimeLine;

import java.awt.Toolkit;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class GotoTimeAction extends BrowserAction {

	public static final String getProtocol() {
		return PROTOCOL;
	}
	
	/**
	 * A missing or unreadable date parameter leaves date null, which the next overload then
	 * reports as unparsable.
	 */
	public static void performAction(Cruiser cruiser, String [] args) throws IllegalArgumentException {
		String date = null;
		try {
			date = getStringParam(args, GotoTimeActionArgs.PARAM_DATE);
		}catch(Exception _e){
			//Optional parameter
		}
		
		GotoTimeActionArgs gotoTimeActionArgs = new GotoTimeActionArgs();
		gotoTimeActionArgs.date = date;
		performAction(cruiser, gotoTimeActionArgs);
	}

	public static void performAction(Cruiser cruiser, ActionArgs actionArgs) throws IllegalArgumentException {
		if(!(actionArgs instanceof GotoTimeActionArgs))throw new IllegalArgumentException("Only GotoTimeActionArgs are accepted.");
		GotoTimeActionArgs args = (GotoTimeActionArgs)actionArgs;
		
		if (args.date != null) {
			args.date = args.date.replace("\u03bc.\u03c7.", "AD"); //Greek era abbreviations, lower-case chi
			args.date = args.date.replace("\u03c0.\u03c7.", "BC");
			args.date = args.date.replace("\u03bc.\u03a7.", "AD"); //Greek era abbreviations, upper-case chi
			args.date = args.date.replace("\u03c0.\u03a7.", "BC");
			Date parsedDate = null;
			// The loop stops at the first pattern that parses; for example 1453/05/29 fails the
			// first five patterns, and the sixth, yyyy/MM/dd, accepts it.
			for(int i=0;i<DATE_FORMATS.length&&parsedDate==null;i++){
				try{
					parsedDate = DATE_FORMATS[i].parse(args.date);
				}catch(Exception e){}
			}
			// A parsed date ends the call without the failure message even when no channel is
			// active, and a channel without an ID_TIMELINE component only beeps.
			if(parsedDate != null){
				AbstractChannel activeChannel = cruiser.getCaptain().getChannelRepository().getActiveChannel();
				if (activeChannel != null){	
					TimeLine timeline = (TimeLine)activeChannel.getCruislet().getComponent("ID_TIMELINE");
					if (timeline != null){
						GregorianCalendar	calendar = new GregorianCalendar();
						calendar.setTime(parsedDate);
						timeline.setTime(calendar);
						timeline.centerViewToTimeLine();
					} else
						Toolkit.getDefaultToolkit().beep();
				}
				return;
			}
		}
		System.out.println(GotoTimeAction.class+": Unable to parse given date "+args.date);
	}

	/**
	 * Order matters because parse need not consume the whole text, so a shorter pattern placed
	 * earlier would accept a longer date and drop its tail; every call shares these instances.
	 */
	public static SimpleDateFormat [] DATE_FORMATS = new SimpleDateFormat[]{
		new SimpleDateFormat("yyyyG/MM/dd,HH:mm:ss"),
		new SimpleDateFormat("yyyy/MM/dd,HH:mm:ss"),
		new SimpleDateFormat("yyyyG/MM/dd,HH"),
		new SimpleDateFormat("yyyy/MM/dd,HH"),
		new SimpleDateFormat("yyyyG/MM/dd"),
		new SimpleDateFormat("yyyy/MM/dd"),
		new SimpleDateFormat("yyyyG/MM"),
		new SimpleDateFormat("yyyy/MM"),		
		new SimpleDateFormat("yyyyG.MM.dd,HH:mm:ss"),
		new SimpleDateFormat("yyyy.MM.dd,HH:mm:ss"),
		new SimpleDateFormat("yyyyG.MM.dd,HH"),
		new SimpleDateFormat("yyyy.MM.dd,HH"),
		new SimpleDateFormat("yyyyG.MM.dd"),
		new SimpleDateFormat("yyyy.MM.dd"),		
		new SimpleDateFormat("yyyyG.MM"),
		new SimpleDateFormat("yyyy.MM"),
		new SimpleDateFormat("yyyyG"),
		new SimpleDateFormat("yyyy")
	};

	
	
	private static final String PROTOCOL = "goto-time";
}
