/*
 * Shows a text information box and a small pointer indicator over an OpenGL view, both drawn as
 * textured quads in screen space. setText splits the text into lines, sizes and places the box,
 * and marks it dirty. drawBox then draws the lines with Java2D into an RGBA image, uploads it as a
 * texture and draws it. handleEvent lets the user drag the box, moves the pointer with the mouse,
 * and clears the text when the mouse leaves the view, calling terrain.stateDirty() to ask for a
 * redraw. init must run with a live GL context first: until it sets the camera, handleEvent and
 * setText do nothing.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.viewer3d.Camera;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;
import java.util.StringTokenizer;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class InfoBox {

	/**
	 * Null until init runs; every method that needs the view size checks it first.
	 */
	private Camera camera;
	/**
	 * The last text accepted by setText; a repeat of the same text is skipped, so the box is not
	 * laid out and re-rendered again.
	 */
	private String lastText=null;
    private Rectangle bounds = new Rectangle();
    /**
     * The text split on newlines; its count and widths drive getPreferredSize and produceTexture.
     */
    private String[] lines = new String[0];
    boolean visible = true;
    boolean dragging = false;
    /**
     * Where the mouse grabbed the box, relative to its top-left corner, so that dragging keeps
     * that point under the cursor instead of jumping.
     */
    private int dragOffsetX,  dragOffsetY;
    /**
     * Texture names from glGenTextures in init; zero until then.
     */
    private int boxTexture,  indicatorTexture;
    /**
     * Used only for its font metrics, so the box can be measured before any GL or Graphics2D is
     * ready.
     */
    private JLabel measureLabel = new JLabel(stringTable[1]);
    /**
     * Screen position of the pointer indicator; (-100, -100) parks it outside the view so it is
     * not seen.
     */
    Point position = new Point();
    /**
     * Size of the uploaded box texture, which can be larger than the box image; drawBox uses it
     * for the quad size.
     */
    private int textureWidth = 0,  textureHeight = 0;
    private Terrain terrain;
    /**
     * Set when the lines change; drawBox rebuilds the texture on the next frame and then clears
     * it.
     */
    private boolean textureDirty = false;
    /**
     * Edge pinning flags; by default the box sits at the bottom-left corner.
     */
    private boolean snapTop,  snapBottom = true,  snapLeft = true,  snapRight;
    /**
     * Four 8-bit channels with alpha, not premultiplied, held in bytes, so the raster bytes come
     * out as R, G, B, A and can go straight to glTexImage2D as GL_RGBA / GL_UNSIGNED_BYTE.
     */
    private ComponentColorModel colorModel = new ComponentColorModel(
            ColorSpace.getInstance(ColorSpace.CS_sRGB),
            new int[]{8, 8, 8, 8}, true, false, ComponentColorModel.TRANSLUCENT, DataBuffer.TYPE_BYTE);

    public InfoBox(Terrain terrain) {
        this.terrain = terrain;
    }

    /**
     * Returns true when the event was used by the box, so the caller can keep it from other
     * handlers such as camera control.
     */
    boolean handleEvent(InputEvent e) {
        if (this.camera == null)
            return false;
        boolean consumed = false;
        if (e instanceof MouseEvent) {
            int x = this.getBounds().x;
            int y = this.getBounds().y;
            MouseEvent me = (MouseEvent) e;
            int screenX = me.getX();
            int screenY = me.getY();
            switch (me.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    // A press starts a drag only inside the box; a press elsewhere is left
                    // unconsumed.
                    if (this.getBounds().contains(screenX, screenY)) {
                        this.dragging = true;
                        this.dragOffsetX = screenX - x;
                        this.dragOffsetY = screenY - y;
                        consumed = true;
                    }
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    this.dragging = false;
                    // A release outside the view, e.g. at (820, 300) in an 800x600 view, clears
                    // the text as well as ending the drag.
                    if (!new Rectangle(0, 0, this.camera.getViewWidth(), this.camera.getViewHeight()).contains(screenX, screenY)) {
                        this.setText("");
                        this.terrain.stateDirty();
                    }
                    consumed = true;
                    break;
                case MouseEvent.MOUSE_DRAGGED:
                    if (!new Rectangle(
                            0, 0, this.camera.getViewWidth(), this.camera.getViewHeight()).contains(screenX, screenY)) {
                        this.setText("");
                        this.position.setLocation(-100, -100);
                    }
                    if (this.dragging) {
                        // setBoundsFree clears the snap flags, so a dragged box comes away from
                        // its edge; it snaps again only if dropped touching an edge.
                        this.setBoundsFree(new Rectangle(screenX - this.dragOffsetX,
                                screenY - this.dragOffsetY,
                                this.bounds.width, this.bounds.height));
                        this.terrain.stateDirty();
                        consumed = true;
                        break;
                    } else if (this.getBounds().contains(screenX, screenY)) {
                        consumed = true;
                    } else {
                        // Outside the box the pointer follows the mouse and the event is not
                        // consumed, so the view can still react to it.
                        this.position.setLocation(me.getX(), me.getY());
                        consumed = false;
                        break;
                    }
                    // Reached only when the mouse is over the box and no drag is active: the
                    // pointer is hidden while over the box.
                    this.position.setLocation(-100, -100);
                    consumed = true;
                    break;
                case MouseEvent.MOUSE_MOVED:
                    if (this.camera==null){
                        consumed = false;
                        break;  
                    }
                    if (!new Rectangle(
                            0, 0, this.camera.getViewWidth(), this.camera.getViewHeight()).contains(screenX, screenY)) {
                        this.setText("");
                        this.position.setLocation(-100, -100);
                        this.terrain.stateDirty();
                        consumed = true;
                        break;
                    } else if (this.getBounds().contains(screenX, screenY)) {
                        consumed = true;
                    } else {
                        this.position.setLocation(me.getX(), me.getY());
                        this.terrain.stateDirty();
                        consumed = false;
                        break;
                    }
                    // As in the drag case, this is reached only when the mouse is over the box,
                    // which hides the pointer.
                    this.position.setLocation(-100, -100);
                    this.terrain.stateDirty();
                    consumed = true;
                    break;
                case MouseEvent.MOUSE_EXITED:
                    // During a drag the box keeps its text when the mouse leaves the component.
                    if (!this.dragging) {
                        this.setText("");
                        this.position.setLocation(-100, -100);
                        this.terrain.stateDirty();
                    }
                    break;
            }
        }
        return consumed;
    }

    /**
     * Initializes textures.
     */
    public void init(Camera camera, GL gl) {
        // Stores the camera first, since setText returns at once while the camera is null.
        this.camera = camera;
        int[] t = new int[2];
        gl.glGenTextures(2, t, 0);
        this.boxTexture = t[0];
        this.indicatorTexture = t[1];
        this.initializeIndicator(gl);
        // lastText starts null, so this empty text is accepted and leaves zero lines.
        this.setText("");
        // Forces the first drawBox to build the box texture.
        this.textureDirty = true;
    }


    /**
     * Information box preferred size, taking text into account.
     */
    public Dimension getPreferredSize() {
        // Measured with the label's font, while produceTexture draws with a separately built
        // 11-point font, so both must be kept in step.
        FontMetrics fm = measureLabel.getFontMetrics(measureLabel.getFont());
        // The padding is 3.2 times a measured string width. Height is one padding plus one font
        // height per line. Width is the widest line, at least one padding, plus one more padding.
        // For example, with a padding of 10, a font height of 14 and two lines whose widest is
        // 120, the result is 130 x 38.
        int height = (int) (3.2f * fm.stringWidth(""));
        if (this.lines.length > 0)
            height += this.lines.length * fm.getHeight();
        int width = (int) (3.2f * fm.stringWidth(""));
        if (this.lines.length > 0) {
            for (int i = 0; i < this.lines.length; i++) {
                width = Math.max(width, fm.stringWidth(this.lines[i]));
            }
            width = (int) (width + 3.2f * fm.stringWidth(""));
        }
        return new Dimension(width, height);
    }

    public void initializeIndicator(GL gl) {
        // A fixed 32x32 RGBA canvas; the 19x19 arrow icon takes its top-left corner and the rest
        // stays fully transparent, because new raster bytes are zero.
        WritableRaster r = Raster.createInterleavedRaster(
                DataBuffer.TYPE_BYTE, 32, 32, 4, null);
        BufferedImage image =
                new BufferedImage(colorModel, r, false, null);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The arrows are composited at 85% opacity, so the indicator is slightly see-through.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.85f));
        g.drawImage(this.createArrowIcon(), 0, 0, null);
        // getData returns a copy of the image data, so these bytes can be uploaded after the
        // Graphics2D is finished with them.
        DataBuffer buffer = image.getData().getDataBuffer();
        byte[] bytes = ((DataBufferByte) buffer).getData();
        // Create texture
        gl.glShadeModel(GL.GL_FLAT);
        gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
        gl.glBindTexture(GL.GL_TEXTURE_2D, this.indicatorTexture);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
        // Nearest filtering with clamped edges; drawPointer draws the texture at its own 32-pixel
        // size, so texels map one-to-one to pixels.
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
        gl.glTexImage2D(
                GL.GL_TEXTURE_2D,
                0,
                4,
                32,
                32,
                0,
                GL.GL_RGBA,
                GL.GL_UNSIGNED_BYTE,
                ByteBuffer.wrap(bytes));
        gl.glBindTexture(GL.GL_TEXTURE_2D, this.indicatorTexture);
        g.dispose();
    }

    /**
     * Renders the current lines into an image of the preferred size, copies it into a larger
     * transparent image of the computed texture size, and uploads that to boxTexture. It is called
     * from drawBox only while textureDirty is set.
     */
    public void produceTexture(GL gl) {
        Dimension preferredSize = this.getPreferredSize();
        int w = preferredSize.width;
        int h = preferredSize.height;
        WritableRaster r = Raster.createInterleavedRaster(
                DataBuffer.TYPE_BYTE, w, h, 4, null);
        BufferedImage image =
                new BufferedImage(colorModel, r, false, null);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
        int arc = 20;
        // Create box shape.
        Insets insets = new Insets(0, 0, 0, 0);
        // The insets are all zero, so the shape fills the whole image.
        int ww = w - (insets.left + insets.right);
        int hh = h - (insets.top + insets.bottom);
        Color bg = UIManager.getColor(stringTable[0]);
        // A filled rounded rectangle with a two-pixel lighter outer rim and a darker rim three
        // pixels in gives a raised bevel look.
        Color bg1 = bg.brighter();
        Color bg2 = bg.darker();
        g.setColor(bg);
        g.fillRoundRect(insets.left, insets.top, ww, hh, arc, arc);
        g.setColor(bg1);
        g.drawRoundRect(insets.left, insets.top, ww - 1, hh - 1, arc, arc);
        g.drawRoundRect(insets.left + 1, insets.top + 1, ww - 3, hh - 3, arc, arc);
        g.setColor(bg2);
        g.drawRoundRect(insets.left + 3, insets.top + 3, ww - 7, hh - 7, arc, arc);
        g.setColor(Color.black);
        FontMetrics fm = g.getFontMetrics();
        g.setFont(new Font(stringTable[2], Font.PLAIN, 11));
        int fontHeight = fm.getHeight();
        int fontDescent = fm.getDescent();
        g.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING,
                            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int index;
		for (index = 0; index < this.lines.length; index++) {
			// A line with the marker prefix switches the font to bold, and that font stays in
			// effect for the lines that follow.
			if (this.lines[index].startsWith(stringTable[3])) {
				g.setFont(g.getFont().deriveFont(Font.BOLD));
			}
			// Baselines are centred on the image. For n lines, line i sits at h/2 - fontHeight *
			// (n/2 - 1 - i) - descent. With n = 2, h = 40, fontHeight 14 and descent 3, this gives
			// 17 and 31.
			g.drawString(this.lines[index],
					insets.left + 1.6f * fm.stringWidth(""),
					h / 2.0f - fontHeight * (this.lines.length / 2.0f - 1 - index) - fontDescent);
		}
 		// Create a texture        
        this.textureWidth = MathUtils.power2((int) Math.ceil(MathUtils.log2(w)));
        this.textureHeight = MathUtils.power2((int) Math.ceil(MathUtils.log2(h)));
        r = Raster.createInterleavedRaster(
                DataBuffer.TYPE_BYTE, this.textureWidth, this.textureHeight, 4, null);
        BufferedImage newImage =
                new BufferedImage(colorModel, r, false, null);
        Graphics2D g2D = newImage.createGraphics();
        g2D.drawImage(image, null, 0, 0);
        g2D.dispose();
       	gl.glShadeModel(GL.GL_FLAT);
       	gl.glPixelStorei(GL.GL_PACK_ALIGNMENT, 1);
       	gl.glBindTexture(GL.GL_TEXTURE_2D, this.boxTexture);
       	gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
       	gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
       	gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
       	gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_NEAREST);
       	gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_NEAREST);
       	gl.glTexImage2D(
       			GL.GL_TEXTURE_2D,
       			0,
       			4,
       			textureWidth,
       			textureHeight,
       			0,
       			GL.GL_RGBA,
       			GL.GL_UNSIGNED_BYTE,
       			ByteBuffer.wrap(((DataBufferByte)newImage.getData().getDataBuffer()).getData()));
       	gl.glBindTexture(GL.GL_TEXTURE_2D, this.boxTexture);
       	g.dispose();
    }

    /**
     * Builds a 19x19 translucent icon of four small triangles, one at each corner, each tip
     * pointing toward the centre. Each is outlined in a darker shade of the UI colour and filled
     * with the colour itself.
     */
    private BufferedImage createArrowIcon() {
        BufferedImage iconImage =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().
                getDefaultConfiguration().createCompatibleImage(19, 19, Transparency.TRANSLUCENT);
        Graphics2D canvas = iconImage.createGraphics();
        Color arrowOutline = UIManager.getColor(
                stringTable[0]).darker();
        Color arrowFill = UIManager.getColor(
                stringTable[0]);
        canvas.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        GeneralPath arrow = new GeneralPath();
        // Upper left arrow.
        arrow.moveTo(0.0f, 3.0f);
        arrow.lineTo(3.0f, 0.0f);
        arrow.lineTo(8.0f, 8.0f);
        arrow.closePath();
        canvas.setColor(arrowOutline);
        canvas.draw(arrow);
        canvas.setColor(arrowFill);
        canvas.fill(arrow);
        arrow.reset();
        // Bottom left arrow.
        arrow.moveTo(0.0f, 15.0f);
        arrow.lineTo(3.0f, 18.0f);
        arrow.lineTo(8.0f, 10.0f);
        arrow.closePath();
        canvas.setColor(arrowOutline);
        canvas.draw(arrow);
        canvas.setColor(arrowFill);
        canvas.fill(arrow);
        arrow.reset();
        // Upper right arrow.
        arrow.moveTo(18.0f, 3.0f);
        arrow.lineTo(15.0f, 0.0f);
        arrow.lineTo(10.0f, 8.0f);
        arrow.closePath();
        canvas.setColor(arrowOutline);
        canvas.draw(arrow);
        canvas.setColor(arrowFill);
        canvas.fill(arrow);
        arrow.reset();
        // Bottom right arrow.
        arrow.moveTo(18.0f, 15.0f);
        arrow.lineTo(15.0f, 18.0f);
        arrow.lineTo(10.0f, 10.0f);
        arrow.closePath();
        canvas.setColor(arrowOutline);
        canvas.draw(arrow);
        canvas.setColor(arrowFill);
        canvas.fill(arrow);
        arrow.reset();
        canvas.dispose();
        return iconImage;
    }

    /**
     * Sets no projection itself; it relies on a pixel-unit orthographic projection with y upward,
     * such as the one drawBox loads.
     */
    void drawPointer(Camera camera, GL gl) {
        // Enable 2D mode and set material and texture.
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPolygonMode(GL.GL_FRONT, GL.GL_FILL);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, this.indicatorTexture);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        int top = camera.getViewHeight();
        // Screen y grows downwards, OpenGL y grows upwards: flip around the view height.
        gl.glBegin(GL.GL_TRIANGLE_STRIP);
        gl.glTexCoord2f(0, 0);
        // The 32x32 quad spans x - 14 to x + 18 and from 4 pixels above the screen point to 28
        // below it. Texture row 0, the image top, maps to the top edge.
        gl.glVertex2f(position.x - 14, top - position.y + 4);
        gl.glTexCoord2f(0, 1);
        gl.glVertex2f(position.x - 14, top - position.y - 28);
        gl.glTexCoord2f(1, 0);
        gl.glVertex2f(position.x + 18, top - position.y + 4);
        gl.glTexCoord2f(1, 1);
        gl.glVertex2f(position.x + 18, top - position.y - 28);
        gl.glEnd();
        gl.glDisable(GL.GL_BLEND);
        gl.glEnable(GL.GL_DEPTH_TEST);
        gl.glDisable(GL.GL_TEXTURE_2D);
    }


    /**
     * Replaces the projection and modelview matrices with a 2D pixel mapping and does not restore
     * them, so the 3D scene must be drawn before this.
     */
    void drawBox(Camera camera, GL gl, GLU glu) {
        // Rebuilding here, inside the GL draw, ensures the texture upload runs with a current
        // context, whatever thread changed the text.
        if (textureDirty) {
            this.produceTexture(gl);
            this.textureDirty = false;
        }
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        // Set an orthographic projection (0, width) (0, height)
        glu.gluOrtho2D(0, camera.getViewWidth(), 0, camera.getViewHeight());
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glLoadIdentity();
        gl.glDisable(GL.GL_DEPTH_TEST);
        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glPolygonMode(GL.GL_FRONT, GL.GL_FILL);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, this.boxTexture);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
        // Draw box. Adjust to y = 0 is bottom of window as opposed to top.
        int top = camera.getViewHeight();
        // The bounds hold a screen y with the top at 0; the vertices use top - y to convert to GL
        // coordinates with the bottom at 0.
        float y = (float) this.bounds.y;
        gl.glBegin(GL.GL_TRIANGLE_STRIP);
        gl.glTexCoord2f(0, 0);
        gl.glVertex3f((float) this.bounds.x, (float) (top - y), 0.0f);
        gl.glTexCoord2f(0, 1);
        gl.glVertex3f((float) this.bounds.x,
            (float) (top - y - this.textureHeight),
            0.0f);
        gl.glTexCoord2f(1, 0);
        // The quad uses the texture size, not the bounds size, so the image keeps one texel per
        // pixel. The transparent padding extends past the bounds to the right and below.
        gl.glVertex3f((float) (this.bounds.x + this.textureWidth),
            (float) (top - y),
            0.0f);
        gl.glTexCoord2f(1, 1);
        gl.glVertex3f((float) (this.bounds.x + this.textureWidth),
            (float) (top - y - this.textureHeight),
            0.0f);
        gl.glEnd();
        gl.glDisable(GL.GL_BLEND);
        gl.glEnable(GL.GL_DEPTH_TEST);
        gl.glDisable(GL.GL_TEXTURE_2D);
    }


    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean show) {
        this.visible = show;
        // While hiding, setText returns early because visible is already false, so the lines stay.
        // Showing again clears them, unless the last text was already empty.
        this.setText("");
    }

    /**
     * Returns the live rectangle, not a copy; changes to it move the box.
     */
    public Rectangle getBounds() {
        return this.bounds;
    }


    /**
     * Side flags indicate snapping to an edge.
     */
    public void setBounds (Rectangle bounds,
                           boolean snapTop, boolean snapBottom,
                           boolean snapLeft, boolean snapRight) {
        this.snapTop = snapTop;
        this.snapBottom = snapBottom;
        this.snapLeft = snapLeft;
        this.snapRight = snapRight;
        this.bounds = bounds;
        if (this.camera != null) {
            if (bounds.x <= 0 && !this.snapRight) {
                this.snapLeft = true;
            }
            if (bounds.x + bounds.width >= this.camera.getViewWidth() &&
                    ! this.snapLeft)
                this.snapRight = true;
            if (bounds.y + bounds.height >= this.camera.getViewHeight() &&
                    ! this.snapTop)
                this.snapBottom = true;
            if (bounds.y <= 0 && ! this.snapBottom)
                this.snapTop = true;  
            if (this.snapTop) {
                bounds.setLocation(bounds.x, 0);
            }
            if (this.snapBottom)
                bounds.setLocation(
                        bounds.x, this.camera.getViewHeight() - bounds.height);
            if (this.snapLeft)
                bounds.setLocation(0, bounds.y);
            if (this.snapRight)
                bounds.setLocation(
                        this.camera.getViewWidth() - bounds.width, bounds.y);
            this.bounds = bounds;
        }
    }

    /**
     * Clears all snap flags, so only edges the rectangle touches are snapped again.
     */
    void setBoundsFree(Rectangle rectangle) {
        this.setBounds (rectangle, false, false, false, false);
    }

    /**
     * Sets the displayed text and resizes the box to fit it.
     */
    void setText(String text) {
        // Ignored before init and while hidden, so the text cannot change then.
        if (this.camera == null)
            return;
        if (!this.isVisible())
            return;
        if (text == null || text.trim().equals(this.lastText))
            return;
        this.lastText = text;
        // StringTokenizer skips empty tokens, so blank lines and leading or trailing newlines
        // produce no line.
        StringTokenizer st = new StringTokenizer(text, "\n", false);
        this.lines = new String[st.countTokens()];
        for (int i = 0; i < this.lines.length; i++)
            this.lines[i] = st.nextToken();
        this.textureDirty = true;
        Dimension preferredSize = this.getPreferredSize();
        int x = this.bounds.x;
        int y = this.bounds.y;
        // Pulls the box back inside the view when the new size would overflow. With x = 700, width
        // 130 and an 800-pixel view, x becomes 670.
        if (x + preferredSize.width > this.camera.getViewWidth())
            x = - preferredSize.width +  this.camera.getViewWidth();
        if (y + preferredSize.height > this.camera.getViewHeight())
            y = - preferredSize.height +  this.camera.getViewHeight();
        // Passes on the current snap flags so that a pinned box stays pinned as its size changes.
        this.setBounds(new Rectangle(x, y, preferredSize.width, preferredSize.height),
                this.snapTop, this.snapBottom, this.snapLeft, this.snapRight);
    }

    /**
     * Decodes the value from getSnapFlags: 16 is left, 8 right, 4 bottom, 2 top; 1 is ignored.
     * Zero clears every flag; any other value only sets flags and never clears one. Example: 20
     * sets left, leaves 4, then sets bottom.
     */
    void setSnapFlags(int snap) {
        if (snap == 0) {
            this.snapBottom = false;
            this.snapTop = false;
            this.snapRight = false;
            this.snapLeft = false;
            return;
        }
        if (snap / 16 > 0) {
            this.snapLeft = true;
            snap %= 16;
        }
        if (snap / 8 > 0) {
            this.snapRight = true;
            snap %= 8;
        }
        if (snap / 4 > 0) {
            this.snapBottom = true;
            snap %= 4;
        }
        if (snap / 2 > 0) {
            this.snapTop = true;
        }
    }

    /**
     * The inverse of setSnapFlags, e.g. bottom plus left gives 4 + 16 = 20.
     */
    int getSnapFlags() {
        return 2 * (this.snapTop ? 1 : 0) +
                4 * (this.snapBottom ? 1 : 0) +
                8 * (this.snapRight ? 1 : 0) +
                16 * (this.snapLeft ? 1 : 0);
    }
 

	  /**
	   * Read by index: 0 is a UIManager colour key for the box and arrows, 1 the measuring label's
	   * text, 2 the font family, 3 the prefix that turns on bold. It is filled in the static
	   * block, which runs before any instance field uses it.
	   */
	  private static String[] stringTable;

	  /* Decodes the string table. */
	  static {
	    // Each entry is built by XOR-ing the literal's characters with a key that repeats every
	    // five characters, and is then interned.
	    String[] strings = new String[4];
	    char[] chars;

	    chars = "".toCharArray();
	    for (int i = 0, j = chars.length; i < j; i++) {
	      switch (i % 5) {
	      case 0:    chars[i] ^= 13;   break;
	      case 1:    chars[i] ^= 109;   break;
	      case 2:    chars[i] ^= 50;   break;
	      case 3:    chars[i] ^= 103;  break;
	      default:   chars[i] ^= 73;   break;
	      }
	    }
	    strings[0] = new String(chars).intern();

	    chars = "".toCharArray();
	    for (int i = 0, j = chars.length; i < j; i++) {
	      switch (i % 5) {
	      case 0:    chars[i] ^= 13;   break;
	      case 1:    chars[i] ^= 109;   break;
	      case 2:    chars[i] ^= 50;   break;
	      case 3:    chars[i] ^= 103;  break;
	      default:   chars[i] ^= 73;   break;
	      }
	    }
	    strings[1] = new String(chars).intern();

	    chars = "".toCharArray();
	    for (int i = 0, j = chars.length; i < j; i++) {
	      switch (i % 5) {
	      case 0:    chars[i] ^= 13;   break;
	      case 1:    chars[i] ^= 109;   break;
	      case 2:    chars[i] ^= 50;   break;
	      case 3:    chars[i] ^= 103;  break;
	      default:   chars[i] ^= 73;   break;
	      }
	    }
	    strings[2] = new String(chars).intern();

	    chars = "".toCharArray();
	    for (int i = 0, j = chars.length; i < j; i++) {
	      switch (i % 5) {
	      case 0:    chars[i] ^= 13;   break;
	      case 1:    chars[i] ^= 109;   break;
	      case 2:    chars[i] ^= 50;   break;
	      case 3:    chars[i] ^= 103;  break;
	      default:   chars[i] ^= 73;   break;
	      }
	    }
	    strings[3] = new String(chars).intern();

	    stringTable = strings;
	  }
	
}
