package gr.cydetro.mapBoard;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Implements a
 * {@link javax.swing.JButton JButton}-derived tool.</p>
 * <p>
 * You can optionally define a
 * help text for broadcasting to the MapBoard when
 * the ButtonTool is on mouse-over.</p>
 * <p>
 * You can optionally define alternative tooltip text
 * for the Tool when the MapBoard is in "help mode".</p>
 * <p>
 * You can optionally
 * {@link #setIcon(Icon) set a new Icon}</p>
 * <p>
 * You can optionally clear (remove) the custom Icon, the
 * custom tooltip text, or the custom help text.
 *
 * @see Tool
 * */
public abstract class ButtonTool
    extends JButton implements Tool {
    private Icon defaultIcon;
    private String helpText;
    private String defaultHelpText;
    private String defaultToolTipText;

    /**
     * Creates a ButtonTool without defaults; subclasses call
     * {@link #initialize(Icon, String, String)}.
     * */
    protected ButtonTool() {
        addActionListener(new HelpTextMouseListener(this));
    }

    /**
     * Creates a new ButtonTool.
     *
     * @param   icon  the default Icon for this Tool
     * @param   helpText  sets or disables the "default" help-broadcast
     *                     text for this Tool.  The default broadcast text
     *                     may be temporarily overridden.
     * @param   toolTipText  sets or disables the "default" tooltip text for
     *                       this Tool.
     * @see #setHelpText(String)
     * @see #hasDefaultHelpText()
     * @see #setToolTipText(String)
     * @see #hasDefaultToolTipText()
     * @see #setIcon(Icon)
     * @see #hasDefaultIcon()
     * */
    public ButtonTool(Icon icon, String helpText, String toolTipText) {
        this();

        initialize(icon, helpText, toolTipText);
    }

    /**
     * Initialize the defaults
     * */
    protected void initialize(Icon icon, String helpText, String toolTipText) {
        defaultIcon = icon;
        defaultHelpText = helpText;
        defaultToolTipText = toolTipText;

        super.setIcon(icon);
        setDisabledIcon(null);
        setToolTipText(toolTipText);
    }

    /**
     * Sets a new icon for this ButtonTool and repaints it.
     *
     * @param   icon  the new Icon for the ButtonTool.
     * @see #clearIcon()
     * @see #hasDefaultIcon()
     * */
    @Override
    public void setIcon(Icon icon) {
        super.setIcon(icon);
        setDisabledIcon(null);
        repaint();
    }

    /**
     * Returns true if the icon is currently defined as the default image.
     *
     * @see #clearIcon()
     * @see #setIcon(Icon)
     * @see #hasDefaultToolTipText()
     * @see #hasDefaultHelpText()
     * */
    public boolean hasDefaultIcon() {
        return getIcon() == defaultIcon;
    }

    /**
     * Removes and subsequently restores the default icon for this ButtonTool.
     *
     * @see #setIcon(Icon)
     * @see #hasDefaultIcon()
     * @see #clearToolTipText()
     * @see #clearHelpText()
     * */
    public void clearIcon() {
        setIcon(defaultIcon);
    }

    /**
     * Returns true if the tooltip text is currently defined as
     * the default text.
     *
     * @see #clearToolTipText()
     * @see #setToolTipText(String)
     * @see #hasDefaultIcon()
     * @see #hasDefaultHelpText()
     * */
    public boolean hasDefaultToolTipText() {
        String toolTipText = defaultToolTipText;

        if (toolTipText != null) {
            return defaultToolTipText.equals(getToolTipText());
        }

        toolTipText = getToolTipText();

        return !(toolTipText == null);
    }

    /**
     * Removes and subsequently restores the default tooltip text for this
     * ButtonTool.
     *
     * @see #setToolTipText(String)
     * @see #hasDefaultToolTipText()
     * @see #clearIcon()
     * @see #clearHelpText()
     * */
    public void clearToolTipText() {
        setToolTipText(defaultToolTipText);
    }

    /**
     * Sets the text used by the MapBoard to represent
     * user broadcast events (default: the default help text).
     *
     * @param s  a nonnull help broadcast text.
     * @see #getHelpText()
     * @see #hasDefaultHelpText()
     * @see #clearHelpText()
     * */
    public void setHelpText(String s) {
        helpText = new String(s);
    }

    /**
     * Returns the text used by the MapBoard to represent
     * user broadcast events  {@link #setHelpText(String)}.
     * (default: the default help text).
     *
     * @see #setHelpText(String)
     * @see #hasDefaultHelpText()
     * @see #clearHelpText()
     * */
    public String getHelpText() {
        return (helpText == null) ? defaultHelpText : helpText;
    }

    /**
     * Returns true if the help text is currently defined as
     * the default text.
     *
     * @see #clearHelpText()
     * @see #setHelpText(String)
     * @see #hasDefaultIcon()
     * @see #hasDefaultToolTipText()
     * */
    public boolean hasDefaultHelpText() {
        return (helpText == null);
    }

    /**
     * Removes and subsequently restores the default help text.
     *
     * @see #setHelpText(String)
     * @see #hasDefaultHelpText()
     * @see #getHelpText()
     * @see #clearIcon()
     * @see #clearToolTipText()
     * */
    public void clearHelpText() {
        helpText = null;
    }

    /**
     * Convenience method for subclasses to load (<code>ImageIcon</code>)
     * images relative to the given class.
     * */
    protected static ImageIcon loadImageIcon(Class clazz, String resourceName) {
        try {
            return new ImageIcon(clazz.getResource(resourceName));
        } catch (Exception e) {
            System.err.println(
                decodedStrings[1]
                    + resourceName
                    + "");

            try {
                return new ImageIcon(
                    MapBoard.class.getResource(decodedStrings[0]));
            } catch (Exception ee) {
                return null;
            }
        }
    }

    /**
     * Reverses the XOR masking of the stored string constants.
     * */
    private static String decode(String s) {
        char[] chars = s.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int key;

            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 20;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    public static final String SRC_VERSION_INFO =
        decode("");
    private static String[] decodedStrings =
        new String[2];
    static {
        decodedStrings[0] =
            decode("");
        decodedStrings[1] =
            decode("");
    }
}
