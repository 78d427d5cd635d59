/*
 * Drives two camera animations step by step, capped at 1000 steps so one that never ends cannot
 * hang the test. Each must finish with the camera at its target; the leap must also report DONE
 * once to its action listener.
 */
package gr.cydetro.earthmodel.animations;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.LinearFilter;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;
import gr.cydetro.viewer3d.Camera;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The camera's straight move from one place to another, with a change of the point looked at. */
class LeapAnimation2Test
{
	@Test
	void aLeapEndsAtItsTargetAndSaysDone()
	{
		Camera camera = new Camera();
		// Only x changes between start and end, for both the position and the point looked at, so
		// x alone shows the camera reached its target.
		LeapAnimation2 leap = new LeapAnimation2(new LinearFilter(), camera, new Vec3d(0, 100, 0), new Vec3d(0, 0, -100),
				new Vec3d(1000, 100, 0), new Vec3d(1000, 0, -100));
		List<String> events = new ArrayList<String>();
		leap.addActionListener(e -> events.add(e.getActionCommand()));
		for (int i = 0; i < 1000 && leap.hasNextStep(); i++)
			leap.nextStep();
		assertFalse(leap.hasNextStep());
		assertEquals(List.of(Animation.DONE), events);
		assertEquals(1000, camera.position().x(), 1e-6);
	}

	@Test
	void aGoToTheCameraIsAlreadyAtEndsThere()
	{
		Camera camera = new Camera();
		// Start and target are the same point, so the animation must still end and leave the
		// camera there.
		GoToAnimation go = new GoToAnimation(camera, new Vec3f(10, 100, 20), new Vec3f(10, 100, 20));
		for (int i = 0; i < 1000 && go.hasNextStep(); i++)
			go.nextStep();
		assertFalse(go.hasNextStep());
		assertEquals(10, camera.position().x(), 1e-6);
		assertEquals(100, camera.position().y(), 1e-6);
	}
}
