package gr.cydetro.viewer3d;

import com.sun.opengl.util.GLUT;

import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;

import java.awt.GraphicsEnvironment;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.media.opengl.GL;

/**
 * Class that represents the compass of the viewer.
 */
public class HeadUpDisplay {
	private final static Vec3f white = new Vec3f(1f, 1f, 1f);

	private static String[] labels = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	private final static NumberFormat formatter =
		new DecimalFormat(labels[6]);
		
	private int width, height;
	
	private GLUT glut = new GLUT();
	private GL gl;
	
	/**
	 * Restores a string stored with a repeating five-value XOR key.
	 * 
	 * @param encoded the stored characters.
	 * @return the restored, interned string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 2;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	private void setColor(GL gl, Vec3f color) {
		gl.glColor3f(color.x(), color.y(), color.z());
	}
	
	public void draw(GLHandle handle, Camera camera, float fps) {
		this.gl = handle.getGL();
		
		// We have to switch into the orthographics projection matrix
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrtho(0, width, 0, height, -10000, 10000);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glDisable(GL.GL_DEPTH_TEST);
		this.setColor(gl, white);
		
		// Draw sphere
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();

		gl.glLoadIdentity();
		gl.glDisable(GL.GL_TEXTURE_2D);
		
		// Rotate the view
		gl.glTranslated(100, 100, 0);
		
		double pitch = camera.getPitchAngle();
		double heading = camera.getYawAngle();
		double roll = camera.getRollAngle();

		gl.glRotated(MathUtils.rad2dec(pitch), 1f, 0f, 0f);
		gl.glRotated(MathUtils.rad2dec(heading), 0f, 1f, 0f);

		gl.glEnable(GL.GL_DEPTH_TEST);

		gl.glClipPlane(GL.GL_CLIP_PLANE0, new double[]{0, 1, 0, 0}, 0);
        gl.glEnable(GL.GL_CLIP_PLANE0);
        
        gl.glColor3f(0.2078431372549019607843f,0.58039215686274509804f,0.882352941176470588235f);
        glut.glutSolidSphere(100, 30, 30);
        
        gl.glDisable(GL.GL_CLIP_PLANE0);
        
        gl.glClipPlane(GL.GL_CLIP_PLANE0, new double[]{0, -1, 0, 0}, 0);
        gl.glEnable(GL.GL_CLIP_PLANE0);
        
        gl.glColor3f(0.73333335f, 0.48235294f, 0.25882354f);
        glut.glutSolidSphere(100, 30, 30);
        
        gl.glDisable(GL.GL_CLIP_PLANE0);
        
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glPopMatrix();
		
		float angle;
		float scale = 0.15f;
		float degreesToRadians = 0.01745328f;
		
		int maxDimension = Math.max(width, height);
		
		gl.glBegin(GL.GL_LINE_LOOP);
		for (int i = 0; i < 360; i++) {
			angle = (float)(i * degreesToRadians);
			gl.glVertex2f((float) Math.cos(angle) * scale * maxDimension + width / 2,
					(float) Math.sin(angle) * scale * maxDimension + height / 2);
		}
		gl.glEnd();
		
		scale = 0.008f;
		gl.glBegin(GL.GL_LINE_LOOP);
		for (int i = 0; i < 360; i++) {
			angle = (float)(i * degreesToRadians);
			gl.glVertex2f((float) Math.cos(angle) * scale * maxDimension + width / 2,
					(float) Math.sin(angle) * scale * maxDimension + height / 2);
		}
		gl.glEnd();
		
		// Draw the vertical line
		drawLine(gl, width / 2f, height / 2f +
				scale * maxDimension, width / 2f, height / 2f + 20);
		
		// Draw the horizontal line (left)
		drawLine(gl, width / 2f - scale * maxDimension, height / 2f,
				width / 2f - 25, height / 2f);
		
		// Draw the horizontal line (right)
		drawLine(gl, width / 2f + scale * maxDimension, height / 2f,
				width / 2f + 25, height / 2f);
		
		// Draw the upper horizontal line
		drawLine(gl, width / 8f, 7 * height / 8f, 7 * width / 8f,
				7 * height / 8f);
		
		// Draw the upper left vertical line
		drawLine(gl, width / 8f, 7 * height / 8f,
				width / 8f, 7 * height / 8f + 20);
		
		// Draw the upper right vertical line
		drawLine(gl, 7 * width / 8f, 7 * height / 8f,
				7 * width / 8f, 7 * height / 8f + 20);

		// Draw the rectangle around the heading reading
		drawRect(gl, 19 * width / 40f, 7 * height / 8f + 3,
				width / 20, height / 30);
		
		// Write the readings
		int displayedHeading = -(int) (heading / degreesToRadians) % 360;
		if (displayedHeading < 0) {
			displayedHeading += 360;
		}
		
		// Write the heading reading
		String headingReading = "";
		if (displayedHeading < 10) {
			headingReading+=labels[5]+displayedHeading;
		} else if (displayedHeading < 100) {
			headingReading+=""+displayedHeading;
		} else {
			headingReading+=displayedHeading;
		}
		
		// Display the heading reading
		drawText(gl, glut, (20 * width / 40 - 9) / (float)width,
				(7 * height / 8 + 8)
				/ (float)height, headingReading+"");
		
		// Draw the marks in the upper horizontal line
		for (int i = (int)(displayedHeading - 20), length = displayedHeading, x = 1; i < length; i++, x++) {
			if (i % 5 == 0) {
				// Draw a long mark with its degree label
				drawLine(gl, width/8f + x * width / 60, 7 * height / 8f,
						width /8f + x * width / 60,
						7 * height / 8f + 20 );
				
				String offsetFromCurrentDegree = i < 0 ? 360 + i+"" : i+"";
				
				drawText(gl, glut, (width/8 + x * width / 60 - 9) / (float)width,
						(7 * height / 8  + 23)
						/ (float)height,
						offsetFromCurrentDegree);
			} else {
				// Draw a short mark
				drawLine(gl, width/8f + x * width / 60, 7 * height / 8f,
						width /8f + x * width / 60,
						7 * height / 8f + 10 );
			}
		}
		
		// Draw the horizontal lines indicating the pitch
		int displayedPitch = (int) (pitch / degreesToRadians) % 360;
		gl.glLoadIdentity();

		gl.glTranslatef(width / 2, height / 2, 0);
		gl.glRotatef((float)MathUtils.rad2dec(-roll), 0, 0, 1);
		gl.glTranslatef(-width / 2, -height / 2, 0);
		
		for (int i = (int)(displayedPitch - 15), length = displayedPitch + 15, y = 0; i < length; i++, y++) {
			// Draw every fifth degree of pitch, solid from zero up, dashed below
			if (i % 5 == 0) {
				if (i >= 0) {
					drawLine(gl, width * 14f / 32, 2 * height / 8f + y * height / 60,
							width * 8f / 32, 2 * height / 8f + y * height / 60);
					drawLine(gl, width * 18f / 32, 2 * height / 8f + y * height / 60,
							width * 24f / 32, 2 * height / 8f + y * height / 60);
				} else {
					gl.glEnable(GL.GL_LINE_STIPPLE);
					gl.glLineStipple(1, (new Integer(255)).shortValue());
					
					drawLine(gl, width * 14f / 32, 2 * height / 8f + y * height / 60,
							width * 8f / 32, 2 * height / 8f + y * height / 60);
					drawLine(gl, width * 18f / 32, 2 * height / 8f + y * height / 60,
							width * 24f / 32, 2 * height / 8f + y * height / 60);
					
					gl.glDisable(GL.GL_LINE_STIPPLE);
				}
				
				drawText(gl, glut, 14 / 64f,
						(2 * height / 8
						+ y * height / 60 - 6)
						/ (float)height, " " + i);
				drawText(gl, glut, 0.75625f,
						(2 * height / 8 + y  * height / 60 - 6)
						/ (float)height, " " + i);
			}
		}
		
		/* Print the current FPS, altitude, memory and position on the screen */
		this.setColor(gl, white);

		float top = 0.960f;
		float separation = 0.035f;
		drawText(gl, glut, 0.80f, top,
				labels[4]+formatter.format(fps));

		Vec3d pos = camera.position();
		drawText(gl, glut, 0.80f, top - 2*separation,
				labels[3]+formatter.format(pos.y()));
		
		int mem = GraphicsEnvironment.getLocalGraphicsEnvironment().
			getScreenDevices()[0]
			               .getAvailableAcceleratedMemory();
		drawText(gl, glut, 0.80f, top - 3*separation,
				labels[2] + mem);

		drawText(gl, glut, 0.80f, top - 5*separation,
				labels[0] + pos.x());
		drawText(gl, glut, 0.80f, top - 6*separation,
				labels[1] + pos.z());

		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glEnable(GL.GL_TEXTURE_2D);
	}
	
	/**
	 * Draws a line on the given graphics context with the given dimensions.
	 * 
	 * @param gl the graphics context.
	 * @param x0 the x-coordinate of the one end of the line.
	 * @param y0 the y-coordinate of the one end of the line.
	 * @param x1 the x-coordinate of the other end of the line.
	 * @param y1 the y-coordinate of the other end of the line.
	 */
	private void drawLine(GL gl, float x0, float y0, float x1, float y1) {
		gl.glBegin(GL.GL_LINES);
		gl.glVertex2f(x0, y0);
		gl.glVertex2f(x1, y1);
		gl.glEnd();
	}
	
	/**
	 * Draws a rectangle on the given graphics context with the given
	 * dimension and coordinates.
	 * 
	 * @param gl              the graphics context.
	 * @param x               the x-coordinate of the lower-left corner.
	 * @param y               the y-coordinate of the lower-left corner.
	 * @param w               the width of the rectangle.
	 * @param h               the height of the rectangle. 
	 */
	private void drawRect(GL gl, float x, float y, int w, int h) {
		gl.glBegin(GL.GL_LINE_LOOP);
		gl.glVertex2f(x, y); // lower left
		gl.glVertex2f(x+w, y ); // lower right
		gl.glVertex2f(x+w, y+h); // upper right
		gl.glVertex2f(x, y+h); // upper left
		gl.glEnd();
	}
	
	private void drawText(GL gl, GLUT c, float x, float y, String s) {
		gl.glRasterPos2d(width*x, height*y);
		c.glutBitmapString(7, s);
	}

	/**
	 * Sets the width and height of the component. 
	 * 
	 * @param width  the width of the window.
	 * @param height the height of the window.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
