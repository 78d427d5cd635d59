/*
 * Pans the draw pane backward by ten times its scale in units per pixel. The jump is split by
 * rotationCos and rotationSin; for example, scale 2 with rotationCos 1 and rotationSin 0 gives
 * pan(-20, 0).
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanBackwardAction extends AbstractAction {

    PanBackwardAction(DrawPane drawPane, String leafName) {
        super(leafName);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        double jump = -10.0 * drawPane.getScaleInUPP();
        drawPane.pan(jump * drawPane.rotationCos, jump * drawPane.rotationSin);
    }
    private final DrawPane drawPane;
}
