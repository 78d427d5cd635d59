package gr.cydetro.map.model;

/**
 * 	Interface signifying an ability of the class to resolve back
 *	references to layers by the layer name, which is the unique
 * 	identifier of the layer.
 */ 
public interface LayerResolver {

	/**
	 * 	Get layer by the layer name, which is the unique identifier of the layer. The name of a layer
	 * 	cannot be changed and the map owns the lifetime of each layer (i.e. the map takes care of creating
	 * 	and destroying the layers).
	 * 	@param layername Unique name identifier of layer. Cannot be null.
	 *	@return Layer corresponding to layername.
	 */ 
	public Layer getLayerByName(String layername);
	
	/**
	 * 	Get layer by the layer name, which is the unique identifier of the layer. The name of a layer
	 * 	cannot be changed and the map owns the lifetime of each layer (i.e. the map takes care of creating
	 * 	and destroying the layers).
	 * 	@param layername Unique name identifier of layer. Cannot be null.
	 * 	@throws	NullPointerException If the layer is not found, then this exception is thrown.
	 * 	@throws	IllegalArgumentException If layername is null
	 *	@return Layer corresponding to layername.
	 */ 
	public Layer getLayer(String layername);
	
}
