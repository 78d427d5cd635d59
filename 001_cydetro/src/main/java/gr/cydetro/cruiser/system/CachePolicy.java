package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.xml.CachePolicyDescriptor;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class holds information regarding the policies that have to be used for caching. A default cache policy is
 * used unless one is created from a cache policy descriptor. This cache policy holds these parameters
 * 
 * <li>limit The limit in bytes that the cache may consume. This limit is a soft limit, that is, it can be slightly
 * exceeded by an additional amount defined by the limitExcessPercentage</li> <li>limitExcessPercentage</li> <li
 * >allocatedSpacePercentage</li> <li>accessFrequencyWeight</li> <li
 * >leastRecentlyUsedWeight</li>
 */
public class CachePolicy implements Externalizable {
	private static final int formatVersion = 1;
	static final long serialVersionUID = 1234L;
	private long limit;
	private int limitExcessPercentage;
	private int allocatedSpacePercentage;
	private int accessFrequencyWeight;
	private int leastRecentlyUsedWeight;
	private long maxAllowedSize = -1;

	/**
	 * Creates an instance of this class. It will be populated with the default values.
	 */
	public CachePolicy() {
		limit = 300 * 1000;
		limitExcessPercentage = 10;
		allocatedSpacePercentage = 25;
		accessFrequencyWeight = 40;
		leastRecentlyUsedWeight = 60;
	}

	/**
	 * Creates an instance of this class based on the specified cache policy descriptor
	 * 
	 * @param policyDescriptor
	 *            the descriptor to be used for the cache policy of the agent
	 */
	public CachePolicy(CachePolicyDescriptor policyDescriptor) {
		limit = policyDescriptor.limit;
		limitExcessPercentage = policyDescriptor.limitExcessPercentage;
		allocatedSpacePercentage = policyDescriptor.allocatedSpacePercentage;
		accessFrequencyWeight = policyDescriptor.accessFrequencyWeight;
		leastRecentlyUsedWeight = policyDescriptor.leastRecentlyUsedWeight;
	}

	/**
	 * Returns the size limit, in bytes, for the cache usage
	 */
	public long getLimit() {
		return limit;
	}

	/**
	 * Returns the limit excess percentage as defined in the cache policy descriptor
	 */
	public int getLimitExcessPercentage() {
		return limitExcessPercentage;
	}

	/**
	 * Returns the allocated space percentage as defined in the cache policy descriptor
	 */
	public int getAllocatedSpacePercentage() {
		return allocatedSpacePercentage;
	}

	/**
	 * Returns the access frequency weight as defined in the cache policy descriptor
	 */
	public int getAccessFrequencyWeight() {
		return accessFrequencyWeight;
	}

	/**
	 * Returns the LRU weight as defined in the cache policy descriptor
	 */
	public int getLeastRecentlyUsedWeight() {
		return leastRecentlyUsedWeight;
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		StorageStructure ls = (StorageStructure) in.readObject();
		limit = ls.get(keys[1], limit);
		limitExcessPercentage = ls.get(keys[0], limitExcessPercentage);
		allocatedSpacePercentage = ls.get(keys[2], allocatedSpacePercentage);
		accessFrequencyWeight = ls.get(keys[4], accessFrequencyWeight);
		leastRecentlyUsedWeight = ls.get(keys[3], leastRecentlyUsedWeight);
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		PrimitiveHashMap ls = new PrimitiveHashMap(1);
		ls.put(keys[1], limit);
		ls.put(keys[0], limitExcessPercentage);
		ls.put(keys[2], allocatedSpacePercentage);
		ls.put(keys[4], accessFrequencyWeight);
		ls.put(keys[3], leastRecentlyUsedWeight);
		out.writeObject(ls);
	}

	/**
	 * Returns the size that is the ceiling of the agent's archives total size
	 */
	public long getMaxAllowedSize() {
		if (Cruiser.T)
			return maxAllowedSize;
		if (maxAllowedSize == -1)
			maxAllowedSize = limit + (limit / 100 * limitExcessPercentage);
		return maxAllowedSize;
	}

	/**
	 * Reverses the XOR masking of a stored string literal
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 20;
				break;
			case 2:
				mask = 115;
				break;
			case 3:
				mask = 105;
				break;
			default:
				mask = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private static final String[] keys = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
}
