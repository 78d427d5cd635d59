package gr.cydetro.cruiser.security;

import java.util.EventListener;

/**
 * Told when a user logs in, and when the user logs in to or out of a channel.
 */
public interface ClientAuthenticationListener extends EventListener {

    /**
     * The module sends this with a null channel GUID, just before channelLogin for the channel.
     */
    public void userLogin(ClientAuthenticationEvent e);

    public void channelLogin(ClientAuthenticationEvent e);

    public void channelLogout(ClientAuthenticationEvent e);
}
