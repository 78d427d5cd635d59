package gr.cydetro.basicGeoCruislet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Code to be executed whenever a "Home" event occurs */
final class HomeActionListener implements ActionListener {
	final PanelBrowser panel;
	
	HomeActionListener(PanelBrowser pb) {
		super();
		panel = pb;
	}
	public void actionPerformed(ActionEvent arg0) {	
		panel.b.setURL(panel.a.getHomePage());
	}
}
