/*
 * Gives the examine tool German labels, compass letters and print captions as ListResourceBundle
 * key/text pairs for German-locale lookups.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle for the examine tool.
 */
public class Bundle_de extends ListResourceBundle {
    
    protected Object[][] getContents(){
        return contents;
    }
    
    /**
     * Rows are a key then its text; E maps to O, the German east letter.
     */
    private Object [][]contents = {
        {"help", "{empty}"},
        {"tip", "{empty}"},
        {"icon", "icon.gif"},
        {"location", "Ort:"},
        {"height", "Höhe:"},
        {"m", "m"},
        {"N", "N"},
        {"S", "S"},
        {"E", "O"},
        {"W", "W"},
        {"longitude", "Längengrad"},
        {"latitude", "Breitengrag"},
        {"print","Drucke"},
        {"printpage","Seite"}
    };
    
}
