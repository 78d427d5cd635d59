/*
 * A skinned button that iconifies the nearest enclosing JFrame when its action fires, reusing
 * ButtonSkin's icon and hover-message setup.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Implementation of a button which is used to minimize the CRUISeR application.
 */
public class ButtonWindowMinimize extends ButtonSkin {


    private static final long serialVersionUID = 1L;


    ButtonWindowMinimize(CruiserSkin skin, String icon, String pressedIcon, 
    		String rolloverIcon, String messageKey) {
        super(skin, icon, pressedIcon, rolloverIcon, messageKey);        
    }


    public void actionPerformed(ActionEvent e) {
        try {
            // getAncestorOfClass walks up the parent chain and returns null when no JFrame
            // encloses the button; the exception that follows is caught and printed below.
            JFrame frame = (JFrame) SwingUtilities.
                    getAncestorOfClass(JFrame.class, this);
            frame.setExtendedState(Frame.ICONIFIED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
