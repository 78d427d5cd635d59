package gr.cydetro.mapBoard.tools.pan;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.mapBoard.AsynchronousGFFetch;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.Cursor;

/**
 * Highlights the first fetched feature that has a label or tip link and sets the cursor of
 * the map pane accordingly.
 *
 * @see AsynchronousGFFetch#gfReady(GeographicFeature[])
 */
final class FeatureFetchCallback implements AsynchronousGFFetch {
  private final DrawPane pane;


  final ToolPan tool;

  /** Creates a new instance of this listener. */
  FeatureFetchCallback(final ToolPan tool, final DrawPane pane) {
    this.tool = tool;
    this.pane = pane;
  }

  /**
   * Highlights or clears the feature, depending on whether a suitable feature with a link
   * was fetched.
   */
  public void gfReady(final GeographicFeature[] array) {
    // Late results are dropped once the tool is deselected or a drag has begun.
    if ((tool.isSelected() == false) || tool.dragging) {
      return;
    }

    // first feature that lies on neither an image nor an elevation layer
    int select = -1;
    // The loop stops at the first match, so later features are never considered.
    for (int i = 0; (i < array.length) && (select == -1); i++) {
      final Layer layer = array[i].getLayer();
      // Image and elevation layers are skipped because they cover the whole area and would mask
      // vector features.
      if (!layer.isImageLayer() && !layer.isElevationLayer()) {
        select = i;
      }
    }

    // With no usable feature the old highlight is cleared and the default hand cursor restored.
    if (select == -1) {
      if (tool.highlightedFeature != null) {
        tool.highlightedFeature.getLayer().getHighlightModel().clearSelection();
      }
      tool.highlightedFeature = null;
      pane.setCursor(DrawPane.CURSOR_HAND);
      return;
    }

    // clears the previous highlight when another feature takes its place
    if (tool.highlightedFeature != null) {
      // The selection is not cleared when the same feature is fetched again, so it is not reset
      // needlessly.
      if (!tool.highlightedFeature.equals(array[select])) {
        tool.highlightedFeature.getLayer().getHighlightModel().clearSelection();
      }
      tool.highlightedFeature = array[select];
    }
    else {
      tool.highlightedFeature = array[select];
    }

    // only a visible feature with a label or tip link gets highlighted
    HREF noteString = null;
    // A disabled layer or one drawn with an invisible painter cannot be highlighted.
    if (pane.getClipViewHandler().getDefaultClipView()
        .getViewingParameters(tool.highlightedFeature.getLayer()).isEnabled()) {
      if (pane.getClipViewHandler().getDefaultClipView()
          .getViewingParameters(tool.highlightedFeature.getLayer()).getLayerPainter() instanceof InvisibleLayerPainter) {
        tool.highlightedFeature = null;
      }
      else {
        // The label link is preferred; the tip link is used only when the label is null.
        noteString = tool.highlightedFeature.getLayer().getLabelObject(tool.highlightedFeature);

        if (noteString == null) {
          noteString = tool.highlightedFeature.getLayer().getTipObject(tool.highlightedFeature);
        }

        // A link object without an href does not count as a link.
        if ((noteString == null) || (noteString.href == null)) {
          tool.highlightedFeature = null;
        }
        else {
          tool.highlightedFeature.getLayer().getHighlightModel().setSelection(tool.highlightedFeature);
          // The predefined hand cursor marks a clickable link, unlike the default hand cursor used
          // elsewhere.
          pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          return;
        }
      }
    }
    else {
      tool.highlightedFeature = null;
    }

    // Reached whenever no feature ends up highlighted; the previous highlight's selection may
    // still be set on its layer.
    pane.setCursor(DrawPane.CURSOR_HAND);
  }
}
