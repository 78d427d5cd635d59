package gr.cydetro.cruiser.dataManager.dbEngine;

import gnu.trove.TIntHashSet;

import gr.cydetro.cruiser.dataManager.AbstractRemoteLayerTable;
import gr.cydetro.cruiser.dataManager.TileBatchFetch;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.tileLibrary.TiledDataRequest;

import java.awt.Dimension;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * This extension of the {@link TiledDataRequest} describes a request of
 * a part of a layer, stored in a remote table.<BR/>
 * It reads the cached features of the remote table, fetches the missing tiles
 * in a single batch and notifies the requester about the state of the requested area.
 */
public class DirectGeographicFeatureRequest extends TiledDataRequest
{

	/** Resolves references of features to external layers*/
	protected LayerResolver resolver;

	/**
	 * The remote layerTable for the requested data
	 */
	protected AbstractRemoteLayerTable layerTable =  null;

	/**
	 * An Area object keeping track of the subareas of the requested extent,
	 * whose tiles are fetched from the remote table.
	 */
	private Area incompleteArea =  new Area();

	private double minX,minY,maxX,maxY;
	/**The tiles containing features that reference other layers*/
	private java.util.concurrent.CopyOnWriteArrayList<java.awt.Dimension> referencedTiles = new java.util.concurrent.CopyOnWriteArrayList<java.awt.Dimension>();

	/**The encoded string constants of this class.*/
	private static final String[] STRINGS = {decode(""), decode(""), decode("")};

	/**Decodes a string constant of this class.*/
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i<chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 114;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 126;
					break;
				case 3:
					key = 106;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**Collects the layers referenced by the remote features and loads their features over the referenced tiles.*/
	private void loadFeaturesFromLayers()
	{
		java.util.HashSet<String> layerNames = new java.util.HashSet<String>();
		for (int i = remoteFeatureArray.size()-1; i>=0; i--)
		{
			gr.cydetro.map.model.geofeature.RefGeographicFeature feature = (gr.cydetro.map.model.geofeature.RefGeographicFeature) remoteFeatureArray.getGeographicFeature(i);
			boolean isPointSequence = feature instanceof gr.cydetro.map.model.geofeature.MutableMultipartPointSequence;
			if (isPointSequence)
			{
				int numberOfPoints = ((gr.cydetro.map.model.geofeature.MutableMultipartPointSequence)feature).getNumberOfPoints();
				if (numberOfPoints==0)
				{
					boolean isrefFeature = feature instanceof gr.cydetro.map.model.geofeature.RefGeographicFeature;
					if (!isrefFeature)	remoteFeatureArray.remove(i);
					else	layerNames.addAll(feature.analyzeLayers());
				} else	layerNames.addAll(feature.analyzeLayers());
			}  else	layerNames.addAll(feature.analyzeLayers());
		}

		if (resolver==null) return;
		boolean isDummy = referencedTiles.size()<=0;
		if (isDummy)	return; //No tiles referenced by data from this feature.

		Dimension referencedTilesInASingleRequest[] = referencedTiles.toArray(new Dimension[referencedTiles.size()]);
		Area area = new Area();
		for (int i = referencedTilesInASingleRequest.length-1; i>=0; i--)
			area.add(new Area(layer.getTileBounds(referencedTilesInASingleRequest[i].width,referencedTilesInASingleRequest[i].height) ));

		ArbitraryView view = new ArbitraryView(area);
		java.util.Iterator<String> i = layerNames.iterator();
		while (i.hasNext())
		{
			String name = i.next();
			gr.cydetro.map.model.Layer refLayer = resolver.getLayer(name);
			if (refLayer==null)	continue;

			// Load the features of the referenced layer over the referenced tiles
			refLayer.getGeographicFeatures(view, new ReferencedLayerListener(this));
		}
	}

	/**
	 * @param dataSource The data source that created the request.
	 * @param la The layerTable data source for the requested Layer
	 * @param layer The requested layer
	 * @param resolver the resolver, which resolves references of features to external layers
	 * @param minx the minimum-x value of the requested extent.
	 * @param miny the minimum-y value of the requested extent.
	 * @param maxx the maximum x value of the requested extent.
	 * @param maxy the maximum y value of the requested extent.
	 * @param requestResolutionLevel the resolution level at which the requesting module handles the data (e.g. the rendering resolution).<BR/>
	 * If the cache of the remote table lacks this resolution, its first resolution is used instead and,
	 * if the layer has multiple representations, the representation of that resolution is loaded.
	 * @param l Sets the requesting listener, which is notified of the incomplete and non-existent parts of the requested extent.
	 * @param pendingTilesMap A coverage describing tiles already pending.
	 * @param c A coverage describing tiles known not to exist.
	 * @param clean Whether all tiles of the extent are fetched again from the remote table.
	 */
	DirectGeographicFeatureRequest(TileAuthority dataSource, AbstractRemoteLayerTable la, Layer layer, LayerResolver resolver, double minx, double miny, double maxx, double maxy, int requestResolutionLevel, GeographicDataListener l, TileCoverage pendingTilesMap, TileCoverage c, boolean clean)
	{
		super(dataSource);
		this.loader  = dataSource;
		this.resolver = resolver;
		this.layerTable =  la;
		this.requestResolutionLevel = requestResolutionLevel;
		dataResolutionLevel  = requestResolutionLevel;
		area  = new RectangularView(minx, miny, maxx-minx, maxy-miny);
		this.layer =  layer;
		this.clean = clean;
		this.minX = minx;
		this.minY = miny;
		this.maxX = maxx;
		this.maxY = maxy;
		this.pendingTilesMap =  pendingTilesMap;
		localFeatureArray  = layerTable.getCachedGeographicFeatures(minx,miny,maxx,maxy,dataResolutionLevel);
		int refFeaturesFound = localFeatureArray.size();
		if (refFeaturesFound>0)
		{
			boolean isrefFeature = localFeatureArray.get(0) instanceof gr.cydetro.map.model.geofeature.RefGeographicFeature;
			if (isrefFeature)
			{
				for (int i2 = refFeaturesFound-1; i2>=0; i2--)
				{
					gr.cydetro.map.model.geofeature.RefGeographicFeature refFeature = (gr.cydetro.map.model.geofeature.RefGeographicFeature)localFeatureArray.getGeographicFeature(i2);
					refFeature.setLayer(layer);
					if (!refFeature.isResolved())	refFeature.resolve(resolver, false); //On direct feature request, resolve if not already resolved.
				}
			} else	for (int i2 = refFeaturesFound-1; i2>=0; i2--) localFeatureArray.getGeographicFeature(i2).setLayer(layer);
		}

		if (!((GeoTable)layerTable.getRemoteTable().getCache()).hasResolution(dataResolutionLevel))
		{
			dataResolutionLevel   = ((GeoTable)layerTable.getRemoteTable().getCache()).getResolution(0);
			if (dataResolutionLevel!=0 && layer instanceof MultipleRepresentationLayer)//Use the representation matching the data resolution level.
			{
				MultipleRepresentationLayer mLayer = (MultipleRepresentationLayer)layer;
				for (int i2 = mLayer.getRepresentationCount()-1; i2>=0; i2--)
				{
					int resolution = parseRepresentationId(mLayer.getRepresentation(i2).getGUID());
					if (resolution==dataResolutionLevel)	layer  = mLayer.getRepresentation(i2);
				}
			}
		}

		TileIterator it =  new TileIterator(layer, area);
		localTilesMap  = layerTable.getTileCoverage(dataResolutionLevel);
		remoteTiles = new java.util.concurrent.CopyOnWriteArrayList<java.awt.Dimension>();
		boolean tilesRequ = false;
		if (layer.getGUID().contains(STRINGS[2]))	System.out.print("");
		for (boolean b = it.hasNext(); b; b = it.hasNext())
		{
			tilesRequ = true;
			java.awt.Dimension tileId = new java.awt.Dimension(it.next());
			localTilesMap.touchTile(tileId.width, tileId.height);
			java.awt.geom.Rectangle2D bounds = layer.getTileBounds(tileId.width, tileId.height);
			boolean notify1 = pendingTilesMap.isTileMarked(tileId.width,tileId.height);
			if (notify1)	{tileAddresses.add(tileId);if (l!=null)l.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, bounds); continue;}
			notify1 = c.isTileMarked(tileId.width,tileId.height);
			if (notify1)	{if (l!=null)l.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, bounds); continue;}

			if (!clean && localTilesMap.isTileMarked(tileId.width,tileId.height))	continue;
			tileAddresses.add(tileId); remoteTiles.add(tileId);
			incompleteArea.add(new java.awt.geom.Area(bounds));
			if (l!=null)	l.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, bounds);
		}

		if (!tilesRequ)
		{
			if (l!=null)l.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, area);
		}
		else
		{
			if (l!=null)
			{
				gr.cydetro.map.model.RectangularView view1 = new gr.cydetro.map.model.RectangularView(layer.getBounds());
				if (!view1.contains(area))
				{
					Area myArea = new Area(area);
 					myArea.subtract(new Area(layer.getBounds()));
 					java.awt.geom.Rectangle2D r = myArea.getBounds2D();
 					boolean notify = r.getWidth()>1e-6 && r.getHeight()>1e-6;
 					if (notify)	l.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, myArea);
				}
			}
		}

		this.setPriority(100+requestResolutionLevel);
	}

	/**
	 * @param la The data store
	 * @param layer The requested layer
	 * @param resolver the resolver, which resolves references of features to external layers
	 * @param requestResolutionLevel the resolution level at which the requesting module handles the data (e.g. the rendering resolution).<BR/>
	 * If the cache of the remote table lacks this resolution, its first resolution is used instead and,
	 * if the layer has multiple representations, the representation of that resolution is loaded.
	 * @param tiles An array describing the coordinates of the requested tiles.
	 * @param datasource The data source that created the request.
	 * @param l Sets the requesting listener, which is notified of the incomplete and non-existent tiles.<BR/>
	 * @param dontRequestAgain A coverage describing tiles already pending.
	 * @param localCoverage A coverage describing tiles known not to exist.
	 */
	DirectGeographicFeatureRequest(TileAuthority datasource, AbstractRemoteLayerTable la, Layer layer, LayerResolver resolver, int requestResolutionLevel, GeographicDataListener l, TileCoverage dontRequestAgain, TileCoverage localCoverage,  Key ...tiles)
	{
		super(datasource);
		this.loader  = datasource;
		this.resolver = resolver;
		this.layerTable = la;
		this.requestResolutionLevel = requestResolutionLevel;
		dataResolutionLevel  = requestResolutionLevel;
		this.layer =  layer;
		this.pendingTilesMap =  dontRequestAgain;
		localTilesMap = la.getTileCoverage(dataResolutionLevel);

		if (!((GeoTable)layerTable.getRemoteTable().getCache()).hasResolution(dataResolutionLevel))
		{
			dataResolutionLevel = ((GeoTable)layerTable.getRemoteTable().getCache()).getResolution(0);
			if (dataResolutionLevel!=0)
			{
				boolean isRepresentation = layer instanceof MultipleRepresentationLayer;
				if (isRepresentation)
				{
					MultipleRepresentationLayer mLayer = (MultipleRepresentationLayer)layer;
					for (int i = mLayer.getRepresentationCount()-1; i>=0; i--)
					{
						int resolution = parseRepresentationId(mLayer.getRepresentation(i).getGUID());
						if (resolution==dataResolutionLevel)	layer  = mLayer.getRepresentation(i);
					}
				}
			}
		}

		this.remoteTiles = new java.util.concurrent.CopyOnWriteArrayList<java.awt.Dimension>();
		for (int i = 0; i<tiles.length; i++)
		{
			java.awt.Dimension tileId = new java.awt.Dimension(tiles[i].major, tiles[i].minor);
			tileAddresses.add(tileId); this.remoteTiles.add(tileId);
			if (l!=null)
			{
				java.awt.geom.Rectangle2D bounds = layer.getTileBounds(tiles[i].major, tiles[i].minor);
				if (!localCoverage.isTileMarked(tiles[i].major, tiles[i].minor))	l.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, bounds);
				else																												l.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, bounds);
			}
		}
		this.setPriority(100+requestResolutionLevel);
	}

	/**Parses the resolution level contained by the ID of the representation; 0 if it contains none.*/
	private int parseRepresentationId(String guid)
	{
		try
		{
			int ind = guid.indexOf(STRINGS[1]);
			if (ind==-1)	throw new Exception(STRINGS[0]);
			int resolution =  Integer.parseInt(guid.substring(ind+5));
			return resolution;
		} catch (Exception e)
		{
			// No resolution level in the ID
		}
		return 0;
	}

	/**This method loads data from the local cache of the <code>layerTable</code>.*/
	protected gr.cydetro.map.model.GeographicFeatureArray loadImmediately(GeographicDataListener l)
	{
		return layerTable.getCachedGeographicFeatures(minX, minY, maxX, maxY, dataResolutionLevel);
	}

	@Override
	public Object clone()
	{
		DirectGeographicFeatureRequest myClone  = new DirectGeographicFeatureRequest(loader, layerTable, layer, resolver, minX, minY, maxX, maxY, requestResolutionLevel, null,null, null, clean);
		copyDataOnClone(myClone);
		DirectGeographicFeatureRequest thisRequest  =  this;
		if (thisRequest.incompleteArea!=null)	myClone.incompleteArea  = (Area)incompleteArea.clone();

		return myClone;
	}

	/**Fetches the remote tiles of this request in a single batch.*/
	public Object execute()
	{
		remoteFeatureArray = new gr.cydetro.map.model.GeographicFeatureArray(true);
		if (remoteTiles==null)	return null;
		if (!(remoteTiles.size()>0))	return null;
		java.util.ArrayList<java.awt.geom.Rectangle2D> tiles = new java.util.ArrayList<java.awt.geom.Rectangle2D>(); TIntHashSet localSeedTiles = new TIntHashSet();

		int size  = remoteTiles.size();
		for (int i =0; i<size; i++)
		{
			java.awt.geom.Rectangle2D tileBounds = layer.getTileBounds(remoteTiles.get(i).width, remoteTiles.get(i).height);
			tiles.add(tileBounds);
			if (clean)	continue;

			gr.cydetro.baseArray.IntegerBaseArray hash = ((GeoTable)layerTable.getRemoteTable().getCache()).getRTree().searchIDs(tileBounds);
			for (int i2 = hash.size()-1; i2 >= 0; i2--) localSeedTiles.add(hash.get(i2));
		}
		int activeTileCount  = layerTable.getTileCoverage(dataResolutionLevel).countMarked();
		TileBatchFetch fetchRequest = new TileBatchFetch(layerTable.getRemoteTable(), tiles, localSeedTiles.toArray() , activeTileCount==0, new DirectFetchCallback(this));
		layerTable.getRemoteTable().getLibrary().getCruiser().getCaptain().getDataManager().getDataRequestDispatcher().addTileRequest(fetchRequest);
		return null;
	}

	/**Adds the cached features of the remote tiles to the result and notifies the loader of the tiles without referenced features.*/
	final void dispatchCachedTiles()
	{
		Rectangle2D.Double tileBounds = new Rectangle2D.Double();
		for (int i =remoteTiles.size()-1; i>=0; i--)
		{
	 		Dimension id = remoteTiles.get(i);
	 		layer.getTileBounds(id.width, id.height, tileBounds);
			GeographicFeatureArray geoArray  = layerTable.getCachedGeographicFeatures(tileBounds, dataResolutionLevel);
			remoteFeatureArray.add(geoArray);

			//Analyze this array to understand if it contains referenced objects
			boolean isReferencedObj = false;
			for (int i2 = 0, size = geoArray.size(); i2<size; i2++)
			{
				boolean isrefObj = geoArray.getGeographicFeature(i2).isReferenced();
				if (!isrefObj)	continue;
				referencedTiles.add(id);
				isReferencedObj  = true;
				break;
			}
			//Notify the loader
			if (!isReferencedObj)	this.loader.tileReady(id.width, id.height, requestResolutionLevel, dataResolutionLevel, layerTable.getCachedGeographicFeatures(this.layer.getTileBounds(id), dataResolutionLevel));
		}

		//Load the layers referenced by the features of these tiles
		if (referencedTiles.size()>0)	loadFeaturesFromLayers();
	}

	/**The layers referenced by the features have data: the referenced tiles are resolved and sent to the loader.*/
	final void referencedDataReady()
	{
		for (Dimension id : referencedTiles)
		{
			if (!referencedTiles.remove(id))	continue;
			GeographicFeatureArray geoArray = layerTable.getCachedGeographicFeatures(layer.getTileBounds(id.width, id.height), dataResolutionLevel);
			for (int i = geoArray.size()-1; i>=0; i--)
			{
				if (!(geoArray.getGeographicFeature(i) instanceof gr.cydetro.map.model.geofeature.RefGeographicFeature))	continue;
				gr.cydetro.map.model.geofeature.RefGeographicFeature refFeature = (gr.cydetro.map.model.geofeature.RefGeographicFeature)geoArray.getGeographicFeature(i);
				if (!refFeature.isResolved())	refFeature.resolve(resolver, false);
			}
			this.loader.tileReady(id.width, id.height, requestResolutionLevel, dataResolutionLevel, geoArray);
		}
	}

	/**Notifies the loader that the remote tiles do not exist.*/
	final void notifyTilesMissing()
	{
		for (int i =remoteTiles.size()-1; i>=0; i--)
		{
	 		Dimension id = remoteTiles.get(i);
	 		this.loader.tileNotExist(id.width, id.height, requestResolutionLevel,dataResolutionLevel);
		}
	}
}
