/*
 * Explicit layout whose preferred size is the size of one sample row with its height multiplied by
 * the number of entries in contentPanel.items.
 */
package gr.cydetro.thematicBrowser;

import com.zookitec.layout.ExplicitLayout;

import java.awt.Container;
import java.awt.Dimension;

/*package*/ final class ScaledHeightLayout extends ExplicitLayout {
  final ContentPanel contentPanel;

  ScaledHeightLayout(ContentPanel contentPanel) {
    this.contentPanel = contentPanel;
  }

  @Override
  public Dimension preferredLayoutSize(Container parent) {
    int mode = ThematicBrowser.mode;
    Dimension prefDim;
    // Outside mode 0 the content panel's own preferred size is the sample. In mode 0 the first
    // item component is used, or a new FilterButton when there is none. A 20-pixel row with 4
    // items gives a height of 80.
    if (mode != 0) {
      prefDim = contentPanel.getPreferredSize();
    } else if (contentPanel.items != null && contentPanel.itemPanel.getComponentCount() != 0) {
      prefDim = contentPanel.itemPanel.getComponent(0).getPreferredSize();
    } else {
      prefDim = new FilterButton(null).getPreferredSize();
    }
    // one row per entry
    prefDim.height *= contentPanel.items.size();
    return prefDim;
  }
}
