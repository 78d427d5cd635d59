/*
 * Handles clicks on an InfoRowHeader the same way HyperlinkHandler handles links. A click points
 * the row's layer host at the row's layer and fires a MapBoardActionEvent on the enclosing
 * DrawPane, with the message's location and the value given at construction as payload.
 */
package gr.cydetro.mapBoard.panes.info;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class MessageClickListener extends MouseAdapter{

    final InfoRowHeader header;
    /**
     * Passed unchanged as the event's payload on every click.
     */
    private final Object value;

    MessageClickListener( InfoRowHeader header, Object value ){
        this.header = header;
        this.value = value;
    }

    @Override
    public void mouseClicked( MouseEvent evt ){
        DrawPane drawPane = (DrawPane)SwingUtilities.getAncestorOfClass( DrawPane.class, InfoRowHeader.getRow( header ).getParent() );
        // Without a DrawPane ancestor, a click does nothing; with one, the enclosing InfoMessage
        // must exist and have a location.
        if( drawPane != null ){
            Cursor oldCursor = header.getCursor();
            header.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
            InfoMessage message = (InfoMessage)SwingUtilities.getAncestorOfClass( InfoMessage.class, InfoRowHeader.getRow( header ) );
            InfoRowHeader.getRow( header ).layerHost.setLayer( InfoRowHeader.getRow( header ).layer );
            drawPane.fireMapBoardActionEvent( new MapBoardActionEvent( drawPane.getMapBoard(), 2,
                    message.getMessageLocation().x, message.getMessageLocation().y, InfoRowHeader.getRow( header ).layerHost, value ) );
            header.setCursor( oldCursor );
        }
    }

}
