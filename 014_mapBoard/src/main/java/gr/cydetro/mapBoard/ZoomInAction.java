/*
 * Zooms the draw pane by a factor of 1.1 on each action. ZoomOutAction's factor of 10/11 is its
 * reciprocal.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomInAction extends AbstractAction {

    ZoomInAction(DrawPane drawPane, String leafName) {
        super(leafName);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        drawPane.zoom(1.1);
    }
    private final DrawPane drawPane;
}
