/*
 * Tells how a library should be installed: whether installation is synchronous and which minimum
 * version, if any, is accepted. It can be built from a descriptor, whose non-zero synchronous
 * field means true, or from the values themselves. Externalization writes both values into a
 * two-entry map and reads them back by the same keys.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.xml.InstallationPolicyDescriptor;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class InstallationPolicy implements Externalizable {

	public static final int FULL_INSTALLATION = 1;
	public static final int PARTIAL_INSTALLATION = 2;
	public static final int ON_DEMAND_INSTALLATION = 3;
	
	private static final int FORMAT_VERSION = 1;
	static final long serialVersionUID = 1234L;
	
	boolean synchronous = false;
	MultiLevelVersion minVersion = null;
	
	public InstallationPolicy() {
	}
	
	public InstallationPolicy(final InstallationPolicyDescriptor policyDescriptor) {
		this(policyDescriptor.synchronous != 0, policyDescriptor.minimumVersion);
	}
	
	public InstallationPolicy(final boolean synchronous, String minVersion) {
		this.synchronous = synchronous;
		// A null or empty string leaves minVersion null, so no minimum version applies.
		if ((minVersion != null) && (minVersion.length() != 0)) {
			this.minVersion = new MultiLevelVersion(minVersion);
		}
	}
	
	public boolean isSynchronous() {
		return synchronous;
	}
	
	public MultiLevelVersion getMinVersion() {
		return minVersion;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		StorageStructure map = (StorageStructure)in.readObject();
		// If the key is absent, the current value is kept, which is false after the no-arg
		// constructor that deserialization uses.
		this.synchronous = map.get(lookupKeys[0], synchronous);
		// minVersion comes back null when none was stored.
		this.minVersion = (MultiLevelVersion)map.get(lookupKeys[1]);
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Both entries go in one map object, so readExternal reads a single object and looks each
		// value up by key.
		PrimitiveHashMap map = new PrimitiveHashMap(2);
		map.put(lookupKeys[0], synchronous);
		map.put(lookupKeys[1], minVersion);
		out.writeObject(map);
	}
	
	private static final String[] lookupKeys;
	static {
		// Both keys come from XOR-ing each character with one of five values selected by its index
		// modulo 5.
		String[] keys = new String[2];
		char[] first = "".toCharArray();
		for (int i = 0; i < first.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 118;
					break;
			}
			first[i] = (char)(first[i] ^ key);
		}
		keys[0] = new String(first).intern();
		char[] second = "".toCharArray();
		for (int i = 0; i < second.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 118;
					break;
			}
			second[i] = (char)(second[i] ^ key);
		}
		keys[1] = new String(second).intern();
		lookupKeys = keys;
	}
}
