/*
 * Pans forward by ten times the scale in units per pixel, split by rotationCos and rotationSin.
 * For example, scale 2 with rotationCos 1 and rotationSin 0 gives pan(20, 0).
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanForwardAction extends AbstractAction {

    PanForwardAction(DrawPane drawPane, String leafName) {
        super(leafName);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        double jump = 10.0 * drawPane.getScaleInUPP();
        drawPane.pan(jump * drawPane.rotationCos, jump * drawPane.rotationSin);
    }
    private final DrawPane drawPane;
}
