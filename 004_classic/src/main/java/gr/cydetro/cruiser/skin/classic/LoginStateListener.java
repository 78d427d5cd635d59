/*
 * Keeps the login controls of the proxy settings panel in step with authentication events. The
 * userLogin, channelLogin and channelLogout callbacks all trigger the same refresh. The refresh
 * runs at once on the event dispatch thread; on any other thread this listener is handed to a
 * ClassicSkinTask and queued with invokeLater. Each refresh reads the current user from the
 * captain's authentication module and ignores the event argument. So the view depends only on who
 * is logged in now, not on which event arrived.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.security.ClientAuthenticationEvent;
import gr.cydetro.cruiser.security.ClientAuthenticationListener;
import gr.cydetro.cruiser.security.User;
import gr.cydetro.cruiser.system.Captain;

import javax.swing.SwingUtilities;

/**
 * The Class LoginStateListener indicates listener for receiving user login/logout events.
 * 
 */
final class LoginStateListener implements ClientAuthenticationListener {

    private final Captain captain;

    final private ProxySettingsPanel panel;

    /**
     * Instantiates a new login state listener.
     * 
     * @param captain
     *                the captain
     */
    LoginStateListener(ProxySettingsPanel panel, Captain captain) {
        super();
        this.panel = panel;
        this.captain = captain;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gr.cydetro.cruiser.security.ClientAuthenticationListener#userLogin(gr.cydetro.cruiser.security.ClientAuthenticationEvent
     * )
     */
    public void userLogin(ClientAuthenticationEvent event) {
        scheduleLoginRefresh();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gr.cydetro.cruiser.security.ClientAuthenticationListener#channelLogin(gr.cydetro.cruiser.security.ClientAuthenticationEvent
     * )
     */
    public void channelLogin(ClientAuthenticationEvent event) {
        scheduleLoginRefresh();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * gr.cydetro.cruiser.security.ClientAuthenticationListener#channelLogout(gr.cydetro.cruiser.security.ClientAuthenticationEvent
     * )
     */
    public void channelLogout(ClientAuthenticationEvent event) {
        scheduleLoginRefresh();

    }

    /**
     * Schedule a login refresh of user authorization panel.
     */
    private void scheduleLoginRefresh() {
        // Swing widgets should only be changed on the event dispatch thread, so callbacks that
        // arrive on other threads are deferred and not run in place.
        if (SwingUtilities.isEventDispatchThread()) {
            updateLoginView();
        } else {
            SwingUtilities.invokeLater(new ClassicSkinTask(this));
        }
    }

    /**
     * Update the user authorization panel.
     */
    void updateLoginView() {
        // A null user means nobody is logged in, and this falls to the else branch below.
        User user = captain.getClientAuthenticationModule().getCurrentUser();
        // A user whose name equals the first label is treated as logged out: login is enabled,
        // logout is disabled, and that name is still shown. Only a non-null user with any other
        // name enables logout and disables login.
        if (user != null && !user.getUsername().equals(userLabels[0])) {
            panel.loginButton.setEnabled(false);
            panel.logoutButton.setEnabled(true);
            panel.userLabel.setText(user.getUsername());
        } else {
            panel.loginButton.setEnabled(true);
            panel.logoutButton.setEnabled(false);
            if (user != null) {
                panel.userLabel.setText(user.getUsername());
            } else {
                // With no user at all, the second label is shown in place of a name.
                panel.userLabel.setText(userLabels[1]);
            }
        }
    }

    /**
     * The user labels.
     */
    private static String[] userLabels = { decode(""), decode("") };

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // This uses the same five-position XOR cycle as the other classes in the package, with
            // different mask values. Applying it twice returns the input.
            switch (index % 5) {
            case 0:
                mask = 4;
                break;
            case 1:
                mask = 103;
                break;
            case 2:
                mask = 15;
                break;
            case 3:
                mask = 91;
                break;
            default:
                mask = 51;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
