package gr.cydetro.map.model.geofeature;

/**
 * A polygon whose parts are polygons of other layers, referenced by layer GUID and ID. Its own
 * byte form starts with '.'; {@link #getPhysicalParts()} gives the referenced polygons.
 */
public class RefPolygon extends RefPointSequenceCollection implements IPolygon {

	protected static final long serialVersionUID = 18052003L;

	public RefPolygon(String wkt) {
		super(wkt);
	}

	public RefPolygon(byte[] bytes, int start) {
		super(bytes, start);
	}

	@Override
	protected byte getByteID() {
		return (byte) '.';
	}

	@Override
	public boolean isClosedLoop() {
		// Always closed, like any polygon, whatever its referenced parts are.
		return true;
	}
}
