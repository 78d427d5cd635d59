/*
 * Declares a label-painting contract on top of LabelPainter: two paintLabel overloads draw a
 * PointSequence on a Graphics2D using an AffineTransform, centre coordinates and X/Y flip flags,
 * returning a Shape.
 */
package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.PointSequence;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

public interface LabelPainter2 extends LabelPainter {
	
	public Shape paintLabel(PointSequence ps, Graphics2D g, AffineTransform at, View v, double xc, double yc, boolean flipX, boolean flipY);

	/**
	 * Same as the View overload, but the width and height are passed directly.
	 */
	public Shape paintLabel(PointSequence ps, Graphics2D g, AffineTransform at, double w, double h, double xc, double yc, boolean flipX, boolean flipY);
}
