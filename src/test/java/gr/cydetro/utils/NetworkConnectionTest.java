/*
 * Feeds states straight to NetworkConnection.stateSeen and checks that listeners hear only real
 * changes.
 */
package gr.cydetro.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class NetworkConnectionTest {

    @Test
    void listenersHearOnlyChangesOfTheConnectionState() {
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        NetworkConnection.addNetworkConnectionListener(new NetworkConnectionListener() {
            public void wentOnline() {
                heard.add("online");
            }

            public void wentOffline() {
                heard.add("offline");
            }
        });
        // Starting from the real state means the first report matches whatever the class may
        // already have seen.
        boolean real = NetworkConnection.hasConnection();
        NetworkConnection.stateSeen(real);
        NetworkConnection.stateSeen(real);
        assertEquals(List.of(), heard, "the state first seen, and an unchanged one, are not announced");
        NetworkConnection.stateSeen(!real);
        NetworkConnection.stateSeen(real);
        // When real is true, the sequence true, true, false, true gives offline and then online;
        // when it is false, the reverse.
        assertEquals(real ? List.of("offline", "online") : List.of("online", "offline"), heard);
    }
}
