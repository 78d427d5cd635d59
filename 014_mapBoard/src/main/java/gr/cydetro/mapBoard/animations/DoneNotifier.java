/*
 * Packages the DONE notification of a LeapToAnimation as a Runnable, firing it on that animation
 * whenever run is called.
 */
package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;

final class DoneNotifier implements Runnable {
    final LeapToAnimation animation;

    DoneNotifier(LeapToAnimation leapAnimation) {
        animation = leapAnimation;
    }

    @Override
    public void run() {
        animation.fireActionPerformed(Animation.DONE);
    }
}
