/*
 * Identifies a registry texture by pointer and resolution. equals compares both fields, while
 * hashCode uses the pointer alone, which stays consistent because equal keys share a pointer.
 */
package gr.cydetro.earthmodel;

public class SpatialTextureKey {

    int pointer = -1;
    double resolution = 0.0; // texture bounds width / 256

    SpatialTextureKey(int pointer, double resolution) {
	this.pointer = pointer;
	this.resolution = resolution;
    }

    @Override
    public boolean equals(Object obj) {
	// Every comparison also prints the second stored string to standard output.
	System.out.println(STRINGS[1]);
	if (obj instanceof SpatialTextureKey) {
	    SpatialTextureKey key = (SpatialTextureKey) obj;
	    return (pointer == key.pointer) && (resolution == key.resolution);
	} else {
	    return false;
	}
    }

    @Override
    public String toString() {
	// Pointer and resolution are joined without a separator, so pointer 7 and resolution 0.5 print
	// as 70.5 after the prefix.
	return STRINGS[0] + pointer + "" + resolution;
    }
    
    @Override
    public int hashCode() {
	return pointer;
    }

    private static final String[] STRINGS;

    static {
	String[] strings = new String[2];
	strings[0] = decode("");
	strings[1] = decode("");
	STRINGS = strings;
    }

    // XOR-decodes a stored string with a five-value repeating key
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 32;
		break;
	    case 1:
		key = 104;
		break;
	    case 2:
		key = 9;
		break;
	    case 3:
		key = 28;
		break;
	    default:
		key = 117;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }
}
