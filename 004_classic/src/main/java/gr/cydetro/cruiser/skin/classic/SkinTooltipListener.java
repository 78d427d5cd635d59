/*
 * Shows the skin's hover message through its message window when the mouse enters, and withdraws
 * it on exit. The Message lives in the skin's skinTooltip field and is built on first entry with
 * the skin's tooltipSource as its source, so every listener on that skin shares it. Entry sets its
 * delay to 0 and exit sets it to 1500.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class SkinTooltipListener extends MouseAdapter {

    final ClassicSkin skin;

    private final static String hoverMessageKey = decode("");

    /**
     * Constructor that initializes skin field.
     *
     * @param inSkin the skin object this class is constructed for
     */
    SkinTooltipListener(final ClassicSkin inSkin) {
        skin = inSkin;
    }

    /**
     * Decodes a string kept in XOR-masked form.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        // Masks cycle through 46, 29, 75, 81 and 19 by index modulo 5; index 3 uses 81, and index
        // 5 wraps back to 46.
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 81;
                    break;
                default:
                    mask = 19;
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
        if (skin.skinTooltip == null) {
            // tooltipSource is read only here, at creation, so a later change to that field does
            // not reach the existing message.
            skin.skinTooltip = new Message(skin.tooltipSource, BundleMessages.getMessage(hoverMessageKey), 0);
        }
        skin.skinTooltip.delay = 0;
        final IMessageWindow msgWindow = skin.getMessageWindow();
        // If the window is absent, the message stays prepared but hidden.
        if (msgWindow == null) {
            return;
        }
        msgWindow.displayMessage(skin.skinTooltip);
    }

    /**
     * Hides the tooltip message
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        if (skin.skinTooltip == null) {
            return;
        }
        skin.skinTooltip.delay = 1500;
        final IMessageWindow msgWindow = skin.getMessageWindow();
        if (msgWindow == null) {
            return;
        }
        msgWindow.invalidateMessage(skin.skinTooltip);
    }
}
