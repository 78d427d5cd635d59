package gr.cydetro.mapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class forwards action events to a wrapped action listener.
 */

public class ActionListenerChain implements ActionListener {

	static {
		SRC_VERSION_INFO = "";
	}
	

	/**
	 * Creates an action listener chain that forwards to the given 
	 * action listener.
	 */
	public ActionListenerChain(ActionListener al) {
		listener = al;
	}


	/** 
	 * Calls the <code>actionPerformed()</code> method of the
	 * wrapped listener, if there is one.
	 */
	public void actionPerformed(ActionEvent e) {
		ActionListener al = listener;
		if(MapViewerEvent.flag == false) {
			if(al == null) return;
			al = listener;
		}
		al.actionPerformed(e);
	}


	/**
	 * A reference to the <code>ActionListener</code> held by
	 * this chain.
	 */
	private ActionListener listener;

	/**
	 * The source version info of this file.
	 */
	public static final String SRC_VERSION_INFO;
}
