/*
 * Animates a zoom toward a target scale around a fixed anchor point, applying one multiplicative
 * zoom per step to a DrawPane. reinit folds each new request into the target and recomputes the
 * per-step factor only when the zoom direction changes. nextStep applies that factor, scaled by
 * the speed multiplier. It finishes and fires DONE when the pane's scale reaches the target or
 * stops changing. The static FlightAnimation.flipped flag is read on every step and changes which
 * branches run.
 */
package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

public class AnchoredZoomAnimation extends Animation {
	public static final String SRC_VERSION_INFO = "";

    private DrawPane drawPane;
    private double startScale;
    private double targetScale;
    private double anchorX;
    private double anchorY;
    /**
     * Per-step zoom factor. 0 means not yet computed, below 1 when the target scale is above the
     * start, above 1 when it is below.
     */
    private float zoomFactor;
    private boolean cancelled;
    private float progress;
    /**
     * Pane scale after the previous step, compared with the new scale to detect a pane that no
     * longer changes. Starts at 0.
     */
    private double previousScale;
    
    public AnchoredZoomAnimation(DrawPane drawPane,double anchorX,double anchorY,double finalZoomFactor) {  	
       	this.drawPane = drawPane;
      	cancelled = false;
        // Zero marks "no target yet", so the first reinit takes the start scale from the pane.
        targetScale = 0d;
      	reinit(anchorX,anchorY,finalZoomFactor);
      	setMaxSpeedMultiplier(1.8f);
    }
    
    public void reinit(double anchorX,double anchorY,double finalZoomFactor) {
    	this.anchorX = anchorX;
    	this.anchorY = anchorY;
    	progress = 0.0f;
    	// Only the first request captures the start scale. Later calls multiply into the existing
    	// target, e.g. start 10 with factors 2 then 1.5 gives target 30.
    	if (targetScale == 0.0) {
		    startScale = drawPane.getScaleInUPP();
		    targetScale = startScale * finalZoomFactor;	    
    	} else 
	    	targetScale *= finalZoomFactor;
    	// a later request that reverses the direction sets the step again from the combined target
    	if (0.0f == zoomFactor || (targetScale >= startScale) != (zoomFactor < 1.0f)) {
    		if (0.0f != zoomFactor)
    			finalZoomFactor = targetScale / startScale;
		    // Step factor from the total ratio: a ratio of 2 gives 1 - 1/20 = 0.95, and a ratio of
		    // 0.5 gives 1 + 0.05 = 1.05.
		    if (finalZoomFactor >= 1d) 
		    	zoomFactor = 1.0f - (float)(1d / (10d * finalZoomFactor));
		    else
			    zoomFactor = 1.0f + (float)(finalZoomFactor / 10d);
    	}
    	// Clearing the flag and progress lets a cancelled or finished animation run again after
    	// reinit.
    	cancelled = false;
    }
    
    /**
     * Stops further steps and notifies listeners with CANCELLED, whereas normal completion fires
     * DONE.
     */
    public void cancel() {
    	cancelled = true;
    	fireActionPerformed(CANCELLED);
    }

    @Override
    public boolean hasNextStep() {
    	if (cancelled == false && progress < 1.0f)
    		return true;
    	else
    		return false;
    }

	public void nextStep() {
		boolean flip = FlightAnimation.flipped;
		if (!flip && startScale > targetScale) {
		    // The factor's distance from 1 is scaled by the speed multiplier, e.g. 1.05 at
		    // multiplier 1.8 becomes 1.09.
		    drawPane.zoom(1.0f + (zoomFactor - 1.0f) * getSpeedMultiplier(), anchorX, anchorY);
		    double scale = drawPane.getScaleInUPP();
		    if (flip || scale <= targetScale)
		    	progress = 1.0f;
		    else { 
		    	double lastScale = previousScale;
		    	// the pane stopped zooming, e.g. at a scale limit
		    	if (flip || lastScale == scale)
					progress = 1.0f;
		    }
		    previousScale = scale;
		} 
	    else if (startScale < targetScale) {
		    drawPane.zoom(1.0f - (1.0f - zoomFactor) * getSpeedMultiplier(), anchorX, anchorY);
		    double scale = drawPane.getScaleInUPP();
		    if (flip || scale >= targetScale)
		    	progress = 1.0f;
		    else {
		    	double lastScale = previousScale;
		    	if (flip || lastScale == scale)
					progress = 1.0f;
		    }
		    previousScale = scale;
		} else
     	    progress = 1.0f;
	    // With the flag set, DONE fires after the first step whatever the progress.
	    if (flip || !hasNextStep())
	    	fireActionPerformed(DONE);
	}

}
