package gr.cydetro.cruiser.skin.classic;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Passes the state of the proxy auto-detect check box to the panel.
 * 
 */
final class ProxyAutoDetectListener implements ChangeListener {
    final ProxySettingsPanel panel;

    ProxyAutoDetectListener(ProxySettingsPanel panel) {
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        panel.setProxyAutoDetected(panel.autoDetectCheckBox.isSelected());
    }

}
