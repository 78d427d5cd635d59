/*
 * Adds a borderless, flat close button to the help panel and places it by hand at the top right.
 * Clicking it notifies a HelpCloseListener that is given this panel. The title, its font and the
 * left inset are fields that subclasses can use.
 */
package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A help pop-up with a title and a close button in its header.
 */
public abstract class HelpPopUpFrame extends HelpPanel {
    static final long serialVersionUID = 1L;

    public static final Icon ICON_CLOSE = new CloseIcon(12);

    protected String title = "";
    protected Font titleFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
    protected int leftInset = 5;
    protected JComponent headerComponent;

    public HelpPopUpFrame(Cruiser cruiser, String name, HelpPopUpSystem helpSystem) {
        super(cruiser, name, helpSystem);
        // With a null layout, doLayout positions the button directly, and the button's size is
        // fixed to its preferred size.
        setLayout(null);
        JButton close = new JButton(ICON_CLOSE);
        close.setBorderPainted(false);
        close.setContentAreaFilled(false);
        // Not focusable, so a click doesn't move keyboard focus to the button.
        close.setFocusable(false);
        close.addActionListener(new HelpCloseListener(this));
        close.setSize(close.getPreferredSize());
        headerComponent = close;
        add(headerComponent);
    }

    /**
     * Keeps the close button at the top right corner.
     */
    public void doLayout() {
        // Sits 3 pixels from the top and right; on a 200-wide panel, a 20-wide button goes to x =
        // 177.
        headerComponent.setLocation(getWidth() - headerComponent.getWidth() - 3, 3);
    }

    /**
     * Keeps the preferred field in step with the Swing preferred size.
     */
    public void setPreferredSize(java.awt.Dimension size) {
        super.setPreferredSize(size);
        preferred = size;
    }
}
