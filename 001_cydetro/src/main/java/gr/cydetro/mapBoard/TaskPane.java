/*
 * Declares a pane that answers whether it was canceled for a MapBoard, whether it vetoes, and its
 * name.
 */
package gr.cydetro.mapBoard;

public interface TaskPane
{
   boolean taskPaneCanceled(MapBoard source);
   boolean taskPaneVetoed();
   String getName();
   public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/TaskPane.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
