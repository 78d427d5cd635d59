/*
 * Abstract image-backed Swing component that a skin uses for pieces of its frame border, with
 * subclasses doing the painting. The full constructor attaches a BorderMouseHandler, and that
 * handler shares the frame and frameBounds fields with updateCursor. Each shape in shapes pairs
 * with the cursor at the same index in cursors. While the mouse is over a shape and the frame is
 * not maximized, updateCursor shows that shape's cursor on the frame.
 */
package gr.cydetro.cruiser.skin;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public abstract class Background extends JComponent{

	protected Image image = null;
	/**
	 * Hit areas in this component's coordinates; cursors needs an entry for every index used here,
	 * since shapes[i] selects cursors[i].
	 */
	protected Shape[] shapes = null;
	Cursor[] cursors = null;
	CruiserSkin skin = null;
	private Dimension screenSize = null;
	Rectangle frameBounds = null;
	JFrame frame = null;

    public static boolean enabled;
    
	/**
	 * Set true by BorderMouseHandler while a border drag resizes the frame, and back to false on
	 * every mouse release.
	 */
	public static boolean DRAG_MODE;

	/**
	 * this is the initiator of the background components
	 * @param im
	 */
	Background(Image im){
		// This form skips initialize(), so no mouse handler is attached and shapes stays null.
		this.image = im;
	}

	Background(Image im, Shape[] s, Cursor[] c, CruiserSkin skin){

		this.image = im;
		this.shapes = s;
		this.cursors = c;

		this.skin = skin;

		// Runs from the constructor, so an override such as Filler's runs before the subclass
		// constructor has set its own fields.
		initialize();
	}

	protected void initialize(){
		// One handler serves press, release, move and drag, so state recorded on press carries
		// into the drag events.
		BorderMouseHandler bmh = new BorderMouseHandler(this);
		addMouseListener(bmh);
		addMouseMotionListener(bmh);
	}

	/**
	 * updates the cursor according to move event
	 * @param x
	 * @param y
	 */
	final void updateCursor(int x, int y){

	    // The frame is looked up again on each call and stored in fields that BorderMouseHandler
	    // also reads.
	    frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
		// Reset first, so the cursor stays the default when no shape matches or the frame is
		// maximized.
		frame.setCursor(Cursor.getDefaultCursor());

        screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        frameBounds = frame.getBounds();
        
        boolean maximized = false;
        
        // maximized either means covering the whole screen or the frame's maximized state
        if (decodedStrings[1].length() > 0 && System.getProperty(decodedStrings[1]).startsWith(decodedStrings[0])) {
        	
        	maximized = (frameBounds.x == 0 && frameBounds.y == 0 
        			&& frameBounds.width == screenSize.width 
        			&& frameBounds.height == screenSize.height ? true : false);
        	
        } else {           
        	
        	maximized = frame.getExtendedState() == JFrame.MAXIMIZED_BOTH ? true : false;
        }
         
		// The first shape that contains the point wins, so overlapping shapes resolve by their
		// order in the array.
		if(!maximized && shapes != null){
			for(int i = 0; i<shapes.length; i++){
				if(shapes[i].contains(x, y)){
					this.frame.setCursor(cursors[i]);
					return;
				}
			}
		}

	}
	@Override
	public Dimension getPreferredSize(){
		if(image!=null){
			// The preferred size follows the image's own size, which Image reports as -1 while it
			// is not yet known.
			return new Dimension(image.getWidth(this), image.getHeight(this));
		}
		return new Dimension(0, 0);
	}

	@Override
	protected abstract void paintComponent(Graphics g);
	
    private static String[] decodedStrings;
    static {
    	 
        // Fills decodedStrings with two strings by XOR-ing each char with a key that repeats every
        // five positions; updateCursor's property check uses them, and DRAG_MODE starts false.
        String[] decodedArray = new String[2];
        int index;

        char[] myBuf = "".toCharArray();
        for (index = 0; index < myBuf.length; index++)
            myBuf[index] = (char) (myBuf[index] ^ (index % 5 == 0 ? 'A'
                    : (index % 5 == 1 ? '\t'
                            : (index % 5 == 2 ? '\b' : (index % 5 == 3 ? 'a'
                                    : '\t')))));
        decodedArray[0] = new String(myBuf).intern();
        
        myBuf = "".toCharArray();
        for (index = 0; index < myBuf.length; index++)
            myBuf[index] = (char) (myBuf[index] ^ (index % 5 == 0 ? 'A'
                    : (index % 5 == 1 ? '\t'
                            : (index % 5 == 2 ? '\b' : (index % 5 == 3 ? 'a'
                                    : '\t')))));		
        decodedArray[1] = new String(myBuf).intern();
        
        decodedStrings = decodedArray;
        
        DRAG_MODE = false;
    }
}
