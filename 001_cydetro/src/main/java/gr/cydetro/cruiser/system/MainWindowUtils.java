/*
 * Static helpers that cast the Cruiser main window to JFrame to read or change it; a main window
 * that is not a JFrame makes each call throw ClassCastException.
 */
package gr.cydetro.cruiser.system;

import java.awt.Cursor;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Utility methods for all components needing to use JFrame's methods.
 *
 */
public class MainWindowUtils {

	public static boolean isMaximized(Cruiser c) {
		boolean maximize = false;
		JFrame f = (JFrame)c.getMainWindow();
		int state = f.getExtendedState();
		// Exact match only: a frame maximized in one direction alone, or also iconified, reports
		// false.
		if(state == JFrame.MAXIMIZED_BOTH)
			maximize = true;
		return maximize;
	}

	public static void setBounds(Cruiser c,int x, int y, int width, int height) {
		((JFrame)c.getMainWindow()).setBounds(x,y,width,height);
	}

	public static void setCursor(Cruiser c,Cursor dc) {
		((JFrame)c.getMainWindow()).setCursor(dc);
	}

	public static void setLocation(Cruiser c,Point point) {
		((JFrame)c.getMainWindow()).setLocation(point);
	}

}
