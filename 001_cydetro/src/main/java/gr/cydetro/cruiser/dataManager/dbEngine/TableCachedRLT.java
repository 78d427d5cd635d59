package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.AbstractRemoteLayerTable;
import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.database.engine.MemoryMappedTableDataSource;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.tileLibrary.TiledDataRequest;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A remote layer table whose geographic features and geometry data are kept 
 * in a local <i>cache</i>.
 */
public class TableCachedRLT extends TableCachedRT
implements AbstractRemoteLayerTable
{
/*##################################################################
                                    fields
##################################################################*/
	/**
	 * Version of the stored state of this table.
	 */
	public static final int STORAGE_VERSION = 1;
	static final long serialVersionUID = 1234L;

	/**The local cache holding the geometry data and the tile coverage of this layer.*/
	private LayerCache cache = null;
	
	/** The layer of this table (the source of the geometry data it reports) */
	Layer g = null;

	/** How features are requested: 0 not yet determined, 1 feature requests, 2 direct requests */
	private int featureMode = 0;

	private static final String[] NAMES = { decode( ""), decode( ""), decode( "")};

	/**
	 * Decodes the XOR-masked string constants of this class.
	 */
	private static String decode( String encoded){
		char[] chars = encoded.toCharArray();
		for ( int i=0;i<chars.length;i++){
			int key;
			switch ( i % 5){
				case 0:
					key = 26;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String( chars).intern();
	}
	
	/*##################################################################
											Public constructors
	 ##################################################################*/
	/**
	 * Creates an empty <code>TableCachedRLT</code>. Calling <code>init()</code> method
	 * is required.
	 */
	public TableCachedRLT() {
		super();
		cache = new LayerCache();
	}
	
	/** Creates a TableCached for the given layer.
	 * @param library reference to the {@link AbstractLibrary class}
	 */
	public TableCachedRLT(RemoteTableMetadata metadata, AbstractLibrary library, String layerGUID, String[] pkFields, String saveLayoutRegisterTitle) {
		this();
		init(metadata, library, pkFields, saveLayoutRegisterTitle);
		cache.layerGUID = layerGUID;
	}

	

	

	@Override
	public void loadTable(AbstractLibrary library, String[] pkFields, String saveLayoutRegisterTitle) {
		super.loadTable(library, pkFields, saveLayoutRegisterTitle);
		//create the cache
		cache.load( this, library.getCache().getCacheFolder(), pkFields, saveLayoutRegisterTitle);			
	}

	public String getLayerGUID() {
		return cache.layerGUID;
	}

	/**
	 * Called internally
	 * @see gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT#createCacheTable(String[], String)
	 */
	@Override
	protected void createCacheTable(String[] pkFields, String saveLayoutRegisterTitle) {
		cache.createCacheTable( this, pkFields, saveLayoutRegisterTitle);	
	}
	
	@Override
	public void clearCache() {
		super.clearCache();
		cache.clear();
	}

	public String getLayerType() {
		return cache.getLayerType((GeoTable)localTable);
	}	

	public TiledDataRequest getGeographicFeatures( TileAuthority targetGraphicsLayer, Layer targetDrawingCP,
			double minLong, double minLat, double maxLong, double maxLat, int level,
			TransferListener clientTransferRequest, RemoteDataListener serverICP, GeographicDataListener drawingCP,
			boolean isOwnerLayerVisible){
		return getGeographicFeatures( targetGraphicsLayer, targetDrawingCP, null, minLong, minLat, maxLong, maxLat, level,
				clientTransferRequest, serverICP, drawingCP, false, isOwnerLayerVisible);
	}

	public TiledDataRequest getGeographicFeatures( TileAuthority targetGraphicsLayer, Layer targetDrawingCP,
			double minLong, double minLat, double maxLong, double maxLat, int level,
			TransferListener clientTransferRequest, RemoteDataListener serverICP, GeographicDataListener drawingCP,
			TileCoverage pendingRecIndexes, TileCoverage notExistingRecIndexes, boolean isOwnerLayerVisible){
		return getGeographicFeatures( targetGraphicsLayer, targetDrawingCP, null, minLong, minLat, maxLong, maxLat, level,
				clientTransferRequest, serverICP, drawingCP, pendingRecIndexes, notExistingRecIndexes, false, isOwnerLayerVisible);
	}

	/**
	 * Creates a request for the geographic features within the specified bounds 
	 * at the specified level.
	 */
	public TiledDataRequest getGeographicFeatures( TileAuthority targetGraphicsLayer, Layer targetDrawingCP,
			LayerResolver layerResolver, double minLong, double minLat, double maxLong, double maxLat, int level,
			TransferListener clientTransferRequest, RemoteDataListener serverICP, GeographicDataListener drawingCP, boolean isTextLayer,
			boolean isOwnerLayerVisible){
		g = targetDrawingCP;
		if (featureMode==0){
			updateFeatureMode();
		}
		if (featureMode==1){
			return new GeographicFeatureRequest( targetGraphicsLayer, this, targetDrawingCP, layerResolver, minLong, minLat, maxLong, maxLat, 
				level, clientTransferRequest, serverICP, drawingCP, null, null, isOwnerLayerVisible);
		}else{
			//direct mode is selected
			return new DirectGeographicFeatureRequest( targetGraphicsLayer, this, targetDrawingCP, layerResolver, minLong, minLat, maxLong, maxLat, 
					level, drawingCP, getPendingTileCoverage( level), getNotExistingTileCoverage( level), isOwnerLayerVisible);				
		}
	}
	
	/**
	 * Creates a request for the geographic features within the specified bounds 
	 * at the specified level, using the given tile coverages.
	 */
	public TiledDataRequest getGeographicFeatures( TileAuthority targetGraphicsLayer, Layer targetDrawingCP,
			LayerResolver layerResolver, double minLong, double minLat, double maxLong, double maxLat, int level,
			TransferListener clientTransferRequest, RemoteDataListener serverICP, GeographicDataListener drawingCP,
			TileCoverage pendingRecIndexes, TileCoverage notExistingRecIndexes, boolean isTextLayer, boolean isOwnerLayerVisible){
		g = targetDrawingCP;
		if (featureMode==0){
			updateFeatureMode();
		}		
		if (featureMode==1){
			return new GeographicFeatureRequest( targetGraphicsLayer, this, targetDrawingCP, layerResolver, minLong, minLat, maxLong, maxLat, 
				level, clientTransferRequest, serverICP, drawingCP, pendingRecIndexes, notExistingRecIndexes, isOwnerLayerVisible);
		}else{
			//direct mode is selected
			return new DirectGeographicFeatureRequest( targetGraphicsLayer, this, targetDrawingCP, layerResolver, minLong, minLat, maxLong, maxLat, 
					level, drawingCP, pendingRecIndexes, notExistingRecIndexes, isOwnerLayerVisible);				
		}
	}	
	
	/**
	 * Selects direct mode when the looked up field is time based, feature mode otherwise.
	 */
	private void updateFeatureMode(){
		RemoteFieldMetadata startDateFLD = metadata.getFieldMetadata( NAMES[1]);
		if ( startDateFLD == null){
			//this is FEATURE_MODE
			featureMode = 1;
			return;
		}
		if ( startDateFLD.timeBased){
			//direct mode selected
			featureMode = 2;
		}else{
			//feature mode
			featureMode = 1;
		}	
	}
	
	/** Returns the <i>cached</i> geographic features within the rectangle
	 * defined by <code>rectRequested</code> parameter and at the specified level.
	 */
	public GeographicFeatureArray getCachedGeographicFeatures( Rectangle2D rectRequested, int requestedLevel){
		tableLock.readLock().lock();
		try{
			return cache.getCachedGeographicFeatures((GeoTable)localTable, rectRequested, requestedLevel);
		}finally{
			tableLock.readLock().unlock();
		}
	}

	public GeographicFeatureArray getCachedGeographicFeatures( double minLong, double minLat, double maxLong, double maxLat, int requestedLevel){
		tableLock.readLock().lock();
		try{
			return cache.getCachedGeographicFeatures((GeoTable)localTable, minLong, minLat, maxLong, maxLat, requestedLevel);
		}finally{
			tableLock.readLock().unlock();
		}
	}

	public Object getGeometryData( int recIndex, int geometryLevel){
		tableLock.readLock().lock();
		try{
			return cache.getGeometryData( this, recIndex, geometryLevel);
		}finally{
			tableLock.readLock().unlock();
		}
	}
	
	public Object getGeometryData( int recIndex, int geometryLevel, GeographicDataListener requestOwner){
		tableLock.readLock().lock();
		try{
			return cache.getGeometryData( this, recIndex, geometryLevel, requestOwner);
		}finally{
			tableLock.readLock().unlock();
		}
	}    
	
	public String getGeometryFieldName( final int level){
		return cache.getGeometryFieldName( level);
	}
	
	/**
	 * Returns the actual tile coverage data.
	 */
	public TileCoverage getTileCoverage( final int level){
		return cache.getTileCoverage( level);
	}

	public TileCoverage getPendingTileCoverage( final int level){
		return cache.getPendingTileCoverage( level);
	}
	
	public TileCoverage getNotExistingTileCoverage( final int level){
		return cache.getNotExistingTileCoverage( level);
	}

	/**
	 * Returns the request lock of the layer cache.
	 */
	public ReentrantLock getRequestLock(){			
		return cache.requestLock;
	}
	
	public AbstractRemoteTable getRemoteTable() {
		return this;
	}
	
	/**
	 * Returns a state descriptor which can be further modified in order to construct a
	 * new state descriptor.
	 * @param currentState the current state or <code>null</code> if we don't have a state available
	 */
	@Override
	public PrimitiveHashMap getState( PrimitiveHashMap currentState){
		PrimitiveHashMap state = currentState;
		if ( state == null){
			state = new PrimitiveHashMap( 1);
		}		
		super.getState( state);
		state.put( NAMES[0], STORAGE_VERSION);
		cache.getState( state);		
		
		if ( localTable.getDataSource() instanceof MemoryMappedTableDataSource){
			state.removeKey( NAMES[2]);
		}
		return state;
	}

	@Override
	public void setState( StorageStructure stateDescriptor) {
		super.setState(stateDescriptor);
		stateDescriptor.getDataVersionID();
		if ( stateDescriptor.containsKey( NAMES[0])){
			stateDescriptor.get( NAMES[0], 1);
		}
		
		cache.setState( stateDescriptor);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try{
			StorageStructure stateDescriptor = (StorageStructure) in.readObject();
			setState( stateDescriptor);
		}catch (Throwable e){
			e.printStackTrace();
		}
	}

	public void persistCache(boolean synchCaller) {
		cache.persist( this, synchCaller);		
	}

}
