/*
 * Renders into an offscreen GL drawable every texture the terrain's texture manager returns for
 * the current region, then copies a 256 by 256 block of the framebuffer into the texture named by
 * textureId. Callers set the region, filter and target id, then call renderSynchronous, which runs
 * display. Region and texture coordinates are both divided by the region's width, so they share
 * one normalized space.
 */
package gr.cydetro.earthmodel;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

public class OffscreenRenderer implements GLEventListener {
	private GL gl;
	private GLU glu = new GLU();
	Object textureFilter;
	int textureId;
	Rectangle2D region;
	int selectedTexture = -1;
	private Terrain terrain;
	private boolean initialized = false;

	ArrayList renderedTextures = new ArrayList();

	public OffscreenRenderer(Terrain terrain) {
		this.terrain = terrain;
	}

	public void init(GLAutoDrawable drawable) {
		gl = drawable.getGL();

		// Byte alignment lets rows of any width be unpacked; clamp-to-edge and linear filtering
		// apply to the GL_TEXTURE_2D target.
		gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
		gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
	}

	public void display(GLAutoDrawable drawable) {
		gl = drawable.getGL();
		if (!initialized) {
			init(drawable);
			initialized = true;
		}
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Flips y before the ortho projection; red is left wherever no texture is drawn.
		gl.glScaled(1,-1,1);
		gl.glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT);

		// With no region the frame is only cleared and nothing is copied into the target texture.
		if (region==null) return;

		double w = region.getMaxX()-region.getMinX();
		if (region!=null) {
			gl.glOrtho(region.getMinX()/w, (region.getMaxX())/w, region.getMinY()/w, (region.getMaxY())/w, -1000, 1000);
		} else
			glu.gluOrtho2D(0, 128, 0, 128);

		//draw texture
		Rectangle2D r = this.region.getBounds2D();
		// The query area is the region shrunk by 10 percent per side; a 100 wide region starting
		// at 0 spans 10 to 90.
		Area a = new Area(new Rectangle2D.Double(r.getMinX()+r.getWidth()*0.1, r.getMinY()+r.getHeight()*0.1,
				r.getWidth()*0.8, r.getHeight()*0.8));

		ArrayList textures = terrain.textureManager.getTexturesForArea(a, textureFilter);
		gl.glEnable(GL.GL_TEXTURE_2D);

		if(textures.size() == 0)
			System.out.println(logMessage);

		// Drawn from last to first, so the first texture in the list ends up on top where textures
		// overlap.
		for (int i=textures.size()-1; i>=0;) {
			SpatialTexture t = (SpatialTexture) textures.get(i);
			gl.glBindTexture(GL.GL_TEXTURE_2D, t.textureId);
			gl.glBegin(GL.GL_QUAD_STRIP);
				gl.glTexCoord2d(0,1); gl.glVertex3d(t.bounds.getMinX()/w, t.bounds.getMinY()/w, 0);
				gl.glTexCoord2d(0,0); gl.glVertex3d(t.bounds.getMinX()/w, t.bounds.getMaxY()/w, 0);
				gl.glTexCoord2d(1,1); gl.glVertex3d(t.bounds.getMaxX()/w, t.bounds.getMinY()/w, 0);
				gl.glTexCoord2d(1,0); gl.glVertex3d(t.bounds.getMaxX()/w, t.bounds.getMaxY()/w, 0);
			gl.glEnd();
			i--;
		}
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
		// Copies the lower-left 256 by 256 pixels into the bound target texture at offset 0,0,
		// even when no texture was drawn.
		gl.glCopyTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, 0, 0, 256, 256);
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
		int height) {
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {

	}

	public void renderSynchronous(GLAutoDrawable drawable) {
		display(drawable);
	}

	public void renderAsynchronous() {
	}

	public void setTextureIDToRenderAt(int id) {
		textureId = id;
	}

	private static final String logMessage;
	static {
		char[ ] buffer = "".toCharArray();
		for (int i=0,b=buffer.length; i<b; i++) {
			int key;
			switch(i%5) {
				case 0/*000*/: key=74; break;
				case 1/*001*/: key=8; break;
				case 2/*010*/: key=112; break;
				case 3/*011*/: key=44; break;
				default/*1xx*/: key=45; break;
			}
			buffer[i] ^= key;
		}
		logMessage = new String(buffer).intern();
	}

	void setTextureFilter(Object textureFilter) {
		this.textureFilter = textureFilter;
	}

}
