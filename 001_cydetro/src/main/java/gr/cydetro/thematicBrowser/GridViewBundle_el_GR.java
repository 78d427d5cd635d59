/*
 * Greek messages for the grid view, which ResourceBundle picks for the el_GR locale, falling back
 * to the default bundle for any missing key.
 */
package gr.cydetro.thematicBrowser;

import java.util.ListResourceBundle;

public class GridViewBundle_el_GR extends ListResourceBundle {

  public GridViewBundle_el_GR() {
  }

 /**
  * Keys must match the default bundle exactly; values are Unicode escapes so the source stays
  * ASCII, and the trailing comma is legal Java.
  */
 static final Object[][] contents = {
   {"Name","\u038c\u03bd\u03bf\u03bc\u03b1"},
   {"InvalidType","\u039f \u03c4\u03cd\u03c0\u03bf\u03c2 \u03c4\u03bf\u03c5 \u03c0\u03b5\u03b4\u03af\u03bf\u03c5 \u03b4\u03b5\u03bd \u03c4\u03b1\u03b9\u03c1\u03b9\u03ac\u03b6\u03b5\u03b9 \u03bc\u03b5 \u03c4\u03bf\u03bd \u03c4\u03cd\u03c0\u03bf \u03c4\u03c9\u03bd \u03b4\u03b5\u03b4\u03bf\u03bc\u03ad\u03bd\u03c9\u03bd"},
   {"Error","\u03a3\u03c6\u03ac\u03bb\u03bc\u03b1"},
 };

  public Object[][] getContents() {
    return contents;
  }
}
