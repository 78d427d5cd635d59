package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.event.ActivityEvent;
import gr.cydetro.cruiser.event.InternetActivityEvent;
import gr.cydetro.cruiser.event.InternetActivityListener;

/**
 * TransferActivityListener responds to events related to transfers taking place
 * and sets the transfer state of the skin (by calling the setTransferInProgress method).
 */
final class TransferActivityListener implements InternetActivityListener {

    /*
    * The skin whose transfer state is set
    */
    final ClassicSkin skin;

    /*
    * ---------------------------------CONSTRUCTOR----------------------------------
    */
    TransferActivityListener(final ClassicSkin inSkin) {
        super();
        skin = inSkin;
    }    /*-----------------------CLASS METHODS-----------------------------------*/

    /**
     * Resets the transfer state of the skin to false, that is,
     * indicating that no transfer is in progress
     */
    @Override
    public void activityPaused(final ActivityEvent e) {
        skin.setTransferInProgress(false);
    }

    /**
     * Sets the transfer state of the skin to true, that is,
     * indicating that a transfer is in progress
     */
    @Override
    public void activityStarted(final ActivityEvent e) {
        skin.setTransferInProgress(true);
    }

    @Override
    public void wentOnline(final InternetActivityEvent e) {
    }

    @Override
    public void wentOffline(final InternetActivityEvent e) {
    }
}
