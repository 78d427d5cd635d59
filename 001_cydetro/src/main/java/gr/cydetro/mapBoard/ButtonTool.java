/*
 * Provides a JButton base for map board tools that remembers a default icon, tooltip and help
 * text, so each can be overridden and later reverted. Clicking the button looks up the enclosing
 * MapBoard and shows the current help text in its status bar. Subclasses either use the
 * three-argument constructor or the protected no-argument one followed by initialize.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

public abstract class ButtonTool extends JButton implements Tool {
  
  protected ButtonTool() {
    // getHelpText is read at click time, so later setHelpText calls take effect; a duration of 0
    // is passed, which DefaultStatusBar.setMessage treats as no automatic clearing.
    addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        MapBoard mb = (MapBoard)SwingUtilities.getAncestorOfClass( MapBoard.class, ButtonTool.this );
        if ( mb!=null && mb.getStatusBar()!=null )
          mb.getStatusBar().setMessage( getHelpText(), 0 );
      }
    } );
  }
  
  public ButtonTool(Icon defaultIcon, String defaultHelpText, String defaultToolTipText) {
    this();
    initialize( defaultIcon, defaultHelpText, defaultToolTipText );
  }
  protected void initialize(Icon defaultIcon, String defaultHelpText, String defaultToolTipText) {
    this.defaultIcon = defaultIcon;
    this.defaultHelpText = defaultHelpText;
    this.defaultToolTipText = defaultToolTipText;
    // super.setIcon skips this class's override; setDisabledIcon(null) drops any grayed icon Swing
    // derived earlier, so the disabled look is rebuilt from the new icon.
    super.setIcon( defaultIcon );
    setDisabledIcon( null );
    setToolTipText( defaultToolTipText );
  }
  
  public void setIcon(Icon icon) {
    super.setIcon( icon );
    setDisabledIcon( null );
    repaint();
  }
  
  public boolean hasDefaultIcon() {
    // Compares by reference, so an equal but separately loaded icon counts as not the default.
    if ( getIcon()==defaultIcon )
      return true;
    return false;
  }
  public void clearIcon() {
    setIcon( defaultIcon );
  }
  
  public boolean hasDefaultToolTipText() {
    if ( ( defaultToolTipText!=null && defaultToolTipText.equals( getToolTipText() ) ) ||
             ( defaultToolTipText==null && getToolTipText()==null ) )
      return true;
    return false;
  }
  public void clearToolTipText() {
    setToolTipText( defaultToolTipText );
  }
  
  public void setHelpText(String ht) {
    // A null argument throws NullPointerException here; clearHelpText is the way back to the
    // default.
    helpText = new String( ht );
  }
  public String getHelpText() {
    return helpText==null ? defaultHelpText : helpText;
  }
  public boolean hasDefaultHelpText() {
    if ( helpText==null )
      return true;
    return false;
  }
  public void clearHelpText() {
    helpText = null;
  }
  
  private Icon defaultIcon;
  private String helpText, defaultHelpText;
  private String defaultToolTipText;
  
  protected static ImageIcon loadImageIcon( Class<?> theClass, String filename ) {
    ImageIcon ii;
    try {
      // getResource returns null for a missing file and the ImageIcon constructor then throws,
      // landing in the fallback that tries the notfound image and finally yields null.
      ii = new ImageIcon( theClass.getResource( filename ) );
    } catch ( Exception e ) {
      System.err.println( "Error loading Image Icon '"+filename+"'" );
      try {
        ii = new ImageIcon( MapBoard.class.getResource( "images/notfound.gif" ) );
      } catch ( Exception e1 ) {
        ii = null;
      }
    }
    return ii;
  }
  
  public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/ButtonTool.java,v 1.2 2007/09/07 17:32:11 devuser Exp $";
}
