package gr.cydetro.mapBoard.panes.presentation;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Base class for all <code>JMapBoard</code>'s presentation frames. 
 * The basic responsibility of a <code>PresentationFrame</code> is to paint the bubble around the displayed data.
 * For each different type of data that can be displayed (e.g. text or image) there exist a 
 * corresponding <code>PresentationFrame</code> subclass which additionally paints the displayed data.
 * Some of these are:
 * <ul>
 * <li>{@link PresentationFrameTitleOnly}
 * <li>{@link PresentationFrameText}
 * <li>{@link PresentationFrameImageText}
 * </ul>
 * When the mouse enters a shrinked bubble, it is expanded to its full size and becomes opaque.
 * When the mouse leaves it and auto-closing is on, it shrinks back to the size set with
 * {@link #setPercentage(float)} and to the translucency set with {@link #setTranslucency(float)}.
 * Both changes are animated by a timer in five steps.
 **/
abstract class PresentationFrame extends JComponent {

	/** Creates the bubble, its close button and its mouse listeners. */
	protected PresentationFrame() {
		// Layout
		setLayout(null);

		// Mouse cursor
		setCursor(Cursor.getDefaultCursor());
		
		// This component is actually transparent. Only the contents painted are opaque.
		setOpaque(false);
		
		// Midpoint of arrow
		arrowXRelative = 0.5f;
		
		// Default cursor (changes if URL set)
		customCursor = false;
		
		// Default operation is to shrink on close
		close = CLOSE_SHRINK;
		
		// Close button
		btnClose = new JButton(ICON_CLOSE);
		btnClose.setPressedIcon(ICON_CLOSE_PRESSED);
		btnClose.setFocusPainted(false);
		btnClose.setBorderPainted(false);
		btnClose.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		add(btnClose);
		
		// Mouse listener: expands/shrinks the bubble + forwards to DrawPane the appropriate action
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				// While an animation is running, entering is ignored so the expansion is not
				// restarted halfway through a shrink.
				if (animationTimer.isRunning()) return;
				
				// Expanding happens even when auto-closing is off, so a shrunk bubble always opens
				// on hover.
				if (percentage != 1.0f) expand(); // auto-expand must take place even if autoclose is false
				DrawPane dp=(DrawPane)SwingUtilities.getAncestorOfClass(DrawPane.class, PresentationFrame.this);
				if (dp!=null) dp.setCursor(getCursor());
			}
			public void mouseExited(MouseEvent e) {
				// Shrinks only when the pointer left the bubble itself, not when it moved onto a
				// child such as the close button; a point on the right or bottom edge counts as
				// outside.
				if (auto && (getComponentAt(e.getX(), e.getY()) == null || e.getX() == getWidth() || e.getY() == getHeight())) {
					shrink();
				}
			}
			public void mouseClicked(MouseEvent e) {
				int x=e.getX(),y=e.getY();
				if (SwingUtilities.isLeftMouseButton(e) && shapeContains(x,y) && url!=null) {
					DrawPane pane=(DrawPane)SwingUtilities.getAncestorOfClass(DrawPane.class, PresentationFrame.this);
		        	// The event is built with id 2, no coordinates (-1,-1) and no source feature,
		        	// and carries only the URL; it assumes the bubble sits inside a DrawPane.
		        	MapBoardActionEvent ev=new MapBoardActionEvent(pane.getMapBoard(), 2, -1, -1, null, url);
		        	pane.fireMapBoardActionEvent(ev);
				}
			}
		});
		
		// Cursor
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				int x=e.getX(),y=e.getY();
				// Records whether the pointer is over the drawn bubble, which contains() uses to
				// narrow hit-testing once fully expanded.
				gotInShape=shape!=null && shapeContains(x,y);
			}
		});
	}
	
	/** The bubble can be closed either by an auto-close or by clicking the close button. */
	public void close() {
		if (close==CLOSE_DISAPPEAR) {
			Container p=getParent();
			if (p!=null) {
				// The bounds are still valid after removal, so the area the bubble covered can be
				// repainted.
				p.remove(this);
				p.repaint(getX(),getY(),getWidth(),getHeight());
			}
		}
		else {
			// Forces the shrink target to 15% of the preferred size, overriding any value set with
			// setPercentage() and any Float.MAX_VALUE marker.
			backupPercentage=0.15f;
			shrink();
		}
	}
	
	//
	// Hit-testing
	//

	/** When the bubble is fully expanded and the mouse is inside it, hit-testing is done with {@link #shapeContains}. */
	public boolean contains(int x, int y) {
		// The shape test applies only when fully expanded (within 0.001 of 1) and after the
		// pointer was last seen inside the shape; otherwise the whole rectangle counts.
		if (Math.abs(percentage-1)<0.001 && gotInShape) {
			if (shape!=null) return shapeContains(x,y);	
			else return false;
		}
		return super.contains(x,y);
	}
	
	/** Returns <code>true</code> if this bubble contains point <code>(x,y)</code> (the point must be relative to this bubble). */
	private boolean shapeContains(int x, int y) {
		// The bottom 20*percentage pixels are excluded, roughly the arrow area, so clicks there do
		// not count as inside the bubble.
		if (x>0 && x<getWidth() && y>=0 && y<getHeight()-20*percentage) return true;
		else return false;
	}
	
	/** Sets the fill color of the bubble; the title gradient fades from this color to transparent. */
	public void setColor(Color color) {
		fillColor=color;
		// Same color with alpha 0, so the gradient fades from the fill color at GRADIENT_HEIGHT to
		// fully transparent at the top edge.
		transp=new Color(color.getRed(),color.getGreen(),color.getBlue(),0);
		gradient=new GradientPaint(0,GRADIENT_HEIGHT,fillColor,0,0,transp);
	}
	
	//
	// Handler for transparency and percentage timer
	//
	
	/** Paints the fully expanded, opaque bubble into an off-screen image.
	 * While the bubble is not fully expanded only this image is painted, scaled to the current size.
	 */
	private void takeSnapshot() {
		// Image type 3 is BufferedImage.TYPE_INT_ARGB, so the transparent areas around the bubble
		// keep their alpha.
		snapshot=GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(preferred.width, preferred.height, 3);
		float oldT=translucency,oldP=percentage;
		// Painting needs percentage 1 to take the full-bubble path of paintComponent; both values
		// are restored afterwards. Note that _setPercentage also moves and resizes the component.
		_setTranslucency(1);
		_setPercentage(1);
		Graphics2D g2=snapshot.createGraphics();
		paint(g2);
		g2.dispose();
		_setTranslucency(oldT);
		_setPercentage(oldP);
	}
	
	/** Shrinks the bubble gradually to its backup percentage and translucency.
	 * Nothing happens if the backup percentage is <code>Float.MAX_VALUE</code>.
	 **/
	public void shrink() {
		// Float.MAX_VALUE in backupPercentage disables shrinking entirely.
		if (backupPercentage==Float.MAX_VALUE) return;
		
		synchronized (animationTimer) {
			if (animationTimer.isRunning()) animationTimer.stop();			
			// Five equal steps from fully opaque down to the target; e.g. target 0.5 gives steps
			// of -0.1.
			alphaStep=(backupTranslucency-1)/5;
			percStep=(backupPercentage-1)/5;
			step=0;
			animationTimer.start();
		}
	}
	
	/** Brings the bubble to the front of its parent and expands it gradually to full size and full opaqueness. */
	public void expand() {
		synchronized(animationTimer) {
			if (animationTimer.isRunning()) animationTimer.stop();
			// Index 0 is topmost in AWT z-order, so re-adding at 0 brings the bubble to the front.
			// A parent is required here.
			if (getParent().getComponent(0)!=this) {
				Container parent=getParent();
				parent.add(this,0);
			}
			// Steps are measured from the current values, so expanding from a half-finished shrink
			// still ends at full size.
			alphaStep=(1-translucency)/5;
			percStep=(1-percentage)/5;
			step=0;
			animationTimer.start();
		}
	}
	
	/** Sets bubble's closing method as specified by one of: {@link #CLOSE_DISAPPEAR} and {@link #CLOSE_SHRINK}.
	 * Default operation is {@link #CLOSE_SHRINK}. When bubble is removed and {@link #CLOSE_DISAPPEAR} is set, the bubble is completely removed
	 * from its parent so a reference to it must be kept in order to allow re-opening it. */
	public void setCloseOperation(int co) {
		close=co;
	}
	public int getCloseOperation() {
		return close;
	}
	
	/** Toggles auto-closing according to argument */
	public void setAutoClose(boolean auto) {
		this.auto=auto;
	}
	public boolean getAutoClose() {
		return auto;
	}
	
	//
	// Other properties (redefined setBounds() mainly)
	//
	
	/** Besides setting the bounds for the bubble, it rebuilds the bubble's shape and places the close button (top-right)
	 * when the bubble is fully expanded. */
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// The shape and close button are only laid out at full size; smaller sizes paint a scaled
		// snapshot instead.
		if (percentage == 1) {
			constructShape();
			if (btnClose!=null) btnClose.setBounds(width-INSET-ICON_CLOSE.getIconWidth(),GRADIENT_HEIGHT,ICON_CLOSE.getIconWidth()+1,ICON_CLOSE.getIconHeight()+1);
		}
		else if (prevPercentage==1) {
			// collapse all child components
			int cc=getComponentCount();
			// Children are hidden only on the first shrink from full size, not on every animation
			// step.
			for (int i=0;i<cc;i++) getComponent(i).setBounds(0,0,0,0);
		}
		prevPercentage=percentage;
		// The arrow tip is recomputed from the new bounds; _setPercentage restores the previous
		// tip afterwards to avoid drift from rounding.
		arrowX=(int) Math.round(x+arrowXRelative*width);
		arrowY = y + height;
	}
	
	/** Sets the size (relative to the preferred size) the bubble shrinks to. Must be in [0,1]. */
	public void setPercentage(float p) {
		if (p<0 || p>1) throw new IllegalArgumentException("Percentage must be in [0,1]");
		backupPercentage=p;
		// backupBackupPercentage keeps the user's value.
		backupBackupPercentage=p;
		_setPercentage(p);
	}
	
	/** Resizes the bubble to the given percentage while keeping the arrow tip in place. */
	void _setPercentage(float p) {
		percentage=p;
		int width=Math.round(preferred.width*p);
		int height=Math.round(preferred.height*p);
		int carrowX=arrowX,carrowY=arrowY;
		// Keeps the tip fixed: e.g. preferred 200x100 at p=0.5 with tip (300,400) and relative 0.5
		// gives bounds (250,350,100,50).
		setBounds(Math.round(arrowX-arrowXRelative*width),arrowY-height,width,height);
		arrowX=carrowX;
		arrowY=carrowY;
	}
	
	public void setPreferredSize(Dimension dim) {
		preferred=dim;
		super.setPreferredSize(dim);
		// Re-places the bubble so the arrow tip stays put under the new size.
		setArrowLocation(arrowX,arrowY);
	}
	
	/** Sets the translucency the bubble shrinks to. Must be in [0,1]. */
	public void setTranslucency(float alpha) {
		if (alpha<0 || alpha>1) throw new IllegalArgumentException("Translucency must be in [0,1].");
		backupTranslucency=alpha;
		_setTranslucency(alpha);
	}
	
	void _setTranslucency(float alpha) {
		translucency=alpha;
	}
	
	/** Builds the outline of the bubble body and its arrow from the current size. */
	private void constructShape() {
		if (shape==null) shape=new GeneralPath();
		int width=getWidth();
		int height=getHeight();
		int arrow=Math.round(arrowXRelative*width);
		shape.reset();
		int arheight=ARROW_HEIGHT;
		// The outline starts below the title gradient, which paintBubble fills separately, and
		// ends in a 10-pixel-wide arrow at the bottom.
		shape.moveTo(0,GRADIENT_HEIGHT);
		shape.lineTo(width,GRADIENT_HEIGHT);
		shape.lineTo(width,height-INSET-arheight);
		shape.lineTo(width-INSET,height-arheight);
		shape.lineTo(arrow+5,height-arheight);
		shape.lineTo(arrow,height);
		shape.lineTo(arrow-5,height-arheight);
		shape.lineTo(INSET,height-arheight);
		shape.lineTo(0,height-INSET-arheight);
		shape.lineTo(0,GRADIENT_HEIGHT);
		shape.closePath();
	}
	
	/** Places the bubble so that the tip of its arrow is at <code>(x,y)</code>. */
	public void setArrowLocation(int x, int y) {
		arrowX=x;
		arrowY=y;
		// Bounds come from the preferred size scaled by the percentage, not from the current size.
		setBounds(Math.round(arrowX-arrowXRelative*preferred.width*percentage),
				Math.round(y-preferred.height*percentage),Math.round(preferred.width*percentage),
				Math.round(preferred.height*percentage));
	}
	public int getArrowLocationX() {
		return arrowX;
	}
	public int getArrowLocationY() {
		return arrowY;
	}
	
	/** Sets the relative horizontal position of the arrow. Must be in [0,1]. */
	public void setArrowXRelative(float x) {
		if (x<0 || x>1) throw new IllegalArgumentException("Argument must be in [0,1]");
		arrowXRelative=x;
		// The current width already includes the percentage, so the percentage is applied twice
		// here.
		setLocation(Math.round(arrowX-arrowXRelative*getWidth()*percentage),getY());
	}
	public float getArrowXRelative() {
		return arrowXRelative;
	}
	
	public URL getURL() {
		return url;
	}
	public void setURL(URL url) {
		this.url=url;
	}
	
	public void setCursor(Cursor cursor) {
		// Passing null returns to the automatic cursor chosen by getCursor().
		customCursor=cursor!=null;
		super.setCursor(cursor);
	}
	
	/** Returns the cursor set by the user, otherwise a hand cursor if a URL is set, otherwise the default cursor. */
	public Cursor getCursor() {
		if (customCursor) return super.getCursor();
		if (url!=null) return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		return Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	}
	
	//
	// Painting
	//
	
	public void paintComponent(Graphics g) {
		Graphics2D g2=(Graphics2D)g;
		// The snapshot is taken once, on the first paint below full size, and reused afterwards.
		if (snapshot==null && percentage!=1) takeSnapshot();
		if (percentage==1) {
			paintBubble(g2);
			Object oldTAA=g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setColor(Color.BLACK);
			g2.setFont(titleFont);
			// The title sits just below the gradient band, indented by INSET.
			g2.drawString(title,INSET,GRADIENT_HEIGHT+g2.getFontMetrics().getAscent());
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,oldTAA);
			paintInterior(g2);
		}
		else paintMinimizedInterior(g2);
	}
	
	/** Paints the contents of the fully expanded bubble. */
	protected abstract void paintInterior(Graphics2D g2);
	
	/** Paints the snapshot of the expanded bubble scaled to the current size. */
	protected void paintMinimizedInterior(Graphics2D g2) {
		// Speed-oriented hints for the scaled drawing during animation; the changed hints are put
		// back to their defaults afterwards.
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_SPEED);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_SPEED);
		g2.drawImage(snapshot,0,0,getWidth(),getHeight(),this);
		g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_DEFAULT);
		g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,RenderingHints.VALUE_COLOR_RENDER_DEFAULT);
	}
	
	/** Paints the title gradient, the filled bubble and the outline of its lower part and arrow. */
	protected void paintBubble(Graphics2D g2) {
		int width=getWidth();
		int height=getHeight();
		int arrowXPos=Math.round(arrowXRelative*width);
		Paint oldPaint=g2.getPaint();
		g2.setPaint(gradient);
		g2.fillRect(0,0,width,GRADIENT_HEIGHT);
		g2.setPaint(fillColor);
		g2.fill(shape);
		g2.setPaint(Color.BLACK);
		// Only the lower edges and the arrow are outlined; the top and sides are left without a
		// border.
		g2.drawLine(0,height-INSET-ARROW_HEIGHT,INSET,height-ARROW_HEIGHT);
		g2.drawLine(INSET,height-ARROW_HEIGHT,arrowXPos-5,height-ARROW_HEIGHT);
		g2.drawLine(arrowXPos-5,height-ARROW_HEIGHT,arrowXPos,height);
		g2.drawLine(arrowXPos,height,arrowXPos+5,height-ARROW_HEIGHT);
		g2.drawLine(arrowXPos+5,height-ARROW_HEIGHT,width-INSET,height-ARROW_HEIGHT);
		g2.drawLine(width-INSET,height-ARROW_HEIGHT,width,height-INSET-ARROW_HEIGHT);
		g2.setPaint(oldPaint);
	}
	
	private float alphaStep,percStep;
	private int step;
	private int close=CLOSE_DISAPPEAR;
	private boolean auto=true;
	
	/** Current size of the bubble relative to its preferred size, in [0,1]. */
	protected float percentage;
	private float prevPercentage=0;
	/** Values that are kept in order to use the shrink() operation */
	protected float backupPercentage,backupBackupPercentage;
	
	/** Size of the fully expanded bubble. */
	protected Dimension preferred;
	
	/** The relative location of the bubble's arrow-tip. This is a decimal number 
	 * calculated such that 1.0 indicates the rightmost border and 0.0 the leftmost. Default value is .5 */
	private float arrowXRelative;
	/** Location of the arrow-tip. */
	private int arrowX,arrowY;

	/** Title font. By default it is a 10pts bold Arial font. */
	protected int titleFontSize=10;
	/**
	 * titleFontSize is declared before this line and is already 10 when the font is created.
	 */
	protected Font titleFont=new Font("Arial",Font.BOLD,titleFontSize);
	/** Title of the bubble; usually set by a subclass' constructor. */
	protected String title;
	
	/** URL of the bubble. When set, clicking the bubble fires a <code>MapBoardActionEvent</code> carrying it. */
	protected URL url;
	
	/** Outline of the fully expanded bubble. */
	private GeneralPath shape;
	
	static final int INSET=5;
	
	/** Close button. */
	private JButton btnClose;
	
	//
	// Painting attributes
	// 

	protected Color fillColor=new Color(255,255,255);

	/** Read-only, set through {@link #setTranslucency(float)}. */
	protected float translucency;
	private float backupTranslucency;
	
	/** Stores whether the cursor has been set by the user. Flow:
	 * <pre>
	 * if (customCursor) paintedCursor=getCursor()
	 * else if (url!=null) paintedCursor=HAND_CURSOR
	 * else paintedCursor=DEFAULT_CURSOR
	 * </pre>
	 * see #setCursor(), #getCursor(). */
	private boolean customCursor;
	
	/** Fully transparent version of the fill color, used by the title gradient. */
	private Color transp=new Color(255,255,255,0);

	/** Snapshot of the expanded bubble: see {@link #takeSnapshot()} */
	private BufferedImage snapshot;
	
	// Colors for shading with opaqueness
	protected static final int GRADIENT_HEIGHT=16;
	/**
	 * Built from the default white; setColor() replaces it.
	 */
	private GradientPaint gradient=new GradientPaint(0,GRADIENT_HEIGHT,fillColor,0,0,transp);

	/** Whether the mouse was last moved inside the bubble's shape. */
	private boolean gotInShape;

	// Loading icons
	protected static final ImageIcon ICON_CLOSE=new ImageIcon(PresentationFrame.class.getResource("pf_close_button.gif"));
	protected static final ImageIcon ICON_CLOSE_PRESSED=new ImageIcon(PresentationFrame.class.getResource("pf_close_button_pressed.gif"));
	
	/** Height of the arrow of this bubble in pixels. */
	protected static final int ARROW_HEIGHT=25;
	
	/** A closing operation that removes the bubble from its parent. */
	public static final int CLOSE_DISAPPEAR=0;
	/** A closing operation that automatically shrinks the bubble when close is called */
	public static final int CLOSE_SHRINK=1;
	
	private Timer animationTimer=new Timer(30,new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Each value is clamped between its shrink target and 1, so a step never overshoots in
			// either direction.
			_setTranslucency(Math.max(Math.min(translucency+alphaStep,1),backupTranslucency));
			_setPercentage(Math.max(Math.min(percentage+percStep,1),backupPercentage));
			// After five ticks, about 150 ms at 30 ms each, the final value is set exactly to
			// remove float rounding error.
			if (++step==5) {
				// last step: cleanup for a stop()
				animationTimer.stop();
				// A positive step means expanding, so the bubble ends fully opaque at full size.
				if (percStep>0) {
					_setPercentage(1);
					_setTranslucency(1);
				}
				else _setPercentage(backupPercentage);
			}
		}
	});
	/** Layer this bubble belongs to. */
	public Layer layer;
	/** Feature this bubble is shown for. */
	public GeographicFeature geoFeature;
	
	public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/presentation/PresentationFrame.java,v 1.3 2007/10/12 11:29:25 devuser Exp $";
}
