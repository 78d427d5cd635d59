/*
 * Toolbar button that prints the map: clicking it finds the enclosing MapBoard, gives that board's
 * draw pane to a Java print job as its Printable, and prints once the user confirms the print
 * dialog.
 */
package gr.cydetro.mapBoard.tools.print;

import gr.cydetro.mapBoard.ButtonTool;
import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class ToolPrint extends ButtonTool
{
    public ToolPrint() {
        String help, tip;
        
        ResourceBundle bundle = null;
        // Texts come from the print Bundle for the default locale; if the bundle or a key is
        // missing, fixed Greek text is used for language "el" and English text for any other
        // language.
        try {
            bundle
                    = ResourceBundle.getBundle(
                            "gr.cydetro.mapBoard.tools.print.Bundle", Locale.getDefault());
            
            help = bundle.getString("help");
            tip = bundle.getString("tip");
        } catch ( MissingResourceException e ) {
            if ( Locale.getDefault().getLanguage().equals("el") ) {
                help = "Εκτύπωση της προβαλλόμενης περιοχής του χάρτη";
                tip = "Εκτύπωση";
            } else {
                help = "Print the area viewed";
                tip = "Print";
            }
        }

        
        Action action = new AbstractAction(tip, getIcon()) {
            public void actionPerformed( ActionEvent e ) {
                // The board is found by walking up from this button's parent, so nothing happens
                // if the button is not inside a MapBoard.
                MapBoard mb
                        = ( MapBoard ) SwingUtilities.getAncestorOfClass(
                                MapBoard.class, ToolPrint.this.getParent());
                if ( mb != null ) {
                    PrinterJob printJob = PrinterJob.getPrinterJob();
                    printJob.setPrintable(mb.getDrawPane());
                    if ( printJob.printDialog() ) {
                        try {
                            printJob.print();
                        } catch ( Exception ex ) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        };
        
        this.setAction(action);
        
        // setAction copied the action name into the button text; clearing it leaves a button that
        // shows only its icon.
        this.setText(null);
    
        initialize(new ImageIcon(ToolPrint.class.getResource("icon.gif")),
                       help, tip);
    }

    /**
     * Fixed ordering value for this tool; the shape tool returns 400.
     */
    public int getOrder() {
        return 900;
    }

    public static final String SRC_VERSION_INFO =
                               "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/print/ToolPrint.java,v 1.2 2006/07/11 09:48:44 jdoe Exp $";
}
