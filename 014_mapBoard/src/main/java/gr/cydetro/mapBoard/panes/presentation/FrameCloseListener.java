/*
 * Action listener that closes the PresentationFrame it was built for whenever an action event
 * reaches it.
 */
package gr.cydetro.mapBoard.panes.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameCloseListener implements ActionListener {
    
    private final PresentationFrame owner;

    FrameCloseListener(PresentationFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.close();
    }

}
