/*
 * A Runnable that passes a fixed text to the message's applyMessage when run, so the update can be
 * deferred to whatever runs it.
 */
package gr.cydetro.mapBoard.panes.info;

final class MessageTextUpdater implements Runnable{
    final InfoMessage message;
    private final String text;

    MessageTextUpdater( InfoMessage message, String text ){
        this.message = message;
        this.text = text;
    }

    public void run(){
        message.applyMessage( text );
    }
    

}
