/*
 * Wraps a ChannelListController panel for the given skin in a plain option pane with one
 * bundle-text button, and shows it as a modal dialog. The pane is built once in the constructor,
 * so each showDialog call wraps a new dialog around the same pane and panel. main shows a dialog
 * under the system look and feel, then exits.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

class ConfirmDialog {

    private JOptionPane optionPane = null;

    private ChannelListController contentPanel = null;
    String okText = null;

    /*
    * A collection of strings used
    */
    private static String[] dialogKeys = {decode(""),
            decode("")};

    ConfirmDialog(final CruiserSkin inSkin) {
        super();
        contentPanel = new ChannelListController(inSkin);
        okText = BundleMessages.getMessage(dialogKeys[1]);
        final Object[] options = {okText};
        // PLAIN_MESSAGE with a null icon shows no icon. The single option is also the initial
        // value.
        optionPane = new JOptionPane(contentPanel, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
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
                    mask = 6;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 65;
                    break;
                case 3:
                    mask = 67;
                    break;
                default:
                    mask = 46;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    void showDialog(final Component invoker, final String caption) {

        final JDialog dialog = optionPane.createDialog(invoker, caption);
        dialog.setResizable(false);
        // The dialog is modal, so this call blocks until the user closes it. dispose then frees
        // its native screen resources.
        dialog.setVisible(true);
        dialog.dispose();
        final Object selectedValue = optionPane.getValue();
        if (selectedValue == null) {
            return;
        }
        if (selectedValue.equals(okText)) {
            return;
        }
    }

    /*-----------------------------------------------------------------------*/

    /**
     * Test method
     */
    public static void main(final String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (final Exception e) {
            e.printStackTrace();
        }
        final MessageDialog dialog = new MessageDialog(null);
        dialog.showDialog(null, BundleMessages.getMessage(dialogKeys[0]));
        System.exit(0);
    }
}
