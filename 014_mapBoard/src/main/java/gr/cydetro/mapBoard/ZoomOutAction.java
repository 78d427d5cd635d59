/*
 * Zooms the draw pane by 10/11, the reciprocal of ZoomInAction's 1.1, so the two factors multiply
 * to exactly one.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomOutAction extends AbstractAction {

    ZoomOutAction(DrawPane drawPane, String leafName) {
        super(leafName);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        drawPane.zoom(10.0 / 11.0);
    }
    private final DrawPane drawPane;
}
