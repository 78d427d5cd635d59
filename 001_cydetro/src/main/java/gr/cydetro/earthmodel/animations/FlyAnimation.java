/*
 * Runs a flight controller as an animation. The controller is initialised on construction, then
 * computes one step per nextStep call, scaled by the speed multiplier, until the animation is
 * cancelled.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.earthmodel.interaction.FlightController;
import gr.cydetro.map.rendering.Animation;

public class FlyAnimation extends Animation {

   FlightController flight = null;

   public FlyAnimation(FlightController flight) {
	this.flight = flight;
	flight.init();
	setMaxSpeedMultiplier(1.8f);
    }
    
    boolean cancelled = false;
            
    public void cancel() {
	cancelled = true;
    }

    public void nextStep() {
	flight.calculateNextStep(getSpeedMultiplier());
    }

    @Override
    public boolean hasNextStep() {
	return alternateFlow ? cancelled : !cancelled;
    }

    // Switches the step logic of the animations to their alternate paths; normally false.
    public static boolean alternateFlow;
}
