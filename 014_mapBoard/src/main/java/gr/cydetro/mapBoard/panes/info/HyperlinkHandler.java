/*
 * Handles only activated hyperlinks in an InfoMessageText. It points the owning row's layer host
 * at the row's layer and fires a MapBoardActionEvent on the enclosing DrawPane, carrying the
 * message's location and the link target.
 */
package gr.cydetro.mapBoard.panes.info;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.Cursor;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener{
    
    final InfoMessageText text;
    
    private HyperlinkHandler( InfoMessageText text ){
        this.text = text;
    }

    public void hyperlinkUpdate( HyperlinkEvent evt ){
        
        boolean booleanC=InfoMessage.flag;
        
        if( HyperlinkEvent.EventType.ACTIVATED.equals( evt.getEventType() ) ){
            DrawPane drawPane = (DrawPane)SwingUtilities.getAncestorOfClass( DrawPane.class, InfoMessageText.getRow( text ).getParent() );
            // If the row is not inside a DrawPane, nothing happens, not even a cursor change.
            if( drawPane != null ){
                Cursor oldCursor = text.getCursor();
                text.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
                // The InfoMessage ancestor must exist and have a location, because its coordinates
                // are read directly.
                InfoMessage message = (InfoMessage)SwingUtilities.getAncestorOfClass( InfoMessage.class, InfoMessageText.getRow( text ) );
                InfoMessageText.getRow( text ).layerHost.setLayer( InfoMessageText.getRow( text ).layer );
                // HyperlinkEvent gives a null URL when the href cannot form a valid URL; the raw
                // description is used then, and also whenever the flag is set.
                String uri = booleanC||evt.getURL()==null ? evt.getDescription() : evt.getURL().toString();
                drawPane.fireMapBoardActionEvent( new MapBoardActionEvent( drawPane.getMapBoard(), 2,
                        message.getMessageLocation().x, message.getMessageLocation().y, InfoMessageText.getRow( text ).layerHost, uri ) );
                // The wait cursor stays in place while the event is fired and is then restored to
                // the saved cursor.
                text.setCursor( oldCursor );
            }
        }
    }

    HyperlinkHandler( InfoMessageText text, HyperlinkHandler unused ){
        this( text );
    }

}
