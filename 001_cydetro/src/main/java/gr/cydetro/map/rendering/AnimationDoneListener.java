package gr.cydetro.map.rendering;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Καθαρίζει την κίνηση του thread όταν αυτή αναφέρει {@link Animation#DONE}.
 */
final class AnimationDoneListener implements ActionListener {

    AnimationDoneListener(RenderingThread r) {
        thread = r;
    }
    final RenderingThread thread;

    public void actionPerformed(ActionEvent ae) {
        // Checks the source so that a DONE from an animation that was already replaced cannot
        // clear the newer one.
        if (thread.animation == ae.getSource() && Animation.DONE.equals(ae.getActionCommand())) {
            thread.setAnimation(null);
        }
    }
} // end AnimationDoneListener
