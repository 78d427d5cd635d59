/*
 * Composites cached terrain textures that cover a map region into the framebuffer, then copies the
 * result into a target texture. render records the target texture and the region and asks
 * terrain.view to display. display, also reachable through renderSynchronous, runs the one-time GL
 * setup and maps the region with a vertically flipped orthographic transform. It then draws each
 * texture returned by terrain.textureCache as a quad at its bounds and copies a 256×256 block into
 * the target. Nothing is drawn or copied while region is null.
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
    int textureId;
    Rectangle2D region;
    private Terrain terrain;
    int selectedIndex = -1;

    private boolean initialized = false;

    private static final String labels[] = new String[]{
            decode(""),                                 //0
            decode(""),                                 //1
    };

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    public OffscreenRenderer(Terrain terrain) {
        this.terrain = terrain;
    }

    /**
     * Sets one-byte unpack alignment, decal texturing, clamp-to-edge wrapping and linear
     * filtering; the glTexParameterf calls apply only to the texture bound at this moment, not to
     * textures bound later.
     */
    public void init(GLAutoDrawable glAutoDrawable) {
        gl = glAutoDrawable.getGL();

        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
        gl.glTexEnvf(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_DECAL);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        gl.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
    }

    public void setTextureIDToRenderAt(int id) {
        this.textureId = id;
    }

    /**
     * The region stays set after this call, so later display calls redraw it into whichever
     * texture id was set last.
     */
    public void render(Rectangle2D region, int id) {
        this.textureId = id;
        this.region = region;
        terrain.view.display();
    }

    public void renderSynchronous(GLAutoDrawable glAutoDrawable) {
        display(glAutoDrawable);
    }

    public void renderAsynchronous() {

    }

    public void reshape(GLAutoDrawable glAutoDrawable, int i, int i1, int i2, int i3) {
    }

    public void display(GLAutoDrawable glAutoDrawable) {
        this.gl = glAutoDrawable.getGL();

        if (!initialized) {
            init(glAutoDrawable);
            initialized = true;
        }

        // glOrtho below multiplies this modelview rather than the projection, so vertices are
        // mapped to the region's view box and then flipped in y. Clearing to red with zero alpha
        // leaves that colour wherever no texture quad is drawn.
        this.gl.glMatrixMode(GL.GL_MODELVIEW);
        this.gl.glLoadIdentity();
        this.gl.glScaled(1,-1,1);
        this.gl.glClearColor(1.0f, 0.0f, 0.0f, 0.0f);
        this.gl.glClear(GL.GL_COLOR_BUFFER_BIT);

        if (this.region != null) {

            double scale = 1.0;

            if (this.region != null){
                // Maps region x and y onto -1..1 with depth -1000..1000; scale is 1, so
                // coordinates pass through unchanged.
                this.gl.glOrtho(this.region.getMinX()/ scale, this.region.getMaxX() / scale,
                        this.region.getMinY() / scale, this.region.getMaxY() / scale, -1000D, 1000D);
            }
            else
                glu.gluOrtho2D(0D,128D,0D,128D);

            Rectangle2D bounds = this.region.getBounds2D();

            // inner area, shrunk by 10% on each side
            Area area = new Area( new Rectangle2D.Double(bounds.getMinX()+bounds.getWidth()*0.10,
                                                        bounds.getMinY()+bounds.getHeight()*0.10,
                                                        bounds.getWidth()*0.80,bounds.getHeight()*0.80));

            System.out.println(labels[1]+bounds);

            // Textures are fetched for the shrunk area, not the full region; for bounds at (0,0)
            // sized 100×100, the area is (10,10) sized 80×80.
            ArrayList<SpatialTexture> textures = terrain.textureCache.getTexturesForArea(area);
            this.gl.glEnable(GL.GL_TEXTURE_2D);
            if (textures.size()==0)
                System.out.println(labels[0]);
            int ll = textures.size()-1;

              // Walks the list from the end, so the first texture is drawn last.
              for (int i = ll; i >= 0; i--) {
                SpatialTexture texture = textures.get(i);

                this.gl.glBindTexture(GL.GL_TEXTURE_2D, texture.textureId);

                // A four-vertex quad strip makes one quad over the texture's bounds, with t
                // running from 1 at minY to 0 at maxY and s from 0 at minX to 1 at maxX.
                this.gl.glBegin(GL.GL_QUAD_STRIP);

                this.gl.glTexCoord2d(0d, 1d);
                this.gl.glVertex3d(texture.bounds.getMinX() / scale, texture.bounds.getMinY() / scale, 0);

                this.gl.glTexCoord2d(0d, 0d);
                this.gl.glVertex3d(texture.bounds.getMinX() / scale, texture.bounds.getMaxY() / scale, 0);

                this.gl.glTexCoord2d(1, 1d);
                this.gl.glVertex3d(texture.bounds.getMaxX() / scale, texture.bounds.getMinY() / scale, 0);

                this.gl.glTexCoord2d(1d, 0d);
                this.gl.glVertex3d(texture.bounds.getMaxX() / scale, texture.bounds.getMaxY() / scale, 0);
                this.gl.glEnd();

            }

            // Copies 256×256 pixels from the read buffer's origin into level 0 of the target
            // texture at offset (0,0). That texture must already have storage of at least 256×256,
            // and the copied pixels are defined only where the drawable is that large.
            this.gl.glBindTexture(GL.GL_TEXTURE_2D, this.textureId);
            this.gl.glCopyTexSubImage2D(GL.GL_TEXTURE_2D, 0, 0, 0, 0,0,256, 256);
        }
    }

    public void displayChanged(GLAutoDrawable glAutoDrawable, boolean b, boolean b1) {
    }

}
