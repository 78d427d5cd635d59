package gr.cydetro.map.model.event;

/**
 * -  Abstract class, implementation of {@link RegionListener}. 
 * Supports null implementation of all the interface's methods (here empty). 
 * Used by listeners that want to implement only a subset of the methods in the interface.
 */
public abstract class RegionAdapter implements RegionListener {
    
    public static final String SRC_VERSION_INFO = decode("");
    
    /**
     * XORs each character of the stored text with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * -  Fired when the name of the region is changed.
     */
    @Override
    public void regionRenamed(RegionEvent event) {
    }
    
    /**
     * -  Fired when the real bounds of the region are changed.
     */
    @Override
    public void regionBoundsChanged(RegionEvent event) {
    }
    
    /**
     * -  Fired when the optical bounds of the region are changed.
     */
    @Override
    public void regionOpticalBoundsChanged(RegionEvent event) {
    }
    
    /**
     * -  Fired when a new layer is added to the region.
     */
    @Override
    public void regionLayerAdded(RegionEvent event) {
    }
    
    /**
     * -  Fired when a layer is removed from the region.
     */
    @Override
    public void regionLayerRemoved(RegionEvent event) {
    }
    
    /**
     * -  Fired when the optical scale of the region is changed.
     */
    @Override
    public void regionScaleChanged(RegionEvent event) {
    }
    
    /**
     * - Fired when the orientation of the region is changed.
     */
    @Override
    public void regionOrientationChanged(RegionEvent event) {
    }
    
    /**
     * - Fired when the coordinate system of the region is changed.
     */
    @Override
    public void regionCoordinateSystemChanged(RegionEvent event) {
    }
    
    /**
     * - Fired when the source region that a derivative one refers to, is changed.
     */
    @Override
    public void regionLinkChanged(RegionEvent event) {
    }
    
    /**
     * - Fired when a new child is added to a composite region.
     */
    @Override
    public void regionChildAdded(RegionEvent event) {
    }
    
    /**
     * - Fired when a child is removed from a composite region.
     */
    @Override
    public void regionChildRemoved(RegionEvent event) {
    }
    
}
