/*
 * Clips a polygon against a list of planes, one plane after another, and finds where the rays
 * through four corners of a camera's view meet a given plane. Clipping keeps the side where
 * a*x+b*y+c*z+d is positive, so each plane's normal must point toward the kept region. The corner
 * computation writes the camera's matrices and view size into static fields shared by every call.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.ProjectionTransform;
import gr.cydetro.math.linalg.Vec2i;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec4d;
import gr.cydetro.viewer3d.Camera;

import java.awt.Dimension;
import java.util.ArrayList;

public class FrustumIntersector {
	/**
	 * Scratch buffers that getFrustumPlaneIntersectionPoints refills from the camera at the start
	 * of each call.
	 */
	private static Mat4d modelViewMatrix = new Mat4d();
	private static Mat4d projectionMatrix = new Mat4d();
	private static Dimension viewport = new Dimension();

	/**
	 * Each plane's output is the next plane's input, so once a polygon is clipped away it stays
	 * empty.
	 */
	public static Vec3d[] getClippedPolygon(Vec3d[] polygon, Vec4d[] frustumPlanes){
		Vec3d[] tmpPolygon = polygon;
		for(int i = 0; i < frustumPlanes.length; i++){
			tmpPolygon = clipPolygonAgainstPlane(tmpPolygon, frustumPlanes[i]);
		}
		return tmpPolygon;
	}
	
	/**
	 * For each edge p1 to p2 this adds p2 when both ends are inside, the crossing point when
	 * leaving, the crossing then p2 when entering, and nothing when both ends are outside. A point
	 * exactly on the plane (value 0) counts as outside.
	 */
	private static Vec3d[] clipPolygonAgainstPlane(Vec3d[] polygon, Vec4d plane){
		ArrayList<Vec3d> tmpList = new ArrayList<Vec3d>();
		int i1 = 0;
		int i2 = 0;
		double a = plane.get(0);
		double b = plane.get(1);
		double c = plane.get(2);
		double d = plane.get(3);
		Vec3d p1;
		Vec3d p2;
		for(int i = 0; i < polygon.length; i++){
			p1 = polygon[i];
			p2 = polygon[(i+1) % polygon.length];
			i1 = a * p1.x() + b * p1.y() + c * p1.z() + d > 0 ? 1 : 0;
			i2 = a * p2.x() + b * p2.y() + c * p2.z() + d > 0 ? 1 : 0;
			if(i1 != 0  && i2 != 0){ // Both points are located inside the clip plane
				tmpList.add(p2);
			} else if(i1 != 0 || i2 != 0){ // One point is located inside the clip plane
				double a1 = a * p1.x() + b * p1.y() + c * p1.z() + d;
				// t = a1 / a2 places p3 = p1 + t(p2 - p1) on the plane. For plane (0,0,1,0), p1.z
				// = 2 and p2.z = -2 give a1 = 2, a2 = 4 and t = 0.5, the midpoint at z = 0.
				// Exactly one end being inside keeps a2 from being zero.
				double a2 = a * (p1.x() - p2.x()) + b * (p1.y() - p2.y()) + c * (p1.z() - p2.z());
				double t = a1 / a2;
				Vec3d p2p1 = new Vec3d();
				p2p1.sub(p2, p1);
				Vec3d p3 = p1.addScaled(t, p2p1);
				if(i1 != 0 && i2 == 0){ // One point is located inside the clip plane
					tmpList.add(p3);
				} else if(i1 == 0 && i2 != 0){ // The other point is located inside the clip plane
					tmpList.add(p3);
					tmpList.add(p2);
				}
			}
		} // for
		Vec3d[] finalPolygone = new Vec3d[tmpList.size()];
		for(int i = 0; i < finalPolygone.length; i++){
			finalPolygone[i] = tmpList.get(i);
		}
		return finalPolygone;
	}

	public static Vec3d[] getFrustumPlaneIntersectionPoints(Camera camera,
			Plane plane) {
		camera.getModelViewMatrix(new Vec3d(0, 0, 0), modelViewMatrix);
		camera.getProjectionMatrix(projectionMatrix);
		viewport.setSize(camera.getViewWidth(), camera.getViewHeight());
		// Slots hold top-left, bottom-left, bottom-right and top-right, in that order.
		Vec3d[] result = new Vec3d[4];
		Vec3d eye = camera.position();
		Vec3d normalVector = plane.getNormal();
		Vec3d pointInPlane = plane.getPoint();
		// Bottom Left Corner
		Vec3d bottomLeft;
		// Unprojects a corner pixel at depth -0.75 to get a point on that corner's view ray.
		bottomLeft = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(1, 1), modelViewMatrix, projectionMatrix, viewport, -0.75);
		// Only a ray heading against the plane normal gets a hit, eye + (n·(P - eye) / n·dir)·dir;
		// otherwise the slot is null.
		if(normalVector.dot(bottomLeft.minus(eye)) < 0){
			result[1] = eye.addScaled(normalVector.dot(pointInPlane.minus(eye))/normalVector.dot(bottomLeft.minus(eye)), bottomLeft.minus(eye));
		} else {
			result[1] = null;
		}
		// Top Left Corner
		Vec3d topLeft;
		topLeft = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(1, camera.getViewHeight()), modelViewMatrix, projectionMatrix, viewport, -0.75);
		if(normalVector.dot(topLeft.minus(eye)) < 0){
			result[0] = eye.addScaled(normalVector.dot(pointInPlane.minus(eye))/normalVector.dot(topLeft.minus(eye)), topLeft.minus(eye));
		} else {
			result[0] = null;
		}
		
		// Top Right Corner
		Vec3d topRight;
		topRight = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(camera.getViewWidth(), camera.getViewHeight()), modelViewMatrix, projectionMatrix, viewport, -0.75);
		if(normalVector.dot(topRight.minus(eye)) < 0){
			result[3] = eye.addScaled(normalVector.dot(pointInPlane.minus(eye))/normalVector.dot(topRight.minus(eye)), topRight.minus(eye));
		} else {
			result[3] = null;
		}
		
		// Bottom Right Corner
		Vec3d bottomRight;
		bottomRight = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(camera.getViewWidth(), 0), modelViewMatrix, projectionMatrix, viewport, -0.75);
		if(normalVector.dot(bottomRight.minus(eye)) < 0){
			result[2] = eye.addScaled(normalVector.dot(pointInPlane.minus(eye))/normalVector.dot(bottomRight.minus(eye)), bottomRight.minus(eye));
		} else {
			result[2] = null;
		}
		return result;
	}
}
