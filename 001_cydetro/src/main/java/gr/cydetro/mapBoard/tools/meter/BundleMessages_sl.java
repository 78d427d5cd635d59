/*
 * Slovenian-locale message table for the meter tool, which ResourceBundle picks when the requested
 * locale's language is "sl". Each row pairs a lookup key with the text to display: labels, unit
 * symbols with a superscript two, an HTML help page and the three step prompts of the
 * route-measuring sequence.
 */
package gr.cydetro.mapBoard.tools.meter;

import java.util.ListResourceBundle;

public class BundleMessages_sl extends ListResourceBundle {
    /**
     * ListResourceBundle calls this to build its key lookup; it returns the shared static table
     * itself, not a copy.
     */
    protected Object[][] getContents() {
      return contents;
    }
    
    /**
     * Keys must match those the tool code asks for; a key missing here is searched in the parent
     * bundle chain, and ResourceBundle throws MissingResourceException if no bundle has it.
     */
    static final Object contents[][] = {
      { "meter", "Mere" },
      
      { "help", 
            "<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Ruler tool</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">By using the ruler tool we can measure distances on the map along route segments which we define with successive clicks. The measured distance is displayed on the ruler panel. We stop measuring a segment with a single click on the right mouse button.<br>The tool is deactivated during 3D navigation.</font></body></html>"
      },
      
      { "tip", "Mere" },
      
      { "segment", "odsek" },
      
      { "segments", "odsek" },
      
      { "km", "km" },
      
      { "m", "m" },
      
      { "sqkm", "km\u00b2" },
      
      { "sqm", "m\u00b2" },
      
      { "perimeter", "Obseg: " },
      
      { "area", "Povr\u0161ina: " },

      { "linelength", "Single length measurement" },

      { "perimlength", "Single perimeter measurement" },

      { "enclosedarea", "Single enclosed area measurement" },
      
      { "reportlinelength", "The length is approximately:" },
      
      { "reportperimlength", "The perimeter is approximately:" },
      
      { "reportarea", "The area is approximately:" },
      
      { "mras.step1", "Click on the starting point of the route to measure. Be sure that the correct segment is highlighted." },
          
      { "mras.step2", "Click to select successive parts of the route and press next when done.\nRight click to delete the last segment added." },
      
      { "mras.step3", "Click on a specific ending point in the last segment or just press next, if you do not want to define one." },
    };
    
    public static final String SRC_VERSION_INFO =
      "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/meter/BundleMessages_sl.java,v 1.1 2009/02/17 17:33:35 jdoe Exp $";
}
