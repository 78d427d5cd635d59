package gr.cydetro.cruiser.security;

import java.util.EventObject;

/**
 * A login or logout; the source is the client authentication module.
 */
public class ClientAuthenticationEvent extends EventObject {
    static final long serialVersionUID = 1L;

    private final String channelGuid;

    /**
     * EventObject rejects a null source, so the source must be set.
     */
    public ClientAuthenticationEvent(Object source, String channelGuid) {
        super(source);
        this.channelGuid = channelGuid;
    }

    /**
     * Returns the channel of a channel login or logout, or null for a user login.
     */
    public String getChannelGuid() {
        return channelGuid;
    }
}
