/*
 * Tests the terrain's tile pyramid over a 2-D renderer whose map has fixed bounds: level tile
 * sizes, the level picked for a pixel size, tile keys for a ground point, tiles built around a
 * point and tiles dropped when the renderer changes. Further tests check the vertex layout a mesh
 * builds from heights, the grid shape an elevation registry gives a tall area, and that sibling
 * sub-tiles share matching edge samples after loading elevation. Each test that creates a Terrain
 * disposes of it in a finally block.
 */
package gr.cydetro.earthmodel;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.model.viewing.LayerViewingParametersProvider;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.math.linalg.Vec3d;

import java.awt.geom.Rectangle2D;
import java.awt.image.BandedSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.lang.reflect.Method;
import java.util.Collection;

import org.junit.jupiter.api.Test;

/** The level-of-detail pyramid of the 3-D terrain, as the map viewer makes it for the shown map. */
class TerrainTest
{
	/**
	 * Gives every layer default viewing parameters with zero pitch and a scale of 1.
	 */
	private static final LayerViewingParametersProvider PROVIDER = new LayerViewingParametersProvider() {
		public LayerViewingParameters getViewingParameters(Layer layer) { return new LayerViewingParameters(layer); }
		public LayerViewingParameters getViewingParameters(String guid) { return new LayerViewingParameters(guid); }
		public double getPitchAngle() { return 0; }
		public double getScaleInUPP() { return 1; }
	};

	/**
	 * The map's bounds are size wide and size/2 tall, starting at x, y.
	 */
	private static Renderer2D renderer(double x, double y, double size)
	{
		Region root = new Region("root");
		root.addLayer(new PointLayer());
		Map map = new Map(root);
		map.setActiveRegion(root);
		map.setBounds(new Rectangle2D.Double(x, y, size, size / 2));
		return new Renderer2D(map);
	}

	@Test
	void pyramidLevelsFollowThePixelSizeAndKeysTheGroundPoint()
	{
		Terrain t = new Terrain(renderer(1000, 2000, 64000), PROVIDER);
		try
		{
			// level 0 is one tile over the map; each level halves the tile size
			assertEquals(64000, t.tileSize(0));
			assertEquals(0, t.levelForPixelSize(1000));
			// A level-3 tile is 64000/8 wide; dividing by the grid size gives its cell, and
			// dividing again by PIXELS_PER_CELL gives the pixel size that must select level 3.
			double cell = 64000.0 / SquareTile.GRID_SIZE / 8;
			assertEquals(3, t.levelForPixelSize(cell / Terrain.PIXELS_PER_CELL));
			// A vanishing pixel size is capped at MAX_LEVEL.
			assertEquals(Terrain.MAX_LEVEL, t.levelForPixelSize(1e-9));
			assertEquals(t.tileSize(2) / TileRequest.IMAGE_SIZE, t.altitudeFor(2));

			// Level-2 tiles are 16000 wide; the point lies 1.5 tiles along x and 0.5 along z from
			// the map origin, giving column 1 and row 0, with y ignored.
			TileKey k = t.tileKeyAt(2, new Vec3d(1000 + 16000 * 1.5, 0, 2000 + 16000 * 0.5));
			assertEquals(2, k.level);
			assertEquals(1, k.column);
			assertEquals(0, k.row);

			// 3 x 3 around the point at each level, clipped to the map: the corner tile has 4 per level
			Collection<TileKey> keys = Terrain.collectVisibleKeys(t, 2, new Vec3d(1001, 0, 2001));
			// The point is at the map's corner, so level 0 has its single tile and levels 1 and 2
			// keep only 2 x 2 of each 3 x 3.
			assertEquals(1 + 4 + 4, keys.size());
			Terrain.buildTiles(t, keys);
			assertEquals(9, t.tiles.size());
			SquareTile finest = t.getTileAt(1001, 2001);
			assertEquals(2, finest.key.level, "the finest tile holding the point");
			// Vertex spacing is the level-2 tile size over the grid size.
			assertEquals(16000 / SquareTile.GRID_SIZE, finest.spacing);
			assertFalse(t.vertexAreas.isEmpty());
		}
		finally
		{
			t.dispose();
		}
	}

	@Test
	void aMapWithoutBoundsHasNoTilesAndANewMapDropsTheOldTiles()
	{
		// No bounds are set on this map, so no tile keys are collected.
		Region root = new Region("root");
		Map empty = new Map(root);
		empty.setActiveRegion(root);
		Terrain t = new Terrain(new Renderer2D(empty), PROVIDER);
		try
		{
			assertTrue(Terrain.collectVisibleKeys(t, 3, new Vec3d(0, 0, 0)).isEmpty());

			// The same Terrain takes a new renderer; the second change must drop the built tile
			// and rescale level 0 to 500.
			t.setRenderer2D(renderer(0, 0, 1000));
			Terrain.buildTiles(t, Terrain.collectVisibleKeys(t, 0, new Vec3d(10, 0, 10)));
			assertEquals(1, t.tiles.size());
			t.setRenderer2D(renderer(0, 0, 500));
			assertTrue(t.tiles.isEmpty());
			assertEquals(500, t.tileSize(0));
		}
		finally
		{
			t.dispose();
		}
	}

	@Test
	void meshTakesHeightData()
	{
		// A 3 x 3 mesh with zero heights; the vertex at row 1, column 2 starts at offset 3*(1*3+2)
		// and must hold 2, 5000 and 1.
		Mesh mesh = new Mesh(3, 3);
		mesh.setHeightData(new short[9]);
		assertEquals(2, mesh.vertexArray[3 * (1 * 3 + 2)]);
		assertEquals(5000, mesh.vertexArray[3 * (1 * 3 + 2) + 1]);
		assertEquals(1, mesh.vertexArray[3 * (1 * 3 + 2) + 2]);
	}

	@Test
	void aTallAreaGetsFewerColumnsThanRows()
	{
		ElevationDataRegistry registry = new ElevationDataRegistry();
		WritableRaster raster = Raster.createWritableRaster(new BandedSampleModel(DataBuffer.TYPE_SHORT, 4, 4, 1), null);
		// One 4 x 4 raster over a 100 x 100 area.
		registry.add(new ElevationData(new TileKey(0, 0, 0), raster, new Rectangle2D.Double(0, 0, 100, 100), 4, 4));
		// a quarter as wide as tall: 17 rows of round(17 / 4) columns
		assertEquals(17 * 4, registry.getElevationDataForArea2(new Rectangle2D.Double(10, 10, 10, 40), 17).heights.length);
	}

	@Test
	void quadrantsTakeTheEdgesTheyShareWithASiblingFromThatSibling() throws Exception
	{
		// A single level-0 tile over a 3200-wide map.
		Terrain t = new Terrain(renderer(0, 0, 3200), PROVIDER);
		try
		{
			Terrain.buildTiles(t, Terrain.collectVisibleKeys(t, 0, new Vec3d(10, 0, 10)));
			SquareTile tile = t.getTileAt(10, 10);
			// Height is 10 times the row, so samples change down the raster and not across it; it
			// is registered under the tile's key and bounds.
			WritableRaster raster = Raster.createWritableRaster(new BandedSampleModel(DataBuffer.TYPE_SHORT, 32, 32, 1), null);
			for (int r = 0; r < 32; r++)
				for (int c = 0; c < 32; c++)
					raster.setSample(c, r, 0, 10 * r);
			t.elevationSource.add(new ElevationData(tile.key, raster, tile.bounds, 32, 32));
			// what render does before it draws, in the owner's order (no OpenGL here)
			Method load = SubTile.class.getDeclaredMethod("loadElevation", boolean.class);
			Method fill = SubTile.class.getDeclaredMethod("fillEdgeSamples");
			load.setAccessible(true);
			fill.setAccessible(true);
			// Each child loads its elevation and then fills its edges, in child order.
			for (SubTile child : tile.children)
			{
				load.invoke(child, true);
				fill.invoke(child);
			}
			// Children 0 and 2, and 1 and 3, share horizontal edges; children 0 and 1, and 2 and
			// 3, share vertical ones; each shared edge must match on both sides.
			assertArrayEquals(tile.children[0].topEdge, tile.children[2].bottomEdge);
			assertArrayEquals(tile.children[1].topEdge, tile.children[3].bottomEdge);
			assertArrayEquals(tile.children[0].rightEdge, tile.children[1].leftEdge);
			assertArrayEquals(tile.children[2].rightEdge, tile.children[3].leftEdge);
		}
		finally
		{
			t.dispose();
		}
	}
}
