/*
 * Draws a sphere of radius 1000 in immediate mode, starting from the eight faces of a unit
 * octahedron. Each face is split into smaller triangles whose corners are pushed out onto the unit
 * sphere before the scale is applied. Every sub-triangle gets one flat normal from the cross
 * product of two edges and is drawn in its own glBegin/glEnd pair. No GL objects are created, so
 * initialize and dispose have nothing to do.
 */
package gr.cydetro.viewer3d;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;

public class TesselatedSphere extends Object3D {

    private static final float X = .525731112119133606f;
    private static final float Z = .850650808352039932f;
    private static final float[][] icosahedronVertices = {
        {-X, 0, Z},
        {X, 0, Z},
        {-X, 0, -Z},
        {X, 0, -Z},
        {0, Z, X},
        {0, Z, -X},
        {0, -Z, X},
        {0, -Z, -X},
        {Z, X, 0},
        {-Z, X, 0},
        {Z, -X, 0},
        {-Z, -X, 0}
    };

    private static final int[][] icosahedronFaces = {
        {0, 4, 1},
        {0, 9, 4},
        {9, 5, 4},
        {4, 5, 8},
        {4, 8, 1},
        {8, 10, 1},
        {8, 3, 10},
        {5, 3, 8},
        {5, 2, 3},
        {2, 7, 3},
        {7, 10, 3},
        {7, 6, 10},
        {7, 11, 6},
        {11, 0, 6},
        {0, 1, 6},
        {6, 1, 10},
        {9, 0, 11},
        {9, 11, 2},
        {9, 2, 5},
        {7, 2, 11}
    };
    private static final float[][] octahedronVertices = {
        {1, 0, 0},
        {-1, 0, 0},
        {0, 1, 0},
        {0, -1, 0},
        {0, 0, 1},
        {0, 0, -1}
    };
    private static final int[][] octahedronFaces = {
        {0, 4, 2},
        {1, 2, 4},
        {0, 3, 4},
        {1, 4, 3},
        {0, 2, 5},
        {1, 5, 2},
        {0, 5, 3},
        {1, 3, 5}
    };

    /**
     * Writes through a temporary, so result may be the same array as a or b, as drawTriangle does
     * with d2.
     */
    private static void crossProduct(float[] a, float[] b, float[] result) {
        float[] temp = new float[3];

        temp[0] = a[1] * b[2] - b[1] * a[2];
        temp[1] = a[2] * b[0] - b[2] * a[0];
        temp[2] = a[0] * b[1] - b[0] * a[1];
        result[0] = temp[0];
        result[1] = temp[1];
        result[2] = temp[2];
    }

    @Override
    public void dispose() {
    }

    private static void drawFace(GL gl,
            int faceIndex,
            float[][] vertices,
            int[][] faces,
            int mode) {
        float[] v1 = vertices[faces[faceIndex][0]];
        float[] v2 = vertices[faces[faceIndex][1]];
        float[] v3 = vertices[faces[faceIndex][2]];
        drawSubdivided(gl, v1, v2, v3, mode);
    }

    @Override
    public void initialize(GLHandle glh) {
    }

    private static void drawTriangle(GL gl, float[] v1, float[] v2, float[] v3,
            int mode) {

        float[] d1 = new float[3];
        float[] d2 = new float[3];
        // The normal comes from the edges v1 - v2 and v2 - v3; the corner order passed in decides
        // which side it faces.
        subtract(v1, v2, d1);
        subtract(v2, v3, d2);
        crossProduct(d1, d2, d2);
        normalize(d2);

        gl.glBegin(mode);
        gl.glNormal3fv(FloatBuffer.wrap(d2));

        gl.glVertex3fv(FloatBuffer.wrap(v1));
        gl.glVertex3fv(FloatBuffer.wrap(v2));
        gl.glVertex3fv(FloatBuffer.wrap(v3));
        gl.glEnd();
    }

    @Override
    public int render(GLHandle glh) {
        GL gl = glh.getGL();
        gl.glPushMatrix();
        // The geometry lies on the unit sphere, so this scale sets the drawn radius to 1000.
        gl.glScaled(1000, 1000, 1000);

        // Each triangle gets its own glBegin block, so a three-vertex triangle strip yields
        // exactly one triangle.
        drawOctahedronFaces(gl, GL.GL_TRIANGLE_STRIP);
        gl.glPopMatrix();
        return 0;
    }

    private static void subtract(float[] v1, float[] v2, float[] result) {
        result[0] = v1[0] - v2[0];
        result[1] = v1[1] - v2[1];
        result[2] = v1[2] - v2[2];
    }

    private static void drawOctahedronFaces(GL gl, int mode) {
        for (int i = 7; i >= 0; i--) {
            drawFace(gl, i, octahedronVertices, octahedronFaces, mode);
        }
    }

    /**
     * Splits the face barycentrically into gran steps. For each (j, k) with j + k < gran, it draws
     * the triangle whose other two corners take one step toward v1 or toward v2. With gran = 2
     * that makes three triangles per face, 24 in all. For example, j = k = 0 gives corners v3, the
     * v1–v3 midpoint and the v2–v3 midpoint.
     */
    private static void drawSubdivided(GL gl,
            float[] v1,
            float[] v2,
            float[] v3,
            int mode) {
        float[] div1 = new float[3];
        float[] div2 = new float[3];
        float[] div3 = new float[3];
        int gran = 2;
        for (int j = 0; j < gran; j++) {
            for (int k = 0; k < gran - j; k++) {
                for (int l = 0; l < 3; l++) {
                    div1[l] = (j * v1[l] + k * v2[l] + (gran - j - k) * v3[l]) / gran;
                    div2[l] = ((j + 1) * v1[l] + k * v2[l] + (gran - j - k - 1) * v3[l]) / gran;
                    div3[l] = (j * v1[l] + (k + 1) * v2[l] + (gran - j - k - 1) * v3[l]) / gran;
                }
                // Dividing by the length projects each corner onto the unit sphere. On an
                // octahedron face the weights are non-negative and sum to gran, so no corner
                // reaches the origin and the length is never zero.
                float norma = (float) Math.sqrt(div1[0] * div1[0] + div1[1]
                        * div1[1] + div1[2] * div1[2]);
                div1[0] /= norma;
                div1[1] /= norma;
                div1[2] /= norma;
                norma = (float) Math.sqrt(div2[0] * div2[0] + div2[1] * div2[1]
                        + div2[2] * div2[2]);
                div2[0] /= norma;
                div2[1] /= norma;
                div2[2] /= norma;
                norma = (float) Math.sqrt(div3[0] * div3[0] + div3[1] * div3[1]
                        + div3[2] * div3[2]);
                div3[0] /= norma;
                div3[1] /= norma;
                div3[2] /= norma;
                drawTriangle(gl, div2, div1, div3, mode);
            }
        }
    }

    private static void normalize(float[] v) {
        float norma = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        // A zero-length normal from a degenerate triangle becomes (1, 0, 0) instead of causing a
        // division by zero.
        if (norma == 0.0) {
            v[0] = 1.0f;
            norma = 1;
        }
        float invers = 1.0f / norma;
        v[0] *= invers;
        v[1] *= invers;
        v[2] *= invers;
    }
}
