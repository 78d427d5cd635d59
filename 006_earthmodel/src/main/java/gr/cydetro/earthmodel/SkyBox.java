/*
 * Draws the sky as a textured sphere around the viewer. The first call paints a gradient image of
 * 256 × 128 pixels, uploads it as an OpenGL texture and records the sphere into a display list.
 * Every later call only replays that list, so the x, z and scale passed after the first call
 * change nothing, because the vertices are fixed in the list. The sphere's radius is three times
 * scale, its centre sits at x and z with y at zero, and textureId stays -1 until the list has been
 * built.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.math.linalg.Vec3d;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.IntBuffer;

import javax.media.opengl.GL;

public class SkyBox {

    // Texture Name
    private int textureId = -1;
 // Display List Id
    private int displayList = -1;


    // Constructor
    public SkyBox() {
        textureId = -1;
    }

    // Draws a textured sky sphere around (x, z); the texture and display list
    // are built on the first call, later calls replay the display list
    void draw(GL gl, double x, double z, double scale) {
        if (textureId == -1) {
            // Create Sky Image
            BufferedImage buffyMap = createSkyImage();
            DataBufferInt dbi = (DataBufferInt) buffyMap.getData().getDataBuffer();


            // Generate Texture Id wherein we will turn Image in Texture Data
            int tmp[] = new int[1];
            gl.glGenTextures(1, tmp, 0);
            textureId = tmp[0];


            // Linear Filtering
            gl.glShadeModel(GL.GL_SMOOTH);
            // Pixel rows are read with one-byte alignment, so no padding is assumed between rows.
            gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
            gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
            gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
            gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
            gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
            // Internal format 4 keeps four components, and BGRA with UNSIGNED_INT_8_8_8_8_REV
            // reads each packed ARGB int of the TYPE_INT_ARGB image in its native channel order.
            gl.glTexImage2D(GL.GL_TEXTURE_2D,
                    0, 4, buffyMap.getWidth(), buffyMap.getHeight(), 0,
                    GL.GL_BGRA, GL.GL_UNSIGNED_INT_8_8_8_8_REV,
                    IntBuffer.wrap(dbi.getData()));
            gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
            buffyMap.flush();
            displayList = gl.glGenLists(1);
            gl.glNewList(displayList, GL.GL_COMPILE);
            final double PI = Math.PI;
            final double TWO_PI = 2 * Math.PI;
            double radius = 3 * scale;
            int lats = 10;
            double latStart = -PI / 2;
            double latStop = PI / 2;
            double lon1 = -TWO_PI / 2.0;
            double lon2 = TWO_PI / 2.0;
            Vec3d wp = new Vec3d();
            Vec3d wv = new Vec3d();
            gl.glBindTexture(GL.GL_TEXTURE_2D, textureId);
            // Depth writes are off while the sphere is drawn, so it leaves the depth buffer
            // unchanged and hides nothing drawn after it. They are switched back on at the end of
            // the list.
            gl.glDepthMask(false);
            gl.glEnable(GL.GL_TEXTURE_2D);

            // lats counts both the latitude bands and the longitude steps. This gives 10 bands,
            // each PI/10 high, and each band is a strip of 11 columns spaced 2PI/10 apart, with
            // the first and last columns both on the seam at ±PI.
            for (int i = 0; i < lats; i++) {
                double a1 = latStart + (i * (latStop - latStart) / lats);
                double a2 = a1 + ((latStop - latStart) / lats);


                gl.glBegin(GL.GL_TRIANGLE_STRIP);
                for (int j = 0; j <= lats; j++) {
                    double b = lon1 + j * (lon2 - lon1) / lats;
                    wp.set(Math.cos(a1) * Math.cos(b),
                            Math.sin(a1),
                            Math.cos(a1) * Math.sin(b));
                    wv.set(radius * wp.x(),
                            radius * wp.y(),
                            radius * wp.z());
                    // u maps longitude -PI..PI onto 0..1 and v maps latitude -PI/2..PI/2 onto
                    // 1..0. For example, b = 0 with latitude PI/2 gives (0.5, 0), which is the
                    // first uploaded row, the top of the image and its bluest part.
                    gl.glTexCoord2d(
                            (PI + b) / (2 * PI), 1.0
                            - ((PI / 2 + a1) / PI));
                    gl.glVertex3d(x + wv.x(), wv.y(), z + wv.z());
                    wp.set(Math.cos(a2) * Math.cos(b),
                            Math.sin(a2),
                            Math.cos(a2) * Math.sin(b));
                    wv.set(radius * wp.x(),
                            radius * wp.y(),
                            radius * wp.z());
                    gl.glTexCoord2d(
                            (PI + b) / (2 * PI), 1.0
                            - ((PI / 2 + a2) / PI));
                    gl.glVertex3d(x + wv.x(), wv.y(), z + wv.z());
                }
                gl.glEnd();
            }
            gl.glDepthMask(true);
            gl.glEndList();
            return;
        }
        gl.glCallList(displayList);
    }

    private BufferedImage createSkyImage() {
        int width = 256;
        int height = 128;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = (Graphics2D) image.getGraphics();
        g2d.setColor(Color.white);
        g2d.fillRect(0, 0, width, height);
        // The gradient runs from blue at y = -30, above the image, to white at the bottom row, so
        // even the top row is already a little lighter than pure blue.
        GradientPaint p = new GradientPaint(0, -30, Color.blue, 0, height, Color.white);
        g2d.setPaint(p);
        g2d.fillRect(0, 0, width, height);
        g2d.dispose();
        return image;
    }
}
