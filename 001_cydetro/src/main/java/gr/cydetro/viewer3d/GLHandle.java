/*
 * Bundles the OpenGL helpers a renderer needs: one GLU and one GLUT instance per handle, the
 * owning Viewer3D with its active camera, and the GLAutoDrawable whose context supplies GL. Mouse
 * location and rendering mode are package-visible fields that package code sets and other code
 * reads through getters. It can also create offscreen pbuffers that share the viewer canvas's
 * context.
 */
package gr.cydetro.viewer3d;

import com.sun.opengl.util.GLUT;

import java.awt.Point;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLDrawableFactory;
import javax.media.opengl.GLPbuffer;
import javax.media.opengl.glu.GLU;

public class GLHandle {

    private GLU glu;
    private GLUT glut;
    /**
     * getMouseLocation hands out this same Point object, so coordinate updates to it are seen by
     * every holder.
     */
    Point mouseLocation;
    /**
     * Stays zero until package code assigns it.
     */
    int renderingMode;
    private Viewer3D viewer;
    private GLAutoDrawable drawable;
    /**
     * Filled once by the static block; getGL prints entries 0 and 1.
     */
    private static String[] diagnostics;

    // decodes the obfuscated diagnostic messages
    static {
        String[] encoded = { "", "" };
        diagnostics = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each char is XORed with one of five keys chosen by its index modulo 5, so the key
            // sequence repeats every five characters; indexes 0 and 5 use the same key.
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal results share one String instance.
            diagnostics[n] = new String(chars).intern();
        }
    }

    GLHandle(Viewer3D viewer, GLAutoDrawable drawable) {
        this.glu = new GLU();
        this.glut = new GLUT();
        this.mouseLocation = new Point();

        this.viewer = viewer;
        this.drawable = drawable;
    }

    public GLPbuffer createOffscreenCanvas(int width, int height) {
        GLCapabilities caps = new GLCapabilities();
        caps.setHardwareAccelerated(true);
        caps.setDoubleBuffered(false);
        // Passing the canvas context as the share context lets the pbuffer use the same GL objects
        // as the on-screen view; null selects the default capabilities chooser.
        return GLDrawableFactory.getFactory().createGLPbuffer(caps, null, width, height, viewer.canvas.getContext());

    }

    public Camera getCamera() {
        return viewer.getActiveCamera();
    }

    public GL getGL() {
        GLCanvas canvas = viewer.canvas;
        if (canvas == null) {
            System.out.println(diagnostics[0]);
        }
        GLContext context = viewer.canvas.getContext();
        if (context == null) {
            System.out.println(diagnostics[1]);
        }
        // GL comes from the drawable's context, not the canvas checked above; those checks only
        // print a message.
        return drawable.getContext().getGL();
    }

    public GLU getGLU() {
        return glu;
    }

    public GLUT getGLUT() {
        return glut;
    }

    public GLContext getGLContext() {
        return (drawable).getContext();
    }

    public Point getMouseLocation() {
        return mouseLocation;
    }

    public Viewer3D getViewer() {
        return viewer;
    }

    public GLAutoDrawable getGLAutoDrawable() {
        return drawable;
    }

    public int getRenderingMode() {
        return renderingMode;
    }

}
