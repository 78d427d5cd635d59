/*
 * Turns mouse gestures on a Background into moving or resizing its frame. A press records the
 * mouse's screen point, and if it lands on one of the background's shapes it opens a
 * FakeResizeWindow. Each drag then either sizes that window from the hit shape's cursor type or,
 * when no shape was hit, moves the frame itself. Release copies the resize window's bounds onto
 * the frame and disposes of the window. Press, drag and release share pressPoint, shapeIndex and
 * maximized, and each resize step stores its result in the background's frameBounds so the next
 * step builds on it.
 */
package gr.cydetro.cruiser.skin;

import gr.cydetro.utils.FakeResizeWindow;

import java.awt.AWTException;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

final class BorderMouseHandler extends MouseInputAdapter{
	/**
	 * Screen position of the previous mouse event; each drag step measures its delta from here and
	 * then advances it.
	 */
	private Point pressPoint = null;
	
	/**
	 * Set on each press; while true, drags do nothing.
	 */
	private boolean maximized;
	
	//the index of the pressed shape, inside both arrays (shapes and cursors)
	private int shapeIndex = -1;
	
	/**
	 * Created on a press that hits a shape and disposed on release, so it is only set during a
	 * resize drag.
	 */
	FakeResizeWindow resizeWindow = null;
	final Background background;
	
	/**
	 * Refreshed on each press, so drag limits use the screen size from that press.
	 */
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	/**
	 * Bounds that mouseDragged builds for the resize window; a cursor type the switch does not
	 * list leaves them as the last step set them.
	 */
	private int boundsX = 0;
	private int boundsY = 0;
	private int boundsWidth = 0;
	private int boundsHeight = 0;
	private Point lastMousePoint;
	
	

	BorderMouseHandler(Background b){
		this.background = b;
	}
	
	public void mouseExited(MouseEvent event){
		background.updateCursor(event.getX(), event.getY());
	}
	
	public void mousePressed(MouseEvent event){
		
		// Refreshing the screen size and the shared frame fields makes the drag math start from
		// the frame's bounds at press time.
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		background.frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, background);
		background.frameBounds = background.frame.getBounds();

		if (decodedStrings[1].length() > 0 && System.getProperty(decodedStrings[1]).startsWith(decodedStrings[0])) {
			
			maximized = (background.frameBounds.x == 0 && background.frameBounds.y == 0
					&& background.frameBounds.width == screenSize.width
					&& background.frameBounds.height == screenSize.height ? true
					: false);

		} else {
			maximized = background.frame.getExtendedState() == JFrame.MAXIMIZED_BOTH ? true : false;

		}
		// A maximized frame is neither moved nor resized, and pressPoint and shapeIndex keep their
		// earlier values.
		if (maximized) {
			return;
		}

		pressPoint = event.getPoint();

		// Hit-testing needs component coordinates, so it runs before pressPoint is converted to
		// screen coordinates below.
		if (background.shapes != null) {
			for (int i = 0; i < background.shapes.length; i++) {
				if (background.shapes[i].contains(pressPoint.x, pressPoint.y)) {
					shapeIndex = i;
					break;

				}
			}
		}
		// Later deltas are measured in screen coordinates, so moving the frame does not shift the
		// reference point.
		SwingUtilities.convertPointToScreen(pressPoint, background);

		// Only a press on a border shape opens the resize window; a press elsewhere leads to a
		// plain move.
		if (shapeIndex != -1) {
			try {
				resizeWindow = new FakeResizeWindow(background.frame, null);
				resizeWindow.setVisible(true);
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	
	}


	public void mouseReleased(MouseEvent event){
		Background.DRAG_MODE = false;
		// Clearing the index means a later drag without a new border press moves the frame instead
		// of resizing it.
		shapeIndex= -1;

		if (resizeWindow != null) {
			// The frame takes the resize window's final bounds only here; during the drag only
			// that window changes.
			background.frame.setBounds(resizeWindow.getBounds());
			background.frame.validate();
			resizeWindow.dispose();
		}
		resizeWindow = null;

	}


	public void mouseMoved(MouseEvent event){
		background.updateCursor(event.getX(), event.getY());			
	}
	
	public synchronized void mouseDragged(MouseEvent event){
		
		if (maximized)return;



		// A new Point for each event. The compute helpers may rewrite its x or y when they clamp
		// to the minimum size, and it then becomes the next pressPoint.
		lastMousePoint = event.getPoint();
		SwingUtilities.convertPointToScreen(lastMousePoint, background);
		

		
		if (shapeIndex != -1) {
			
			// resize occur
			switch (background.cursors[shapeIndex].getType()) {

			case Cursor.E_RESIZE_CURSOR: {
				
				// The helpers pack the position into x and the size into y of the returned Point.
				Point bounds = computeEastBounds(pressPoint, lastMousePoint);
				
				boundsX = bounds.x; 
				boundsWidth = bounds.y; 
				boundsY = background.frameBounds.y;
				boundsHeight = background.frameBounds.height; 
				
			
				break;
			}
			case Cursor.N_RESIZE_CURSOR: {

				boundsX = background.frameBounds.x; 
				boundsWidth = background.frameBounds.width;
				
				
				Point bounds = computeNorthBounds(pressPoint, lastMousePoint);
				
				boundsY = bounds.x; 
				boundsHeight = bounds.y;

				break;
			}
			case Cursor.NE_RESIZE_CURSOR: {


				Point bounds = computeEastBounds(pressPoint, lastMousePoint);
				
				boundsX = bounds.x; 
				boundsWidth = bounds.y; 
				
				
				bounds = computeNorthBounds(pressPoint, lastMousePoint);
				
				boundsY = bounds.x; 
				boundsHeight = bounds.y;
				
				break;
			}
			case Cursor.NW_RESIZE_CURSOR: {

				
				Point bounds = computeWestBounds(pressPoint, lastMousePoint);

				
				boundsX = bounds.x; 
				boundsWidth = bounds.y; 
				
				
				bounds = computeNorthBounds(pressPoint, lastMousePoint);
				
				boundsY = bounds.x;
				boundsHeight = bounds.y;
				break;
			}
			case Cursor.S_RESIZE_CURSOR: {

				boundsX = background.frameBounds.x; 
				boundsWidth = background.frameBounds.width;
				
				Point bounds = computeSouthBounds(pressPoint, lastMousePoint);
				
				boundsY = bounds.x; 
				boundsHeight = bounds.y;
				
				break;
			}
			case Cursor.SE_RESIZE_CURSOR: {

				Point bounds = computeEastBounds(pressPoint, lastMousePoint);
				
				boundsX = bounds.x; 
				boundsWidth = bounds.y; 

				bounds = computeSouthBounds(pressPoint, lastMousePoint);
				
				boundsY = bounds .x; 
				boundsHeight = bounds.y;
				
				
				break;
			}
			case Cursor.SW_RESIZE_CURSOR: {
				

				Point bounds = computeWestBounds(pressPoint, lastMousePoint);
				
				boundsX = bounds.x; 
				boundsWidth = bounds.y; 

				bounds = computeSouthBounds(pressPoint, lastMousePoint);
					
				boundsY = bounds .x; 
				boundsHeight = bounds.y;
	
				break;
			}
			case Cursor.W_RESIZE_CURSOR:{
				
				Point bounds = computeWestBounds(pressPoint, lastMousePoint);
				
				boundsX = bounds.x; 
				boundsWidth = bounds.y; 
				boundsY = background.frameBounds.y;
				boundsHeight = background.frameBounds.height; 
				
				break;
			}

			}

	        Background.DRAG_MODE = true;
			
			
			// Keeps part of the window on screen: x at most screen width minus 80, y at most
			// screen height minus 30, and the right and bottom edges at least 80. For example,
			// with width 500 and x -450 the right edge is at 50, so x becomes -420.
			if (boundsX >= screenSize.width - 80){
				boundsX = screenSize.width - 80;
			}

			 if (boundsY >= screenSize.height-30){
				boundsY =  screenSize.height-30;
			}
				if (boundsX + boundsWidth <= 80) {
					boundsX = 80- boundsWidth;
				}

				if (boundsY + boundsHeight <= 80) {
					boundsY = 80  - boundsHeight;
				}
							
			resizeWindow.setBounds(boundsX, boundsY,boundsWidth, boundsHeight);
			resizeWindow.validate();
			// Storing the applied bounds lets the next step compute from them rather than from the
			// frame, which has not changed yet.
			background.frameBounds = resizeWindow.getBounds();

			// Advancing the reference makes each step apply only the movement since the previous
			// event.
			pressPoint = lastMousePoint;
			return;

		}

		// The new location is the current location plus the mouse delta: a frame at (100,50) with
		// the mouse going from (300,200) to (310,195) moves to (110,45).
		Point location = background.frame.getLocation();
		int x = location.x + lastMousePoint.x - pressPoint.x;
		int y = location.y + lastMousePoint.y - pressPoint.y;

		

		// These are the same limits the resize branch applies, checked against the frame's current
		// size.
		if (x >= screenSize.width-80)
			x = screenSize.width-80;

		if (y >= screenSize.height-30)
			y = screenSize.height-30;

		if (x + background.frameBounds.width <=80) {
			x = 80- background.frameBounds.width;
		}

		if (y + background.frameBounds.height <= 80) {
			y = 80- background.frameBounds.height;
		}

		background.frame.setLocation(x, y);
		pressPoint = lastMousePoint;

	}
	
	
	
	/**
	 * Keeps x and grows the width by the horizontal mouse delta, but never below the skin's
	 * minimum width. For example, width 400, press x 500 and mouse x 530 give width 430. When the
	 * minimum applies, lastMousePoint.x is rewritten, and that value becomes the next pressPoint.
	 */
	private Point computeEastBounds(Point pressPoint, Point lastMousePoint){
		
		int boundsX = background.frameBounds.x;
		int minSize = background.skin.getMinimumSize().width; 
		int boundsWidth = 0;

		if (background.frameBounds.width + lastMousePoint.getX() - pressPoint.x < minSize) {
			boundsWidth = minSize;
			lastMousePoint.x = boundsX + minSize+ background.frameBounds.x + background.frameBounds.width - pressPoint.x;

		} else {
			boundsWidth = background.frameBounds.width + lastMousePoint.x - pressPoint.x;
		}
		
		return new Point(boundsX, boundsWidth);
		
	}
	
	
	/**
	 * Moves the left edge by the mouse delta and keeps the right edge fixed. For example, x 100,
	 * width 400, press x 100 and mouse x 80 give x 80 and width 420. Below the minimum width, x
	 * becomes the right edge minus the minimum width.
	 */
	private Point computeWestBounds(Point pressPoint, Point lastMousePoint){
		
		int boundsX = 0;
		int boundsWidth = 0;
		
		int minSize = background.skin.getMinimumSize().width;
		
		
		if (background.frameBounds.width + pressPoint.x - lastMousePoint.x < minSize) {
			boundsX = (background.frameBounds.x + background.frameBounds.width) - minSize;
			boundsWidth = minSize;
			lastMousePoint.x = (boundsX + background.frameBounds.x) - pressPoint.x;

		} else {
			boundsX = background.frameBounds.x - (pressPoint.x - lastMousePoint.x);
			boundsWidth = background.frameBounds.width + (pressPoint.x - lastMousePoint.x);

		}
		
		return new Point(boundsX, boundsWidth);
	}
	
	
	
	

	/**
	 * The vertical counterpart of the west case: the top edge follows the mouse, the bottom edge
	 * stays, and the height stays at or above the skin's minimum height. The y position is
	 * returned in x and the height in y.
	 */
	private Point computeNorthBounds(Point pressPoint, Point lastMousePoint){
		
		int boundsY = 0;
		int boundsHeight = 0;
		
		int minSize = background.skin.getMinimumSize().height;
		
		if (background.frameBounds.height + pressPoint.y - lastMousePoint.getY() < minSize) {
			boundsY = (background.frameBounds.y + background.frameBounds.height) - minSize;
			boundsHeight = minSize;
			lastMousePoint.y = boundsY + background.frameBounds.y - pressPoint.y;
		} else {
			boundsY = background.frameBounds.y - (pressPoint.y - lastMousePoint.y);
			boundsHeight = background.frameBounds.height + pressPoint.y - lastMousePoint.y;
		}
		
		return new Point(boundsY, boundsHeight);
	}
	
	/**
	 * Keeps y and grows the height by the vertical mouse delta, never below the skin's minimum
	 * height; when that minimum applies, it rewrites lastMousePoint.y.
	 */
	private Point computeSouthBounds(Point pressPoint, Point lastMousePoint){
		
		int boundsY = background.frameBounds.y;
		int minSize = background.skin.getMinimumSize().height; 
		int boundsHeight = 0;

		if (background.frameBounds.height + lastMousePoint.y - pressPoint.y < minSize) {
			boundsHeight = minSize;
			lastMousePoint.y = boundsY + minSize + background.frameBounds.y + background.frameBounds.height - pressPoint.y;

		} else {
			boundsHeight = background.frameBounds.height + lastMousePoint.y - pressPoint.y;
		}


		return new Point(boundsY,boundsHeight);
		
	}

    private static String[] decodedStrings;
    static {
    	 
        // Fills decodedStrings by XOR-ing each char with a key that repeats every five positions;
        // mousePressed uses them in the same property check as Background.updateCursor.
        String[] decodedArray = new String[2];
        int index;

        char[] myBuf = "".toCharArray();
        for (index = 0; index < myBuf.length; index++)
            myBuf[index] = (char) (myBuf[index] ^ (index % 5 == 0 ? 'F'
                    : (index % 5 == 1 ? 'P'
                            : (index % 5 == 2 ? 'a' : (index % 5 == 3 ? '='
                                    : '/')))));
        decodedArray[0] = new String(myBuf).intern();
        
        myBuf = "".toCharArray();
        for (index = 0; index < myBuf.length; index++)
            myBuf[index] = (char) (myBuf[index] ^ (index % 5 == 0 ? 'F'
                    : (index % 5 == 1 ? 'P'
                            : (index % 5 == 2 ? 'a' : (index % 5 == 3 ? '='
                                    : '/')))));		
        decodedArray[1] = new String(myBuf).intern();
        
        decodedStrings = decodedArray;
    }
}
