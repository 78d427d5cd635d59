/*
 * A marker point that discards its owning shape: any left-button click passed to it calls the
 * parent's discard, without checking where the click landed. It paints as a white disc with a
 * black ring and centre dot at its transformed position, and its empty offset means moveTo never
 * moves it.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.SwingUtilities;

public class DestroyerPoint extends EditPoint {

	public DestroyerPoint(double x, double y, EditShape parent) {
		super(x, y, parent);
		activeRadius = 9;
		activeCursor = DrawPane.CURSOR_POINT_HAND;
		activePressedCursor = DrawPane.CURSOR_POINT_HAND;
	}

	public void offset(double offsetX, double offsetY) {}

	public boolean mouseEvent(MouseEvent e, AffineTransform at) {
		if(SwingUtilities.isLeftMouseButton(e) && e.getID()==MouseEvent.MOUSE_CLICKED){
			parent.discard();
			return true;
		}
		return false;
	}

	public void paint(Graphics g, AffineTransform at) {
		p.setLocation(x,y);
		if(at!=null) at.transform(p,p);
		// Rounding before the int cast centres the marker on the nearest pixel instead of
		// truncating toward zero.
		p.setLocation(Math.round(p.x),Math.round(p.y));
		int x = (int)p.x;
		int y = (int)p.y;
		g.setColor(Color.WHITE);
		g.fillOval(x-5,y-5,11,11);
		g.setColor(Color.BLACK);
		// drawOval with width 10 covers 11 pixels, matching the 11-pixel fill beneath it.
		g.drawOval(x-5,y-5,10,10);
		g.fillOval(x-2,y-2,5,5);
	}
	
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/DestroyerPoint.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
