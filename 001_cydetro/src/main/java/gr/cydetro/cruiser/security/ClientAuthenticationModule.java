package gr.cydetro.cruiser.security;

import gr.cydetro.cruiser.system.Cruiser;

import java.util.ArrayList;
import java.util.HashMap;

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
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    /**
     * Logs the current user out of every channel: the user becomes anonymous
     * and loses all principals.
     */
    public void logout() {
        String[] channels;
        synchronized (this) {
            channels = (String[]) principals.keySet().toArray(new String[principals.size()]);
            principals.clear();
            currentUser = User.ANONYMOUS;
        }
        for (int i = 0; i < channels.length; i++) {
            ClientAuthenticationEvent e = new ClientAuthenticationEvent(this, channels[i]);
            Object[] ls = getListeners();
            for (int j = 0; j < ls.length; j++) {
                ((ClientAuthenticationListener) ls[j]).channelLogout(e);
            }
        }
    }

    private Object[] getListeners() {
        synchronized (listeners) {
            return listeners.toArray();
        }
    }
}
