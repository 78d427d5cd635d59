package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stores the index of the proxy type the user selects.
 */
final class ProxyTypeSelectionListener implements ActionListener {
    final ProxySettingsPanel panel;

    ProxyTypeSelectionListener(ProxySettingsPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        ProxySettingsPanel.selectedProxyType = panel.proxyTypeCombo.getSelectedIndex();
    }
}
