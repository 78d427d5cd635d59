/*
 * Shows a hover message through the skin's message window when the mouse enters a component, and
 * withdraws it when the mouse leaves. The Message is built on first entry and kept in the skin's
 * altTooltip field, so all listeners sharing a skin reuse one object. Entry sets its delay to 0
 * and exit sets it to 1500.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AltTooltipListener extends MouseAdapter {

    final ClassicSkin skin;

    private final static String altHoverMessageKey = decode("");

    /**
     * Constructor that initializes skin field.
     *
     * @param inSkin the skin object this class is constructed for
     */
    AltTooltipListener(final ClassicSkin inSkin) {
        skin = inSkin;
    }

    /**
     * Decodes a string kept in XOR-masked form.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        // Each character is XORed with one of five masks picked by its index modulo 5; for index
        // 7, 7 % 5 is 2, so mask 67 applies. Running the result through again restores the input.
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 100;
                    break;
                default:
                    mask = 94;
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
        if (skin.altTooltip == null) {
            // Created only once, with the skin as the message source.
            skin.altTooltip = new Message(skin, BundleMessages.getMessage(altHoverMessageKey), 0);
        }
        skin.altTooltip.delay = 0;
        final IMessageWindow msgWindow = skin.getMessageWindow();
        // Without a message window the delay is still reset, but nothing is shown.
        if (msgWindow == null) {
            return;
        }
        msgWindow.displayMessage(skin.altTooltip);
    }

    /**
     * Hides the tooltip message
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        // An exit before any entry has nothing to withdraw.
        if (skin.altTooltip == null) {
            return;
        }
        skin.altTooltip.delay = 1500;
        final IMessageWindow msgWindow = skin.getMessageWindow();
        if (msgWindow == null) {
            return;
        }
        msgWindow.invalidateMessage(skin.altTooltip);
    }
}
