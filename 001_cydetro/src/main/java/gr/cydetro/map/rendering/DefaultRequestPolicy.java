package gr.cydetro.map.rendering;

public class DefaultRequestPolicy implements RequestPolicy {

	// The scale requested corresponds to actual scale of the view.
	@Override
	public double getRequestScale(double viewScale) {
		return viewScale;
	}

	@Override
	public boolean isScaleAdequate(double viewScale, double requestedScale) {
		return viewScale == requestedScale;
	}
	
}
