package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.RefGeographicFeature;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/**	
 *	Registry for LayerResolvers.
 *	@see	LayerResolver
 *
 */ 
public class LayerResolverRegistry {
	
	// Collection of layer resolvers
	private static CopyOnWriteArraySet<LayerResolver> resolvers = new CopyOnWriteArraySet<LayerResolver>();

	/** 
	 *	Add a layer resolver to the registry.
	 *	@param resolver New resolver. 
	 */ 
	public static void addResolver(LayerResolver resolver) {
		resolvers.add(resolver);
	}

	/** 
	 *	Remove a layer resolver from the registry.
	 *	@param resolver Resolver to remove. 
	 */ 
	public static void removeResolver(LayerResolver resolver) {
		resolvers.remove(resolver);
	}

	/**
	 *	Resolves a RefGeographicFeature to the actual feature in it's layer,
	 *	passing it to every registered resolver in turn.
	 *	@param refGeographicFeature The RefGeographicFeature to be resolved to an actual location on
	 *	a layer.
	 * 	@param forceResolution If true, then the resolution is performed regardless if
	 * 	the RefGeographicFeature is not already resolved.
	 */ 
	public static void resolve(RefGeographicFeature refGeographicFeature, boolean forceResolution) {
		Iterator<LayerResolver> iterator = resolvers.iterator();
		while (iterator.hasNext()) {
			refGeographicFeature.resolve(iterator.next(), forceResolution);
		}
	}	
}
