/*
 * Clips polygons against a series of planes and finds where rays from a camera's eye through four
 * screen pixels meet a given plane. A plane for clipping is a Vec4d (a, b, c, d), and a point
 * counts as inside when a·x + b·y + c·z + d > 0. getClippedPolygon passes each plane's output
 * polygon into the next plane's clip. getFrustumPlaneIntersectionPoints first loads the camera's
 * matrices and view size into static fields that every call shares, then unprojects the pixels
 * with them.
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
	 * Scratch state reused by every call of getFrustumPlaneIntersectionPoints, which overwrites
	 * all three from the camera before using them.
	 */
	private static Mat4d modelViewMatrix = new Mat4d();
	private static Mat4d projectionMatrix = new Mat4d();
	private static Dimension viewSize = new Dimension();
	
	
	/*
	 * Sutherland/Hodgman polygon clipping.
	 */
	
	public static Vec3d[] getClippedPolygon(Vec3d[] polygon, Vec4d[] planes) {
		// With an empty planes array the input array itself is returned, not a copy.
		Vec3d[] clippedPolygon = polygon;
		for (int i = 0; i < planes.length; i++) {
			clippedPolygon = clipPolygonByPlane(clippedPolygon, planes[i]);
		}
		return clippedPolygon;
	}

	
	/**
	 * Walks each edge from vertex i to vertex i+1, wrapping the last vertex to the first. An edge
	 * with both ends inside adds its end, and one going from inside to outside adds the crossing
	 * point. One going from outside to inside adds the crossing and then the end, and one with
	 * both ends outside adds nothing. A point whose plane value is exactly 0 counts as outside.
	 */
	private static Vec3d[] clipPolygonByPlane(Vec3d[] polygon, Vec4d plane) {
		ArrayList<Vec3d> clippedPolygon =  new ArrayList<Vec3d>();
		double intersection;
		int startInside; // 0 == false, 1 == true
		int endInside; // 0 == false, 1 == true
		double a = plane.get(0);
		double b = plane.get(1);
		double c = plane.get(2);
		double d = plane.get(3);
		for (int i = 0; i < polygon.length; i++) {
			Vec3d start = polygon[i];
			Vec3d end = polygon[(i + 1) % polygon.length];
			startInside = (a * start.x() + b * start.y() + c * start.z() + d > 0) ? 1 : 0;
			endInside = (a * end.x() + b * end.y() + c * end.z() + d > 0) ? 1 : 0;
			if (startInside != 0 && endInside != 0) {
				clippedPolygon.add(end);
			}
			if (startInside != 0 || endInside != 0) {
				// The denominator equals f(start) − f(end), because d cancels, so this is the
				// fraction of the edge at which f reaches 0. For example, f(start) = 2 and f(end)
				// = −2 give 0.5, the midpoint. It is also computed when both ends are inside, but
				// is then not used.
				intersection = (a * start.x() + b * start.y() + c * start.z() + d) /
								(a * (start.x() - end.x()) + b * (start.y() - end.y()) + c * (start.z() - end.z()));
				Vec3d diff = new Vec3d();
				diff.sub(end, start);
				Vec3d intersectionPoint = start.addScaled(intersection, diff);
				if (startInside != 0 && endInside == 0) {
					clippedPolygon.add(intersectionPoint);
				}
				else if (startInside == 0 && endInside != 0) {
					clippedPolygon.add(intersectionPoint);
					clippedPolygon.add(end);
				}
			}
		}
		// Copies the list into an array of exactly the kept size; an all-outside polygon yields an
		// empty array.
		Vec3d[] clippedPolygonArray = new Vec3d[clippedPolygon.size()];
		for (int i = 0; i < clippedPolygonArray.length; i++) {
			clippedPolygonArray[i] = clippedPolygon.get(i);
		}
		return clippedPolygonArray;
	}

	
	/**
	 * The result is indexed by pixel: slot 1 comes from (1, 1), slot 0 from (1, height), slot 3
	 * from (width, height) and slot 2 from (width, 0). For each pixel the code unprojects it at
	 * depth −0.75 and forms the ray from the eye to that point. When the ray's dot product with
	 * the plane normal is negative, t = n·(p − eye) / n·dir and the hit is eye + t·dir; otherwise
	 * the slot is null.
	 */
	public static Vec3d[] getFrustumPlaneIntersectionPoints(Camera camera, Plane plane) {
		camera.getModelViewMatrix(new Vec3d(0.0, 0.0, 0.0), modelViewMatrix);
		camera.getProjectionMatrix(projectionMatrix);
		viewSize.setSize(camera.getViewWidth(), camera.getViewHeight());
		Vec3d[] frustumCorners = new Vec3d[4];
		double t;
		Vec3d eyePoint = camera.position();
		Vec3d normal = plane.getNormal();
		Vec3d pointOnPlane = plane.getPoint();
		
		Vec2i closestTopRight = new Vec2i(1, 1);
		Vec3d closestTopRightModel = ProjectionTransform.screenToSpaceCoordinates(closestTopRight, modelViewMatrix, 
				projectionMatrix, viewSize, -0.75);
		// A non-negative dot product means the ray is parallel to the plane or runs along the
		// normal, which also keeps the division below from being by zero.
		if (normal.dot(closestTopRightModel.minus(eyePoint)) < 0) {
			t = normal.dot(pointOnPlane.minus(eyePoint)) / normal.dot(closestTopRightModel.minus(eyePoint));
			frustumCorners[1] = eyePoint.addScaled(t, closestTopRightModel.minus(eyePoint));
		}
		else {
			frustumCorners[1] = null;
		}
		
		Vec2i closestBottomRight = new Vec2i(1, camera.getViewHeight());
		Vec3d closestBottomRightModel = ProjectionTransform.screenToSpaceCoordinates(closestBottomRight, modelViewMatrix, 
				projectionMatrix, viewSize, -0.75);
		if (normal.dot(closestBottomRightModel.minus(eyePoint)) < 0) {
			t = normal.dot(pointOnPlane.minus(eyePoint)) / normal.dot(closestBottomRightModel.minus(eyePoint));
			frustumCorners[0] = eyePoint.addScaled(t, closestBottomRightModel.minus(eyePoint));
		}
		else {
			frustumCorners[0] = null;
		}
		
		Vec2i closestBottomLeft = new Vec2i(camera.getViewWidth(), camera.getViewHeight());
		Vec3d closestBottomLeftModel = ProjectionTransform.screenToSpaceCoordinates(closestBottomLeft, modelViewMatrix, 
				projectionMatrix, viewSize, -0.75);
		if (normal.dot(closestBottomLeftModel.minus(eyePoint)) < 0) {
			t = normal.dot(pointOnPlane.minus(eyePoint)) / normal.dot(closestBottomLeftModel.minus(eyePoint));
			frustumCorners[3] = eyePoint.addScaled(t, closestBottomLeftModel.minus(eyePoint));
		}
		else {
			frustumCorners[3] = null;
		}
		
		Vec2i closestTopLeft = new Vec2i(camera.getViewWidth(), 0);
		Vec3d closestTopLeftModel = ProjectionTransform.screenToSpaceCoordinates(closestTopLeft, modelViewMatrix, 
				projectionMatrix, viewSize, -0.75);
		if (normal.dot(closestTopLeftModel.minus(eyePoint)) < 0) {
			t = normal.dot(pointOnPlane.minus(eyePoint)) / normal.dot(closestTopLeftModel.minus(eyePoint));
			frustumCorners[2] = eyePoint.addScaled(t, closestTopLeftModel.minus(eyePoint));
		}
		else {
			frustumCorners[2] = null;
		}
		
		return frustumCorners;
	}

}
