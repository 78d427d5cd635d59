/*
 * Checks that a tile address read back from its own path, behind a folder prefix, gives the same
 * row and column and equals the original.
 */
package gr.cydetro.cruiser.system;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TileAddressTest {

    @Test
    void remotePathGivesBackRowAndColumn() {
        TileAddress a = new TileAddress(12, 345, ".png");
        // The folders in front of the tile's path must be skipped when the address is parsed.
        TileAddress b = new TileAddress("tiles/level0/" + a.getPath());
        assertEquals(12, b.row);
        assertEquals(345, b.col);
        assertEquals(a, b);
    }
}
