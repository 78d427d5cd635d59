/*
 * Combo box whose tooltip text is looked up from BundleMessages under a fixed key on every
 * request, so it is not stored on the component.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.JComboBox;

final class TooltipComboBox extends JComboBox {

    final EditorToolbar toolbar;
    /**
     * Built once in the static initializer and shared by all instances.
     */
    private static String tooltipKey;

    static {
        String s;
        char[] chars;
        int i, len;
        s = "";
        chars = s.toCharArray();
        len = chars.length;
        for (i = 0; len > 1 ? i < len : i == 0; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 6 : i % 5 == 1 ? 33 : i % 5 == 2 ? 32 : i % 5 == 3 ? 85 : 31));
        }
        tooltipKey = new String(chars).intern();

    }

    TooltipComboBox(EditorToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public String getToolTipText() {
        return gr.cydetro.mapBoard.BundleMessages.getMessage(tooltipKey);
    }
}
