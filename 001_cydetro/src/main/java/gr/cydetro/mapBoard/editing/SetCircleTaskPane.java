/*
 * Panel named "Set shape" holding a text area and an OK button, with a fixed preferred size of 200
 * by 130; both TaskPane callbacks return false unconditionally.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapBoard.TaskPane;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class SetCircleTaskPane extends JPanel implements TaskPane {

    SetCircleTaskPane() {
        add(new JTextArea("Here you write text"));
        add(new JButton("OK?"));
        setName("Set shape");
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(200, 130);
    }

    public boolean taskPaneCanceled(MapBoard mapBoard) {
        return false;
    }

    public boolean taskPaneVetoed() {
        return false;
    }

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/SetCircleTaskPane.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";

}
