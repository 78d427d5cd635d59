package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ToggleActionForwarder is simple wrapper for a class implementing the ActionListener interface.
 * This listener's method calls ("forwards") the ToggleButtonSkin actionPerformed method.
 */
final class ToggleActionForwarder implements ActionListener {

    /*
    * The toggle button which this listener is listening to
    */
    final ToggleButtonSkin skin;

    /**
     * Constructor that initializes the skin field.
     *
     * @param aSkin the Object of class ToggleButtonSkin that will "listen" for ActionEvents
     */
    ToggleActionForwarder(final ToggleButtonSkin aSkin) {
        skin = aSkin;
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Forwards the ActionEvent to the skin being listened
     *
     * @param e The ActionEvent
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        skin.actionPerformed(e);
    }
}
