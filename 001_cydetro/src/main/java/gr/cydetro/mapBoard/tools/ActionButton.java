package gr.cydetro.mapBoard.tools;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

/**
 * A button class to display the actions in a toolbar. It does not paint its
 * border or content area.
 */
public class ActionButton extends JButton {
    public ActionButton(Action a) {
        super(a);
        String name = (String) a.getValue("Name");
        Icon icon = (Icon) a.getValue("SmallIcon");
        setIcon(icon);
        setMargin(new Insets(2, 2, 2, 2));
        setFocusPainted(false);
        // Text is shown only when there is no icon; an iconed button relies on the tooltip for its
        // name.
        if (icon == null) {
            setText(name);
        } else {
            setText(null);
        }

        // Register the button for tooltip display.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * With paintBorder false, which nothing here changes, the button never shows a border, fill or
     * opaque background.
     */
    public Border getBorder() {
        return paintBorder ? super.getBorder() : null;
    }

    public boolean isOpaque() {
        return paintBorder ? super.isOpaque() : false;
    }

    public boolean isContentAreaFilled() {
        return paintBorder ? super.isContentAreaFilled() : false;
    }

    /**
     * The tooltip is always the action name, so the button must have an action.
     */
    public String getToolTipText() {
        return (String) getAction().getValue("Name");
    }

    private boolean paintBorder = false;
}
