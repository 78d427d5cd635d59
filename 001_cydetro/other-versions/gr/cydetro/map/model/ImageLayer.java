package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;

public class ImageLayer extends Layer {
	/** Creates an empty image layer. */
	public ImageLayer() {
		super();
		type = 8;
	}
	/** Not possible for image layer */
	public boolean repositionGeographicFeature(GeographicFeature feature, double deltalon, double deltalat) {
		return false;
	}
	public static final String SRC_VERSION_INFO;

	static {
		// stored XOR-encoded with a rotating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}
	
}
