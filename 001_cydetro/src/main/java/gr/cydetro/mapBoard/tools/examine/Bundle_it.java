/*
 * Gives the examine tool Italian labels, compass letters and print captions as ListResourceBundle
 * key/text pairs for Italian-locale lookups.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle for the examine tool.
 */
public class Bundle_it extends ListResourceBundle {
    
    /**
     * ListResourceBundle reads this array on the first lookup and caches it as a map.
     */
    protected Object[][] getContents(){
        return contents;
    }
    
    private Object [][]contents = {
        {"help", "{empty}"},
        {"tip", "{empty}"},
        {"icon", "icon.gif"},
        {"location", "Posizione:"},
        {"height", "Altitudine:"},
        {"m", "m"},
        {"N", "N"},
        {"S", "S"},
        {"E", "E"},
        {"W", "W"},
        {"longitude", "Longitudine"},
        {"latitude", "Latitudine"},
        {"print","Stampa"},
        {"printpage","Pagina"}
    };
}
