package gr.cydetro.cruiser.skin;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;

/**
 * A fixed piece of the skin's border: its image drawn once at its top-left corner. The optional hot areas change
 * the cursor and resize the window when dragged (see Background).
 */
public class Patch extends Background {

	private static final long serialVersionUID = 1L;

	public Patch(Image im) {
		super(im);
	}

	public Patch(Image im, Shape[] shapes, Cursor[] cursors, CruiserSkin skin) {
		super(im, shapes, cursors, skin);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// With no image, nothing is drawn, not even a background fill.
		if (image == null) return;
		// The image is drawn at its own size; the component's size does not scale it.
		g.drawImage(image, 0, 0, this);
	}
}
