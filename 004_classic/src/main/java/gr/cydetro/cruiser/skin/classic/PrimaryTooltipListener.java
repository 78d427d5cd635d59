/*
 * Shows the panel's hover message through the enclosing skin's message window on mouse entry, and
 * withdraws it on exit. The skin is reached as the panel's parent's parent, so the panel must sit
 * exactly two levels below a ClassicSkin or the cast fails. The Message is created on first entry,
 * with this listener as its source, and is kept in the panel's tooltip field. Entry sets its delay
 * to 0 and exit sets it to 1500.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class PrimaryTooltipListener extends MouseAdapter {

    final MessagePanel panel;

    private final static String panelMessageKey = decode("");

    /**
     * Constructor that initializes panel field.
     *
     * @param inPanel the MessagePanel object this class is constructed for
     */
    PrimaryTooltipListener(final MessagePanel inPanel) {
        panel = inPanel;
    }

    /**
     * Decodes a string kept in XOR-masked form.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        // Masks cycle through 6, 99, 72, 105 and 70 by index modulo 5; index 6 wraps back to mask
        // 99.
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 72;
                    break;
                case 3:
                    mask = 105;
                    break;
                default:
                    mask = 70;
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
        if (panel.tooltip == null) {
            panel.tooltip = new Message(this, BundleMessages.getMessage(panelMessageKey), 0);
        }
        panel.tooltip.delay = 0;
        // Each event looks the skin up again, so it follows the panel's current place in the
        // component hierarchy.
        final IMessageWindow msgWindow = ((ClassicSkin) panel.getParent().getParent()).getMessageWindow();
        if (msgWindow == null) {
            return;
        }
        msgWindow.displayMessage(panel.tooltip);
    }

    /**
     * Hides the tooltip message
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        // Without a created message there is nothing to withdraw.
        if (panel.tooltip == null) {
            return;
        }
        final ClassicSkin skin = (ClassicSkin) panel.getParent().getParent();
        panel.tooltip.delay = 1500;
        final IMessageWindow msgWindow = skin.getMessageWindow();
        if (msgWindow == null) {
            return;
        }
        msgWindow.invalidateMessage(panel.tooltip);
    }
}
