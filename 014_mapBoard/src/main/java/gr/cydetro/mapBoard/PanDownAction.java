/*
 * Pans by the view's full height in the negative direction, split by rotationCos and rotationSin.
 * For example, height 300 with rotationCos 1 and rotationSin 0 gives pan(-300, 0).
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanDownAction extends AbstractAction {

    PanDownAction(DrawPane drawPane, String leaf) {
        super(leaf);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        double jump = -drawPane.viewSize.getHeight();
        drawPane.pan(jump * drawPane.rotationCos, jump * drawPane.rotationSin);
    }
    private final DrawPane drawPane;
}
