package gr.cydetro.mapBoard.panes.presentation;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class FrameMouseListener extends MouseAdapter {     
   
    final PresentationFrame owner;
    
    FrameMouseListener(PresentationFrame owner) {
        this.owner = owner;
    }

    /* Make sure that the parent's mouse cursor becomes the frame's
     * cursor, and expand the frame.
     * 
     * @param e The current mouse event.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        if (owner.percentage != 1) owner.expand();
        DrawPane drawPane = (DrawPane) SwingUtilities.getAncestorOfClass(DrawPane.class, owner);
        if (drawPane != null) {
            drawPane.setCursor(owner.getCursor());
        }
    }

    /* Shrink the frame if the mouse has exited the frame.
     * @param e the current mouse event.
     */
    @Override
    public void mouseExited(MouseEvent e) {
        if (owner.expanded) {
            Component c = owner.getComponentAt(e.getX(), e.getY());
            // Shrink also when the mouse sits on the frame's right or bottom edge.
            if ( (c==null) || (e.getX() == owner.getWidth()) || (e.getY() == owner.getHeight()) ) {
                owner.shrink();
            }
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.percentageFloor = owner.clickedPercentageFloor;
        if (owner.url != null) {
            DrawPane parent = (DrawPane) SwingUtilities.getAncestorOfClass(DrawPane.class, owner);
            parent.fireMapBoardActionEvent(new MapBoardActionEvent(parent.getMapBoard(), 2, -1.0, -1.0, null, owner.url));
        }
    }
    
}
