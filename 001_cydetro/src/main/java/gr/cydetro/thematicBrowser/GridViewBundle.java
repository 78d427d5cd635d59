/*
 * Default English messages for the grid view, looked up by key through the standard resource
 * bundle mechanism.
 */
package gr.cydetro.thematicBrowser;

import java.util.ListResourceBundle;

public class GridViewBundle extends ListResourceBundle {

  public GridViewBundle() {
  }

 static final Object[][] contents = {
   {"Name","Name"},
   {"InvalidType","Field type is not compatible with data"},
   {"Error","Error"}
 };

  public Object[][] getContents() {
    return contents;
  }
}
