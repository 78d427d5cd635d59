package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Implements the rotation control for {@link EditShape}s.
 *
 */

public class RotationPoint extends EditPoint
{
	private GeneralPath arrow;
	/**
	 * Constructor: prepares a rotation point with the given map coordinates.
	 * @param x the initial x-coordinate of the point on the map's space
	 * @param y the initial y-coordinate of the point on the map's space
	 * @param e the {@link EditShape} that will possess this point
	 * @see EditPoint
	 * @see EditShape
	 * @see ControlPoint
	 */
	
	public RotationPoint(double x, double y,EditShape e) {
		super(x, y, e);
		hitRadius=4*4; //semi-diagonal of enclosed rectangle: sqrt(8*8+8*8)/2 = 4sqrt(2) > 4 
		normalCursor = DrawPane.CURSOR_CROSS_EDIT;
		pressedCursor = DrawPane.CURSOR_CROSS_EDIT;
		arrow=new GeneralPath();
		
		arrow.moveTo(0,0);
		arrow.lineTo(4,4);
		arrow.lineTo(0,8);
		arrow.lineTo(-4,4);
		arrow.closePath();
	}
	@Override
	public void offset(double dx, double dy) {
		x-=dx;
		y-=dy;
	}

	@Override
	public void paint(Graphics g, AffineTransform transform) {
		
		//paint control representation
		final Graphics2D g2d = (Graphics2D) g;
		
		transformedLocation.setLocation(x,y);
if(!skipChecks) {
		if(transform!=null) {
			transform.transform(transformedLocation,transformedLocation);
		}
		transformedLocation.setLocation(
				transformedLocation.x,
				transformedLocation.y);
	
		g.setColor(Color.WHITE);
		
}
		final int rx = (int) Math.round(transformedLocation.x);
		final int ry = (int) Math.round(transformedLocation.y);
		GeneralPath t = (GeneralPath) arrow.clone();
		AffineTransform transform2=AffineTransform.getTranslateInstance(rx,-4+ry);
		t.transform(transform2);
		g2d.fill(t);
		g.setColor(Color.BLACK);
		g2d.draw(t);
		
	}
	public static final String SRC_VERSION_INFO;

	static {
		// the version info is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 4; break;
			case 1: key = 104; break;
			case 2: key = 76; break;
			case 3: key = 108; break;
			default: key = 95; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}
}
