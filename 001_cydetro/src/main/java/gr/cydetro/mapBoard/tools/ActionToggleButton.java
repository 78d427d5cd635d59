package gr.cydetro.mapBoard.tools;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

/**
 * A toggle button class to display the actions in a toolbar. It paints its
 * border and content area only while selected.
 */
public class ActionToggleButton extends JToggleButton {
    public ActionToggleButton(Action a) {
        super(a);
        String name = (String) a.getValue("Name");
        Icon icon = (Icon) a.getValue("SmallIcon");
        setIcon(icon);
        setMargin(new Insets(2, 2, 2, 2));
        setFocusPainted(false);
        // Text is shown only when there is no icon, so iconed buttons stay compact.
        if (icon == null) {
            setText(name);
        } else {
            setText(null);
        }

        // Register the button for tooltip display.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * The border and fill appear only while selected, marking the active tool.
     */
    public Border getBorder() {
        return paintBorder || isSelected() ? super.getBorder() : null;
    }

    public boolean isOpaque() {
        return paintBorder || isSelected() ? super.isOpaque() : false;
    }

    public boolean isContentAreaFilled() {
        return paintBorder || isSelected() ? super.isContentAreaFilled() : false;
    }

    /**
     * The tooltip always comes from the action name; a button without an action throws here.
     */
    public String getToolTipText() {
        return (String) getAction().getValue("Name");
    }

    private boolean paintBorder = false;
}
