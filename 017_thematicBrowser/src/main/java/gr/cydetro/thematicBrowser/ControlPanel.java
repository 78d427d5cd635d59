package gr.cydetro.thematicBrowser;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The controls beside the search field: show or hide the contents (a click
 * on the panel does the same) and open the dialog of the browser's options.
 */
class ControlPanel extends JPanel {
    final ThematicBrowser browser;

    ControlPanel(ThematicBrowser b) {
        // Buttons sit at the trailing edge, 2 px apart, with no vertical gap.
        super(new FlowLayout(FlowLayout.TRAILING, 2, 0));
        browser = b;
        add(new JButton(new ToggleStateAction(b, "toggleContents", null)));
        add(new JButton(new BrowserAction(b, "options", null)));
        addMouseListener(new CheckToggleListener(this));
    }

    /**
     * Gives other classes of the package this panel's browser.
     */
    static ThematicBrowser _access$0(ControlPanel p) {
        return p.browser;
    }
}
