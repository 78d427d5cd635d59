/*
 * Background piece that tiles its image across its width or down its height, depending on
 * orientation. When built with shapes, it keeps them stretched to its size through a
 * FillerResizeListener.
 */
package gr.cydetro.cruiser.skin;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Shape;

public class Filler extends Background{

	private static final long serialVersionUID = 1L;

	/**
	 * Compared with HORIZONTAL and VERTICAL; any other value paints nothing and leaves the shapes
	 * unchanged on resize.
	 */
	int orientation;
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public Filler(Image im, int orientation){
		super(im);
		this.orientation = orientation;
	}

	public Filler(Image im, int orientation, Shape[] shapes, Cursor[] cursors, CruiserSkin skin){
		super(im, shapes, cursors, skin);
		this.orientation = orientation;
	}

	@Override
	protected void initialize(){
		super.initialize();

		// Only the full constructor calls initialize, so only that constructor adds the resize
		// listener.
		addComponentListener(new FillerResizeListener(this));
	}

	@Override
	protected void paintComponent(Graphics g){

		if(image == null || image.getWidth(this) <= 0 || image.getHeight(this) <= 0) return;	// an image that failed to load would never advance the tiling

		if(orientation == HORIZONTAL){

			// Tiles start at 0 and step by the image width, so the last one may be clipped: a
			// width of 250 with a 100-pixel image draws at 0, 100 and 200.
			for(int i = 0; i<getWidth(); i+=image.getWidth(this)){
				g.drawImage(image, i, 0, this);
			}
		} else if(orientation == VERTICAL){
			for(int i = 0; i<getHeight(); i+=image.getHeight(this)){
				g.drawImage(image, 0, i, this);
			}
		}

	}

    public static int bypassFlag;
    

}
