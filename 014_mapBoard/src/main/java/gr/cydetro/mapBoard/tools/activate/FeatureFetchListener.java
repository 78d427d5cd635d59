package gr.cydetro.mapBoard.tools.activate;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.mapBoard.AsynchronousGFFetch;
import gr.cydetro.mapBoard.DrawPane;

/**
 * Highlights the geographic feature found under the pointer and updates the cursor.
 */
final class FeatureFetchListener implements AsynchronousGFFetch {

    /**
     * The toolActivate
     */
    final ToolActivate toolActivate;
    private final DrawPane pane;

    /**
     * constructor
     *
     * @param toolActivate instance of the toolActivate
     * @param pane the pane
     */
    FeatureFetchListener(ToolActivate toolActivate, DrawPane pane) {
        this.toolActivate = toolActivate;
        this.pane = pane;
    }

    @Override
    public void gfReady(GeographicFeature[] gfs) {
        if (!toolActivate.isSelected()) {
            return;
        }
        if (toolActivate.ignoreHover) {
            return;
        }

        //find the first feature whose layer is neither an image nor an elevation layer
        int index = -1;
        for (int i = 0; i < gfs.length; i++) {
            Layer layer = gfs[i].getLayer();
            if (layer.isImageLayer() || layer.isElevationLayer()) {
                continue;
            }
            index = i;
            break;
        }

        if (index == -1) {
            //reset cursor
            pane.setCursor(DrawPane.CURSOR_DEFAULT);

            //unselect
            if (toolActivate.highlightedFeature != null) {
                toolActivate.highlightedFeature.getLayer().getHighlightModel().clearSelection();
                toolActivate.highlightedFeature = null;
                pane.setTransferHandler(null);

                //clear the transferable as well
                pane.setTransferableString(null);
            }

            gfs = null;
            return;
        }

        GeographicFeature gf = toolActivate.highlightedFeature;
        boolean sameFeature = false;

        if (gf != null) {
            //compare the gf features
            sameFeature = gf.equals(gfs[index]);
        }

        if (sameFeature) {
            return;
        }

        if (gf != null) {
            toolActivate.highlightedFeature.getLayer().getHighlightModel().clearSelection();
        }

        toolActivate.highlightedFeature = gfs[index];
        gf = gfs[index];


        //handle cursor
        if (pane.getClipViewHandler().getDefaultClipView().getViewingParameters(gf.getLayer()).isEnabled()) {

            if (!(pane.getClipViewHandler().getDefaultClipView().getViewingParameters(gf.getLayer()).getLayerPainter() instanceof InvisibleLayerPainter)) {

                //enable drag and drop of the feature link
                pane.setTransferHandler(toolActivate.transferHandler);
                pane.setTransferableString(GeographicFeatureLink.toString(gf));

                //highlight the feature on its layer
                gf.getLayer().getHighlightModel().setSelection(gf);
                pane.setCursor(DrawPane.CURSOR_POINT_HAND);

                return;
            }
        }
        pane.setCursor(DrawPane.CURSOR_DEFAULT);

    }

}
