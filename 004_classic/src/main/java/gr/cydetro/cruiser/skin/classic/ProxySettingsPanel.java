package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.messaging.http.client.CommunicationException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The network and login settings shown by the properties button: the proxy type (or automatic detection of the
 * system proxies), the current user with log-in / log-out, and the kiosk ("salona") mode switch.
 */
public class ProxySettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The proxy types offered; the index is kept in selectedProxyType. */
	static final String[] PROXY_TYPES = { "DIRECT", "HTTP", "SOCKS" };

	/** The chosen proxy type (index in PROXY_TYPES). */
	static int selectedProxyType = 0;

	final CruiserSkin owner;

	JButton loginButton = new JButton();

	JButton logoutButton = new JButton();

	JLabel userLabel = new JLabel();

	JCheckBox autoDetectCheckBox = new JCheckBox();

	JComboBox proxyTypeCombo = new JComboBox(PROXY_TYPES);

	JToggleButton salonaToggle = new JToggleButton();

	ProxySettingsPanel(CruiserSkin owner) {
		super(new GridBagLayout());
		this.owner = owner;
		Captain captain = owner.getCruiser().getCaptain();
		loginButton.setText("Login");
		logoutButton.setText("Logout");
		autoDetectCheckBox.setText("Auto-detect");
		salonaToggle.setText("Salona");
		proxyTypeCombo.setSelectedIndex(selectedProxyType);
		// The check box starts from the JVM property, which is false when unset.
		boolean autoDetect = Boolean.parseBoolean(System.getProperty("java.net.useSystemProxies", "false"));
		autoDetectCheckBox.setSelected(autoDetect);
		// Writes the property back and disables the type combo when auto-detect is on.
		setProxyAutoDetected(autoDetect);
		salonaToggle.setSelected(owner.getCruiser().isSalona());

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		add(autoDetectCheckBox, c);
		c.gridx = 1;
		add(proxyTypeCombo, c);
		c.gridx = 0;
		c.gridy = 1;
		add(userLabel, c);
		c.gridx = 1;
		add(loginButton, c);
		c.gridx = 2;
		add(logoutButton, c);
		c.gridx = 0;
		c.gridy = 2;
		add(salonaToggle, c);

		// Listeners are added after the initial values are set, so setting those values fires no
		// change.
		autoDetectCheckBox.addChangeListener(new ProxyAutoDetectListener(this));
		proxyTypeCombo.addActionListener(new ProxyTypeSelectionListener(this));
		salonaToggle.addActionListener(new SalonaToggleListener(this));
		loginButton.addActionListener(new LoginListener());
		logoutButton.addActionListener(new LogoutListener());
		// Listens for log-in changes. The single call below shows the current user and buttons
		// before any event comes.
		LoginStateListener loginStateListener = new LoginStateListener(this, captain);
		captain.getClientAuthenticationModule().addClientAuthenticationListener(loginStateListener);
		loginStateListener.updateLoginView();
	}

	/**
	 * Uses the system proxies (the proxy type is then not chosen) or the chosen proxy type.
	 */
	void setProxyAutoDetected(boolean autoDetected) {
		// This is a JVM-wide system property, so every panel and every later reader sees the
		// change.
		System.setProperty("java.net.useSystemProxies", String.valueOf(autoDetected));
		proxyTypeCombo.setEnabled(!autoDetected);
	}

	/** Logs in through the channel server; a failure is shown and the user stays as before. */
	private final class LoginListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				owner.getCruiser().getCaptain().getClientAuthenticationModule().login();
			} catch (CommunicationException ex) {
				JOptionPane.showMessageDialog(ProxySettingsPanel.this, ex.getMessage(), loginButton.getText(),
						JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Logs out at once; no failure is reported here.
	 */
	private final class LogoutListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			owner.getCruiser().getCaptain().getClientAuthenticationModule().logout();
		}
	}
}
