package gr.cydetro.basicGeoCruislet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Code to be executed whenever a "Back" event occurs */
final class BackActionListener implements ActionListener {
	final PanelBrowser panel;
	BackActionListener(PanelBrowser pb) {
		super();
		panel = pb;
	}
	public void actionPerformed(ActionEvent arg0) {
		panel.b.back();
	}
}
