/*
 * Pans along the axis perpendicular to backward and forward, with jump equal to -10 times the
 * scale. For example, scale 2 with rotationCos 1 and rotationSin 0 gives pan(0, -20).
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanLeftAction extends AbstractAction {

    PanLeftAction(DrawPane drawPane, String leafName) {
        super(leafName);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        double jump = -10.0 * drawPane.getScaleInUPP();
        drawPane.pan(-jump * drawPane.rotationSin, jump * drawPane.rotationCos);
    }
    private final DrawPane drawPane;
}
