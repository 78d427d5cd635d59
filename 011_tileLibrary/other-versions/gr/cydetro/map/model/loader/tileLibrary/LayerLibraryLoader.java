package gr.cydetro.map.model.loader.tileLibrary;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.TileLibrary;
import gr.cydetro.cruiser.system.library.VectorLayerLibrary;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.jp2load.JP2Load;
import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.EllipticalView;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.DynamicCollection;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.GeographicDataLoader2;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.CellEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.thematicBrowser.ThematicBrowser;
import gr.cydetro.utils.Job;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Timer;

public class LayerLibraryLoader implements GeographicDataLoader2, RemoteDataListener, TileAuthority
{
 private AbstractLibrary library;
 private TableCachedRLT table;
 private Layer layer;
 /** The Layer Library Loader Manager is responsible for the actual tile fetching */
 LayerLibraryLoaderManager manager;

 /** a map keyed with resolution level values, that stores, for each resolution level, the pending jobs per
  * tile (TileCoverage)*/
 public TIntObjectHashMap pendingTilesMap;
 /** a map keyed with resolution level values, that stores, for each resolution level, the requested but not
  * existing tiles, (TileCoverage)*/
 public TIntObjectHashMap notExistingTilesMap;
 /** an arraylist of the current requests in the loader */
 public ArrayList<DataRequest> requests;
 /** used for synchronization of requests added from multiple threads */
 ReentrantLock lock;

 final public static String DATA_2D_SUFFIX = decode("");
 final public static String DATA_IMAGE_SUFFIX = decode("");
 final public static String DATA_ELEVATION_SUFFIX = decode("");
 final public static String SRC_VERSION_INFO = decode("");

 static private final View defaultView;

 static{
    defaultView= new RectangularView(Double.MAX_VALUE/4,Double.MAX_VALUE/4,Double.MAX_VALUE/2,Double.MAX_VALUE/2);
 }//end of static block

 static int submittedJobCount=0;
 static float defaultAngle=0;
 static float[] floatBuffer;

 final static Timer repaintTimer=new Timer(250,new b());//fires every 250 ms
 static{
  repaintTimer.setRepeats(true);
  repaintTimer.start();
 }//end of static block

 static public int abortFlag;

 //creates a new Layer Library Loader
  public LayerLibraryLoader(LayerLibraryLoaderManager loaderManager, Layer layer_, VectorLayerLibrary library_){
  if(loaderManager==null||layer_==null||library_==null) throw new IllegalArgumentException(messages[3]);
  manager=loaderManager;
  layer=layer_;
  library=library_;
  table=(TableCachedRLT)library_.getTable(layer_.getGUID().replace('.', '_'));
  initCollections();
  TileRequest.f.clear();
 }//end of constructor

 static{
  //messages
  messages=new String[]{decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode(""),
          decode("")};
 }//end of static block

 /**
  * decodes a string constant (each character is xor-ed with a rotating five value key)
  *
  * @param encoded the encoded string
  * @return the decoded, interned string
  */
 private static String decode(String encoded){
  char[] chars=encoded.toCharArray();
  for(int i=0;i<chars.length;i++){
   int key;
   switch(i%5){
    case 0: key=126; break;
    case 1: key=94; break;
    case 2: key=123; break;
    case 3: key=47; break;
    default: key=19; break;
   }//end switch
   chars[i]=(char)(chars[i]^key);
  }//end for i
  return new String(chars).intern();
 }//end of decode()

 /**
  * creates a new Layer Library Loader for a tile library.
  *
  * @param loaderManager LayerLibraryLoaderManager
  * @param layer Layer
  * @param library TileLibrary
  */
 public LayerLibraryLoader(LayerLibraryLoaderManager loaderManager, Layer layer, TileLibrary library) {
   if(loaderManager==null) throw new IllegalArgumentException(messages[1]);
   manager=loaderManager;
   if(layer==null) throw new IllegalArgumentException(messages[2]);
   this.layer=layer;
   this.library=library;
   if(library==null) {
     System.err.println(messages[0]+layer.getGUID());
   }//end if
   try{
    JP2Load.initialize();//initialize image loader
   }catch(Exception e){
    e.printStackTrace();
   }//end try-catch block
   initCollections();
  }//end of constructor

 /**
  * used from within the constructors to initialize all required objects
  */
 private void initCollections()
 {
  lock=new ReentrantLock();
  requests=new ArrayList<DataRequest>();
  pendingTilesMap=new TIntObjectHashMap();
  notExistingTilesMap=new TIntObjectHashMap();
 }//end of initCollections()

 /**
  * data are asynchronously loaded (if not already available) and delivered to the listener; the
  * locally available data are returned.
  *
  * @param layer the layer
  * @param view the view
  * @param listener an object which implements the Data Listener interface
  * @return the locally available data
  */
 public GeographicFeatureArray getData(Layer layer, View view,
                                GeographicDataListener listener){
  return getFeatures(layer, view, listener, false, false, null);
 }//end of getData()

 /**
  * the remote tiles are loaded immediately (not submitted to the manager) and added to the returned data.
  *
  * @param layer the layer
  * @param view the view
  * @param listener an object which implements the Data Listener interface
  * @return the locally available data together with the immediately loaded data
  */
 public GeographicFeatureArray getDataImmediately(Layer layer, View view,
                                GeographicDataListener listener){
  return getFeatures(layer, view, listener, false, true, null);
 }//end of getDataImmediately()


 /**
  * only the locally available data are returned (no request for remote retrieval is submitted), unless the
  * layer is the last representation of its multiple representation parent.
  *
  * @param layer the layer
  * @param view the view
  * @param listener an object which implements the Data Listener interface
  * @return the locally available data
  */
  public GeographicFeatureArray getAvailableData(Layer layer, View view,
                                 GeographicDataListener listener){
   MultipleRepresentationLayer multipleRepresentationLayer=layer.getMultipleRepresentationLayerParent();
   return getFeatures(layer, view, listener,
                      (multipleRepresentationLayer==null ? true : multipleRepresentationLayer.getRepresentation(
                   multipleRepresentationLayer.getRepresentationCount(layer.getProjection())-1,
                   layer.getProjection())!=layer), false, null);
  }//end of getAvailableData()

/**
 * the locally available data are returned; the remaining data are delivered asynchronously to the listener.
 *
 * @param layer the layer
 * @param shape the shape
 * @param listener an object which implements the Data Listener interface
 * @param onlyLocalData indicates if only the local data should be returned
 * @param wait indicates if the remote tiles should be loaded immediately instead of being submitted
 * to the manager
 * @param extraTiles a list of tiles to be retrieved in addition to
 * the tiles marked according to the limits of the provided area
 * @return the locally available data (and, if {@code wait} is set, the immediately loaded data)
 */
 private GeographicFeatureArray getFeatures(Layer layer, Shape shape,
                                GeographicDataListener listener, boolean onlyLocalData, boolean wait,
                                ArrayList<Dimension> extraTiles){

  DataRequest request;
  GeographicFeatureArray data=null;

  View view=null;
  if (!(shape instanceof View)) {
    if(shape instanceof Rectangle2D) view=
                    new RectangularView((Rectangle2D)shape);
    else if(shape instanceof Ellipse2D){
      Ellipse2D ellipse=(Ellipse2D)shape;
      view=new EllipticalView(ellipse.getX(), ellipse.getY(),
                                         ellipse.getWidth(), ellipse.getHeight());
    }else view=new ArbitraryView(shape);
  }else view=(View)shape;

  if(view==null) view=defaultView;

  int levelOfDetail=getResolutionLevel(layer);

  lock.lock();
  TileCoverage notExistingCoverage=null;
  try{
   //get the tile coverage of the pending jobs; pending jobs are jobs that have been submitted for execution
   //but are still running
   TileCoverage pendingCoverage=getPendingCoverage(levelOfDetail);

   //getting according TileCoverage
   notExistingCoverage= getNotExistingCoverage(levelOfDetail);

   if(table!=null) {
    //get the request
    request=table.getGeographicFeatures(this, layer, view.getMinimumX(),
                                        view.getMinimumY(),
                                        view.getMaximumX(), view.getMaximumY(), levelOfDetail,
                                        null, this, listener, pendingCoverage, notExistingCoverage,
                                        false);
   } else {
     request = new TileRequest(this, (TileLibrary) library, layer, view,
                             levelOfDetail, listener, wait);
   }//end if

    if(extraTiles!=null){
       request.getRemoteTiles().addAll(extraTiles);//add if any extra tiles requested
       for(int i=extraTiles.size()-1;i>=0;i--) request.tileAddresses.add(extraTiles.get(i));
    }//end if

    //if there is no other listener waiting for this tile, add the request
    boolean addRequest=false;
    if(request.a()>0 && !onlyLocalData){
     for(Dimension tileIndex:request.remoteTiles){
      ArrayList<GeographicDataListener> listeners=(ArrayList<GeographicDataListener>)
                             pendingCoverage.getMarkedTileValue(tileIndex.width, tileIndex.height);
      if(listeners==null || !listeners.contains(listener)){
       addRequest=true;
       break;
      }//end if
     }//end for i
     if(addRequest && !wait) requests.add(request);//add it to the current requests list
    }//end if

    data=request.getLocalGeographicFeatures();
    if(data!=null){
     data=(GeographicFeatureArray)data.clone();//get a copy
     request.getLocalGeographicFeatures().clear();//clear the request's local features
    }//end if
    //a job is submitted only if remote data are needed and not only local data are requested
    boolean bMarkIt=(onlyLocalData==false) && request.shouldGoRemote();

   //mark the requested tiles with the caller listener, which is used to de-register each tile as the listener gets
   //a new set of data
   if(onlyLocalData==false){
    for(Dimension tileIndex:request.tileAddresses){
     ArrayList<GeographicDataListener> listeners=(ArrayList<GeographicDataListener>)pendingCoverage.
                 getMarkedTileValue(tileIndex.width, tileIndex.height);
     if(listeners==null){
      listeners=new ArrayList<GeographicDataListener>();
      pendingCoverage.markTile(tileIndex.width, tileIndex.height, listeners);
     }//end if
     if(listener!=null && listeners.contains(listener)==false) listeners.add(listener);
    }//end for i
   }//end if


   if(bMarkIt && !wait){
    submittedJobCount++;
    manager.a((Job)request);
   }//end if

  } finally{
   lock.unlock();
  }//end try-finally block

  if(request.a()>0 && wait) {
     data.add(request.loadImmediately(listener));
  }//end if

  return data;
 }//end of getFeatures()

 /**
  * returns the resolution level of the layer. The level is parsed from the layer GUID, after a level
  * marker; if it cannot be found or parsed, 0 is returned.
  *
  * @param layer the layer to get LOD
  * @return  the level of detail
  */
 private int getResolutionLevel(Layer layer){
  int levelOfDetail=0;
  try{//get LOD
   int startPos=layer.getGUID().indexOf(messages[5]);
   if(startPos==-1) throw new Exception(messages[4]);
   String lodStr=layer.getGUID().substring(startPos+5);
   levelOfDetail=Integer.parseInt(lodStr);
  }catch(Exception e){levelOfDetail=0;}
  return levelOfDetail;
 }//end of getResolutionLevel()

 /**
  Returns the representation of this layer which has the specified level of detail.
  @param levelOfDetail the level of detail
  @return  the representation of this layer which has the specified level of detail
  */
 private Layer getRepresentationForLevel(int levelOfDetail){
  Layer l=null;
  if(layer instanceof MultipleRepresentationLayer){
   MultipleRepresentationLayer multiLayer=(MultipleRepresentationLayer)layer;
   Projection projection=layer.getProjection();
   for(int i=multiLayer.getRepresentationCount(projection)-1;i>=0;i--){
    l=multiLayer.getRepresentation(i, projection);
    if(getResolutionLevel(l)==levelOfDetail) break;
    l=null;
   }  //end for i
  }else l=layer;
  return l;
 }//end of getRepresentationForLevel()

 /**
  * called when a tile is ready and the according data are sent back to the listeners
  *
  * @param tileX the tile x coordinate
  * @param tileY the tile y coordinate
  * @param resolutionLevelReq the requested resolution level
  * @param resolutionLevelData the data resolution level
  * @param data the tile data
  */
  public void tileReady(int tileX, int tileY, int resolutionLevelReq,
                    int resolutionLevelData, GeographicFeatureArray data)
  {
	  Dimension tileIndex=new Dimension(tileX, tileY);
  ArrayList<GeographicDataListener> listeners=null;

  lock.lock();

  TileCoverage pendingCoverage=null;
  try{
   pendingCoverage=getPendingCoverage(resolutionLevelReq);
   listeners=(ArrayList<GeographicDataListener>)pendingCoverage.getMarkedTileValue(tileX, tileY);

   //image tiles and elevation tiles need to be cached
   if((layer.isImageLayer() || layer.isElevationLayer()) &&
      (data.size() == 1)){
    (layer.isElevationLayer() ? manager.d:manager.c)
        .put(TileRequest.a(new StringBuilder(), library, tileX, tileY), data.getGeographicFeature(0));
   }//end if

   //update cached requests
   ArrayList<DataRequest> copyOfRequests=(ArrayList<DataRequest>)requests.clone();
   for(int i=0, size=copyOfRequests.size();i<size;i++){
    DataRequest dataRequest=copyOfRequests.get(i);
    if(dataRequest.isInterestedIn(tileIndex)) dataRequest.a(tileX, tileY);
   }//end for i

   //mark the local table, that the tile was successfully serialized
   if(table!=null){
    TileCoverage localTiles=table.getTileCoverage(resolutionLevelData);
    localTiles.markTile(tileX, tileY);
   }//end if

   //unmark the tile index, from the pendingCoverage
   pendingCoverage.unmarkTile(tileX, tileY);

  }finally{
   lock.unlock();
  }//end try-finally block

  //send asynchronously the retrieved data
  Rectangle2D bounds=null;
  if(data!=null) bounds=data.getBounds();
  if(listeners!=null){
   for(int i=0,size=listeners.size();i<size;i++){
    GeographicDataListener listener=listeners.get(i);
    listener.dataReady(layer, layer.getType(), layer.getVisibleFromScale(), data, bounds);
   }//end for i
  }//end if

 }//end tileReady()

 /**
  * called when a tile does not exist
  *
  * @param tileX int
  * @param tileY int
  * @param resolutionLevelReq the requested resolution level
  * @param resolutionLevelData the data resolution level
  */
  public void tileNotExist(int tileX, int tileY, int resolutionLevelReq, int resolutionLevelData)
  {
  Dimension tileIndex=new Dimension(tileX, tileY);
  ArrayList<GeographicDataListener> listeners=null;
  TileCoverage pendingCoverage=null;
  lock.lock();

  try{
   //getting according TileCoverage for the pending jobs (jobs being processed)
   pendingCoverage=getPendingCoverage(resolutionLevelReq);
   //getting according TileCoverage for the non-existing tiles
   TileCoverage notExistingCoverage=getNotExistingCoverage(resolutionLevelData);
   listeners=(ArrayList<GeographicDataListener>)pendingCoverage.getMarkedTileValue(tileX, tileY);
   notExistingCoverage.markTile(tileX, tileY);
   pendingCoverage.unmarkTile(tileX, tileY);

   ArrayList<DataRequest> copyOfRequests=(ArrayList<DataRequest>)requests.clone();
   for(int i=0, size=copyOfRequests.size();i<size;i++){
    DataRequest dataRequest=copyOfRequests.get(i);
    if(dataRequest.isInterestedIn(tileIndex)) dataRequest.a(tileX, tileY);
   }//end for i

  }finally{
   lock.unlock();
  }//end try-finally block


  Layer l=layer;
  if(table!=null) l=getRepresentationForLevel(resolutionLevelData);

  Rectangle2D bounds=l.getTileBounds(tileX, tileY);

  if(listeners!=null) {
    for(int i = 0, size = listeners.size(); i < size; i++) {
      GeographicDataListener listener = listeners.get(i);
      listener.dataDonotExist(layer, l.getType(),
                              l.getVisibleFromScale(),
                              2, bounds);
    } //end for i
  }//end if

 }//end tileNotExist()

 /**
  * called when a tile fetch job cancelled
  *
  * @param tileX int
  * @param tileY int
  * @param resolutionLevelReq the requested resolution level
  * @param resolutionLevelData the data resolution level
  * @param cancellingObject an object that is associated with the cancelling tiles; cancels the registered
  * tiles (listeners) only if they are associated with this object
  */
  public void tileCancelled(int tileX, int tileY, int resolutionLevelReq, int resolutionLevelData, Object cancellingObject)
  {
   if(cancellingObject==null) cancellingObject=this;
   Dimension tileIndex=new Dimension(tileX, tileY);
   ArrayList<GeographicDataListener> listenersToCancel=new ArrayList<GeographicDataListener>();

   lock.lock();

  TileCoverage pendingCoverage=null;
  try{
   //getting according TileCoverage for the pending jobs
   pendingCoverage=getPendingCoverage(resolutionLevelReq);

   ArrayList<GeographicDataListener> listeners=(ArrayList<GeographicDataListener>)
                                  pendingCoverage.getMarkedTileValue(tileX, tileY);

   if(listeners!=null) {
     for(int i = listeners.size() - 1; i >= 0; i--) {
       GeographicDataListener listener = listeners.get(i);
       if(cancellingObject.equals(listener)
          || (listener instanceof GeographicDataListener2 &&
              cancellingObject.equals(((GeographicDataListener2) listener).getGroupIdentifier()))){
          listeners.remove(listener);
          listenersToCancel.add(listener);
       }//end if
     }//end for i

     if(listeners.size() == 0) pendingCoverage.unmarkTile(tileX, tileY);
   }//end if

   ArrayList<DataRequest> copyOfRequests=(ArrayList<DataRequest>)requests.clone();
   for(int i=0, size=copyOfRequests.size();i<size;i++){
    DataRequest dataRequest=copyOfRequests.get(i);
    if(dataRequest.isInterestedIn(tileIndex)) dataRequest.a(tileX, tileY);
   }//end for i

  }finally{
   lock.unlock();
  }//end try-finally block


  Layer l=layer;
  if(table!=null) l=getRepresentationForLevel(resolutionLevelData);

  Rectangle2D bounds=null;
  if(l!=null) bounds=l.getTileBounds(tileX, tileY);

  for(int i=0, size = listenersToCancel.size(); i < size; i++) {
      GeographicDataListener listener = listenersToCancel.get(i);
      listener.dataDonotExist(layer, l.getType(),
                              l.getVisibleFromScale(),
                              3, bounds);
  }//end for i

 }//end tileCancelled()


public void requestFinished(Object requestObject) {
    if(requestObject instanceof DataRequest == false) return;
    lock.lock();
    DataRequest request=(DataRequest)requestObject;
    try{
      requests.remove(request);
    } finally{
      lock.unlock();
    }//end try-finally block
  }//end requestFinished()

  /**
  * returns the pending tile coverage for a specified resolution level
  * @param resolutionLevel the requested resolution level
  * @return TileCoverage
  */
 TileCoverage getPendingCoverage(int resolutionLevel){
   //get the tile coverage for all the pending jobs; pending jobs are jobs that have been submitted for execution
   //but are still running
   TileCoverage pendingCoverage = (TileCoverage) pendingTilesMap.get(
       resolutionLevel);
   if(pendingCoverage == null){
     pendingCoverage = new TileCoverage();
     pendingTilesMap.put(resolutionLevel, pendingCoverage);
   }//end if
   return pendingCoverage;
 }//end of getPendingCoverage()

 /**
  * returns the not existing tile coverage for a specified resolution level
  * @param resolutionLevel the not existing resolution level
  * @return TileCoverage
  */
  TileCoverage getNotExistingCoverage(int resolutionLevel){
   //get the tile coverage of the tiles that were requested but do not exist
   TileCoverage tiles = (TileCoverage) notExistingTilesMap.get(resolutionLevel);
   if(tiles ==null){
     tiles= new TileCoverage();
     notExistingTilesMap.put(resolutionLevel, tiles);
   }//end if
   return tiles;
 }//end of getNotExistingCoverage()

 /**
 * cancels the retrieval process of all the data; listeners are notified immediately regarding
 * the cancellation of the data transfer
 * @param listener GeographicDataListener
 */
  public void cancelAll(GeographicDataListener listener){
   cancelRequests(defaultView, listener, null, false);
 }//end of cancelAll()

  /**
  * cancels the retrieval process of all the data; listeners registered with this object get
  * notified immediately regarding the cancellation of the data transfer
  * @param groupIdentifier the object that associates this call with the registered listeners
  * to be removed from the loader
  */
  public void cancelGroupAll(Object groupIdentifier){
  cancelRequests(defaultView, null, groupIdentifier, false);
 }//end of cancelGroupAll()


 /**
  * cancels the retrieval process for all the data except the data that have been requested
  * for the specified view; listeners are notified immediately regarding the cancellation of
  * the data transfer
  * @param allowedView View
  * @param listener GeographicDataListener
  */
  public void cancelExcluding(View allowedView, GeographicDataListener listener){
   cancelRequests(allowedView, listener, null, true);
 }//end of cancelExcluding()

  /**
  * cancels the retrieval process for all the data except the data that have been requested
  * for the specified view; listeners registered with this object get
  * notified immediately regarding the cancellation of the data transfer
  * @param allowedView View
  * @param groupIdentifier the object that associates this call with the registered listeners
  * to be removed from the loader
  */
  public void cancelGroupExcluding(View allowedView, Object groupIdentifier){
  cancelRequests(allowedView, null, groupIdentifier, true);
 }//end of cancelGroupExcluding()

 /**
  * cancels the retrieval process for the specified view; listeners are notified immediately regarding
  * the cancellation of the data transfer
  * @param cancelledView View
  * @param listener GeographicDataListener
  */
  public void cancel(View cancelledView, GeographicDataListener listener){
   cancelRequests(cancelledView, listener, null, false);
 }//end of cancel()

  /**
  * cancels the retrieval process for the specified view; listeners registered with this object get
  * notified immediately regarding the cancellation of the data transfer
  * @param cancelledView View
  * @param groupIdentifier the object that associates this call with the registered listeners
  */
  public void cancelGroup(View cancelledView, Object groupIdentifier){
  cancelRequests(cancelledView, null, groupIdentifier, false);
 }//end of cancelGroup()

 /**
  * the listener's retrieval process for the specified area is cancelled; the tiles of a cancelled request
  * that are not affected are requested again
  *
  * @param cancelledView View the area that should be cancelled (or, when excluding, the area that should be kept)
  * @param listener the listener to cancel (or stop receiving data for the specified area)
  * @param cancellingObject an object that is associated with the cancelling tiles; cancels the registered
  * tiles (listeners) only if they are associated with this object
  * @param excludeView indicates whether the tiles outside the view (instead of inside) are cancelled
  */
 private void cancelRequests(View cancelledView, GeographicDataListener listener,
                             Object cancellingObject,
                             boolean excludeView)
 {

  int abortFlagLocalReference=abortFlag;
  if(cancellingObject==null) cancellingObject=listener;
  if(cancellingObject==null) cancellingObject=this;

  ArrayList<Dimension> willBeCancelledTiles=new ArrayList<Dimension>();
  ArrayList<Dimension> willNotBeCancelledTiles=new ArrayList<Dimension>();
  Rectangle2D.Double rect=new Rectangle2D.Double();
  lock.lock();

  try{
   //check if any pending/current requests require cancellation; remove them
   ArrayList<DataRequest> copyOfRequests=(ArrayList<DataRequest>)requests.clone();
   for(int i=copyOfRequests.size()-1;i>=0;i--){
    DataRequest request=copyOfRequests.get(i);
    if(abortFlagLocalReference!=0) return;
    if(request.localCancelMark) continue;
    Layer l=getRepresentationForLevel(request.requestResolutionLevel);
    if(l==null) continue;

    willBeCancelledTiles.clear();
    willNotBeCancelledTiles.clear();

    //accessing TileCoverage of pending jobs; the value of each tile holds the listeners interested in it
    TileCoverage pendingCoverage=getPendingCoverage(request.requestResolutionLevel);

    for(Iterator<Dimension> iter=request.getRemoteTiles().iterator();iter.hasNext();){
     Dimension tileIndex=iter.next();
     rect=(Rectangle2D.Double)l.getTileBounds(tileIndex.width, tileIndex.height, rect);
     boolean cancelTile=false;
     //when excluding, the tiles outside the view are affected; otherwise the tiles inside the view
     boolean affected=excludeView ? !cancelledView.intersects(rect)
                      : (cancelledView==defaultView || cancelledView.contains(rect));
     if(affected){
      //get all the listeners interested in this tile
      ArrayList<GeographicDataListener> listeners=(ArrayList<GeographicDataListener>)pendingCoverage.getMarkedTileValue(tileIndex.width, tileIndex.height);
      if(listeners!=null){
       //the tile is cancelled only if all its listeners are cancelled
       boolean allMatch=true;
       for(int j=listeners.size()-1;j>=0 && allMatch;j--){
        GeographicDataListener loopListener=listeners.get(j);
        allMatch=cancellingObject.equals(loopListener) ||
                (loopListener instanceof GeographicDataListener2 &&
                    cancellingObject.equals(
                    ((GeographicDataListener2)loopListener).getGroupIdentifier()));
       }//end for j
       if(allMatch){
        cancelTile=true;
        willBeCancelledTiles.add(tileIndex);
       }else{
        //remove and notify only the cancelled listeners; the tile is kept for the others
        for(int j=listeners.size()-1;j>=0;j--){
         GeographicDataListener loopListener=listeners.get(j);
         boolean b=cancellingObject.equals(loopListener) ||
              (loopListener instanceof GeographicDataListener2 &&
               cancellingObject.equals(
               ((GeographicDataListener2)loopListener).getGroupIdentifier()));
           if(b){
            listeners.remove(j);
            loopListener.dataDonotExist(layer, l.getType(),
                                        l.getVisibleFromScale(),
                                        3,
                                        rect);
           }//end if
        }//end for j
       }//end if
      }//end if
     }//end if affected
     if(!cancelTile) willNotBeCancelledTiles.add(tileIndex);
    }//end for

    int notCancelledCount=willNotBeCancelledTiles.size();
    int cancelledCount=willBeCancelledTiles.size();

    if(notCancelledCount==0){
     if(cancelledCount!=0){
      //...then all the remote tiles requests belonging to this request need cancellation
      CopyOnWriteArrayList<Dimension> remoteTiles=(CopyOnWriteArrayList<Dimension>)request.remoteTiles.clone();
      manager.cancelRequest(request);//request cancellation
      request.abort();
      requests.remove(request);
      //tell the listeners that the data were cancelled
      for(Iterator<Dimension> iter=remoteTiles.iterator();iter.hasNext();){
       Dimension index=iter.next();
       tileCancelled(index.width, index.height, request.requestResolutionLevel,
                    request.dataResolutionLevel, cancellingObject);
      }//end for
     }//end if
     continue;
    }//end if
    if(cancelledCount==0) continue;

    //a partly cancelled request is kept, if it is not in status 2 and only a small part of it is cancelled
    if(request.getStatus()!=2 && cancelledCount<=3
       && (float)cancelledCount/notCancelledCount<0.25F) continue;

    manager.cancelRequest(request);
    request.abort();
    requests.remove(request);

    //notify the listeners of the cancelled tiles
    for(int k=cancelledCount-1;k>=0;k--){
      Dimension tileIndex=willBeCancelledTiles.get(k);
      tileCancelled(tileIndex.width, tileIndex.height, request.requestResolutionLevel,
                    request.dataResolutionLevel, cancellingObject);
    }//end for

    //request again the tiles that are not cancelled
    Area subArea=new Area();
    Rectangle2D.Double tileRect=new Rectangle2D.Double();
    for(int k=notCancelledCount-1;k>=0;k--){
     Dimension tileIndex=willNotBeCancelledTiles.get(k);
     subArea.add(new Area(l.getTileBounds(tileIndex.width, tileIndex.height, tileRect)));
    }//end for k
    getFeatures(l, subArea, null, false, false,
         (ArrayList<Dimension>)willNotBeCancelledTiles.clone());
   }//end for i

 }finally{
  lock.unlock();
 }//end try-finally block

 }//end of cancelRequests()

 /**
  * checks local tile library to determine whether data exists for the specified view
  * @param layer the layer to check for data
  * @param view the shape to check for data
  * @return true if any data available <br> false if no data is available
  */
  public boolean isDataAvailable(Layer layer, View view){
   if(table!=null){
    TileCoverage localTiles=table.getTileCoverage(getResolutionLevel(layer));
    if(localTiles==null) return false;
    TileIterator tileIterator=new TileIterator(layer, view);
    Dimension tileIndex;
    while(tileIterator.hasNext()){
      tileIndex=(Dimension)tileIterator.next();
      if(localTiles.isTileMarked(tileIndex.width, tileIndex.height)) return true;
    }//end while
    return false;
   }else{
    TileIterator tileIterator=new TileIterator(layer, view);
    Dimension tileIndex;
    StringBuilder tileName = new StringBuilder();
    while(tileIterator.hasNext()){
      tileIndex=(Dimension)tileIterator.next();
      if(layer.isElevationLayer() &&
         manager.d.containsKey(TileRequest.a(tileName, library, tileIndex.width, tileIndex.height))) return true;
      if(layer.isElevationLayer()==false &&
         manager.c.containsKey(TileRequest.a(tileName, library, tileIndex.width, tileIndex.height))) return true;
    }//end while
    return false;
   }//end if
  }//end isDataAvailable()

/**
 * gets all the links (if any) associated with the stored geographic data
 *
 * @param lsnr an object which implements the GeographicDataListener interface
 * @return the links, or null if links do not apply
 */
  public CollectionItemArray getGeographicFeatureLinks(GeographicDataListener lsnr)
  {
    if(table!=null){
     table.getAllRecords(manager.a.getCaptain().getActiveChannel().getLocale());
	 Table cache=((TableCachedRT)table).getCacheBase();
     CollectionItemArray links=new CollectionItemArray(cache.getRecordCount());
     int recordIDIndex=cache.getFieldIndex(table.getRecordIDField());
     int integerID;
     for(int i=0,size=cache.getRecordCount();i<size;i++){
      try{
       integerID=((Integer)cache.getValueAt(recordIDIndex, i)).intValue();
       links.add(new GeographicFeatureLink(layer.getGUID(), integerID));
      }catch(Exception e){}
     }//end for i
     if(lsnr!=null) lsnr.dataReady(this, layer.getType(), layer.getVisibleFromScale(), links, layer.getBounds());
     return links;
    }//end if
    return null;
 }//end getGeographicFeatureLinks()

 /**
  * the number of records of the table
  *
  * @return the record count, or -1 if there is no table
  */
  public int getGeographicFeatureCount(){
   if(table!=null) return table.getRecordCount();
   return -1;
 }//end getGeographicFeatureCount()

/**
 * get the stored geographic data
 *
 * @param index the feature index
 * @param dataListener the listener to report data to
 * @return the retrieved geographic features
 */
  public GeographicFeature getGeographicFeature(int index,
                                                GeographicDataListener dataListener){

   if(table!=null){
    Object geoData=null;
    if(layer instanceof MultipleRepresentationLayer){
     MultipleRepresentationLayer multiLayer=(MultipleRepresentationLayer)layer;
     Projection projection=layer.getProjection();
     Layer l;
     for(int i=multiLayer.getRepresentationCount(projection)-1;i>=0;i--){
      l=multiLayer.getRepresentation(i, projection);
      if(dataListener!=null){
       geoData=table.getGeometryData(index, getResolutionLevel(l), dataListener);
      }else geoData=table.getGeometryData(index, getResolutionLevel(l));
      if(geoData!=null && geoData instanceof GeographicFeature)
	 return (GeographicFeature)geoData;
     }//end for i
    }else{
     geoData=table.getGeometryData(index, 0, dataListener);
     if(geoData!=null && geoData instanceof GeographicFeature)
 	 return (GeographicFeature)geoData;
    }//end if
   }//end if
   return null;
 }//end getGeographicFeature()


/**
* gets the feature of the object at the specified locally available index
*
* @param index the feature index
* @param dataListener not used
* @return the retrieved geographic features
*/
  public GeographicFeature get(int index, GeographicDataListener dataListener){

   int rID;

   if(table!=null){
    rID=table.getDataMap().getRecordID(index);
    Object geoData=null;
    Layer l;
    if(layer instanceof MultipleRepresentationLayer){
     MultipleRepresentationLayer multiLayer=(MultipleRepresentationLayer)layer;
     Projection projection;
     for(Iterator<Projection> iter=((Set<Projection>)(Set)multiLayer.projectionSet()).iterator();iter.hasNext();){
      projection=iter.next();
      for(int i=multiLayer.getRepresentationCount(projection)-1;i>=0;i--){
       l=multiLayer.getRepresentation(i, projection);
       geoData=table.getValueAt(table.getGeometryFieldName(getResolutionLevel(l)), rID);
       if(geoData!=null && geoData instanceof GeographicFeature)
   	return (GeographicFeature)geoData;
      }//end for i
     }//end for iter
    }else{
     geoData=table.getValueAt(table.getGeometryFieldName(0), rID);
     if(geoData!=null && geoData instanceof GeographicFeature)
     	return (GeographicFeature)geoData;
    }//end if
   }//end if
   return null;
 }//end get()

 /**
  * get availability of the stored geographic data
  *
  * @param index the feature index
  * @return true if the feature data are available
  */
  public boolean isGeographicFeatureAvailable(int index){

   if(table!=null){
	   String recordIDField = ((RemoteTableMetadata) table.
	                           getMetadata()).getAutoKey().name;

	   GeoTable cache = ((GeoTable) table.getCache());
	   try {
		   IntegerTableField f = (IntegerTableField) cache.getTableField(recordIDField);
		   TIntHashSet indices = f.find(index);
		   if(indices==null || indices.size()<=0) return false;
		   int cellIndex = indices.iterator().next();
		   String[] fieldNames=cache.getFieldNames();
		   String geometryFieldName = cache.getGeometryFieldNameBase();
		   for(int i=0;i<fieldNames.length;i++){
		    if(fieldNames[i].startsWith(geometryFieldName)){
		     Object geometry = cache.getCell(fieldNames[i], cellIndex);
		     if(geometry!=null) return true;
		    }//end if
		   }//end for i
	   }catch(Exception e){e.printStackTrace();}
   }//end if
   return false;
 }//end isGeographicFeatureAvailable()

 /**
  * Invoked when the table has fetched a cell; nothing is done here.
  *
  * @param tce CellEvent
  */
 public void cellFetched(CellEvent tce) {
 }//end cellFetched()

 /**
  * Invoked when a batch fetch job of the table has finished; the map and the working collection
  * of the thematic browser are refreshed.
  *
  * @param bfje BatchFetchJobEvent
  */
public void batchFetchJobFinished(BatchFetchJobEvent bfje) {
 if(manager.a.getCaptain().getMapViewer().getViewingAngle()==0){
  manager.a.getCaptain().getMapViewer().getMapBoard().getDrawPane().addAllDirtyRegion();
 }
 manager.a.getCaptain().getMapViewer().repaint();
 GeoChannel channel=(GeoChannel)manager.a.getCaptain().getActiveChannel();
 if(channel!=null){
  Cruislet cruislet=channel.getCruislet();
  if(cruislet instanceof BasicGeoCruislet){
   BasicGeoCruislet gCruilet=(BasicGeoCruislet)cruislet;
   ThematicBrowser thematicBrowser=gCruilet.getThematicBrowser();
   DynamicCollection dc=thematicBrowser.getWorkingCollection();
   if(dc!=null && dc.getSourceCount()>0 && dc.hasSource(layer)){
    dc.recalculate();
    thematicBrowser.repaint();
   }//end if
  }//end if
 }//end if channel!=null

}//end batchFetchJobFinished()


/**
 * Returns the table associated with this LayerLibraryLoader. This is a TableCachedRLT.
 * @return the table associated with this LayerLibraryLoader
 */
public TableCachedRLT getTable() {
 return table;
}//end getTable()

public int getPendingJobCount() {
  int sum=0;
  Object[] coverages=pendingTilesMap.getValues();
  if(coverages!=null) {
    for(int idx=0;idx<coverages.length;idx++) sum+=((TileCoverage)coverages[idx]).countMarked();
  }//end if
  return sum;
}//end getPendingJobCount()

public Layer getLayer() {
  return layer;
}//end getLayer()

private static String[] messages;

}//end of class LayerLibraryLoader
