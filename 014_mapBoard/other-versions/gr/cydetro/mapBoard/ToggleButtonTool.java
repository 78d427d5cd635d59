package gr.cydetro.mapBoard;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * This class can be used as a superclass for implementing Tools.
 * It provides implementation for many timesaving features also.
 *
 */
public abstract class ToggleButtonTool extends JToggleButton implements Tool, Externalizable {
    Message message;

    /**
     * The default icon for the Tool. It is only valid for the current
     * locale.
     * @serialField
     */
    private Icon defaultIcon;

    /**
     * Clients can set some text to be shown to the user when this tool
     * is selected. It is only valid for the current locale.
     * @serialField
     */
    private String helpText;

    /**
     * This text is shown to the user initially, when the tool is selected.
     * After that the user can alter the text by calling {@link #setHelpText}.
     * @see #setHelpText
     * @see #getHelpText
     * @see #clearHelpText()
     */
    private String defaultHelpText;

    /**
     * The tip shown to the user by default. It is only valid for
     * the current locale.
     * @serialField
     * @see #setToolTipText(String)
     * @see #getToolTipText()
     */
    private String defaultToolTipText;

    /** @serial */
    private static final long serialVersionUID = 20030518L;
    public static final String SRC_VERSION_INFO = decode("");

    /** Prefix of the error printed when an icon cannot be loaded. */
    private static final String ICON_LOAD_ERROR = decode("");

    /** Resource path, relative to {@link MapBoard}, of the fallback icon. */
    private static final String FALLBACK_ICON_PATH = decode("");

    /**
     * Reverses the XOR masking applied to the class's string constants.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a tool and register the listener that shows its help text
     * when it gets selected
     */
    protected ToggleButtonTool() {
        addChangeListener(new ToolSelectionListener(this));
    }

    /**
     * Creates a new <code>Tool</code>
     * with icon <code>icon</code>, help text <code>helpText</code>
     * and tip <code>toolTipText</code>, which can also be null.
     * @param icon The <code>Icon</code> to be used to indicate the tool
     * @param helpText The text explaining the functionality of the tool
     * @param toolTipText A string tip explaining the functionality of the tool.
     */
    public ToggleButtonTool(Icon icon, String helpText, String toolTipText) {
        this();
        initialize(icon,  helpText, toolTipText);
    }

    /**
     * Initialize the tool
     * @param icon The <code>Icon</code> to be used to indicate the tool
     * @param helpText The text explaining the functionality of the tool
     * @param toolTipText A string tip explaining the functionality of the tool
     */
    protected void initialize(Icon icon, String helpText, String toolTipText) {
        defaultIcon = icon;
        defaultHelpText = helpText;
        defaultToolTipText = toolTipText;
        super.setIcon(icon);
        setDisabledIcon(null);
        setToolTipText(toolTipText);
    }

    public abstract boolean isMutualExclusive();

    /**
     * Sets the Icon that the tool will use to represent itself in a toolbar.
     *
     * @param icon The new Icon to be used by this tool for the current locale.
     */
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        setDisabledIcon(null);
        repaint();
    }

    /**
     * Returns true if the tool is using defaultIcon.
     *
     * @return True if the tool is using defaultIcon
     */
    public boolean hasDefaultIcon() {
        if (getIcon() == defaultIcon) return true;
        else return false;
    }

    /**
     * Resets the tool to use the defaultIcon.
     */
    public void clearIcon() {
        setIcon(defaultIcon);
    }

    /**
     * Returns true if the tool is using defaultToolTipText.
     *
     * @return True if the tool is using defaultToolTipText
     */
    public boolean hasDefaultToolTipText () {
        if ((defaultToolTipText != null) &&
                (defaultToolTipText.equals(getToolTipText()))) return true;
        else if (defaultToolTipText != null) return false;
        else return getToolTipText() == null;
    }

    /**
     * Resets the tool to use the defaultToolTipText.
     */
    public void clearToolTipText() {
        setToolTipText(defaultToolTipText);
    }

    /**
     * Set some help text for the tool for the current locale.
     * @param helpText The help text.
     */
    public void setHelpText (String helpText) {
        this.helpText = new String(helpText);
    }

    /**
     * Returns the tool's help text.
     *
     * @return String Returns the current help text about the functionality of this tool.
     * If no such text has been set, an internal default text is provided.
     */
    public String getHelpText () {
        return (helpText == null) ? defaultHelpText : helpText;
    }

    /**
     * Retuns if the tool is using the defaultHelpText.
     *
     * @return boolean Returns true if the tool is using the defaultHelpText
     */
    public boolean hasDefaultHelpText () {
        if (helpText == null) return true;
        else return false;
    }

    /**
     * Resets the tools helpText to use the defaultHelpText.
     */
    public void clearHelpText() {
        helpText = null;
    }

    /**
     * Loads an image resource
     *
     * @param forClass The class to be used for the .getResource() method
     * @param imageName The name of the image to be loaded
     * @return The loaded image if found, else a fallback image, or <code>null</code>
     * if that cannot be loaded either
     */
    protected static ImageIcon loadImageIcon(Class forClass, String imageName) {
        try {
            return new ImageIcon(forClass.getResource(imageName));
        } catch (Exception e) {
            System.err.println(ICON_LOAD_ERROR + imageName + "");
            try {
                return new ImageIcon(MapBoard.class.getResource(FALLBACK_ICON_PATH));
            } catch (Exception e1) {
                return null;
            }
        }
    }

    /**
     * Tools override this method to react to the various mouse events.
     * The default implementation does nothing.
     *
     * @param mouseEvent The <code>MouseEvent</code> to be processed
     * @param drawPane The <code>MapBoard</code>'s DrawPane that is being affected
     */
    public void mouseEvent(MouseEvent mouseEvent, DrawPane drawPane) {
    }

    /**
     * Returns the <code>DrawPane</code> that is above this Tool
     * @return the <code>DrawPane</code> that is above this Tool
     */
    public DrawPane getDrawPane() {
        MapBoard mapBoard = (MapBoard)
                SwingUtilities.getAncestorOfClass(MapBoard.class, this);
        if (mapBoard == null) return null;
        return mapBoard.getDrawPane();
    }

    public void setSelected(boolean selected) {
        if (!selected) {
            DrawPane drawPane = getDrawPane();
            if (drawPane != null) drawPane.setCursor(null);
        }
        super.setSelected(selected);
    }
    /////////////////////////////////////////////////////
    //
    // Externalizable interface
    //
    /////////////////////////////////////////////////////
    /**
     * Externalizable interface. Nothing is read.
     *
     * @param in  The ObjectInput to be used
     * @throws ClassNotFoundException if class for attributes is not found
     */
    public void readExternal(ObjectInput in) throws ClassNotFoundException, IOException {
    }

    /**
     * Externalizable interface. Nothing is written.
     *
     * @param out  The ObjectOutput to be used
     */
    public void writeExternal(ObjectOutput out) throws IOException {
    }
}
