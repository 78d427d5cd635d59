package gr.cydetro.utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Constructs memory caches and registers them, periodically checking the
 * memory used and updating the memory usage status of each cache.
 * 
 *
 */
public class MemoryCacheFactory {
	static MemoryCacheFactory singleton = null;
	static Timer memCheckTimer = null;
	static ArrayList<MemoryCache> memoryCaches = new ArrayList<MemoryCache>();

	/**
	 * Call to get the memory cache singleton instance
	 * @return the memory cache instance
	 */
	public synchronized static MemoryCacheFactory getInstance() {
		if(singleton == null) {
			singleton = new MemoryCacheFactory();
		}
		return singleton;
	}
	
	/**
	 * Creates and registers a new memory cache.
	 * 
	 * @param name the name of the cache
	 * @param minSize the size the first generation is shrunk to
	 * @param maxSize the first generation size above which it is shrunk
	 * @return the new cache
	 */
	public MemoryCache createCache(final String name, int minSize, int maxSize) {
		synchronized(this) {
			// One timer serves every cache; it is created on the first createCache() call.
			if(memCheckTimer == null) {
				memCheckTimer = new Timer("Memory caches check timer");
				TimerTask tt = new TimerTask() {
					public void run() {
						long maxMem;
						long usedMem;
						System.nanoTime();
						maxMem = Runtime.getRuntime().maxMemory();
						// Used memory is total minus free heap. For example, with maxMem 1000 MB,
						// the default thresholds mark over 800 MB as over max and over 750 MB as
						// high.
						usedMem = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); //used memory
						
						MemoryCache memoryCache;
						for(int i=0; i<memoryCaches.size(); i++){
							memoryCache = (MemoryCache) memoryCaches.get(i);
							if(usedMem > memoryCache.maxUsageLimitPercentage*maxMem) {
								memoryCache.memUsageStatus = MemoryCache.OVER_MAX_MEM_USAGE_LIMIT;
							}
							else
							if(usedMem > memoryCache.usageLimitPercentage*maxMem) {
								memoryCache.memUsageStatus = MemoryCache.OVER_HIGH_MEM_USAGE_LIMIT;
							}
							else {
								memoryCache.memUsageStatus = MemoryCache.BELOW_HIGH_MEM_USAGE_LIMIT;
							}
						}
					}
				};

				Timer memCheckTimer = new Timer("Memory check timer");
				// Runs immediately, then every 2 seconds, and updates memUsageStatus of every
				// registered cache.
				memCheckTimer.schedule(tt, 0, 2*1000); // Check every two seconds
			}
		}

		MemoryCache cache = new MemoryCache(name, minSize, maxSize);
		memoryCaches.add(cache);
		return(cache);
	}
	
	/**
	 * Removes a cache from the registered caches.
	 * 
	 * @param cache the cache to unregister
	 */
	public void unregister(MemoryCache cache) {
		// Removal matches with equals(); the cache itself keeps working.
		memoryCaches.remove(cache);
	}

	/**
	 * CAREFUL!! Note that this will clear ALL the caches!!
	 */
	public void clearAllCaches() {
		for(int i=0; i<memoryCaches.size(); i++) {
			memoryCaches.get(i).clear();
		}
	}
	
	/**
	 * Prints the status of all registered caches.
	 */
	public void printCachesStatus() {
		System.out.println("Memory caches status report:");
		for(int i=0; i<memoryCaches.size(); i++) {
			System.out.println(memoryCaches.get(i));
		}
		System.out.println("============================================================================================");
	}

}
