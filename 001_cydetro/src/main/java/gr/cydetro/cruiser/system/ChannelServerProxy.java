package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.xml.NetConfigurationDescriptor;
import gr.cydetro.cruiser.xml.ServerDescriptor;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.message.util.MessageUtilities;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The client of the channel servers: a message is posted as compressed XML to
 * the server URL and the reply is read back the same way.
 */
public class ChannelServerProxy {

    final Cruiser cruiser;
    private final ArrayList servers;
    /**
     * A pooled, multi-threaded connection manager, so this one client can serve calls from several
     * threads.
     */
    private final HttpClient httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());

    public ChannelServerProxy(Cruiser cruiser, NetConfigurationDescriptor configuration) {
        this.cruiser = cruiser;
        // Without a configuration there are no servers: isDefined is false and sendMessage throws.
        this.servers = configuration == null ? new ArrayList() : configuration.servers;
    }

    /**
     * Returns true when a server (a secure one, if asked) is configured.
     */
    public boolean isDefined(boolean secure) {
        return getServerURL(secure) != null;
    }

    /**
     * Returns the URL of the first configured server, secure or not as asked, or null.
     */
    public String getServerURL(boolean secure) {
        for (int i = 0; i < servers.size(); i++) {
            ServerDescriptor s = (ServerDescriptor) servers.get(i);
            // The first match in configuration order wins, and an entry with a null or empty URL
            // is skipped.
            if (s.secure == secure && s.url != null && s.url.length() > 0) {
                return s.url;
            }
        }
        return null;
    }

    public Object sendMessage(Object msg) {
        return sendMessage(msg, false);
    }

    /**
     * Posts the message to the server and returns its reply (an ErrorMessage when
     * the server failed to handle it).
     *
     * @throws CommunicationException when no server is configured or it cannot be reached.
     */
    public Object sendMessage(Object msg, boolean secure) {
        String url = getServerURL(secure);
        // CommunicationException is thrown without a throws clause, so it is unchecked and callers
        // are not forced to catch it.
        if (url == null) {
            throw new CommunicationException("No channel server is configured");
        }
        byte[] request = MessageUtilities.toCompressedXML(msg);
        PostMethod post = new PostMethod(url);
        try {
            post.setRequestEntity(new ByteArrayRequestEntity(request, CONTENT_TYPE));
            int status = httpClient.executeMethod(post);
            // Any status but 200 is a failure, other 2xx codes included.
            if (status != HttpStatus.SC_OK) {
                throw new CommunicationException("The channel server answered " + status);
            }
            return MessageUtilities.fromCompressedXML(post.getResponseBody());
        } catch (IOException e) {
            throw new CommunicationException(e);
        } finally {
            // Released on every path, so the connection goes back to the pool.
            post.releaseConnection();
        }
    }

    private static final String CONTENT_TYPE = "application/octet-stream";
}
