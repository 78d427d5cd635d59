package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.tools.LocalizedAction;
import gr.cydetro.utils.iconLibrary.IconLibraryComponent;
import gr.cydetro.utils.iconLibrary.IconLibraryPool;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

final class IconChooserAction extends LocalizedAction {
    final /* synthetic */ EditorToolbar this$1;

    // Decodes the string constants with a repeating five-character XOR key
    static {
        String[] strings = new String[4];
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '`' : '|' : '\u0006' : 'O' : 'L'));
            i++;
        } while (i < chars.length);
        strings[0] = new String(chars).intern();
        char[] chars2 = "".toCharArray();
        int i2 = 0;
        do {
            chars2[i2] = (char) (chars2[i2] ^ (i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? '`' : '|' : '\u0006' : 'O' : 'L'));
            i2++;
        } while (i2 < chars2.length);
        strings[1] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        int i3 = 0;
        do {
            chars3[i3] = (char) (chars3[i3] ^ (i3 % 5 != 0 ? i3 % 5 != 1 ? i3 % 5 != 2 ? i3 % 5 != 3 ? '`' : '|' : '\u0006' : 'O' : 'L'));
            i3++;
        } while (i3 < chars3.length);
        strings[2] = new String(chars3).intern();
        char[] chars4 = "".toCharArray();
        int i4 = 0;
        do {
            chars4[i4] = (char) (chars4[i4] ^ (i4 % 5 != 0 ? i4 % 5 != 1 ? i4 % 5 != 2 ? i4 % 5 != 3 ? '`' : '|' : '\u0006' : 'O' : 'L'));
            i4++;
        } while (i4 < chars4.length);
        strings[3] = new String(chars4).intern();
        decodedStrings = strings;
    }

    private static String[] decodedStrings;

    IconChooserAction(EditorToolbar editorToolbar, String str, Icon icon) {
        super(str, icon);
        this.this$1 = editorToolbar;
    }

    public void actionPerformed(ActionEvent e) {
        IconLibraryComponent iconLibraryComponent = new IconLibraryComponent(IconLibraryPool.get(decodedStrings[2]));
        iconLibraryComponent.setLocale(this.this$1.getLocale());
        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, EditorToolbar.owner(this.this$1));
        JPanel jPanel = new JPanel(new BorderLayout());
        JDialog jDialog = new JDialog(frame, true);
        jDialog.setDefaultCloseOperation(2);
        JButton jButton = new JButton(BundleMessages.getMessage(decodedStrings[1]));
        jButton.addActionListener(new DisposeDialogListener(this, jDialog));
        jPanel.add(iconLibraryComponent, decodedStrings[3]);
        jPanel.add(jButton, decodedStrings[0]);
        jDialog.setContentPane(jPanel);
        jDialog.pack();
        jDialog.setLocation(frame.getX() + ((frame.getWidth() - jDialog.getWidth()) / 2), frame.getY() + ((frame.getHeight() - jDialog.getHeight()) / 2));
        jDialog.setVisible(true);
        if (!ToolEditGeographicFeature.flag) {
            if (iconLibraryComponent.getSelectedIcon() == null) {
                return;
            }
            EditorToolbar.setSelectedIcon(this.this$1, iconLibraryComponent.getSelectedIcon());
            EditorToolbar.iconLabel(this.this$1).setIcon(EditorToolbar.iconButton(this.this$1).getIcon());
        }
        this.this$1.repaint();
    }
}
