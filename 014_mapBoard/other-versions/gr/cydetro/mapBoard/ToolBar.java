package gr.cydetro.mapBoard;

import gr.cydetro.mapBoard.tools.examine.ToolExamine;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

/**
 * This <code>extension</code> of <code>javax.swing.JToolBar</code>
 * provides backing for implementing the application's
 * Toolbar.
 *
 */
public class ToolBar extends JToolBar implements Externalizable {
    private MapBoard mapBoard;
    private ButtonGroup mutexGroup;
    private ArrayList tools;

    /**
     * The default <code>Tool</code> that will be used for the
     * <code>Examine</code> functionality.
     */
    ToolExamine examineTool;

    /** @serial */
    private static final long serialVersionUID = 20030518L;
    public static final String SRC_VERSION_INFO = decode("");

    /**
     * Reverses the XOR masking applied to the class's string constants.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a ToolBar bound to the specific <code>MapBoard</code>
     *
     * @param mapBoard The <code>MapBoard</code> to bind to
     * @param orientation One of <code>JToolBar.HORIZONTAL</code> or
     * <code>JToolBar.VERTICAL</code>
     */
    public ToolBar (MapBoard mapBoard, int orientation) {
        super(orientation);
        this.mapBoard = mapBoard;
        mutexGroup = new ButtonGroup();
        tools = new ArrayList();
    }

    /**
     * Clears the mutual exclusion <code>ButtonGroup</code>
     */
    public void clearMutexToolSelection() {
        if (tools == null) return;
        ButtonGroup newButtonGroup = new ButtonGroup();
        for (int i = tools.size() - 1; i >=0; i--) {
            Component c = (Component)tools.get(i);
            if (    (c instanceof ToggleButtonTool) &&
                    ((ToggleButtonTool) c).isMutualExclusive()) {
                mutexGroup.remove((AbstractButton) c);
                ((AbstractButton) c).setSelected(false);
                newButtonGroup.add((AbstractButton) c);
            }
        }
        mutexGroup = newButtonGroup;
    }

    /**
     * Override <code>javax.swing.JToolBar.add()</code> because we need
     * extra functionality. Mutually exclusive tools join the toolbar's
     * mutual exclusion group.
     *
     * @param component The <code>Component</code> to add
     * @return The <code>Component</code> parameter that got added
     */
    public Component add(Component component) {
        super.add(component);
        if ((component instanceof ToggleButtonTool) &&
                ((ToggleButtonTool) component).isMutualExclusive())
            mutexGroup.add((AbstractButton) component);
        tools.add(component);
        return component;
    }

    /**
     * Overide <code>javax.swing.JToolBar.remove()</code> to also drop
     * the component from the toolbar's tool list
     */
    public void remove(Component component) {
        super.remove(component);
        tools.remove(component);
    }

    public Component getToolOfClass(Class cls) {
        for (int i = tools.size() - 1; i >= 0; i--) {
            if (cls.isAssignableFrom(tools.get(i).getClass()))
                return (Component)tools.get(i);
        }
        return null;
    }

    /**
     * Override the default <code>javax.swing.JToolBar.setEnable()</code>
     * because we want to cover the cases of the <code>Tool</code>s
     *
     * @param enabled If true the ToolBar and all its tools get enabled
     *
     */
    public void setEnabled (boolean enabled) {
        super.setEnabled(enabled);
        for (int i = tools.size() - 1; i >= 0; i--) {
                ((Component) tools.get(i)).setEnabled(enabled);
        }
    }

    /**
     * Cares to propagate the mouse events to all active <code>Tool</code>s
     * currently in use.
     *
     * @param me The <code>MouseEvent</code> to propagate
     */
    protected void propagateMouseEvent(MouseEvent me) {
        for (int i = tools.size() - 1; i >= 0; i--) {
            Component c = (Component)tools.get(i);
            if (c instanceof ToggleButtonTool) {
                if (((ToggleButtonTool) c).isSelected())
                    ((ToggleButtonTool) c).mouseEvent(me, mapBoard.getDrawPane());
            }
        }
    }

    /**
     * Set the <code>Locale</code> for this <code>ToolBar</code>
     *
     * @param l The <code>Locale</code> to set
     */
    public void setLocale(Locale l) {
        super.setLocale(l);
        for (int i = tools.size() - 1; i >= 0; i--) {
                ((Component) tools.get(i)).setLocale(l);
        }
    }

    /////////////////////////////////////////////////////
    //
    // Externalizable interface
    //
    /////////////////////////////////////////////////////
    /**
     * Externalizable interface. Nothing is written.
     *
     * @param out  The ObjectOutput to be used
     */
    public void writeExternal(ObjectOutput out) throws IOException {
    }

    /**
     * Externalizable interface. Nothing is read.
     *
     * @param in  The ObjectInput to be used
     * @throws ClassNotFoundException if class for attributes is not found
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }
}
