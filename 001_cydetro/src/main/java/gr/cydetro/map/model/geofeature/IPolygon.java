package gr.cydetro.map.model.geofeature;

/**
 * Defines an IPolygon object. The 'data' array contains the list of coordinates
 * with each part's vertices listed in order, separated by a NaN, <i>QNaN</i>.
 * The last part has no NaN at its end. The 'parts' array contains the offsets
 * to the start of each part in 'data'. 
 *
 */
public interface IPolygon extends PointSequence, MultipartPointSequence, HasWKTRepresentation, HasWKBRepresentation, HasByteRepresentation {
}
