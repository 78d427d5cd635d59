package gr.cydetro.mapBoard.tools.examine;

import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener which closes the infoMessage whenever a feature of a layer or an
 * observed property changes.
 */
class CloseButtonListener extends LayerAdapter
    implements PropertyChangeListener
{
  final ToolExamine toolExamine;

  CloseButtonListener(ToolExamine toolExamine) {
    this.toolExamine = toolExamine;
  }

  /**
   * Every add, remove, reposition or property change of a feature closes the message, so it never
   * shows data that may be stale.
   */
  public void layerGeographicFeatureAdded(LayerEvent e) {
    clickCloseButton();
  }

  public boolean layerGeographicFeatureRemoved(LayerEvent e) {
    clickCloseButton();
    // Returning true for all three boolean callbacks; the close happens whatever the return value
    // means to the caller.
    return true;
  }

  public boolean layerGeographicFeatureRepositioned(LayerEvent e) {
    clickCloseButton();
    return true;
  }

  public void layerGeographicFeaturePropertiesChanged(LayerEvent e) {
    clickCloseButton();
  }

  public void layerRemovedFromParent(LayerEvent e) {
    clickCloseButton();
  }

  public void propertyChange(PropertyChangeEvent e) {
    clickCloseButton();
  }

  /**
   * Cause the close button of the infoMessage to be clicked.
   */
  private void clickCloseButton() {
    // Closing goes through doClick so the button's own action listeners run, rather than hiding
    // the message here directly.
    toolExamine.infoMessage.getCloseButton().doClick();
  }

}
