package gr.cydetro.map.model.geofeature;

/**
 * Defines the partion of a linearring
 *
 */
public interface IPolyLine extends PointSequence, MultipartPointSequence, HasWKTRepresentation, HasWKBRepresentation, HasByteRepresentation {
}
