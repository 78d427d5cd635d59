package gr.cydetro.cruiser.security;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.message.ChannelLoginRequestMessage;
import gr.cydetro.messaging.message.ChannelLoginResponseMessage;
import gr.cydetro.messaging.message.ChannelLogoutRequestMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Knows the current user and the principals (access levels) the channel servers
 * granted the user per channel. Principals are only ever granted by a server's
 * answer to a login: until then the user is anonymous and has none, so every
 * channel runs with its anonymous rights.
 */
public class ClientAuthenticationModule {

    private final Cruiser cruiser;
    private User currentUser = User.ANONYMOUS;
    /** The principals of the current user, by channel GUID. */
    private final HashMap principals = new HashMap();
    private final ArrayList listeners = new ArrayList();

    public ClientAuthenticationModule(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    public void addClientAuthenticationListener(ClientAuthenticationListener l) {
        synchronized (listeners) {
            // Null and repeated listeners are ignored, so each listener is told once per event.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeClientAuthenticationListener(ClientAuthenticationListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    public synchronized User getCurrentUser() {
        return currentUser;
    }

    /**
     * Returns a copy of the principals the current user holds in the given channel (empty if none).
     */
    public synchronized ArrayList getCurrentUserPrincipals(String channelGuid) {
        ArrayList list = (ArrayList) principals.get(channelGuid);
        // A copy, so callers cannot change the stored principals.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /**
     * Logs in to the active channel through the channel server: only the server's
     * answer makes its user the current one and grants the principals it names.
     *
     * @throws CommunicationException when no server is configured, the request cannot be
     *         sent or the server does not answer with a login; the user stays as before.
     */
    public void login() {
        AbstractChannel channel = cruiser.getCaptain().getActiveChannel();
        ChannelLoginRequestMessage request = new ChannelLoginRequestMessage();
        // With no active channel the request carries a null GUID, and the principals are stored
        // under the null key.
        request.channelGUID = channel == null ? null : channel.getGuid();
        // Sent without holding the lock, so a slow server does not block getCurrentUser or
        // getCurrentUserPrincipals.
        Object reply = getServerProxy().sendMessage(request, false);
        // A null reply also fails this test. Nothing has changed yet when it throws.
        if (!(reply instanceof ChannelLoginResponseMessage)) {
            throw new CommunicationException("The channel server answered " + reply);
        }
        ChannelLoginResponseMessage answer = (ChannelLoginResponseMessage) reply;
        synchronized (this) {
            // A different user drops the principals of every channel, so none carry over from the
            // previous user. The same user keeps those of other channels.
            if (!Objects.equals(currentUser.getUsername(), answer.username)) {
                principals.clear();
            }
            currentUser = new User(answer.username);
            // A later login to the same channel replaces this list.
            principals.put(request.channelGUID, new ArrayList(answer.principals));
        }
        // Listeners are told after the lock is released, from a snapshot. A listener may then add
        // or remove listeners or call back into this module.
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ClientAuthenticationListener) ls[i]).userLogin(new ClientAuthenticationEvent(this, null));
            ((ClientAuthenticationListener) ls[i]).channelLogin(new ClientAuthenticationEvent(this, request.channelGUID));
        }
    }

    /**
     * Logs the current user out of every channel: the server is told (a failure is
     * reported), the user becomes anonymous and loses all principals.
     */
    public void logout() {
        String[] channels;
        synchronized (this) {
            // The channels are taken and the state cleared under the lock. The server and listener
            // calls come after it, so the lock is never held while waiting on the server.
            channels = (String[]) principals.keySet().toArray(new String[principals.size()]);
            principals.clear();
            currentUser = User.ANONYMOUS;
        }
        for (int i = 0; i < channels.length; i++) {
            ChannelLogoutRequestMessage request = new ChannelLogoutRequestMessage();
            request.channelGUID = channels[i];
            try {
                getServerProxy().sendMessage(request, false);
            } catch (CommunicationException ex) {
                System.err.println("Logout from channel " + channels[i] + " failed: " + ex.getMessage());
            }
            ClientAuthenticationEvent e = new ClientAuthenticationEvent(this, channels[i]);
            // The snapshot is taken per channel, so a listener added meanwhile hears about the
            // later channels.
            Object[] ls = getListeners();
            for (int j = 0; j < ls.length; j++) {
                ((ClientAuthenticationListener) ls[j]).channelLogout(e);
            }
        }
    }

    private ChannelServerProxy getServerProxy() {
        return cruiser.getCaptain().getSystemConfiguration().getCruiserServerProxy();
    }

    private Object[] getListeners() {
        synchronized (listeners) {
            // A copy taken under the lock, which callers can loop over without holding it.
            return listeners.toArray();
        }
    }
}
