/*
 * Handles drag and drop onto the draw pane. dragOver accepts a drag while drops are enabled and
 * the offered flavors include, in order of preference, a Java file list, the pane's leaf flavor or
 * a plain string. drop tries the data in that same order. A file list sends its first file and the
 * drop point, in map coordinates, to a FileImportThread. Text from the leaf or string flavor
 * becomes a new Point feature in the active user layer through addFeatureFromDroppedText. Both
 * paths proceed only when fireMapBoardActionEvent returns false, and the wait cursor stays up
 * until a finally block restores it.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.DefaultGeographicFeatureEditor;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.GeographicFeatureEditor;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.List;

final class DrawPaneDropTarget extends DropTargetAdapter {

    DrawPaneDropTarget(DrawPane drawPane) {
        this.drawPane = drawPane;
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        if (drawPane.dropDisabled) {
            dtde.rejectDrag();
            return;
        }
        DataFlavor[] dataFlavors;

        boolean dropPossible = false;
        // When the source allows copy, only copy is accepted; otherwise the source's own action
        // set is passed to acceptDrag unchanged.
        int sourceActions = dtde.getSourceActions();
        if ((sourceActions & DnDConstants.ACTION_COPY) != 0) {
            sourceActions = DnDConstants.ACTION_COPY;
        }

        // Three passes run in order of preference, and a later pass runs only if no earlier one
        // matched.
        dataFlavors = dtde.getCurrentDataFlavors();
        if (dataFlavors != null) {
            for (int i = 0; i < dataFlavors.length; i++) {
                if (DataFlavor.javaFileListFlavor.equals(dataFlavors[i])) {
                    dropPossible = true;
                    dtde.acceptDrag(sourceActions);
                    break;
                }
            }

            if (!dropPossible) {
                for (int i = 0; i < dataFlavors.length; i++) {
                    if (drawPane.leafFlavor.equals(dataFlavors[i])) {
                        dropPossible = true;
                        dtde.acceptDrag(sourceActions);
                        break;
                    }
                }
            }

            if (!dropPossible) {
                for (int i = 0; i < dataFlavors.length; i++) {
                    if (DataFlavor.stringFlavor.equals(dataFlavors[i])) {
                        dropPossible = true;
                        dtde.acceptDrag(sourceActions);
                        break;
                    }
                }
            }
        }

        // The drag is rejected when no flavor matched, including when the flavor array is null.
        if (!dropPossible) {
            dtde.rejectDrag();
        }
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // In mode 0, a pane with drops disabled returns at once, neither accepting nor rejecting
        // the drop.
        if (ToggleButtonTool.mode == 0) {
            if (drawPane.dropDisabled) {
                return;
            }
        }
        Cursor oldCursor = drawPane.getCursor();
        drawPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        dtde.acceptDrop(DnDConstants.ACTION_COPY);

        try {
            List<File> fileList;
            try {
                fileList = (List<File>) dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            } catch (UnsupportedFlavorException | IOException ufe) {
                fileList = null;
            }

            if (fileList != null && fileList.size() > 0) {
                // The drop is reported complete before the import begins, and the import thread is
                // started without waiting for it.
                dtde.dropComplete(true);

                Point2D.Double dropLocation = new Point2D.Double();
                ((Point2D) dropLocation).setLocation(dtde.getLocation());
                // Turns the component-space drop point into map coordinates in place, using the
                // inverse of the pane's position transform.
                drawPane.getInversePositionTransform().transform(((Point2D) dropLocation), ((Point2D) dropLocation));

                // Only the first dropped file is used; any others are ignored.
                File file = (File) fileList.get(0);

                MapBoardActionEvent mbae = new MapBoardActionEvent(drawPane, 31, ((Point2D) dropLocation).getX(), ((Point2D) dropLocation).getY());
                if (!drawPane.fireMapBoardActionEvent(mbae)) {
                    FileImportThread importThread = new FileImportThread(DrawPaneDropTarget.this, dropLocation, file);
                    importThread.start();
                }

                return;
            }

            String name;

            DataFlavor leafFlavor = drawPane.leafFlavor;
            try {
                Object data = dtde.getTransferable().getTransferData(leafFlavor);
                name = (data == null ? null : data.toString());
                // In mode 0, the text is trimmed, and blank or null text falls through to the
                // plain-string flavor.
                if (ToggleButtonTool.mode == 0) {
                    if (name != null) {
                        name = name.trim();
                    }
                }
                if ((ToggleButtonTool.mode != 0) || ((name != null) && (name.length() > 0))) {
                    addFeatureFromDroppedText(dtde, name);
                    return;
                }
            } catch (UnsupportedFlavorException | IOException ufe) {
            }

            leafFlavor = DataFlavor.stringFlavor;
            try {
                name = (String) dtde.getTransferable().getTransferData(leafFlavor);
                if (ToggleButtonTool.mode == 0) {
                    if (name != null) {
                        name = name.trim();
                    }
                }
                if ((ToggleButtonTool.mode != 0) || ((name != null) && (name.length() > 0))) {
                    addFeatureFromDroppedText(dtde, name);
                    return;
                }
            } catch (UnsupportedFlavorException | IOException ufe) {
            }
        } finally {
            // Runs on every path, including the early returns, so the wait cursor never stays up.
            drawPane.setCursor(oldCursor);
        }
    }

    /**
     * Completes the drop, converts the drop point to map coordinates and fires the map-board
     * event. If the event is not handled, it creates a DefaultGeographicFeatureEditor the first
     * time a layer needs one and caches it for that layer. It beeps when the active layer is a
     * presentation layer, not editable, hidden in the default clip view or not visible at the
     * current scale. Otherwise the editor gets the new point with the text, and the point is added
     * only when the editor returns true.
     */
    private void addFeatureFromDroppedText(DropTargetDropEvent dtde, String text) {
        dtde.dropComplete(true);

        Point2D dropLocation = new Point2D.Double();
        ((Point2D) dropLocation).setLocation(dtde.getLocation());
        drawPane.getInversePositionTransform().transform(((Point2D) dropLocation), ((Point2D) dropLocation));

        MapBoardActionEvent mbae = new MapBoardActionEvent(drawPane, 31, ((Point2D) dropLocation).getX(), ((Point2D) dropLocation).getY());
        if (!drawPane.fireMapBoardActionEvent(mbae)) {
            Layer layer = drawPane.getActiveUserLayer();
            if (layer != null) {
                GeographicFeatureEditor editor = drawPane.getEditorForLayer(layer);
                if (editor == null) {
                    editor = new DefaultGeographicFeatureEditor(drawPane);
                    drawPane.putEditorForLayer(layer, editor);
                }
                LayerViewingParameters lvp = drawPane.getClipViewHandler().getDefaultClipView().getViewingParameters(layer);
                if (layer.isPresentationLayer() || (!layer.isEditable()) || (!lvp.isVisible()) || (!layer.isVisibleInScale(drawPane.getScaleInUPP()))) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    // The new ID is one above the layer's database maximum; for example, a maximum
                    // of 41 gives 42.
                    Point newGF = new Point(1 + layer.getDatabaseLink().getMaximumID(), ((Point2D) dropLocation).getX(), ((Point2D) dropLocation).getY());
                    boolean okPressed = editor.geographicFeatureAdded(layer, newGF, true, null, text, null, text);
                    if (okPressed) {
                        ((VectorLayer) layer).addGeographicFeature(newGF);
                    }
                }
            } else {
                // Beeps when there is no active user layer to receive the feature.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
    private final DrawPane drawPane;
}
