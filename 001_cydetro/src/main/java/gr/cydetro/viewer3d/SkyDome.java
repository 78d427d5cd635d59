/*
 * Draws a gradient sky dome around the camera: a triangle fan at the zenith, then one quad strip
 * per ring down to the horizon, with vertex colors blended from the horizon color up to the zenith
 * color. When the sun is enabled, the dome is also lit by a directional light for the sun, and a
 * white sphere is drawn where the sun sits. setup must run before glRender, because it fills the
 * cosine and sine tables that both render paths read. The sun angle setters cache their cosines
 * and sines the same way. The dome radius is the horizon distance from the camera height, capped
 * by maxRadius.
 */
package gr.cydetro.viewer3d;

import com.sun.opengl.util.GLUT;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;

import javax.media.opengl.GL;

public class SkyDome {

    private double[] modelViewData = new double[16];
    private int slices;
    private int rings;
    private Vec3f horizonColor = new Vec3f(0, 1, 1);    // cyan
    private Vec3f zenithColor = new Vec3f(0, 0, 1);     // blue
    private float[] cosSlices;
    private float[] sinSlices;
    private float[] cosRings;
    private float[] sinRings;
    /**
     * Upper bound for the dome radius computed in each render path.
     */
    private float maxRadius;
    private float sunPhi;
    private float sunTheta;
    /**
     * Fraction of the dome radius at which the light vector and the sun sphere are placed.
     */
    private float sunSize = 0.9f;
    private boolean sunEnabled = false;
    /**
     * Reused buffer; it is passed as the light's specular color.
     */
    private float[] ambientColor = new float[4];
    private float[] materialColor = new float[4];
    private float[] lightPosition = new float[4];
    private float cosTheta;
    private float sinTheta;
    private float sinPhi;
    private float cosPhi;

    public SkyDome(float maxRadius) {
        setMaxRadius(maxRadius);
        // defaults 
        setSunTheta(0.0f);
        setSunPhi((float) Math.PI / 4);
    }

    /**
     * Mixes the two colors by the height fraction h, which is the sine of the ring elevation,
     * using r = clamp(3h, 0, 1). So anything at or above h = 1/3 is pure zenith color. For
     * example, h = 0.1 gives r = 0.3, that is 30% zenith and 70% horizon, and h = 0 gives the
     * horizon color alone.
     */
    private void blendColor(float h, Vec3f color) {
        float r = MathUtils.clamp(3 * h, 0, 1);
        float oneMinR = 1 - r;
        color.set(
                r * zenithColor.x() + oneMinR * horizonColor.x(),
                r * zenithColor.y() + oneMinR * horizonColor.y(),
                r * zenithColor.z() + oneMinR * horizonColor.z());
    }

    /**
     * Takes the lit path only after setSunEnabled(true); both paths re-enable texturing before
     * returning.
     */
    public void glRender(GL gl, GLUT glut, Camera camera) {
        if (sunEnabled) {
            renderWithSun(gl, glut, camera);
        } else {
            renderSky(gl, camera);
        }
    }

    private void renderWithSun(GL gl, GLUT glut, Camera camera) {
        final Vec3d bottom = new Vec3d(camera.position());
        float h = (float) bottom.y();
        // The 1000 floor keeps the dome from collapsing when the camera is near zero height, and
        // keeps the square root below from getting a negative argument.
        if (h < 1000.0f) {
            h = 1000.0f;
        }
        // Distance to the horizon from height h above a sphere of radius R = 6378000, sqrt(h² +
        // 2Rh). For example, h = 1000 gives about 112,950 before the maxRadius cap.
        float o = (float) Math.sqrt(h * h + 2 * 6378000.0 * h);
        if (o > maxRadius) {
            o = maxRadius;
        }
        // The model-view matrix is requested for the camera position with y zeroed, so the dome's
        // base ring lies at y = 0 rather than at the camera's height.
        bottom.setY(0.0);
        Mat4d mat = new Mat4d();
        camera.getModelViewMatrix(bottom, mat);
        mat.getColumnMajorData(modelViewData);
        gl.glLoadMatrixd(modelViewData, 0);
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glShadeModel(GL.GL_SMOOTH);

        /* set material */
        materialColor[0] = horizonColor.x();
        materialColor[1] = horizonColor.x();
        materialColor[2] = horizonColor.x();
        materialColor[3] = 1.0f;
        gl.glMaterialfv(GL.GL_FRONT_AND_BACK, GL.GL_SPECULAR, materialColor, 0);
        gl.glMaterialf(GL.GL_FRONT_AND_BACK, GL.GL_SHININESS, 9.0f);

        /* set light position (i.e. sun) */
        lightPosition[0] = -sunSize * o * cosPhi * cosTheta;
        lightPosition[1] = -sunSize * o * sinPhi;
        lightPosition[2] = -sunSize * o * cosPhi * sinTheta;
        lightPosition[3] = 0.0f; /* directed light */
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, lightPosition, 0);

        /* set specular light color */
        ambientColor[0] = 0.5f;         // r
        ambientColor[1] = 0.5f;         // g
        ambientColor[2] = 0.5f;         // b
        ambientColor[3] = 1.0f;         // a = 1
        float[] nothing = {-0.25f, -0.0f, -0.0f};
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_SPECULAR, ambientColor, 0);
        gl.glEnable(GL.GL_LIGHTING);
        gl.glEnable(GL.GL_LIGHT0);
        gl.glLightModeli(GL.GL_LIGHT_MODEL_LOCAL_VIEWER, GL.GL_TRUE);

        int slice, ring;
        Vec3f c = new Vec3f();
        Vec3f d = new Vec3f();
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glColor3f(zenithColor.x(), zenithColor.y(), zenithColor.z());
        // Normals are the negated positions, so they point into the dome toward the viewer.
        gl.glNormal3f(0.0f, -1.0f, 0.0f);
        gl.glVertex3f(0.0f, o, 0.0f);
        // setup puts ring 0 at elevation π/2, the zenith, so the fan joins the zenith vertex to
        // ring 1.
        ring = 1;

        h = o * sinRings[ring];
        blendColor(h / o, d);
        gl.glColor3f(d.x(), d.y(), d.z());
        h = cosRings[ring];
        for (slice = 0; slice < slices; slice++) {
            gl.glNormal3f(-h * cosSlices[slice],
                    -sinRings[ring],
                    -h * sinSlices[slice]);
            gl.glVertex3f(o * h * cosSlices[slice],
                    o * sinRings[ring],
                    o * h * sinSlices[slice]);
        }
        gl.glEnd();
        // Each strip joins ring to ring + 1, so the last ring read is rings - 1, the horizon at
        // elevation 0.
        for (ring = 1; ring < rings - 1; ring++) {
            h = o * sinRings[ring];
            float g = o * sinRings[ring + 1];
            blendColor(h / o, c);
            blendColor(g / o, d);
            gl.glBegin(GL.GL_QUAD_STRIP);
            for (slice = 0; slice < slices; slice++) {
                gl.glColor3f(c.x(), c.y(), c.z());
                gl.glNormal3f(-cosRings[ring] * cosSlices[slice],
                        -sinRings[ring],
                        -cosRings[ring] * sinSlices[slice]);
                gl.glVertex3f(o * cosRings[ring] * cosSlices[slice],
                        h,
                        o * cosRings[ring] * sinSlices[slice]);
                gl.glColor3f(d.x(), d.y(), d.z());
                gl.glNormal3f(-cosRings[ring + 1] * cosSlices[slice],
                        -sinRings[ring + 1],
                        -cosRings[ring + 1] * sinSlices[slice]);
                gl.glVertex3f(o * cosRings[ring + 1] * cosSlices[slice],
                        g,
                        o * cosRings[ring + 1] * sinSlices[slice]);
            }
            gl.glEnd();
        }
        // the sun itself
        gl.glColor3f(1.0f, 1.0f, 1.0f);
        // Moves back along the light vector to sunSize·o in the sun's direction, where the white
        // sphere of radius o/25 is drawn.
        gl.glTranslatef(-lightPosition[0], -lightPosition[1], -lightPosition[2]);
        glut.glutSolidSphere(o / 25.0f, 12, 6);

        gl.glEnable(GL.GL_TEXTURE_2D);
    }

    private void renderSky(GL gl, Camera camera) {
        final Vec3d bottom = new Vec3d(camera.position());
        float h = (float) bottom.y();
        if (h < 1000.0f) {
            h = 1000.0f;
        }
        float o = (float) Math.sqrt(h * h + 2 * 6378000.0 * h);
        if (o > maxRadius) {
            o = maxRadius;
        }
        bottom.setY(0.0);
        Mat4d mat = new Mat4d();
        camera.getModelViewMatrix(bottom, mat);
        mat.getColumnMajorData(modelViewData);
        gl.glLoadMatrixd(modelViewData, 0);
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glShadeModel(GL.GL_SMOOTH);
        int slice, ring;
        Vec3f c = new Vec3f();
        Vec3f d = new Vec3f();
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glColor3f(zenithColor.x(), zenithColor.y(), zenithColor.z());
        gl.glVertex3f(0.0f, o, 0.0f);
        ring = 1;
        h = o * sinRings[ring];
        blendColor(h / o, d);
        gl.glColor3f(d.x(), d.y(), d.z());
        h = cosRings[ring];
        for (slice = 0; slice < slices; slice++) {
            gl.glVertex3f(o * h * cosSlices[slice],
                    o * sinRings[ring],
                    o * h * sinSlices[slice]);
        }
        gl.glEnd();

        for (ring = 1; ring < rings - 1; ring++) {
            h = o * sinRings[ring];
            float g = o * sinRings[ring + 1];
            blendColor(h / o, c);
            blendColor(g / o, d);
            gl.glBegin(GL.GL_QUAD_STRIP);
            for (slice = 0; slice < slices; slice++) {
                gl.glColor3f(c.x(), c.y(), c.z());
                gl.glVertex3f(o * cosRings[ring] * cosSlices[slice], h,
                        o * cosRings[ring] * sinSlices[slice]);
                gl.glColor3f(d.x(), d.y(), d.z());
                gl.glVertex3f(o * cosRings[ring + 1] * cosSlices[slice],
                        g,
                        o * cosRings[ring + 1] * sinSlices[slice]);
            }
            gl.glEnd();
        }
        // Leaves flat shading and texturing enabled after the dome is drawn.
        gl.glShadeModel(GL.GL_FLAT);
        gl.glEnable(GL.GL_TEXTURE_2D);
    }

    /**
     * Precomputes the trig tables. nSlices and nRings must be at least 2, because both loops
     * divide by n - 1 and the render paths start at ring 1.
     */
    public void setup(int nSlices, int nRings) {
        slices = nSlices;
        rings = nRings;
        float angle;
        cosSlices = new float[nSlices];
        sinSlices = new float[nSlices];
        cosRings = new float[nRings];
        sinRings = new float[nRings];
        for (int slice = 0; slice < nSlices; slice++) {
            // Angles run from 0 to exactly 2π, so the last slice repeats the first and closes
            // every strip. For example, 5 slices give 0, π/2, π, 3π/2 and 2π.
            angle = 6.2831855f * slice / (nSlices - 1);
            cosSlices[slice] = (float) Math.cos(angle);
            sinSlices[slice] = (float) Math.sin(angle);
        }

        for (int ring = 0; ring < nRings; ring++) {
            // Elevations fall from π/2 at ring 0 to 0 at the last ring. For example, 4 rings give
            // π/2, π/3, π/6 and 0.
            angle = 1.5707964f * (nRings - ring - 1) / (nRings - 1);
            cosRings[ring] = (float) Math.cos(angle);
            sinRings[ring] = (float) Math.sin(angle);
        }
    }

    // sets the color of the horizon
    public void setHorizonColor(float red, float green, float blue) {
        horizonColor.set(red, green, blue);
    }

    public void setMaxRadius(float dist) {
        maxRadius = dist;
    }

    public void setSunEnabled(boolean q) {
        sunEnabled = q;
    }

    /**
     * Caches cosine and sine, because renderWithSun reads only the cached values.
     */
    public void setSunPhi(float radians) {
        sunPhi = radians;
        cosPhi = (float) Math.cos(sunPhi);
        sinPhi = (float) Math.sin(sunPhi);
    }

    public void setSunTheta(float radians) {
        sunTheta = radians;
        cosTheta = (float) Math.cos(sunTheta);
        sinTheta = (float) Math.sin(sunTheta);
    }

    public void setZenithColor(float red, float green, float blue) {
        zenithColor.set(red, green, blue);
    }
}
