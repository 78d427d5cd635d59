/*
 * Gives the examine tool Spanish labels, compass letters and print captions as key/text pairs for
 * Spanish-locale lookups.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle for the examine tool.
 */
public class Bundle_es extends ListResourceBundle {
    
    protected Object[][] getContents(){
        return contents;
    }
    
    /**
     * W maps to O, the Spanish west letter; the location and height texts end in a space.
     */
    private Object [][]contents = {
        {"help", "{empty}"},
        {"tip", "{empty}"},
        {"icon", "icon.gif"},
        {"location", "Localización: "},
        {"height", "Altitud: "},
        {"m", "m"},
        {"N", "N"},
        {"S", "S"},
        {"E", "E"},
        {"W", "O"},
        {"longitude", "Longitud"},
        {"latitude", "Latitud"},
        {"print","Imprimir"},
        {"printpage","Página"}
    };
}
