/*
 * Lets the user drag an InfoMessage with the left button, keeping it inside its DrawPane and
 * setting dock flags for the edges it touches. Pressing stores the grab points and raises the
 * message to the front, dragging moves and docks it, and releasing clears the drag state. Entering
 * and leaving the message switch its alpha between the full-view and shadow values.
 */
package gr.cydetro.mapBoard.panes.info;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

final class MessageDragListener extends MouseInputAdapter{

    /**
     * Converted to screen coordinates on press and set to null on release; when the flag is false,
     * a null value makes drags that had no press do nothing.
     */
    private Point pressPoint;
    /**
     * The grab offset inside the message, in its own coordinates; subtracting it keeps the point
     * under the pointer fixed while the message moves.
     */
    private Point dragStart;
    final InfoMessage message;

    MessageDragListener( InfoMessage message ){
        this.message = message;
    }

    @Override
    public void mouseDragged( MouseEvent evt ){
        
        boolean booleanC=InfoMessage.flag;
        if( SwingUtilities.isLeftMouseButton( evt ) ){
            Point dragPoint = pressPoint;
            if( !booleanC){
                if( pressPoint==null)return;
                dragPoint = new Point( evt.getX(), evt.getY() );
            } 
            // Converts the pointer from the message's coordinates, through the screen, into the
            // DrawPane's coordinates.
            SwingUtilities.convertPointToScreen( dragPoint, message );
            SwingUtilities.convertPointFromScreen( dragPoint, message.drawPane );
            // For example, a pointer at pane point (300,200) with a grab offset of (20,10) gives a
            // top-left corner of (280,190).
            int x = dragPoint.x - dragStart.x;
            int y = dragPoint.y - dragStart.y;
            int dock;
            if( booleanC ){
                dock = x | message.getParent().getHeight();
            }else{
                // Clamps the message inside the pane; for example, with a pane 800 wide, a message
                // 200 wide and x of 650, x becomes 600.
                if( x < 0 ){
                    x = 0;
                }else if( x + message.getWidth() > message.drawPane.getWidth() ){
                    x = message.drawPane.getWidth() - message.getWidth();
                }
                if( y < 0 ){
                    y = 0;
                }else if( y + message.getHeight() > message.drawPane.getHeight() ){
                    y = message.drawPane.getHeight() - message.getHeight();
                }

                // Dock bits are 0x10 for left, 8 for right, 2 for top and 4 for bottom, with left
                // and top checked first. A corner at (0,0) gives 0x12. The right and bottom tests
                // use the parent's size, not the DrawPane's.
                dock = 0;

                //dock flags for the edges the message touches
                if( x == 0 ){
                    dock |= 0x10;
                }else if( x+message.getWidth() >= message.getParent().getWidth() ){
                    dock |= 8;
                }
                if( y == 0 ){
                    dock |= 2;
                }else if( y + message.getHeight() >= message.getParent().getHeight() ){
                    dock |= 4;
                }
            }
            message.setDock( dock );
            message.setLocation( x, y );
            message.isDragging = true;
        }
    }

    /**
     * Shows the message at full alpha with a hand cursor while the pointer is over it.
     */
    @Override
    public void mouseEntered( MouseEvent evt ){
        message.alpha = message.alphaFullView;
        message.setCursor( DrawPane.CURSOR_HAND );
        message.repaint();
    }

    /**
     * The point is converted into the message's coordinates because the event may come from a
     * child. The shadow alpha is restored only when the pointer is really outside the message.
     */
    @Override
    public void mouseExited( MouseEvent evt ){
        Point currentPoint = SwingUtilities.convertPoint( (Component)evt.getSource(), evt.getX(), evt.getY(), message );
        if( !message.contains( currentPoint ) ){
            message.alpha = message.alphaShadowView;
            message.repaint();
        }
    }

    @Override
    public void mousePressed( MouseEvent evt ){
        if( SwingUtilities.isLeftMouseButton( evt ) ){
            pressPoint = new Point( evt.getX(), evt.getY() );
            dragStart = evt.getPoint();
            SwingUtilities.convertPointToScreen( pressPoint, message );
            //bring to front
            Container parent = message.getParent();
            parent.add( message, 0 );
            parent.repaint();
        }
    }

    /**
     * Clearing pressPoint and isDragging ends the drag, so later drag events are ignored until the
     * next press while the flag is false.
     */
    @Override
    public void mouseReleased( MouseEvent evt ){
        if( SwingUtilities.isLeftMouseButton( evt ) ){
            pressPoint = null;
            message.isDragging = false;
        }
    }

}
