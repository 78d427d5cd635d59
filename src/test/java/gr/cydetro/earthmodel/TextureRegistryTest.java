/*
 * Checks the terrain texture registry when another thread adds a texture during a lookup. The
 * first texture's isValid, called by the lookup, starts a thread that adds texture 3, waits up to
 * 200 ms for it, then reports invalid; the lookup must still return the valid texture 2 covering
 * the point, and texture 3 must be registered afterwards.
 */
package gr.cydetro.earthmodel;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

/** The terrain's texture cache, shared by the loading and the drawing threads. */
class TextureRegistryTest
{
	@Test
	void textureAddedDuringALookupWaitsForIt() throws Exception
	{
		TextureRegistry registry = new TextureRegistry();
		Thread[] adder = new Thread[1];
		SpatialTexture loading = new SpatialTexture(1, new SpatialTextureKey(1, 1.0), new Rectangle2D.Double(0, 0, 1, 1)) {
			public boolean isValid()
			{
				// another thread registers a texture while the lookup walks the registry
				adder[0] = new Thread(() -> registry.add(new SpatialTexture(3, new SpatialTextureKey(3, 1.0), new Rectangle2D.Double(4, 4, 1, 1))));
				adder[0].start();
				// The bounded wait lets isValid return even if the add cannot finish while the
				// lookup is running.
				try { adder[0].join(200); } catch(InterruptedException e) { }
				return false;
			}
		};
		SpatialTexture loaded = new SpatialTexture(2, new SpatialTextureKey(2, 1.0), new Rectangle2D.Double(2, 2, 1, 1));
		loaded.setValid(true);
		registry.add(loading);
		registry.add(loaded);
		// The point 2.5, 2.5 lies inside texture 2's bounds.
		assertEquals(2, registry.getFirstAvailableTexture(new Point2D.Double(2.5, 2.5)));
		// Waits for the add to finish before checking that texture 3 is registered.
		adder[0].join();
		assertEquals(3, registry.getTexture(3).textureId);
	}
}
