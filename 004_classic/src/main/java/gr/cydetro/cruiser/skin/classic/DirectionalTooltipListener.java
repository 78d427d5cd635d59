package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DirectionalTooltipListener extends MouseAdapter {

    /*
    * A reference to the ToggleSwitch
    */
    final ToggleSwitch toggle;
    /*
    * The direction in which this tooltip works
    */
    private final boolean leftToRight;

    private static String[] tooltipKeys = {
            decode(""),
            decode("")};

    /**
     * Constructor that initializes the leftToRight field.
     *
     * @param inToggle      the ToggleSwitch object to which this listener is attached
     * @param inLeftToRight true to use the left-to-right tooltip of the ToggleSwitch
     */
    DirectionalTooltipListener(final ToggleSwitch inToggle, final boolean inLeftToRight) {
        super();
        toggle = inToggle;
        leftToRight = inLeftToRight;
    }

    /**
     * Decodes a string kept in XOR-masked form.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 73;
                    break;
                case 1:
                    mask = 71;
                    break;
                case 2:
                    mask = 16;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Shows the tooltip message for the component that the mouse just entered into.
     */
    @Override
    public void mouseEntered(final MouseEvent e) {
        // checks to see that the tooltip is initialized
        if (leftToRight) {
            if (toggle.onMessage == null) {
                toggle.onMessage = new Message(this, BundleMessages.getMessage(tooltipKeys[0]), 0);
            }
        } else {
            if (toggle.offMessage == null) {
                toggle.offMessage = new Message(this, BundleMessages.getMessage(tooltipKeys[1]), 0);
            }
        }
        Message msg;
        if (leftToRight) {
            msg = toggle.onMessage;
        } else {
            msg = toggle.offMessage;
        }
        msg.delay = 0;
        final IMessageWindow msgWindow = ((ClassicSkin) toggle.getParent().getParent()).getMessageWindow();
        if (msgWindow == null) {
            return;
        }
        msgWindow.displayMessage(msg);
    }

    /**
     * Hides the tooltip message
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        Message msg;
        if (leftToRight) {
            msg = toggle.onMessage;
        } else {
            msg = toggle.offMessage;
        }
        if (msg == null) {
            return;
        }
        final ClassicSkin parent = (ClassicSkin) toggle.getParent().getParent();
        msg.delay = 1500;
        final IMessageWindow msgWindow = parent.getMessageWindow();
        if (msgWindow == null) {
            return;
        }
        msgWindow.invalidateMessage(msg);
    }
}
