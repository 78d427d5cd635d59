package gr.cydetro.cruiser.skin.classic;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Component that paints a top icon, fills the space below it with the top
 * icon and paints a bottom icon at the bottom.
 */
class IconStripPanel extends JComponent {
	private static final long serialVersionUID = 1L;
	/** Reference to the enclosing skin. */
	ClassicSkin skin = null;
	/** X offset. */
	int xOffset;
	/** Y offset. */
	int yOffset;
	/** Helper created with this panel and the icon width. */
	TrianglePopupMenu dragger = null;
	/** The icons to draw. */
	private ImageIcon topIcon;
	/** The icons to draw. */
	private ImageIcon currentIcon;
	/** The icons to draw. */
	private ImageIcon bottomIcon;
	/** The resource names of the icons. */
	private static String[] messageKeys;
	
	/**
	 * Decodes the icon resource names.
	 */
	static {
		int[] key = {24, 63, 31, 81, 2};
		String[] tempKeys = new String[2];
		{
			char[] encValue = "".toCharArray();
			for (int i = 0; i < encValue.length; i++)
				encValue[i] ^= key[i % key.length];
			tempKeys[0] = (new String(encValue)).intern();
		}
		{
			char[] encValue = "".toCharArray();
			for (int i = 0; i < encValue.length; i++)
				encValue[i] ^= key[i % key.length];
			tempKeys[1] = (new String(encValue)).intern();
		}
		messageKeys = tempKeys;
	}
	
	// START: Constructor.
	
	public IconStripPanel(ClassicSkin skinRef) {
		super();
		
		skin = skinRef;
		
		// Load the top icon.
		topIcon = new ImageIcon(getClass().getResource(messageKeys[0]));
		currentIcon = topIcon;
		
		// Load the bottom icon.
		bottomIcon = new ImageIcon(getClass().getResource(messageKeys[1]));
		
		// Set the size of this panel.
		setPreferredSize(new Dimension(topIcon.getIconWidth(), 100));
		
		dragger = new TrianglePopupMenu(this, topIcon.getIconWidth(), 10);
		
		addMouseListener(new DragMouseListener(this));
		addMouseMotionListener(new PanelDragListener(this));
	}
	
	// END: Constructor.
	
	// START: Methods.
	
	@Override
	public void paint(Graphics graphics) {
		// Paint the top icon.
		currentIcon.paintIcon(this, graphics, 0, 0);
		
		int topHeight = currentIcon.getIconHeight();
		
		// Fill the area between the top and the bottom icon, one row at a
		// time from the bottom up.
		for (int y = getHeight() - bottomIcon.getIconHeight(); y >= topHeight; y--) {
			topIcon.paintIcon(this, graphics, 0, y);
		}
		
		bottomIcon.paintIcon(this, graphics, 0, getHeight() - bottomIcon.getIconHeight());
	}
	
	int hoverState = 0;
	
	// END: Methods.
}
