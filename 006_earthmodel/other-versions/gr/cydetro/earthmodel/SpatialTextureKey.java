/*
 * Identifies a spatial texture by an integer level and a double resolution. equals requires both
 * fields to match exactly, while hashCode uses the level alone, and toString puts a stored string
 * before the two values.
 */
package gr.cydetro.earthmodel;

public class SpatialTextureKey {
	
	int level = -1;
	double resolution = 0;

	private static String[] strings;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	// XOR-decodes an embedded string with a repeating five-value mask
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 46;
					break;
				case 1:
					mask = 72;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 35;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	SpatialTextureKey(int level, double resolution){
		this.level = level;
		this.resolution = resolution;
	}

	@Override
	public String toString() {
		return strings[1] + level + "" + resolution;
	}

	@Override
	public boolean equals(Object obj) {
		System.out.println(strings[0]);
		if(!(obj instanceof SpatialTextureKey)) return false;
		else {
			SpatialTextureKey k = (SpatialTextureKey) obj;
			return level == k.level && resolution == k.resolution; 
		}
	}

	@Override
	public int hashCode() {
		// Equal keys always share a level, so hashing on the level alone keeps equal keys in one
		// bucket. Keys of the same level that differ only in resolution collide.
		return level;
	}
}
