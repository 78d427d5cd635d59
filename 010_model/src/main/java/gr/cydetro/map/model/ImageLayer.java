package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;

/**
 * This class implements an ImageLayer type instance.
 */
public class ImageLayer extends Layer {

    public static final String SRC_VERSION_INFO;

    static {
        // the version string is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xorConst;
            switch (i % 5) {
                case 0:
                    xorConst = 5;
                    break;
                case 1:
                    xorConst = 79;
                    break;
                case 2:
                    xorConst = 46;
                    break;
                case 3:
                    xorConst = 120;
                    break;
                default:
                    xorConst = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ xorConst);
        }
        SRC_VERSION_INFO = new String(chars).intern();
    }

    /**
     * Class constructor. Sets the layer type.
     */
    public ImageLayer() {
        super();
        type = 8;
    }


    /**
     * This method always returns false.
     *
     * @param obj GeographicFeature
     * @param x   double
     * @param y   double
     * @return boolean
     */
    public boolean repositionGeographicFeature(GeographicFeature obj, double x, double y) {
        return false;
    }

}
