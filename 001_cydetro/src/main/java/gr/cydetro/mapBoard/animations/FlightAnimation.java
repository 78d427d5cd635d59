package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.Point;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

/**
 * Animation that performs actual
 * flights (by panning or zooming).
 *
 */

public class FlightAnimation extends Animation {
	/**
	 * Creates a flight animation.
	 *
	 * @param pane The DrawPane to bind to.
	 */
	public FlightAnimation(DrawPane pane) {
		this.pane = pane;
		setMaxSpeedMultiplier(1.8f);
	}

	/** 
	 * Cancel the current flight.
	 */
	public void cancel() {
		// Resets any speed change made with the wheel so the next flight starts at normal speed.
		this.wheelFactor = 1.0;
		this.flight = false;
	}

	/** 
	 * Returns whether the flight is running. 
	 * 
	 * @return the flight flag.
	 */
	public boolean hasNextStep() {
        return flight;
    }



	/** 
	 * Render the next step. 
	 */
    public void nextStep() {
        // Without a region there is nothing to transform against, so the step is skipped but the
        // flight keeps running.
        if (pane.getRegion()==null) {
            return;
        }

		// First deal with zooming:
		if (flightzoom!=1.0) {
			Point2D.Double lptt = new Point2D.Double(flightzoomx,flightzoomy);
			// Converts the screen zoom point into map coordinates for pane.zoom.
			pane.getInversePositionTransform().transform(lptt,lptt);

			if (flightzoom>1.0) {
				pane.zoom(1.0+((flightzoom-1.0)*getSpeedMultiplier()*wheelFactor),lptt.x,lptt.y);
			} else {
				// If we zoom out we have to change the zoom focus.
				Point2D.Double p = new Point2D.Double(flightClickPoint.x,flightClickPoint.y);
				pane.getInversePositionTransform().transform(p,p);
				// Vector from l (zoom center) to p (click point): c = p - l
				double difx = p.x-lptt.x;
				double dify = p.y-lptt.y;

				// Zoom out around p moved twice by c, so we will see more of the area.
				pane.zoom(1.0-((1.0-flightzoom)*getSpeedMultiplier()*wheelFactor), p.x+2*difx, p.y+2*dify);
			}
		} else if (flightx!=0 || flighty!=0) { // Then deal with panning:
			double scale = pane.getScaleInUPP();
			// Pan amounts are scaled by units per pixel, so the screen speed stays the same at any
			// zoom.
			double amountX = flightx*scale*getSpeedMultiplier()*wheelFactor;
			double amountY = flighty*scale*getSpeedMultiplier()*wheelFactor;

			// move at least 1 screen pixel length.
			if (Math.abs(amountX)<scale && Math.abs(amountY)<scale) {
				double max   = Math.max(Math.abs(amountX),Math.abs(amountY));
				double ratio = scale / max;
				amountX*=ratio; amountY*=ratio;
			}
			pane.setViewTo(pane.getView().getCenterX() - amountX,
					pane.getView().getCenterY() - amountY, scale, pane.getRotation());
		}
    }

    /** 
	 * Decrease flight speed. 
	 */
    public void decreaseSpeed() {
		// wheelFactor stays within 0.5 to 10; each call changes it by 10%.
		if (wheelFactor>0.5) wheelFactor/=1.1;
		if (wheelFactor<0.5) wheelFactor=0.5;
    }
    
    /** 
	 * Increase flight speed. 
	 */
    public void increaseSpeed() {
		if (wheelFactor<10) wheelFactor*=1.1;
		if (wheelFactor> 10) wheelFactor=10;
    }

    /** If the flight has to do with zooming this is the zoom factor. */
    public double flightzoom = 1.0;

    /** If the flight has to do with zooming these are the position we want to zoom at. */
    public int flightzoomx, flightzoomy;

    /** If the flight has to do with panning this is the direction we want to pan to. */
    public double flightx, flighty;

    /** The click point, used as zoom focus when zooming out. */
    public Point flightClickPoint;

    /** If the flight will rotate, this is the point to use as rotation focus. */
    public Point flightRotatePoint;

    /** 
	 * Whether the flight is running. 
	 */
    public boolean flight;

    /** 
	 * If the last flight movement was a rotation, this was the Angle when the
	 * mouse button was pressed.
	 */
    public double flightRotationAtPress;

    private double wheelFactor = 1.0;
    
    /** The pane that we are rendering in. */
    private DrawPane pane;
    /**
     * Loaded when the class is first used; the image must sit beside this class on the classpath.
     */
    static public ImageIcon flightIcon = new ImageIcon(FlightAnimation.class.getResource("fly.png"));

    /** Zoom factor for a flight. */
    public static final double FLIGHT_ZOOM_PCT = 1.015;
}
