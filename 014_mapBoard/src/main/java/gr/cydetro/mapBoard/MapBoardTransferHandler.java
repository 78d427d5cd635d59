/*
 * Lets a DrawPane offer a string by drag, as a copy only, and refuses every drop. Starting a drag
 * sets the pane's isDnDExporting flag and wraps the pane's transferable string. When the export
 * ends, the feature last highlighted by the toolbar's ToolActivate tool is removed from its
 * layer's highlight model, addAllDirtyRegion is called on the pane, and the flag is cleared.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.tools.activate.ToolActivate;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class MapBoardTransferHandler 
    extends TransferHandler {
    /* when the drag begins */
    @Override
    protected Transferable createTransferable(JComponent c) {
        ((DrawPane) c).isDnDExporting = true;
        // A null string means there is nothing to drag, and returning null starts no transfer.
        String transferableString =
            ((DrawPane) c).getTransferableString();

        if (transferableString == null) {
            return null;
        } else {
            return new StringSelection(transferableString);
        }
    }

    /* do not implement Drop*/
    @Override
    public boolean importData(JComponent c, Transferable t) {
        return false;
    }

    /* clears the highlight of the dragged feature when the export ends */
    @Override
    protected void exportDone(JComponent c,
			      Transferable t,
			      int action) {
        super.exportDone(c, t, action);
        // The cast requires that this handler is installed only on a DrawPane.
        DrawPane dp = (DrawPane) c;
        ToolActivate ta =
            (ToolActivate)
            dp.getMapBoard().getToolBar().getToolOfClass(ToolActivate.class);

        // The toolbar may have no ToolActivate tool, and the feature or its layer may be null;
        // each case skips the highlight removal.
        if (ta != null) {
            GeographicFeature highLightedFeature = ta.getLastHighlightedFeature();

            if (highLightedFeature != null) {
                Layer layer = highLightedFeature.getLayer();

                if (layer != null) {
                    layer.getHighlightModel().removeFromSelection(
                        highLightedFeature);
                    dp.addAllDirtyRegion();
                }
            }
        }
        
        // The flag is cleared last, after the highlight is gone and the repaint is requested.
        dp.isDnDExporting = false;
   }
    
    /* only COPY is supported */
    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }
}
