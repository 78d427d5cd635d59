package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Implementation of a button which maximizes the CRUISeR window, or restores its former bounds when it is maximized.
 */
public class ButtonWindowMaximize extends ButtonSkin {

    private static final long serialVersionUID = 1L;

    /** The bounds of the frame before it was maximized. */
    private Rectangle restoreBounds = null;

    ButtonWindowMaximize(CruiserSkin skin, String messageKey) {
        super(skin, messageKey);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
            // Only a frame maximised both ways counts. One maximised in just one direction takes
            // the maximise branch.
            if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
                frame.setExtendedState(Frame.NORMAL);
                if (restoreBounds != null) {
                    // The bounds are restored after NORMAL is set. They are null when the frame
                    // was maximised some other way, and then the platform's bounds stay.
                    frame.setBounds(restoreBounds);
                }
            } else {
                // Saved before maximising, because afterwards getBounds gives the maximised size.
                restoreBounds = frame.getBounds();
                frame.setExtendedState(Frame.MAXIMIZED_BOTH);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
