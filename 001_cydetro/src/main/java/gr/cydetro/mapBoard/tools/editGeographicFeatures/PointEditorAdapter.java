package gr.cydetro.mapBoard.tools.editGeographicFeatures;

/**
 * Implements every PointEditorListener method with an empty body. A listener can extend it and
 * override only the events it handles.
 */
public class PointEditorAdapter implements PointEditorListener {

    public void pointAdded(PointEditorEvent e) {
    }

    public void pointEdited(PointEditorEvent e) {
    }

    public void pointRemoved(PointEditorEvent e) {
    }

    public void pointMoved(PointEditorEvent e) {
    }

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/PointEditorAdapter.java,v 1.1 2006/05/26 11:31:53 devuser Exp $";
}
