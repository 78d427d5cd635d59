/*
 * Checks the vector, plane, matrix and scalar helpers used for 3D viewing, each with small inputs
 * whose answers follow by hand. The cases are a unit cross product, a tilted plane hit by an
 * axis-aligned ray, and a matrix with a translation and a scale that is inverted and multiplied
 * back. Screen points are unprojected through identity matrices, and the angle, power-of-two,
 * filter and interpolation helpers are checked as well.
 */
package gr.cydetro.math;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.ProjectionTransform;
import gr.cydetro.math.linalg.Vec2i;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;

import java.awt.Dimension;

import org.junit.jupiter.api.Test;

class LinalgTest {

    @Test
    void vectorOperationsAndPlaneRayIntersection() {
        Vec3d a = new Vec3d(1, 0, 0);
        Vec3d b = new Vec3d(0, 1, 0);
        assertEquals(new Vec3d(0, 0, 1), a.cross(b));
        assertEquals(0, a.dot(b));
        assertEquals(new Vec3d(1, 2, 0), a.addScaled(2, b));

        // ground plane tilted: normal (0,1,1) through (0,2,0); a vertical ray from (3,0,1)
        Plane plane = new Plane(new Vec3d(0, 1, 1), new Vec3d(0, 2, 0));
        Vec3d origin = new Vec3d(3, 0, 1);
        // intersectRay writes the hit point into origin instead of returning it; with x and z
        // unchanged, only y moves to meet the plane.
        assertTrue(plane.intersectRay(origin, Vec3d.Y_AXIS));
        assertEquals(1.0, origin.y(), 1e-12); // y + z = 2
        assertEquals(3.0, origin.x(), 1e-12);
        // the plane keeps its own copy of the point it was given
        Vec3d p = new Vec3d(0, 5, 0);
        plane.setPoint(p);
        p.set(9, 9, 9);
        assertEquals(new Vec3d(0, 5, 0), plane.getPoint());
        // A plane built with no arguments reports no hit for a ray along x.
        assertFalse(new Plane().intersectRay(new Vec3d(), new Vec3d(1, 0, 0)));
    }

    @Test
    void matrixInverseAndUnprojection() {
        Mat4d m = new Mat4d();
        m.makeIdent();
        m.set(0, 3, 5);
        m.set(1, 1, 2);
        // m moves x by 5 and doubles y; a copy is inverted so that m itself stays for the product
        // check.
        Mat4d inv = new Mat4d(m);
        assertTrue(inv.invert());
        Mat4d id = new Mat4d();
        id.mul(m, inv);
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++)
                assertEquals(r == c ? 1 : 0, id.get(r, c), 1e-12);
        double[] gl = new double[16];
        // Column-major order puts element row 0, column 3 at index 3 × 4 + 0 = 12.
        m.getColumnMajorData(gl);
        assertEquals(5, gl[12]); // translation sits in the last column
        // A matrix on which makeIdent was never called reports that it cannot be inverted.
        assertFalse(new Mat4d().invert());

        Mat4d ident = new Mat4d();
        ident.makeIdent();
        // With identity matrices the screen maps linearly onto -1..1: x = 2 × 50 / 100 - 1 = 0,
        // and depth 0.5 gives 2 × 0.5 - 1 = 0, so the centre is the origin.
        Vec3d centre = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(50, 50), ident, ident,
                new Dimension(100, 100), 0.5);
        assertEquals(0, centre.length(), 1e-12);
        // The corner 100, 100 at depth 1 gives 1 on every axis, which also shows that y is not
        // flipped.
        Vec3d corner = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(100, 100), ident, ident,
                new Dimension(100, 100), 1);
        assertEquals(new Vec3d(1, 1, 1), corner);
    }

    @Test
    void scalarHelpersFiltersAndInterpolation() {
        // The difference wraps: -3 - 3 = -6 lies below -π, so 2π is added, giving about 0.283; the
        // second call shows the result is second minus first.
        assertEquals(2 * Math.PI - 6, MathUtils.angleDiff(3f, -3f), 1e-5);
        assertEquals(-0.5, MathUtils.angleDiff(1f, 0.5f), 1e-6);
        // log2 rounds up, so 5 gives 3 while 8 and 1 are exact, and power2 of log2(7) is therefore
        // 8.
        assertEquals(3, MathUtils.log2(5));
        assertEquals(3, MathUtils.log2(8));
        assertEquals(0, MathUtils.log2(1));
        assertEquals(8, MathUtils.power2(MathUtils.log2(7)));
        assertEquals(1f, MathUtils.clamp(3f, 0f, 1f));
        assertEquals(180, MathUtils.rad2dec(Math.PI), 1e-12);

        SinFilter f = new SinFilter();
        // The filter leaves both ends and the midpoint in place.
        assertEquals(0f, f.filter(0f), 1e-6);
        assertEquals(0.5f, f.filter(0.5f), 1e-6);
        assertEquals(1f, f.filter(1f), 1e-6);

        Vec3dInterpolator in = new Vec3dInterpolator();
        in.setup(new Vec3d(0, 0, 0), new Vec3d(10, 20, 30));
        assertEquals(new Vec3d(5, 10, 15), in.interpolate(0.5f));
        // value returns the same object on each call.
        assertSame(in.value(), in.value());
    }
}
