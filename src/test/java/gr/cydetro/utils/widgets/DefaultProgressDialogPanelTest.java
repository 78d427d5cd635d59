/*
 * Builds the progress panel, finds its labels by name, and checks that the messages and the
 * progress bar follow setProgress.
 */
package gr.cydetro.utils.widgets;

import static org.junit.jupiter.api.Assertions.*;


import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import com.cim.dlgedit.loader.DialogResource;

class DefaultProgressDialogPanelTest {

    @Test
    void panelShowsTheMessagesAndFollowsProgress() {
        DefaultProgressDialogPanel p = new DefaultProgressDialogPanel("Please wait", "Step 1");
        JLabel wait = (JLabel) DialogResource.getComponentByName(p, "waitMessageLb");
        JLabel step = (JLabel) DialogResource.getComponentByName(p, "progressMessageLb");
        assertEquals("Please wait", wait.getText());
        assertEquals("Step 1", step.getText());
        p.setProgress(42.9f, "Step 2");
        // 42.9 shows as 42: the fraction is dropped, not rounded.
        assertEquals(42, p.getProgressBar().getValue());
        assertEquals("Step 2", step.getText());
        p.setProgress(50f);
        // setProgress without a message clears the step label to null.
        assertNull(step.getText());
    }
}
