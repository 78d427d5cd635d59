/*
 * Holds an OpenGL texture name with its cache key, its map bounds and a validity flag that starts
 * false and changes only through setValid.
 */
package gr.cydetro.earthmodel;

import java.awt.geom.Rectangle2D;
import java.nio.IntBuffer;

import javax.media.opengl.GL;

public class SpatialTexture {
    int textureId;
    SpatialTextureKey key;
    Rectangle2D bounds;
    private boolean valid = false;

    public SpatialTexture(int textureId, SpatialTextureKey key, Rectangle2D bounds) {
        this.textureId = textureId;
        this.key = key;
        this.bounds = bounds;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return this.valid;
    }

    /**
     * Binds this texture, leaving it bound, and replaces the width×height texels at (x,y) of level
     * 0 from data. data must be an int[] holding one 0xAARRGGBB pixel per int; any other type
     * throws ClassCastException, which is printed and swallowed.
     */
    public void updateTexturePart(final GL g, final Object data, final int x, final int y, final int width, final int height) {
        try {
            g.glBindTexture(GL.GL_TEXTURE_2D,this.textureId);
            g.glTexSubImage2D(GL.GL_TEXTURE_2D, 0, x, y, width, height, GL.GL_BGRA, GL.GL_UNSIGNED_INT_8_8_8_8_REV, IntBuffer.wrap((int[])data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
