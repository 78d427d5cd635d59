/*
 * An AWT OpenGL canvas that is its own GL event listener and draws a 3D scene with a 2D overlay on
 * top. Each frame, display clears the buffers and calls the render3DScene hook. When the
 * Foreground2D is marked dirty, it lets render2DForeground paint into that image. It then draws
 * the image's texture on a quad and re-uploads the texture. Subclasses override the empty hooks
 * and call repaintForeground to ask for a fresh overlay.
 */
package gr.cydetro.viewer3d;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;

public class CompositeGLCanvas extends GLCanvas implements
		GLEventListener
{
	private static final GLU glu = new GLU();
	
	private Foreground2D foreground;

	
	@Override
	public void init(GLAutoDrawable drawable)
		{
		GL gl = drawable.getGL();
		
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glClearColor(0.5F,0.5F,0.5F,0.5F);
		
		init3DResources(gl, glu);
	}

	@Override
	public void display(GLAutoDrawable drawable)
		{
		GL gl = drawable.getGL();
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		render3DScene(gl, glu);
		
		// The overlay is repainted only while flagged dirty; updateTexture below clears the flag,
		// so the drawing and its upload happen in the same frame.
		if(foreground.isDirty()) {
			render2DForeground(gl, foreground.getGraphics2D());
		}
		
		drawForegroundQuad(gl);
		
		foreground.updateTexture();
		
	}

	@Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int w, int h)
		{
		GL gl = drawable.getGL();
		gl.glViewport(0,0,w,h);

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		glu.gluPerspective(45.0, (double)w/h, 1, 400);

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void displayChanged(GLAutoDrawable arg0, boolean arg1, boolean arg2)
		{
	}
	
	private void drawForegroundQuad(GL gl)
		{
		float z = -1.0f;
		foreground.getForegroundTexture().enable();
		foreground.getForegroundTexture().bind();
		
		gl.glColor3f(1f,1f,1f);
		// The translation multiplies onto whatever modelview render3DScene left, so the quad ends
		// up at z 8.9 in that frame.
		gl.glTranslatef(0,0.8f,9.9f);
		gl.glBegin(GL.GL_QUADS);
		// Texture row t=0 is the image's top row, so it is mapped to the upper vertices to keep
		// the overlay upright.
		gl.glTexCoord2f(0f,1f); gl.glVertex3f(-0.5f,-0.5f, z);
		gl.glTexCoord2f(0f,0f); gl.glVertex3f(-0.5f,0.5f, z);
		gl.glTexCoord2f(1f,0f); gl.glVertex3f(0.5f,0.5f, z);
		gl.glTexCoord2f(1f,1f); gl.glVertex3f(0.5f,-0.5f, z);
		gl.glEnd();

		foreground.getForegroundTexture().disable();
	}
	
	
	
	protected void init3DResources(GL gl, GLU glu) {
		
	}
	
	protected void render3DScene(GL gl, GLU glu) {}
	
	protected void render2DForeground(GL gl, Graphics2D g) {
		//nothing to do
	}
	
	protected void repaintForeground() {
		// The next display call then repaints the overlay through render2DForeground and
		// re-uploads it.
		foreground.setDirty();
	}
	
	protected BufferedImage getForegroundImage() {
		return foreground.getForegroundImage();
	}

}
