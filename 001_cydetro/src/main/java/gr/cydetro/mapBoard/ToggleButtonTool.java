/*
 * Base for toolbar tools that are toggle buttons: while selected, the button posts its help text
 * as a message to the enclosing MapBoard, and when deselected it withdraws that message. It keeps
 * the default icon, help text and tooltip given to initialize, so the has-default tests compare
 * against them and the clear methods restore them. Calling setSelected(false) also resets the
 * cursor of the MapBoard's draw pane. Externalizable is implemented, but no state is written or
 * read.
 */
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public
abstract class
ToggleButtonTool
       extends JToggleButton
       implements Tool, Externalizable
{    
    private Message lastMessage;
    private Icon defaultIcon;
    private String helpText;
    private String defaultHelpText;
    
    private String defaultToolTipText;
    
    protected
    ToggleButtonTool()
    {
        super();
        addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Runs on every button model change; with no MapBoard ancestor, nothing is shown
                // or withdrawn.
                MapBoard parent = MapBoard.getMapBoardParent(ToggleButtonTool.this);
                if(parent != null)
                {
                    if(isSelected())
                    {
                        // The message source is this listener object, not the button.
                        lastMessage = new Message(this, getHelpText(), MapBoard.MESSAGE_DISPOSE_TIME);
                        parent.displayMessage(lastMessage);
                    }
                    else
                    {
                        if(lastMessage != null)
                        {
                            parent.invalidateMessage(lastMessage);
                            lastMessage = null;
                        }
                    }
                }
            }
        });
    }
    
    public
    ToggleButtonTool(Icon defaultIcon, String defaultHelpText, String defaultToolTipText)
    {
        this();
        
        initialize(defaultIcon,
                   defaultHelpText,
                   defaultToolTipText);
    }
    
    /**
     * Lets subclasses built with the no-argument constructor set their defaults later.
     */
    protected
    void
    initialize(Icon defaultIcon, String defaultHelpText, String defaultToolTipText)
    {
        this.defaultIcon = defaultIcon;
        this.defaultHelpText = defaultHelpText;
        this.defaultToolTipText = defaultToolTipText;
        super.setIcon(defaultIcon);
        // A null disabled icon makes Swing derive the greyed image from the current icon.
        setDisabledIcon(null);
        setToolTipText(defaultToolTipText);
    }
    
    public abstract
    boolean
    isMutualExclusive();
    
    public
    void
    setIcon(Icon icon)
    {
        super.setIcon(icon);
        // Cleared again so the disabled image follows the new icon.
        setDisabledIcon(null);
        repaint();
    }
    
    public
    boolean
    hasDefaultIcon()
    {
        // Identity test: an equal but distinct Icon object does not count as the default.
        if(getIcon() == defaultIcon)
            return true;
        else
            return false;
    }
    
    public
    void
    clearIcon()
    {
        setIcon(defaultIcon);
    }
    
    public
    boolean
    hasDefaultToolTipText()
    {
        // Null-safe equality: true when both texts are null or equal strings.
        if(defaultToolTipText != null && defaultToolTipText.equals(getToolTipText()) ||
           defaultToolTipText == null && getToolTipText() == null)
            return true;
        else
            return false;
    }
    
    public
    void
    clearToolTipText()
    {
        setToolTipText(defaultToolTipText);
    }
    
    public
    void
    setHelpText(String text)
    {
        // Stores a copy; getHelpText returns it instead of the default until clearHelpText.
        helpText = new String(text);
    }
    
    public
    String
    getHelpText()
    {
        return helpText == null ? defaultHelpText : helpText;
    }
    
    public
    boolean
    hasDefaultHelpText()
    {
        // True only while no override is stored, even if an override equals the default text.
        if(helpText == null)
            return true;
        else
            return false;
    }
    
    public
    void
    clearHelpText()
    {
        helpText = null;
    }
    
    protected
    static
    ImageIcon
    loadImageIcon(Class theClass, String filename)
    {
        // If building the icon from the class-relative resource throws, an error is printed and a
        // placeholder image next to MapBoard is tried; null is returned if that also fails.
        try
        {
            return new ImageIcon(theClass.getResource(filename));
        }
        catch (Exception e)
        {
            System.err.println("Error loading Image Icon '" + filename + "'");
            try
            {
                return new ImageIcon(MapBoard.class.getResource("images/notfound.gif"));
            }
            catch (Exception e1)
            {
                return null;
            }
        }
    }
    
    
    /**
     * Does nothing by default; ToolBar forwards mouse events here for each selected tool.
     */
    public
    void
    mouseEvent(MouseEvent ev, DrawPane pane)
    {		
    }

    public
    DrawPane
    getDrawPane()
    {
        // Nearest MapBoard ancestor in the component tree.
        MapBoard mb =
        (MapBoard)SwingUtilities.getAncestorOfClass(MapBoard.class, this);

        if (mb != null)
        {
            return mb.getDrawPane();
        }
        else
        {
            return null;
        }
    }
    
    public
    void
    setSelected(boolean selected)
    {
        // The cursor is reset before the state change; a null cursor makes the pane use its
        // parent's cursor.
        if (!selected)
        {
            DrawPane dp = getDrawPane();
            if (dp != null)
            {
                dp.setCursor(null);
            }
        }
        super.setSelected(selected);
    }

    
    public
    void
    readExternal(ObjectInput in) throws ClassNotFoundException, IOException
    {
    }
    
    public
    void
    writeExternal(ObjectOutput out) throws IOException
    {
    }
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/ToggleButtonTool.java,v 1.2 2007/09/07 17:32:11 devuser Exp $";
    private static final long serialVersionUID = 20030518L;
}
