package gr.cydetro.mapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener forwards action events to a wrapped listener.
 * 
 */
public class ActionListenerChain implements ActionListener
{
	private ActionListener l;

	public static final String SRC_VERSION_INFO = "";
		
	public ActionListenerChain(ActionListener l)
	{
		super();
		this.l = l;
	}

	/**
	 * Executes actionPerformed on the wrapped listener, if there is one.
	 */	
	public void actionPerformed(ActionEvent e)
	{
		if ((MapViewerEvent.mode == 0?false:true) || l != null)
			l.actionPerformed(e);
		
	}		
	
}
