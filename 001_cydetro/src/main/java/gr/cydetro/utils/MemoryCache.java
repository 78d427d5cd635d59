package gr.cydetro.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections.map.AbstractHashedMap;
import org.apache.commons.collections.map.ReferenceMap;

/**
 * A kind of a basic cache replacement scheme and algorithm. All accesses are synchronized.
 * Entries are kept in a first generation map in access order; when it grows too large, or
 * memory usage is high, the least recently used entries are moved to a second generation map
 * of soft references, where they may be garbage collected.
 *
 */
public class MemoryCache implements IMemoryCache {
	final static int BELOW_HIGH_MEM_USAGE_LIMIT = 0;
	final static int OVER_HIGH_MEM_USAGE_LIMIT = 1;
	final static int OVER_MAX_MEM_USAGE_LIMIT = 2;

	private String name = null;
	
	private int minSize;
	private int maxSize;

	/**
	 * Access order is true, so iteration starts at the least recently used entry. The eviction
	 * loops below therefore remove the oldest entries first.
	 */
	private LinkedHashMap firstGenerationCache =
		new LinkedHashMap(16, 0.75F, true);
	/**
	 * Both keys and values are soft, so the garbage collector may drop second-generation entries
	 * under memory pressure.
	 */
	private MyReferenceMap secondGeneration =
		new MyReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT);

	float usageLimitPercentage = 0.75f;
	float maxUsageLimitPercentage = 0.8f;
	int memUsageStatus = BELOW_HIGH_MEM_USAGE_LIMIT;

	private ArrayList recycledKeyList = new ArrayList();

	MemoryCache(String name, int minSize, int maxSize) {
		this.name = name;
		this.minSize = minSize;
		this.maxSize = maxSize;
	}

	/**
	 * A stored null is replaced by this marker, so "cached as null" stays distinct from "absent".
	 * get() returns null in both cases.
	 */
	final Object NO_DATA = new Object();
	
	/**
	 * @see gr.cydetro.utils.IMemoryCache#put(java.lang.Object, java.lang.Object)
	 */
	public synchronized void put(Object key, Object obj) {
		if(key==null) {
			(new Throwable("null key put in memory cache, value is " + obj)).fillInStackTrace().printStackTrace();
			return;
		}
		
		if(obj==null) {
			obj = NO_DATA;
		}
		
		// A non-null previous value means a replacement. The size is unchanged, so no eviction is
		// needed.
		Object prevValue = firstGenerationCache.put(key, obj);
		//need to do that, or else a key-value pair might end in both caches
		secondGeneration.remove(key);
		//if there is some other value for that key, don't bother to do any
		//advanced logic
		if (prevValue != null) return;

		int firstGenSize = firstGenerationCache.size();
		
		if (memUsageStatus == OVER_HIGH_MEM_USAGE_LIMIT) {
			Iterator iter = firstGenerationCache.entrySet().iterator();
			Map.Entry entry;
			Object k;
			Object val;
			Iterator iter2;
			int removed = 0;
			// Shrinks down to minSize. For example, minSize 100 and size 130 move 30 entries.
			while (iter.hasNext() && firstGenSize - removed > minSize) {
				entry = (Map.Entry) iter.next();
				
				k = entry.getKey();
				val = entry.getValue();
				iter.remove();
				removed++;

				if (val != null) {
					// make room in the second generation by dropping one entry
					iter2 = secondGeneration.mapIterator();
					if (iter2.hasNext()) {
						Object refKey = iter2.next();
						if (refKey != null) {
							secondGeneration.remove(refKey);
						}
					}
					secondGeneration.put(k, val);
				}
			}
		} else if (memUsageStatus == BELOW_HIGH_MEM_USAGE_LIMIT) {
			// Below the high limit, eviction happens only once maxSize is exceeded, and then it
			// shrinks to minSize.
			if (firstGenSize > maxSize) {
				/*
				 * Move the least recently used map elements to the second gen
				 * cache in order to let them be garbage collected.
				 */
				int removed = 0;

				Iterator iter = firstGenerationCache.entrySet().iterator();
				Map.Entry entry;
				while (iter.hasNext() && firstGenSize - removed > minSize) {
					entry = (Map.Entry) iter.next();
					secondGeneration.put(entry.getKey(), entry.getValue());
					iter.remove();
					removed++;
				}
				System.out.print("Shrinking mem cache " + name + " from " + firstGenSize);
				System.out.println(" to " + firstGenerationCache.size()
					+ " (minSize: " + minSize + ", #removed: " + removed + ")"
					);
			}
		} else {
			// over the max memory usage limit: drop entries altogether
			Iterator iter = firstGenerationCache.entrySet().iterator();
			int removed = 0;
			while (iter.hasNext() && firstGenSize - removed > minSize) {
				iter.next();
				iter.remove();
				removed++;
			}
			// Over the max limit, evicted entries are discarded and the soft second generation is
			// emptied as well.
			secondGeneration.clear();
		}
	}

	/**
	 * @see gr.cydetro.utils.IMemoryCache#get(java.lang.Object)
	 */
	public synchronized Object get(Object key) {
		if(key==null) {
			(new Throwable("NULL KEY").fillInStackTrace()).printStackTrace();
			return null;
		}
		
		Object obj;
		obj = firstGenerationCache.get(key);
		if (obj != null) {
			if(obj==NO_DATA)
				obj = null;
			return obj;
		}

		Map.Entry entry;
		entry = secondGeneration.getEntry(key);
		if (entry != null) {
			// The value is read before put(), because put() removes the entry from the second
			// generation.
			obj = entry.getValue();
			// A second-generation hit is promoted back into the first generation, which may in
			// turn trigger eviction.
			put(entry.getKey(), obj);
			
			if(obj==NO_DATA) {
				obj = null;
			}
			return obj;
		}
		return null;
	}

	/**
	 * @see gr.cydetro.utils.IMemoryCache#containsKey(java.lang.Object)
	 */
	public synchronized boolean containsKey(Object key) {
		return firstGenerationCache.containsKey(key) ? true : secondGeneration
			.containsKey(key);
	}

	/**
	 * @see gr.cydetro.utils.IMemoryCache#remove(java.lang.Object)
	 */
	public synchronized Object remove(Object key) {
		Object obj = firstGenerationCache.remove(key);
		if (obj == null) {
			obj = secondGeneration.remove(key);
		}
		
		if(obj==NO_DATA) {
			obj = null;
		}
		return obj;
	}

	/**
	 * Remove everything from the structure.
	 */
	public synchronized void clear() {
		firstGenerationCache.clear();
		secondGeneration.clear();
	}

	/**
	 * Remove everything from the level 2 cache.
	 */
	public synchronized void clearSecondGeneration() {
		secondGeneration.clear();
	}

	/**
	 * A function for internal use
	 */
	public void printFirstGenerationContents() {
		int cachedTilesCount = firstGenerationCache.size();
		System.out.println("Memory cache size: " + cachedTilesCount);
	}

	/**
	 * A function for internal use
	 */
	public void printSecondGenerationContents() {
		int cachedTilesCount = secondGeneration.size();
		System.out.println("Memory cache size: " + cachedTilesCount);
	}

	/**
	 * Returns first generation cache count.
	 * 
	 * @return first generation cache count.
	 */
	synchronized public int getFirstGenerationCacheCount() {
		return (firstGenerationCache.size());
	}

	/**
	 * Returns second generation cache count.
	 * 
	 * @return second generation cache count.
	 */
	public int getSecondGenerationCacheCount() {
		// Not synchronized, unlike the first-generation count.
		return (secondGeneration.size());
	}
	
	public float getUsageLimitPercentage() {
		return usageLimitPercentage;
	}

	public float getMaxUsageLimitPercentage() {
		return maxUsageLimitPercentage;
	}

	public int getMemUsageStatus() {
		return memUsageStatus;
	}

	public String getName() {
		return name;
	}


	class MyReferenceMap extends ReferenceMap {
		/**
		 * Constructor.
		 * 
		 * @param keyType
		 *            the reference type used for keys
		 * @param valueType
		 *            the reference type used for values
		 */
		public MyReferenceMap(int keyType, int valueType) {
			super(keyType, valueType);
		}

		/**
		 * Exposes the entry lookup to the enclosing cache.
		 * 
		 * @see org.apache.commons.collections.map.AbstractReferenceMap#getEntry(java.lang.Object)
		 */
		protected AbstractHashedMap.HashEntry getEntry(Object key) {
			// Widened so the cache can fetch the key and the value in one lookup.
			return super.getEntry(key);
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(name!=null ? name : "no name");
		sb.append(", status: ").append(memUsageStatus);
		sb.append(", min size: ").append(minSize);
		sb.append(", max size: ").append(maxSize);
		sb.append(", first gen size: ").append(getFirstGenerationCacheCount());
		sb.append(", second gen size: ").append(getSecondGenerationCacheCount());
		
		return sb.toString();
	}
}
