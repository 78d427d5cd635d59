package gr.cydetro.mapBoard.tools.zoomToFullExtent;

import gr.cydetro.mapBoard.ButtonTool;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 *  The ToolZoomToFullExtent class corresponds to the zoom to full extend button.
 */
public class ToolZoomToFullExtent extends ButtonTool {

    public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/zoomToFullExtent/ToolZoomToFullExtent.java,v 1.3 2009/02/17 17:33:35 devuser Exp $";


    /**
     *  Constructor for the ToolZoomToFullExtent object.
     */
    public ToolZoomToFullExtent() {
        ResourceBundle bundle = null;
        String help;// Help message
        String tip;// Tooltip

        try {
            bundle = ResourceBundle.getBundle("gr.cydetro.mapBoard.tools.zoomToFullExtent.Bundle", Locale.getDefault());
            help = bundle.getString("help");
            tip = bundle.getString("tip");
        }
        catch (MissingResourceException e) {
            // Greek locales get Greek fallback text; every other language gets English.
            if (Locale.getDefault().getLanguage().equals("el")) {
                help = "Προβολή ολόκληρης της περιοχής του χάρτη";
                tip = "Προβολή ολόκληρης της περιοχής";
            } else {
                help = "Zoom to the full extend of the map area";
                tip = "Zoom to full extend";
            }
        }

        // Initialize componet's values
        Action action = new AbstractAction(tip, getIcon()) {
                /**
                 *  Zooms the enclosing MapBoard's draw pane to its full extent and repaints it.
                 *
                 *@param  e  An object to encapsulate the information from the event.
                 */
                public void actionPerformed(ActionEvent e) {

                    // The draw pane is reached by walking up from this button's parent to the
                    // nearest MapBoard; if the button sits outside any MapBoard, the click does
                    // nothing.
                    MapBoard mb = (MapBoard) SwingUtilities.getAncestorOfClass(MapBoard.class, ToolZoomToFullExtent.this.getParent());
                    if (mb != null) {
                        mb.getDrawPane().zoomToFullExtend();
                        mb.getDrawPane().repaint();
                    }
                }
            };
        setAction(action);
        // Clear the label that setAction copied from the action's name, so the button shows only
        // its icon while the tip text stays available.
        setText(null);
        initialize(new ImageIcon(ToolZoomToFullExtent.class.getResource("icon.gif")), help, tip);

    }


    /**
     *  Returns the order of the component
     *
     *@return    the order
     */
    public int getOrder() {
        // Fixed position of this tool among the board's buttons.
        return 700;
    }

}//~ END CLASS DECLERATION PART
