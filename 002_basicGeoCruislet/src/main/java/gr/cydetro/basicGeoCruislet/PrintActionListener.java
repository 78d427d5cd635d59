package gr.cydetro.basicGeoCruislet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Code to be executed whenever a "Print" event occurs */
final class PrintActionListener implements ActionListener {
	final PanelBrowser panel;
	
	PrintActionListener(PanelBrowser pb) {
		super();
		panel = pb;
	}
	public void actionPerformed(ActionEvent actionevent) {
		panel.b.print();
	}
}
