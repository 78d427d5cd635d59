/*
 * Gives the examine tool Slovenian labels, compass letters and print captions as key/text pairs
 * for Slovenian-locale lookups.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.util.ListResourceBundle;

/**
 * A ListResourceBundle for the examine tool.
 */
public class Bundle_sl extends ListResourceBundle {
    
    protected Object[][] getContents(){
        return contents;
    }
    /**
     * Keys stay English compass letters while values are Slovenian initials, so key N yields S and
     * key S yields J.
     */
    private Object [][]contents = {
        {"help", "{empty}"},
        {"tip", "{empty}"},
        {"icon", "icon.gif"},
        {"location", "Položaj:"},
        {"height", "Višina:"},
        {"m", "m"},
        {"N", "S"},//"Sever"
        {"S", "J"},//"Jug"
        {"E", "V"},//"Vzhod"
        {"W", "Z"},//"Zahod"
        {"longitude", "Zemljepisna dolžina"},
        {"latitude", "Zemljepisna širina"},
        {"print","Natisni"},
        {"printpage","Stran"}
    };
}
