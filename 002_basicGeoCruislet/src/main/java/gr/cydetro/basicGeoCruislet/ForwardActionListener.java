package gr.cydetro.basicGeoCruislet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Code to be executed whenever a "Forward" event occurs */
final class ForwardActionListener implements ActionListener {
	final PanelBrowser panel;
	ForwardActionListener(PanelBrowser pb) {
		super();
		panel = pb;
	}
	public void actionPerformed(ActionEvent arg0) {	
		panel.b.forward();
	}
}
