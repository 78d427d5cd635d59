/*
 * Registers a SkinAdapter subclass that records skin messages, then fires a skin message, an
 * action event and a mouse click through SkinEventHandler. It checks that only the skin message
 * was recorded, and that after removal the listener gets no more messages.
 */
package gr.cydetro.cruiser.skin;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class SkinEventHandlerTest {

    @Test
    void aPlugInAdapterGetsTheSkinMessagesAndIgnoresTheRest() {
        final List<Object[]> messages = new ArrayList<Object[]>();
        SkinListener listener = new SkinAdapter() {
            @Override
            public void skinMessage(String id, Object... value) {
                // Records the message ID and its first value; value[0] requires each message to
                // carry at least one value.
                messages.add(new Object[] { id, value[0] });
            }
        };
        SkinEventHandler handler = new SkinEventHandler();
        handler.addSkinListener(listener);
        JLabel component = new JLabel();
        handler.fireSkinMessage("ACTIVE_COMPONENT_CHANGED", component);
        // The other events reach the empty methods of the adapter.
        handler.fireActionPerformed("skin", new ActionEvent(component, 0, "x"));
        // The null mouse event must pass through the adapter's empty method without an exception.
        handler.fireMouseClicked("skin", null);
        assertEquals(1, messages.size());
        assertEquals("ACTIVE_COMPONENT_CHANGED", messages.get(0)[0]);
        assertSame(component, messages.get(0)[1]);

        handler.removeSkinListener(listener);
        // Fired after removal, this message must not reach the recording listener.
        handler.fireSkinMessage("ACTIVE_COMPONENT_CHANGED", component);
        assertEquals(1, messages.size());
    }
}
