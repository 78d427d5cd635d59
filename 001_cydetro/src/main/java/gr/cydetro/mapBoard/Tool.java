/*
 * Declares what every MapBoard tool offers: an icon, a tooltip and help text, each with set, get,
 * a has-default test and a clear back to the default, plus a preferred size, a Swing Action and an
 * order value.
 */
package gr.cydetro.mapBoard;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Interface for tool-objects in MapBoard.
 */
public interface Tool
{
    void setIcon(Icon icon);
    Icon getIcon();
    boolean hasDefaultIcon();
    void clearIcon();
    
    void setToolTipText(String text);
    String getToolTipText();
    boolean hasDefaultToolTipText();
    void clearToolTipText();
    
    void setHelpText(String text);
    String getHelpText();
    boolean hasDefaultHelpText();
    void clearHelpText();
    
    void setPreferredSize(Dimension d);
    Dimension getPreferredSize();
    
    Action getAction();
    int getOrder();

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/Tool.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";

}
