/*
 * Makes a Layer subtype whose constructors set the inherited type to 16 and whose resource release
 * does nothing.
 */
package gr.cydetro.map.model;

public class ElevationLayer extends Layer {
    public ElevationLayer() {
        type = 16;
    }

    @Override
    protected void freeUpResources() {
    }

    public ElevationLayer(double width, double height) {
        this();
        setTileDimensions(width, height);
        type = 16;
    }

    public static final String SRC_VERSION_INFO = "".intern();
}
