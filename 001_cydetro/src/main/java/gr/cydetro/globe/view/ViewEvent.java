package gr.cydetro.globe.view;

import gr.cydetro.math.geog.GeodeticCoords;

import java.util.EventObject;

/**
 * A change of a globe view; the source is the view.
 */
public class ViewEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as given; GlobeView passes a new GeodeticCoords each time.
	 */
	private final GeodeticCoords viewPoint;

	public ViewEvent(GlobeView source, GeodeticCoords viewPoint) {
		super(source);
		this.viewPoint = viewPoint;
	}

	/** Where the eye is (radians; height = distance from the Earth's centre); null when unknown. */
	public GeodeticCoords getViewPoint() {
		return viewPoint;
	}
}
