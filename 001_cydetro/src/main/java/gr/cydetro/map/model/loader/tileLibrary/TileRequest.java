/*
 * Resolves the map tiles that cover a requested area of a layer at one resolution level and
 * delivers each decoded tile to the parent loader through tileReady, or reports a missing tile
 * through tileNotExist. The constructor sorts every tile address into one of several cases:
 * already in memory, readable from the library's own cache, pending on the server, known not to
 * exist, or needing a remote fetch. It also notifies the listener about incomplete or absent data.
 * execute later fetches the remote tiles through the library, and the transfer callbacks handle
 * tiles that arrive asynchronously. Decoded level 0 tiles are shared across all requests through a
 * static cache keyed by library, tile and projection.
 */
package gr.cydetro.map.model.loader.tileLibrary;

import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.cruiser.system.TileAddress;
import gr.cydetro.cruiser.system.cache.AbstractFileCache;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.MultiFileRequest;
import gr.cydetro.cruiser.system.library.TileLibrary;
import gr.cydetro.ftp.SingleFileTransfer;
import gr.cydetro.ftp.TransferEvent;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.jp2load.JP2Load;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.loader.LayerLibraryLoaderManager;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.utils.MemoryCache;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Acts both as a schedulable data request and as the transfer listener for its own remote fetches,
 * so the same object receives transferCompleted and transferFailed for the tiles that execute asks
 * for.
 */
public class TileRequest extends TiledDataRequest implements TransferListener {


    //Local Tiles Cache
    static ConcurrentHashMap<String, GeographicFeature> featureCache = new ConcurrentHashMap<String, GeographicFeature>();
    // the file transfer request
    MultiFileRequest multiFileRequest;

    //for multiple cache
    protected LayerLibraryLoaderManager manager;

    /**
     * The library used for cache checks, file fetches and key building.
     */
    private TileLibrary library;


    /**
     * Used only by clone, which copies the remaining state and sets loader, library and manager
     * itself.
     */
    private TileRequest() {
        super(null);
    }


    /**
     * 
     * @param loader Instance of LayerLibraryLoader.
     * @param library The data access object.
     * @param layer The geographic layer the tiles belong to.
     * @param area The area that needs to be loaded.
     * @param requestResolutionLevel The requested resolution level.
     * @param listener The listener that will be notified about any events handling this data request.
     * @param nomap When true, no incomplete-data notifications are sent.
     */
    TileRequest(LayerLibraryLoader loader, TileLibrary library, Layer layer, View area, int requestResolutionLevel, GeographicDataListener listener, boolean nomap)    {

        // The loader must be non-null here because its manager and coverage maps are read below.
        super(loader);
        this.loader = loader;
        // The manager owns the two memory caches; which one is used depends on whether the layer
        // is an elevation layer.
        this.manager = loader.manager;
        this.library = library;

        this.layer = layer;
        this.area = area;

        this.requestResolutionLevel = requestResolutionLevel;
        this.dataResolutionLevel = requestResolutionLevel;
        this.listener = listener;

        //the memory cache is different for the elevation layer
        MemoryCache cache = null;
        // Both this constructor and execute must pick the same cache, because the tile keys are
        // looked up in whichever cache matches the layer type.
        if (layer.isElevationLayer())
            cache = this.manager.elevationMemoryCache;
        else
            cache = this.manager.commonMemoryCache;

        // Filled with the tiles that are already available, so they can be served without any
        // transfer.
        this.localFeatureArray = new GeographicFeatureArray();
        this.remoteFeatureArray = new GeographicFeatureArray();

        //calculate tile addresses and prepare for a load request for any tiles that must be fetched remotely
        TileIterator it = new TileIterator(layer, area);
        // A copy-on-write list, so execute can read it while the request object is shared. Only
        // tiles that need a fetch are added, whereas tileAddresses also receives pending tiles.
        this.remoteTiles = new CopyOnWriteArrayList<Dimension>();

        // Records whether the iterator produced any address; if none, the whole area is reported
        // as not existing after the loop.
        boolean b = false;
        //get informations on pending data and on data that do not exist in the remote repository
        TileCoverage pendingTilesMap = loader.pendingCoverage(requestResolutionLevel);
        TileCoverage doNotExistTilesMap = loader.notExistingCoverage(requestResolutionLevel);
        // Kept on the request so the pending state can be consulted later, outside this
        // constructor.
        this.pendingTilesMap = pendingTilesMap;


        //a rectangle 2d containing the image layer's bounds
        Rectangle2D layerBounds = layer.getBounds();

        // The projection text becomes part of each cache key, so the same tile in two projections
        // is cached separately; a null projection adds nothing to the key.
        String layerProjStr = null;
        Projection layerProj = layer.getProjection();
        if (layerProj != null)
            layerProjStr = layer.getProjection().toString();

        //calculate addresses
        while (it.hasNext()) {
            // Setting b on the first pass is enough; the flag never goes back to false.
            b = true;
            // A fresh Dimension per tile, because the address object is stored in the lists and
            // must not be shared with the iterator.
            Dimension address = new Dimension(it.next());
            //get the geospatial bounds of the next tile of the collection
            Rectangle2D tileBounds = layer.getTileBounds(address.width, address.height);

            //check if the address is in the local cache
            String  key = tileKey(new StringBuilder(), this.library, address.width, address.height, layerProjStr);
            // The manager's memory cache is checked first, and the static feature cache only when
            // that misses.
            GeographicFeature feature = (GeographicFeature) cache.get(key);

            // Any level can be served from the static cache here, although only level 0 results
            // are written to it.
            if (feature == null)
                feature = featureCache.get(key);
            if (feature != null) {

                this.localFeatureArray.add(feature);
            }

            else if (requestResolutionLevel == 0 && library.isCached(new TileAddress(address.width, address.height, strings[2]))) {
                //if level 0 is requested and the tile is cached by the library
                //try to load the tile from the library cache
                try {
                    // The third call argument asks the library to read from its cache. A null
                    // result or an undecodable image falls through to a remote fetch.
                    TileAddress tAddress = new TileAddress(address.width, address.height, strings[2]);
                    byte[] data = library.getFileData(tAddress, null, true);
                    boolean imageAdded = false;
                    if (data != null) {
                        BufferedImage image = decodeImage(data);
                        if (image != null) {
                            // The feature id is row * ceil(layerHeight / tileHeight) + col. For
                            // example, a layer 1000 units high with 256-unit tiles gives
                            // ceil(3.906) = 4, so row 2, col 3 gets id 11.
                            ImageGeographicFeature feature1 = new ImageGeographicFeature.Double((int) (address.width * Math.ceil(layer.getBounds().getHeight() / layer.getTileHeight()) + address.height), image, tileBounds);
                            this.localFeatureArray.add(feature1);
                            // Tiles loaded from the library cache are always level 0 at this
                            // point, so they qualify for the static cache.
                            featureCache.put(key, feature1);
                            //notify the parent loader about the new tile
                            GeographicFeatureArray array = new GeographicFeatureArray(1);
                            array.add(feature1);
                            loader.tileReady(tAddress.row, tAddress.col, this.requestResolutionLevel, this.dataResolutionLevel, array);
                            imageAdded = true;
                        }
                    }

                    // Reached when the cached data was absent or not decodable; the tile is
                    // treated like any other remote tile.
                    if (!imageAdded) {
                        this.tileAddresses.add(address);
                        this.remoteTiles.add(address);
                        if (this.listener != null) {
                            if (!nomap)
                                listener.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, tileBounds);
                        }
                    }
                } catch (FileNotFoundException e) {
                    // A missing cache file is not reported to the listener; the tile is simply
                    // scheduled for a remote fetch.
                    this.tileAddresses.add(address);
                    this.remoteTiles.add(address);
                }
            }

            //check if it is pending on the server
            else if (pendingTilesMap.isTileMarked(address.width, address.height)) {
                // A pending tile is added to tileAddresses but not to remoteTiles, so execute does
                // not request it again while loadImmediately still includes it.
                this.tileAddresses.add(address);

                if (this.listener != null) {
                    if (!nomap)
                        listener.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, tileBounds);
                }

            }

            //check if it is marked as not found in the server
            else if (doNotExistTilesMap.isTileMarked(address.width, address.height)) {
                // Tiles known to be absent are reported even when nomap is true; nomap only
                // suppresses the incomplete-data notices.
                if (this.listener != null) {
                    listener.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, tileBounds);
                }
            } else if (layerBounds.intersects(tileBounds)) {

                // A tile that has no record but overlaps the layer bounds is the normal case for a
                // remote fetch.
                this.tileAddresses.add(address);
                this.remoteTiles.add(address);
                if (this.listener != null) {
                    if (!nomap)
                        listener.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, tileBounds);

                }

            } else {
                // A tile lying wholly outside the layer bounds is reported as absent without any
                // fetch.
                if (this.listener != null) {
                    listener.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, tileBounds);

                }
            }

        }

        // An empty iteration means no tile covers the area, so the whole requested area is
        // reported as absent.
        if (!b) {
            if (this.listener != null) {
                listener.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, area);
            }
        } else if (this.listener != null) {
            // mark the part of the requested area outside the layer's bounds as not existing
            if (!new RectangularView(layer.getBounds()).contains(area)) {
                // Reports the part of the area that lies outside the layer. For example, an area
                // spanning x 0..10 over a layer spanning x 0..8 leaves a 2-unit strip reported.
                Area diffArea = new Area(area);
                diffArea.subtract(new Area(layer.getBounds()));
                Rectangle2D diffRect = diffArea.getBounds2D();
                // Slivers no wider or taller than 0.000001 are ignored, so rounding at the layer
                // edge does not produce an absent-data notice.
                if ((diffRect.getWidth() > 0.000001) && (diffRect.getHeight() > 0.000001)) {
                    listener.dataDonotExist(layer, layer.getType(), layer.getVisibleFromScale(), 2, diffArea);
                }
            }
        }

        //image layers get a higher priority
        int priority = 0;
        if (layer.isImageLayer())
            priority = 200;
        // For example, an image layer at level 3 gets priority 203, while any other layer at level
        // 3 gets 3.
        this.setPriority(priority + requestResolutionLevel);
    }

    @Override
    public Object clone() {
        // The private constructor passes a null loader to the superclass, which is why loader,
        // library and manager are set again after copyDataOnClone.
        TileRequest request = new TileRequest();
        copyDataOnClone(request);
        request.loader = this.loader;
        request.library = this.library;
        request.manager = this.manager;
        return request;
    }

    /**
     * Always returns null; loaded tiles are delivered to the loader.
     */
    @Override
    public Object execute() {
        // Nothing to fetch: every tile was resolved or is pending, so execute finishes
        // immediately.
        if (remoteTiles.size() == 0)
            return null;

        //request remote tiles only if the library has an owner
        LibraryOwner owner = library.getCurrentOwner();
        // The owner's id becomes the channel id. If there is no owner, a channel id set earlier is
        // still accepted.
        if (owner != null)
            this.channelGUID = owner.getOwnerID();
        // Without a channel id, execute retries every 300 ms by calling itself, spending one
        // rerunCount per attempt, and gives up once the count drops below zero.
        if (this.channelGUID == null) {
            //no owner yet
            if (--rerunCount < 0)
                return null;
            else {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return execute();
            }
        }

        try {
            // Throttles before the batch request whenever the loader counter is above five.
            waitForLibrary(200, 350);

            // Passed to getFiles as false, so the batch request does not ask for cached files.
            boolean useCachedFiles = false;
            MemoryCache cache = null;
            //see comment for common cache on the constructor
            if (this.layer.isElevationLayer())
                cache = this.manager.elevationMemoryCache;
            else
                cache = this.manager.commonMemoryCache;

            // The array keeps the same order as remoteTiles, so index fi in the result loop
            // matches both the file in the request and this address.
            TileAddress[] CAtileAddresses = new TileAddress[this.remoteTiles.size()];
            for (int s = 0; s < CAtileAddresses.length; s++) {
                CAtileAddresses[s] = new TileAddress(this.remoteTiles.get(s).width, this.remoteTiles.get(s).height, strings[2]);
            }

            TransferListener[] listeners = {this};
            // This request registers itself as the only transfer listener, so asynchronous results
            // arrive in transferCompleted and transferFailed.
            multiFileRequest = library.getFiles(CAtileAddresses, listeners, useCachedFiles, this.getPriority(), null);

            Rectangle2D.Double bounds = new Rectangle2D.Double();
            StringBuilder builder = new StringBuilder();
            String layerProjStr = null;
            Projection layerProj = layer.getProjection();
            if (layerProj != null)
                layerProjStr = layer.getProjection().toString();

            //record informations on tile existence according to findings
            for (int fi = (multiFileRequest.getFileCount() - 1); fi > -1; fi--) {

                // Files are walked from the last index down to zero. data stays null when the tile
                // is already in the memory cache.
                byte[] data = null;
                try {

                    TileAddress address = CAtileAddresses[fi];
                    String key = tileKey(builder, this.library, address.row, address.col, layerProjStr);
                    // The memory cache is checked again because another request may have loaded
                    // the tile since the constructor ran. The entry is cast to
                    // ImageGeographicFeature.
                    Object obj = cache.get(key);

                    ImageGeographicFeature feature = (ImageGeographicFeature) obj;

                    // Only cache misses read the file data from the batch request.
                    if (feature == null) {
                        data = multiFileRequest.getFileData(fi);
                    }
                    if (data != null || feature != null) {
                        BufferedImage image = null;
                        if (data != null) {
                            // A shorter throttle before each decode, using the same counter rule
                            // as before the batch request.
                            waitForLibrary(50, 50);
                            image = decodeImage(data);
                            // The bad file is removed from the library cache and no tileNotExist
                            // is sent, so a later request can download it again.
                            if (image == null) {
                                //its not a valid decodable image. Elliminate it to force redownload it from the server
                                System.out.println(strings[1] + address + strings[3] + library.getGUID() + strings[0]);
                                ((AbstractFileCache) library.getCache()).removeFile(address);
                                continue;
                            } else {
                                feature = new ImageGeographicFeature.Double((int) (address.row * Math.ceil(layer.getBounds().getHeight() / layer.getTileHeight()) + address.col), image, layer.getTileBounds(address.row, address.col, bounds));
                            }
                        }
                        // Cached features and newly decoded ones take the same delivery path; each
                        // tile is sent to the loader in an array of its own.
                        if (image != null || feature != null) {
                            //only level 0 requests are kept in the static tile cache
                            if (requestResolutionLevel == 0)
                                featureCache.put(key, feature);

                            //notify the parent loader about the new tile
                            GeographicFeatureArray array = new GeographicFeatureArray(1);
                            array.add(feature);
                            this.loader.tileReady(address.row, address.col, this.requestResolutionLevel, this.dataResolutionLevel, array);
                            continue;
                        }
                    }

                    // A tile with neither data nor a cached feature is declared missing only when
                    // the library has a local library; otherwise nothing is reported.
                    if (this.library.getLocalLibrary() != null) {
                        this.loader.tileNotExist(address.row, address.col, this.requestResolutionLevel, this.dataResolutionLevel);

                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        } catch (RuntimeException e) {
        }

        return null;
    }

    /**
     * Sleeps at most once. The local and remote branches exclude each other, and neither sleeps
     * unless LayerLibraryLoader.counter is above five.
     */
    private void waitForLibrary(int localCap, int remoteCap) {
        //sleep while the loader is busy; the delay depends on whether the library is local
        if (this.library.getLocalLibrary() != null) {
            if (LayerLibraryLoader.counter > 5) {
                try {
                    Thread.sleep(localCap);
                } catch (InterruptedException e) {
                }
            }
        }
        if (this.library.getLocalLibrary() == null&& LayerLibraryLoader.counter > 5) {
            try {
                Thread.sleep(remoteCap);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected GeographicFeatureArray loadImmediately(GeographicDataListener listener) {
        //loads all tiles needed
        GeographicFeatureArray array = new GeographicFeatureArray();
        // Unlike execute, this uses tileAddresses, so pending tiles are fetched here too.
        TileAddress[] CAtileAddresses = new TileAddress[this.tileAddresses.size()];
        Object[] objs = this.tileAddresses.toArray();
        for (int s = 0; s < CAtileAddresses.length; s++) {
            CAtileAddresses[s] = new TileAddress(((Dimension) objs[s]).width, ((Dimension) objs[s]).height, strings[2]);
        }

        // A synchronous fetch that does not use cached files. This request is passed as the
        // listener, so transfer callbacks may also fire for these tiles.
        MultiFileRequest files = this.library.getFiles(CAtileAddresses, this, false);

        Rectangle2D.Double bounds = new Rectangle2D.Double();
        // Each decoded tile is both added to the returned array and sent to the loader at once.
        for (int fi = 0; fi < files.getFileCount(); fi++) {
            try {
                byte[] data = files.getFileData(fi);
                TileAddress address = CAtileAddresses[fi];
                if (data != null) {

                    BufferedImage image = decodeImage(data);
                    if (image == null) {
                        //its not a valid decodable image. Elliminate it to force redownload it from the server
                        System.out.println(strings[1] + address + strings[3] + this.library.getGUID() + strings[0]);
                        ((AbstractFileCache) library.getCache()).removeFile(address);
                        continue;
                    } else {
                        ImageGeographicFeature feature = new ImageGeographicFeature.Double((int) (address.row * Math.ceil(layer.getBounds().getHeight() / layer.getTileHeight()) + address.col), image, layer.getTileBounds(address.row, address.col, bounds));
                        array.add(feature);
                        GeographicFeatureArray array1 = new GeographicFeatureArray(1);
                        array1.add(feature);
                        this.loader.tileReady(address.row, address.col, this.requestResolutionLevel, this.dataResolutionLevel, array1);
                        continue;
                    }
                }
                // Missing data is reported to the listener passed to this method, not to the
                // request's own listener, and a null listener is skipped.
                if (listener != null) {
                    listener.dataIncomplete(layer, layer.getType(), layer.getVisibleFromScale(), 10, layer.getTileBounds(CAtileAddresses[fi].row, CAtileAddresses[fi].col));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        }

        return array;
    }

    /**
     * Notifies this listener that the transfer of the file specified by the <code>fileTransfer</code>
     * member of the <code>event</code> object has finished.
     * 
     * Announces to the loader that the tile does not exist if the file is not found or cannot be decoded.
     */
    public void transferCompleted(TransferEvent event) {

        // Only single-file transfers carry a remote path that maps to one tile.
        if (event.isBatchFileTransfer()) {
            //batch transfers are ignored
            return;
        }
        SingleFileTransfer fileTransfer = (SingleFileTransfer) event.getFileTransfer();
        //the remote file path identifies the tile address
        TileAddress address = new TileAddress(fileTransfer.getRemoteFilePath());

        // An exception from the tile bounds lookup or a later step is caught below, and then
        // neither tileReady nor tileNotExist is called.
        Rectangle2D bounds = null;
        try {
            bounds = layer.getTileBounds(address.row, address.col);


            BufferedImage image = null;
            boolean success = false;

            // A transfer can complete without the file being found; that case, like a failed
            // decode, ends in tileNotExist.
            if (fileTransfer.isFileFound()) {
                image = decodeImage(fileTransfer.getFileData());
                if (image != null) {
                    ImageGeographicFeature feature = new ImageGeographicFeature.Double((int) (address.row * Math.ceil(layer.getBounds().getHeight() / layer.getTileHeight()) + address.col), image, bounds);
                    // The cache key is built the same way as in the constructor, so a later
                    // request for this tile finds it in the static cache.
                    if (requestResolutionLevel == 0) {
                        //only level 0 requests are kept in the static tile cache
                        String layerProjStr = null;
                        Projection layerProj = layer.getProjection();
                        if (layerProj != null)
                            layerProjStr = layer.getProjection().toString();

                        String key = tileKey(new StringBuilder(), this.library, address.row, address.col, layerProjStr);
                        featureCache.put(key, feature);
                    }
                    //send the tile to the loader
                    GeographicFeatureArray array = new GeographicFeatureArray(1);
                    array.add(feature);
                    loader.tileReady(address.row, address.col, this.requestResolutionLevel, this.dataResolutionLevel, array);
                    success = true;
                }
            }
            // Covers both the file-not-found case and the undecodable-data case.
            if (!success) {
                this.loader.tileNotExist(address.row, address.col, this.requestResolutionLevel, this.dataResolutionLevel);

            }
        } catch (RuntimeException e) {
        }
    }

    /**
     * Required by TransferListener; a cached file needs no action because tiles are handled on
     * completion.
     */
    public void fileCached(TransferEvent event) {
        //do nothing
    }

    /**
     * Any single-file failure is reported as a missing tile, with no retry from this class.
     */
    public void transferFailed(TransferEvent event) {
        if (event.isBatchFileTransfer()) {
            //batch transfers are ignored
            return;
        }
        SingleFileTransfer fileTransfer = (SingleFileTransfer) event.getFileTransfer();
        //the remote file path identifies the tile address
        TileAddress address = new TileAddress(fileTransfer.getRemoteFilePath());

        // The tile address is recovered from the remote path exactly as in transferCompleted.
        this.loader.tileNotExist(address.row, address.col, this.requestResolutionLevel, this.dataResolutionLevel);

    }

    /**
     * Returns a BufferedImage from encoded image data, or null if it cannot be decoded.
     */
    private BufferedImage decodeImage(byte[] imageData) {
        // Null or empty data is logged with the layer and treated like an undecodable image, so
        // callers only need to check for null.
        if (imageData == null || imageData.length == 0) {
            System.out.println(strings[4] + layer);
            return null;
        }

        BufferedImage image = null;
        try {
            // The choice is read from the static jpegDecoder setting, which is shared by every
            // request.
            if (jpegDecoder == JAI_JPEG_DECODER) {
                image = ImageIO.read(new MemoryCacheImageInputStream(new ByteArrayInputStream(imageData)));
                int w = image.getWidth(), h = image.getHeight();
                GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice device = env.getDefaultScreenDevice();
                BufferedImage image1 = null;
                // On a 32-bit display the image is redrawn into an opaque image compatible with
                // the default screen configuration; otherwise it is redrawn into TYPE_INT_RGB.
                // Either way the image returned is a redrawn copy, not the ImageIO result.
                if (device.getDisplayMode().getBitDepth() == 32) {
                    image1 = device.getDefaultConfiguration().createCompatibleImage(w, h, Transparency.OPAQUE);

                    Graphics2D g = image1.createGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();

                } else {
                    image1 = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);

                    Graphics2D g = image1.createGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();

                }
                return image1;
            } else//JASPER_JPEG_DECODER
            {
                // Any other decoder setting takes this branch, which hands the raw bytes to
                // JP2Load.
                return JP2Load.loadImage(imageData);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable t) {
        	// Any non-IO failure, including errors, is logged with the data length and yields null
        	// instead of propagating.
        	System.out.println(strings[5]);
            System.out.println(strings[6] + imageData.length);
            t.printStackTrace();
            return null;
        }


    }

    /**
     * Builds the key as GUID@first,next followed by the projection text. For example, GUID g, row
     * 3, col 5 and projection P give "g@3,5P". The builder is cleared first so one builder can be
     * reused across calls.
     */
    static String tileKey(StringBuilder builder, AbstractLibrary library, int first, int next, String projectionName) {
        builder.delete(0, builder.length());
        builder.append(library.getGUID()).append('@').append(first).append(',').append(next);
        if (projectionName != null)
            builder.append(projectionName);
        return builder.toString();
    }

    @Override
    public void cancel() {
        // Stops the in-flight batch transfer before the superclass cancels the request.
        if (this.multiFileRequest != null)
            this.library.abortMultiFileRequest(multiFileRequest);

        super.cancel();
    }

    @Override
    public void interrupt() {
        // Same as cancel: any in-flight batch transfer is aborted before the superclass interrupt
        // runs.
        if (this.multiFileRequest != null)
            this.library.abortMultiFileRequest(multiFileRequest);
        super.interrupt();

    }

    public static int JAI_JPEG_DECODER = 1;
    public static final int JASPER_JPEG_DECODER = 2;

    /**
     * Static, so setJPEGDecoder changes the decoder for all requests, including ones already
     * queued.
     */
    static int jpegDecoder = JAI_JPEG_DECODER;

    /**
     * Ignores null. The name is trimmed and lower-cased before it is compared with strings[7] and
     * strings[8], and an unknown name leaves the current decoder unchanged.
     */
    public static void setJPEGDecoder(String decoder) {
        if (decoder == null)
            return;
        decoder = decoder.trim().toLowerCase();
        if (decoder.equals(strings[7]))
            jpegDecoder = JAI_JPEG_DECODER;
        else if (decoder.equals(strings[8]))
            jpegDecoder = JASPER_JPEG_DECODER;
    }

    /**
     * Holds the nine texts used for log messages, the third TileAddress argument and the decoder
     * names, filled once in the static initializer.
     */
    private static final String[] strings;

    static {
        // Each of the nine entries is produced by the same loop, which XORs every character with
        // one of five values chosen by its position modulo five.
        String[] s = new String[9];
        char[] chars;
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        // Interned, so equal texts share one instance.
        s[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[3] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[4] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[5] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[6] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[7] = new String(chars).intern();
        chars = "".toCharArray();
        for (int i = 0, length = chars.length; i < length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ 76);
                    break;
                case 1:
                    chars[i] = (char) (c ^ 46);
                    break;
                case 2:
                    chars[i] = (char) (c ^ 77);
                    break;
                case 3:
                    chars[i] = (char) (c ^ 93);
                    break;
                default:
                    chars[i] = (char) (c ^ 50);
                    break;
            }
        }
        s[8] = new String(chars).intern();
        // Assigned only after all nine entries are built, so the final field is never seen partly
        // filled.
        strings = s;
    }

}
