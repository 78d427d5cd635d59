package gr.cydetro.thematicBrowser;

import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * An option of the filter dialog; while the pointer is over it, it is
 * highlighted and its help is shown in the dialog's status line.
 */
class OptionCheckBox extends JCheckBox {

    final LayerTabPanel panel;
    private boolean highlighted;

    OptionCheckBox(LayerTabPanel p, Action a) {
        super(a);
        panel = p;
        addMouseListener(new ActionHoverListener(this));
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (highlighted) {
            g.setColor(UIManager.getColor("List.selectionBackground"));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        super.paintComponent(g);
    }

    static void _access$0(OptionCheckBox box, boolean state) {
        box.highlighted = state;
    }

    static SearchDialog _access$1(OptionCheckBox box) {
        return box.panel.dialog;
    }
}
