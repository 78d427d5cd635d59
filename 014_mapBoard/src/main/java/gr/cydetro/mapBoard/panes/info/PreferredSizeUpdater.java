/*
 * When run, sizes the message to its current preferred size while keeping its location, then
 * revalidates it so its contents are laid out for those bounds.
 */
package gr.cydetro.mapBoard.panes.info;

import java.awt.Dimension;

final class PreferredSizeUpdater implements Runnable{

    final InfoMessage message;

    PreferredSizeUpdater( InfoMessage message ){
        this.message = message;
    }

    public void run(){
        Dimension size = message.getPreferredSize();
        message.setBounds( message.getX(), message.getY(), size.width, size.height );
        message.revalidate();
    }

}
