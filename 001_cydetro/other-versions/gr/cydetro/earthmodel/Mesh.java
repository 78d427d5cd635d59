/*
 * Builds a grid of columns×rows vertices in the XZ plane and draws it as quad strips from OpenGL
 * client-side arrays. The constructor fills direct buffers with positions, one whole-texture
 * coordinate set and four sets that each map the grid onto one quarter of a texture. It also
 * builds a serpentine index list used by both drawMesh overloads. Callers pass their own vertex
 * and coordinate buffers to drawMesh, and those buffers must follow the grid's row-major vertex
 * order.
 */
package gr.cydetro.earthmodel;

import com.sun.opengl.util.BufferUtil;

import gr.cydetro.math.linalg.Vec3d;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.media.opengl.GL;

public class Mesh {
    int columns;
    int rows;
    FloatBuffer vertices;
    FloatBuffer texCoords;
    boolean ready = false;
    private ShortBuffer indices;
    float[] vertexData;
    FloatBuffer lowerLeftUv;
    FloatBuffer lowerRightUv;
    FloatBuffer upperLeftUv;
    FloatBuffer upperRightUv;

    final private static float epsilon;
    private static final String debugLabel = decode("");

    static {
        // Halving from Float.MAX_VALUE stops at the first value whose sum with 1.0f rounds back to
        // 1.0f, so epsilon ends below the gap between 1.0f and the next float.
        float eps = Float.MAX_VALUE;

        while ((1.0f + (eps)) != 1.0f)
            eps /= 2.0f;

        epsilon = eps;
        System.out.println(debugLabel+epsilon);
    }

    // strings are stored XOR-masked with a repeating five-value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * With a single row or column, the (n - 1) divisors below become zero, and the float divisions
     * give NaN or infinity rather than throwing.
     */
    public Mesh(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        this.vertices = BufferUtil.newFloatBuffer(this.columns * this.rows * 3);
        this.texCoords = BufferUtil.newFloatBuffer(this.columns * this.rows * 2);
        this.vertexData = new float[this.columns * this.rows * 3];

        // Positions get y = 0, with x and z scaled into 0..1; with 3 columns, x runs 0, 0.5, 1.
        for (int y = 0; y < this.columns; y++)
            for (int x = 0; x < this.rows; x++) {
                this.vertices.put((float) x / (float) (this.columns - 1));
                this.vertices.put(0);
                this.vertices.put((float) y / (float) (this.rows - 1));
            }
        this.vertices.rewind();

        // Dividing by the count rather than count - 1 stops u one step short of 1: with 4 columns
        // it runs 0, 0.25, 0.5, 0.75, while v falls from 1 to 1/rows.
        for (int y = 0; y < this.rows; ++y) {
            for (int x = 0; x < this.columns; x++) {
                this.texCoords.put((float) x / this.columns);
                this.texCoords.put(1f - (float) y / this.rows);
            }
        }
        this.texCoords.rewind();

        // Each quarter set maps the whole grid onto one quadrant: the left sets put u in 0..0.5
        // and the right sets in 0.5..1, while the lower sets move v from 0.5 to 0 and the upper
        // sets from 1 to 0.5.
        this.lowerLeftUv = BufferUtil.newFloatBuffer(this.columns * this.rows * 2);
        this.lowerRightUv = BufferUtil.newFloatBuffer(this.columns * this.rows * 2);
        this.upperLeftUv = BufferUtil.newFloatBuffer(this.columns * this.rows * 2);
        this.upperRightUv = BufferUtil.newFloatBuffer(this.columns * this.rows * 2);

        // calculate texture coords
        for (int y = 0; y < this.rows; ++y) {
            for (int x = 0; x < this.columns; x++) {
                this.lowerLeftUv.put((float) x / (this.columns - 1.0f) / 2.0f /*lower left quarter*/);
                this.lowerLeftUv.put(0.5f-(float) y / (this.rows - 1.0f) / 2.0f /*lower left quarter*/);

                this.lowerRightUv.put(0.5f+(float) x / (this.columns - 1.0f) / 2.0f /*lower right quarter*/);
                this.lowerRightUv.put(0.5f-(float) y / (this.rows - 1.0f) / 2.0f /*lower right quarter*/);

                this.upperLeftUv.put((float) x / (this.columns - 1.0f) / 2.0f /*upper left quarter*/);
                this.upperLeftUv.put(1.0f-(float) y / (this.rows - 1.0f) / 2.0f /*upper left quarter*/);

                this.upperRightUv.put(0.5f+(float) x / (this.columns - 1.0f) / 2.0f /*upper right quarter*/);
                this.upperRightUv.put(1.0f-(float) y / (this.rows - 1.0f) / 2.0f /*upper right quarter*/);

            }
        }
        this.lowerLeftUv.rewind();
        this.lowerRightUv.rewind();
        this.upperLeftUv.rewind();
        this.upperRightUv.rewind();

        // There are two indices per column for each of the rows - 1 strips: even strips pair row z
        // with row z + 1 left to right, and odd strips go right to left, so each strip starts
        // beside where the previous one ended. With 3 columns, strip 0 gives 0,3,1,4,2,5 and strip
        // 1 gives 5,8,4,7,3,6. Values are stored as short and drawn as unsigned, so they hold only
        // up to 65535.
        short[] indexData = new short[2*(this.rows-1)*(this.columns)];
        for (int z = 0; z < this.rows - 1; ++z) {
            int band = (z & 1) == 0 ? 0 : 1;
            int skip = band == 0 ? 1 : -1;
            int start = band == 0 ? 0 : 1;

            for (int x = 0; x < this.columns; ++x) {
                indexData[2*(z*this.columns+x)  ] = (short) (z * this.columns + band * this.columns + skip * x - start);
                indexData[2*(z*this.columns+x)+1] = (short) ((z + 1) * this.columns + band * this.columns + skip * x - start);
            }

        }
        this.indices = ShortBuffer.wrap(indexData);
    }

    /**
     * Absolute puts leave the buffer position alone and set only the y of rows 1 to rows - 2,
     * reading data with a row stride of columns - 2.
     */
    public void setHeightData(short[] data) {
        for (int y = 1; y < this.rows - 1; ++y) {
            for (int x = 0; x < this.columns; ++x) {
                this.vertices.put(3 * (y * this.columns + x) + 1, data[y * (this.columns - 2) + x]);
            }
        }
        this.vertices.rewind();

        // After the rewind, relative puts write every vertex in row-major order as (column, 5000,
        // row) and copy the same values into vertexData at matching offsets; the buffer position
        // is left at its end.
        for (int y = 0; y < this.rows; y++)
            for (int x = 0; x < this.columns; x++) {
                this.vertices.put(x);
                vertexData[3 * (y * this.columns + x) + 0] = x;
                this.vertices.put(5000);
                vertexData[3 *(y * this.columns + x) + 1] = 5000;
                this.vertices.put(y);
                vertexData[3 *(y * this.columns + x) + 2] = y;
            }

    }

    /**
     * Scaling x and z by scaleS over (count - 1) maps grid positions 0..columns-1 onto
     * 0..scaleS.x: with 33 columns and scaleS.x of 1024, each step is 32 units. The push and pop
     * keep the caller's modelview unchanged.
     */
    public void drawMesh(GL gl, Vec3d scaleO, Vec3d scaleS, final FloatBuffer vertices, final FloatBuffer texCoords) {
        gl.glPushMatrix();
        gl.glTranslated(scaleO.x(), scaleO.y(), scaleO.z());
        gl.glScaled(scaleS.x() / (this.columns - 1), scaleS.y(), scaleS.z() / (this.rows - 1));
        gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL.GL_VERTEX_ARRAY);

        gl.glVertexPointer(3, GL.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords);
        // render
        gl.glDrawElements(GL.GL_QUAD_STRIP, indices.capacity(), GL.GL_UNSIGNED_SHORT, indices);

        gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
        gl.glPopMatrix();
    }

    /**
     * Shifts the origin by -0.03 and scales x and z by the given scale plus 0.6, leaving y
     * unscaled, so a scaleX of 1 draws 1.6 wide. A null texCoords draws positions only and leaves
     * the texture-coordinate array state untouched.
     */
    public void drawMesh(GL gl, double originX, double originZ, double scaleX, double scaleZ, final FloatBuffer vertices, final FloatBuffer texCoords) {
        gl.glPushMatrix();
        gl.glTranslated(originX-0.03, 0, originZ-0.03);
        gl.glScaled(scaleX+0.06*10, 1, scaleZ+0.06*10);
        if (texCoords!=null)
            gl.glEnableClientState(GL.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL.GL_VERTEX_ARRAY);

        gl.glVertexPointer(3, GL.GL_FLOAT, 0, vertices);
        if (texCoords!=null)
            gl.glTexCoordPointer(2, GL.GL_FLOAT, 0, texCoords);
        // render
        gl.glDrawElements(GL.GL_QUAD_STRIP, indices.capacity(), GL.GL_UNSIGNED_SHORT, indices);

        gl.glDisableClientState(GL.GL_VERTEX_ARRAY);
        if (texCoords!=null)
            gl.glDisableClientState(GL.GL_TEXTURE_COORD_ARRAY);
        gl.glPopMatrix();
    }
}
