/*
 * A skinned button whose action asks the skin's application object to shut down, passing true;
 * icons and message key go unchanged to ButtonSkin.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.event.ActionEvent;

/**
 * Implementation of a button which is used to close the CRUISeR application.
 */
public class ButtonWindowClose extends ButtonSkin {


    private static final long serialVersionUID = 1L;


    ButtonWindowClose(CruiserSkin skin,String icon, String pressedIcon, 
    		String rolloverIcon, String messageKey) {
        super(skin, icon, pressedIcon, rolloverIcon, messageKey);
    }


    public void actionPerformed(ActionEvent e) {
        // Any exception from the shutdown is printed and swallowed, so it never leaves the click
        // handler.
        try {
            skin.getCruiser().shutdown(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
