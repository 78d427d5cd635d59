/*
 * Holds one tile's height samples together with that tile's key and the registry the entry belongs
 * to.
 */
package gr.cydetro.earthmodel;

class ElevationDataEntry {
    float[] heights;
    TileKey tileKey;
    final ElevationDataRegistry registry;

    public ElevationDataEntry(ElevationDataRegistry registry, float[] heights, TileKey key) {
        this.registry = registry;
        this.heights = heights;
        this.tileKey = key;
    }
}
