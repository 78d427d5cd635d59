package gr.cydetro.map.model.loader;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.map.model.loader.tileLibrary.DataRequest;
import gr.cydetro.utils.JobScheduler;
import gr.cydetro.utils.MemoryCache;
import gr.cydetro.utils.MemoryCacheFactory;

import java.util.concurrent.TimeUnit;

/**
 * What all the layer library loaders of the program share: the queue of remote data requests,
 * run by a few background threads in priority order, and the memory caches of loaded tiles (one
 * for elevation tiles, one for the others).
 */
public class LayerLibraryLoaderManager {

	/** Threads that run data requests at the same time. */
	public static final int REQUEST_THREADS = 4;

	private final Cruiser cruiser;
	private final JobScheduler scheduler;

	public final MemoryCache commonMemoryCache;
	public final MemoryCache elevationMemoryCache;

	public LayerLibraryLoaderManager(Cruiser cruiser) {
		this.cruiser = cruiser;
		// A single scheduler serves every loader that shares this manager, so at most
		// REQUEST_THREADS of their requests run at once.
		scheduler = new JobScheduler(REQUEST_THREADS, REQUEST_THREADS, 30, TimeUnit.SECONDS, "Layer data request");
		// Elevation tiles get a cache of their own, so they and the other tiles never compete for
		// room in one cache.
		commonMemoryCache = MemoryCacheFactory.getInstance().createCache("Layer tiles", 64, 512);
		elevationMemoryCache = MemoryCacheFactory.getInstance().createCache("Elevation tiles", 16, 128);
	}

	public Cruiser getCruiser() {
		return cruiser;
	}

	/** Queues the request; it runs in the background. */
	public void executeDataLoadRequest(DataRequest request) {
		// Returns at once; the request runs on a scheduler thread, not on the caller's.
		scheduler.execute(request, false);
	}

	/** Takes the request out of the queue, or stops it if it is running. */
	public void cancelRequest(DataRequest request) {
		scheduler.cancel(request, true);
	}
}
