/*
 * Revalidates the message every time it is resized, so its layout is recomputed for the new
 * bounds.
 */
package gr.cydetro.mapBoard.panes.info;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MessageResizeListener extends ComponentAdapter{

    final InfoMessage message;

    MessageResizeListener( InfoMessage message ){
        this.message = message;
    }

    @Override
    public void componentResized( ComponentEvent comp ){
        message.revalidate();
    }


}
